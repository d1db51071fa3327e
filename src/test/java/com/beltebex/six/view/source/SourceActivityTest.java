package com.beltebex.six.view.source;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.TestServer;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.view.launcher.ActivityLauncher;
import com.beltebex.six.view.main.ActivityMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pick the content language and source site from the config the launcher saved. */
@RunWith(RobolectricTestRunner.class)
public class SourceActivityTest {

    private ActivityController<SourceActivity> screen;

    /** Pauses the screen, so it leaves the process-wide EventBus before the next test. */
    @After
    public void close() {
        screen.pause();
    }

    private SourceActivity open(Intent intent) {
        screen = Robolectric.buildActivity(SourceActivity.class, intent).setup();
        RecyclerView list = screen.get().findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return screen.get();
    }

    /** Runs the launcher against the server and returns the intent it routes on with. */
    private static Intent launch() {
        TestServer.use();
        ActivityLauncher launcher = Robolectric.buildActivity(ActivityLauncher.class).setup().get();
        Intent[] next = new Intent[1];
        TestServer.waitUntil(() -> (next[0] = shadowOf(launcher).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Lets the screen's two-second wait run out and returns the screen it then starts. */
    private static Intent nextAfterWait(SourceActivity source) {
        Intent[] next = new Intent[1];
        TestServer.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return (next[0] = shadowOf(source).getNextStartedActivity()) != null;
        });
        return next[0];
    }

    @Test
    public void firstRunListsTheSitesAndStoresTheChoice() {
        SourceActivity source = open(launch());
        RecyclerView list = source.findViewById(R.id.recycler_view);
        // English, its two sites, Español, its site, Português, its site
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("English", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title)).getText().toString());

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent next = nextAfterWait(source);

        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
        assertTrue(source.isFinishing());
        CustomSharedPreferences prefs = CustomSharedPreferences.getInstance();
        assertEquals("SeedLibraryMirror", prefs.getStringValue("key_of_source"));
        assertEquals("en", prefs.getStringValue("language"));
        assertTrue(prefs.getBooleanValue("key_of_set_site"));
    }

    @Test
    public void laterChangeFromTheMeTabRestartsTheApp() {
        launch();
        CustomSharedPreferences.getInstance().setBooleanValue("key_of_set_site", true);
        Intent fromMeTab = new Intent().putExtra("showMenu", true);
        SourceActivity source = open(fromMeTab);
        RecyclerView list = source.findViewById(R.id.recycler_view);

        // Español's only site; the stored code of its group is "es"
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent next = nextAfterWait(source);

        assertEquals(ActivityLauncher.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
        assertEquals("es", CustomSharedPreferences.getInstance().getStringValue("language"));
        assertTrue(source.isFinishing());
    }
}
