/*
 * Names the bundle keys, page size, event codes and request parameter names that the comment
 * loader and the views listening for its events share.
 */
package unnamed

/**
 * Keys and sizes shared by the comments list and its loader.
 */
object CommentConstants {
    /** Bundle key of whether a page of comments replaces the list (true) or adds to it. */
    const val KEY_REFRESH = "key_refresh"
    /** Bundle key of the page of comments (RspComments). */
    const val KEY_COMMENTS = "key_comments"
    /**
     * Comments per page, sent as the limit parameter.
     */
    const val PAGE_SIZE = 10

    /** Event codes: a page of comments has arrived (a Bundle), loading failed, a comment was sent. */
    const val EVENT_COMMENTS = 5242993
    const val EVENT_COMMENTS_FAILED = 5242994
    const val EVENT_COMMENT_SENT = 5242995

    const val KEY_PLAY_TYPE = "play_type"
    const val KEY_VIDEO_ID = "video_id"
}
