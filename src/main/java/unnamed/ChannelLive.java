/*
 * A Channel whose play type is 4 from construction on, with its programme and channel name.
 */
package unnamed;

/**
 * A live channel; epg is the programme on air when it was listed.
 */
public class ChannelLive extends Channel {
    public Epg epg;
    public String channelName;

    public ChannelLive() {
        playType = 4;
    }
}
