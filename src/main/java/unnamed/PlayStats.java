/*
 * Process-wide holder of the last playback position in milliseconds. It keeps only what
 * setPosition last wrote and starts at 0.
 */
package unnamed;

/**
 * Where the playing item is: the position ChannelManager last reported, in milliseconds.
 */
public final class PlayStats {

    private static final PlayStats INSTANCE = new PlayStats();

    private long position;

    public static PlayStats getInstance() {
        return INSTANCE;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public long getPosition() {
        return position;
    }
}
