/*
 * Exposes one NavIconBean's thumbnail and title as observable fields for a data-bound navigation
 * icon, and routes to the bean's URL on click. setNavIconBean has to run before onClick, which
 * reads the stored bean. The count is set separately through setCount.
 */
package unnamed;

import android.databinding.ObservableInt;
import android.text.TextUtils;

/**
 * 导航图标项
 */

public final class NavIconViewModel {

    private ObservableField<String> iconLiveData;

    private ObservableField<String> textLiveData;

    private final ObservableInt countLiveData;
    private NavIconBean navIconBean;

    public final ObservableField<String> getIconLiveData() {
        return this.iconLiveData;
    }

    public final ObservableField<String> getTextLiveData() {
        return this.textLiveData;
    }


    public final ObservableInt getCountLiveData() {
        return this.countLiveData;
    }

    public final void setCount(int count) {
        this.countLiveData.set(count);
    }


    public final void setNavIconBean(NavIconBean navIconBean) {
        this.navIconBean = navIconBean;
        // Empty values are skipped rather than written. A bean with an empty title therefore keeps
        // whatever text an earlier bean set.
        if (!TextUtils.isEmpty(navIconBean.getThumbUrl())) {
            this.iconLiveData.set(navIconBean.getThumbUrl());
        }

        if (!TextUtils.isEmpty(navIconBean.getTitle())) {
            this.textLiveData.set(navIconBean.getTitle());
        }

    }



    public final void onClick() {
        SchemeRouter.INSTANCE.route(this.navIconBean.getUrl());
    }

    public NavIconViewModel() {
        this.iconLiveData = new ObservableField<>();
        this.textLiveData = new ObservableField<>();
        this.countLiveData = new ObservableInt();
    }


}
