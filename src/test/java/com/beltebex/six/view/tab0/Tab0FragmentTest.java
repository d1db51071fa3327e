package com.beltebex.six.view.tab0;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.beltebex.six.HotComments;
import com.beltebex.six.R;
import com.beltebex.six.ShownList;
import com.beltebex.six.TestAccount;
import com.beltebex.six.TestServer;
import com.beltebex.six.http.APIConstants;
import com.beltebex.six.view.article.ArticleActivity;
import com.beltebex.six.view.book.BookInfoActivity;
import com.beltebex.six.view.category_love.CategoryLoveBookListActivity;
import com.beltebex.six.view.feedback.FeedbackActivity;
import com.beltebex.six.view.for_you.ForYouBookListActivity;
import com.beltebex.six.view.hot_comment_list.HotCommentListActivity;
import com.beltebex.six.view.image.ImageDetailActivity;
import com.beltebex.six.view.login.ActivityLogin;
import com.beltebex.six.view.main.ActivityMain;
import com.beltebex.six.view.og_book_list.OgBookListActivity;
import com.beltebex.six.view.person_page.PersonPageActivity;
import com.beltebex.six.view.person_page.manga.OgMangaFragment;
import com.beltebex.six.view.person_page.publish.PersonPublishFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab, and the publish and donate hand-offs on it and on the person pages it opens. */
@RunWith(RobolectricTestRunner.class)
public class Tab0FragmentTest {

    private ActivityMain main;
    private View home;

    /** Opens the main screen, which starts on the home tab, and waits for its sections. */
    private RecyclerView openHome() {
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        home = main.getSupportFragmentManager().findFragmentByTag("Tab0Fragment").getView();
        RecyclerView comments = home.findViewById(R.id.comment_recycler_view);
        TestServer.waitUntil(() -> comments.getAdapter().getItemCount() > 0);
        return comments;
    }

    private int count(int listId) {
        return ((RecyclerView) home.findViewById(listId)).getAdapter().getItemCount();
    }

    private Intent tap(View view) {
        view.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private Intent tap(int id) {
        return tap(home.findViewById(id));
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** The row of the comment with this text (comment rows come first, each with its text). */
    private static View rowOf(RecyclerView comments, String content) {
        return ShownList.row(comments, ShownList.texts(comments, R.id.comment).indexOf(content));
    }

    private static String likesShown(RecyclerView comments, String content) {
        return ((TextView) rowOf(comments, content).findViewById(R.id.like_num)).getText().toString();
    }

    @Test
    public void sectionsFillAndEachTapOpensItsScreen() {
        TestServer.use();
        RecyclerView comments = openHome();
        assertEquals(2, count(R.id.og_book_recycler_view));
        assertEquals(4, count(R.id.hot_update_recycler_view));
        assertEquals(4, count(R.id.category_recycler_view));
        assertEquals(4, count(R.id.for_you_recycler_view));
        assertTrue(((TextView) home.findViewById(R.id.hot_update_book_name)).getText().toString().matches(".+\\(.+\\)"));

        for (int tiles : new int[]{R.id.og_book_recycler_view, R.id.hot_update_recycler_view, R.id.category_recycler_view, R.id.for_you_recycler_view}) {
            Intent book = tap(ShownList.row(home.findViewById(tiles), 0).findViewById(R.id.root_view));
            assertOpens(BookInfoActivity.class, book);
            assertTrue(book.getStringExtra("book_id").matches("[1-4]"));
        }

        // The seed's banners are of type 2, 1, 3 and 0.
        ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        Intent[] banners = new Intent[pager.getAdapter().getCount()];
        for (int i = 0; i < banners.length; i++) {
            banners[i] = tap((View) pager.getAdapter().instantiateItem(pager, i));
        }
        assertOpens(BookInfoActivity.class, banners[0]);
        assertEquals("1", banners[0].getStringExtra("book_id"));
        assertOpens(ArticleActivity.class, banners[1]);
        assertEquals("1", banners[1].getStringExtra("article_id"));
        assertOpens(PersonPageActivity.class, banners[2]);
        assertEquals("1", banners[2].getStringExtra("user_id"));
        assertEquals(Uri.parse("https://www.site-one.example"), banners[3].getData());

        assertOpens(OgBookListActivity.class, tap(R.id.more_og_book));
        assertOpens(ActivityLogin.class, tap(R.id.category_set));
        assertOpens(CategoryLoveBookListActivity.class, tap(R.id.more_category));
        assertOpens(ForYouBookListActivity.class, tap(R.id.more_for_you_book));
        assertOpens(HotCommentListActivity.class, tap(R.id.more_comment));
        assertOpens(ActivityLogin.class, tap(R.id.upload_og));

        View row = ShownList.row(comments, 0);
        Intent commented = tap(row.findViewById(R.id.book_name));
        assertOpens(BookInfoActivity.class, commented);
        assertEquals("comment", commented.getStringExtra("from"));
        assertOpens(PersonPageActivity.class, tap(row.findViewById(R.id.user_name)));
    }

    @Test
    public void likeAndUnlikeChangeTheCountAndPictureAndReportOpenTheirScreens() {
        TestAccount.signUp();
        String content = "Picture comment " + TestAccount.uniqueName();
        String cmtId = HotComments.postWithPicture(content);
        RecyclerView comments = openHome();
        assertEquals("0", likesShown(comments, content));
        rowOf(comments, content).findViewById(R.id.like_root).performClick();
        assertEquals("1", likesShown(comments, content));
        TestServer.waitUntil(() -> HotComments.likes(cmtId) == 1);
        rowOf(comments, content).findViewById(R.id.like_root).performClick();
        assertEquals("0", likesShown(comments, content));
        TestServer.waitUntil(() -> HotComments.likes(cmtId) == 0);

        View row = rowOf(comments, content);
        Intent image = tap(row.findViewById(R.id.comment_image));
        assertOpens(ImageDetailActivity.class, image);
        assertNotNull(image.getSerializableExtra("imageInfo"));
        Intent report = tap(row.findViewById(R.id.ivFeedback));
        assertOpens(FeedbackActivity.class, report);
        assertEquals(21, report.getIntExtra("style", 0));
        assertEquals(cmtId, report.getStringExtra("cmt_id"));
    }

    @Test
    public void likingWhileSignedOutGoesToLogin() {
        TestServer.use();
        RecyclerView comments = openHome();
        String before = ((TextView) ShownList.row(comments, 0).findViewById(R.id.like_num)).getText().toString();
        assertOpens(ActivityLogin.class, tap(ShownList.row(comments, 0).findViewById(R.id.like_root)));
        assertEquals(before, ((TextView) ShownList.row(comments, 0).findViewById(R.id.like_num)).getText().toString());
    }

    @Test
    public void commentsPageOnAndAPagePastTheLastAddsNoRows() {
        TestServer.use();
        RecyclerView comments = openHome();
        int total = HotComments.all().size();
        assertEquals(Math.min(total, 20) + 1, comments.getAdapter().getItemCount());
        int[] changes = {0};
        comments.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        ShownList.row(comments, 0);
        ShownList.drag(comments);
        TestServer.waitUntil(() -> changes[0] > 0);
        assertEquals(Math.min(total, 40) + 1, comments.getAdapter().getItemCount());
    }

    @Test
    public void serverUnreachableShowsTheRetryBarAndRetryLoads() {
        String server = TestServer.use();
        TestAccount.prefs().put(APIConstants.KEY_OF_SERVER_URL, "http://127.0.0.1:9/");
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        View decor = main.getWindow().getDecorView();
        TestServer.waitUntil(() -> decor.findViewById(com.google.android.material.R.id.snackbar_action) != null);
        assertEquals(main.getString(R.string.no_network_place_holder_msg_2),
                ((TextView) decor.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());

        TestAccount.prefs().put(APIConstants.KEY_OF_SERVER_URL, server);
        decor.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        RecyclerView og = main.findViewById(R.id.og_book_recycler_view);
        TestServer.waitUntil(() -> og.getAdapter().getItemCount() == 2);
    }

    /** The browser intent opens the auto-login page as the signed-in user, going on to redirect. */
    private static void assertSignedInHandOff(String redirect, Intent web) {
        Uri url = web.getData();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("/login/auto.html", url.getPath());
        assertEquals(TestAccount.prefs().getString("key_user_id"), url.getQueryParameter("uid"));
        assertEquals(TestAccount.prefs().getString("key_token"), url.getQueryParameter("code"));
        assertEquals(redirect, url.getQueryParameter("redirect"));
    }

    private static Intent tapEmptyRow(PersonPageActivity page, Class<? extends Fragment> tab, int text) {
        RecyclerView list = page.getSupportFragmentManager().getFragments().stream()
                .filter(tab::isInstance).findFirst().get().requireView().findViewById(R.id.list);
        String empty = page.getString(text);
        TestServer.waitUntil(() -> ShownList.texts(list, R.id.text1).contains(empty));
        ShownList.row(list, 0).findViewById(R.id.text1).performClick();
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void publishAndDonateOpenTheBrowserSignedInAsTheUser() {
        TestAccount.signUp();
        String content = "Publisher " + TestAccount.uniqueName();
        HotComments.postWithPicture(content);
        RecyclerView comments = openHome();
        assertSignedInHandOff("https://www.readerhost.example/create_manga/", tap(R.id.upload_og));

        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        Intent studio = tap((View) banner.getAdapter().instantiateItem(banner, 2));
        PersonPageActivity other = Robolectric.buildActivity(PersonPageActivity.class, studio).setup().get();
        other.findViewById(R.id.reward).performClick();
        assertSignedInHandOff("https://www.mangaportal.example/donate/person/uid-1.html", shadowOf(other).getNextStartedActivity());

        Intent me = tap(rowOf(comments, content).findViewById(R.id.user_name));
        PersonPageActivity own = Robolectric.buildActivity(PersonPageActivity.class, me).setup().get();
        TabLayout tabs = own.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        own.findViewById(R.id.publish).performClick();
        assertSignedInHandOff("https://www.mangaportal.example/account/publish.html", shadowOf(own).getNextStartedActivity());
        tabs.getTabAt(2).select();
        own.findViewById(R.id.publish).performClick();
        assertSignedInHandOff("https://www.mangaportal.example/create_manga/", shadowOf(own).getNextStartedActivity());
        assertSignedInHandOff("https://www.publisher.example/account/publish.html",
                tapEmptyRow(own, PersonPublishFragment.class, R.string.person_no_article));
        assertSignedInHandOff("https://www.manga-site.example/create_manga/",
                tapEmptyRow(own, OgMangaFragment.class, R.string.person_no_og_books));
    }
}
