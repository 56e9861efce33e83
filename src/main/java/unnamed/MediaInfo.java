/*
 * A plain holder of media details. Title, cover and id default to "" rather than null, and the
 * numeric fields default to zero.
 */
package unnamed;

/**
 * What a player holder plays: its title, cover, id, length and position (milliseconds), quality
 * and size.
 */
public class MediaInfo {
    private String title = "";
    private String coverUrl = "";
    private String mediaId = "";
    private int duration;
    private int position;
    private int quality;
    private long size;

    public MediaInfo() {
    }

    /**
     * A null title or id passed here replaces the "" defaults. Cover, length, position and size
     * keep their defaults.
     */
    public MediaInfo(String title, String mediaId, int quality) {
        this.title = title;
        this.mediaId = mediaId;
        this.quality = quality;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getMediaId() {
        return mediaId;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Duration is the only field with a setter, so every other value stays as construction left it
     * for the object's life.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPosition() {
        return position;
    }

    public int getQuality() {
        return quality;
    }

    public long getSize() {
        return size;
    }
}
