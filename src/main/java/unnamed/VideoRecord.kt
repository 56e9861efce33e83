/*
 * A mutable holder whose fields all default to null or zero and are filled one by one.
 */
package unnamed

/**
 * A video in the device's play history or favourites.
 */
class VideoRecord {
    var id: Long? = null
    var contentType = 0
    var sourceId = 0
    var title: String? = null
    var thumbX: String? = null
    var recommend: String? = null
}
