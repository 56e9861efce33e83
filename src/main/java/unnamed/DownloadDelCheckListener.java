package unnamed;

import android.widget.CompoundButton;

final class DownloadDelCheckListener implements CompoundButton.OnCheckedChangeListener {

    final DownloadTask downloadTask;

    DownloadDelCheckListener(DownloadTask downloadtask) {
        this.downloadTask = downloadtask;
    }

    /**
     * Mirrors the checkbox into the bound task; the debug log fires only when the box becomes
     * checked.
     */
    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        if (flag){
            downloadTask.setChecked(true);
            Logger.INSTANCE.debug("BaseAdapter", "onCheckedChanged: ");
        } else{
            downloadTask.setChecked(false);
        }
    }
}
