/*
 * Copies a row's delete-checkbox state into the AlbumItem it was created for, and logs a debug
 * line only when the box becomes checked.
 */
package unnamed;

import android.widget.CompoundButton;

final class AlbumDelCheckListener implements CompoundButton.OnCheckedChangeListener {

    final AlbumItem albumItem;

    AlbumDelCheckListener(AlbumItem albumItem) {
        this.albumItem = albumItem;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked){
            albumItem.setChecked(true);
            Logger.INSTANCE.debug("BaseAdapter", "onCheckedChanged: ");
        }else{
            albumItem.setChecked(false);
        }
    }
}
