package com.beltebex.six.view.book;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.beltebex.six.R;
import com.beltebex.six.base.BaseActivity;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.book.BookInfoResponseEntity;
import com.beltebex.six.entity.book.EventBusFollowClick;
import com.beltebex.six.entity.book.EventBusReadClick;
import com.beltebex.six.entity.book.EventBusWriteCommentClick;
import com.beltebex.six.entity.bookshelf.EventBusRefreshBookshelf;
import com.beltebex.six.entity.chapter.BookChapterEntity;
import com.beltebex.six.entity.comment.EventBusCreateComment;
import com.beltebex.six.entity.common.BookInfo;
import com.beltebex.six.entity.content.ReadedRealmEntity;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.utils.DBUtils;
import com.beltebex.six.utils.ToastUtils;
import com.beltebex.six.view.book.chapters.ChapterListFragment;
import com.beltebex.six.view.book.comments.CommentListFragment;
import com.beltebex.six.view.book.details.BookDetailsFragment;
import com.beltebex.six.view.content.zoomable.ActivityRead;
import com.beltebex.six.view.login.ActivityLogin;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The book page, opened with extra "book_id" (and "from" = "comment" to open on the comments).
 * It loads the book, shows its header and the details / chapters / comments pages, follows or
 * unfollows it and opens the reader. The follow state goes back to the caller as "isFollowing".
 */
public class BookInfoActivity extends BaseActivity implements BookInfoTaskContract.ViewInterface, View.OnClickListener {

    private BookInfoTaskContract.PresenterInterface presenterInterface;
    private String bookId;
    private String from;
    private BookInfo bookInfo;
    private boolean isFollowing;

    private ProgressBar loading;
    private TextView reload;
    private View bookRoot;
    private TextView follow;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_info);
        bookId = getIntent().getStringExtra("book_id");
        from = getIntent().getStringExtra("from");
        init();
        loadBookInfo();
    }

    private void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }
        loading = findViewById(R.id.loading);
        reload = findViewById(R.id.reload);
        bookRoot = findViewById(R.id.book_root);
        follow = findViewById(R.id.follow);
        viewPager = findViewById(R.id.view_pager);
        reload.setOnClickListener(this);
        follow.setOnClickListener(this);
        findViewById(R.id.read).setOnClickListener(this);
        findViewById(R.id.write_comment).setOnClickListener(this);

        // The presenter registers itself through setPresenter.
        new BookInfoTaskPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadBookInfo() {
        loading.setVisibility(View.VISIBLE);
        reload.setVisibility(View.GONE);
        presenterInterface.getBookInfo(bookId);
    }

    @Override
    public void setPresenter(BookInfoTaskContract.PresenterInterface presenter) {
        this.presenterInterface = presenter;
    }

    @Override
    public void resultOfGetBookInfo(BookInfoResponseEntity result, String errorMessage, boolean noNetwork) {
        runOnUiThread(() -> {
            loading.setVisibility(View.GONE);
            if (result != null && "success".equals(result.getError_code()) && result.getInfo() != null) {
                showBook(result.getInfo());
            } else {
                // A failed load leaves only the reload button; a server refusal shows its message.
                reload.setVisibility(View.VISIBLE);
                ToastUtils.getInstance().showShortMessage(result == null ? errorMessage : result.getError_msg());
            }
        });
    }

    @Override
    public void resultOfGetBookFollow(BaseHttpResponseEntity result, String errorMessage, boolean noNetwork) {
        runOnUiThread(() -> {
            follow.setEnabled(true);
            if (result != null && "success".equals(result.getError_code())) {
                setFollowing(true);
                EventBus.getDefault().post(new EventBusRefreshBookshelf(false));
            } else {
                ToastUtils.getInstance().showShortMessage(result == null ? errorMessage : result.getError_msg());
            }
        });
    }

    @Override
    public void resultOfGetBookUnFollow(BaseHttpResponseEntity result, String errorMessage, boolean noNetwork) {
        runOnUiThread(() -> {
            follow.setEnabled(true);
            if (result != null && "success".equals(result.getError_code())) {
                setFollowing(false);
                DBUtils.getInstance().deleteBookShelf(Collections.singletonList(bookId));
                EventBus.getDefault().post(new EventBusRefreshBookshelf(true));
            } else {
                ToastUtils.getInstance().showShortMessage(result == null ? errorMessage : result.getError_msg());
            }
        });
    }

    private void showBook(BookInfo info) {
        bookInfo = info;
        bookRoot.setVisibility(View.VISIBLE);
        ((SimpleDraweeView) findViewById(R.id.book_cover)).setImageURI(info.getCover());
        ((TextView) findViewById(R.id.book_name)).setText(info.getName());
        ((TextView) findViewById(R.id.book_author)).setText(info.getAuthor());
        ((RatingBar) findViewById(R.id.book_rate)).setRating(TextUtils.isEmpty(info.getRate_star()) ? 0 : Float.parseFloat(info.getRate_star()));
        ((TextView) findViewById(R.id.book_rate_num)).setText(getString(R.string.book_info_rate_num, info.getRate_num()));
        ((TextView) findViewById(R.id.book_views)).setText(getString(R.string.all_views_num, info.getAll_views()));
        setFollowing(info.is_following());

        // In review mode the app shows no reading content, so the page keeps only details and
        // comments, the two-page form of BookInfoTabLayoutAdapter.
        boolean isCheckMode = CustomSharedPreferences.getInstance().getBooleanValue("key_of_check_result");
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(BookDetailsFragment.getInstance(info));
        if (!isCheckMode) {
            fragments.add(ChapterListFragment.getInstance(info));
        }
        fragments.add(CommentListFragment.getInstance(info));
        findViewById(R.id.read).setVisibility(isCheckMode ? View.GONE : View.VISIBLE);
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setAdapter(new BookInfoTabLayoutAdapter(getSupportFragmentManager(), this, fragments));
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
        if ("comment".equals(from)) {
            viewPager.setCurrentItem(fragments.size() - 1);
        }
    }

    /**
     * Shows the state on the button and hands it back to a caller that opened this page for a
     * result.
     */
    private void setFollowing(boolean following) {
        isFollowing = following;
        if (bookInfo != null) {
            bookInfo.setIs_following(following);
        }
        follow.setText(following ? R.string.book_info_following : R.string.book_info_follow);
        setResult(RESULT_OK, new Intent().putExtra("isFollowing", following));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.reload) {
            loadBookInfo();
        } else if (id == R.id.follow) {
            EventBus.getDefault().post(new EventBusFollowClick());
        } else if (id == R.id.read) {
            EventBus.getDefault().post(new EventBusReadClick());
        } else if (id == R.id.write_comment) {
            EventBus.getDefault().post(new EventBusWriteCommentClick());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusFollowClick event) {
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
            Intent intent = new Intent(this, ActivityLogin.class);
            intent.putExtra("from_activity_tag", 1);
            startActivity(intent);
            return;
        }
        // Disabled until the answer arrives, so one tap sends one request.
        follow.setEnabled(false);
        if (isFollowing) {
            presenterInterface.getBookUnFollow(bookId);
        } else {
            presenterInterface.getBookFollow(bookId);
        }
    }

    /**
     * Reads on from the chapter last read on this device, else the one the server remembers, else
     * the first chapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusReadClick event) {
        if (bookInfo == null) {
            return;
        }
        String chapterId = null;
        for (ReadedRealmEntity readedRealmEntity : DBUtils.getInstance().getReadedChapterInfo(bookId)) {
            chapterId = readedRealmEntity.getChapterId();
            break;
        }
        if (TextUtils.isEmpty(chapterId)) {
            chapterId = TextUtils.isEmpty(bookInfo.getReading_id()) ? bookInfo.getFirst_chapter_id() : bookInfo.getReading_id();
        }
        if (TextUtils.isEmpty(chapterId)) {
            ToastUtils.getInstance().showShortMessage(R.string.book_chapter_list_no_data);
        } else {
            read(chapterId);
        }
    }

    /**
     * Posted by a tap on a row of the chapter list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BookChapterEntity chapter) {
        if (bookInfo != null) {
            read(chapter.getId());
        }
    }

    /**
     * Shows the comments and lets CommentListFragment open the editor, so the new comment comes
     * back to that list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusWriteCommentClick event) {
        if (viewPager.getAdapter() == null) {
            return;
        }
        viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
        EventBus.getDefault().post(new EventBusCreateComment());
    }

    /**
     * ActivityRead requires every string extra, so missing book fields are sent as "".
     */
    private void read(String chapterId) {
        Intent intent = new Intent(this, ActivityRead.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("chapter_id", chapterId);
        intent.putExtra("author", nonNull(bookInfo.getAuthor()));
        intent.putExtra("book_name", nonNull(bookInfo.getName()));
        intent.putExtra("cover", nonNull(bookInfo.getCover()));
        intent.putExtra("bookUrl", nonNull(bookInfo.getUrl()));
        intent.putExtra("copy_limit", nonNull(bookInfo.getCopy_limit()));
        intent.putExtra("show_ads", bookInfo.getShow_ads());
        startActivity(intent);
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
