/*
 * Serializable data of one episode, with public fields and read-only getters; id is a boxed Long
 * that may be null, unlike episodeId, and items starts as an empty list.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An episode of an on-demand video with its streams.
 */
public class Episode implements Serializable {
    public Long id;
    public long episodeId;
    public String title = "";
    public int number;
    public boolean vip;
    public ArrayList<ContentItem> items = new ArrayList<>();

    public long getEpisodeId() {
        return episodeId;
    }

    public String getTitle() {
        return title;
    }

    public int getNumber() {
        return number;
    }

    public boolean isVip() {
        return vip;
    }

    public ArrayList<ContentItem> getItems() {
        return items;
    }
}
