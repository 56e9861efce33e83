/*
 * A QuickAdapter item listener whose enclosing instance is the given DownloadListAdapter.
 */
package unnamed;

public final class DownloadCon2ClickListener extends QuickAdapter<DownloadTask>.ItemListener {
    final DownloadListAdapter adapter;

    DownloadCon2ClickListener(DownloadListAdapter adapter) {
        adapter.super();
        this.adapter = adapter;
    }

}
