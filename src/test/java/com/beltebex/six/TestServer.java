package com.beltebex.six;

import android.app.Application;
import android.os.Looper;

import com.beltebex.six.http.APIConstants;
import com.beltebex.six.http.ServerInterface;
import com.beltebex.six.network.ApiClient;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.google.android.gms.common.wrappers.Wrappers;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import androidx.core.content.FileProvider;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The replacement server, started once for the test JVM on a free loopback port, and the app's
 * server setting pointed at it, as a user of the setting would.
 */
public final class TestServer {

    private static StubServer server;
    private static Application app;

    private TestServer() {
    }

    /**
     * Starts the server if needed, points the setting at it and rebuilds the Retrofit client on it.
     * The first call of a test also forgets what earlier tests left in static fields.
     */
    public static synchronized String use() {
        if (app != RuntimeEnvironment.getApplication()) {
            app = RuntimeEnvironment.getApplication();
            forgetEarlierTests();
        }
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        CustomSharedPreferences.getInstance().putStringValue(APIConstants.KEY_OF_SERVER_URL, server.baseUrl());
        ApiClient.getInstance().init();
        return server.baseUrl();
    }

    /**
     * Clears, as a new process would, the share FileProvider's cached folders (every Robolectric
     * test has folders of its own) and the default EventBus with the screens earlier tests left
     * registered, and Play services' package manager of an earlier test's app with the manifest
     * meta-data they read through it (gone with that app, it reads as no meta-data at all).
     */
    private static void forgetEarlierTests() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            setStatics(Wrappers.class, Wrappers.class, new Wrappers());
            // Play services' meta-data reader (its name as play-services-basement 17 ships it): its
            // one flag says the meta-data was read.
            setStatics(Class.forName("com.google.android.gms.common.internal.zzp"), boolean.class, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets each static field of the owner that has this type (their names are obfuscated). */
    private static void setStatics(Class<?> owner, Class<?> type, Object value) throws IllegalAccessException {
        for (Field field : owner.getDeclaredFields()) {
            if (field.getType() == type) {
                field.setAccessible(true);
                field.set(null, value);
            }
        }
    }

    /** Posts a body to a server path as a second client, off the app's screens, and returns the answer. */
    public static JsonObject post(String path, RequestBody body) {
        Request request = new Request.Builder().url(ServerInterface.getServerApi2(path)).post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the paused main looper until the condition holds; fails after ten seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met in 10 s");
            }
            Thread.yield();
        }
    }
}
