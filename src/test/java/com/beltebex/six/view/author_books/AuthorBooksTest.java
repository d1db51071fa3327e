package com.beltebex.six.view.author_books;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.ShownList;
import com.beltebex.six.TestServer;
import com.beltebex.six.entity.author_books.AuthorBookListEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * An author's books (book/author_books/): the presenter and adapter no screen hosts, working when
 * started; the test is their host.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthorBooksTest implements AuthorBooksTaskContract.ViewInterface, AdapterAuthorBooks.AuthorBooksClickListener {

    private AuthorBooksTaskContract.PresenterInterface presenter;
    private final ArrayList<Object> rows = new ArrayList<>();
    private String opened;

    @Override
    public void setPresenter(AuthorBooksTaskContract.PresenterInterface presenter) {
        this.presenter = presenter;
    }

    @Override
    public void resultOfGetBooks(AuthorBookListEntity entity, String msg, boolean noNetwork) {
        rows.addAll(entity.getBook_list());
    }

    @Override
    public void onBookClickListener(String bookId) {
        opened = bookId;
    }

    @Override
    public void onReloadClickListener() {
    }

    @Test
    public void anAuthorsBooksListAndOpen() {
        TestServer.use();
        new AuthorBooksTaskPresenter(this);
        presenter.getBooks("R. Calder");
        TestServer.waitUntil(() -> !rows.isEmpty());

        Context app = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        list.setAdapter(new AdapterAuthorBooks(rows, this));
        assertEquals(Arrays.asList("Cobalt Tide", "Ashen Gate"), ShownList.texts(list, R.id.book_name));
        ShownList.row(list, 0).findViewById(R.id.root_view).performClick();
        assertEquals("3", opened);
    }
}
