/*
 * Shows a user's published articles as a paged list and lets the viewer open one, retry after a
 * failure, or go to the web page for writing an article. The fragment creates its presenter in
 * initView, requests page 1 when the view is created, and requests each further page when the list
 * is scrolled to its end while a load more row is last. Replies come back through
 * resultOfGetArticleList, which rewrites the shared articleObjects list on the UI thread and
 * notifies the adapter. page advances only after a successful non-empty page, and loadingPage
 * blocks a second scroll-triggered request until a reply arrives.
 */
package com.beltebex.six.view.person_page.publish;

import android.content.Context;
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
import com.beltebex.six.base.CustomRecyclerItemDecoration;
import com.beltebex.six.entity.article.EntityResponsePersonArticleList;
import com.beltebex.six.entity.common.EntityLoadMore;
import com.beltebex.six.entity.common.EntityLoading;
import com.beltebex.six.entity.common.EntityNoData;
import com.beltebex.six.entity.common.EntityNoMore;
import com.beltebex.six.entity.common.EntityReload;
import com.beltebex.six.entity.person_page.EventUpdatePublishTabStatus;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.utils.SystemInfoUtils;
import com.beltebex.six.view.article.ArticleActivity;
import com.beltebex.six.view.login.ActivityLogin;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonPublishFragment extends BaseFragment implements PersonPublishTaskContract.ViewInterface, AdapterPublish.OnPublishClickListener {

    /**
     * Sent with every request, so it should be set through setUserId before the view is created.
     */
    private String userId;
    private OnPersonPublishListener mListener;
    private PersonPublishTaskContract.PresenterInterface presenterInterface;
    private LinearLayoutManager articleManager;
    /**
     * The next page to request, starting at 1. Only a successful non-empty reply advances it.
     */
    private int page = 1;
    /**
     * True while a scroll-triggered page request is outstanding. It is cleared at the start of
     * every reply.
     */
    private boolean loadingPage = false;
    /**
     * The row model, shared by reference with AdapterPublish. It holds article entries plus a
     * single placeholder row at the end.
     */
    private ArrayList<Object> articleObjects = new ArrayList<>();
    private AdapterPublish adapterPublish;

    public PersonPublishFragment() {

    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_person_publish, container, false);
    }

    /**
     * The host activity must implement OnPersonPublishListener, or attaching throws.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnPersonPublishListener) {
            mListener = (OnPersonPublishListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnPersonPublishListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check stops repeated onStart calls from registering the same subscriber
        // twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Unlinking the presenter means a reply that arrives later is dropped inside the presenter
        // and never reaches this fragment.
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventUpdatePublishTabStatus event){
        if ("0".equals(event.getType())) {

        } else if ("1".equals(event.getType())) {

        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    private void initView(View view) {
        // Creating the presenter sets presenterInterface through setPresenter, so this must run
        // before initData and before any scroll.
        new PersonPublishTaskPresenter(this);
        RecyclerView articleView = (RecyclerView) view.findViewById(R.id.list);
        articleManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        articleView.setLayoutManager(articleManager);
        // Resets the paging state and seeds the list with a single loading row. Later replies look
        // for this row to know that they are the first load.
        page = 1;
        loadingPage = false;
        this.articleObjects.clear();
        this.articleObjects.add(new EntityLoading());
        adapterPublish = new AdapterPublish(this.articleObjects, this);
        articleView.setAdapter(adapterPublish);
        articleView.addItemDecoration(new CustomRecyclerItemDecoration(getActivity(), getResources(), R.color.color_bg_root_normal, R.dimen.split_line_size, LinearLayoutManager.VERTICAL));
        articleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acts only when scrolling stops with the last row visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (articleManager.findLastVisibleItemPosition() >= articleManager.getItemCount() - 1) {
                        // A trailing EntityLoadMore means the previous page was full, so another
                        // page may exist. loadingPage prevents a second request for the same page.
                        if (!loadingPage && articleObjects.get(articleObjects.size() - 1) instanceof EntityLoadMore) {
                            loadingPage = true;
                            presenterInterface.getArticleList(userId, page, 20);
                        }
                    }
                }
            }
        });
    }

    private void initData() {
        // The first request, for page 1 with a size of 20. The same size is used for later pages
        // and for the full-page test in resultOfGetArticleList.
        presenterInterface.getArticleList(userId, page, 20);
    }

    @Override
    public void setPresenter(PersonPublishTaskContract.PresenterInterface presenter) {
        this.presenterInterface = presenter;
    }

    /**
     * Applies one reply to the list. On a first load, a failure (a null article, or an error code
     * other than success) replaces the loading row with a reload row. A failure on a later page
     * leaves the list as it is, so the load more row stays and scrolling can retry.
     */
    @Override
    public void resultOfGetArticleList(EntityResponsePersonArticleList article, String failureString, boolean noNetwork) {
        // The list and the adapter are changed on the UI thread through the activity. With no
        // activity there is nowhere to post the work, so the reply is dropped.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingPage = false;
                if (article == null) {
                    if (articleObjects.size() == 1 && articleObjects.get(0) instanceof EntityLoading) {
                        articleObjects.clear();
                        articleObjects.add(new EntityReload());
                        adapterPublish.notifyDataSetChanged();
                    }
                } else {
                    // Worked example: a first page of 20 articles clears the loading row, adds 20
                    // entries and a load more row, and moves page from 1 to 2. A following page of
                    // 7 then removes that load more row, adds 7 entries and a no more row, and
                    // page becomes 3.
                    if ("success".equals(article.getError_code())) {
                        if (articleObjects.size() == 1 && articleObjects.get(0) instanceof EntityLoading) {
                            articleObjects.clear();
                            adapterPublish.notifyDataSetChanged();
                        }
                        // Removes the old load more row so the new entries follow the existing
                        // ones directly.
                        if (!articleObjects.isEmpty() && articleObjects.get(articleObjects.size() - 1) instanceof EntityLoadMore) {
                            articleObjects.remove(articleObjects.size() - 1);
                        }
                        // An empty page appends a no data row after any earlier articles and does
                        // not advance page.
                        if (article.getList().size() == 0) {
                            articleObjects.add(new EntityNoData());
                            adapterPublish.notifyDataSetChanged();
                        } else {
                            articleObjects.addAll(article.getList());
                            // Exactly 20 entries, the requested size, is taken to mean more may
                            // follow. Fewer entries ends paging with a no more row.
                            if (article.getList().size() == 20) {
                                articleObjects.add(new EntityLoadMore());
                            } else {
                                articleObjects.add(new EntityNoMore());
                            }
                            adapterPublish.notifyDataSetChanged();
                            page++;
                        }
                    } else {
                        if (articleObjects.size() == 1 && articleObjects.get(0) instanceof EntityLoading) {
                            articleObjects.clear();
                            articleObjects.add(new EntityReload());
                            adapterPublish.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * Opens the article screen and passes the id, read from the row's tag, under the extra key
     * article_id.
     */
    @Override
    public void onArticleClickListener(String id) {
        Intent intent = new Intent(getActivity(), ArticleActivity.class);
        intent.putExtra("article_id", id);
        startActivity(intent);
    }

    public interface OnPersonPublishListener {

    }

    /**
     * Starts over from page 1 with only a loading row, so the reply is handled as a first load.
     */
    @Override
    public void onReloadClickListener() {
        page = 1;
        articleObjects.clear();
        articleObjects.add(new EntityLoading());
        adapterPublish.notifyDataSetChanged();
        presenterInterface.getArticleList(userId, page, 20);
    }

    /**
     * Without a stored token the user is sent to the login screen. Otherwise a web address
     * carrying the stored user id and token is built and opened with ACTION_VIEW.
     */
    @Override
    public void writeArticle() {
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
            //if not login
            startActivity(new Intent(getActivity(), ActivityLogin.class));
        } else {
            StringBuilder url = new StringBuilder();
            url.append("https://www.publisher.example/login/auto.html?uid=");
            url.append(CustomSharedPreferences.getInstance().getStringValue("key_user_id"));
            url.append("&code=");
            url.append(CustomSharedPreferences.getInstance().getStringValue("key_token"));
            url.append("&redirect=https://");
            switch (SystemInfoUtils.getSystemLanguage()) {
                case "es":
                    url.append("es");
                    break;
                case "pt":
                    url.append("br");
                    break;
                case "it":
                    url.append("it");
                    break;
                case "de":
                    url.append("de");
                    break;
                case "ru":
                    url.append("ru");
                    break;
                default:
                    url.append("www");
                    break;
            }
            url.append(".publisher.example/account/publish.html");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString()));
            startActivity(intent);
        }
    }
}
