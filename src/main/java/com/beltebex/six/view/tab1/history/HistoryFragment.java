/*
 * Shows the reader's history list and picks its source from whether the "key_token" preference is
 * empty. Without it, rows are read from the local database through DBUtils. With it, pages of 20
 * are requested from the presenter, and the result callbacks move their work onto the UI thread.
 * One historyBookList is shared by reference with the adapter, so every change here is followed by
 * notifyDataSetChanged. Row clicks and long clicks arrive as EventBus events, which only reach the
 * fragment between onResume and onPause, while it is registered.
 */
package com.beltebex.six.view.tab1.history;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltebex.six.R;
import com.beltebex.six.base.BaseFragment;
import com.beltebex.six.base.CustomRecyclerItemDecoration;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.common.EventBusNoNetwork;
import com.beltebex.six.entity.history.EventBusHistoryItemClick;
import com.beltebex.six.entity.history.EventBusHistoryItemLongClick;
import com.beltebex.six.entity.history.HistoryEntity;
import com.beltebex.six.entity.history.HistoryResponseEntity;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.utils.DBUtils;
import com.beltebex.six.utils.ToastUtils;
import com.beltebex.six.view.content.zoomable.ActivityRead;

import io.realm.RealmResults;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistoryFragment extends BaseFragment implements HistoryTaskContract.ViewInterface, SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager linearLayoutManager;

    /**
     * True when the next server page replaces the list (first load or pull-to-refresh), false when
     * it is appended by scroll paging; resultOfGetHistory reads it to decide whether to clear
     * first.
     */
    private boolean isRefresh = true;
    /**
     * One-based page index sent to getHistory; firstLoading resets it to 1 and the scroll listener
     * adds 1 before each further request.
     */
    private int page = 1;
    /**
     * Latest long-click event, kept in a field because the options dialog and its listener are
     * built once and must act on whichever row was pressed last.
     */
    private EventBusHistoryItemLongClick longClick;
    /**
     * Row awaiting deletion; in the server path it stays set until resultOfHistoryDestroy reports
     * success, then it is cleared to null.
     */
    private HistoryEntity deleteHistoryEntity;

    private HistoryListAdapter adapter;
    /**
     * Handed to the adapter in init and never reassigned, so clear and addAll here change what the
     * adapter draws.
     */
    private ArrayList<HistoryEntity> historyBookList = new ArrayList<>();

    /**
     * Both dialogs are built lazily on first use and reused afterwards.
     */
    private AlertDialog clearAllAlertDialog, historyItemClickPop;
    private ProgressDialog progressDialog;

    /**
     * Filled by setPresenter while the HistoryTaskPresenter is constructed in init, which runs
     * before onResume calls firstLoading.
     */
    private HistoryTaskContract.PresenterInterface presenterInterface;

    public static HistoryFragment getInstance() {
        return new HistoryFragment();
    }

    /**
     * Reloads every time the fragment comes back to the front, so history recorded elsewhere shows
     * up without a manual refresh.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Must stay paired with the unregister in onPause, because EventBus throws if the same
        // subscriber is registered twice.
        EventBus.getDefault().register(this);

        firstLoading();
    }

    @Override
    public void onPause() {
        super.onPause();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Lets the presenter release its resources before the fragment finishes its own teardown.
     */
    @Override
    public void onDestroy() {
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }

        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        init(view);
    }

    /**
     * Runs from onViewCreated, so the views, presenter and adapter exist before onResume triggers
     * the first load.
     */
    private void init(View view) {
        RecyclerView listView = view.findViewById(R.id.history_list);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefresh);
        // the presenter registers itself through setPresenter
        new HistoryTaskPresenter(this);

        swipeRefreshLayout.setOnRefreshListener(this);

        // Non-cancelable wait dialog shown while a clear-all or single delete request is pending;
        // the matching result callback dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.progress_dialog_message_waiting));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        listView.setLayoutManager(linearLayoutManager);

        adapter = new HistoryListAdapter(getActivity(), historyBookList);

        listView.setAdapter(adapter);

        listView.addItemDecoration(new CustomRecyclerItemDecoration(getActivity(), getResources(), R.color.color_bg_root_normal, R.dimen.split_line_size, 1));

        // The token is checked only once here, so paging is attached or not for the whole life of
        // this view; local history is loaded whole and never paged.
        if (!TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
            listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Fewer than 20 rows means the first page was not full, so there is no
                        // further page. For example, 13 rows returns here.
                        if (20 > historyBookList.size()) {
                            return;
                        }

                        int lastPosition = linearLayoutManager.findLastVisibleItemPosition();

                        // The refresh indicator doubles as a busy flag, so repeated idle events
                        // don't request the same page twice. With 40 rows loaded, showing the item
                        // at position 35 meets 35 >= 40 - 5 and requests page 3.
                        if (!swipeRefreshLayout.isRefreshing() && lastPosition >= linearLayoutManager.getItemCount() - 5) {
                            isRefresh = false;
                            page += 1;

                            swipeRefreshLayout.setRefreshing(true);
                            presenterInterface.getHistory(page, 20);
                        }
                    }
                }
            });
        }
    }

    /**
     * Shared by onResume, pull-to-refresh and the no-network retry. The local path fills the list
     * synchronously and turns the indicator off at once. The server path only starts a request and
     * leaves the indicator on until resultOfGetHistory.
     */
    private void firstLoading() {
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
            swipeRefreshLayout.setRefreshing(true);

            // 如果沒登入，只顯示歷史紀錄
            historyBookList.clear();

            // A null result is treated like an empty table and leads to the no-data placeholder.
            RealmResults<HistoryEntity> itemList = DBUtils.getInstance().getReadHistory();

            if (itemList != null) {
                historyBookList.addAll(itemList);
            }

            if (historyBookList.size() == 0) {
                adapter.setNoDate(true);
            }
            else {
                adapter.setNoDate(false);
            }

            adapter.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(false);
        }
        else {
            swipeRefreshLayout.setRefreshing(true);

            // Resetting page and isRefresh makes the result replace the list rather than append to
            // it.
            page = 1;
            isRefresh = true;
            presenterInterface.getHistory(page, 20);
        }
    }

    /**
     * Asks for confirmation first. The local path empties the list and the database right away.
     * The server path leaves the list untouched until resultOfClearAllHistory reports success.
     */
    private void clearAllHistory() {
        if (clearAllAlertDialog == null) {
            clearAllAlertDialog = new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.history_clear_all)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 如果沒登入，只清空歷史紀錄
                            if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
                                historyBookList.clear();

                                DBUtils.getInstance().deleteAllReadHistory();

                                adapter.setNoDate(true);
                                adapter.notifyDataSetChanged();
                            }
                            else {
                                progressDialog.show();

                                presenterInterface.clearAllHistory();
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .create();
        }

        // Prevents showing the reused dialog again while it is already on screen.
        if (!clearAllAlertDialog.isShowing()) {
            clearAllAlertDialog.show();
        }
    }

    /**
     * A detached fragment has no activity, so the result is dropped. A failure or a null response
     * switches the adapter to the no-network placeholder, which hides any rows already loaded. Any
     * error code other than "success" only shows a toast and keeps the current rows.
     */
    @Override
    public void resultOfGetHistory(final HistoryResponseEntity historyResponseEntity, final String failedString, final boolean isFailed) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);

                    if (isFailed) {
                        // 有錯誤
                        adapter.setNoNetwork(true);

                        ToastUtils.getInstance().showShortMessage(failedString);
                    }
                    else {
                        if (historyResponseEntity != null) {
                            adapter.setNoNetwork(false);

                            // Calling equals on the literal also covers a null error code, which
                            // falls into the toast branch.
                            if ("success".equals(historyResponseEntity.getError_code())) {
                                // With isRefresh false, 20 rows already loaded plus a page of 20
                                // gives 40.
                                if (isRefresh) {
                                    historyBookList.clear();
                                }

                                historyBookList.addAll(historyResponseEntity.getList());

                                if (historyBookList.size() == 0) {
                                    adapter.setNoDate(true); // 如果沒資料，預設顯示no data
                                }
                                else {
                                    adapter.setNoDate(false);
                                }
                            }
                            else {
                                ToastUtils.getInstance().showShortMessage(historyResponseEntity.getError_msg());
                            }
                        }
                        else {
                            // 沒有網路錯誤訊息，顯示沒有網路的畫面
                            adapter.setNoNetwork(true);

                            ToastUtils.getInstance().showShortMessage(failedString);
                        }

                    }

                    // Runs on every branch so the spinner-free list, the placeholder or the new
                    // rows are redrawn.
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * The wait dialog is dismissed first on every branch. The list is emptied only when the server
     * answers "success".
     */
    @Override
    public void resultOfClearAllHistory(final BaseHttpResponseEntity baseHttpResponseEntity, final String erroString, final boolean noNetwork) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();

                    if (noNetwork) {
                        // 沒網路
                        ToastUtils.getInstance().showShortMessage(erroString);
                    }
                    else {
                        if (baseHttpResponseEntity != null) {
                            if ("success".equals(baseHttpResponseEntity.getError_code())) {
                                historyBookList.clear();

                                adapter.setNoDate(true);
                                adapter.notifyDataSetChanged();
                            }
                            else {
                                ToastUtils.getInstance().showShortMessage(baseHttpResponseEntity.getError_msg());
                            }
                        }
                        else {
                            ToastUtils.getInstance().showShortMessage(erroString);
                        }

                    }
                }
            });
        }
    }

    /**
     * Removes the pending row by equals on HistoryEntity only on success. On failure,
     * deleteHistoryEntity keeps its value until the next delete overwrites it.
     */
    @Override
    public void resultOfHistoryDestroy(final BaseHttpResponseEntity baseHttpResponseEntity, final String erroString, final boolean noNetwork) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();

                    if (noNetwork) {
                        // 沒網路
                        ToastUtils.getInstance().showShortMessage(erroString);
                    }
                    else {
                        if (baseHttpResponseEntity != null) {
                            if ("success".equals(baseHttpResponseEntity.getError_code())) {
                                historyBookList.remove(deleteHistoryEntity);

                                if (historyBookList.size() == 0) {
                                    adapter.setNoDate(true); // 如果沒資料，預設顯示no data
                                }
                                else {
                                    adapter.setNoDate(false);
                                }

                                adapter.notifyDataSetChanged();

                                deleteHistoryEntity = null;
                            }
                            else {
                                ToastUtils.getInstance().showShortMessage(baseHttpResponseEntity.getError_msg());
                            }
                        }
                        else {
                            ToastUtils.getInstance().showShortMessage(erroString);
                        }

                    }
                }
            });
        }
    }

    /**
     * Called back by the presenter during its construction in init.
     */
    @Override
    public void setPresenter(HistoryTaskContract.PresenterInterface presenterInterface) {
        this.presenterInterface = presenterInterface;
    }

    /**
     * Pull-to-refresh runs the same load as resuming, so it always starts again from page 1.
     */
    @Override
    public void onRefresh() {
        firstLoading();
    }

    /**
     * Posted by the adapter's retry button on the no-network placeholder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusNoNetwork event) {
        firstLoading();
    }

    /**
     * Copies the fields of the clicked entity into extras so ActivityRead can open the book at the
     * last chapter read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusHistoryItemClick event) {
        Intent intent = new Intent(getActivity(), ActivityRead.class);
        intent.putExtra("book_id", event.getHistoryEntity().getBook_id());
        intent.putExtra("author", event.getHistoryEntity().getAuthor());
        intent.putExtra("book_name", event.getHistoryEntity().getName());
        intent.putExtra("cover", event.getHistoryEntity().getCover());
        intent.putExtra("bookUrl", event.getHistoryEntity().getBook_url());
        intent.putExtra("chapter_id", event.getHistoryEntity().getChapter_id());
        intent.putExtra("copy_limit", event.getHistoryEntity().getCopy_limit());
        intent.putExtra("show_ads", event.getHistoryEntity().getShow_ads());

        startActivity(intent);
    }

    /**
     * Option 0 deletes the pressed row and option 1 clears everything; the indexes follow the
     * order of R.array.history_item_click.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusHistoryItemLongClick event) {
        longClick = event;

        if (historyItemClickPop == null) {
            historyItemClickPop = new AlertDialog.Builder(getActivity())
                    .setItems(R.array.history_item_click, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0: // 刪除這個章節
                                    // The local delete removes the row from the database by getId,
                                    // while the server request below identifies it by chapter_id.
                                    deleteHistoryEntity = longClick.getHistoryEntity();

                                    // 如果沒登入，只刪除本地歷史紀錄
                                    if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
                                        historyBookList.remove(deleteHistoryEntity);

                                        DBUtils.getInstance().deleteReadHistory(deleteHistoryEntity.getId());

                                        if (historyBookList.size() == 0) {
                                            adapter.setNoDate(true); // 如果沒資料，預設顯示no data
                                        }
                                        else {
                                            adapter.setNoDate(false);
                                        }

                                        adapter.notifyDataSetChanged();

                                        deleteHistoryEntity = null;
                                    }
                                    else {
                                        progressDialog.show();

                                        // The list is left unchanged here; resultOfHistoryDestroy
                                        // removes the row once the server confirms.
                                        presenterInterface.historyDestroy(longClick.getHistoryEntity().getChapter_id());
                                    }
                                    break;
                                case 1: // 清空所有歷史紀錄
                                    clearAllHistory();
                                    break;
                            }
                        }
                    })
                    .create();
        }

        if (!historyItemClickPop.isShowing()) {
            historyItemClickPop.show();
        }
    }
}
