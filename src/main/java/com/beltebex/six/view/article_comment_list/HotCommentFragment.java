/*
 * Shows a paged list of an article's comments in one tab, loading 20 per request through the
 * ListTaskContract presenter. The data list is shared with AdapterComment and mixes comment
 * entities with one marker row: EntityLoading, EntityReload, EntityNoData, EntityLoadMore or
 * EntityNoMore. isLoading keeps at most one list request in flight. isRefresh decides whether a
 * response replaces the list or is appended to it, and page tracks the next page to ask for. Loads
 * start from view creation, pull-to-refresh, the reload row, scrolling to a trailing
 * EntityLoadMore, and the EventBus refresh event. Likes and deletions change the local list first
 * and then call the presenter.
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

/**
 * 热门评论
 */
public class HotCommentFragment extends BaseFragment implements
        ListTaskContract.ViewInterface, SwipeRefreshLayout.OnRefreshListener, AdapterComment.CommentClickListener {
    /**
     * Set in onAttach and cleared in onDetach; the interface has no methods, so it serves only as
     * a check on the host activity.
     */
    private OnHotFragmentListener mListener;
    private String articleId;

    /**
     * Rows shown by the adapter. Results, marker rows and local like/delete edits all change this
     * list, followed by a notify call.
     */
    private ArrayList<Object> data = new ArrayList<>();
    private AdapterComment adapterComment;

    private LinearLayoutManager linearLayoutManager;

    /**
     * Next page to request. Each refresh resets it to 1, and every successful response increments
     * it, so the first load asks for page 1 and the first load-more for page 2.
     */
    private int page = 1;

    //子评论数量
    private final int sub_num = 4;
    //子评论用户数量
    private final int user_num = 4;

    //评论排序规则
    private String order = null;

    /**
     * Set only through setPresenter; every load, like and delete goes through it.
     */
    private ListTaskContract.PresenterInterface presenterInterface;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * True for a refresh or reload, where a successful result clears the list; false for a scroll
     * load-more, where results are appended.
     */
    private boolean isRefresh = true;
    /**
     * Set before every getCommentList call and cleared when its result is handled; while true,
     * initData, reload and load-more requests are skipped.
     */
    private boolean isLoading = false;

    private AlertDialog deleteCmtDialog;

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check avoids a second registration, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hot_comment, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnHotFragmentListener) {
            mListener = (OnHotFragmentListener) context;
        } else {
            // The host is required to implement OnHotFragmentListener; any other context fails at
            // attach time.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroy() {
        // Lets the presenter release its resources before this fragment stops receiving refresh
        // events.
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void setPresenter(ListTaskContract.PresenterInterface presenter) {
        this.presenterInterface = presenter;
    }

    @Override
    public void resultOfGetCommentList(final CommentListNoBookEntity resultsEntity, String errorMessage, boolean isSuccess) {
        // If the fragment is no longer attached the response is dropped, leaving isLoading and the
        // spinner as they were.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                isLoading = false;
                if (resultsEntity == null) {
                    //检查界面现在是否有EntityLoading，有则变为EntityReload
                    if (data.size() == 1 && data.get(0) instanceof EntityLoading) {
                        data.clear();
                        data.add(new EntityReload());
                        adapterComment.notifyDataSetChanged();
                    }
                } else {
                    if ("success".equals(resultsEntity.getError_code())) {
                        //先到这，删除EntityLoading
                        if (isRefresh) {
                            data.clear();
                            adapterComment.notifyDataSetChanged();
                        }
                        //先到这，再删除EntityLoadMore
                        if (data.size() > 0 && data.get(data.size() - 1) instanceof EntityLoadMore) {
                            data.remove(data.size() - 1);
                            adapterComment.notifyDataSetChanged();
                        }
                        data.addAll(resultsEntity.getList());
                        // Only a refresh that returns no comments reaches size 0 here, and it
                        // shows the no-data row.
                        if (data.size() == 0) {
                            data.add(new EntityNoData());
                        } else {
                            // A full page of 20 implies there may be more. For example, 20
                            // returned gives EntityLoadMore; 7 gives EntityNoMore. If the total is
                            // an exact multiple of 20, the next load returns 0 items and ends the
                            // list with EntityNoMore.
                            if (resultsEntity.getList().size() == 20) {
                                data.add(new EntityLoadMore());
                            } else {
                                data.add(new EntityNoMore());
                            }
                        }
                        adapterComment.notifyDataSetChanged();
                        page++;
                    } else {
                        //检查界面现在是否有EntityLoading，有则变为EntityReload
                        if (data.size() == 1 && data.get(0) instanceof EntityLoading) {
                            data.clear();
                            data.add(new EntityReload());
                            adapterComment.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void resultOfDeleteCmt(final BaseHttpResponseEntity resultsEntity, String errorMessage, boolean isSuccess) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (resultsEntity != null) {
                    // Whatever the outcome, the server's message is shown. The comment was already
                    // removed from the list before the request, and it is not put back here.
                    ToastUtils.getInstance().showLongMessage(resultsEntity.getError_msg());
                }
            }
        });
    }

    /**
     * The like state was already changed locally in onLikeClickListener and stays as it is
     * whatever this response says.
     */
    @Override
    public void resultOfCmtLikeCreate(BaseHttpResponseEntity resultsEntity, String errorMessage, boolean isSuccess) {
        //不处理
    }

    @Override
    public void resultOfCmtLikeDestroy(BaseHttpResponseEntity resultsEntity, String errorMessage, boolean isSuccess) {
        //不处理
    }

    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void onLikeClickListener(int position) {
        // Without a stored token the user is sent to login with tag 3, and nothing changes
        // locally.
        String token = CustomSharedPreferences.getInstance().getStringValue("key_token");
        if (TextUtils.isEmpty(token)) {
            //提示用户登录
            Intent intent = new Intent(getActivity(), ActivityLogin.class);
            intent.putExtra("from_activity_tag", 3);
            startActivity(intent);
        } else {
            // like_num is kept as a string. It is parsed here, changed by one and written back;
            // "12" becomes "11" on unlike or "13" on like. Integer.valueOf throws on a non-numeric
            // value.
            CommentNoBookEntity commentEntity = (CommentNoBookEntity) data.get(position);
            int totalLike = Integer.valueOf(commentEntity.getLike_num());
            if (commentEntity.is_liked()) {
                //取消点赞
                commentEntity.setIs_liked(false);
                totalLike = totalLike - 1;
                commentEntity.setLike_num(String.valueOf(totalLike));

                // Removes the first like user whose id matches the stored user id. The break right
                // after remove ends the for-each loop, so the iterator is not advanced over the
                // changed list.
                for (UserInfo userInfo : commentEntity.getLike_users()) {
                    if (userInfo.getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))) {
                        commentEntity.getLike_users().remove(userInfo);
                        break;
                    }
                }
                presenterInterface.getCmtLikeDestroy(articleId, commentEntity.getCmt_id());
            } else {
                //评论点赞
                commentEntity.setIs_liked(true);
                totalLike = totalLike + 1;
                commentEntity.setLike_num(String.valueOf(totalLike));

                // Builds the current user's entry from values in shared preferences so the row can
                // show them among the likers without reloading.
                UserInfo currentUserInfo = new UserInfo();
                currentUserInfo.setUser_id(CustomSharedPreferences.getInstance().getStringValue("key_user_id"));
                currentUserInfo.setHead_pic(CustomSharedPreferences.getInstance().getStringValue("key_user_head_pic"));
                currentUserInfo.setPic_time(CustomSharedPreferences.getInstance().getStringValue("key_user_pic_time"));
                currentUserInfo.setUser_name(CustomSharedPreferences.getInstance().getStringValue("key_user_name"));
                if (commentEntity.getLike_users() == null) {
                    commentEntity.setLike_users(new ArrayList<>());
                }
                // Inserted at index 0, so the current user appears first among the likers.
                commentEntity.getLike_users().add(0, currentUserInfo);
                presenterInterface.getCmtLikeCreate(articleId, commentEntity.getCmt_id());
            }
            // Only the changed row is redrawn. The server call above runs without waiting for its
            // result.
            adapterComment.notifyItemChanged(position);
        }
    }

    @Override
    public void onImageClickListener(FileInfo fileInfo) {
        Intent intent = new Intent(getActivity(), ImageDetailActivity.class);
        // The image screen takes a list and a start index; a one-element list with index 0 shows
        // just this image.
        ArrayList<FileInfo> fileInfos = new ArrayList<>();
        fileInfos.add(fileInfo);
        ImageClickEntity imageClickEntity = new ImageClickEntity();
        imageClickEntity.setIndex(0);
        imageClickEntity.setFileInfoArrayList(fileInfos);
        intent.putExtra("imageInfo", imageClickEntity);
        startActivity(intent);
    }

    @Override
    public void onUserClickListener(UserInfo userInfo) {
        Intent intent = new Intent(getActivity(), PersonPageActivity.class);
        intent.putExtra("user_id", userInfo.getUser_id());
        // A "?t=" query with the picture time is appended to the head image URL.
        // onReplyUserClickListener passes its head picture unchanged.
        intent.putExtra("head_image", userInfo.getHead_pic() + "?t=" + userInfo.getPic_time());
        intent.putExtra("user_name", userInfo.getUser_name());
        intent.putExtra("is_vip", userInfo.getIs_vip());
        startActivity(intent);
    }

    @Override
    public void onCmtClickListener(CommentNoBookEntity entity) {
        Intent intent = new Intent(getActivity(), ArticleCommentDetailActivity.class);
        intent.putExtra("articleId", articleId);
        intent.putExtra("commentEntity", entity);
        startActivity(intent);
    }

    @Override
    public void onReloadClickListener() {
        // Resets to a single loading row, so that if this load fails resultOfGetCommentList turns
        // the list back into a reload row.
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

    @Override
    public void deleteCmt(final CommentNoBookEntity commentNoBookEntity) {
        // built each time so the confirm button acts on the comment just chosen
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            deleteCmtDialog = builder.setMessage(R.string.comment_list_del_cmt_confirm)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // remove(Object) drops the first element equal to the chosen entity;
                            // the list updates before the server call, and cancel leaves
                            // everything untouched.
                            data.remove(commentNoBookEntity);
                            adapterComment.notifyDataSetChanged();
                            presenterInterface.deleteCmt(articleId, commentNoBookEntity.getCmt_id());
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create();
        deleteCmtDialog.show();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is constructed before initData issues the first request, and initView must
        // run first because initData uses swipeRefreshLayout.
        new ListTaskPresenter(this);
        initView(view);
        initData();
    }

    private void initView(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.comment_list);
        linearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Starts with a loading row, so a failed first load can be shown as a reload row.
        data.add(new EntityLoading());
        adapterComment = new AdapterComment(data, this);
        recyclerView.setAdapter(adapterComment);
        recyclerView.addItemDecoration(new CustomRecyclerItemDecoration(getActivity(), getResources(),
                R.color.color_bg_root_normal,
                R.dimen.split_line_size,
                1));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more starts only once scrolling stops, the tail is EntityLoadMore, nothing
                // is loading, and the last item is visible. With 20 comments plus the marker, the
                // count is 21, so the last visible position must reach 20.
                if ((newState == RecyclerView.SCROLL_STATE_IDLE)) {
                    if (data.size() > 0 && data.get(data.size() - 1) instanceof EntityLoadMore) {
                        if (!isLoading && linearLayoutManager.findLastVisibleItemPosition() >= linearLayoutManager.getItemCount() - 1) {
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

    private void initData() {
        // When a request is already running this does nothing, so a pull-to-refresh during a
        // load-more only waits for that pending result.
        if (!isLoading) {
            isLoading = true;
            isRefresh = true;
            page = 1;
            swipeRefreshLayout.setRefreshing(true);
            presenterInterface.getCommentList(articleId, page, 20, order, sub_num, user_num);
        }
    }

    /**
     * Delivered on the main thread because initData changes the refresh spinner. The event is
     * posted by the activity after a comment is published.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusRefreshArticleComments refreshChapterComments) {
        //收到刷新事件后重新加载
        initData();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    interface OnHotFragmentListener {
    }
}
