/*
 * Gives the same three row-type constants under Album.Type, so Album.Type.SINGLE equals
 * AlbumItem.Type.SINGLE, which is 3.
 */
package unnamed;

/**
 * The download centre's name for an AlbumItem, with the row types under its names.
 */
public class Album extends AlbumItem {
    public static final class Type {
        public static final int SINGLE = AlbumItem.Type.SINGLE;
        public static final int ALBUM = AlbumItem.Type.ALBUM;
        public static final int MULTI = AlbumItem.Type.MULTI;
    }
}
