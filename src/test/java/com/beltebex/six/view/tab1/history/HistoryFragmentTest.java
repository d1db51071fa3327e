package com.beltebex.six.view.tab1.history;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltebex.six.R;
import com.beltebex.six.ShownList;
import com.beltebex.six.TestServer;
import com.beltebex.six.TestShelf;
import com.beltebex.six.entity.history.HistoryEntity;
import com.beltebex.six.entity.history.HistoryRequestEntity;
import com.beltebex.six.entity.history.HistoryResponseEntity;
import com.beltebex.six.entity.login.SyncHistoryRequestEntity;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.utils.DBUtils;
import com.beltebex.six.view.content.zoomable.ActivityRead;
import com.beltebex.six.view.main.ActivityMain;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The history page of the shelf tab. */
@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {

    private static RecyclerView openHistory(ActivityMain main) {
        TestServer.waitUntil(() -> !((SwipeRefreshLayout) main.findViewById(R.id.swipeRefresh)).isRefreshing());
        return main.findViewById(R.id.history_list);
    }

    private static List<String> names(RecyclerView list) {
        return ShownList.texts(list, R.id.book_name);
    }

    private static void clearAll(RecyclerView list) {
        ShownList.row(list, 0).performLongClick();
        TestShelf.choose(1);
        TestShelf.confirm();
    }

    private static HistoryResponseEntity serverHistory() {
        HistoryRequestEntity page = new HistoryRequestEntity();
        page.setPage(1);
        page.setPage_size(20);
        return new Gson().fromJson(TestShelf.post("history/show/", page), HistoryResponseEntity.class);
    }

    @Test
    public void signedInItListsTheServerHistoryReopensTheReaderAndDeletesAndClears() {
        TestShelf.signInFollowing();
        TestShelf.post("history/create/", new SyncHistoryRequestEntity("401,101"));
        ActivityMain main = TestShelf.openShelfTab();
        RecyclerView list = openHistory(main);
        assertEquals(Arrays.asList("Dune Letters", "Ashen Gate"), names(list));

        ShownList.row(list, 0).performClick();
        Intent read = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityRead.class.getName(), read.getComponent().getClassName());
        assertEquals("4", read.getStringExtra("book_id"));
        assertEquals("401", read.getStringExtra("chapter_id"));
        assertEquals("Dune Letters", read.getStringExtra("book_name"));
        assertEquals("1", read.getStringExtra("copy_limit"));

        ShownList.row(list, 0).performLongClick();
        TestShelf.choose(0);
        TestServer.waitUntil(() -> names(list).size() == 1);
        assertEquals("101", serverHistory().getList().get(0).getChapter_id());

        clearAll(list);
        TestServer.waitUntil(() -> names(list).isEmpty());
        assertEquals(Arrays.asList("No reading history"), ShownList.texts(list, R.id.text1));
        assertEquals(0, serverHistory().getList().size());
    }

    private static HistoryEntity read(String bookId, String name, String time) {
        HistoryEntity history = new HistoryEntity();
        history.setId(bookId);
        history.setBook_id(bookId);
        history.setName(name);
        history.setCover("http://127.0.0.1/c" + bookId + ".png");
        history.setAdd_time(time);
        history.setLang("en");
        return history;
    }

    @Test
    public void signedOutItShowsAndEditsTheLocalHistory() {
        TestServer.use();
        CustomSharedPreferences.getInstance().putStringValue("language", "en");
        DBUtils.getInstance().saveReadHistory(read("1", "Ashen Gate", "2024-05-01 10:00:00"));
        DBUtils.getInstance().saveReadHistory(read("2", "Brass Orchard", "2024-05-02 10:00:00"));
        RecyclerView list = openHistory(TestShelf.openShelfTab());
        assertEquals(Arrays.asList("Brass Orchard", "Ashen Gate"), names(list));

        ShownList.row(list, 0).performLongClick();
        TestShelf.choose(0);
        assertEquals(Arrays.asList("Ashen Gate"), names(list));
        clearAll(list);
        assertEquals(0, DBUtils.getInstance().getReadHistory().size());
        assertEquals(Arrays.asList("No reading history"), ShownList.texts(list, R.id.text1));
    }

    @Test
    public void reviewModeLeavesOnlyTheBookshelfPage() {
        TestServer.use();
        CustomSharedPreferences.getInstance().setBooleanValue("key_of_check_result", true);
        ActivityMain main = TestShelf.openShelfTab();
        assertEquals(1, ((TabLayout) main.findViewById(R.id.tab_layout_1)).getTabCount());
        assertNull(main.findViewById(R.id.history_list));
        assertNull(main.findViewById(R.id.download_list));
    }
}
