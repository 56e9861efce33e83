package unnamed;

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

    public Episode getCurrentEpisode() {
        return currentEpisode;
    }

    /**
     * The episode becomes the item that plays: its id, name and streams.
     */
    public void setCurrentEpisode(Episode episode) {
        currentEpisode = episode;
        videoId = (int) episode.getEpisodeId();
        videoName = episode.getTitle();
        setUrls(episode.getItems());
    }
}
