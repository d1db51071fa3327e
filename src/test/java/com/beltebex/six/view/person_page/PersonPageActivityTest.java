package com.beltebex.six.view.person_page;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.HotComments;
import com.beltebex.six.R;
import com.beltebex.six.ShownList;
import com.beltebex.six.TestAccount;
import com.beltebex.six.TestServer;
import com.beltebex.six.TestShelf;
import com.beltebex.six.entity.setting.EntityRequestFollowingPrivacy;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.view.article.ArticleActivity;
import com.beltebex.six.view.person_page.comment.PersonCommentFragment;
import com.beltebex.six.view.person_page.following.PersonFollowingFragment;
import com.beltebex.six.view.person_page.manga.OgMangaFragment;
import com.beltebex.six.view.person_page.publish.PersonPublishFragment;
import com.beltebex.six.view.setting.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A user's page: users/show/, and the tabs follow/open/, article/user/, book/user_books/
 * and comments/user/.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonPageActivityTest {

    private ActivityController<PersonPageActivity> controller;

    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
    }

    /** The page as the Me tab, a banner or a comment opens it. */
    private PersonPageActivity open(String userId, String userName) {
        TestServer.use();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonPageActivity.class)
                .putExtra("user_id", userId).putExtra("head_image", "").putExtra("user_name", userName).putExtra("is_vip", 0);
        controller = Robolectric.buildActivity(PersonPageActivity.class, intent).setup();
        return controller.get();
    }

    /** The texts with this id in the rows of the tab's list, once one of them is the expected text. */
    private static List<String> shown(PersonPageActivity page, Class<? extends Fragment> tab, int listId, int textId, String expected) {
        RecyclerView[] list = new RecyclerView[1];
        TestServer.waitUntil(() -> {
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                if (tab.isInstance(f) && f.getView() != null) list[0] = f.getView().findViewById(listId);
            }
            return list[0] != null && ShownList.texts(list[0], textId).contains(expected);
        });
        return ShownList.texts(list[0], textId);
    }

    private static boolean hasSettingsMenu(PersonPageActivity page) {
        return ((Toolbar) page.findViewById(R.id.toolbar)).getMenu().findItem(R.id.setting) != null;
    }

    @Test
    public void ownPageShowsTheShelfAndCommentsAndItsMenuOpensSettings() {
        TestShelf.signInFollowing("2");
        String comment = "Person page comment " + TestAccount.uniqueName();
        HotComments.postWithPicture(comment);
        CustomSharedPreferences prefs = CustomSharedPreferences.getInstance();
        PersonPageActivity page = open(prefs.getStringValue("key_user_id"), prefs.getStringValue("key_user_name"));

        assertEquals(Arrays.asList("Brass Orchard"), shown(page, PersonFollowingFragment.class, R.id.following_list, R.id.book_name, "Brass Orchard"));
        assertEquals(comment, shown(page, PersonCommentFragment.class, R.id.comment_list, R.id.comment, comment).get(0));
        assertTrue(hasSettingsMenu(page));
        shadowOf(page).clickMenuItem(R.id.setting);
        assertEquals(SettingActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anotherUsersPageShowsTheirArticlesUploadsAndDonateButton() {
        PersonPageActivity page = open("1", "InkwellStudio");

        List<String> uploads = shown(page, OgMangaFragment.class, R.id.list, R.id.book_name, "Ashen Gate");
        assertTrue(uploads.containsAll(Arrays.asList("Ashen Gate", "Brass Orchard", "Cobalt Tide")));
        assertEquals(Arrays.asList("How Ashen Gate was drawn"), shown(page, PersonPublishFragment.class, R.id.list, R.id.title, "How Ashen Gate was drawn"));
        TestServer.waitUntil(() -> page.findViewById(R.id.reward).getVisibility() == View.VISIBLE);
        assertFalse(hasSettingsMenu(page));

        Fragment articles = page.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof PersonPublishFragment).findFirst().get();
        ShownList.row(articles.requireView().findViewById(R.id.list), 0).findViewById(R.id.rootView).performClick();
        Intent article = shadowOf(page).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("1", article.getStringExtra("article_id"));
    }

    @Test
    public void aPrivateShelfIsNotShownToOthers() {
        TestShelf.signInFollowing("3");
        TestShelf.post("users/following_privacy/", new EntityRequestFollowingPrivacy("2"));
        String owner = CustomSharedPreferences.getInstance().getStringValue("key_user_id");
        TestAccount.signUp();
        PersonPageActivity page = open(owner, "owner");

        String privacy = page.getString(R.string.person_privacy);
        assertEquals(Arrays.asList(privacy), shown(page, PersonFollowingFragment.class, R.id.following_list, R.id.text1, privacy));
    }
}
