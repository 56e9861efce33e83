/*
 * What a carousel or card reads from an item; because items are Serializable, they can travel in a
 * Bundle or Intent.
 */
package unnamed;

import java.io.Serializable;

/**
 * Anything a carousel or a card shows: a title, a line under it and a picture.
 */
public interface CarouselItem extends Serializable {
    String getTitle();

    String getRecommend();

    String getThumb();
}
