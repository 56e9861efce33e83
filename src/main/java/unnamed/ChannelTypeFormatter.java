/*
 * Picks the card's type label: the live string for a BaseFeed of content type 4, the video string
 * for anything else, null included; style does not change the result.
 */
package unnamed;

import hjkdtv.moblie.R;

/**
 * The line that tells what a card is: a live channel or a video.
 */
public final class ChannelTypeFormatter {
    public static final ChannelTypeFormatter INSTANCE = new ChannelTypeFormatter();

    /** How the cards are laid out. */
    public enum Style {
        TYPE_TWO_IN_A_ROW
    }

    private ChannelTypeFormatter() {
    }

    public String format(CarouselItem item, Style style) {
        // Content type 4 is a live channel; everything else plays as a video.
        boolean live = item instanceof BaseFeed && ((BaseFeed) item).getContentType() == 4;
        return ResourceHelper.INSTANCE.getString(live ? R.string.type_live : R.string.type_video);
    }
}
