package com.beltebex.six;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltebex.six.entity.base.BaseHttpRequestEntity;
import com.beltebex.six.entity.book.BookFollowRequestEntity;
import com.beltebex.six.entity.bookshelf.BookshelfEntity;
import com.beltebex.six.entity.bookshelf.BookshelfRequestEntity;
import com.beltebex.six.entity.bookshelf.BookshelfResponseEntity;
import com.beltebex.six.http.HttpUtils;
import com.beltebex.six.http.ServerInterface;
import com.beltebex.six.listeners.HttpResponseListener;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.view.main.ActivityMain;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * A fresh signed-in account (English content) whose shelf follows seed books, the shelf tab the
 * app opens on it, and the rows a list shows.
 */
public final class TestShelf {

    private TestShelf() {
    }

    /** Signs up a fresh account and follows the books through follow/create/, as the book page does. */
    public static void signInFollowing(String... bookIds) {
        CustomSharedPreferences.getInstance().putStringValue("language", "en");
        TestAccount.signUp();
        if (bookIds.length == 0) return;
        BookFollowRequestEntity follow = new BookFollowRequestEntity();
        follow.setBook_ids(String.join(",", bookIds));
        post("follow/create/", follow);
    }

    /** Posts a request as the presenters do and returns the answer (or the failure text). */
    public static String post(String path, BaseHttpRequestEntity body) {
        String[] answer = new String[1];
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi2(path), new Gson().toJson(body), new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                answer[0] = response;
            }

            @Override
            public void onFailure(String error) {
                answer[0] = error;
            }

            @Override
            public void noNetwork(String error) {
                answer[0] = error;
            }
        });
        TestServer.waitUntil(() -> answer[0] != null);
        return answer[0];
    }

    /** The account's whole shelf as follow/show/ answers it (every box). */
    public static List<BookshelfEntity> serverShelf() {
        BookshelfRequestEntity all = new BookshelfRequestEntity();
        all.setCheck_time("0");
        return new Gson().fromJson(post("follow/show/", all), BookshelfResponseEntity.class).getList();
    }

    /** The main screen on the shelf tab (the widget's shortcut), once the shelf has synced. */
    public static ActivityMain openShelfTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMain.class).putExtra("fromWidgetToTab", 1);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, intent).setup().get();
        TestServer.waitUntil(() -> {
            SwipeRefreshLayout refresh = main.findViewById(R.id.swipe_refresh_layout);
            return refresh != null && !refresh.isRefreshing();
        });
        shadowOf(main).clearNextStartedActivities(); // the location permission request
        return main;
    }

    /** Picks an item of the menu or list dialog shown last. */
    public static void choose(int item) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
    }

    /** Presses OK on the dialog shown last (the dialog hands the click on through the main looper). */
    public static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitUntil(() -> true);
    }
}
