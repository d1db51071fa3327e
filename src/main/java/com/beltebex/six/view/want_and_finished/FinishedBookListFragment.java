/*
 * Lists bookshelf books from the local Realm store through DBUtils, ordered by the saved sort
 * setting, and handles pin, unpin and delete actions through a presenter. processBookshelfData
 * refills the list and, for alphabetic sorts, the positionTag section map that BookListAdapter
 * reads, then notifies the adapter. It runs when the view is created, on an EventBus refresh
 * event, after a successful server action and when a search is cleared. Each presenter result
 * handler posts its work with runOnUiThread, dismisses the progress dialog, and then either
 * updates Realm and reloads or shows a toast. curControlBook carries the book chosen in the
 * long-press menu to those handlers.
 */
package com.beltebex.six.view.want_and_finished;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.base.CustomRecyclerItemDecoration;
import com.beltebex.six.constants.Constants;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.bookshelf.BookshelfEntity;
import com.beltebex.six.entity.bookshelf.EventBusRefreshBookshelf;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.utils.DBUtils;
import com.beltebex.six.utils.ToastUtils;
import com.beltebex.six.view.book.BookInfoActivity;
import com.beltebex.six.view.tab1.bookshelf.batch.BatchManagementActivity;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FinishedBookListFragment extends Fragment implements BookListAdapter.OnBookClickListener, WantAndFinishedTaskContract.ViewInterface {

    private BookListAdapter adapter;
    /**
     * Shared with the adapter by reference; each refill changes this instance and never replaces
     * it.
     */
    private ArrayList<Object> list = new ArrayList<>();
    private AlertDialog.Builder bookLongClickDialog;
    /**
     * Set just before a presenter call and read in the matching result callback.
     */
    private BookshelfEntity curControlBook;
    private WantAndFinishedTaskContract.PresenterInterface presenterInterface;
    private ProgressDialog progressDialog;
    /**
     * Holds the latest query result only while it is being appended to the list.
     */
    private RealmResults<BookshelfEntity> realmResults;
    /**
     * Adapter position to section label, shared with the adapter; only the alphabetic sort path
     * clears and fills it.
     */
    private SparseArray<String> positionTag = new SparseArray<>(0);
    /**
     * Scratch list reused for the pinned and unpinned queries and for the count checks in
     * alphabetic sorting.
     */
    private ArrayList<BookshelfEntity> bookshelfSortList = new ArrayList<>();

    public static FinishedBookListFragment newInstance() {
        return new FinishedBookListFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Unregistering happens only in onDestroy, so the guard keeps a repeated onStart from
        // registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Ends presenter work, stops events so no refresh arrives during teardown, and closes a
        // dialog that is still showing.
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_finished_book_list, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        // presenterInterface is assigned only through setPresenter; this object is not stored
        // here.
        new WantAndFinishedTaskPresenter(this);
        // Runs before the adapter exists, so processBookshelfData skips its notify calls and the
        // new adapter starts with the filled list.
        processBookshelfData();
        // Without a context nothing is set up, and adapter and progressDialog stay null.
        if (getContext() == null) {
            return;
        }
        RecyclerView bookList = view.findViewById(R.id.bookList);
        bookList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        this.adapter = new BookListAdapter(getContext(), list, positionTag, this);
        bookList.setAdapter(adapter);
        bookList.addItemDecoration(new CustomRecyclerItemDecoration(getContext(), getResources(), R.color.color_bg_root_normal, R.dimen.split_line_size, 1));
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.progress_dialog_message_waiting));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    private void processBookshelfData() {
        // Without a saved token nothing is loaded, and the list keeps its current contents.
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
            return;
        }
        // Notifying right after the clear keeps the adapter's count in step with the emptied list
        // before the queries refill it.
        list.clear();
        if (null != adapter) {
            adapter.setSearch(false);
            adapter.notifyDataSetChanged();
        }
        // Modes 0, 1 and any unknown value use alphabetic sections; 2 takes the time-ordered
        // query; 3 sorts each of the pinned and unpinned groups by views. Only the alphabetic path
        // writes positionTag.
        switch (CustomSharedPreferences.getInstance().getIntValue("key_of_bookshelf_sort")) {
            case 0:
                //按字母排序
                this.getDateSortByAlphabet();
                break;
            case 1:
                //按字母排序
                this.getDateSortByAlphabet();
                break;
            case 2:
                //按最后更新时间
                list.addAll(DBUtils.getInstance().getBookShelfByTime(3));
                break;
            case 3:
                //按阅读人气
                bookshelfSortList.clear();
                //置顶
                bookshelfSortList.addAll(DBUtils.getInstance().getBookshelfTop(3));
                // Pinned books come first, and each group is sorted by views, highest first.
                list.addAll(bubbleSort(bookshelfSortList));
                //非置顶
                bookshelfSortList.clear();
                // Clearing after the earlier addAll is harmless because the books were already
                // copied into list.
                bookshelfSortList.addAll(DBUtils.getInstance().getBookshelfNotTop(3));
                list.addAll(bubbleSort(bookshelfSortList));
                break;
            default:
                //按字母排序
                this.getDateSortByAlphabet();
                break;
        }
        if (null != adapter) {
            adapter.setSearch(false);
            adapter.notifyDataSetChanged();
        }
    }

    //按字母排序
    private void getDateSortByAlphabet() {
        // Both maps start empty here; list was already cleared by the caller.
        bookshelfSortList.clear();
        this.positionTag.clear();
        //置顶排序
        bookshelfSortList.addAll(DBUtils.getInstance().getBookshelfTop(3));
        // Chooses the prefix array for the saved language; any other or missing language uses the
        // English array.
        if ("en".equals(CustomSharedPreferences.getInstance().getStringValue("language"))) {
            this.putData(true, Constants.ENBeginStr);
        } else if ("ru".equals(CustomSharedPreferences.getInstance().getStringValue("language"))) {
            this.putData(true, Constants.RUBeginStr);
        }else if ("de".equals(CustomSharedPreferences.getInstance().getStringValue("language"))) {
            this.putData(true, Constants.DEBeginStr);
        }else if ("it".equals(CustomSharedPreferences.getInstance().getStringValue("language"))) {
            this.putData(true, Constants.ITBeginStr);
        }else if ("pt".equals(CustomSharedPreferences.getInstance().getStringValue("language"))) {
            this.putData(true, Constants.PTBeginStr);
        }else if ("es".equals(CustomSharedPreferences.getInstance().getStringValue("language"))) {
            this.putData(true, Constants.ESBeginStr);
        }else {
            this.putData(true, Constants.ENBeginStr);
        }
        // Digit prefixes also go through the pinned path, so they fall under the same single ★
        // label.
        this.putData(true, Constants.NUMBERBeginStr);
        // If the prefix queries matched a different number of books than the pinned set, each
        // unlisted pinned book is appended by id. For example, with 5 pinned books and 4 matched,
        // the fifth is appended and gets ★ only if no ★ label exists yet.
        if (bookshelfSortList.size() != list.size()) {
            for (int i = 0; i < bookshelfSortList.size(); i++) {
                boolean isExit = false;
                for (int i1 = 0; i1 < list.size(); i1++) {
                    if (bookshelfSortList.get(i).getId().equals(((BookshelfEntity) list.get(i1)).getId())) {
                        isExit = true;
                        break;
                    }
                }
                if (!isExit) {
                    //排序出错数据
                    if (-1 == this.positionTag.indexOfValue("★")) {
                        // The label is placed at the index the appended book is about to take.
                        this.positionTag.put(list.size(), "★");
                    }
                    list.add(bookshelfSortList.get(i));
                }
            }
        }

        //非置顶排序
        bookshelfSortList.addAll(DBUtils.getInstance().getBookshelfNotTop(3));
        // Each non-empty unpinned prefix group gets its own label at its first row.
        if ("en".equals(CustomSharedPreferences.getInstance().getStringValue("language"))) {
            this.putData(false, Constants.ENBeginStr);
        } else if ("ru".equals(CustomSharedPreferences.getInstance().getStringValue("language"))) {
            this.putData(false, Constants.RUBeginStr);
        }else if ("de".equals(CustomSharedPreferences.getInstance().getStringValue("language"))) {
            this.putData(false, Constants.DEBeginStr);
        }else if ("it".equals(CustomSharedPreferences.getInstance().getStringValue("language"))) {
            this.putData(false, Constants.ITBeginStr);
        }else if ("pt".equals(CustomSharedPreferences.getInstance().getStringValue("language"))) {
            this.putData(false, Constants.PTBeginStr);
        }else if ("es".equals(CustomSharedPreferences.getInstance().getStringValue("language"))) {
            this.putData(false, Constants.ESBeginStr);
        }else {
            this.putData(false, Constants.ENBeginStr);
        }
        // Every digit prefix shares one "0-9" label, placed at the first non-empty digit group.
        for (String beginStr : Constants.NUMBERBeginStr) {
            realmResults = DBUtils.getInstance().getBookshelfByAlphabet(beginStr, 3);
            if (realmResults.size() > 0 && -1 == this.positionTag.indexOfValue("0-9")) {
                this.positionTag.put(list.size(), "0-9");
            }
            list.addAll(realmResults);
        }
        // Unpinned books matched by no prefix are appended under "0-9", and that label is created
        // at their position only if no digit group exists.
        if (bookshelfSortList.size() != list.size()) {
            for (int i = 0; i < bookshelfSortList.size(); i++) {
                boolean isExit = false;
                for (int i1 = 0; i1 < list.size(); i1++) {
                    if (bookshelfSortList.get(i).getId().equals(((BookshelfEntity) list.get(i1)).getId())) {
                        isExit = true;
                        break;
                    }
                }
                if (!isExit) {
                    //排序出错数据
                    if (-1 == this.positionTag.indexOfValue("0-9")) {
                        this.positionTag.put(list.size(), "0-9");
                    }
                    list.add(bookshelfSortList.get(i));
                }
            }
        }
    }

    /**
     * Runs one query per prefix and appends the results in array order. The label is recorded at
     * list.size() before the append, so it points at the group's first row. For example, with 3
     * books listed and 2 matching "B", the entry 3 -> "B" is added and the books land at 3 and 4.
     * Pinned groups share one ★ label, and empty groups get no label.
     */
    private void putData(boolean isTop, String[] beginStr) {
        for (String b : beginStr) {
            if (isTop) {
                realmResults = DBUtils.getInstance().getBookshelfTopByAlphabet(b, 3);
                if (realmResults.size() > 0 && -1 == this.positionTag.indexOfValue("★")) {
                    this.positionTag.put(list.size(), "★");
                }
            } else {
                realmResults = DBUtils.getInstance().getBookshelfByAlphabet(b, 3);
                if (realmResults.size() > 0) {
                    this.positionTag.put(list.size(), b);
                }
            }
            list.addAll(realmResults);
        }
    }

    /**
     * Sorts the given list in place by getInfo().getAll_views(), largest first, and returns the
     * same instance. A swap happens only on a strict less-than, so equal counts keep their order.
     * Example: [10, 30, 20] becomes [30, 10, 20] and then [30, 20, 10] in the first pass, and the
     * second pass makes no swap.
     */
    public static ArrayList<BookshelfEntity> bubbleSort(ArrayList<BookshelfEntity> a) {
        int len = a.size();// 数组的初始长度
        BookshelfEntity t;// 用于交换时的中介变量
        for (int i = 0; i < len - 1; i++) {
            for (int j = 0; j < len - 1 - i; j++) {// len-1保证j+1不越界，len-1-i可优化部分内循环
                if (Integer.valueOf(a.get(j).getInfo().getAll_views()) < Integer.valueOf(a.get(j + 1).getInfo().getAll_views())) {
                    t = a.get(j);
                    a.set(j, a.get(j + 1));
                    a.set(j + 1, t);
                }
            }
        }
        return a;
    }

    /**
     * An empty query restores the sorted view; otherwise matches replace the list and
     * setSearch(true) keeps the unchanged positionTag entries from showing. The adapter must
     * already exist.
     */
    public void search(String name) {
        if (TextUtils.isEmpty(name)) {
            processBookshelfData();
        } else {
            list.clear();
            list.addAll(DBUtils.getInstance().searchFollowing(name, 3));
            adapter.setSearch(true);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBookClick(BookshelfEntity bookshelfEntity) {
        // The row is found with equals on the entity. The update flag is changed inside a write
        // transaction, as Realm requires for managed objects.
        int position = list.indexOf(bookshelfEntity);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        ((BookshelfEntity) list.get(position)).setIs_update(false);
        realm.commitTransaction();
        if (!realm.isClosed()) {
            realm.close();
        }
        // Only that row is rebound, which drops its new-chapter suffix, before the book page
        // opens.
        adapter.notifyItemChanged(position);
        Intent intent = new Intent(getActivity(), BookInfoActivity.class);
        intent.putExtra("book_id", bookshelfEntity.getInfo().getId());
        startActivity(intent);
    }

    @Override
    public void onBookLongClick(BookshelfEntity bookshelfEntity) {
        if (getContext() == null) {
            return;
        }
        // built per click so the title and actions belong to the pressed book
        bookLongClickDialog = new AlertDialog.Builder(getContext())
                .setTitle(bookshelfEntity.getInfo().getName())
                .setItems("1".equals(bookshelfEntity.getSet_top()) ? R.array.bookshelf_un_pop : R.array.bookshelf_pop, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Menu indexes: 0 pins or unpins, 1 deletes, 2 opens batch management; the
                        // array resource chosen depends on the pin state.
                        switch (which) {
                            case 0:
                                setTop(bookshelfEntity);
                                break;
                            case 1:
                                deleteBook(bookshelfEntity);
                                break;
                            case 2:
                                Intent intent=new Intent(getContext(), BatchManagementActivity.class);
                                intent.putExtra("comeFrom", 3);
                                startActivity(intent);
                                break;
                        }
                    }
                });
        bookLongClickDialog.show();
    }

    private void setTop(BookshelfEntity bookshelfEntity) {
        // The dialog blocks input until a result callback dismisses it; the current pin state
        // decides between cancelTop with "0" and setTop with "1".
        progressDialog.show();
        this.curControlBook = bookshelfEntity;
        if ("1".equals(curControlBook.getSet_top())) {
            presenterInterface.cancelTop(curControlBook.getInfo().getId(), "0");
        } else {
            presenterInterface.setTop(curControlBook.getInfo().getId(), "1");
        }
    }

    private void deleteBook(BookshelfEntity bookshelfEntity) {
        if (getContext() == null) {
            return;
        }
        // Nothing changes until the user confirms; cancel only closes the dialog.
        new AlertDialog.Builder(getContext()).setMessage(R.string.bookshelf_delete_confirm).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                progressDialog.show();
                curControlBook = bookshelfEntity;
                // The progress dialog stays up until resultOfUnFollow dismisses it.
                presenterInterface.unFollow(bookshelfEntity.getInfo().getId());
            }
        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).create().show();
    }

    @Override
    public void resultOfUnFollow(final BaseHttpResponseEntity baseHttpResponseEntity, final String info, final boolean isLocalError) {
        // If the fragment has no activity when the result arrives, the result is dropped.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    if (isLocalError) {
                        ToastUtils.getInstance().showShortMessage(info);
                    } else {
                        if (null != baseHttpResponseEntity) {
                            // Only an error_code of "success" counts; the book is then removed
                            // locally by curControlBook's book id and the list is rebuilt.
                            if ("success".equals(baseHttpResponseEntity.getError_code())) {
                                List<String> bookId = new ArrayList<String>();
                                bookId.add(curControlBook.getBook_id());
                                DBUtils.getInstance().deleteBookShelf(bookId);
                                processBookshelfData();
                                adapter.setSearch(false);
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.getInstance().showShortMessage(baseHttpResponseEntity.getError_msg());
                            }
                        } else {
                            ToastUtils.getInstance().showShortMessage(info);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void resultOfSetTop(final BaseHttpResponseEntity baseHttpResponseEntity, final String info, final boolean isLocalError) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    if (isLocalError) {
                        ToastUtils.getInstance().showShortMessage(info);
                    } else {
                        if (null != baseHttpResponseEntity) {
                            if ("success".equals(baseHttpResponseEntity.getError_code())) {
                                //后台更新成功
                                Realm realm = Realm.getDefaultInstance();
                                // The local pin flag changes only after the server confirms,
                                // inside a Realm transaction; the rebuild then moves the book into
                                // the pinned group.
                                realm.beginTransaction();
                                curControlBook.setSet_top("1");
                                realm.commitTransaction();
                                if (!realm.isClosed()) {
                                    realm.close();
                                }
                                processBookshelfData();
                            } else {
                                ToastUtils.getInstance().showShortMessage(baseHttpResponseEntity.getError_msg());
                            }
                        } else {
                            ToastUtils.getInstance().showShortMessage(info);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void resultOfCancelTop(final BaseHttpResponseEntity baseHttpResponseEntity, final String info, final boolean isLocalError) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    if (isLocalError) {
                        ToastUtils.getInstance().showShortMessage(info);
                    } else {
                        if (null != baseHttpResponseEntity) {
                            if ("success".equals(baseHttpResponseEntity.getError_code())) {
                                //后台更新成功
                                Realm realm = Realm.getDefaultInstance();
                                // Same as setting a pin, but "0" and the rebuild move the book
                                // back among the unpinned books.
                                realm.beginTransaction();
                                curControlBook.setSet_top("0");
                                realm.commitTransaction();
                                if (!realm.isClosed()) {
                                    realm.close();
                                }
                                processBookshelfData();
                            } else {
                                ToastUtils.getInstance().showShortMessage(baseHttpResponseEntity.getError_msg());
                            }
                        } else {
                            ToastUtils.getInstance().showShortMessage(info);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void setPresenter(WantAndFinishedTaskContract.PresenterInterface presenterInterface) {
        // Until this is called presenterInterface is null, and setTop or deleteBook would then
        // throw.
        this.presenterInterface = presenterInterface;
    }

    /**
     * Delivered on the main thread because the rebuild touches the adapter and Realm objects; the
     * subscription lasts from onStart to onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusRefreshBookshelf messageEvent) {
        processBookshelfData();
    }
}
