/*
 * Binds one page row's title and subtitle to observable fields and picks the group icon from the
 * title text, for a data-bound group header. setChannelRow stores the row and copies its fields
 * into the observables. onClick later routes to that stored row's URL, so setChannelRow has to run
 * before any click. count is set on its own through setCount and is never touched by the row.
 */
package unnamed;

import android.app.Activity;
import android.databinding.ObservableInt;
import android.view.View;

import hjkdtv.moblie.R;

public final class ChannelGroupTitleViewModel {

    private final ObservableInt icon;

    private final ObservableInt count;

    private final ObservableField<String> titleLiveData;

    private final ObservableField<String> subtitleLiveData;

    private final Activity activity;
    private static final String TAG = "ChannelGroupTitleViewModel";
    public static final Companion companion = new Companion();
    private PageItem channelRow;

    public final ObservableInt getIcon() {
        return this.icon;
    }

    public final ObservableInt getCount() {
        return this.count;
    }

    public final ObservableField<String> getTitleLiveData() {
        return this.titleLiveData;
    }

    public final ObservableField<String> getSubtitleLiveData() {
        return this.subtitleLiveData;
    }

    public final void setCount(int count) {
        this.count.set(count);
    }

    public final void setChannelRow(final PageItem channelRow) {
        this.channelRow = channelRow;
        this.applyChannelRow(this.channelRow);
    }

    // 标题决定分组图标
    private final void applyChannelRow(PageItem row) {
        this.titleLiveData.set(row.getTitle());
        this.subtitleLiveData.set(row.getSubtitle());
        // The title is matched exactly against three fixed strings. Any other title leaves icon
        // unchanged, so it keeps R.drawable.icon_new from the constructor or the icon an earlier
        // row set. A null title throws NullPointerException here, because a String switch calls
        // hashCode.
        switch(row.getTitle()) {
            case "经典回顾":
                this.icon.set(R.drawable.icon_classic);
                break;
            case "热播推荐":
                this.icon.set(R.drawable.icon_recommend);
                break;
            case "今日更新":
                this.icon.set(R.drawable.icon_new);
                break;
            default:
                break;
        }

    }


    public final void onClick(View view) {
        SchemeRouter.INSTANCE.route(this.channelRow.getUrl());
    }

    public ChannelGroupTitleViewModel(Activity mActivity) {
        this.activity = mActivity;
        // This is the starting icon, shown until a row with one of the matching titles is applied.
        this.icon = new ObservableInt(R.drawable.icon_new);
        this.count = new ObservableInt();
        this.titleLiveData = new ObservableField<>();
        this.subtitleLiveData = new ObservableField<>();
    }


    static public final class Companion {

        private Companion() {
        }
    }
}
