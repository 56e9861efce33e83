package unnamed

import java.io.Serializable

/**
 * A named property of a video, such as its director or area.
 */
class PropertyItem : Serializable {
    var name: String? = null
    var value = ""
}
