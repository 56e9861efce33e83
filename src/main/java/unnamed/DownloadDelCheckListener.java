/*
 * Writes a row's delete-checkbox state into its DownloadTask and logs a debug line only on the
 * change to checked.
 */
package unnamed;

import android.widget.CompoundButton;

final class DownloadDelCheckListener implements CompoundButton.OnCheckedChangeListener {

    final DownloadTask downloadTask;

    DownloadDelCheckListener(DownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked){
            downloadTask.setChecked(true);
            Logger.INSTANCE.debug("BaseAdapter", "onCheckedChanged: ");
        } else{
            downloadTask.setChecked(false);
        }
    }
}
