/*
 * Carries an album's id and title to another screen as a serializable value, copied once from the
 * AlbumItem when built.
 */
package unnamed;

import java.io.Serializable;

/**
 * The show of a download-centre row, handed to DownloadMoreActivity to download more of it.
 */
public class DownloadChannel implements Serializable {
    public final int showId;
    public final String title;

    public DownloadChannel(AlbumItem album) {
        showId = album.albumId();
        title = album.title();
    }
}
