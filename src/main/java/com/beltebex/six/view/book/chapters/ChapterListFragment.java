/*
 * Shows one book's chapter list in a RecyclerView and keeps its rows marked with which chapters
 * are downloaded and read. onViewCreated calls init, which creates the presenter, builds or reuses
 * the adapter and, if no chapters are held yet, starts firstLoading. firstLoading either refreshes
 * the public config or asks for the chapters. Both answers are posted to the UI thread, and a
 * successful chapter answer fills sortList, which sort copies into the list the adapter shows. The
 * adapter shares list and the two id lists with this fragment, so they are refilled in place.
 * EventBus events, received only between onResume and onPause, retry loading or handle the content
 * warning.
 */
package com.beltebex.six.view.book.chapters;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.base.BaseFragment;
import com.beltebex.six.base.CustomRecyclerItemDecoration;
import com.beltebex.six.constants.Constants;
import com.beltebex.six.entity.chapter.BookChapterEntity;
import com.beltebex.six.entity.chapter.BookChapterResponseEntity;
import com.beltebex.six.entity.chapter.EventBusWarningClick;
import com.beltebex.six.entity.common.BookInfo;
import com.beltebex.six.entity.common.EventBusNoNetwork;
import com.beltebex.six.entity.content.ReadedRealmEntity;
import com.beltebex.six.entity.download.ChapterInfoRealmEntity;
import com.beltebex.six.entity.launcher.PublicConfigResponseEntity;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.utils.DBUtils;
import com.beltebex.six.utils.ToastUtils;
import com.beltebex.six.view.login.ActivityLogin;
import com.beltebex.six.view.setting.SettingActivity;

import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChapterListFragment extends BaseFragment implements ChapterListTaskContract.ViewInterface, View.OnClickListener {
    /**
     * The book passed to getInstance. While it is null, init builds no adapter and both refresh
     * methods return early.
     */
    private BookInfo mBookInfoEntity;
    /**
     * Built once and kept across view recreation. It keeps references to list,
     * downloadedChapterIds and readedChapterIds, so those lists must be cleared and refilled,
     * never replaced by new objects, or the adapter would stop seeing updates.
     */
    private ChapterListAdapter chapterListAdapter;
    /**
     * Rows the adapter displays, in the order chosen by sort.
     */
    private ArrayList<BookChapterEntity> list = new ArrayList<>();
    private ArrayList<String> downloadedChapterIds = new ArrayList<>();
    private ArrayList<String> readedChapterIds = new ArrayList<>();
    /**
     * Chapters in server order from the last successful response; sort reads only this list, so
     * the display order can be rebuilt without a new request.
     */
    private ArrayList<BookChapterEntity> sortList = new ArrayList<>();
    private ChapterListTaskContract.PresenterInterface presenterInterface;
    private RecyclerView chapterListRecyclerView;
    /**
     * True when the next tap on chapterToTopOrEnd should scroll to the end; each tap flips it.
     */
    private boolean isTop = true;
    private ImageView chapterToTopOrEnd;

    /**
     * Stores the book straight on the new fragment's field; nothing else in this class assigns
     * mBookInfoEntity.
     */
    public static ChapterListFragment getInstance(BookInfo infoEntity) {
        ChapterListFragment fragment = new ChapterListFragment();
        fragment.mBookInfoEntity = infoEntity;
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        refreshDownload();
        refreshReaded();
    }

    /**
     * Replaces downloadedChapterIds with the chapter ids DBUtils reports as downloaded for this
     * book. The adapter holds the same list object, so notifyDataSetChanged alone redraws the
     * marks.
     */
    private void refreshDownload() {
        if (mBookInfoEntity == null || chapterListAdapter == null) {
            return;
        }
        downloadedChapterIds.clear();
        for (ChapterInfoRealmEntity chapterInfoRealmEntity : DBUtils.getInstance().getDownloadedChapterInfo(mBookInfoEntity.getId())) {
            downloadedChapterIds.add(chapterInfoRealmEntity.getChapterId());
        }
        chapterListAdapter.notifyDataSetChanged();
    }

    /**
     * Reloads read chapter ids the same way. Only the first id DBUtils returns is passed to
     * setReading_id; when there are none, the adapter keeps whatever reading id it had.
     */
    private void refreshReaded() {
        if (mBookInfoEntity == null || chapterListAdapter == null) {
            return;
        }
        readedChapterIds.clear();
        for (ReadedRealmEntity readedRealmEntity : DBUtils.getInstance().getReadedChapterInfo(mBookInfoEntity.getId())) {
            readedChapterIds.add(readedRealmEntity.getChapterId());
        }
        if (readedChapterIds.size() > 0) {
            chapterListAdapter.setReading_id(readedChapterIds.get(0));
        }
        chapterListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chapter_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    /**
     * Creating the presenter makes it call setPresenter on this fragment, so presenterInterface is
     * set before firstLoading can use it. The jump buttons get listeners even without a book, but
     * the list is only set up when one was given.
     */
    private void init(View view) {
        new ChapterListTaskPresenter(this);
        ImageView chapterToReading = view.findViewById(R.id.chapter_to_reading);
        chapterToReading.setOnClickListener(this);
        chapterToTopOrEnd = view.findViewById(R.id.chapter_to_top_or_end);
        chapterToTopOrEnd.setOnClickListener(this);
        chapterListRecyclerView = view.findViewById(R.id.chapter_list_recycler_view);
        // The adapter is built once and attached to every new view. The first load starts only
        // while list is still empty.
        if (mBookInfoEntity != null) {
            if (chapterListAdapter == null) {
                chapterListAdapter = new ChapterListAdapter(getActivity(), list, TextUtils.isEmpty(mBookInfoEntity.getName()) ? "" : mBookInfoEntity.getName(), "", downloadedChapterIds, readedChapterIds, mBookInfoEntity.getCopy_limit());
            }
            chapterListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            chapterListRecyclerView.setAdapter(chapterListAdapter);
            // The RecyclerView is new on each view creation, so it receives exactly one divider
            // decoration per view.
            chapterListRecyclerView.addItemDecoration(new CustomRecyclerItemDecoration(getActivity(), getResources(), R.color.color_bg_root_normal, R.dimen.split_line_size, 1));
            if (list.size() == 0) {
                firstLoading();
            }
        }
    }

    /**
     * Compares now with the time stored under "key_of_key_time". Example: stored 1,000,000 ms and
     * now 44,201,000 ms give a diff of 43,200,000 + 1,000, which exceeds the limit, so the config
     * is fetched first; at a diff of exactly 43,200,000 the chapters are requested directly. Also
     * used as the retry path after a no-network event.
     */
    private void firstLoading() {
        long keyOfKey = CustomSharedPreferences.getInstance().getLongValue("key_of_key_time");
        long diff = Calendar.getInstance().getTimeInMillis() - keyOfKey;
        // Refresh the public config (sign code) when it is older than 12 hours
        if (diff > 43200000L) {
            presenterInterface.getPublicConfig();
        } else {
            if (mBookInfoEntity != null) {
                presenterInterface.getBookChapter(mBookInfoEntity.getId());
            }
        }
    }

    @Override
    public void resultOfGetPublicConfig(final PublicConfigResponseEntity responseEntity, final String errorMessage, boolean isNoNetwork) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (responseEntity != null && "success".equals(responseEntity.getError_code())) {
                    CustomSharedPreferences.getInstance().putStringValue("sign_code", responseEntity.getSign_code());
                    CustomSharedPreferences.getInstance().putLongValue("key_of_key_time", Calendar.getInstance().getTimeInMillis());
                    // The freshly stored time lets firstLoading go on to request the chapters.
                    firstLoading();
                } else if (mBookInfoEntity != null) {
                    // Without an update, the chapters are requested directly instead of asking
                    // for the config again.
                    presenterInterface.getBookChapter(mBookInfoEntity.getId());
                }
            }
        });
    }

    @Override
    public void resultOfGetBookChapter(final BookChapterResponseEntity bookChapterResponseEntity, final String errorMessage, final boolean isNoNetwork) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isNoNetwork) {
                    chapterListAdapter.setNoNetwork(true);
                    ToastUtils.getInstance().showShortMessage(errorMessage);
                } else {
                    if (bookChapterResponseEntity != null) {
                        chapterListAdapter.setNoNetwork(false);
                        if ("success".equals(bookChapterResponseEntity.getError_code())) {
                            sortList.clear();
                            // Replaced wholesale, so a second load never duplicates chapters.
                            sortList.addAll(bookChapterResponseEntity.getList());
                            if (sortList.size() == 0) {
                                chapterListAdapter.setNoDate(true);
                            } else {
                                sort();
                                chapterListAdapter.setNoDate(false);
                            }
                            // Sets the warning only when the book is flagged "1" and the KEY_OF_18
                            // preference holds "0"; nothing here clears it, which is left to the
                            // EventBusWarningClick handler.
                            if ("1".equals(mBookInfoEntity.getWarning())
                                    && "0".equals(CustomSharedPreferences.getInstance().getStringValue(Constants.KEY_OF_18))) {
                                chapterListAdapter.setWarning(true);
                            }
                            chapterListAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.getInstance().showShortMessage(bookChapterResponseEntity.getError_msg());
                        }
                    } else {
                        chapterListAdapter.setNoNetwork(true);
                        ToastUtils.getInstance().showShortMessage(errorMessage);
                    }
                }
                // Runs after every branch, so the no-network and no-data states set above are
                // drawn even on failure.
                chapterListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Example: sortList [c1, c2, c3] with "key_of_chapter_list_sort" true gives list [c3, c2, c1];
     * with it false, list matches sortList.
     */
    private void sort() {
        list.clear();
        boolean isReverse = CustomSharedPreferences.getInstance().getBooleanValue("key_of_chapter_list_sort");
        if (isReverse) {
            for (int i = sortList.size() - 1; i >= 0; i--) {
                list.add(sortList.get(i));
            }
        } else {
            list.addAll(sortList);
        }
    }

    @Override
    public void setPresenter(ChapterListTaskContract.PresenterInterface presenter) {
        this.presenterInterface = presenter;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusNoNetwork busNoNetwork) {
        if (chapterListAdapter == null) {
            return;
        }
        chapterListAdapter.setNoNetwork(false);
        chapterListAdapter.notifyDataSetChanged();
        firstLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusWarningClick busWarningClick) {
        if (chapterListAdapter == null) {
            return;
        }
        int warning = CustomSharedPreferences.getInstance().getIntValue("key_of_waring_notice");
        if (warning == 0) {
            new AlertDialog.Builder(getActivity()).setMessage(R.string.chapter_list_waring_message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            chapterListAdapter.setWarning(false);
                            chapterListAdapter.notifyDataSetChanged();
                            CustomSharedPreferences.getInstance().putIntValue("key_of_waring_notice", 1);
                            String token = CustomSharedPreferences.getInstance().getStringValue("key_token");
                            if (TextUtils.isEmpty(token)) {
                                Intent intent = new Intent(getActivity(), ActivityLogin.class);
                                intent.putExtra("from_activity_tag", 4);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(), SettingActivity.class);
                                startActivity(intent);
                            }
                        }
                    }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    chapterListAdapter.setWarning(false);
                    chapterListAdapter.notifyDataSetChanged();
                    CustomSharedPreferences.getInstance().putIntValue("key_of_waring_notice", 1);
                }
            }).create().show();
        } else {
            chapterListAdapter.setWarning(false);
            chapterListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Scrolls to the row index the adapter reports through getReadNow.
            case R.id.chapter_to_reading:
                if (chapterListAdapter != null) {
                    chapterListRecyclerView.scrollToPosition(chapterListAdapter.getReadNow());
                }
                break;
            case R.id.chapter_to_top_or_end:
                // Example: with 120 chapters the first tap scrolls to index 119 and shows the
                // to-top icon; the next tap scrolls to 0 and restores the to-end icon.
                if (isTop) {
                    isTop = false;
                    chapterListRecyclerView.scrollToPosition(list.size() - 1);
                    chapterToTopOrEnd.setImageResource(R.drawable.ic_chapter_to_top);
                } else {
                    isTop = true;
                    chapterListRecyclerView.scrollToPosition(0);
                    chapterToTopOrEnd.setImageResource(R.drawable.ic_chapter_to_end);
                }
                break;
            default:
                break;
        }
    }
}
