/*
 * A ChannelInfo extended with what the player needs: the stream list, the stream chosen from it, a
 * start time, a VIP-only flag and the red-packet page. clone is public and shallow, so a copy
 * shares the urls list and the currentUrl object with the original, and editing that list through
 * either one changes both.
 */
package unnamed;

import com.quavabex.types.ChannelInfo;

import java.util.ArrayList;

/**
 * A playable channel: the show and item it plays, its streams (one ContentItem per quality, id =
 * address, name = p2p address, position = quality, description = quality name, tags = backup
 * addresses, label = the carrier's free-flow address, count = stream id) and the stream playing.
 */
public class Channel extends ChannelInfo implements Cloneable {
    public long startTime;
    public boolean isVipOnly;
    /** The red-packet page of the show, "" when it has none. */
    public String redPacket = "";
    /**
     * Null until setUrls is called; setCurrentUrl does not check that its argument is in this
     * list.
     */
    private ArrayList<ContentItem> urls;
    private ContentItem currentUrl;

    public ArrayList<ContentItem> getUrls() {
        return urls;
    }

    public void setUrls(ArrayList<ContentItem> urls) {
        this.urls = urls;
    }

    public ContentItem getCurrentUrl() {
        return currentUrl;
    }

    public void setCurrentUrl(ContentItem currentUrl) {
        this.currentUrl = currentUrl;
    }

    /**
     * What the detail screen's extra tab shows: the show's red-packet page.
     */
    public String extraInfo() {
        return redPacket;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
