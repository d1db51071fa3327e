/*
 * Hosts the book-detail list: it seeds the adapter's list with the BookInfo handed to getInstance,
 * asks the presenter for six recommended books, and appends the result as a second row when the
 * call reports success. The presenter returns that result through resultOfGetEliteLove, which
 * moves to the UI thread before touching the list. Intro, category and recommendation taps arrive
 * as EventBus events, received only between onResume and onPause, while uploader and reward taps
 * come through the adapter's listener interface. Each tap either toggles the intro or starts
 * another activity.
 */
package com.beltebex.six.view.book.details;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.base.BaseFragment;
import com.beltebex.six.entity.book.BookUploaderEntity;
import com.beltebex.six.entity.book.EventBusAlsoLikeClick;
import com.beltebex.six.entity.book.EventBusCategoryClick;
import com.beltebex.six.entity.book.EventBusIntroClick;
import com.beltebex.six.entity.common.BookInfo;
import com.beltebex.six.entity.common.BookListEntity;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.utils.FirebaseEventUtil;
import com.beltebex.six.utils.SystemInfoUtils;
import com.beltebex.six.utils.ToastUtils;
import com.beltebex.six.view.book.BookInfoActivity;
import com.beltebex.six.view.category.CategoryBookListActivity;
import com.beltebex.six.view.login.ActivityLogin;
import com.beltebex.six.view.person_page.PersonPageActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookDetailsFragment extends BaseFragment implements BookDetailsTaskContract.ViewInterface, BookDetailsAdapter.OnBookDetailClickListener {
    private BookDetailsTaskContract.PresenterInterface presenterInterface;
    /**
     * Set only by getInstance; when it is null, init adds no row and requests nothing.
     */
    private BookInfo mBookInfoEntity;
    private BookDetailsAdapter bookDetailsAdapter;
    /**
     * Shared with the adapter by reference, so rows appear by adding to this list and then
     * notifying the adapter.
     */
    private ArrayList<Object> objectArrayList = new ArrayList<>();
    /**
     * Kept once recommendations load successfully; while it is set, init does not request them
     * again.
     */
    private BookListEntity bookListEntity;

    public static BookDetailsFragment getInstance(BookInfo bookInfoEntity) {
        BookDetailsFragment bookDetailsFragment = new BookDetailsFragment();
        bookDetailsFragment.mBookInfoEntity = bookInfoEntity;
        return bookDetailsFragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_book_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guard is there because EventBus throws when an already-registered subscriber
        // registers again; paired with onPause, it means taps are handled only while the fragment
        // is resumed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void init(View view) {
        // presenterInterface is assigned only in setPresenter, so the presenter built here must
        // pass itself back through it before getEliteLove is called below.
        new BookDetailsTaskPresenter(this);
        // When the view is recreated for the same fragment instance, the list already holds the
        // book (and possibly the recommendations), so the book is not added twice.
        if (objectArrayList.size() == 0 && mBookInfoEntity != null) {
            objectArrayList.add(mBookInfoEntity);
        }
        bookDetailsAdapter = new BookDetailsAdapter(getActivity(), objectArrayList, this);
        RecyclerView recyclerView = view.findViewById(R.id.book_detail_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(bookDetailsAdapter);
        // Requests 6 books, matching the six slots of the recommendation card.
        if (bookListEntity == null && mBookInfoEntity != null) {
            presenterInterface.getEliteLove(mBookInfoEntity.getId(), 6);
        }
    }

    @Override
    public void resultOfGetEliteLove(final BookListEntity eliteLoveBookListEntity, final String msg, final boolean isNoNetwork) {
        // The result can arrive after the fragment has left its activity; with no activity there
        // is nothing to update or toast on.
        if (getActivity() == null) {
            return;
        }
        // runOnUiThread moves the list change, the adapter notification and the toasts onto the
        // main thread, which RecyclerView adapters and toasts need.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No network and a null entity both show msg; a non-null entity whose error_code
                // is anything other than "success" shows its own error_msg instead.
                if (isNoNetwork) {
                    ToastUtils.getInstance().showShortMessage(msg);
                } else {
                    if (eliteLoveBookListEntity == null) {
                        ToastUtils.getInstance().showShortMessage(msg);
                    } else if ("success".equals(eliteLoveBookListEntity.getError_code())) {
                        bookListEntity = eliteLoveBookListEntity;
                        // Appended after the BookInfo, so the card lands at position 1 and the
                        // intro stays at 0.
                        objectArrayList.add(eliteLoveBookListEntity);
                        bookDetailsAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.getInstance().showShortMessage(eliteLoveBookListEntity.getError_msg());
                    }
                }
            }
        });
    }

    @Override
    public void setPresenter(BookDetailsTaskContract.PresenterInterface presenterInterface) {
        this.presenterInterface = presenterInterface;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusIntroClick introClick) {
        // Inverts the state carried in the event: a tap on a collapsed intro expands it, and a tap
        // on an expanded one collapses it.
        if (introClick.isIntroClose()) {
            bookDetailsAdapter.setIntroClose(false);
        } else {
            bookDetailsAdapter.setIntroClose(true);
        }
        // Position 0 is the BookInfo row, because init adds it first.
        bookDetailsAdapter.notifyItemChanged(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusCategoryClick categoryClick) {
        Intent intent = new Intent(getActivity(), CategoryBookListActivity.class);
        // The tapped tag's text is passed under the "category_name" extra.
        intent.putExtra("category_name", categoryClick.getCategory());
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusAlsoLikeClick likeClick) {
        // Logs an analytics event through FirebaseEventUtil before navigating.
        FirebaseEventUtil.INSTANCE.logEliteBookClick(getContext(), "Android_LOG_推荐书点击_在书详情点击");
        Intent intent = new Intent(getActivity(), BookInfoActivity.class);
        intent.putExtra("book_id", likeClick.getBookInfo().getId());
        startActivity(intent);
        // The current activity is finished after the new one is launched, so opening a recommended
        // book replaces this detail screen instead of stacking on top of it.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onUploaderClickListener(BookUploaderEntity bookUploaderEntity) {
        Intent intent = new Intent(getActivity(), PersonPageActivity.class);
        intent.putExtra("user_id", bookUploaderEntity.getUser_id());
        // Builds the avatar address in the same "?t=" + pic_time form that the adapter uses for
        // the uploader header.
        intent.putExtra("head_image", bookUploaderEntity.getHead_pic() + "?t=" + bookUploaderEntity.getPic_time());
        intent.putExtra("user_name", bookUploaderEntity.getUser_name());
        intent.putExtra("is_vip", bookUploaderEntity.getIs_vip());
        intent.putExtra("tab_num", 2);
        startActivity(intent);
    }

    @Override
    public void onRewardClickListener(String uploaderUserId) {
        // With no stored token the user is sent to the login screen instead of the reward page.
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
            startActivity(new Intent(getActivity(), ActivityLogin.class));
        } else {
            // The page address carries the stored user id and token as query parameters, followed
            // by a redirect whose subdomain depends on the system language.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("https://www.bookportal.example/login/auto.html?uid=");
            stringBuilder.append(CustomSharedPreferences.getInstance().getStringValue("key_user_id"));
            stringBuilder.append("&code=");
            stringBuilder.append(CustomSharedPreferences.getInstance().getStringValue("key_token"));
            stringBuilder.append("&redirect=https://");
            // The listed language codes map to their own subdomain, with "pt" mapping to "br"; any
            // other language, English included, uses "www". For example, a German system gets the
            // "de" subdomain.
            switch (SystemInfoUtils.getSystemLanguage()) {
                case "ru":
                    stringBuilder.append("ru");
                    break;
                case "es":
                    stringBuilder.append("es");
                    break;
                case "pt":
                    //巴西葡萄牙
                    stringBuilder.append("br");
                    break;
                case "de":
                    stringBuilder.append("de");
                    break;
                case "it":
                    stringBuilder.append("it");
                    break;
                default:
                    stringBuilder.append("www");
                    break;
            }
            // The uploader id from the reward button's tag goes into the page path, and the
            // finished address is handed to whichever app handles ACTION_VIEW for it.
            stringBuilder.append(".bookportal.example/donate/person/uid-").append(uploaderUserId).append(".html");
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuilder.toString())));
        }
    }
}
