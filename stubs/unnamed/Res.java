package unnamed;

/**
 * Stand-in for the DLNA library's resource (Cling's shape): a media address (value) with its MIME
 * type, size, duration and bit rate.
 */
public class Res {
    private final String mimeType;
    private final Long size;
    private final String duration;
    private final Long bitrate;
    private final String value;

    public Res(String mimeType, Long size, String duration, Long bitrate, String value) {
        this.mimeType = mimeType;
        this.size = size;
        this.duration = duration;
        this.bitrate = bitrate;
        this.value = value;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getDuration() {
        return duration;
    }

    public String getValue() {
        return value;
    }
}
