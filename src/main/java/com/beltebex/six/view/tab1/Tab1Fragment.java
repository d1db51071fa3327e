/*
 * Hosts the bookshelf tab, which holds a ViewPager of child pages with tabs, a search box, a sort
 * dialog and a banner ad slot. init wires the views once the layout is inflated and fills the page
 * list only when it is empty, so a rebuilt view reuses the same child fragments. Search text and
 * sort choices are not applied here; they are posted as events on the default EventBus. The
 * fragment also subscribes to EventBusRefreshAD. It registers on EventBus in onCreate and
 * unregisters in onDestroy, and it shows the banner in onResume and removes it in onPause, so the
 * ad is only up while the fragment is resumed.
 */
package com.beltebex.six.view.tab1;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.beltebex.six.R;
import com.beltebex.six.ad.AdUtil;
import com.beltebex.six.ad.BannerItem;
import com.beltebex.six.base.BaseFragment;
import com.beltebex.six.constants.Constants;
import com.beltebex.six.entity.bookshelf.EventBusRefreshBookshelfFromDB;
import com.beltebex.six.entity.bookshelf.EventBusSearchFollowing;
import com.beltebex.six.entity.login.EventBusRefreshAD;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.utils.kotlin.CaiDaoSharedPreferences;
import com.beltebex.six.view.tab1.bookshelf.BookshelfFragment;
import com.beltebex.six.view.tab1.download.DownloadFragment;
import com.beltebex.six.view.tab1.history.HistoryFragment;
import com.beltebex.six.view.want_and_finished.WantAndFinishedBookListActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Tab1Fragment extends BaseFragment implements View.OnClickListener {
    private ViewPager view_pager;
    private EditText search_edit_text;
    private AlertDialog alertDialog;
    /**
     * Created with the fragment, not its view, so it survives a view rebuild; the same list object
     * is handed to Tab1LayoutAdapter, which may also fill it.
     */
    private ArrayList<Fragment> fragmentArrayList = new ArrayList<>();//书架、历史、下载
    private RelativeLayout ad_root;
    /**
     * The banner last fetched by showAd, kept so destroyAd can pass it back to AdUtil; null until
     * showAd has found one.
     */
    private BannerItem bannerItem = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded because EventBus throws when an already registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab1, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with destroyAd in onPause; each resume asks AdUtil for a banner again.
        showAd();
    }

    @Override
    public void onPause() {
        super.onPause();
        destroyAd();
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    private void init(View view) {
        TabLayout tabLayout = view.findViewById(R.id.tab_layout_1);
        view_pager = view.findViewById(R.id.tab_1_view_pager);
        search_edit_text = view.findViewById(R.id.search_edit_text);
        ImageView cancel_search = view.findViewById(R.id.cancel_search);
        cancel_search.setOnClickListener(this);

        ad_root = view.findViewById(R.id.ad_root);

        // Only an empty list is filled, so a rebuilt view keeps the existing child fragments
        // instead of adding a second set. When the stored key_of_check_result flag is true, only
        // the bookshelf page is added, which gives one tab instead of three.
        if (fragmentArrayList.size() == 0){
            fragmentArrayList.add(BookshelfFragment.getInstance());
            if (!CustomSharedPreferences.getInstance().getBooleanValue("key_of_check_result")) {
                //非审核模式下面
                fragmentArrayList.add(HistoryFragment.getInstance());
                fragmentArrayList.add(DownloadFragment.getInstance());
            }
        }
        // A limit of 2 on each side of the current page keeps all three pages alive together, so
        // switching tabs does not rebuild them.
        view_pager.setOffscreenPageLimit(2);
        // The child fragment manager ties the pages to this fragment's lifecycle, and
        // getActivity() serves as the context the adapter uses for page titles.
        view_pager.setAdapter(new Tab1LayoutAdapter(getChildFragmentManager(), getActivity(), fragmentArrayList));
        tabLayout.setupWithViewPager(view_pager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Only tapping the already selected first tab opens the sort dialog; selecting a
                // tab, or reselecting another tab, does nothing.
                if (tab.getPosition() == 0) {
                    showSortAlert();
                }
            }
        });

        search_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clearing the box posts an empty query; any other text first moves the pager to
                // the first page and then posts the text as the query.
                if (TextUtils.isEmpty(charSequence)) {
                    EventBus.getDefault().post(new EventBusSearchFollowing(""));
                } else {
                    view_pager.setCurrentItem(0, true);
                    EventBus.getDefault().post(new EventBusSearchFollowing(charSequence.toString()));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        ImageView more_book = view.findViewById(R.id.more_book);
        more_book.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_search:
                //清空输入框
                search_edit_text.setText("");
                // setText above has already fired onTextChanged, so the empty query is posted
                // before the keyboard is hidden.
                hideKeyboard();
                break;
            case R.id.more_book:
                // Opens WantAndFinishedBookListActivity, with getActivity() as the Intent context.
                Intent more_book_intent = new Intent(getActivity(), WantAndFinishedBookListActivity.class);
                startActivity(more_book_intent);
                break;
        }
    }

    private void showSortAlert() {
        if (getContext() == null) {
            return;
        }
        //选择的类型
        int sort_book_index = CustomSharedPreferences.getInstance().getIntValue("key_of_bookshelf_sort");
        //有一个未选择 选中0
        sort_book_index = sort_book_index == 0 ? 0 : sort_book_index - 1;

        // Stored sort values run from 1 to 3 and list indices from 0 to 2, with 0 meaning nothing
        // stored; for example, stored 3 gives index 2 and stored 0 gives index 0. The dialog is
        // built once and cached, so this preselected index is only used on the first call.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(getContext())
                    .setTitle(R.string.bookshelf_sort_title)
                    .setSingleChoiceItems(R.array.bookshelf_sort_content, sort_book_index, (dialogInterface, i) -> {
                        // Picking item i stores i + 1, the inverse of the mapping above; the
                        // dialog is then closed and EventBusRefreshBookshelfFromDB is posted.
                        switch (i) {
                            case 0:
                                CustomSharedPreferences.getInstance().putIntValue("key_of_bookshelf_sort", 1);
                                break;
                            case 1:
                                CustomSharedPreferences.getInstance().putIntValue("key_of_bookshelf_sort", 2);
                                break;
                            case 2:
                                CustomSharedPreferences.getInstance().putIntValue("key_of_bookshelf_sort", 3);
                                break;
                        }
                        alertDialog.dismiss();
                        EventBus.getDefault().post(new EventBusRefreshBookshelfFromDB());
                    })
                    .create();
        }
        // Checked so that reselecting while the dialog is open does not call show a second time.
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    //隐藏软键盘
    protected void hideKeyboard() {
        if (getActivity() == null){
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            boolean isOpen = inputMethodManager.isActive();// 隐藏软键盘
            if (isOpen) {
                // hideSoftInputFromWindow needs a window token, so nothing is hidden when no view
                // in the activity has focus.
                if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
                    inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    private void showAd() {
        // A banner is shown only when the stored KEY_OF_IS_VIP value is 0 and AdUtil reports that
        // one exists; otherwise the container keeps whatever visibility it had.
        if (CaiDaoSharedPreferences.Companion.get(getContext()).getInt(Constants.KEY_OF_IS_VIP) == 0
                && AdUtil.INSTANCE.isBannerExist()){
            //展示banner
            ad_root.setVisibility(View.VISIBLE);
            bannerItem = AdUtil.INSTANCE.getBannerView();
            AdUtil.INSTANCE.showBannerView(bannerItem, ad_root);
        }
    }

    private void destroyAd() {
        //销毁banner
        ad_root.setVisibility(View.GONE);
        // The container is hidden before the banner is released; bannerItem is passed as it is,
        // which is null if showAd never found one.
        AdUtil.INSTANCE.destroyBanner(bannerItem);
    }

    //收到广告刷新事件时销毁banner
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusRefreshAD event) {
        destroyAd();
    }
}
