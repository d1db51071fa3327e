package com.beltebex.six;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** The server's hot book comments, read and written by the test as a second client. */
public final class HotComments {

    private HotComments() {
    }

    /** All of them, ranked as comments/hot/ ranks them, seen by the signed-in user. */
    public static JsonArray all() {
        return Comments.send("comments/hot/", "page", "1", "page_size", "1000").getAsJsonArray("list");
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
        RequestBody form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", TestAccount.prefs().getString("key_token"))
                .addFormDataPart("book_id", "2")
                .addFormDataPart("content", content)
                .addFormDataPart("cmt_pic", "cmt_pic.jpg", RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3}))
                .build();
        return TestServer.post("comments/create/", form).getAsJsonObject("info").get("cmt_id").getAsString();
    }
}
