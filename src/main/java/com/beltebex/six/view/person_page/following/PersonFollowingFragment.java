/*
 * Shows the books a user follows in a three-column grid and loads them page by page through a
 * presenter. onViewCreated sets up the list with a single loading marker, then asks for page 1.
 * resultOfGetFollowList removes the trailing marker, appends the books and adds a new trailing
 * marker. Scrolling to the end while a load-more marker is last requests the next page. dataList,
 * page and isFirstLoad are shared with the adapter and the callbacks, and they change only on the
 * UI thread. userId is read when the first request is sent, so setUserId must be called before the
 * view is created.
 */
package com.beltebex.six.view.person_page.following;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.base.BaseFragment;
import com.beltebex.six.base.CustomRecyclerItemDecoration;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.bookshelf.BookshelfEntity;
import com.beltebex.six.entity.common.EntityLoadMore;
import com.beltebex.six.entity.common.EntityLoading;
import com.beltebex.six.entity.common.EntityNoData;
import com.beltebex.six.entity.common.EntityNoMore;
import com.beltebex.six.entity.common.EntityReload;
import com.beltebex.six.entity.person_page.EntityPersonPrivacy;
import com.beltebex.six.entity.person_page.EntityResponsePersonFollowing;
import com.beltebex.six.view.book.BookInfoActivity;

import java.util.ArrayList;

public class PersonFollowingFragment extends BaseFragment implements PersonFollowingTaskContract.ViewInterface, AdapterPersonFollowing.OnFollowingClickListener {

    private String userId;
    /**
     * Holds BookshelfEntity items and marker objects. After each handled response it ends with
     * exactly one marker.
     */
    private ArrayList<Object> dataList = new ArrayList<>();
    private final int SPAN_NUM_1 = 1;
    private final int SPAN_NUM_3 = 3;
    /**
     * The next page to request. It starts at 1 and rises only after a successful, non-private
     * response.
     */
    private int page = 1;
    /**
     * A reply that holds exactly this many items is taken to mean more pages may follow.
     */
    private final int page_size = 18;
    /**
     * Stays true until the first successful reply, which then clears the loading marker shown
     * before any data arrived.
     */
    private boolean isFirstLoad = true;

    private PersonFollowingTaskContract.PresenterInterface presenterInterface;
    private AdapterPersonFollowing adapterPersonFollowing;
    private GridLayoutManager gridLayoutManager;

    public interface OnPersonFollowingListener {

    }

    private OnPersonFollowingListener mListener;

    public PersonFollowingFragment() {
    }

    public void setUserId(String userId) {

        this.userId = userId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_person_following, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnPersonFollowingListener; otherwise attaching throws.
        if (context instanceof OnPersonFollowingListener) {
            mListener = (OnPersonFollowingListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnPersonFollowingListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroy() {

        // Lets the presenter drop its view reference so replies arriving after destruction are not
        // delivered here.
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBookClickListener(int position) {

        // The cast holds because only book rows report clicks, and their positions come from the
        // adapter's tags.
        BookshelfEntity bookshelfEntity = (BookshelfEntity) dataList.get(position);
        Intent intent = new Intent(getActivity(), BookInfoActivity.class);
        intent.putExtra("book_id", bookshelfEntity.getBook_id());
        startActivity(intent);
    }

    @Override
    public void onReloadClickListener() {

        // Reload goes back to the first-load state of initView: page 1, a single loading marker
        // and a fresh request.
        page = 1;
        isFirstLoad = true;
        dataList.clear();
        dataList.add(new EntityLoading());
        adapterPersonFollowing.notifyDataSetChanged();
        presenterInterface.getFollowList(userId, "1", page, page_size);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
        initData();
    }

    private void initView(View rootView) {

        RecyclerView following_list = rootView.findViewById(R.id.following_list);

        gridLayoutManager = new GridLayoutManager(getContext(), SPAN_NUM_3);
        following_list.setLayoutManager(gridLayoutManager);

        page = 1;
        isFirstLoad = true;
        dataList.clear();
        dataList.add(new EntityLoading());
        adapterPersonFollowing = new AdapterPersonFollowing(dataList, this);
        following_list.setAdapter(adapterPersonFollowing);

        CustomRecyclerItemDecoration itemDecoration = new CustomRecyclerItemDecoration(
                getActivity(),
                getResources(),
                R.color.color_bg_root_normal,
                R.dimen.split_line_size,
                1);
        following_list.addItemDecoration(itemDecoration);

        // Books take one of the three spans and every marker spans all three, so books fill rows
        // of three and a marker row runs full width.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (dataList.get(position) instanceof BookshelfEntity) {
                    return SPAN_NUM_1;
                } else {
                    return SPAN_NUM_3;
                }
            }
        });

        following_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // This runs when scrolling stops. It loads only if the last item is visible and
                // the list ends with EntityLoadMore; for example, with 18 books plus the marker
                // (19 items) it fires once position 18 is visible. Swapping the marker for
                // EntityLoading makes the check fail until the reply arrives, so the same page is
                // not requested twice.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if ((gridLayoutManager.findLastVisibleItemPosition() >= gridLayoutManager.getItemCount() - SPAN_NUM_1) && dataList.get(dataList.size() - SPAN_NUM_1) instanceof EntityLoadMore) {
                        dataList.set(dataList.size() - SPAN_NUM_1, new EntityLoading());
                        adapterPersonFollowing.notifyItemChanged(dataList.size() - SPAN_NUM_1);
                        presenterInterface.getFollowList(userId, "1", page, page_size);
                    }
                }
            }
        });
    }

    private void initData() {

        // The presenter is not stored here. The next line uses presenterInterface, so it must be
        // set through setPresenter while the presenter is being constructed.
        new PersonFollowingTaskPresenter(this);
        presenterInterface.getFollowList(userId, "1", page, page_size);
    }

    @Override
    public void setPresenter(PersonFollowingTaskContract.PresenterInterface presenterInterface) {

        this.presenterInterface = presenterInterface;
    }

    @Override
    public void resultOfGetFollowList(EntityResponsePersonFollowing entityResponsePersonFollowing, String s, boolean b) {

        // The reply may arrive after the fragment has detached; then there is no activity to post
        // to and the reply is dropped.
        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (entityResponsePersonFollowing != null) {
                    if ("success".equals(entityResponsePersonFollowing.getError_code())) {

                        // Only the first successful reply clears the list, which removes the
                        // loading marker added by initView or by reload.
                        if (isFirstLoad) {
                            dataList.clear();
                            adapterPersonFollowing.notifyDataSetChanged();
                            isFirstLoad = false;
                        }

                        // A following_privacy of "2" shows only the privacy row and leaves page
                        // unchanged.
                        if ("2".equals(entityResponsePersonFollowing.getFollowing_privacy())) {

                            dataList.add(new EntityPersonPrivacy());
                            adapterPersonFollowing.notifyDataSetChanged();
                        } else {

                            // && binds tighter than ||, so each size check guards its own get
                            // call. Together they remove a trailing load-more or loading marker
                            // before the new items are added.
                            if (dataList.size() > 0 && dataList.get(dataList.size() - 1) instanceof EntityLoadMore || dataList.size() > 0 && dataList.get(dataList.size() - 1) instanceof EntityLoading) {
                                dataList.remove(dataList.get(dataList.size() - 1));
                                adapterPersonFollowing.notifyDataSetChanged();
                            }
                            dataList.addAll(entityResponsePersonFollowing.getList());
                            // An empty list after adding gives a no-data row, a full page gives
                            // load-more, and anything else gives no-more. For example, pages of 18
                            // and then 5 end as 23 books followed by EntityNoMore.
                            if (dataList.size() == 0) {
                                dataList.add(new EntityNoData());
                            } else if (entityResponsePersonFollowing.getList().size() == page_size) {
                                dataList.add(new EntityLoadMore());
                            } else {
                                dataList.add(new EntityNoMore());
                            }
                            adapterPersonFollowing.notifyDataSetChanged();

                            page++;
                        }
                    } else {
                        // A reply with any error code other than "success" replaces everything,
                        // including books already loaded, with one reload row.
                        dataList.clear();
                        dataList.add(new EntityReload());
                        adapterPersonFollowing.notifyDataSetChanged();
                    }
                } else {
                    // A null entity, sent on failure or with no network, is handled the same way
                    // as an error reply.
                    dataList.clear();
                    dataList.add(new EntityReload());
                    adapterPersonFollowing.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void resultOfUnFollow(BaseHttpResponseEntity baseHttpResponseEntity, String s, boolean b) {

        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }
}
