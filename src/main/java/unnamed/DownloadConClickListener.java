package unnamed;

public final class DownloadConClickListener extends QuickAdapter<DownloadTask>.ItemListener {
    final DownloadListAdapter adapter;

    DownloadConClickListener(DownloadListAdapter downloadlistadapter) {
        // ItemListener is an inner class, so it needs the adapter as its outer instance.
        downloadlistadapter.super();
        this.adapter = downloadlistadapter;
    }

}
