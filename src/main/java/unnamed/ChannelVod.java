/*
 * An on-demand Channel of play type 1 whose playing episode drives the inherited id, name and
 * stream list: setCurrentEpisode copies them from the episode, and getContentItems and
 * getSourceType read that stream list back.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * An on-demand video: its description, properties and episodes, and the episode it plays.
 */
public class ChannelVod extends Channel {
    public String description = "";
    public String thumb = "";
    public List<KeyValue> properties;
    public List<Episode> episodes;
    public Episode currentEpisode;
    /** 1 when the episode may be downloaded, else 0. */
    public int downloadFlag;
    public String videoFlag = "";

    public ChannelVod() {
        playType = 1;
    }

    public String title() {
        return showName;
    }

    public List<KeyValue> properties() {
        return properties;
    }

    public Episode getEpisode() {
        return currentEpisode;
    }

    public int getDownloadFlag() {
        return downloadFlag;
    }

    /** The streams of the episode, the lowest quality first. */
    public ArrayList<ContentItem> getContentItems() {
        return getUrls();
    }

    public String getCoverUrl() {
        return thumb;
    }

    /** The quality of the stream that a download takes: the lowest. */
    public int getSourceType() {
        ArrayList<ContentItem> items = getUrls();
        // The first stream's position is the source type; with a null or empty list it is 0.
        return items == null || items.isEmpty() ? 0 : items.get(0).position;
    }

    public Episode getCurrentEpisode() {
        return currentEpisode;
    }

    /**
     * The episode becomes the item that plays: its id, name and streams.
     */
    public void setCurrentEpisode(Episode episode) {
        // episode must not be null: currentEpisode is set first, then reading its id throws,
        // leaving the other fields as they were.
        currentEpisode = episode;
        // The long episode id narrows to int, so an id beyond int range keeps only its low 32
        // bits.
        videoId = (int) episode.getEpisodeId();
        videoName = episode.getTitle();
        setUrls(episode.getItems());
    }
}
