package unnamed;

/**
 * Stands in a row for a feed of a content type that the app doesn't show.
 */
public class BlankChannelItem extends ChannelItem {
}
