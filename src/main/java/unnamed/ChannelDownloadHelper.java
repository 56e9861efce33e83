/*
 * A data-binding view model for one episode row that chooses the download icon, animation and text
 * colour, and starts or cancels offline caching when the row is tapped. The row's state is looked
 * up in downloadStatus by the item's videoId and defaults to 1 when absent. setDownloadStatus
 * swaps in a map the caller owns, and setItem repoints the row and calls notifyChange so bound
 * views re-read the getters. onDownloadClick runs its checks in order and then hands off to
 * cancelDownload, cacheItem or confirmMobileDownload. setContext must be called before any toast,
 * animation load or dialog, because context starts out null.
 */
package unnamed;

import android.databinding.BaseObservable;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.quavabex.StarsChinaTvApplication;
import com.umeng.analytics.MobclickAgent;

import hjkdtv.moblie.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public final class ChannelDownloadHelper extends BaseObservable {
    /**
     * Replaced by setItem; every getter reads it on each call.
     */
    private ChannelVod channelVod;
    /**
     * Holds the rotation animation while a download is in progress and null otherwise;
     * getDownloadIcon writes it as a side effect, so recomputing the icon also changes the
     * animation.
     */
    private ObservableField<Animation> animations;
    private Context context;
    /**
     * Id of the playing episode, set by setItem and compared with the episode id in isPlaying; it
     * is 0 until setItem runs.
     */
    private long itemId;
    /**
     * Maps videoId to a download state; cacheItem writes 3 into whichever map is current.
     */
    private Map<Integer, Integer> downloadStatus;

    /**
     * Key of the EventMessage posted after cancelDownload scans the task list.
     */
    public static final String updateDataKey = "key_update_data";

    public static final Companion Companion = new Companion();

    public ChannelDownloadHelper(ChannelVod mChannelVod) {
        super();
        Intrinsics.checkParameterIsNotNull(mChannelVod, "mChannelVod");
        channelVod = mChannelVod;
        // Starts empty, so every item reads as state 1 until setDownloadStatus supplies a map.
        downloadStatus = new HashMap<>();
        animations = new ObservableField<>();
    }

    public final ObservableField<Animation> getAnimations() {
        return animations;
    }

    public final String getShowName() {
        String title;
        Episode episode = channelVod.getEpisode();
        // Falls back to an empty string when there is no episode or its title is null, so the
        // bound text is never null.
        return episode != null && (title = episode.getTitle()) != null ? title : "";
    }

    public final int getTextColor() {
        return isPlaying() ? ResourceHelper.INSTANCE.getColor(R.color.theme_color) : ResourceHelper.INSTANCE.getColor(R.color.personal_item_second);
    }

    public final boolean isPlaying() {
        long currentId = itemId;
        Episode episode = channelVod.getEpisode();
        // An item with no episode is never playing.
        return (episode != null) && (currentId == episode.getEpisodeId());
    }

    public final boolean isDownloadable() {
        // True only when playType is not 2001, the state is the default 1, and the item is not a
        // VIP episode shown to a non-VIP user; a missing episode does not block it.
        return (channelVod.playType != 2001) && (getDownloadState() == 1) && !((channelVod.getEpisode() != null) && channelVod.getEpisode().isVip() && !UserState.INSTANCE.isVipMember());
    }

    /**
     * With downloadFlag 1, state 6 gives the complete icon, state 1 gives the VIP icon for VIP
     * episodes and null otherwise, and any other state gives the downloading icon plus a rotation.
     * Any other flag gives the no-download icon.
     */
    public final Drawable getDownloadIcon() {
        if (channelVod.getDownloadFlag() == 1) {
            if (getDownloadState() == 6) {
                animations.set(null);
                return ResourceHelper.INSTANCE.getDrawable(R.drawable.icn_download_complete);
            } else if (getDownloadState() == 1) {
                animations.set(null);
                return ((channelVod.getEpisode() != null) && channelVod.getEpisode().isVip()) ?
                        ResourceHelper.INSTANCE.getDrawable(R.drawable.dwn_vip) : null;
            } else {
                // Loads a new animation on each call through context, so setContext must have run
                // first.
                animations.set(AnimationUtils.loadAnimation(context, R.anim.anim_rotate_download));
                return ResourceHelper.INSTANCE.getDrawable(R.drawable.video_downloading);
            }
        } else {
            animations.set(null);
            return ResourceHelper.INSTANCE.getDrawable(R.drawable.dwn_no);
        }
    }

    /**
     * An absent videoId reads as 1, so videos missing from the map are treated as ones that can be
     * started.
     */
    private final int getDownloadState() {
        Integer integer = downloadStatus.get(channelVod.videoId);
        return integer != null ? integer : 1;
    }

    /**
     * Checks run in order: state 6 only shows a toast, and any other state except 1 cancels. A
     * flag of 0, or a VIP episode for a non-VIP user, blocks with a toast. Only then are the
     * network checks reached. Example: after cacheItem writes 3, the next tap goes to
     * cancelDownload.
     */
    public final void onDownloadClick() {
        if (getDownloadState() == 6) {
            Toast.makeText(context, "该剧集已缓存完毕", Toast.LENGTH_SHORT).show();
            return;
        } else if (getDownloadState() != 1) {
            cancelDownload(channelVod);
            return;
        } else if (channelVod.getDownloadFlag() == 0) {
            Toast.makeText(context, "该影片禁止下载", Toast.LENGTH_SHORT).show();
            return;
        } else if ((channelVod.getEpisode() != null) && channelVod.getEpisode().isVip() && !UserState.INSTANCE.isVipMember()) {
            Toast.makeText(context, "该影片仅提供VIP下载", Toast.LENGTH_SHORT).show();
            return;
        }

        // Network and storage must both be available. Wi-Fi caches at once; mobile data caches if
        // the config allows it and asks first otherwise; WAP and any other network only show a
        // message.
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (DownloadSettings.companion.isDownloadEnabled()) {
                if (AppUtils.INSTANCE.isWifiNetwork(context)) {
                    cacheItem(channelVod);
                } else if (NetworkUtil.isMobileNetwork(context)) {
                    if (AppConfig.INSTANCE.isMobileDownloadAllowed())
                        cacheItem(channelVod);
                    else confirmMobileDownload(channelVod);
                } else if (NetworkUtil.isWapNetwork(context)) {
                    ToastUtil.INSTANCE.show(R.string.forbidden_3gwap);
                } else {
                    ToastUtil.INSTANCE.show(R.string.forbidden_down_change_net);
                }
            } else {
                Toast.makeText(context, "存储不可用，无法缓存", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keeps the reference rather than a copy, so later writes by cacheItem go into the caller's
     * map.
     */
    public final void setDownloadStatus(Map<Integer, Integer> downloadStatus) {
        Intrinsics.checkParameterIsNotNull(downloadStatus, "downloadStatus");
        this.downloadStatus = downloadStatus;
    }

    public final void setItem(long itemId, ChannelVod item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        this.itemId = itemId;
        channelVod = item;
        // notifyChange refreshes every bound property, so the icon getter runs again and resets
        // animations.
        notifyChange();
    }

    /**
     * Does nothing for a null channel or one with no content items. Otherwise it marks the video
     * as state 3 and notifies before queueing the task, so the row switches to the downloading
     * icon at once.
     */
    protected final void cacheItem(ChannelVod channel) {
        if ((channel != null)) {
            ArrayList<ContentItem> list = channel.getContentItems();
            if (!(list != null) || list.isEmpty()) return;

            downloadStatus.put(channel.videoId, 3);
            notifyChange();

            int videoId = channel.videoId;
            int showId = channel.showId;
            String videoName = channel.videoName;
            Intrinsics.checkExpressionValueIsNotNull(videoName, "ch.videoName");
            String showName = channel.showName;
            Intrinsics.checkExpressionValueIsNotNull(showName, "ch.showName");
            ArrayList<ContentItem> contentItems = channel.getContentItems();
            ContentItem firstContent;
            // A null first item or a null image URL gives an empty string.
            String imageUrl = contentItems != null && (firstContent = contentItems.get(0)) != null && firstContent.imageUrl != null ? firstContent.imageUrl : "";
            String coverUrl = channel.getCoverUrl();
            DownloadSettings.Companion settings = DownloadSettings.companion;
            Episode episode = channel.getEpisode();
            ArrayList<ContentItem> episodeItems;
            ContentItem firstItem;
            // The file name index is the count of the episode's first item, or 0 when the episode,
            // its items or that first item are missing.
            int index = episode != null && (episodeItems = episode.getItems()) != null && !episodeItems.isEmpty() && (firstItem = episodeItems.get(0)) != null ? firstItem.count : 0;
            String fileName = settings.getFileName(index, videoName);
            // A new task starts with download id 0, total size 0, status 1 and empty parse info.
            long downloadId = 0L;
            long totalSize = 0L;
            int status = 1;
            String sourceUrl = StarsChinaTvApplication.Companion.getConfig().getSourceUrl();
            int sourceType = channel.getSourceType();
            String parseInfo = "";
            // Episode number 0 is used when there is no episode.
            int episodeNo = (channel.getEpisode() != null) ? channel.getEpisode().getNumber() : 0;
            DownloadTask downloadTask = new DownloadTask(videoId, showId, videoName, showName, imageUrl, coverUrl, fileName, downloadId, totalSize, status, sourceUrl, sourceType, parseInfo, episodeNo);
            DownloadManager.companion.getManager().addTask(downloadTask);
            Toast.makeText(context, "已添加到离线缓存", Toast.LENGTH_SHORT).show();

            // Numeric fields are made into strings by concatenating with an empty string; url is
            // the id of the episode's first item, or empty.
            Map params = new HashMap();
            params.put("videoid", "" + channel.videoId);
            params.put("videoname", channel.videoName);
            params.put("videotype", "" + channel.playType);
            params.put("videoflag", channel.videoFlag);
            params.put("showid", "" + channel.showId);
            params.put("showname", channel.showName);
            Episode urlEpisode = channel.getEpisode();
            ArrayList<ContentItem> urlItems;
            ContentItem urlItem;
            params.put("url", urlEpisode != null && (urlItems = urlEpisode.getItems()) != null && !urlItems.isEmpty() && (urlItem = urlItems.get(0)) != null && urlItem.id != null ? urlItem.id : "");

            Analytics.logEvent(context, "playing_download", params);
            MobclickAgent.onEvent(context, "playing_download");
        }
    }

    /**
     * Shows a dialog whose left button caches the item and whose right button does nothing.
     */
    private final void confirmMobileDownload(final ChannelVod item) {
        View.OnClickListener leftClickListener = new View.OnClickListener() {
            public final void onClick(View it) {
                cacheItem(item);
            }
        };
        View.OnClickListener rightClickListener = EmptyClickListener.instance;
        DialogFactory.INSTANCE.showDialog(context, true, false, leftClickListener, rightClickListener);
    }

    /**
     * Stops at the first task with the same videoId. A task whose status is not 6 is removed with
     * a toast. In either case the cancel is logged, the database row and the task's file are
     * deleted, and the loop ends. The update event is posted whenever the task list is non-empty,
     * even if nothing matched.
     */
    private final void cancelDownload(ChannelVod channel) {
        int videoId = channel.videoId;
        ArrayList<DownloadTask> list = DownloadManager.companion.getManager().getTasks();
        if (!AppUtils.INSTANCE.isCollectionEmpty(list)) {
            for (DownloadTask cancelTask : list) {
                if (videoId == cancelTask.getVideoId()) {
                    if (6 != cancelTask.getStatus()) {
                        DownloadManager.companion.getManager().removeTask(cancelTask);
                        Toast.makeText(context, "已取消缓存", Toast.LENGTH_SHORT).show();
                    }

                    Map params = new HashMap();
                    params.put("videoId", "" + cancelTask.getVideoId());
                    params.put("videoName", cancelTask.getVideoName());
                    params.put("showId", "" + cancelTask.getShowId());
                    params.put("showName", cancelTask.getShowName());

                    Analytics.logEvent(context, "fun_deldownloads", params);
                    MobclickAgent.onEvent(context, "download_cancel");
                    DbBizService.getInstance().deleteDownloadTask(cancelTask.getVideoId());
                    DownloadSettings.companion.deleteFile(cancelTask.getFilePath());
                    break;
                }
            }

            EventBus.getDefault().post(new EventMessage(Companion.getUpdateDataKey()));
        }
    }

    /**
     * Must run before any method that shows a toast, loads an animation or opens a dialog.
     */
    public final void setContext(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
    }

    /**
     * Exposes updateDataKey through getUpdateDataKey; the private constructor leaves the static
     * Companion field as its instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public final String getUpdateDataKey() {
            return ChannelDownloadHelper.updateDataKey;
        }
    }
}
