// Part of the stand-in for the app's own server (see StubServer): the comments on videos and live
// channels, read from data.json ("comments") and kept in memory, where posted comments are added.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Comments are kept per show: play_type 1 with the id of a video or of one of its episodes (both
 * name the video), play_type 4 with the id of a live channel. Lists are newest first.
 */
final class CommentStore {

    /** One comment as in data.json; created_at is "yyyy-MM-dd HH:mm:ss". */
    static final class Comment {
        int id;
        int play_type;
        int video_id;
        String nickname;
        String content;
        String created_at;
    }

    static final int MAX_LENGTH = 200;
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Gson GSON = new Gson();

    private static final Map<String, List<Comment>> byShow = new HashMap<>();
    private static int lastId;

    private CommentStore() {
    }

    /** Files the data's comments under their shows, newest first; each must name a known show. */
    static synchronized void index(StubServer.Catalogue c) {
        byShow.clear();
        lastId = 0;
        List<Comment> comments = c.comments != null ? new ArrayList<>(c.comments) : new ArrayList<>();
        comments.sort((a, b) -> b.created_at.compareTo(a.created_at));
        for (Comment comment : comments) {
            String key = showKey(c, comment.play_type, comment.video_id);
            if (key == null) {
                throw new IllegalStateException("StubServer: comment " + comment.id + " names unknown video "
                    + comment.play_type + "/" + comment.video_id);
            }
            byShow.computeIfAbsent(key, k -> new ArrayList<>()).add(comment);
            lastId = Math.max(lastId, comment.id);
        }
    }

    /** The show a (play_type, video_id) pair names, as a key, or null. */
    private static String showKey(StubServer.Catalogue c, int playType, int videoId) {
        if (playType == 4) {
            return c.channelsById.containsKey(videoId) ? "4:" + videoId : null;
        }
        if (playType != 1) {
            return null;
        }
        if (c.videosById.containsKey(videoId)) {
            return "1:" + videoId;
        }
        for (StubServer.Video video : c.videos) {
            for (StubServer.Episode episode : video.episodes) {
                if (episode.id == videoId) {
                    return "1:" + video.id;
                }
            }
        }
        return null;
    }

    private static String requiredShow(Map<String, String> query) {
        int playType = StubServer.requiredInt(query, "play_type");
        int videoId = StubServer.requiredInt(query, "video_id");
        String key = showKey(StubServer.data(), playType, videoId);
        if (key == null) {
            throw new StubServer.ApiError(StubServer.ERR_NOT_FOUND, "视频不存在: " + playType + "/" + videoId);
        }
        return key;
    }

    /** GET /cms/v1.0/comments?play_type=T&video_id=V&page=P&limit=L -> RspComments (page P from 0). */
    static synchronized JsonObject list(Map<String, String> query) {
        String key = requiredShow(query);
        int page = Math.max(0, StubServer.optionalInt(query, "page", 0));
        int limit = StubServer.optionalInt(query, "limit", 10);
        if (limit <= 0) {
            throw new StubServer.ApiError(StubServer.ERR_BAD_PARAM, "参数 limit 应大于 0: " + limit);
        }
        List<Comment> all = byShow.getOrDefault(key, new ArrayList<>());
        int from = (int) Math.min((long) page * limit, all.size());
        int to = Math.min(from + limit, all.size());
        JsonArray list = new JsonArray();
        for (Comment comment : all.subList(from, to)) {
            list.add(GSON.toJsonTree(comment));
        }
        JsonObject reply = StubServer.success(list);
        reply.addProperty("err_msg", "");
        reply.addProperty("has_more", to < all.size());
        return reply;
    }

    /** POST /cms/v1.0/comments play_type, video_id, content[, nickname] -> RspPostComment. */
    static synchronized JsonObject post(Map<String, String> query) {
        String key = requiredShow(query);
        String content = query.getOrDefault("content", "").trim();
        if (content.isEmpty()) {
            throw new StubServer.ApiError(StubServer.ERR_BAD_PARAM, "缺少参数 content");
        }
        if (content.length() > MAX_LENGTH) {
            throw new StubServer.ApiError(StubServer.ERR_BAD_PARAM, "评论不能超过 " + MAX_LENGTH + " 字");
        }
        Comment comment = new Comment();
        comment.id = ++lastId;
        comment.play_type = StubServer.requiredInt(query, "play_type");
        comment.video_id = StubServer.requiredInt(query, "video_id");
        String nickname = query.getOrDefault("nickname", "").trim();
        comment.nickname = nickname.isEmpty() ? "游客" : nickname;
        comment.content = content;
        comment.created_at = LocalDateTime.now().format(DATE_TIME);
        byShow.computeIfAbsent(key, k -> new ArrayList<>()).add(0, comment);
        return StubServer.success(GSON.toJsonTree(comment));
    }
}
