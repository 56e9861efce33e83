/*
 * A QuickAdapter item listener bound, as an inner-class instance, to the given AlbumListAdapter.
 */
package unnamed;

public final class AlbumConClickListener extends QuickAdapter<AlbumItem>.ItemListener {
    final AlbumListAdapter adapter;

    AlbumConClickListener(AlbumListAdapter adapter) {
        adapter.super();
        this.adapter = adapter;
    }
}
