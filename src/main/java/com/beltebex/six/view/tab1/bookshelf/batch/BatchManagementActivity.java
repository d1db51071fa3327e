/*
 * Shows the books of one shelf as a checkable list and lets the user select, delete or move
 * several at once. The shelf comes from the comeFrom extra and defaults to 1. Rows are read from
 * local storage through DBUtils into list, ordered by the saved sort mode, while positionTag
 * records where each section header starts. Row taps arrive as EventBus events that toggle the
 * Realm-stored checked flag and the selectBooks id list, and the select-all, delete and move
 * buttons read that list. Delete and move send the comma-joined ids to the presenter, whose result
 * callbacks update local storage, reload the list and post a refresh event.
 */
package com.beltebex.six.view.tab1.bookshelf.batch;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.base.BaseActivity;
import com.beltebex.six.base.CustomRecyclerItemDecoration;
import com.beltebex.six.constants.Constants;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.bookshelf.BookshelfEntity;
import com.beltebex.six.entity.bookshelf.EventBusRefreshBookshelf;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.utils.DBUtils;
import com.beltebex.six.utils.ToastUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BatchManagementActivity extends BaseActivity implements View.OnClickListener, BatchManagementTaskContract.ViewInterface {

    private BatchManagementTaskContract.PresenterInterface presenterInterface;
    private BookListAdapter adapter;
    /**
     * Rows in display order, shared by reference with the adapter, so it is only cleared and
     * refilled in place and is never replaced.
     */
    private ArrayList<BookshelfEntity> list = new ArrayList<>();
    /**
     * Maps a row index in list to the header label of the section that starts there (★, a begin
     * string, or 0-9); it is filled while rows are appended and is handed to the adapter.
     */
    private SparseArray<String> positionTag = new SparseArray<>(0);
    private RealmResults<BookshelfEntity> realmResults;
    /**
     * Scratch buffer holding query rows before they are sorted or compared against list.
     */
    private ArrayList<BookshelfEntity> bookshelfSortList = new ArrayList<>();
    private Button selectAll;
    private Button delete;
    private Button moveTo;
    /**
     * Book ids of the checked rows; its size compared with list's size drives the select-all label
     * and the bottom button style.
     */
    private ArrayList<String> selectBooks = new ArrayList<>();
    private int comeFrom;
    private ProgressDialog progressDialog;
    /**
     * Target shelf of the pending move, kept so resultOfMoveTo can apply the same move locally.
     */
    private int moveType;

    @Override
    protected void onStart() {
        super.onStart();
        // Guarded so a repeated onStart does not register twice; unregistering happens only in
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_management);
        // Shelf being managed, 1 when the extra is absent; it filters every DBUtils query and
        // selects the move menu.
        comeFrom = getIntent().getIntExtra("comeFrom", 1);
        init();
    }

    private void init() {
        presenterInterface = new BatchManagementTaskPresenter(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.bookshelf_batch_management_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Runs before the adapter exists, so its adapter refresh is skipped here and the adapter
        // starts with the filled list.
        processBookshelfData();

        RecyclerView recyclerView = findViewById(R.id.bookList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new BookListAdapter(this, list, positionTag);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new CustomRecyclerItemDecoration(this, getResources(),
                R.color.color_bg_root_normal, R.dimen.split_line_size, LinearLayoutManager.VERTICAL));

        selectAll = findViewById(R.id.select_all);
        delete = findViewById(R.id.delete);
        moveTo = findViewById(R.id.move);
        selectAll.setOnClickListener(this);
        delete.setOnClickListener(this);
        moveTo.setOnClickListener(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.progress_dialog_message_waiting));
        // Not cancelable, so it stays up until a result callback dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    private void processBookshelfData() {
        String token = CustomSharedPreferences.getInstance().getStringValue("key_token");
        // Without a stored token the method returns before touching list, leaving the current rows
        // as they are.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        list.clear();
        if (adapter != null) {
            adapter.setSearch(false);
            adapter.notifyDataSetChanged();
        }

        // Sort mode 1, or any unknown value, sorts alphabetically with section headers; 2 sorts by
        // time; 3 sorts by view count.
        int sort = CustomSharedPreferences.getInstance().getIntValue("key_of_bookshelf_sort");
        switch (sort) {
            case 1:
                getDateSortByAlphabet();
                break;
            case 2:
                list.addAll(DBUtils.getInstance().getBookShelfByTime(comeFrom));
                break;
            case 3:
                // Pinned rows come first and then the rest, each group ordered by view count;
                // bubbleSort sorts the buffer in place, and addAll copies its rows into list
                // before the buffer is cleared for the next group.
                bookshelfSortList.clear();

                bookshelfSortList.addAll(DBUtils.getInstance().getBookshelfTop(comeFrom));
                list.addAll(bubbleSort(bookshelfSortList));

                bookshelfSortList.clear();
                bookshelfSortList.addAll(DBUtils.getInstance().getBookshelfNotTop(comeFrom));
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
    }

    /**
     * Builds the alphabetical layout: pinned rows go under one ★ header, ordered by the language's
     * begin strings and then digits, followed by unpinned rows in one section per begin string and
     * a single 0-9 section. Rows that no begin-string query returned are appended at the end of
     * their part, so none is dropped.
     */
    private void getDateSortByAlphabet() {
        bookshelfSortList.clear();
        positionTag.clear();

        bookshelfSortList.addAll(DBUtils.getInstance().getBookshelfTop(comeFrom));

        // The language setting chooses which begin-string table orders the rows; any other or
        // missing value falls back to the English table.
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
        // Pinned rows starting with a digit join the same ★ section.
        putData(true, Constants.NUMBERBeginStr);

        // Any pinned row that no query matched is found by id comparison and appended, and the ★
        // header is added here only if no query opened it already; the size check skips the scan
        // when every pinned row was placed.
        if (bookshelfSortList.size() != list.size()) {
            for (int i = 0; i < bookshelfSortList.size(); i++) {
                boolean isExist = false;
                for (int j = 0; j < list.size(); j++) {
                    if (bookshelfSortList.get(i).getId().equals(list.get(j).getId())) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    if (-1 == positionTag.indexOfValue("\u2605")) {
                        positionTag.put(list.size(), "\u2605");
                    }
                    list.add(bookshelfSortList.get(i));
                }
            }
        }

        // The buffer is not cleared here, so it now holds pinned and unpinned rows together,
        // matching everything list should contain after this pass.
        bookshelfSortList.addAll(DBUtils.getInstance().getBookshelfNotTop(comeFrom));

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

        // Unpinned rows that start with a digit share one 0-9 header, set at the first non-empty
        // digit query.
        for (String number : Constants.NUMBERBeginStr) {
            realmResults = DBUtils.getInstance().getBookshelfByAlphabet(number, comeFrom);
            if (realmResults.size() > 0 && -1 == positionTag.indexOfValue("0-9")) {
                positionTag.put(list.size(), "0-9");
            }
            list.addAll(realmResults);
        }

        // Leftover unpinned rows go at the end under 0-9, which opens that header if the digit
        // queries did not; pinned rows in the buffer are already in list, so they are skipped.
        if (bookshelfSortList.size() != list.size()) {
            for (int i = 0; i < bookshelfSortList.size(); i++) {
                boolean isExist = false;
                for (int j = 0; j < list.size(); j++) {
                    if (bookshelfSortList.get(i).getId().equals(list.get(j).getId())) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    if (-1 == positionTag.indexOfValue("0-9")) {
                        positionTag.put(list.size(), "0-9");
                    }
                    list.add(bookshelfSortList.get(i));
                }
            }
        }
    }

    /**
     * Appends the rows for each begin string in turn and records a header at the list index where
     * each group starts. For pinned rows only the first non-empty query gets a header (★); for
     * unpinned rows every non-empty begin string gets its own. Example: with 3 rows already in
     * list and 2 unpinned rows starting with A, positionTag gets 3→A and list grows to 5.
     */
    private void putData(boolean top, String[] beginStr) {
        for (String begin : beginStr) {
            if (top) {
                realmResults = DBUtils.getInstance().getBookshelfTopByAlphabet(begin, comeFrom);
                if (realmResults.size() > 0 && -1 == positionTag.indexOfValue("\u2605")) {
                    positionTag.put(list.size(), "\u2605");
                }
            } else {
                realmResults = DBUtils.getInstance().getBookshelfByAlphabet(begin, comeFrom);
                if (realmResults.size() > 0) {
                    positionTag.put(list.size(), begin);
                }
            }
            list.addAll(realmResults);
        }
    }

    /**
     * Sorts the given list in place by all_views parsed as an int, highest first, and returns that
     * same list. A pair swaps only when the first count is strictly smaller, so equal counts keep
     * their order. Example: for views 5, 12, 3, the first pass swaps 5 and 12 and leaves 5 before
     * 3, giving 12, 5, 3.
     */
    public static ArrayList<BookshelfEntity> bubbleSort(ArrayList<BookshelfEntity> list) {
        int size = list.size();
        for (int i = 0; i < size - 1; i++) {
            for (int j = 0; j < size - 1 - i; j++) {
                int viewCurrent = Integer.valueOf(list.get(j).getInfo().getAll_views());
                int viewNext = Integer.valueOf(list.get(j + 1).getInfo().getAll_views());
                if (viewCurrent < viewNext) {
                    BookshelfEntity temp = list.get(j);
                    list.set(j, list.get(j + 1));
                    list.set(j + 1, temp);
                }
            }
        }
        return list;
    }

    /**
     * Toggles the check state of the tapped row, which is located with indexOf on list. The
     * checked flag lives on Realm objects, so it is changed inside a write transaction, and the id
     * list is updated alongside so both stay in step.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusBatchManagementBookClick event) {
        int index = list.indexOf(event.getBookshelfEntity());
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        if (event.getBookshelfEntity().isChecked()) {
            list.get(index).setChecked(false);
            selectBooks.remove(event.getBookshelfEntity().getBook_id());
        } else {
            list.get(index).setChecked(true);
            selectBooks.add(event.getBookshelfEntity().getBook_id());
        }
        realm.commitTransaction();
        adapter.notifyItemChanged(index);
        if (!realm.isClosed()) {
            realm.close();
        }
        // Both the label and the button style depend on the selection count, which just changed.
        controlSelectAllButton();
        controlBottomButton();
    }

    /**
     * Uses the outlined orange style when nothing is selected and the filled style otherwise; the
     * buttons stay clickable, and deleteBooks and showMoveToPop ignore taps while the selection is
     * empty.
     */
    private void controlBottomButton() {
        if (selectBooks.size() == 0) {
            delete.setBackgroundResource(R.drawable.btn_bg_orange_stroke);
            moveTo.setBackgroundResource(R.drawable.btn_bg_orange_stroke);
            delete.setTextColor(getResources().getColor(R.color.color_font_orange));
            moveTo.setTextColor(getResources().getColor(R.color.color_font_orange));
        } else {
            delete.setBackgroundResource(R.drawable.btn_bg_light);
            moveTo.setBackgroundResource(R.drawable.btn_bg_light);
            delete.setTextColor(getResources().getColor(R.color.color_font_white));
            moveTo.setTextColor(getResources().getColor(R.color.color_font_white));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_all:
                selectAllClick();
                break;
            case R.id.delete:
                deleteBooks();
                break;
            case R.id.move:
                showMoveToPop();
                break;
        }
    }

    /**
     * Works as a toggle: when every row is selected it clears the selection, otherwise it selects
     * all. With an empty list both counts are 0, so it takes the clear branch.
     */
    private void selectAllClick() {
        if (selectBooks.size() == list.size()) {
            cancelAllBooks();
        } else {
            selectAllBooks();
        }
        controlSelectAllButton();
        controlBottomButton();
    }

    /**
     * All check flags are written in one transaction; the contains check keeps ids already
     * selected by single taps from being added twice.
     */
    private void selectAllBooks() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (BookshelfEntity entity : list) {
            entity.setChecked(true);
            if (!selectBooks.contains(entity.getBook_id())) {
                selectBooks.add(entity.getBook_id());
            }
        }
        realm.commitTransaction();
        if (!realm.isClosed()) {
            realm.close();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears every check flag in one transaction and empties the id list; it also runs after a
     * move and on destroy, so no flag stays set in storage.
     */
    private void cancelAllBooks() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (BookshelfEntity entity : list) {
            entity.setChecked(false);
        }
        selectBooks.clear();
        realm.commitTransaction();
        if (!realm.isClosed()) {
            realm.close();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The label reads cancel only when the selected count equals the row count, which includes 0
     * equal to 0 on an empty list.
     */
    private void controlSelectAllButton() {
        if (selectBooks.size() == list.size()) {
            selectAll.setText(R.string.bookshelf_cancel);
        } else {
            selectAll.setText(R.string.bookshelf_all);
        }
    }

    /**
     * Asks for confirmation, then shows the blocking progress dialog and sends the selected ids;
     * resultOfUnFollow dismisses the dialog.
     */
    private void deleteBooks() {
        if (selectBooks.size() == 0) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(R.string.bookshelf_delete_confirm)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        progressDialog.show();
                        presenterInterface.unFollow(getBookIdString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create().show();
    }

    /**
     * Offers two target shelves. The item text comes from a per-shelf string array, and the click
     * handler maps the position to a shelf number: from shelf 2 the items go to 1 and 3, from 3 to
     * 1 and 2, and otherwise to 2 and 3.
     */
    private void showMoveToPop() {
        if (selectBooks.size() == 0) {
            return;
        }
        String[] items;
        switch (comeFrom) {
            case 2:
                items = getResources().getStringArray(R.array.bookshelf_batch_management_move_to_from_want);
                break;
            case 3:
                items = getResources().getStringArray(R.array.bookshelf_batch_management_move_to_from_finished);
                break;
            default:
                items = getResources().getStringArray(R.array.bookshelf_batch_management_move_to_from_reading);
                break;
        }
        new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (comeFrom) {
                    case 2:
                        if (which == 0) {
                            moveTo(1);
                        }
                        if (1 == which) {
                            moveTo(3);
                        }
                        break;
                    case 3:
                        if (which == 0) {
                            moveTo(1);
                        }
                        if (1 == which) {
                            moveTo(2);
                        }
                        break;
                    default:
                        if (which == 0) {
                            moveTo(2);
                        }
                        if (1 == which) {
                            moveTo(3);
                        }
                        break;
                }
            }
        }).create().show();
    }

    /**
     * Stores the target before the request so the result callback can repeat the move in local
     * storage.
     */
    private void moveTo(int moveTo) {
        progressDialog.show();
        moveType = moveTo;
        presenterInterface.moveTo(getBookIdString(), moveTo);
    }

    /**
     * Joins the selected ids with commas and no trailing separator, so ids 7 and 9 give "7,9"; an
     * empty selection gives an empty string.
     */
    private String getBookIdString() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < selectBooks.size(); i++) {
            stringBuilder.append(selectBooks.get(i));
            if (i != selectBooks.size() - 1) {
                stringBuilder.append(",");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Unregisters first so no row event arrives during teardown; the presenter then drops its view
     * reference so late replies are ignored, and any remaining checks are cleared from storage.
     */
    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (selectBooks.size() != 0) {
            cancelAllBooks();
        }
        super.onDestroy();
    }

    /**
     * Handles the delete reply on the main thread. No-network takes priority, then a parsed body
     * whose error_code is success; any other case shows the server or failure message. On success
     * the local rows are deleted using selectBooks before it is cleared, the list is rebuilt and a
     * refresh event is posted.
     */
    @Override
    public void resultOfUnFollow(final BaseHttpResponseEntity baseHttpResponseEntity, final String message, final boolean noNetWork) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                if (noNetWork) {
                    ToastUtils.getInstance().showShortMessage(message);
                } else if (baseHttpResponseEntity != null) {
                    if ("success".equals(baseHttpResponseEntity.getError_code())) {
                        DBUtils.getInstance().deleteBookShelf(selectBooks);
                        processBookshelfData();
                        EventBus.getDefault().post(new EventBusRefreshBookshelf(true));
                        selectBooks.clear();
                        controlBottomButton();
                    } else {
                        ToastUtils.getInstance().showShortMessage(baseHttpResponseEntity.getError_msg());
                    }
                } else {
                    ToastUtils.getInstance().showShortMessage(message);
                }
            }
        });
    }

    /**
     * Handles the move reply the same way as delete. On success the move is applied locally with
     * the stored moveType, and cancelAllBooks then clears the flags and ids before the list is
     * reloaded.
     */
    @Override
    public void resultOfMoveTo(final BaseHttpResponseEntity baseHttpResponseEntity, final String message, final boolean noNetWork) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                if (noNetWork) {
                    ToastUtils.getInstance().showShortMessage(message);
                } else if (baseHttpResponseEntity != null) {
                    if ("success".equals(baseHttpResponseEntity.getError_code())) {
                        DBUtils.getInstance().bookMoveTo(selectBooks, moveType);
                        cancelAllBooks();
                        processBookshelfData();
                        EventBus.getDefault().post(new EventBusRefreshBookshelf(true));
                        controlBottomButton();
                    } else {
                        ToastUtils.getInstance().showShortMessage(baseHttpResponseEntity.getError_msg());
                    }
                } else {
                    ToastUtils.getInstance().showShortMessage(message);
                }
            }
        });
    }

    @Override
    public void setPresenter(BatchManagementTaskContract.PresenterInterface presenter) {
        // Called from the presenter's constructor; init also assigns the same presenter.
        this.presenterInterface = presenter;
    }
}
