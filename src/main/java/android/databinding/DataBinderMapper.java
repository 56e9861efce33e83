package android.databinding;

import android.view.View;

import hjkdtv.moblie.R;
import unnamed.BaseContextInstaller;
import unnamed.ChangshiBinding;
import unnamed.ChangshiEntryBinding;

/**
 * What a data binding build generates: which binding class binds each layout. DataBindingUtil
 * loads it by this name.
 */
class DataBinderMapper {

    /** The app's minSdkVersion; ViewDataBinding keeps its binding in a view tag id from 14 on. */
    static final int TARGET_MIN_SDK = 19;

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.activity_changshi:
                return new ChangshiBinding(bindingComponent, view);
            case R.layout.activity_changshi_entry:
                return new ChangshiEntryBinding(bindingComponent, view);
            default:
                return null;
        }
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * A bound layout's root carries the tag "layout/NAME_0".
     */
    int getLayoutId(String tag) {
        if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
            return 0;
        }
        String name = tag.substring("layout/".length(), tag.length() - 2);
        android.app.Application app = BaseContextInstaller.INSTANCE.getApplication();
        return app.getResources().getIdentifier(name, "layout", app.getPackageName());
    }

    String convertBrIdToString(int id) {
        return null;
    }
}
