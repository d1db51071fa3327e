package com.beltebex.six.view.desktop_widget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.beltebex.six.R;
import com.beltebex.six.TestServer;
import com.beltebex.six.TestShelf;
import com.beltebex.six.view.book.BookInfoActivity;
import com.beltebex.six.view.main.ActivityMain;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home-screen widget; the test plays the launcher's part through the app-widget manager. */
@RunWith(RobolectricTestRunner.class)
public class DesktopAppWidgetProviderTest {

    private static List<String> names(View widget) {
        return Arrays.asList(((TextView) widget.findViewById(R.id.book_1_name)).getText().toString(),
                ((TextView) widget.findViewById(R.id.book_2_name)).getText().toString(),
                ((TextView) widget.findViewById(R.id.book_3_name)).getText().toString());
    }

    private static Intent tap(View widget, int id) {
        widget.findViewById(id).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void showsTheFirstShelfBooksInTheShelfSortAndFollowsTheAppsBroadcast() {
        TestShelf.signInFollowing("4", "3", "1", "2");
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager launcher = shadowOf(AppWidgetManager.getInstance(app));
        new DesktopAppWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        int id = launcher.createWidget(DesktopAppWidgetProvider.class, R.layout.app_widget_layout);

        ActivityMain main = TestShelf.openShelfTab();
        TestServer.waitUntil(() -> names(launcher.getViewFor(id)).get(0).equals("Ashen Gate"));
        assertEquals(Arrays.asList("Ashen Gate", "Brass Orchard", "Cobalt Tide"), names(launcher.getViewFor(id)));

        ((TabLayout) main.findViewById(R.id.tab_layout_1)).getTabAt(0).select();
        TestShelf.choose(2);
        TestServer.waitUntil(() -> names(launcher.getViewFor(id)).get(1).equals("Cobalt Tide"));
        assertEquals(Arrays.asList("Ashen Gate", "Cobalt Tide", "Brass Orchard"), names(launcher.getViewFor(id)));

        Intent book = tap(launcher.getViewFor(id), R.id.book_2_root);
        assertEquals(BookInfoActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("3", book.getStringExtra("book_id"));
        Intent discover = tap(launcher.getViewFor(id), R.id.ivDiscovery);
        assertEquals(ActivityMain.class.getName(), discover.getComponent().getClassName());
        assertEquals(2, discover.getIntExtra("fromWidgetToTab", 0));
    }
}
