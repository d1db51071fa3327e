/*
 * Screen listing downloaded books, which opens a book's download task list when its row is tapped.
 * It registers with the default EventBus on resume and unregisters only on destroy. Taps posted by
 * the adapter are therefore handled between those two calls, including while the fragment is
 * paused.
 */
package com.beltebex.six.view.tab1.download;

import android.content.Intent;
import android.os.Bundle;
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
import com.beltebex.six.entity.download.BookInfoRealmEntity;
import com.beltebex.six.utils.DBUtils;
import com.beltebex.six.view.download.task.DownloadTaskListActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadFragment extends BaseFragment {
    public static DownloadFragment getInstance() {
        return new DownloadFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every return to the fragment, so the check keeps it from registering
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_download, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    private void init(@NonNull View view) {
        RecyclerView recyclerView = view.findViewById(R.id.download_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // The Realm query result goes straight to the adapter with autoUpdate on, so download
        // changes redraw rows as they happen.
        recyclerView.setAdapter(new DownloadBookListAdapter(getActivity(), DBUtils.getInstance().getDownloadBookInfo(), true));
        recyclerView.addItemDecoration(new CustomRecyclerItemDecoration(getActivity(), getResources(), R.color.color_bg_root_normal, R.dimen.split_line_size, RecyclerView.VERTICAL));
    }

    /**
     * Runs on the main thread because it starts an activity. The book id travels under the
     * "bookId" extra.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BookInfoRealmEntity bookInfoRealmEntity) {
        Intent intent = new Intent(getActivity(), DownloadTaskListActivity.class);
        intent.putExtra("bookId", bookInfoRealmEntity.getBookId());
        startActivity(intent);
    }
}
