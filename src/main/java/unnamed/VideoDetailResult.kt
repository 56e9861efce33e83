/*
 * Plain holder: episodes is the flat list, and groups splits the same episodes into pages. Both
 * start empty.
 */
package unnamed

/**
 * A video's episodes, and the same episodes in the groups that the episode picker pages through.
 */
class VideoDetailResult {
    var episodes = ArrayList<EpisodeItem>()
    var groups: List<List<EpisodeItem>> = ArrayList()
}
