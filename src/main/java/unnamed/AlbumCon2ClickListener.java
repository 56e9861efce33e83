/*
 * A QuickAdapter item listener whose enclosing instance is the given AlbumListAdapter.
 */
package unnamed;

public final class AlbumCon2ClickListener extends QuickAdapter<AlbumItem>.ItemListener {
    final AlbumListAdapter adapter;

    AlbumCon2ClickListener(AlbumListAdapter adapter) {
        adapter.super();
        this.adapter = adapter;
    }
}
