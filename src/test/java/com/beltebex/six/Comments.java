package com.beltebex.six;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Comments on books, chapters and articles written, liked and read by the test as a second client,
 * for the signed-in user: the forms and bodies the app's presenters send.
 */
public final class Comments {

    private Comments() {
    }

    private static String token() {
        return TestAccount.prefs().getString("key_token");
    }

    /** Posts to "<prefix>/create/" (e.g. "comment_article") on the target named by field; returns the new cmt_id. */
    public static String post(String prefix, String field, String target, String content, String replyId) {
        JsonObject answer = TestServer.post(prefix + "/create/", new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", token()).addFormDataPart(field, target)
                .addFormDataPart("content", content).addFormDataPart("reply_id", replyId == null ? "" : replyId).build());
        return answer.getAsJsonObject("info").get("cmt_id").getAsString();
    }

    /** Sends a JSON body with the token and the given fields (name, value, ...) and returns the answer. */
    public static JsonObject send(String path, String... fields) {
        JsonObject body = new JsonObject();
        body.addProperty("token", token());
        for (int i = 0; i < fields.length; i += 2) body.addProperty(fields[i], fields[i + 1]);
        return TestServer.post(path, RequestBody.create(MediaType.parse("application/json"), body.toString()));
    }

    /** The article's top-level comments, newest first, as comment_article/first_show/ answers them. */
    public static JsonObject ofArticle(String articleId) {
        return send("comment_article/first_show/", "article_id", articleId, "order", "time", "page_size", "100", "sub_num", "4", "user_num", "4");
    }

    /** The comment with this id among the article's comments, or null. */
    public static JsonObject inArticle(String articleId, String cmtId) {
        for (JsonElement c : ofArticle(articleId).getAsJsonArray("list")) {
            if (cmtId.equals(c.getAsJsonObject().get("cmt_id").getAsString())) return c.getAsJsonObject();
        }
        return null;
    }
}
