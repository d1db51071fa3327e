/*
 * A fragment that shows a list of bookshelf books and lets the user open, pin, unpin, delete or
 * batch-manage them. processBookshelfData rebuilds the list from DBUtils queries in one of several
 * orders chosen by a stored preference, and fills positionTag with section headers for the
 * adapter. Long-press actions go to the presenter, which answers through the resultOf callbacks;
 * those update Realm and rebuild the list. An EventBus refresh event also triggers a rebuild. The
 * list and positionTag objects are handed to the adapter once and then changed in place, so every
 * rebuild must be followed by a notify call.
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

public class WantBookListFragment extends Fragment implements
		BookListAdapter.OnBookClickListener,
		WantAndFinishedTaskContract.ViewInterface {

	/**
	 * Rows shown by the adapter, all BookshelfEntity instances despite the Object type; the
	 * adapter holds this same instance, so it is cleared and refilled, never replaced.
	 */
	private ArrayList<Object> list = new ArrayList<>();
	private BookListAdapter adapter;
	/**
	 * Maps a list index to the header label drawn above that row: "★" for the pinned block, a
	 * prefix from a language array, or "0-9".
	 */
	private SparseArray<String> positionTag = new SparseArray<>(0);
	private ProgressDialog progressDialog;
	private AlertDialog.Builder bookLongClickDialog;
	private WantAndFinishedTaskContract.PresenterInterface presenterInterface;
	/**
	 * The book whose pin or delete request is pending, so the matching result callback knows which
	 * record to change.
	 */
	private BookshelfEntity curControlBook;
	/**
	 * Scratch buffer for DBUtils results, reused by the sort paths and cleared before each use.
	 */
	private ArrayList<BookshelfEntity> bookshelfSortList = new ArrayList<>();
	private RealmResults<BookshelfEntity> realmResults;

	public static WantBookListFragment newInstance() {
		return new WantBookListFragment();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registration happens in onStart but removal only in onDestroy, so the isRegistered check
		// stops a second registration after a stop and start.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onDestroy() {
		if (presenterInterface != null) {
			presenterInterface.onDestroy();
		}
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_want_book_list, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}

	private void initView(View root) {
		// The presenter object is not kept here; presenterInterface is only assigned through
		// setPresenter.
		new WantAndFinishedTaskPresenter(this);

		//初始化数据
		processBookshelfData();

		if (getContext() == null)
			return;

		//初始化RecyclerView
		RecyclerView recyclerView = root.findViewById(R.id.bookList);
		recyclerView.setLayoutManager(new LinearLayoutManager(
				getContext(),
				LinearLayoutManager.VERTICAL, false));
		adapter = new BookListAdapter(getContext(), list, positionTag, this);
		recyclerView.setAdapter(adapter);
		recyclerView.addItemDecoration(new CustomRecyclerItemDecoration(
				getContext(),
				getResources(),
				R.color.color_bg_root_normal,
				R.dimen.split_line_size,
				LinearLayoutManager.VERTICAL
		));

		//进度对话框
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage(getString(R.string.progress_dialog_message_waiting));
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
	}

	private void processBookshelfData() {
		// With no stored token the method returns before clearing, so the list keeps whatever it
		// showed before.
		if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token")))
			return;

		// Clearing and notifying right away keeps the RecyclerView from reading the shared list
		// while it is being refilled.
		list.clear();
		if (adapter != null) {
			adapter.setSearch(false);
			adapter.notifyDataSetChanged();
		}
		// Values 1 and any unlisted value both give the alphabetical layout; 2 uses the DBUtils
		// time order; 3 puts pinned books first, then unpinned ones, each group ordered by view
		// count.
		switch (CustomSharedPreferences.getInstance().getIntValue("key_of_bookshelf_sort")) {
			case 1: {
				getDateSortByAlphabet();
				break;
			}

			case 2: {
				list.addAll(DBUtils.getInstance().getBookShelfByTime(2));
				break;
			}

			case 3: {
				//处理置顶
				bookshelfSortList.clear();
				bookshelfSortList.addAll(DBUtils.getInstance().getBookshelfTop(2));
				// bubbleSort sorts bookshelfSortList in place and returns that same list, so its
				// contents are copied into list before the buffer is cleared for the unpinned
				// pass.
				ArrayList<BookshelfEntity>  temp = bubbleSort(bookshelfSortList);
				list.addAll(temp);
				//处理未置顶
				bookshelfSortList.clear();
				bookshelfSortList.addAll(DBUtils.getInstance().getBookshelfNotTop(2));
				temp = bubbleSort(bookshelfSortList);
				list.addAll(temp);
				break;
			}

			default: {
				getDateSortByAlphabet();
				break;
			}
		}
		//刷新数据
		if (adapter != null) {
			adapter.setSearch(false);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 按照字母排序
	 */
	private void getDateSortByAlphabet(){

		// list itself is not cleared here, so callers must clear it first, as processBookshelfData
		// does.
		bookshelfSortList.clear();
		positionTag.clear();
		//处理置顶
		bookshelfSortList.addAll(DBUtils.getInstance().getBookshelfTop(2));
		//处理各国语言
		if ("en".equals(CustomSharedPreferences.getInstance().getStringValue("language"))) {
			// The "language" preference picks which prefix array groups the books; any value other
			// than the five listed falls back to the English array.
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
		//处理0-9
		putData(true, Constants.NUMBERBeginStr);
		//置顶上接口数据错误兼容
		if (bookshelfSortList.size() != list.size()) {
			for (int i = 0; i < bookshelfSortList.size(); i++) {
				boolean flag = false;
				for (int l = 0; l < list.size(); l++) {
					if (bookshelfSortList.get(i).getId().equals(((BookshelfEntity)list.get(l)).getId())) {
						flag = true;
						break;
					}
				}
				if (!flag) {
					if (-1 == positionTag.indexOfValue("★")) {
						positionTag.put(list.size(), "★");
					}
					list.add(bookshelfSortList.get(i));
				}
			}
		}
		//处理未置顶
		bookshelfSortList.addAll(DBUtils.getInstance().getBookshelfNotTop(2));
		//处理各国语言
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
		//处理0-9
		for (String aNUMBERBeginStr : Constants.NUMBERBeginStr) {
			realmResults = DBUtils.getInstance().getBookshelfByAlphabet(aNUMBERBeginStr, 2);
			if (realmResults.size() > 0) {
				if (-1 == positionTag.indexOfValue("0-9")) {
					positionTag.put(list.size(), "0-9");
				}
			}
			list.addAll(realmResults);
		}
		//未置顶兼容
		if (bookshelfSortList.size() != list.size()) {
			for (int i = 0; i < bookshelfSortList.size(); i++) {
				boolean flag = false;
				for (int l = 0; l < list.size(); l++) {
					if (bookshelfSortList.get(i).getId().equals(((BookshelfEntity)list.get(l)).getId())) {
						flag = true;
						break;
					}
				}
				if (!flag) {
					if (-1 == positionTag.indexOfValue("0-9")) {
						positionTag.put(list.size(), "0-9");
					}
					list.add(bookshelfSortList.get(i));
				}
			}
		}
	}

	/**
	 * Pinned mode puts one "★" header before the first non-empty group. Unpinned mode gives each
	 * non-empty prefix its own header at the index where its rows start. The realmResults field is
	 * overwritten on every iteration.
	 */
	private void putData(boolean istop, String[] languageBeginStr) {
		for (String aLanguageBeginStr : languageBeginStr) {
			if (istop) {
				realmResults = DBUtils.getInstance().getBookshelfTopByAlphabet(aLanguageBeginStr, 2);
				if (realmResults.size() > 0) {
					if (-1 == positionTag.indexOfValue("★")) {
						positionTag.put(list.size(), "★");
					}
				}
			} else {
				realmResults = DBUtils.getInstance().getBookshelfByAlphabet(aLanguageBeginStr, 2);
				if (realmResults.size() > 0) {
					positionTag.put(list.size(), aLanguageBeginStr);
				}
			}
			list.addAll(realmResults);
		}
	}

	/**
	 * 冒泡排序
	 */
	public static ArrayList<BookshelfEntity> bubbleSort(ArrayList<BookshelfEntity> bookShelfEntities) {
		// Orders the list by all_views, highest first, and keeps equal counts in their original
		// order because the comparison is strict. For example, views [3, 7, 5] become [7, 3, 5]
		// and then [7, 5, 3] in the first pass, and the second pass changes nothing.
		// Integer.valueOf throws if all_views is not a decimal integer.
		for (int i = 0; i < bookShelfEntities.size() - 1; i++) {
			for (int j = 0; j < bookShelfEntities.size() - 1 - i; j++) {
				if (Integer.valueOf(bookShelfEntities.get(j).getInfo().getAll_views()) < Integer.valueOf(bookShelfEntities.get(j + 1).getInfo().getAll_views())) {
					BookshelfEntity temp = bookShelfEntities.get(j);
					bookShelfEntities.set(j, bookShelfEntities.get(j + 1));
					bookShelfEntities.set(j + 1, temp);
				}
			}
		}
		return bookShelfEntities;
	}

	public void search(String key) {
		// An empty key restores the normal layout. Otherwise the search results replace the rows
		// and the adapter is switched into search mode.
		if (TextUtils.isEmpty(key)) {
			processBookshelfData();
		} else {
			list.clear();
			List<BookshelfEntity> temp = DBUtils.getInstance().searchFollowing(key, 2);
			list.addAll(temp);
			adapter.setSearch(true);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onBookClick(BookshelfEntity bookshelfEntity) {
		// Depends on the clicked entity being present in list, since the index is used directly.
		int position = list.indexOf(bookshelfEntity);
		Realm realm = Realm.getDefaultInstance();
		// Clearing the update flag on the stored entity has to happen inside a Realm transaction.
		// The row is then redrawn before the details screen opens.
		realm.beginTransaction();
		((BookshelfEntity)list.get(position)).setIs_update(false);
		realm.commitTransaction();
		if (!realm.isClosed())
			realm.close();
		adapter.notifyItemChanged(position);
		//查看详情
		Intent intent = new Intent(getActivity(), BookInfoActivity.class);
		intent.putExtra("book_id", bookshelfEntity.getInfo().getId());
		startActivity(intent);
	}

	@Override
	public void onBookLongClick(BookshelfEntity bookshelfEntity) {
		if (getContext() == null)
			return;
		// Built per click so the title and actions belong to the pressed book
		bookLongClickDialog =
				new AlertDialog.Builder(getContext())
						.setTitle(bookshelfEntity.getInfo().getName())
						.setItems("1".equals(bookshelfEntity.getSet_top()) ? R.array.bookshelf_un_pop : R.array.bookshelf_pop, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The index order matches the string arrays chosen above: 0
								// toggles the pin, 1 deletes, and 2 opens batch management with
								// comeFrom set to 2.
								switch (which) {
									case 0: { //置顶/取消置顶
										setTop(bookshelfEntity);
										break;
									}

									case 1: { //删除书籍
										deleteBook(bookshelfEntity);
										break;
									}

									case 2: { //批量管理
										Intent intent = new Intent(getContext(), BatchManagementActivity.class);
										intent.putExtra("comeFrom", 2);
										startActivity(intent);
										break;
									}

									default:
										break;
								}
							}
						});
		bookLongClickDialog.show();
	}

	/**
	 * 置顶
	 */
	private void setTop(BookshelfEntity bookshelfEntity) {
		// The progress dialog cannot be cancelled, so it stays up until one of the resultOf
		// callbacks dismisses it.
		progressDialog.show();
		curControlBook = bookshelfEntity;
		// A set_top value of "1" means the book is pinned, so the request flips it: cancelTop
		// sends "0" and setTop sends "1".
		if ("1".equals(bookshelfEntity.getSet_top()))
			presenterInterface.cancelTop(bookshelfEntity.getInfo().getId(), "0");
		else
			presenterInterface.setTop(bookshelfEntity.getInfo().getId(), "1");
	}

	/**
	 * 从书架删除书
	 */
	private void deleteBook(BookshelfEntity bookshelfEntity) {
		if (getContext() == null)
			return;
		// The unfollow request is sent only after the user confirms; cancelling leaves everything
		// unchanged.
		new AlertDialog.Builder(getContext())
				.setMessage(R.string.bookshelf_delete_confirm)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						progressDialog.show();
						curControlBook = bookshelfEntity;
						presenterInterface.unFollow(bookshelfEntity.getInfo().getId());
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create().show();
	}

	@Override
	public void resultOfUnFollow(final BaseHttpResponseEntity baseHttpResponseEntity, final String errorMsg, final boolean noNetwork) {
		if (getActivity() == null)
			return;
		// Results may arrive off the main thread, so the dialog and list updates are posted to the
		// UI thread. The checks run in order: no network, then a missing response, then an
		// error_code other than "success".
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressDialog.dismiss();
				if (noNetwork) {
					ToastUtils.getInstance().showShortMessage(errorMsg);
				} else {
					if (baseHttpResponseEntity != null) {
						if ("success".equals(baseHttpResponseEntity.getError_code())) {
							//从Realm删除书架记录
							List<String> list = new ArrayList<>();
							list.add(curControlBook.getBook_id());
							DBUtils.getInstance().deleteBookShelf(list);
							processBookshelfData();
							//刷新数据
							adapter.setSearch(false);
							adapter.notifyDataSetChanged();
						} else {
							ToastUtils.getInstance().showShortMessage(baseHttpResponseEntity.getError_msg());
						}
					} else ToastUtils.getInstance().showShortMessage(errorMsg);
				}
			}
		});
	}

	@Override
	public void resultOfSetTop(final BaseHttpResponseEntity baseHttpResponseEntity, final String errorMsg, final boolean noNetwork) {
		if (getActivity() == null)
			return;
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressDialog.dismiss();
				if (noNetwork) {
					ToastUtils.getInstance().showShortMessage(errorMsg);
				} else {
					if (baseHttpResponseEntity != null) {
						if ("success".equals(baseHttpResponseEntity.getError_code())) {
							//更新Realm
							Realm realm = Realm.getDefaultInstance();
							realm.beginTransaction();
							// Realm entities can only be changed inside a transaction. The new pin
							// state is written first so that the rebuild below reads the updated
							// value.
							curControlBook.setSet_top("1");
							realm.commitTransaction();
							if (!realm.isClosed())
								realm.close();
							//刷新数据
							processBookshelfData();
						} else {
							ToastUtils.getInstance().showShortMessage(baseHttpResponseEntity.getError_msg());
						}
					} else ToastUtils.getInstance().showShortMessage(errorMsg);
				}
			}
		});
	}

	@Override
	public void resultOfCancelTop(final BaseHttpResponseEntity baseHttpResponseEntity, final String errorMsg, final boolean noNetwork) {
		if (getActivity() == null)
			return;
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressDialog.dismiss();
				if (noNetwork) {
					ToastUtils.getInstance().showShortMessage(errorMsg);
				} else {
					if (baseHttpResponseEntity != null) {
						if ("success".equals(baseHttpResponseEntity.getError_code())) {
							//更新Realm
							Realm realm = Realm.getDefaultInstance();
							realm.beginTransaction();
							// Mirrors resultOfSetTop, except that it writes "0" to unpin the book
							// before the list is rebuilt.
							curControlBook.setSet_top("0");
							realm.commitTransaction();
							if (!realm.isClosed())
								realm.close();
							//刷新数据
							processBookshelfData();
						} else {
							ToastUtils.getInstance().showShortMessage(baseHttpResponseEntity.getError_msg());
						}
					} else ToastUtils.getInstance().showShortMessage(errorMsg);
				}
			}
		});
	}

	@Override
	public void setPresenter(WantAndFinishedTaskContract.PresenterInterface presenterInterface) {
		this.presenterInterface = presenterInterface;
	}

	/**
	 * Delivered on the main thread, so the list can be rebuilt and the adapter notified directly.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(EventBusRefreshBookshelf eventBusRefreshBookshelf) {
		processBookshelfData();
	}
}
