package com.quavabex.types;

import java.io.Serializable;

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
}
