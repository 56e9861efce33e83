/*
 * Gives a carousel item empty defaults for title, recommend line and thumb; getContent follows
 * getRecommend, so overriding getRecommend changes both.
 */
package unnamed;

/**
 * An item of a home or list row; subclasses tell what it shows.
 */
public abstract class ChannelItem implements CarouselItem {

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getRecommend() {
        return "";
    }

    /**
     * The text under the title of a card.
     */
    public String getContent() {
        return getRecommend();
    }

    @Override
    public String getThumb() {
        return "";
    }
}
