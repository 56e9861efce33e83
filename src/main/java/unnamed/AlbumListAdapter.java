/*
 * Binds AlbumItem rows of the album list layout, each of which is a folder, a downloading or a
 * played item. convert casts each row to AlbumItem and passes it on to bindAlbum. bindAlbum first
 * attaches click and check listeners and applies edit mode. It then runs one if-chain on the type
 * that sets the visibility and text of the shared views. A second chain runs afterwards and picks
 * the thumbnail, again changing some downloading views. Because the second chain runs last, its
 * settings win wherever both touch the same view.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavabex.StarsChinaTvApplication;

import hjkdtv.moblie.R;

import java.util.List;

public final class AlbumListAdapter extends QuickAdapter {
    public AlbumListAdapter(List<AlbumItem> data) {
        super(R.layout.item_album_list, data);
        Intrinsics.checkParameterIsNotNull(data, "data");
    }

    @Override
    public void convert(QuickViewHolder helper, Object item) {
        // Any list element that is not an AlbumItem makes this cast throw ClassCastException.
        convertAlbum(helper, (AlbumItem) item);
    }


    protected void convertAlbum(QuickViewHolder helper, final AlbumItem item) {
        Intrinsics.checkParameterIsNotNull( helper, "helper");
        Intrinsics.checkParameterIsNotNull( item, "item");
        bindAlbum(helper, item);
    }
    private final void bindAlbum(QuickViewHolder helper, AlbumItem albumItem) {
        // New listeners are created on every bind, and the check listener holds this row's item,
        // so a toggle writes to the item shown rather than to an earlier one.
        helper.setOnClickListener(R.id.con, new AlbumConClickListener(this))
                .setOnClickListener(R.id.con2,new AlbumCon2ClickListener(this));
        helper.setOnCheckedChangeListener(R.id.item_act_dcl_delCheck, new AlbumDelCheckListener(albumItem));

        helper.setVisible(R.id.item_act_dcl_delCheck, albumItem.isEditMode());
        helper.setVisible(R.id.item_edit_bg, albumItem.isEditMode());
        // The listener is attached before this call, so the call may fire it, but it only writes
        // the item's own checked value back to the item.
        helper.setChecked(R.id.item_act_dcl_delCheck, albumItem.isChecked());


        // An item whose type matches none of these three branches skips this chain, and its views
        // keep whatever state they already had.
        if(albumItem.getType() == AlbumItem.Type.getFolder()){
            helper.setVisible(R.id.item_act_dcl_play, false);
            helper.setVisible(R.id.item_act_dcl_status, false);
            helper.setVisible(R.id.iv_shade, false);
            helper.setVisible(R.id.dwn_num, false);
            helper.setVisible(R.id.folder, true);

            // The count is joined into the text, so a count of 3 reads "共3个文件". The size is
            // formatted by the platform Formatter with this adapter's context.
            helper.setText(R.id.item_act_dcl_fileNum, "共" + albumItem.getFileCount() + "个文件").setVisible(R.id.item_act_dcl_fileNum, true);
            helper.setText(R.id.item_act_dcl_fileSize, android.text.format.Formatter.formatFileSize(context, albumItem.getFileSize())).setVisible(R.id.item_act_dcl_fileSize, true);

            helper.setVisible(R.id.item_progress,false);
            helper.setText(R.id.item_downloading, "已缓存").setTextColor(R.id.item_downloading, ResourceHelper.INSTANCE.getColor(R.color.text_minor)).setVisible(R.id.item_downloading, true);
        }else if(albumItem.getType() == AlbumItem.Type.getDownloading()){
            helper.setVisible(R.id.iv_shade, true);
            helper.setImageResource(R.id.item_act_dcl_play, R.drawable.icon_downloading).setVisible(R.id.item_act_dcl_play, true);

            helper.setText(R.id.item_act_dcl_status, "缓存中").setVisible(R.id.item_act_dcl_status, true);
            // The text is set even though the view stays hidden.
            helper.setVisible(R.id.dwn_num, false).setText(R.id.dwn_num, "" + albumItem.getFileCount());
            helper.setVisible(R.id.folder, true);
            helper.setText(R.id.item_act_dcl_fileNum, "共" + albumItem.getFileCount() + "个文件").setVisible(R.id.item_act_dcl_fileNum, true);
            helper.setVisible(R.id.item_act_dcl_fileSize, true);
            helper.setVisible(R.id.item_progress,false);
            helper.setText(R.id.item_downloading, "正在缓存").setTextColor(R.id.item_downloading, ResourceHelper.INSTANCE.getColor(R.color.main_pink)).setVisible(R.id.item_downloading, true);
        }else if(albumItem.getType() == AlbumItem.Type.getPlayed()){
            helper.setVisible(R.id.item_act_dcl_play, false);

            helper.setVisible(R.id.item_act_dcl_status, false);
            helper.setVisible(R.id.iv_shade, false);
            helper.setVisible(R.id.dwn_num, false);
            helper.setVisible(R.id.folder, false);

            helper.setVisible(R.id.item_act_dcl_fileNum,true);
            TextView fileNumText = helper.getView(R.id.item_act_dcl_fileNum);
            // A played item must have at least one task, since get(0) on an empty list throws. The
            // seek position is read under a key built from the first task's album id joined to its
            // part id.
            DownloadTask item = albumItem.getTasks().get(0);
            int lastPosition = PrefsStore.INSTANCE.getVodSeekPosition(StarsChinaTvApplication.Companion.getInstance(), item.getAlbumId() + item.getPartId());
            // A stored 0 and a stored -1 each select a string resource. Any other value is shown
            // as a formatted time after the prefix.
            if (lastPosition == 0) {
                fileNumText.setText(R.string.has_read);
            } else if (lastPosition == -1) {
                fileNumText.setText(R.string.no_read);
            } else {
                fileNumText.setText("上次播放 : " + EpgTimeUtil.INSTANCE.formatTime(lastPosition));
            }
            helper.setText(R.id.item_act_dcl_fileSize, android.text.format.Formatter.formatFileSize(context, albumItem.getFileSize())).setVisible(R.id.item_act_dcl_fileSize, true);
            helper.setVisible(R.id.item_progress,false);
            helper.setText(R.id.item_downloading, "已缓存").setTextColor(R.id.item_downloading, ResourceHelper.INSTANCE.getColor(R.color.text_minor)).setVisible(R.id.item_downloading, true);
        }

        SimpleDraweeView thumbView = helper.getView(R.id.item_act_dcl_thumb);
        helper.setText(R.id.item_album_name, albumItem.getName()).setVisible(R.id.item_album_name,true);
        // A downloading item prefers its single task. Otherwise it falls back to its first task,
        // and with no tasks at all it uses the album thumbnail. Both task branches hide the file
        // size that the first chain made visible.
        if(albumItem.getType() == AlbumItem.Type.getDownloading() && albumItem.getSingleTask() != null){
            DownloadTask singleTask = albumItem.getSingleTask();
            helper.setVisible(R.id.item_act_dcl_fileSize, false);
            thumbView.setImageURI(singleTask.getThumbUri());
            helper.setText(R.id.item_downloading, "正在缓存").setTextColor(R.id.item_downloading, ResourceHelper.INSTANCE.getColor(R.color.main_pink));
            helper.setImageResource(R.id.item_act_dcl_play, R.drawable.icon_downloading).setVisible(R.id.item_act_dcl_play, true);

        }else if(albumItem.getType() == AlbumItem.Type.getDownloading() && albumItem.getTasks().size() !=0){
            DownloadTask item = albumItem.getTasks().get(0);
            helper.setVisible(R.id.item_act_dcl_fileSize, false);
            thumbView.setImageURI(item.getThumbUri());

            helper.setText(R.id.item_downloading, "正在缓存").setTextColor(R.id.item_downloading, ResourceHelper.INSTANCE.getColor(R.color.main_pink));

            // Unlike the single-task branch, this one also sets the status label, the same way the
            // first chain does.
            helper.setText(R.id.item_act_dcl_status, "缓存中").setVisible(R.id.item_act_dcl_status, true);
            helper.setImageResource(R.id.item_act_dcl_play, R.drawable.icon_downloading).setVisible(R.id.item_act_dcl_play, true);
        }else{
            // Reached by folders, by played items and by downloading items with neither a single
            // task nor any tasks.
            thumbView.setImageURI(albumItem.getThumbUrl());

        }
    }

}
