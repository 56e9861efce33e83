/*
 * Plain holder of a stored video. id and the texts may be null, and contentType and sourceId
 * default to 0.
 */
package unnamed

/**
 * A video with the detail it was shown with, as the device stores it.
 */
class VideoDetailRecord {
    var id: Long? = null
    var contentType = 0
    var sourceId = 0
    var name: String? = null
    var displayTitle: String? = null
    var thumbX: String? = null
    var thumbY: String? = null
    var recommend: String? = null
}
