package com.beltebex.six.view.category_set;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.ShownList;
import com.beltebex.six.TestAccount;
import com.beltebex.six.TestServer;
import com.beltebex.six.http.APIConstants;
import com.beltebex.six.view.main.ActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Choosing favourite genres: category/setting/, category/update_setting/, and the home section after it. */
@RunWith(RobolectricTestRunner.class)
public class CategorySetActivityTest {

    @Test
    public void savedGenresAreWhatTheHomeSectionShows() {
        TestAccount.signUp();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        RecyclerView homeSection = main.findViewById(R.id.category_recycler_view);
        TestServer.waitUntil(() -> homeSection.getAdapter().getItemCount() == 4);

        main.findViewById(R.id.category_set).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        CategorySetActivity screen = Robolectric.buildActivity(CategorySetActivity.class, opened).setup().get();
        RecyclerView rows = screen.findViewById(R.id.list);
        TestServer.waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        RecyclerView genres = ShownList.row(rows, 1).findViewById(R.id.border_recycler);
        assertEquals(Arrays.asList("Action", "Fantasy", "Drama", "Sci-fi", "Romance"), ShownList.texts(genres, R.id.genre));

        ShownList.row(genres, 2).findViewById(R.id.item_root).performClick();
        assertNotNull(ShownList.row(genres, 2).findViewById(R.id.genre).getBackground());
        shadowOf(screen).clickMenuItem(R.id.menu_save);
        TestServer.waitUntil(screen::isFinishing);

        // Drama holds Brass Orchard and Dune Letters; the section lists them most viewed first.
        TestServer.waitUntil(() -> homeSection.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Brass Orchard", "Dune Letters"), ShownList.texts(homeSection, R.id.book_name));
    }

    @Test
    public void serverUnreachableShowsTheReloadRowAndItsButtonLoadsTheGenres() {
        TestAccount.signUp();
        String server = TestServer.use();
        TestAccount.prefs().put(APIConstants.KEY_OF_SERVER_URL, "http://127.0.0.1:9/");
        CategorySetActivity screen = Robolectric.buildActivity(CategorySetActivity.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.list);
        String noNetwork = screen.getString(R.string.no_network_place_holder_msg);
        TestServer.waitUntil(() -> ShownList.texts(rows, R.id.text1).equals(Arrays.asList(noNetwork)));

        TestAccount.prefs().put(APIConstants.KEY_OF_SERVER_URL, server);
        ShownList.row(rows, 0).findViewById(R.id.no_data_button).performClick();
        TestServer.waitUntil(() -> rows.getAdapter().getItemCount() == 2);
    }
}
