/*
 * Reports how a share ended; ShareHelper posts these calls to its handler with TYPE_CLIP.
 */
package unnamed

/** How a share ended; type is the share's kind. */
interface ShareCallback {
    fun onSuccess(type: Int)

    fun onFail(type: Int)

    fun onCancel(type: Int)
}
