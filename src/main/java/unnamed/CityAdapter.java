/*
 * Fixes CityListAdapter's item type to String and passes the context to its superclass.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

public final class CityAdapter extends CityListAdapter<String> {
    public CityAdapter(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

}
