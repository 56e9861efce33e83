/*
 * A Serializable set of public fields describing what plays. currentEpg ties it to the Epg that
 * ChannelManager reports as playing.
 */
package com.quavabex.types;

import java.io.Serializable;

import unnamed.ChannelManager;
import unnamed.Epg;

/**
 * What identifies a playing channel or video: the show, the item in it, its type and address.
 */
public class ChannelInfo implements Serializable {
    public int level;
    public int playType;
    public int videoId;
    public String videoName;
    public String videoUrl;
    public int showId;
    public String showName;
    public String newP2pUrl;

    /**
     * The programme that plays on this channel now, or an empty one.
     */
    public Epg currentEpg() {
        Epg epg = ChannelManager.INSTANCE.getCurrentPlayingEpg();
        // Matches on showId only. With showId 12 and a playing Epg of show 7, it returns a new
        // empty Epg, so the result is never null.
        return epg != null && epg.getShowId() == showId ? epg : new Epg();
    }
}
