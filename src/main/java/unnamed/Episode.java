package unnamed;

import java.io.Serializable;

/**
 * An episode of a playing on-demand video.
 */
public class Episode implements Serializable {
}
