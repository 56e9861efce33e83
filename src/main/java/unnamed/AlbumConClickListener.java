package unnamed;

public final class AlbumConClickListener extends QuickAdapter<AlbumItem>.ItemListener {
    final AlbumListAdapter adapter;

    AlbumConClickListener(AlbumListAdapter albumlistadapter) {
        // ItemListener is an inner class, so it needs the adapter as its outer instance.
        albumlistadapter.super();
        this.adapter = albumlistadapter;
    }
}
