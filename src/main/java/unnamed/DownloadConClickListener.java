/*
 * A QuickAdapter item listener created as an inner instance of the given DownloadListAdapter.
 */
package unnamed;

public final class DownloadConClickListener extends QuickAdapter<DownloadTask>.ItemListener {
    final DownloadListAdapter adapter;

    DownloadConClickListener(DownloadListAdapter adapter) {
        adapter.super();
        this.adapter = adapter;
    }

}
