/*
 * Shows the user's followed books as a list rebuilt from the local Realm database, refreshed by
 * network calls made through a presenter. Each presenter callback stores results or flag changes
 * in Realm and then calls processBookshelfData, which refills the shared list and the positionTag
 * section map in place for the adapter. In sort modes 0 and 1 a delayed handler message then
 * builds the side index column from positionTag, and touching a label scrolls the list through
 * moveToPosition. EventBus events deliver item clicks, long presses, search keywords and refresh
 * requests. The batch flag, deleteBooks and curControlBook carry state from a user action to the
 * matching presenter callback.
 */
package com.beltebex.six.view.tab1.bookshelf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltebex.six.R;
import com.beltebex.six.base.BaseFragment;
import com.beltebex.six.base.CustomRecyclerItemDecoration;
import com.beltebex.six.constants.Constants;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.bookshelf.BookshelfEntity;
import com.beltebex.six.entity.bookshelf.BookshelfResponseEntity;
import com.beltebex.six.entity.bookshelf.EventBusRefreshBookshelf;
import com.beltebex.six.entity.bookshelf.EventBusRefreshBookshelfFromDB;
import com.beltebex.six.entity.bookshelf.EventBusSearchFollowing;
import com.beltebex.six.entity.bookshelf.EventBusShelfBookClick;
import com.beltebex.six.entity.bookshelf.EventBusShelfBookLongClick;
import com.beltebex.six.entity.bookshelf.SurpriseEntity;
import com.beltebex.six.entity.common.EventBusNoNetwork;
import com.beltebex.six.entity.setting.EventBusClearBookshelf;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.utils.DBUtils;
import com.beltebex.six.utils.ToastUtils;
import com.beltebex.six.utils.UtilArithmetic;
import com.beltebex.six.view.book.BookInfoActivity;
import com.beltebex.six.view.tab1.bookshelf.batch.BatchManagementActivity;

import io.realm.Realm;
import io.realm.RealmResults;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view, as the swipe-refresh listener and as the click listener for every
 * button wired up in init, so all three callbacks share this instance's fields.
 */
public class BookshelfFragment extends BaseFragment implements BookshelfTaskContract.ViewInterface, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Assigned only through setPresenter; init creates the presenter with this view but keeps no
     * reference of its own, so calls through this field need the presenter to have called
     * setPresenter.
     */
    private BookshelfTaskContract.PresenterInterface presenterInterface;
    /**
     * Posts the delayed message that builds the index column after the list has been rebuilt.
     */
    private MyHandler myHandler;

    private SwipeRefreshLayout swipeRefreshLayout;
    private BookshelfRecyclerViewAdapter adapter;
    private RecyclerView bookshelfList;

    // 书架列表
    private ArrayList<Object> list = new ArrayList<>();
    // 当前操作书籍
    private BookshelfEntity curControlBook;
    // 待删除的收藏记录
    private ArrayList<String> deleteBooks = new ArrayList<>();
    // 是否进入批量管理
    private boolean batch = false;
    /**
     * Modal dialog shown while an unfollow request is pending and dismissed in resultOfUnFollow.
     */
    private ProgressDialog progressDialog;

    private LinearLayout batch_root;
    private AlertDialog.Builder batchManagementDialogBuilder;

    /**
     * Scratch list reused by the sorting code; it is cleared or appended to before each use, so
     * its contents are only meaningful inside one processBookshelfData run.
     */
    private ArrayList<BookshelfEntity> bookshelfSortList = new ArrayList<>();
    /**
     * Holds the most recent Realm query result used while filling the list section by section.
     */
    private RealmResults<BookshelfEntity> realmResults;
    /**
     * Maps the list position where a section starts to the label shown for it in the index column,
     * for example 0 to the star label and 3 to a letter; the adapter gets the same instance.
     */
    private SparseArray<String> positionTag = new SparseArray<>(0);
    private RelativeLayout quick_search_root;
    private LinearLayout quick_box;

    /**
     * Height of the index column, measured on the first successful build and kept from then on.
     */
    private int totalHeight = 0;
    /**
     * Height given to every index label; the touch handler divides by it to find which label a
     * finger is over.
     */
    private int itemHeight = 0;

    /**
     * Section start positions in ascending order; entry n belongs to the nth label from the top of
     * the index column.
     */
    private int[] sort;
    /**
     * Target adapter position of the latest index jump, read by the scroll listener when a second
     * alignment step is needed.
     */
    private int mIndex;

    /**
     * Set when a jump target lay below the visible rows, so the next onScrolled call finishes
     * moving the target row to the top.
     */
    private boolean move = false;
    private LinearLayoutManager linearLayoutManager;

    private RelativeLayout gift_root;
    private ImageView gift_small;

    /**
     * Waiting dialog for the gift request, created on first use in giftClick and dismissed in
     * resultOfSurprise.
     */
    private ProgressDialog alertDialog;

    /**
     * Returns a new fragment on every call; nothing is shared between instances.
     */
    public static BookshelfFragment getInstance() {
        return new BookshelfFragment();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The isRegistered check keeps repeated onStart calls from registering twice, which
        // EventBus rejects with an exception; registration is only undone in onDestroy, so events
        // still arrive while the fragment is stopped.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        if (presenterInterface != null) presenterInterface.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        // Drops a pending index-build message so controlQuickSearch does not run against a
        // fragment that is being destroyed.
        if (myHandler != null) myHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bookshelf, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        init(view);
    }

    /**
     * 初始化界面控件，判断是否登录
     */
    private void init(View root) {
        // Binds views and listeners, creates the presenter and handler, fills the list and
        // attaches the adapter. The order matters: myHandler must exist before
        // processBookshelfData because that method posts to it, and the list is filled before the
        // adapter exists, which is why processBookshelfData checks adapter for null.
        swipeRefreshLayout = root.findViewById(R.id.swipe_refresh_layout);
        bookshelfList = root.findViewById(R.id.bookshelf_list);
        batch_root = root.findViewById(R.id.batch_root);
        Button select_all = root.findViewById(R.id.select_all),
                cancel = root.findViewById(R.id.cancel),
                delete = root.findViewById(R.id.delete);
        quick_search_root = root.findViewById(R.id.quick_search_root);
        quick_box = root.findViewById(R.id.quick_box);
        gift_root = root.findViewById(R.id.gift_root);
        gift_small = root.findViewById(R.id.gift_small);
        ImageView gift_click = root.findViewById(R.id.gift_click);

        select_all.setOnClickListener(this);
        cancel.setOnClickListener(this);
        delete.setOnClickListener(this);
        gift_small.setOnClickListener(this);
        gift_root.setOnClickListener(this);
        gift_click.setOnClickListener(this);

        new BookshelfTaskPresenter(this);
        swipeRefreshLayout.setOnRefreshListener(this);

        myHandler = new MyHandler(this);

        processBookshelfData();
        // The adapter receives the same list and positionTag objects, so later in-place changes
        // show up after a notify call without handing over new data.
        adapter = new BookshelfRecyclerViewAdapter(requireContext(), list, positionTag);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        bookshelfList.setLayoutManager(linearLayoutManager);
        bookshelfList.setAdapter(adapter);
        bookshelfList.addItemDecoration(new CustomRecyclerItemDecoration(
                requireContext(), getResources(), R.color.color_bg_root_normal, R.dimen.split_line_size, LinearLayoutManager.VERTICAL));
        // Second step of an index jump: after scrollToPosition has brought a row from below into
        // view at the bottom edge, this scrolls by that row's top so it lands at the top. Example:
        // mIndex 40 and first visible 35 give child 5, and the list scrolls by child 5's top
        // offset.
        bookshelfList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (move) {
                    move = false;
                    int n = mIndex - linearLayoutManager.findFirstVisibleItemPosition();
                    // The bounds check skips the alignment when the target row is not among the
                    // currently attached children.
                    if (0 <= n && n < bookshelfList.getChildCount()) {
                        int top = bookshelfList.getChildAt(n).getTop();
                        bookshelfList.scrollBy(0, top);
                    }
                }
            }
        });
        batch_root.setVisibility(View.GONE);

        // 查询等待
        progressDialog = new ProgressDialog(getActivity());
        // Non-cancelable so the user cannot act on the list while an unfollow request is running.
        progressDialog.setMessage(getString(R.string.progress_dialog_message_waiting));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // 如果已经登录，自动获取书架列表
        if (!TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token")))
            firstLoading();
    }

    /**
     * 设置Presenter
     *
     * @param presenterInterface Presenter接口
     */
    @Override
    public void setPresenter(BookshelfTaskContract.PresenterInterface presenterInterface) {
        this.presenterInterface = presenterInterface;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reuses the same request as the first load.
        firstLoading();
    }

    /**
     * Starts the spinner and asks the presenter for the follow list. When the list already holds
     * entries it passes the check time kept by DBUtils, otherwise "0"; the answer comes back in
     * resultOfGetFollowList.
     */
    private void firstLoading() {
        swipeRefreshLayout.setRefreshing(true);
        if (list.size() > 0)
            presenterInterface.getFollowList(DBUtils.getInstance().getBookshelfCheckTime());
        else
            presenterInterface.getFollowList("0");
    }

    // 书架书籍点击事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusShelfBookClick event) {
        // The clicked entity is located by equality in the current list so the matching row can be
        // changed and redrawn. The setters run inside a Realm write transaction because the list
        // entries come from Realm queries.
        int n = list.indexOf(event.getBookshelfEntity());
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // In batch mode a tap toggles the row's checked flag and adds or removes its book_id in
        // deleteBooks, so the two stay in step for the later delete; otherwise the update marker
        // is cleared and the book's page is opened with the info id.
        if (batch) {
            if (event.getBookshelfEntity().isChecked()) {
                ((BookshelfEntity) list.get(n)).setChecked(false);
                deleteBooks.remove(event.getBookshelfEntity().getBook_id());
            } else {
                ((BookshelfEntity) list.get(n)).setChecked(true);
                deleteBooks.add(event.getBookshelfEntity().getBook_id());
            }
            realm.commitTransaction();
            adapter.notifyItemChanged(n);
        } else {
            ((BookshelfEntity) list.get(n)).setIs_update(false);
            realm.commitTransaction();
            adapter.notifyItemChanged(n);
            Intent intent = new Intent(getActivity(), BookInfoActivity.class);
            intent.putExtra("book_id", event.getBookshelfEntity().getInfo().getId());
            startActivity(intent);
        }
        // Closes the Realm instance obtained at the top of this handler once the change has been
        // committed.
        if (!realm.isClosed()) realm.close();
    }

    // 书架书籍长按事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusShelfBookLongClick event) {
        // Long presses are ignored while batch selection is active. The builder is created once
        // and its title, items and listeners are set again on every press, so each dialog reflects
        // the pressed book.
        if (batch) return;
        if (batchManagementDialogBuilder == null)
            batchManagementDialogBuilder = new AlertDialog.Builder(requireContext());
        batchManagementDialogBuilder
                .setTitle(event.getBookshelfEntity().getInfo().getName())
                .setItems("1".equals(event.getBookshelfEntity().getSet_top()) ? R.array.bookshelf_un_pop : R.array.bookshelf_pop,
                        (dialog, which) -> {
                            switch (which) {
                                case 0:
                                    // 置顶/取消置顶
                                    top(event.getBookshelfEntity());
                                    break;
                                case 1:
                                    // 删除
                                    deleteBookFromBookshelf(event.getBookshelfEntity());
                                    break;
                                case 2:
                                    // 批量管理
                                    Intent intent = new Intent(getContext(), BatchManagementActivity.class);
                                    intent.putExtra("comeFrom", 1);
                                    startActivity(intent);
                                    break;
                            }
                        });
        // Restores the index column and small gift only in sort modes 0 and 1 and outside batch mode.
        // processBookshelfData also shows the column for mode 0.
        batchManagementDialogBuilder.setOnDismissListener(dialog -> {
            int sortMode = CustomSharedPreferences.getInstance().getIntValue("key_of_bookshelf_sort");
            if (!batch && (1 == sortMode || 0 == sortMode)) {
                quick_search_root.setVisibility(View.VISIBLE);
                gift_small.setVisibility(View.VISIBLE);
            }

        });
        // While the menu is shown the index column and small gift are hidden; the dismiss listener
        // above brings them back.
        if (!batchManagementDialogBuilder.create().isShowing()) {
            batchManagementDialogBuilder.create().show();
            quick_search_root.setVisibility(View.GONE);
            gift_small.setVisibility(View.GONE);
        }
    }

    /**
     * 置顶/取消置顶
     *
     * @param bookshelfEntity 当前操作实体
     */
    private void top(BookshelfEntity bookshelfEntity) {
        // Keeps the entity in curControlBook because the set-top and cancel-top callbacks receive
        // only the server response; they write the new flag into this object.
        swipeRefreshLayout.setRefreshing(true);
        curControlBook = bookshelfEntity;
        // Sends "0" to unpin a book whose set_top is "1" and "1" to pin any other.
        if ("1".equals(bookshelfEntity.getSet_top()))
            presenterInterface.cancelTop(bookshelfEntity.getInfo().getId(), "0");
        else
            presenterInterface.setTop(bookshelfEntity.getInfo().getId(), "1");
    }

    /**
     * 从书架删除图书
     *
     * @param bookshelfEntity 当前操作实体
     */
    private void deleteBookFromBookshelf(BookshelfEntity bookshelfEntity) {
        // Asks for confirmation before the single-book unfollow request.
        if (getContext() == null) return;
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.bookshelf_delete_confirm)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // deleteBooks is reset to just this book's book_id so a successful
                    // resultOfUnFollow removes only this row from the database, while the request
                    // itself carries the book's info id.
                    progressDialog.show();
                    deleteBooks.clear();
                    deleteBooks.add(bookshelfEntity.getBook_id());
                    presenterInterface.unFollow(bookshelfEntity.getInfo().getId());
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {

                })
                .create()
                .show();
    }

    // 收到无网络通知时重新请求列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusNoNetwork event) {
        // Retries the follow-list request when a network notice arrives.
        firstLoading();
    }

    // 收到刷新通知：删除时从数据库刷新，否则重新请求列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusRefreshBookshelf event) {
        // A delete refresh only rereads the database, since the rows are already gone locally; any
        // other refresh asks the server again.
        if (event.isDelete()) processBookshelfData();
        else firstLoading();
    }

    // 清空书架显示
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusClearBookshelf event) {
        // Empties the list and index column; the database is not touched here, so
        // processBookshelfData would refill the list from it.
        list.clear();
        adapter.setSearch(false);
        adapter.notifyDataSetChanged();
        quick_box.removeAllViews();
        quick_search_root.setVisibility(View.GONE);
    }

    /**
     * 得到书架列表后结果回调处理
     *
     * @param entity BookshelfResponseEntity
     * @param error  错误详情
     * @param result 是否出错
     */
    @Override
    public void resultOfGetFollowList(BookshelfResponseEntity entity, String error, boolean result) {
        // Presenter results are moved onto the UI thread before touching views; the callback is
        // dropped when the fragment has no activity. A true result flag means the request failed
        // and error holds the message.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(() -> {
            swipeRefreshLayout.setRefreshing(false);
            if (result) {
                ToastUtils.getInstance().showShortMessage(error);
            } else {
                if (entity != null) {
                    if ("success".equals(entity.getError_code())) {
                        // An empty or missing list leaves the current rows unchanged, because
                        // nothing is saved and the list is not rebuilt.
                        if (entity.getList() != null && entity.getList().size() > 0) {
                            // Commas are stripped from the view counts before saving, so "1,234"
                            // is stored as "1234" and bubbleSort can parse it with
                            // Integer.valueOf.
                            for (BookshelfEntity data : entity.getList())
                                data.getInfo().setAll_views(data.getInfo().getAll_views().replace(",", ""));
                            DBUtils.getInstance().saveBookShelf(entity.getList());
                            processBookshelfData();
                        }
                    } else {
                        ToastUtils.getInstance().showShortMessage(entity.getError_msg());
                    }
                } else {
                    ToastUtils.getInstance().showShortMessage(error);
                }
            }
        });
    }

    /**
     * 从书架删除掉书籍后结果回调处理
     *
     * @param entity BaseHttpResponseEntity
     * @param error  错误详情
     * @param result 是否出错
     */
    @Override
    public void resultOfUnFollow(BaseHttpResponseEntity entity, String error, boolean result) {
        // On success the rows named in deleteBooks are removed from Realm and the list is rebuilt,
        // then batch mode is left and deleteBooks cleared, which serves both the single delete and
        // the batch delete.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(() -> {
            progressDialog.dismiss();
            if (result) {
                ToastUtils.getInstance().showShortMessage(error);
            } else {
                if (entity != null) {
                    if ("success".equals(entity.getError_code())) {
                        DBUtils.getInstance().deleteBookShelf(deleteBooks);
                        processBookshelfData();

                        batch = false;
                        batch_root.setVisibility(View.GONE);
                        adapter.setBatch(false);
                        adapter.setSearch(false);
                        adapter.notifyDataSetChanged();
                        deleteBooks.clear();

                        quick_search_root.setVisibility(View.VISIBLE);
                        gift_small.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtils.getInstance().showShortMessage(entity.getError_msg());
                    }
                } else {
                    ToastUtils.getInstance().showShortMessage(error);
                }
            }
        });
    }

    /**
     * 置顶书籍后结果回调处理
     *
     * @param entity BaseHttpResponseEntity
     * @param error  错误详情
     * @param result 是否出错
     */
    @Override
    public void resultOfSetTop(BaseHttpResponseEntity entity, String error, boolean result) {
        // On success curControlBook, set by top, gets set_top "1" inside a write transaction and
        // the list is rebuilt so the book moves into the pinned section.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(() -> {
            swipeRefreshLayout.setRefreshing(false);
            if (result) {
                ToastUtils.getInstance().showShortMessage(error);
            } else {
                if (entity != null) {
                    if ("success".equals(entity.getError_code())) {
                        Realm realm = Realm.getDefaultInstance();
                        realm.beginTransaction();
                        curControlBook.setSet_top("1");
                        realm.commitTransaction();
                        if (!realm.isClosed()) realm.close();
                        processBookshelfData();
                    } else {
                        ToastUtils.getInstance().showShortMessage(entity.getError_msg());
                    }
                } else {
                    ToastUtils.getInstance().showShortMessage(error);
                }
            }
        });
    }

    /**
     * 取消置顶后结果回调处理
     *
     * @param entity BaseHttpResponseEntity
     * @param error  错误详情
     * @param result 是否出错
     */
    @Override
    public void resultOfCancelTop(BaseHttpResponseEntity entity, String error, boolean result) {
        // Same flow as resultOfSetTop, but writes set_top "0" so the book leaves the pinned
        // section on rebuild.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(() -> {
            swipeRefreshLayout.setRefreshing(false);
            if (result) {
                ToastUtils.getInstance().showShortMessage(error);
            } else {
                if (entity != null) {
                    if ("success".equals(entity.getError_code())) {
                        Realm realm = Realm.getDefaultInstance();
                        realm.beginTransaction();
                        curControlBook.setSet_top("0");
                        realm.commitTransaction();
                        if (!realm.isClosed()) realm.close();
                        processBookshelfData();
                    } else {
                        ToastUtils.getInstance().showShortMessage(entity.getError_msg());
                    }
                } else {
                    ToastUtils.getInstance().showShortMessage(error);
                }
            }
        });
    }

    /**
     * 从Realm数据库读取并显示书架列表
     */
    private void processBookshelfData() {
        // 如果未登录，直接返回
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token")))
            return;
        // Without a saved token the method returns before this point and the current rows stay.
        // The list is emptied and the adapter notified before refilling it from Realm in the saved
        // sort mode.
        list.clear();
        if (adapter != null) {
            adapter.setSearch(false);
            adapter.notifyDataSetChanged();
        }
        // Mode 1 and unknown modes build the sectioned alphabetical list, mode 2 uses DBUtils'
        // time order, and mode 3 puts pinned books first and then the rest, each group sorted by
        // view count from high to low.
        switch (CustomSharedPreferences.getInstance().getIntValue("key_of_bookshelf_sort")) {
            case 1:
                getDateSortByAlphabet();
                break;
            case 2:
                list.addAll(DBUtils.getInstance().getBookShelfByTime(1));
                break;
            case 3:
                bookshelfSortList.clear();
                bookshelfSortList.addAll(DBUtils.getInstance().getBookshelfTop(1));
                list.addAll(bubbleSort(bookshelfSortList));
                bookshelfSortList.clear();
                bookshelfSortList.addAll(DBUtils.getInstance().getBookshelfNotTop(1));
                list.addAll(bubbleSort(bookshelfSortList));
                break;
            default:
                getDateSortByAlphabet();
                break;
        }
        if (adapter != null) {
            adapter.setSearch(false);
            adapter.notifyDataSetChanged();
        }
        // Only the alphabetical modes 0 and 1 show the index column. Its labels are built 500 ms
        // later through the handler so the column has a measured height; controlQuickSearch gives
        // up while the height is still 0.
        if (1 == CustomSharedPreferences.getInstance().getIntValue("key_of_bookshelf_sort") ||
                CustomSharedPreferences.getInstance().getIntValue("key_of_bookshelf_sort") == 0) {
            quick_search_root.setVisibility(View.VISIBLE);
            myHandler.sendEmptyMessageDelayed(0, 500);
        } else {
            quick_search_root.setVisibility(View.GONE);
        }
        if (getActivity() != null) {
            // Sends a broadcast with the desktop widget action after every rebuild of the list.
            Intent intent = new Intent("com.beltebex.six.desktop_widget_click_action");
            getActivity().sendBroadcast(intent);
        }
    }

    /**
     * 点击事件
     *
     * @param v View
     */
    @Override
    public void onClick(View v) {
        // select_all checks every row and adds every book_id to deleteBooks; cancel unchecks all
        // and leaves batch mode; delete confirms and sends the collected ids; the three gift views
        // drive the gift flow.
        switch (v.getId()) {
            case R.id.select_all:
                controlBatch(true);
                for (Object data : list) if (data instanceof BookshelfEntity)
                    deleteBooks.add(((BookshelfEntity) data).getBook_id());
                adapter.setSearch(false);
                adapter.notifyDataSetChanged();
                break;
            case R.id.cancel:
                controlBatch(false);
                batch = false;
                batch_root.setVisibility(View.GONE);
                adapter.setBatch(false);
                adapter.setSearch(false);
                adapter.notifyDataSetChanged();
                quick_search_root.setVisibility(View.VISIBLE);
                gift_small.setVisibility(View.VISIBLE);
                break;
            case R.id.delete:
                if (getContext() == null) return;
                new AlertDialog.Builder(getContext())
                        .setMessage(R.string.bookshelf_delete_confirm)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                            progressDialog.show();
                            // The ids are joined with commas and no trailing separator, for
                            // example "a", "b", "c" gives "a,b,c".
                            StringBuilder ids = new StringBuilder();
                            for (int i = 0; i < deleteBooks.size(); i++) {
                                ids.append(deleteBooks.get(i));
                                if (i != deleteBooks.size() - 1)
                                    ids.append(",");
                            }
                            presenterInterface.unFollow(ids.toString());
                        })
                        .setNegativeButton(android.R.string.cancel, (dialog, which) -> {

                        })
                        .create()
                        .show();
                break;
            case R.id.gift_small:
                // 查看小礼物逻辑
                if (!CustomSharedPreferences.getInstance().getBooleanValue("key_of_show_random_alert")) {
                    CustomSharedPreferences.getInstance().setBooleanValue("key_of_show_random_alert", true);
                    gift_root.setVisibility(View.VISIBLE);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                    alphaAnimation.setDuration(500);
                    gift_root.setAnimation(alphaAnimation);
                    gift_small.setVisibility(View.GONE);
                } else {
                    giftClick();
                }
                break;
            case R.id.gift_root:
                // 取消逻辑：隐藏大礼物，展示小礼物
                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                // Tapping the large gift view fades it out over 500 ms and shows the small gift
                // again.
                alphaAnimation.setDuration(500);
                gift_root.setAnimation(alphaAnimation);
                gift_root.setVisibility(View.GONE);
                gift_small.setVisibility(View.VISIBLE);
                break;
            case R.id.gift_click:
                // 查看大礼物逻辑
                giftClick();
                break;
        }
    }

    /**
     * 按点击数排序冒泡排序
     */
    private static ArrayList<BookshelfEntity> bubbleSort(ArrayList<BookshelfEntity> list) {
        // Sorts the given list in place by view count from high to low and returns the same list.
        // Only strictly smaller neighbours are swapped, so equal counts keep their order; for
        // example counts 5, 20, 10 end as 20, 10, 5. The counts are parsed with Integer.valueOf,
        // so they must be plain digits.
        int i, j;
        for (i = 0; i < list.size() - 1; i++)
            for (j = 0; j < list.size() - 1 - i; j++)
                if (Integer.valueOf(list.get(j).getInfo().getAll_views()) < Integer.valueOf(list.get(j + 1).getInfo().getAll_views())) {
                    BookshelfEntity temp = list.get(j);
                    list.set(j, list.get(j + 1));
                    list.set(j + 1, temp);
                }
        return list;
    }

    /**
     * 按字母顺序排序
     */
    private void getDateSortByAlphabet() {
        // Builds the sectioned list in two halves: pinned books first under a single star label,
        // then the other books grouped by initial under one label per letter, followed by the
        // digit group. The letter set comes from the language preference, with the English set
        // used for any other value.
        bookshelfSortList.clear();
        positionTag.clear();
        // 得到置顶数据
        bookshelfSortList.addAll(DBUtils.getInstance().getBookshelfTop(1));
        if ("en".equals(CustomSharedPreferences.getInstance().getStringValue("language"))) {
            putData(true, Constants.ENBeginStr);
        } else if ("ru".equals(CustomSharedPreferences.getInstance().getStringValue("language"))) {
            putData(true, Constants.RUBeginStr);
        } else if ("de".equals(CustomSharedPreferences.getInstance().getStringValue("language"))) {
            putData(true, Constants.DEBeginStr);
        } else if ("it".equals(CustomSharedPreferences.getInstance().getStringValue("language"))) {
            putData(true, Constants.ITBeginStr);
        } else if ("pt".equals(CustomSharedPreferences.getInstance().getStringValue("language"))) {
            putData(true, Constants.PTBeginStr);
        } else if ("es".equals(CustomSharedPreferences.getInstance().getStringValue("language"))) {
            putData(true, Constants.ESBeginStr);
        } else {
            putData(true, Constants.ENBeginStr);
        }
        putData(true, Constants.NUMBERBeginStr);
        // 未按首字母归入分区的置顶书籍，统一归入★分区
        if (bookshelfSortList.size() != list.size()) {
            // At this point bookshelfSortList holds only pinned books and list holds only pinned
            // books found by the letter and digit queries, so a size difference means some were
            // not found. Example: 3 pinned books with 2 found gives sizes 3 and 2, and the third
            // is appended, opening the star section if none exists yet.
            for (int i = 0; i < bookshelfSortList.size(); i++) {
                boolean inList = false;
                // Matching uses getId, and the type check skips any list entry that is not a
                // BookshelfEntity.
                for (int j = 0; j < list.size(); j++)
                    if (list.get(j) instanceof BookshelfEntity && bookshelfSortList.get(i).getId().equals(((BookshelfEntity) list.get(j)).getId())) {
                        inList = true;
                        break;
                    }
                if (!inList) {
                    if (-1 == positionTag.indexOfValue("\u2605")) {
                        positionTag.put(list.size(), "\u2605");
                    }
                    list.add(bookshelfSortList.get(i));
                }
            }
        }
        // 得到非置顶数据
        bookshelfSortList.addAll(DBUtils.getInstance().getBookshelfNotTop(1));
        // bookshelfSortList now holds pinned and unpinned books, matching the full list the second
        // leftover check below compares against.
        if ("en".equals(CustomSharedPreferences.getInstance().getStringValue("language"))) {
            putData(false, Constants.ENBeginStr);
        } else if ("ru".equals(CustomSharedPreferences.getInstance().getStringValue("language"))) {
            putData(false, Constants.RUBeginStr);
        } else if ("de".equals(CustomSharedPreferences.getInstance().getStringValue("language"))) {
            putData(false, Constants.DEBeginStr);
        } else if ("it".equals(CustomSharedPreferences.getInstance().getStringValue("language"))) {
            putData(false, Constants.ITBeginStr);
        } else if ("pt".equals(CustomSharedPreferences.getInstance().getStringValue("language"))) {
            putData(false, Constants.PTBeginStr);
        } else if ("es".equals(CustomSharedPreferences.getInstance().getStringValue("language"))) {
            putData(false, Constants.ESBeginStr);
        } else {
            putData(false, Constants.ENBeginStr);
        }
        // All digits share one "0-9" label, placed at the position where the first non-empty digit
        // group starts.
        for (String data : Constants.NUMBERBeginStr) {
            realmResults = DBUtils.getInstance().getBookshelfByAlphabet(data, 1);
            // indexOfValue compares by reference; this works here because the literal "0-9" is the
            // same interned string object everywhere in this class.
            if (realmResults.size() > 0 && -1 == positionTag.indexOfValue("0-9"))
                positionTag.put(list.size(), "0-9");
            list.addAll(realmResults);
        }
        // 未按首字母归入分区的其余书籍，统一归入0-9分区
        if (bookshelfSortList.size() != list.size()) {
            // Books that no letter or digit query returned are appended at the end, and a "0-9"
            // label is added at that position only if the digit group has none yet.
            for (int i = 0; i < bookshelfSortList.size(); i++) {
                boolean inList = false;
                for (int j = 0; j < list.size(); j++)
                    if (list.get(j) instanceof BookshelfEntity && bookshelfSortList.get(i).getId().equals(((BookshelfEntity) list.get(j)).getId())) {
                        inList = true;
                        break;
                    }
                if (!inList) {
                    if (-1 == positionTag.indexOfValue("0-9")) {
                        positionTag.put(list.size(), "0-9");
                    }
                    list.add(bookshelfSortList.get(i));
                }
            }
        }
    }

    /**
     * Queries, for each initial in sort, the pinned or unpinned books starting with it and appends
     * them. The label key is list.size() before the append, so it marks the group's first row.
     * Example: A with 2 books and C with 3, with no B and nothing before them, gives keys 0 for A
     * and 2 for C. Pinned groups share one star label at the first non-empty group.
     */
    private void putData(boolean needTop, String[] sort) {
        for (String data : sort) {
            if (needTop) {
                realmResults = DBUtils.getInstance().getBookshelfTopByAlphabet(data, 1);
                if (realmResults.size() > 0 && -1 == positionTag.indexOfValue("\u2605"))
                    positionTag.put(list.size(), "\u2605");
            } else {
                realmResults = DBUtils.getInstance().getBookshelfByAlphabet(data, 1);
                if (realmResults.size() > 0)
                    positionTag.put(list.size(), data);
            }
            list.addAll(realmResults);
        }
    }

    /**
     * 书籍全选清空
     *
     * @param check True / False
     */
    private void controlBatch(boolean check) {
        // Sets the checked flag on every entry in one write transaction; deleteBooks is left
        // unchanged, so callers update it themselves.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (Object data : list) if (data instanceof BookshelfEntity)
            ((BookshelfEntity) data).setChecked(check);
        realm.commitTransaction();
        if (!realm.isClosed()) realm.close();
    }

    // 从数据库中更新书架列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusRefreshBookshelfFromDB event) {
        // Rebuilds the list from Realm without a network request.
        processBookshelfData();
    }

    // 筛选出符合关键字的搜索数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusSearchFollowing event) {
        // An empty keyword returns to the normal sorted listing; otherwise the list is replaced
        // with the database search results and the adapter is switched to search mode.
        if (TextUtils.isEmpty(event.getKeyword())) {
            processBookshelfData();
        } else {
            list.clear();
            list.addAll(DBUtils.getInstance().searchFollowing(event.getKeyword(), 1));
            adapter.setSearch(true);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds the fragment through a WeakReference so a pending delayed message does not keep it in
     * memory; the message content is ignored and any message rebuilds the index column.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<BookshelfFragment> mFragment;

        private MyHandler(BookshelfFragment context) {
            mFragment = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            mFragment.get().controlQuickSearch();
        }
    }

    /**
     * Rebuilds the index labels from positionTag. It returns without labels when the column has
     * not been measured or there are no sections.
     */
    private void controlQuickSearch() {
        // 生成右侧快速索引
        quick_box.removeAllViews();
        if (quick_search_root.getHeight() == 0 || positionTag.size() == 0) return;
        if (totalHeight == 0)
            totalHeight = quick_search_root.getHeight();
        if ("en".equals(CustomSharedPreferences.getInstance().getStringValue("language"))) {
            // The label height divides the column height by the size of the language's full letter
            // set, not by the number of labels, so labels keep full-alphabet spacing; for example
            // 780 px with 26 letters gives 30 px.
            itemHeight = (int) UtilArithmetic.div(totalHeight, Constants.ENBeginStr.length, 0);
        } else if ("ru".equals(CustomSharedPreferences.getInstance().getStringValue("language"))) {
            itemHeight = (int) UtilArithmetic.div(totalHeight, Constants.RUBeginStr.length, 0);
        } else if ("de".equals(CustomSharedPreferences.getInstance().getStringValue("language"))) {
            itemHeight = (int) UtilArithmetic.div(totalHeight, Constants.DEBeginStr.length, 0);
        } else if ("it".equals(CustomSharedPreferences.getInstance().getStringValue("language"))) {
            itemHeight = (int) UtilArithmetic.div(totalHeight, Constants.ITBeginStr.length, 0);
        } else if ("pt".equals(CustomSharedPreferences.getInstance().getStringValue("language"))) {
            itemHeight = (int) UtilArithmetic.div(totalHeight, Constants.PTBeginStr.length, 0);
        } else if ("es".equals(CustomSharedPreferences.getInstance().getStringValue("language"))) {
            itemHeight = (int) UtilArithmetic.div(totalHeight, Constants.ESBeginStr.length, 0);
        } else {
            itemHeight = (int) UtilArithmetic.div(totalHeight, Constants.ENBeginStr.length, 0);
        }
        // The section start positions are collected and sorted ascending so the labels run top to
        // bottom in list order and sort[n] matches the nth label.
        int[] keys = new int[positionTag.size()];
        for (int i = 0; i < positionTag.size(); i++)
            keys[i] = positionTag.keyAt(i);
        sort = quickSort(keys);

        if (getActivity() != null) {
            for (int data : sort) {
                TextView label = new TextView(getActivity());
                label.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        itemHeight));
                label.setText(positionTag.get(data));
                label.setTextColor(getResources().getColor(R.color.color_font_orange));
                label.setTextSize(10f);
                label.setTag(data);
                // Each label converts the touch to a label index: its own y inside the column plus
                // the touch y, divided by itemHeight. Example: itemHeight 30, label top 60 and
                // touch y 10 give 70 / 30 = 2, a jump to sort[2]. Returning true keeps later move
                // events on this label, so dragging across the column switches sections.
                label.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (itemHeight == 0) return true;
                        int n = (int) ((v.getY() + event.getY()) / itemHeight);
                        if (0 <= n && n < sort.length) {
                            moveToPosition(sort[n]);
                        }
                        return true;
                    }
                });
                quick_box.addView(label);
            }
        }
    }

    /**
     * In-place ascending bubble sort that returns the same array; for example {5, 0, 12} becomes
     * {0, 5, 12}.
     */
    private static int[] quickSort(int[] keys) {
        int i, j;
        for (i = 0; i < keys.length - 1; i++)
            for (j = 0; j < keys.length - 1 - i; j++)
                if (keys[j] > keys[j + 1]) {
                    int temp = keys[j];
                    keys[j] = keys[j + 1];
                    keys[j + 1] = temp;
                }
        return keys;
    }

    /**
     * Brings row n to the top of the list. At or above the first visible row, scrollToPosition
     * places it at the top. Inside the visible range it scrolls by the top offset of child n -
     * firstItem; for example first 10 and n 14 use child 4. Below the visible range
     * scrollToPosition only brings it into view, so move is set for the scroll listener to finish
     * the alignment.
     */
    private void moveToPosition(int n) {
        mIndex = n;
        move = false;
        int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = linearLayoutManager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            bookshelfList.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = bookshelfList.getChildAt(n - firstItem).getTop();
            bookshelfList.scrollBy(0, top);
        } else {
            bookshelfList.scrollToPosition(n);
            move = true;
        }
    }

    /**
     * Hides the large gift, shows the waiting dialog and asks the presenter for a surprise book;
     * the answer comes back in resultOfSurprise.
     */
    private void giftClick() {
        Bundle bundle = new Bundle();
        if (alertDialog == null) {
            alertDialog = new ProgressDialog(getActivity());
            alertDialog.setMessage(getString(R.string.progress_dialog_message_waiting));
        }
        gift_root.setVisibility(View.GONE);
        alertDialog.show();
        presenterInterface.getSurprise();
        bundle.putString("mode", "book");
    }

    @Override
    public void resultOfSurprise(SurpriseEntity entity, String error, boolean result) {
        // Always dismisses the waiting dialog and shows the small gift again. A success code opens
        // the returned book_id's page; a missing entity or any other code shows the gift error
        // message.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(() -> {
            if (alertDialog != null && alertDialog.isShowing())
                alertDialog.dismiss();

            gift_small.setVisibility(View.VISIBLE);

            if (entity == null) {
                ToastUtils.getInstance().showShortMessage(R.string.bookshelf_gift_error);
            } else if ("success".equals(entity.getError_code())) {
                Intent intent = new Intent(getActivity(), BookInfoActivity.class);
                intent.putExtra("book_id", entity.getBook_id());
                startActivity(intent);
            } else {
                ToastUtils.getInstance().showShortMessage(R.string.bookshelf_gift_error);
            }
        });
    }
}
