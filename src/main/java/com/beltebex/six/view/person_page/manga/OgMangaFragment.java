/*
 * Shows a user's uploaded books as a paged, pull-to-refresh list backed by AdapterOgManga and a
 * presenter reached through OgMangaTaskContract. The fragment owns dataList and is also the
 * adapter's click listener. Every request goes through presenterInterface.getOgManga with the
 * current page and a page size of 20, and the result comes back in resultOfGetOgManga, which
 * rebuilds the list on the UI thread. The last element of dataList doubles as paging state: only
 * an EntityLoadMore marker at the tail lets the scroll listener fetch the next page. setUserId has
 * to be called before the view is created, because initData requests with userId at once.
 */
package com.beltebex.six.view.person_page.manga;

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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltebex.six.R;
import com.beltebex.six.base.BaseFragment;
import com.beltebex.six.base.CustomRecyclerItemDecoration;
import com.beltebex.six.entity.common.BookInfo;
import com.beltebex.six.entity.common.EntityLoadMore;
import com.beltebex.six.entity.common.EntityLoading;
import com.beltebex.six.entity.common.EntityNoData;
import com.beltebex.six.entity.common.EntityNoMore;
import com.beltebex.six.entity.common.EntityReload;
import com.beltebex.six.entity.person_page.EntityResponsePersonUploadBookListEntity;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.utils.SystemInfoUtils;
import com.beltebex.six.view.book.BookInfoActivity;
import com.beltebex.six.view.login.ActivityLogin;

import java.util.ArrayList;

public class OgMangaFragment extends BaseFragment implements OgMangaTaskContract.ViewInterface, AdapterOgManga.OnOgMangaClickListener, SwipeRefreshLayout.OnRefreshListener {

    private ArrayList<Object> dataList = new ArrayList<>();
    private AdapterOgManga adapterOgManga;
    private String userId;
    private LinearLayoutManager linearLayoutManager;
    private OgMangaTaskContract.PresenterInterface presenterInterface;
    /**
     * The 1-based number of the next page to request. It is reset to 1 on refresh or reload and
     * increased only after a successful response.
     */
    private int page = 1 ;
    /**
     * When true, the next successful response replaces the list instead of appending to it.
     */
    private boolean isRefresh = true;
    /**
     * True while a next-page request is pending, so the same page is not requested twice.
     */
    private boolean isLoadingMore = false;
    private SwipeRefreshLayout personUploadSwipeLayout;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public static OgMangaFragment newInstance() {
        return new OgMangaFragment();
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_og_manga, container, false);
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();

    }
    private void initView(View view){
        personUploadSwipeLayout = view.findViewById(R.id.refreshLayout);
        personUploadSwipeLayout.setOnRefreshListener(this);

        RecyclerView list = view.findViewById(R.id.list);
        linearLayoutManager = new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false);
        list.setLayoutManager(linearLayoutManager);

        // The list starts with a single loading marker, so the placeholder shows until the first
        // response arrives.
        dataList.add(new EntityLoading());
        adapterOgManga = new AdapterOgManga(dataList , this);
        list.setAdapter(adapterOgManga);
        list.addItemDecoration(new CustomRecyclerItemDecoration(getActivity(),getResources(),R.color.color_bg_root_normal,R.dimen.split_line_size,1));
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // More items load only when scrolling has stopped with the last row visible, no
                // request is pending, and the tail is a load-more marker, which resultOfGetOgManga
                // adds only after a full page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (linearLayoutManager.findLastVisibleItemPosition() >= linearLayoutManager.getItemCount() - 1) {
                        if (!isLoadingMore && dataList.get(dataList.size()-1) instanceof EntityLoadMore){
                            isLoadingMore = true;
                            isRefresh = false;
                            presenterInterface.getOgManga(userId,page,20);
                        }
                    }
                }
            }
        });
    }
    private void initData(){
        // The next line relies on this constructor having called setPresenter; otherwise
        // presenterInterface is still null.
        new OgMangaTaskPresenter(this);
        presenterInterface.getOgManga(userId,page,20);
    }


    @Override
    public void onDestroy() {
        // Lets the presenter drop its reference to this view, so late responses are not delivered
        // after teardown.
        if (presenterInterface != null){
            presenterInterface.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBookClickListener(BookInfo bookInfo) {
        Intent toBookActivityIntent = new Intent(getActivity(), BookInfoActivity.class);
        toBookActivityIntent.putExtra("book_id",bookInfo.getId());
        startActivity(toBookActivityIntent);
    }

    @Override
    public void onReloadClickListener() {
        // Unlike pull-to-refresh, a reload clears the list straight away and shows the loading
        // marker while the request runs.
        page = 1 ;
        isRefresh = true;
        dataList.clear();
        dataList.add(new EntityLoading());
        adapterOgManga.notifyDataSetChanged();
        presenterInterface.getOgManga(userId,page,20);
    }

    @Override
    public void uploadManga() {
        // Without a stored token the user is sent to log in. Otherwise an auto-login address is
        // built from the stored user id and token, and its redirect target depends on the system
        // language.
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))){
            Intent loginIntent = new Intent(getActivity(), ActivityLogin.class);
            startActivity(loginIntent);
        }else {
            StringBuilder domain = new StringBuilder();
            domain.append("https://www.manga-site.example/login/auto.html?uid=");
            domain.append(CustomSharedPreferences.getInstance().getStringValue("key_user_id"));
            domain.append("&code=");
            domain.append(CustomSharedPreferences.getInstance().getStringValue("key_token"));
            domain.append("&redirect=https://");

            // The language code selects the redirect subdomain: "pt" maps to "br", and any
            // language not listed falls back to "www".
            switch (SystemInfoUtils.getSystemLanguage()) {
                case "es":
                    domain.append("es");
                    break;
                case "pt":
                    domain.append("br");
                    break;
                case "it":
                    domain.append("it");
                    break;
                case "de":
                    domain.append("de");
                    break;
                case "ru":
                    domain.append("ru");
                    break;
                default:
                    domain.append("www");
                    break;
            }
            domain.append(".manga-site.example/create_manga/");
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(domain.toString())));
        }
    }

    @Override
    public void setPresenter(OgMangaTaskContract.PresenterInterface presenterInterface) {
        this.presenterInterface = presenterInterface;
    }

    @Override
    public void resultOfGetOgManga(EntityResponsePersonUploadBookListEntity bookListEntity, String error, boolean isNoNetwork) {
        // The response can arrive after the fragment is detached, when getActivity returns null
        // and there is no UI to update.
        if (getActivity()==null){
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isLoadingMore = false;
                personUploadSwipeLayout.setRefreshing(false);
                // A null result or a non-"success" error_code replaces the whole list with a
                // reload marker, even if earlier pages were already shown.
                if (bookListEntity == null){
                    dataList.clear();
                    dataList.add(new EntityReload());
                    adapterOgManga.notifyDataSetChanged();
                }else if ("success".equals(bookListEntity.getError_code())){
                    if (isRefresh){
                        dataList.clear();
                        adapterOgManga.notifyDataSetChanged();
                    }
                    // Removes the trailing load-more marker before appending, so new books follow
                    // the last book rather than the marker.
                    if (dataList.size()>0 && dataList.get(dataList.size()-1) instanceof EntityLoadMore){
                        dataList.remove(dataList.get(dataList.size()-1));
                        adapterOgManga.notifyDataSetChanged();
                    }
                    dataList.addAll(bookListEntity.getBook_list());
                    // An empty list after appending shows no-data. Otherwise a full page of 20
                    // adds a load-more marker and a shorter page adds no-more. For 45 books the
                    // pages bring 20, 20 and 5, so the third response ends the list with no-more.
                    if (dataList.size() == 0){
                        dataList.add(new EntityNoData());
                    }else if (bookListEntity.getBook_list().size() == 20){
                        dataList.add(new EntityLoadMore());
                    }else {
                        dataList.add(new EntityNoMore());
                    }
                    adapterOgManga.notifyDataSetChanged();
                    page++;
                }else {
                    dataList.clear();
                    dataList.add(new EntityReload());
                    adapterOgManga.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public void onRefresh() {
        // The old rows stay on screen until the response arrives, when isRefresh makes
        // resultOfGetOgManga clear them.
        page = 1 ;
        isRefresh = true;
        adapterOgManga.notifyDataSetChanged();
        presenterInterface.getOgManga(userId,page,20);
    }
}
