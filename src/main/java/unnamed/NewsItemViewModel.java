/*
 * Turns a FeedItem into observable fields for one news row, and opens the item when the row is
 * tapped. bindItem picks one of two layouts. When the item's position equals its view type, it
 * builds a compact row with an extra line and no pictures. Otherwise it builds an expanded row
 * whose first three images go into tagOne to tagThree. NewsGroupOneBinding reads these fields, and
 * onItemClick later reads the stored item to choose between an article and a gallery.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.databinding.ObservableBoolean;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 资讯列表条目的ViewModel。
 */

public final class NewsItemViewModel {
    /**
     * The last FeedItem bound, read again by onItemClick; null until bindItem receives a FeedItem.
     */
    private ObservableValue<FeedItem> item;
    private final ObservableValue<String> title;
    private final ObservableValue<String> subtitle;
    private final ObservableValue<String> tagOne;
    private final ObservableValue<String> tagTwo;
    private final ObservableValue<String> tagThree;
    private final ObservableBoolean expanded;
    /**
     * Starts true and is recomputed only by the compact branch of bindItem; the expanded branch
     * always sets it false.
     */
    private final ObservableBoolean visible;
    private final ObservableBoolean selected;
    private final ObservableBoolean checked;
    private ObservableValue<String> extraOne;
    private ObservableValue<String> extraTwo;
    /**
     * Holds tagOne, tagTwo and tagThree in that order, so image index i goes to the i-th tag.
     */
    private final ArrayList<ObservableValue<String>> tags;

    public final ObservableValue<String> getTitle() {
        return this.title;
    }

    public final ObservableValue<String> getSubtitle() {
        return this.subtitle;
    }

    public final ObservableValue<String> getTagOne() {
        return this.tagOne;
    }

    public final ObservableValue<String> getTagTwo() {
        return this.tagTwo;
    }

    public final ObservableValue<String> getTagThree() {
        return this.tagThree;
    }

    public final ObservableBoolean getExpanded() {
        return this.expanded;
    }

    public final ObservableBoolean getVisible() {
        return this.visible;
    }

    public final ObservableBoolean getSelected() {
        return this.selected;
    }

    public final ObservableBoolean getChecked() {
        return this.checked;
    }

    public final ObservableValue<String> getExtraOne() {
        return this.extraOne;
    }

    public final ObservableValue<String> getExtraTwo() {
        return this.extraTwo;
    }

    public final void bindItem(ChannelItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        // Any item that is not a FeedItem leaves every field as it was.
        if (item instanceof FeedItem) {
            this.item.setValue((FeedItem)item);
            this.extraOne.setValue(((FeedItem)item).getTitle());
            // The title field carries the publish date and extraOne carries the headline, which is
            // why the binding shows title as the date.
            this.title.setValue(((FeedItem)item).getPublishedDate());
            this.subtitle.setValue(((FeedItem)item).getLabel());
            // A position equal to the view type selects the compact layout; any other value
            // selects the expanded layout with pictures.
            if (((FeedItem)item).getPosition() == ((FeedItem)item).getViewType()) {
                this.extraTwo.setValue(((FeedItem)item).getAltViewType());
                this.expanded.set(false);
                ObservableBoolean visible = this.visible;
                CharSequence altViewType = (CharSequence)((FeedItem)item).getAltViewType();
                // XOR with true negates, so visible is true only when the alternate view type text
                // is non-empty. E.g. null or "" give false.
                visible.set(TextUtils.isEmpty(altViewType) ^ true);
            } else {
                this.visible.set(false);
                this.expanded.set(true);
                // When AppUtils reports the image list empty, no tag is written and the pictures
                // keep their previous values.
                if (!AppUtils.INSTANCE.isCollectionEmpty((Collection)((FeedItem)item).getImages())) {
                    // 最多显示三张图片
                    int count;
                    List<String> images = ((FeedItem)item).getImages();
                    // count is the list size capped at three, e.g. five images give 3 and two
                    // images give 2. A null list gives 0.
                    if ((images != null ? images.size() : 0) >= 3) {
                        count = 3;
                    } else {
                        List<String> imageList = ((FeedItem)item).getImages();
                        count = imageList != null ? imageList.size() : 0;
                    }

                    for (int index = 0; index < count; index++) {
                        List<String> imageList = ((FeedItem)item).getImages();
                        (this.tags.get(index)).setValue(imageList != null ? imageList.get(index) : null);
                    }
                }
            }
        }

    }

    public final void onItemClick(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // The check reads the stored item, so a tap before any FeedItem was bound takes the
        // gallery branch with an empty id.
        if (this.item.getValue() != null && ((FeedItem)this.item.getValue()).getPosition() == FeedItem.companion.getVideoType()) {
            SchemeRouter router = SchemeRouter.INSTANCE;
            FeedItem feedItem = (FeedItem)this.item.getValue();
            // A missing content id is passed on as "" rather than null; the gallery branch below
            // does the same.
            router.openArticle((feedItem != null ? feedItem.getContentId() : null) != null ? feedItem.getContentId() : "");
        } else {
            SchemeRouter router = SchemeRouter.INSTANCE;
            FeedItem feedItem = (FeedItem)this.item.getValue();
            router.openGallery((feedItem != null ? feedItem.getContentId() : null) != null ? feedItem.getContentId() : "");
        }

    }

    /**
     * Every field is created here, and no method shown replaces one, so the binding can keep the
     * same objects for the row's whole life.
     */
    public NewsItemViewModel(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        this.item = new ObservableValue<>();
        this.title = new ObservableValue<>();
        this.subtitle = new ObservableValue<>();
        this.tagOne = new ObservableValue<>();
        this.tagTwo = new ObservableValue<>();
        this.tagThree = new ObservableValue<>();
        this.expanded = new ObservableBoolean(false);
        // visible starts true and expanded false, the compact row's state before any bind.
        this.visible = new ObservableBoolean(true);
        this.selected = new ObservableBoolean(false);
        this.checked = new ObservableBoolean(false);
        this.extraOne = new ObservableValue<>();
        this.extraTwo = new ObservableValue<>();
        this.tags = new ArrayList<>();
        // The order of the adds fixes which image each tag shows in bindItem.
        this.tags.add(this.tagOne);
        this.tags.add(this.tagTwo);
        this.tags.add(this.tagThree);
    }
}
