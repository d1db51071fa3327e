package com.beltebex.six;

import com.beltebex.six.entity.article.EntityRequestComment;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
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

/** The server's hot book comments, read and written by the test as a second client. */
public final class HotComments {

    private HotComments() {
    }

    private static JsonObject call(String path, RequestBody body) {
        Request request = new Request.Builder().url(TestServer.use() + path).post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** All of them, ranked as comments/hot/ ranks them, seen by the signed-in user. */
    public static JsonArray all() {
        return call("comments/hot/", RequestBody.create(MediaType.parse("application/json"),
                new Gson().toJson(new EntityRequestComment(1, 1000, 0)))).getAsJsonArray("list");
    }

    public static int likes(String cmtId) {
        for (JsonElement c : all()) {
            if (cmtId.equals(c.getAsJsonObject().get("cmt_id").getAsString())) {
                return c.getAsJsonObject().get("like_num").getAsInt();
            }
        }
        throw new AssertionError("no comment " + cmtId);
    }

    /** Posts a comment with a picture on book 2 as the signed-in user; returns its id. */
    public static String postWithPicture(String content) {
        call("comments/create/", new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", TestAccount.prefs().getString("key_token"))
                .addFormDataPart("book_id", "2")
                .addFormDataPart("content", content)
                .addFormDataPart("cmt_pic", "cmt_pic.jpg", RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3}))
                .build());
        for (JsonElement c : all()) {
            if (content.equals(c.getAsJsonObject().get("content").getAsString())) {
                return c.getAsJsonObject().get("cmt_id").getAsString();
            }
        }
        throw new AssertionError("comment not posted");
    }
}
