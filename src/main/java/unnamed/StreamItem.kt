/*
 * Holds one stream's addresses, quality and access flags. It is Serializable, so Java
 * serialization can write it.
 */
package unnamed

import java.io.Serializable

/**
 * A stream of a video or live channel at one quality.
 */
class StreamItem : Serializable {
    var id = 0
    var url: String? = null
    var backupUrl: String? = null
    /**
     * Defaults to an empty string, unlike the nullable url fields.
     */
    var playableUrl = ""
    var newP2pUrl: String? = null
    var quality = 0
    var qualityLabel = ""
    var isVipOnly = false
    var sharable = false
}
