package unnamed;

public final class DownloadCon2ClickListener extends QuickAdapter<DownloadTask>.ItemListener {
    final DownloadListAdapter adapter;

    DownloadCon2ClickListener(DownloadListAdapter downloadlistadapter) {
        // ItemListener is an inner class, so it needs the adapter as its outer instance.
        downloadlistadapter.super();
        this.adapter = downloadlistadapter;
    }

}
