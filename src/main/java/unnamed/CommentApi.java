package unnamed;

import com.quavabex.service.response.RspComments;
import com.quavabex.service.response.RspPostComment;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Comments of a video or a live channel (play_type, video_id).
 */
public interface CommentApi {

    /** A page of comments: page (from 0) and limit. */
    @GET("/cms/v1.0/comments")
    Observable<RspComments> getComments(@QueryMap Map<String, Object> map);

    /** Posts content as a new comment. */
    @FormUrlEncoded
    @POST("/cms/v1.0/comments")
    Observable<RspPostComment> postComment(@FieldMap Map<String, Object> map);
}
