/*
 * chunked keeps the order: 45 episodes give groups of 20, 20 and 5, and no episodes give an empty
 * list.
 */
package unnamed

/**
 * Splits a video's episodes into groups of GROUP_SIZE, in order, for the episode picker.
 */
object EpisodeGrouper {
    const val GROUP_SIZE = 20

    fun group(episodes: List<EpisodeItem>): List<List<EpisodeItem>> = episodes.chunked(GROUP_SIZE)
}
