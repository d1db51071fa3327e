/*
 * Shows a paged list of one article's comments in a RecyclerView with pull-to-refresh, loading of
 * the next page on scroll, local like toggling, deletion, and links to detail, profile and image
 * screens. The data list mixes comment entities with marker items (loading, reload, load-more,
 * no-more, no-data) that the adapter draws. ListTaskPresenter is created in onViewCreated, binds
 * itself through setPresenter, and returns results through the resultOf methods, which apply
 * changes on the UI thread. The flags isLoading and isRefresh and the counter page are shared by
 * every request path. A request sets isLoading and chooses whether the reply replaces or extends
 * the list, and each successful reply advances page. Swipe, the reload marker and EventBus refresh
 * events all restart from page 1.
 */
package com.beltebex.six.view.article_comment_list;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltebex.six.R;
import com.beltebex.six.base.BaseFragment;
import com.beltebex.six.base.CustomRecyclerItemDecoration;
import com.beltebex.six.entity.article.EventBusRefreshArticleComments;
import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.common.CommentListNoBookEntity;
import com.beltebex.six.entity.common.CommentNoBookEntity;
import com.beltebex.six.entity.common.EntityLoadMore;
import com.beltebex.six.entity.common.EntityLoading;
import com.beltebex.six.entity.common.EntityNoData;
import com.beltebex.six.entity.common.EntityNoMore;
import com.beltebex.six.entity.common.EntityReload;
import com.beltebex.six.entity.common.FileInfo;
import com.beltebex.six.entity.common.ImageClickEntity;
import com.beltebex.six.entity.common.UserInfo;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.utils.ToastUtils;
import com.beltebex.six.view.article_comment_detail.ArticleCommentDetailActivity;
import com.beltebex.six.view.image.ImageDetailActivity;
import com.beltebex.six.view.login.ActivityLogin;
import com.beltebex.six.view.person_page.PersonPageActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewCommentFragment extends BaseFragment implements ListTaskContract.ViewInterface, SwipeRefreshLayout.OnRefreshListener, AdapterComment.CommentClickListener {

    private ListTaskContract.PresenterInterface presenterInterface;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Holds comments and marker items together. The same list is passed to AdapterComment, and
     * each change here is followed by a notify call.
     */
    private ArrayList<Object> data = new ArrayList<>();
    private AdapterComment adapterComment;
    private String articleId;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Next page to request, counted from 1. Refresh paths reset it to 1, and each successful list
     * response increments it.
     */
    private int page = 1;
    /**
     * This value and user_num are sent unchanged with every list request.
     */
    private final int sub_num = 4;
    private final int user_num = 4;
    /**
     * Sent as the sort key of every list request; nothing in this class changes it.
     */
    private String order = "time";

    /**
     * When true, the next successful response clears the list before adding; scroll paging sets it
     * false so the response is appended.
     */
    private boolean isRefresh = true;
    /**
     * Blocks a second list request while one is pending. resultOfGetCommentList clears it for
     * every outcome, so a failure does not block later attempts.
     */
    private boolean isLoading = false;

    private AlertDialog deleteCmtDialog;

    private OnNewFragmentListener mListener;

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    /**
     * The registration check stops the fragment registering with EventBus a second time if
     * onCreate runs again.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_comment, container, false);
    }

    /**
     * The host must implement OnNewFragmentListener or attaching throws. The interface declares no
     * methods, so this is only a type requirement.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnNewFragmentListener) {
            mListener = (OnNewFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Detaches the presenter first so that replies still in flight no longer reach this fragment.
     */
    @Override
    public void onDestroy() {
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void setPresenter(ListTaskContract.PresenterInterface iPresenter) {
        this.presenterInterface = iPresenter;
    }

    /**
     * Returns early when the fragment has no activity, and otherwise moves the work to the UI
     * thread. A null entity and a non-"success" error_code are handled alike: a list holding only
     * EntityLoading becomes a single EntityReload, and any other list is left unchanged. A failed
     * next-page request therefore keeps EntityLoadMore at the end, so the next idle scroll to the
     * bottom tries again.
     */
    @Override
    public void resultOfGetCommentList(final CommentListNoBookEntity commentListNoBookEntity, String errorMsg, boolean isNoNetwork) {
        if (null == getActivity()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                isLoading = false;
                if (null == commentListNoBookEntity) {
                    if (data.size() == 1 && data.get(0) instanceof EntityLoading) {
                        data.clear();
                        data.add(new EntityReload());
                        adapterComment.notifyDataSetChanged();
                    }
                } else if ("success".equals(commentListNoBookEntity.getError_code())) {
                    // A refresh drops the old rows only now that new data has arrived, so the
                    // previous comments stay visible while the reload runs.
                    if (isRefresh) {
                        data.clear();
                        adapterComment.notifyDataSetChanged();
                    }
                    //成功的数据，先移除底部的 load_more，
                    if (data.size() > 0 && data.get(data.size() - 1) instanceof EntityLoadMore) {
                        data.remove(data.size() - 1);
                        adapterComment.notifyDataSetChanged();
                    }
                    data.addAll(commentListNoBookEntity.getList());
                    //再添加底部的 no_data、load_more 或者 no_more
                    if (data.size() == 0) {
                        data.add(new EntityNoData());
                    } else {
                        // A full page of 20, matching the page size sent in every request, means
                        // more may follow: 20 items add EntityLoadMore and 7 add EntityNoMore. An
                        // appended empty page also ends in EntityNoMore because the list is not
                        // empty, and an empty first page gives EntityNoData.
                        if (commentListNoBookEntity.getList().size() == 20) {
                            data.add(new EntityLoadMore());
                        } else {
                            data.add(new EntityNoMore());
                        }
                    }
                    adapterComment.notifyDataSetChanged();
                    page++;
                } else {
                    if (data.size() == 1 && data.get(0) instanceof EntityLoading) {
                        data.clear();
                        data.add(new EntityReload());
                        adapterComment.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * The replies to like and unlike are not read. The displayed state comes from the local change
     * made in onLikeClickListener.
     */
    @Override
    public void resultOfCmtLikeCreate(BaseHttpResponseEntity baseHttpResponseEntity, String errorMsg, boolean isNoNetwork) {
    }

    @Override
    public void resultOfCmtLikeDestroy(BaseHttpResponseEntity baseHttpResponseEntity, String errorMsg, boolean isNoNetwork) {
    }

    /**
     * When a response was parsed, its error_msg is shown as a toast. Failures and no-network
     * replies show nothing, and the row was already removed when the user confirmed.
     */
    @Override
    public void resultOfDeleteCmt(final BaseHttpResponseEntity baseHttpResponseEntity, String errorMsg, boolean isNoNetwork) {
        if (null == getActivity()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (baseHttpResponseEntity != null) {
                    ToastUtils.getInstance().showLongMessage(baseHttpResponseEntity.getError_msg());
                }
            }
        });
    }

    /**
     * Goes through initData, so a swipe made while a load is pending sends no second request.
     */
    @Override
    public void onRefresh() {
        initData();
    }

    /**
     * Without a stored token the login screen opens with tag 3. Otherwise the like state is
     * flipped locally: like_num moves by one (for example "12" becomes "13" on like), and the
     * current user is removed from like_users or inserted at its head. The matching request is
     * then sent and the row redrawn. The position must point at a CommentNoBookEntity, because the
     * entry is cast without a check.
     */
    @Override
    public void onLikeClickListener(int position) {
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
            Intent intent = new Intent(getActivity(), ActivityLogin.class);
            intent.putExtra("from_activity_tag", 3);
            startActivity(intent);
        } else {
            CommentNoBookEntity commentNoBookEntity = (CommentNoBookEntity) data.get(position);
            // like_num is stored as a string, so it is parsed here and written back as a string
            // after the change.
            int temp = Integer.valueOf(commentNoBookEntity.getLike_num());
            if (commentNoBookEntity.is_liked()) {
                commentNoBookEntity.setIs_liked(false);
                temp--;
                commentNoBookEntity.setLike_num(String.valueOf(temp));
                for (UserInfo userInfo : commentNoBookEntity.getLike_users()) {
                    if (userInfo.getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))) {
                        commentNoBookEntity.getLike_users().remove(userInfo);
                        // Leaving the loop right after the removal means the for-each never steps
                        // on after the list has changed.
                        break;
                    }
                }
                presenterInterface.getCmtLikeDestroy(articleId, commentNoBookEntity.getCmt_id());
            } else {
                commentNoBookEntity.setIs_liked(true);
                temp++;
                commentNoBookEntity.setLike_num(String.valueOf(temp));
                UserInfo userInfo = new UserInfo();
                userInfo.setUser_id(CustomSharedPreferences.getInstance().getStringValue("key_user_id"));
                userInfo.setHead_pic(CustomSharedPreferences.getInstance().getStringValue("key_user_head_pic"));
                userInfo.setPic_time(CustomSharedPreferences.getInstance().getStringValue("key_user_pic_time"));
                userInfo.setUser_name(CustomSharedPreferences.getInstance().getStringValue("key_user_name"));
                // like_users can be null, so a list is created before the current user is inserted
                // at position 0.
                if (null == commentNoBookEntity.getLike_users()) {
                    commentNoBookEntity.setLike_users(new ArrayList<UserInfo>());
                }
                commentNoBookEntity.getLike_users().add(0, userInfo);
                presenterInterface.getCmtLikeCreate(articleId, commentNoBookEntity.getCmt_id());
            }
            adapterComment.notifyItemChanged(position);
        }
    }

    /**
     * Opens the image viewer with a one-item list and index 0.
     */
    @Override
    public void onImageClickListener(FileInfo fileInfo) {
        Intent intent = new Intent(getActivity(), ImageDetailActivity.class);
        ArrayList<FileInfo> list = new ArrayList<>();
        list.add(fileInfo);
        ImageClickEntity imageClickEntity = new ImageClickEntity();
        imageClickEntity.setIndex(0);
        imageClickEntity.setFileInfoArrayList(list);
        intent.putExtra("imageInfo", imageClickEntity);
        startActivity(intent);
    }

    @Override
    public void onUserClickListener(UserInfo userInfo) {
        Intent intent = new Intent(getActivity(), PersonPageActivity.class);
        intent.putExtra("user_id", userInfo.getUser_id());
        // The profile image address gets "?t=" plus pic_time appended. onReplyUserClickListener
        // passes its headPic unchanged.
        intent.putExtra("head_image", userInfo.getHead_pic() + "?t=" + userInfo.getPic_time());
        intent.putExtra("user_name", userInfo.getUser_name());
        intent.putExtra("is_vip", userInfo.getIs_vip());
        startActivity(intent);
    }

    @Override
    public void onCmtClickListener(CommentNoBookEntity commentNoBookEntity) {
        Intent intent = new Intent(getActivity(), ArticleCommentDetailActivity.class);
        intent.putExtra("articleId", articleId);
        intent.putExtra("commentEntity", commentNoBookEntity);
        startActivity(intent);
    }

    /**
     * Works like initData but also resets the list to a single EntityLoading, so if this attempt
     * fails resultOfGetCommentList can show the reload marker again.
     */
    @Override
    public void onReloadClickListener() {
        if (!isLoading) {
            isLoading = true;
            isRefresh = true;
            page = 1;
            swipeRefreshLayout.setRefreshing(true);
            data.clear();
            data.add(new EntityLoading());
            adapterComment.notifyDataSetChanged();
            presenterInterface.getCommentList(articleId, page, 20, order, sub_num, user_num);
        }
    }

    @Override
    public void onReplyUserClickListener(String userId, String userName, String headPic, int isVip) {
        Intent intent = new Intent(getActivity(), PersonPageActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("head_image", headPic);
        intent.putExtra("user_name", userName);
        intent.putExtra("is_vip", isVip);
        startActivity(intent);
    }

    /**
     * Pressing OK removes the entry from data by object equality and redraws the list before the
     * delete request is sent. Cancel does nothing.
     */
    @Override
    public void deleteCmt(final CommentNoBookEntity commentNoBookEntity) {
        //删除评论，弹窗 ，提示是否删除操作.
        // built each time so the confirm button acts on the comment just chosen
            deleteCmtDialog = new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.comment_list_del_cmt_confirm)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //删除操作
                            data.remove(commentNoBookEntity);
                            adapterComment.notifyDataSetChanged();
                            presenterInterface.deleteCmt(articleId, commentNoBookEntity.getCmt_id());
                        }
                    }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create();
        deleteCmtDialog.show();
    }

    /**
     * The order matters: the presenter must exist before initData calls it, and initView must set
     * swipeRefreshLayout and the adapter before any result arrives.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new ListTaskPresenter(NewCommentFragment.this);
        initView(view);
        initData();
    }

    private void initView(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.comment_list);
        linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The single starting EntityLoading is what lets a failed first load be replaced by
        // EntityReload.
        data.add(new EntityLoading());
        adapterComment = new AdapterComment(data, this);
        recyclerView.setAdapter(adapterComment);

        CustomRecyclerItemDecoration customRecyclerItemDecoration = new CustomRecyclerItemDecoration(getActivity(), getResources(), R.color.color_bg_root_normal, R.dimen.split_line_size, 1);
        recyclerView.addItemDecoration(customRecyclerItemDecoration);

        // When scrolling stops, the next page is requested only if the last item is
        // EntityLoadMore, it is visible and no load is pending. For example, with 20 comments plus
        // the marker the item count is 21, so position 20 being visible triggers the request.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (data.size() > 0 && data.get(data.size() - 1) instanceof EntityLoadMore) {
                        int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                        if (lastVisiblePosition >= linearLayoutManager.getItemCount() - 1 && !isLoading) {
                            isLoading = true;
                            isRefresh = false;
                            swipeRefreshLayout.setRefreshing(true);
                            presenterInterface.getCommentList(articleId, page, 20, order, sub_num, user_num);
                        }
                    }
                }
            }
        });
    }

    /**
     * Requests page 1 in replace mode without clearing the list, and is ignored while another list
     * request is pending.
     */
    private void initData() {
        if (!isLoading) {
            isLoading = true;
            isRefresh = true;
            page = 1;
            swipeRefreshLayout.setRefreshing(true);
            presenterInterface.getCommentList(articleId, page, 20, order, sub_num, user_num);
        }
    }

    /**
     * Delivered on the main thread, and simply runs the same guarded reload as a swipe.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusRefreshArticleComments event) {
        initData();
    }

    /**
     * Declares no methods; onAttach requires the host activity to implement it.
     */
    interface OnNewFragmentListener {

    }
}
