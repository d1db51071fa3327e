package com.beltebex.six;

import android.content.Context;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;
import com.beltebex.six.utils.kotlin.CaiDaoSharedPreferences;
import com.beltebex.six.view.login.IC;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertNotEquals;

/**
 * The config and a fresh signed-in email account for a test, made through the app's own presenters:
 * the launcher's config fetch, registration, then the email sign-in (which also keeps md_p).
 */
public final class TestAccount {

    public static final String PASSWORD = "secret1";

    private TestAccount() {
    }

    public static CaiDaoSharedPreferences prefs() {
        return CaiDaoSharedPreferences.Companion.get(RuntimeEnvironment.getApplication());
    }

    /** Fetches public/config/ as the launcher does (user name limits among the rest). */
    public static void loadConfig() {
        TestServer.use();
        new com.beltebex.six.view.launcher.IP(RuntimeEnvironment.getApplication(), null).getPublicConfig();
        TestServer.waitUntil(() -> prefs().getInt("user_name_length_max") > 0);
    }

    /** A user name no other test has taken. */
    public static String uniqueName() {
        return "u" + Long.toString(System.nanoTime(), 36);
    }

    /** Registers a new email account, signs it in and returns its email. */
    public static String signUp() {
        loadConfig();
        Context app = RuntimeEnvironment.getApplication();
        String name = uniqueName();
        new com.beltebex.six.view.register.IP(app, null).doRegister(name + "@test.example", name, PASSWORD, PASSWORD);
        TestServer.waitUntil(() -> name.equals(prefs().getString("key_user_name")));
        String registered = prefs().getString("key_token");
        // The sign-in screen's part: it is done once the history sync after the sign-in ends (which
        // also refreshes the shelf), or on an error.
        boolean[] done = new boolean[1];
        new com.beltebex.six.view.login.IP(app, new IC.IV() {
            @Override
            public void resultOfSyncHistory() {
                done[0] = true;
            }

            @Override
            public void modifyUserName() {
            }

            @Override
            public void showWait(boolean show) {
            }

            @Override
            public void showError(String errorMessage) {
                done[0] = true;
            }

            @Override
            public void setPresenter(IC.IP presenter) {
            }
        }).loginEmail(name + "@test.example", PASSWORD);
        TestServer.waitUntil(() -> done[0]);
        assertNotEquals(registered, prefs().getString("key_token"));
        return name + "@test.example";
    }

    /** What the server now answers to a request the app would send signed in (e.g. "users/detail/"). */
    public static JsonObject ask(String path) {
        return TestServer.post(path, RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(new BaseHttpRequestEntity())));
    }
}
