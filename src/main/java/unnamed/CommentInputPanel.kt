/*
 * Inflates the comment input layout with no parent and hands back its root for the caller to
 * attach.
 */
package unnamed

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import hjkdtv.moblie.R

/**
 * The bar under the comments that opens the comment editor (its view R.id.et).
 */
class CommentInputPanel(activity: Activity) {
    private val root: View = LayoutInflater.from(activity).inflate(R.layout.view_comment_input, null)

    fun rootView(): View = root
}
