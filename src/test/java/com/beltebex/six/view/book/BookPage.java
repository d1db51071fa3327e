package com.beltebex.six.view.book;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.TestServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The book page and the screens it leads to, started as the app starts them; close() ends them
 * after a test, so they leave the process-wide EventBus.
 */
public final class BookPage {

    private static final List<ActivityController<?>> STARTED = new ArrayList<>();
    private static final List<ActivityController<?>> COVERED = new ArrayList<>();

    private BookPage() {
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        STARTED.add(controller);
        return controller.get();
    }

    /** The book page as a book tap opens it, once its load has answered. */
    public static BookInfoActivity open(String bookId) {
        TestServer.use();
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), BookInfoActivity.class).putExtra("book_id", bookId);
        BookInfoActivity page = start(BookInfoActivity.class, tap);
        TestServer.waitUntil(() -> page.findViewById(R.id.book_root).getVisibility() == View.VISIBLE
                || page.findViewById(R.id.reload).getVisibility() == View.VISIBLE);
        return page;
    }

    /** The list of the page's tab with this list id, once it shows more than its placeholder. */
    public static RecyclerView list(Activity page, int listId) {
        RecyclerView list = page.findViewById(listId);
        TestServer.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        return list;
    }

    /** The screen the given one started last, checked to be of the given type. */
    public static Intent next(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Pauses and stops a started screen, as another one opening over it does. */
    public static void cover(Activity screen) {
        for (ActivityController<?> controller : STARTED) {
            if (controller.get() == screen) COVERED.add(controller.pause().stop());
        }
        STARTED.removeAll(COVERED);
    }

    public static void close() {
        for (ActivityController<?> controller : STARTED) controller.pause().stop().destroy();
        for (ActivityController<?> controller : COVERED) controller.destroy();
        STARTED.clear();
        COVERED.clear();
    }
}
