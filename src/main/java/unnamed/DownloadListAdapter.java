/*
 * Binds DownloadTask rows of the download list layout. convert casts each row to a DownloadTask
 * and passes it to bindDownload. bindDownload attaches listeners and applies edit mode, then sets
 * the thumbnail, the free-flow flag, the name and the last-play text. Status 6 returns early with
 * the progress views hidden. Every other status shows the shade, icon, status text and a progress
 * bar sized from the task's byte counts.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavabex.StarsChinaTvApplication;

import hjkdtv.moblie.R;

import java.util.List;

public final class DownloadListAdapter extends QuickAdapter {

    public DownloadListAdapter(List<DownloadTask> data) {
        super(R.layout.item_download_list, data);
        Intrinsics.checkParameterIsNotNull(data, "data");
    }


    @Override
    public void convert(QuickViewHolder helper, Object item) {
        convertDownload(helper, (DownloadTask) item);
    }


    protected void convertDownload(QuickViewHolder helper, final DownloadTask item) {
        Intrinsics.checkParameterIsNotNull( helper, "helper");
        Intrinsics.checkParameterIsNotNull( item, "item");
        bindDownload(helper, item);
    }


    private final void bindDownload(QuickViewHolder helper, DownloadTask downloadTask) {

        helper.setOnClickListener(R.id.con, new DownloadConClickListener(this))
                .setOnClickListener(R.id.con2,new DownloadCon2ClickListener(this));
        // The listener holds this row's task, so toggling the box updates the task being
        // displayed.
        helper.setOnCheckedChangeListener(R.id.item_act_dcl_delCheck, new DownloadDelCheckListener(downloadTask));

        helper.setVisible(R.id.item_act_dcl_delCheck, downloadTask.isEditMode());
        helper.setVisible(R.id.item_edit_bg, downloadTask.isEditMode());
        helper.setChecked(R.id.item_act_dcl_delCheck, downloadTask.isChecked());

        SimpleDraweeView thumbView = helper.getView(R.id.item_act_dcl_thumb);
        thumbView.setImageURI(downloadTask.getThumbUri());


        if(ConfigService.INSTANCE.isFreeFlow(downloadTask.getProvider())){
            helper.setVisible(R.id.free_flag, true);
        }else {
            helper.setVisible(R.id.free_flag, false);
        }

        // The row title shows the album id itself.
        helper.setText(R.id.item_album_name, downloadTask.getAlbumId());

        helper.setVisible(R.id.item_act_dcl_fileNum, false);
        ImageView playIcon = helper.getView(R.id.item_act_dcl_play);
        TextView statusText = helper.getView(R.id.item_act_dcl_status);
        TextView fileSizeText = helper.getView(R.id.item_act_dcl_fileSize);
        ProgressBar progressBar = helper.getView(R.id.item_progress);
        TextView lastPositionText = helper.getView(R.id.item_act_dcl_last_position);

        lastPositionText.setVisibility(View.VISIBLE);
        // The key joins album id and part id. A stored 0 or -1 selects a string resource, and any
        // other value is formatted as a time.
        int lastPosition = PrefsStore.INSTANCE.getVodSeekPosition(StarsChinaTvApplication.Companion.getInstance(), downloadTask.getAlbumId() + downloadTask.getPartId());
        if (lastPosition == 0) {
            lastPositionText.setText(R.string.has_read);
        } else if (lastPosition == -1) {
            lastPositionText.setText(R.string.no_read);
        } else {
            lastPositionText.setText("上次播放 : " + EpgTimeUtil.INSTANCE.formatTime(lastPosition));
        }

        // Status 6 keeps the last-play text visible and shows only the downloaded size. It also
        // hides the free flag again, undoing the free-flow check above.
        if (downloadTask.getStatus() == 6) {
            helper.setVisible(R.id.item_progress, false);
            statusText.setText("下载完成");
            statusText.setVisibility(View.GONE);
            playIcon.setBackgroundResource(R.drawable.complete_dlc);
            playIcon.setVisibility(View.GONE);
            fileSizeText.setText( android.text.format.Formatter.formatFileSize(context, downloadTask.getDownloadedSize()));
            helper.setVisible(R.id.iv_shade, false);
            helper.setVisible(R.id.free_flag, false);
            return;
        }
        statusText.setVisibility(View.VISIBLE);
        playIcon.setVisibility(View.VISIBLE);
        helper.setVisible(R.id.iv_shade, true);
        helper.setVisible(R.id.item_progress, true);
        // For every status other than 6, the last-play text is hidden again after being filled
        // above.
        lastPositionText.setVisibility(View.GONE);
        switch (downloadTask.getStatus()) {
            case 2:
                statusText.setText("等待缓存");
                playIcon.setBackgroundResource(R.drawable.waiting_dlc);
                break;
            case 3:
                statusText.setText("正在下载");
                playIcon.setBackgroundResource(R.drawable.dlcing_dlc);
                break;
            case 5:
            case 4:
                statusText.setText("暂停缓存");
                playIcon.setBackgroundResource(R.drawable.pause_dlc);
                break;
            // Any status without a case keeps whatever status text and icon background the views
            // already held.
            default:
                break;
        }
        // Shows downloaded and total size joined by a slash, each formatted by the platform
        // Formatter.
        fileSizeText.setText(Formatter.formatFileSize(context, downloadTask.getDownloadedSize())+ "/" + Formatter.formatFileSize(context, downloadTask.getTotalSize()));
        // Sizes go in kilobytes, so an int holds them up to 2 TB; max and progress use the same
        // unit.
        progressBar.setMax((int) (downloadTask.getTotalSize() / 1024));
        // For example, a total of 3,145,728 bytes gives a max of 3072, and 1,048,576 downloaded
        // bytes gives a progress of 1024, one third of the bar.
        progressBar.setProgress((int) (downloadTask.getDownloadedSize() / 1024));
    }


    /**
     * Holds no state. The single instance is built through the marker constructor with null.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }


    private static final String CLICK_TAG = "click";
    public static final DownloadListAdapter.Companion Companion = new Companion(null);

}
