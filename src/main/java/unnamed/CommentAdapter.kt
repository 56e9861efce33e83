/*
 * Fills each comment row with the nickname, creation time and content of a comment, showing an
 * empty string wherever a field is null.
 */
package unnamed

import com.quavabex.service.response.RspComments
import hjkdtv.moblie.R

/**
 * Rows of comments: who, when and what.
 */
class CommentAdapter(layoutResId: Int, data: ArrayList<RspComments.DataBean>) :
    QuickAdapter<RspComments.DataBean>(layoutResId, data) {

    override fun convert(helper: QuickViewHolder, item: RspComments.DataBean) {
        helper.setText(R.id.comment_nickname, item.nickname ?: "")
            .setText(R.id.comment_time, item.created_at ?: "")
            .setText(R.id.comment_content, item.content ?: "")
    }
}
