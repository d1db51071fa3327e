/*
 * Builds the home tab: a banner carousel, four book shelves and a paged list of popular comments,
 * all filled from one home-data request made through the presenter interface. initView creates the
 * adapters over the fragment's lists and constructs NewsTaskPresenter with this fragment, and
 * requestData then calls presenterInterface, which only setPresenter assigns. The result methods
 * that change data do their list and adapter work inside runOnUiThread. The isLoading, isRefresh
 * and page fields are shared by the home request and the scroll-triggered comment pages. Clicks
 * from the adapters and header controls open detail, login, feedback or browser screens, and an
 * EventBus event reloads only the category shelf.
 */
package com.beltebex.six.view.tab0;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.Holder;
import com.crashlytics.android.Crashlytics;
import com.beltebex.six.R;
import com.beltebex.six.base.BaseFragment;
import com.beltebex.six.constants.Constants;
import com.beltebex.six.entity.article.EntityResponseHomeData;
import com.beltebex.six.entity.banner.EntityTopBanner;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.category_set.EventBusRefreshHomeCategory;
import com.beltebex.six.entity.common.BookInfo;
import com.beltebex.six.entity.common.BookListEntity;
import com.beltebex.six.entity.common.CommentEntity;
import com.beltebex.six.entity.common.CommentListEntity;
import com.beltebex.six.entity.common.EntityLoadMore;
import com.beltebex.six.entity.common.FileInfo;
import com.beltebex.six.entity.common.ImageClickEntity;
import com.beltebex.six.entity.common.UserInfo;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.utils.SystemInfoUtils;
import com.beltebex.six.view.article.ArticleActivity;
import com.beltebex.six.view.book.BookInfoActivity;
import com.beltebex.six.view.category_love.CategoryLoveBookListActivity;
import com.beltebex.six.view.category_set.CategorySetActivity;
import com.beltebex.six.view.feedback.FeedbackActivity;
import com.beltebex.six.view.for_you.ForYouBookListActivity;
import com.beltebex.six.view.gold_vip.ActivityGoldVip;
import com.beltebex.six.view.hot_comment_list.HotCommentListActivity;
import com.beltebex.six.view.image.ImageDetailActivity;
import com.beltebex.six.view.login.ActivityLogin;
import com.beltebex.six.view.og_book_list.OgBookListActivity;
import com.beltebex.six.view.person_page.PersonPageActivity;
import com.beltebex.six.widget.layout_manager.CenterSnapHelper;
import com.beltebex.six.widget.layout_manager.ScaleLayoutManager;
import com.beltebex.six.widget.layout_manager.ViewPagerLayoutManager;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the presenter's view contract and each adapter's click interface, so this one
 * fragment receives every data result and every item click on the home tab.
 */
public class Tab0Fragment extends BaseFragment implements NewsTaskContract.ViewInterface, AdapterPopularComment.CommentClickListener, View.OnClickListener, AdapterOgBook.OgBookClickListener, AdapterHotUpdate.HotUpdateClickListener, AdapterCategoryBook.CategoryBookClickListener, AdapterForYou.ForYouClickListener {
    /**
     * Each shelf list is only cleared, added to or trimmed in place and is never reassigned; every
     * change is followed by a notify call on the matching adapter.
     */
    private ArrayList<Object> ogBookList;
    private AdapterOgBook adapterOgBook;
    private ArrayList<Object> hotUpdateList;
    private AdapterHotUpdate adapterHotUpdate;
    private ArrayList<Object> categoryList;
    private AdapterCategoryBook adapterCategoryBook;
    private ArrayList<Object> forYouList;
    private AdapterForYou adapterForYou;
    /**
     * Holds the loaded comments plus, after each successful load, one trailing EntityLoadMore
     * marker; onLikeClickListener indexes it with adapter positions, so its order must match what
     * the adapter shows.
     */
    private ArrayList<Object> popularCommentList;
    private AdapterPopularComment adapterComment;
    private TextView hot_update_book_name;
    private TextView hot_update_book_intro;
    private ConvenientBanner<String> convenientBanner;
    private LinearLayout ll_header_layout;
    private LinearLayout og_root;
    private NewsTaskContract.PresenterInterface presenterInterface;

    /**
     * isRefresh true means the next comment result replaces the list and false means it appends;
     * isLoading blocks loadMore while a request is outstanding.
     */
    private boolean isRefresh = true;
    private boolean isLoading = false;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Next comment page to request; requestData resets it to 1 and each successful load adds one,
     * so after the home data arrives the first loadMore asks for page 2.
     */
    private int page = 1;

    /**
     * The lists exist before initView builds any adapter, so every adapter is constructed over a
     * non-null list.
     */
    public Tab0Fragment() {
        ogBookList = new ArrayList<>();
        hotUpdateList = new ArrayList<>();
        categoryList = new ArrayList<>();
        forYouList = new ArrayList<>();
        popularCommentList = new ArrayList<>();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws when the same subscriber registers twice, hence the check; onDestroy
        // unregisters, so category refresh events stop reaching a destroyed fragment.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Needed so onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
        // presenterInterface stays null if the view was never created, because only the presenter
        // built in initView assigns it.
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initView builds the adapters and the presenter, and requestData
        // dereferences presenterInterface immediately afterwards.
        initTookBar(view);
        initView(view);
        requestData();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is inflated when KEY_OF_IS_VIP is 0, or when both KEY_OF_IS_VIP and
        // KEY_OF_IS_LOCAL_VIP are 1; for example IS_VIP 1 with LOCAL_VIP 0, or any other IS_VIP
        // value, shows no menu.
        if (0 == CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_VIP) || (1 == CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_VIP) && 1 == CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_LOCAL_VIP))) {
            inflater.inflate(R.menu.menu_tab_0, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Only menu_get_gold is handled here; every item, handled or not, still returns the
        // superclass result.
        switch (item.getItemId()) {
            case R.id.menu_get_gold:
                Intent intent = new Intent(getContext(), ActivityGoldVip.class);
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initTookBar(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.home_title);
        // The cast requires the hosting activity to be an AppCompatActivity; with no activity
        // attached the toolbar gets its title but is not installed as the action bar.
        if (getActivity() != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        }
    }

    private void initView(View view) {
        convenientBanner = view.findViewById(R.id.banner);
        RecyclerView ogBookRecyclerView = view.findViewById(R.id.og_book_recycler_view);
        RecyclerView hotUpdateRecyclerView = view.findViewById(R.id.hot_update_recycler_view);
        RecyclerView categoryRecyclerView = view.findViewById(R.id.category_recycler_view);
        RecyclerView forYouRecyclerView = view.findViewById(R.id.for_you_recycler_view);
        RecyclerView commentRecyclerView = view.findViewById(R.id.comment_recycler_view);
        ImageView moreOgBook = view.findViewById(R.id.more_og_book);
        TextView uploadOg = view.findViewById(R.id.upload_og);
        TextView categorySet = view.findViewById(R.id.category_set);
        ImageView moreCategory = view.findViewById(R.id.more_category);
        ImageView moreForYou = view.findViewById(R.id.more_for_you_book);
        ImageView moreComment = view.findViewById(R.id.more_comment);
        ll_header_layout = view.findViewById(R.id.ll_header_layout);
        og_root = view.findViewById(R.id.og_root);
        moreOgBook.setOnClickListener(this);
        uploadOg.setOnClickListener(this);
        categorySet.setOnClickListener(this);
        moreCategory.setOnClickListener(this);
        moreForYou.setOnClickListener(this);
        moreComment.setOnClickListener(this);
        // The new presenter is not kept in a local; the fragment refers to it only through
        // presenterInterface, which setPresenter assigns.
        new NewsTaskPresenter(this);

        // 原创独家
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        ogBookRecyclerView.setLayoutManager(manager);
        adapterOgBook = new AdapterOgBook(ogBookList, this);
        ogBookRecyclerView.setAdapter(adapterOgBook);

        // 热更新
        ScaleLayoutManager scaleLayoutManager = new ScaleLayoutManager(new ScaleLayoutManager.Builder(getActivity(), 50).setCenterScale(1.5f));
        scaleLayoutManager.setInfinite(true);
        scaleLayoutManager.setOnPageChangeListener(new ViewPagerLayoutManager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int status) {
            }

            @Override
            public void onPageSelected(int position) {
                // Shows the selected book under the carousel: the name followed by the last
                // chapter title in parentheses, e.g. "Name(Chapter 12)", and the intro below it.
                if (position < hotUpdateList.size()) {
                    Object entity = hotUpdateList.get(position);
                    if (entity instanceof BookInfo) {
                        hot_update_book_name.setText(String.format("%1$s(%2$s)", ((BookInfo) entity).getName(), ((BookInfo) entity).getLast_chapter_title()));
                        hot_update_book_intro.setText(((BookInfo) entity).getIntro());
                    }
                }
            }
        });
        hotUpdateRecyclerView.setLayoutManager(scaleLayoutManager);
        adapterHotUpdate = new AdapterHotUpdate(hotUpdateList, this);
        hotUpdateRecyclerView.setAdapter(adapterHotUpdate);
        CenterSnapHelper centerSnapHelper = new CenterSnapHelper();
        centerSnapHelper.attachToRecyclerView(hotUpdateRecyclerView);
        // These labels are looked up after the listener is attached; they are read only when a
        // page changes or home data arrives, both after initView returns.
        hot_update_book_name = view.findViewById(R.id.hot_update_book_name);
        hot_update_book_intro = view.findViewById(R.id.hot_update_book_intro);

        // 分类精选
        GridLayoutManager mManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.category_column_num));
        categoryRecyclerView.setLayoutManager(mManager);
        adapterCategoryBook = new AdapterCategoryBook(getActivity(), categoryList, this);
        categoryRecyclerView.setAdapter(adapterCategoryBook);

        // 为你推荐
        LinearLayoutManager forYouLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        forYouRecyclerView.setLayoutManager(forYouLayoutManager);
        adapterForYou = new AdapterForYou(forYouList, this);
        forYouRecyclerView.setAdapter(adapterForYou);

        // 热评
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        commentRecyclerView.setLayoutManager(linearLayoutManager);
        adapterComment = new AdapterPopularComment(popularCommentList, this);
        commentRecyclerView.setAdapter(adapterComment);
        commentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loading is checked only when the scroll comes to rest, not on every scroll
                // frame.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return;
                // Loads more once the last visible row is within five of the end; with 21 rows (20
                // comments plus the marker), a last visible position of 16 or more triggers it.
                // With fewer than five rows every idle scroll qualifies.
                if (linearLayoutManager.findLastVisibleItemPosition() >= linearLayoutManager.getItemCount() - 5) {
                    loadMore();
                }
            }
        });
    }

    @Override
    public void setPresenter(NewsTaskContract.PresenterInterface presenterInterface) {
        this.presenterInterface = presenterInterface;
    }

    /**
     * Full refresh: resets paging, marks the next comment result as a replacement and requests the
     * home data. The snackbar retry actions also call this.
     */
    private void requestData() {
        isLoading = true;
        isRefresh = true;
        page = 1;
        presenterInterface.requestHomeData(8, 20);
    }

    private void loadMore() {
        // Ignored while any request is outstanding, including the home request, so one scroll
        // cannot start overlapping page loads.
        if (!isLoading) {
            isLoading = true;
            isRefresh = false;
            presenterInterface.requestPopularComments(page, 20, 0);
        }
    }

    @Override
    public void resultGetHomeData(EntityResponseHomeData entity, String message, boolean hasInternet) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(() -> {
            // Cleared before checking the outcome, so after a failure a retry or a later scroll
            // can issue a new request.
            isLoading = false;
            if (entity == null) {
                // A null entity is treated as a network failure: an indefinite snackbar anchored
                // to the header offers a retry that reruns requestData.
                Snackbar.make(ll_header_layout, R.string.no_network_place_holder_msg_2, Snackbar.LENGTH_INDEFINITE).setAction(R.string.no_network_place_holder_button, view -> requestData()).show();
            } else {
                // Only the error code "success" counts; any other code shows the same retry
                // snackbar below.
                if ("success".equals(entity.getError_code())) {
                    createBannerView(entity.getActivity());
                    // 原创独家
                    if (entity.getOg_book() != null && entity.getOg_book().size() > 0) {
                        ogBookList.clear();
                        adapterOgBook.notifyDataSetChanged();
                        ogBookList.addAll(entity.getOg_book());
                        adapterOgBook.notifyDataSetChanged();
                    } else {
                        og_root.setVisibility(View.GONE);
                    }
                    // 热更新
                    hotUpdateList.clear();
                    adapterHotUpdate.notifyDataSetChanged();
                    hotUpdateList.addAll(entity.getHot_update());
                    adapterHotUpdate.notifyDataSetChanged();
                    // Fills the labels with the first hot book, since onPageSelected only fires
                    // when the page changes; items here are cast to BookInfo.
                    if (hotUpdateList.size() > 0) {
                        BookInfo bookInfo = (BookInfo) hotUpdateList.get(0);
                        hot_update_book_name.setText(String.format("%1$s(%2$s)", bookInfo.getName(), bookInfo.getLast_chapter_title()));
                        hot_update_book_intro.setText(bookInfo.getIntro());
                    }
                    // 分类精选
                    categoryList.clear();
                    adapterCategoryBook.notifyDataSetChanged();
                    categoryList.addAll(entity.getCate_love());
                    adapterCategoryBook.notifyDataSetChanged();
                    // 为你推荐
                    forYouList.clear();
                    adapterForYou.notifyDataSetChanged();
                    forYouList.addAll(entity.getYou_like());
                    adapterForYou.notifyDataSetChanged();
                    // 热评
                    if (isRefresh) {
                        popularCommentList.clear();
                        adapterComment.notifyDataSetChanged();
                    } else {
                        if (popularCommentList.size() > 0) {
                            if (popularCommentList.get(popularCommentList.size() - 1) instanceof EntityLoadMore) {
                                popularCommentList.remove(popularCommentList.size() - 1);
                                adapterComment.notifyDataSetChanged();
                            }
                        }
                    }
                    popularCommentList.addAll(entity.getCmt());
                    // A fresh marker goes at the end after the append, so exactly one marker
                    // follows the comments.
                    popularCommentList.add(new EntityLoadMore());
                    adapterComment.notifyDataSetChanged();
                    page++;
                } else {
                    Snackbar.make(ll_header_layout, R.string.no_network_place_holder_msg_2, Snackbar.LENGTH_INDEFINITE).setAction(R.string.no_network_place_holder_button, view -> requestData()).show();
                }
            }
        });
    }

    @Override
    public void resultOfCmtLikeCreate(BaseHttpResponseEntity entity, String message, boolean hasInternet) {

    }

    @Override
    public void resultOfCmtLikeDestroy(BaseHttpResponseEntity entity, String message, boolean hasInternet) {

    }

    @Override
    public void resultPopularCommentsList(CommentListEntity entity, String message, boolean hasInternet) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(() -> {
            // On failure the list and page stay as they were, and isLoading is still cleared, so
            // the next idle scroll asks for the same page again.
            if (entity != null && "success".equals(entity.getError_code())) {
                if (isRefresh) {
                    popularCommentList.clear();
                    adapterComment.notifyDataSetChanged();
                } else {
                    if (popularCommentList.size() > 0) {
                        // Removing the old marker first keeps a single marker at the end: 20
                        // comments plus the marker, then a page of 20 more, gives 40 comments plus
                        // one marker, 41 rows.
                        if (popularCommentList.get(popularCommentList.size() - 1) instanceof EntityLoadMore) {
                            popularCommentList.remove(popularCommentList.size() - 1);
                            adapterComment.notifyDataSetChanged();
                        }
                    }
                }
                popularCommentList.addAll(entity.getList());
                popularCommentList.add(new EntityLoadMore());
                adapterComment.notifyDataSetChanged();
                page++;
            }
            isLoading = false;
        });
    }

    @Override
    public void resultOfCategoryLoveBook(BookListEntity entity, String message, boolean hasInternet) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(() -> {
            // The category shelf is replaced only when the new list has items; an empty or failed
            // result leaves the current shelf in place.
            if (entity != null && entity.getList() != null && entity.getList().size() > 0) {
                categoryList.clear();
                adapterCategoryBook.notifyDataSetChanged();
                categoryList.addAll(entity.getList());
                adapterCategoryBook.notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds the banner from the activity entries; the URL list is filled in the same order as
     * list, so a page position also indexes list in the click listener.
     */
    private void createBannerView(ArrayList<EntityTopBanner> list) {
        // 创建 bannerView
        if (getActivity() == null) return;
        ArrayList<String> imgUrlList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            imgUrlList.add(list.get(i).getCover());
        }
        Point point = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(point);
        // The banner height is 58 percent of the screen width, rounded up: a width of 1080 px
        // gives 626.4, so 627 px.
        int height = (int) Math.ceil(point.x * 0.58);
        convenientBanner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        // Page indicators and automatic turning every 5000 ms apply only with two or more images;
        // with one or none, any running turn is stopped.
        if (imgUrlList.size() > 1) {
            convenientBanner.setPageIndicator(new int[]{R.drawable.banner_indicator, R.drawable.banner_indicator_focus});
            convenientBanner.startTurning(5000);
        } else {
            if (convenientBanner.isTurning()) {
                convenientBanner.stopTurning();
            }
        }
        // Routes a banner click by its type string: "0" opens the URL in an outside app, "1" an
        // article, "2" a book, "3" a user page; any other type does nothing.
        convenientBanner.setOnItemClickListener(position -> {
            EntityTopBanner entityTopBanner = list.get(position);
            switch (entityTopBanner.getType()) {
                case "0":
                    // Parsing the URL or finding an app to open it can throw; the exception is
                    // logged to Crashlytics instead of ending the app.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(entityTopBanner.getUrl()));
                        startActivity(intent);
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                    }
                    break;
                case "1":
                    Intent intent = new Intent(getActivity(), ArticleActivity.class);
                    intent.putExtra("article_id", entityTopBanner.getGo_id());
                    startActivity(intent);
                    break;
                case "2":
                    Intent intent2 = new Intent(getActivity(), BookInfoActivity.class);
                    intent2.putExtra("book_id", entityTopBanner.getGo_id());
                    startActivity(intent2);
                    break;
                case "3":
                    Intent intent3 = new Intent(getActivity(), PersonPageActivity.class);
                    intent3.putExtra("user_id", entityTopBanner.getGo_id());
                    // The head image extra is the picture URL with "?t=" and the picture time
                    // appended, built the same way as in onUserClickListener.
                    intent3.putExtra("head_image", entityTopBanner.getUser().getHead_pic() + "?t=" + entityTopBanner.getUser().getPic_time());
                    intent3.putExtra("user_name", entityTopBanner.getUser().getUser_name());
                    intent3.putExtra("is_vip", entityTopBanner.getUser().getIs_vip());
                    startActivity(intent3);
                    break;
                default:
                    break;
            }
        });
        // LocalImageHolderView is an inner class, so the constructor reference creates holders
        // tied to this fragment instance.
        convenientBanner.setPages(LocalImageHolderView::new, imgUrlList).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
    }

    /**
     * Every shelf click callback opens BookInfoActivity with the id under "book_id"; only
     * onBookClickListener adds the "from" extra.
     */
    @Override
    public void onOgBookClick(String bookId) {
        Intent intent = new Intent(getActivity(), BookInfoActivity.class);
        intent.putExtra("book_id", bookId);
        startActivity(intent);
    }

    @Override
    public void onHotBookClick(String bookId) {
        Intent intent = new Intent(getActivity(), BookInfoActivity.class);
        intent.putExtra("book_id", bookId);
        startActivity(intent);
    }

    /**
     * Each holder owns one view: createView builds a Fresco SimpleDraweeView that fills the page
     * and stretches the image with FIT_XY, and UpdateUI then loads the URL into that same view, so
     * createView must run first.
     */
    public class LocalImageHolderView implements Holder<String> {
        private SimpleDraweeView imageView;

        @Override
        public View createView(Context context) {
            imageView = new SimpleDraweeView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            imageView.setHierarchy(hierarchy);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            imageView.setImageURI(data);
        }
    }

    @Override
    public void onCategoryBookClick(String bookId) {
        Intent intent = new Intent(getActivity(), BookInfoActivity.class);
        intent.putExtra("book_id", bookId);
        startActivity(intent);
    }

    @Override
    public void onForYouBookClick(String bookId) {
        Intent intent = new Intent(getActivity(), BookInfoActivity.class);
        intent.putExtra("book_id", bookId);
        startActivity(intent);
    }

    @Override
    public void onReloadPopularComment() {

    }

    @Override
    public void onBookClickListener(String bookId) {
        Intent intent = new Intent(getActivity(), BookInfoActivity.class);
        intent.putExtra("book_id", bookId);
        // The extra "from" = "comment" is what sets this route apart from the shelf clicks.
        intent.putExtra("from", "comment");
        startActivity(intent);
    }

    @Override
    public void onLikeClickListener(int position) {
        // An empty or missing token counts as logged out: the user is sent to login and the
        // comment is left unchanged.
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
            startActivity(new Intent(getActivity(), ActivityLogin.class));
        } else {
            // Updates the list at once, then tells the presenter; a comment with like_num "12"
            // that is not yet liked becomes liked with "13", and unliking takes it back to "12".
            // The like result callbacks do not touch the list afterwards.
            CommentEntity entity = (CommentEntity) popularCommentList.get(position);
            int like_num = Integer.valueOf(entity.getLike_num());
            if (!entity.is_liked()) {
                entity.setIs_liked(true);
                like_num = like_num + 1;
                entity.setLike_num(String.valueOf(like_num));
                presenterInterface.getCmtLikeCreate(entity.getBook_id(), entity.getCmt_id());
            } else {
                entity.setIs_liked(false);
                like_num = like_num - 1;
                entity.setLike_num(String.valueOf(like_num));
                presenterInterface.getCmtLikeDestroy(entity.getBook_id(), entity.getCmt_id());
            }
            adapterComment.notifyItemChanged(position);
        }
    }

    @Override
    public void onImageClickListener(FileInfo fileInfo) {
        // ImageDetailActivity takes a list and a start index, so the single image is wrapped as a
        // one-item list with index 0.
        Intent intent = new Intent(getActivity(), ImageDetailActivity.class);
        ArrayList<FileInfo> mArrayList = new ArrayList<>();
        mArrayList.add(fileInfo);
        ImageClickEntity imageClickEntity = new ImageClickEntity();
        imageClickEntity.setIndex(0);
        imageClickEntity.setFileInfoArrayList(mArrayList);
        intent.putExtra("imageInfo", imageClickEntity);
        startActivity(intent);
    }

    @Override
    public void onUserClickListener(UserInfo userInfo) {
        Intent intent = new Intent(getActivity(), PersonPageActivity.class);
        intent.putExtra("user_id", userInfo.getUser_id());
        intent.putExtra("head_image", userInfo.getHead_pic() + "?t=" + userInfo.getPic_time());
        intent.putExtra("user_name", userInfo.getUser_name());
        intent.putExtra("is_vip", userInfo.getIs_vip());
        startActivity(intent);
    }

    @Override
    public void onReplyUserClickListener(String userId, String userName, String headImage, int vipStatus) {
        Intent intent = new Intent(getActivity(), PersonPageActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("head_image", headImage);
        intent.putExtra("user_name", userName);
        intent.putExtra("is_vip", vipStatus);
        startActivity(intent);
    }

    @Override
    public void onFeedbackClickListener(CommentEntity commentEntity) {
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
            startActivity(new Intent(getContext(), ActivityLogin.class));
        } else {
            Intent intent = new Intent(getContext(), FeedbackActivity.class);
            // The style value 21 and the book and comment ids are passed through to
            // FeedbackActivity unchanged.
            intent.putExtra("style", 21);
            intent.putExtra("book_id", commentEntity.getBook_id());
            intent.putExtra("cmt_id", commentEntity.getCmt_id());
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        // Handles the six header controls wired in initView; only category_set requires a login
        // token, the others open their list screens directly.
        switch (view.getId()) {
            case R.id.more_og_book:
                Intent ogBookIntent = new Intent(getActivity(), OgBookListActivity.class);
                startActivity(ogBookIntent);
                break;
            case R.id.upload_og:
                uploadOg();
                break;
            case R.id.category_set:
                if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
                    startActivity(new Intent(getActivity(), ActivityLogin.class));
                } else {
                    Intent categorySetIntent = new Intent(getActivity(), CategorySetActivity.class);
                    startActivity(categorySetIntent);
                }
                break;
            case R.id.more_category:
                Intent moreCategroyIntent = new Intent(getActivity(), CategoryLoveBookListActivity.class);
                startActivity(moreCategroyIntent);
                break;
            case R.id.more_for_you_book:
                Intent moreForYouIntent = new Intent(getActivity(), ForYouBookListActivity.class);
                startActivity(moreForYouIntent);
                break;
            case R.id.more_comment:
                Intent commentIntent = new Intent(getActivity(), HotCommentListActivity.class);
                startActivity(commentIntent);
                break;
        }
    }

    private void uploadOg() {
        // Without a token the user goes to login; otherwise an auto-login web URL is built and
        // opened in an outside app.
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
            startActivity(new Intent(getActivity(), ActivityLogin.class));
        } else {
            StringBuilder url = new StringBuilder();
            // The user id and token go into the query string, followed by a redirect address whose
            // subdomain depends on the system language.
            url.append("https://www.readerhost.example/login/auto.html?uid=")
                    .append(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))
                    .append("&code=")
                    .append(CustomSharedPreferences.getInstance().getStringValue("key_token"))
                    .append("&redirect=")
                    .append("https://");
            String lang = SystemInfoUtils.getSystemLanguage();
            // "es", "it", "de" and "ru" map to the same subdomain, "pt" maps to "br", and any
            // other language gets "www".
            switch (lang) {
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
            url.append(".readerhost.example/create_manga/");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString()));
            startActivity(intent);
        }
    }


    /**
     * Runs on the main thread and reloads only the category shelf with the arguments "hot", 1 and
     * 20; resultOfCategoryLoveBook applies the result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusRefreshHomeCategory eventBusEntity) {
        presenterInterface.getCategoryLoveBook("hot", 1, 20);
    }
}
