package com.beltebex.six;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Comments on books, chapters and articles written, liked and read by the test as a second client,
 * for the signed-in user: the forms and bodies the app's presenters send.
 */
public final class Comments {

    private Comments() {
    }

    private static JsonObject call(String path, RequestBody body) {
        Request request = new Request.Builder().url(TestServer.use() + path).post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String token() {
        return TestAccount.prefs().getString("key_token");
    }

    /** Posts to "<prefix>/create/" (e.g. "comment_article") on the target named by field; returns the new cmt_id. */
    public static String post(String prefix, String field, String target, String content, String replyId) {
        JsonObject answer = call(prefix + "/create/", new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", token()).addFormDataPart(field, target)
                .addFormDataPart("content", content).addFormDataPart("reply_id", replyId == null ? "" : replyId).build());
        return answer.getAsJsonObject("info").get("cmt_id").getAsString();
    }

    /** Sends a JSON body with the token and the given fields (name, value, ...) and returns the answer. */
    public static JsonObject send(String path, String... fields) {
        JsonObject body = new JsonObject();
        body.addProperty("token", token());
        for (int i = 0; i < fields.length; i += 2) body.addProperty(fields[i], fields[i + 1]);
        return call(path, RequestBody.create(MediaType.parse("application/json"), body.toString()));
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
