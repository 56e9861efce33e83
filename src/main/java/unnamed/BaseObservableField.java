/*
 * Extends BaseObservable so that, when dependencies are given, one shared callback re-notifies
 * this field's listeners whenever any dependency changes.
 */
package unnamed;

import android.databinding.BaseObservable;
import android.databinding.Observable;

/**
 * Base of the observable fields: it notifies its listeners when it changes, and also whenever one
 * of the observables that it depends on changes.
 */
public abstract class BaseObservableField extends BaseObservable {

    public BaseObservableField() {
    }

    public BaseObservableField(Observable... dependencies) {
        // A null array registers nothing; a null element inside the array would throw.
        if (dependencies == null) {
            return;
        }
        Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // notifyChange reports every property as changed, whatever propertyId the
                // dependency sent.
                notifyChange();
            }
        };
        for (Observable dependency : dependencies) {
            dependency.addOnPropertyChangedCallback(callback);
        }
    }
}
