/*
 * Holds the observables that a video card in a three-column grid binds to, filled from one
 * ScoredFeed. The constructor fixes the card's width and height from the screen width.
 * bindFilterVod then sets the cover, the paid and available flags, the status text, the title and
 * the subtitle. It also keeps the feed, so openVideoList can open it in VideoPlayer. The view
 * model can be rebound to another feed, and each call overwrites what the previous one set.
 */
package unnamed;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.text.TextUtils;

import hjkdtv.moblie.R;

import java.util.Date;

import kotlin.text.StringsKt;

public final class VideoCardViewModel {

    /**
     * Set by bindFilterVod; openVideoList reads its content id and name.
     */
    private ScoredFeed filterVodItem;

    public VideoCardViewModel(Context mContext) {
        // Field initializers run before this body, so columns is already 3 and the width and
        // height observables already exist when the size is computed below.
        this.context = mContext;

        // Three columns, with 10dp per column taken off the screen width, and height at an 11:15
        // ratio. Example: a 1080px screen where 10dp is 30px gives (1080 - 90) / 3 = 330 wide and
        // 330 * 15 / 11 = 450 high. Integer division truncates both values.
        int width = (AppUtils.INSTANCE.getScreenWidth(context) - columns * DisplayUtils.dpToPx(context, 10.0F)) / columns;
        int height = width * 15 / 11;

        this.width.set(width);
        this.height.set(height);
    }

    private ObservableField<String> title = new ObservableField<>("");
    private ObservableField<String> statusText = new ObservableField<>("");

    /**
     * bindFilterVod must run first; until then filterVodItem is null.
     */
    public final void openVideoList() {
        // Uses the feed's name, not its title, with the library text from resources as the third
        // argument.
        VideoPlayer.INSTANCE.open(context, filterVodItem.getContentId(),
                filterVodItem.getName(), ResourceHelper.INSTANCE.getString(R.string.video_libray), 0);
    }

    private ObservableField<String> coverUrl = new ObservableField<>("");

    private ObservableBoolean paid = new ObservableBoolean(false);

    private ObservableBoolean available = new ObservableBoolean(false);

    private ObservableField<CharSequence> subtitle = new ObservableField<CharSequence>("");

    private ObservableBoolean subtitleVisible = new ObservableBoolean(false);
    private ObservableBoolean seriesVisible = new ObservableBoolean(false);

    private final Context context;
    /**
     * Fixed at three: it is both the divisor and the number of 10dp gaps in the width calculation.
     */
    private final int columns = 3;
    private final ObservableInt width = new ObservableInt(0);

    private final ObservableInt height = new ObservableInt(0);

    public final ObservableField<String> getTitle() {
        return title;
    }

    public final ObservableField<String> getStatusText() {
        return statusText;
    }

    public final ObservableField<String> getCoverUrl() {
        return coverUrl;
    }

    public final ObservableBoolean getPaid() {
        return paid;
    }

    public final ObservableBoolean getAvailable() {
        return available;
    }

    public final ObservableField<CharSequence> getSubtitle() {
        return subtitle;
    }

    public final ObservableInt getWidth() {
        return width;
    }

    public final ObservableInt getHeight() {
        return height;
    }

    /**
     * Runs on every rebind of a reused view model. Each field set here replaces the previous
     * video's value.
     */
    public final void bindFilterVod(ScoredFeed filterVodItem, int recommendType) {
        // Kept so that openVideoList opens the video bound last.
        this.filterVodItem = filterVodItem;
        // The video's thumb is the card's cover.
        coverUrl.set(filterVodItem.getThumb());

        // Pay type 2 with both times present and parseable is unavailable while now lies in that
        // window, ends included. Any other paid case, or a time that fails to parse, counts as
        // available.
        if (filterVodItem.getVipType() > 0) {
            paid.set(true);
            if (filterVodItem.getVipType() == 2
                    && !TextUtils.isEmpty(filterVodItem.getEndTime()) && !TextUtils.isEmpty(filterVodItem.getStartTime())) {
                Date beginnningDate = TimeFormatter.INSTANCE.parse(filterVodItem.getStartTime());
                Date endingDate = TimeFormatter.INSTANCE.parse(filterVodItem.getEndTime());

                if (beginnningDate != null && endingDate != null) {
                    // Example: with a start of 10:00:00 and an end of 12:00:00, a bind at 12:00:00
                    // exactly is unavailable, and one a second later is available.
                    long currentTimeInMills = System.currentTimeMillis();

                    if (currentTimeInMills >=
                            beginnningDate.getTime() && currentTimeInMills <= endingDate.getTime())
                        available.set(false);
                    else available.set(true);
                } else {
                    available.set(true);
                }
            } else {
                available.set(true);
            }
        } else {
            paid.set(false);
        }

        String status;

        // contains is case-sensitive here, and replace changes every occurrence of the character,
        // not just the first.
        if (StringsKt.contains(filterVodItem.getUpdateStatus(), "全", false)) {
            status = StringsKt.replace(filterVodItem.getUpdateStatus(), "全", "更新至", false);
            this.statusText.set(status);
        } else {
            statusText.set(filterVodItem.getUpdateStatus());
        }

        // The title is set even when the type 2 branch below repeats it as the subtitle.
        title.set(filterVodItem.getTitle());

        // Only checked for emptiness, not trimmed, so a starring made of spaces still shows.
        String actorStarring = filterVodItem.getStarring();

        // Type 1 shows the starring text and the series. Type 2 shows the title and hides the
        // series. Otherwise the subtitle is cleared and seriesVisible keeps its prior value.
        if (recommendType == 1 && !TextUtils.isEmpty(actorStarring)) {

            subtitleVisible.set(true);

            subtitle.set(actorStarring);
            seriesVisible.set(true);
        } else if (recommendType == 2 && !TextUtils.isEmpty(filterVodItem.getSeries())) {
            subtitleVisible.set(true);

            subtitle.set(filterVodItem.getTitle());
            seriesVisible.set(false);
        } else {
            subtitleVisible.set(false);
            subtitle.set("");
        }
    }
}
