/*
 * Shows the hot comments of a chapter as a paged list with pull-to-refresh and load-more on
 * scroll. data mixes comment entities with one trailing marker object (Loading, Reload, NoData,
 * LoadMore or NoMore), and every change to it is followed by a notify on AdapterComment. initData
 * and reload request page 1 and replace the list, scrolling onto a LoadMore marker appends the
 * next page, and isLoading keeps one request pending at a time. Likes and deletes change data at
 * once, before the presenter call. The fragment is registered with EventBus between onCreate and
 * onDestroy and reloads when a refresh event arrives.
 */
package com.beltebex.six.view.chapter_comment_list;

import android.content.Context;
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
import com.beltebex.six.entity.chapter_comment_list.EventBusRefreshChapterComments;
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
import com.beltebex.six.view.chapter_comment_detail.ChapterCommentDetailActivity;
import com.beltebex.six.view.feedback.FeedbackActivity;
import com.beltebex.six.view.image.ImageDetailActivity;
import com.beltebex.six.view.login.ActivityLogin;
import com.beltebex.six.view.person_page.PersonPageActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotCommentFragment extends BaseFragment implements ListTaskContract.ViewInterface, SwipeRefreshLayout.OnRefreshListener, AdapterComment.CommentClickListener {

    /**
     * Set only if the host implements OnHotFragmentListener; onAttach throws for any other host.
     */
    private OnHotFragmentListener mListener;

    private String chapterId;
    private String bookId;

    /**
     * The same list object is given to AdapterComment, so it must be mutated in place and never
     * reassigned.
     */
    private ArrayList<Object> data = new ArrayList<>();

    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager linearLayoutManager;
    private AdapterComment adapterComment;
    /**
     * Next page to request. It starts at 1, is reset to 1 on every refresh, and advances only
     * after a successful response.
     */
    private int page = 1;
    /**
     * sub_num and user_num are sent unchanged as 4 with every list request.
     */
    private final int sub_num = 4;
    private final int user_num = 4;
    /**
     * Sent as null with every request; nothing in this class changes it.
     */
    private String order = null;
    /**
     * True makes the next successful response replace the list, false makes it append.
     */
    private boolean isRefresh = true;

    private ListTaskContract.PresenterInterface presenterInterface;

    public HotCommentFragment() {
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if an already-registered subscriber registers again, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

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
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroy() {
        if (presenterInterface != null){
            presenterInterface.onDestroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void setPresenter(ListTaskContract.PresenterInterface presenterInterface) {
        this.presenterInterface = presenterInterface;
    }

    @Override
    public void resultOfGetCommentList(final CommentListNoBookEntity commentListNoBookEntity, String errorMsg, boolean isError) {
        // A result that arrives while detached from the activity is dropped without touching
        // views.
        if (getActivity() == null){
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The spinner and isLoading are cleared before the outcome is examined, so any
                // response frees the next request.
                swipeRefreshLayout.setRefreshing(false);
                isLoading = false;
                if (commentListNoBookEntity == null){
                    // A failed load replaces the list only when it holds just the initial Loading
                    // marker. Comments already shown stay, and so does any trailing LoadMore, so
                    // scrolling to the end again retries.
                    if (data.size() == 1 && data.get(0) instanceof EntityLoading){
                        data.clear();
                        data.add(new EntityReload());
                        adapterComment.notifyDataSetChanged();
                    }
                }else {
                    if ("success".equals(commentListNoBookEntity.getError_code())){
                        if (isRefresh){
                            data.clear();
                            adapterComment.notifyDataSetChanged();
                        }

                        // Drops the LoadMore marker so new comments follow the previous ones
                        // directly.
                        if (data.size() > 0 && data.get(data.size() - 1) instanceof EntityLoadMore){
                            data.remove(data.size() - 1);
                            adapterComment.notifyDataSetChanged();
                        }
                        data.addAll(commentListNoBookEntity.getList());
                        // Picks the new trailing marker. An empty list gets NoData, a full page of
                        // 20 gets LoadMore, and anything shorter gets NoMore. With 40 comments,
                        // pages of 20 and 20 each end in LoadMore; the third request returns 0, so
                        // NoMore follows the 40 comments.
                        if (data.size() == 0){
                            data.add(new EntityNoData());
                        }else if (commentListNoBookEntity.getList().size() == 20){
                            data.add(new EntityLoadMore());
                        }else {
                            data.add(new EntityNoMore());
                        }
                        adapterComment.notifyDataSetChanged();
                        page++;
                    }else {
                        if (data.size() == 1 && data.get(0) instanceof EntityLoading){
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
    public void resultOfDeleteCmt(final BaseHttpResponseEntity baseHttpResponseEntity, String errorMsg, boolean isError) {
        if (getActivity() == null){
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the server's message whether or not the delete succeeded; the row was
                // already removed in deleteCmt.
                ToastUtils.getInstance().showLongMessage(baseHttpResponseEntity.getError_msg());
            }
        });
    }

    /**
     * The like responses are not handled, so the change made in onLikeClickListener stays on
     * screen whatever the server answers.
     */
    @Override
    public void resultOfCmtLikeDestroy(BaseHttpResponseEntity baseHttpResponseEntity, String errorMsg, boolean isError) {

    }

    @Override
    public void resultOfCmtLikeCreate(BaseHttpResponseEntity baseHttpResponseEntity, String errorMsg, boolean isError) {

    }

    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void onLikeClickListener(int position) {
        // Without a stored token the user is sent to login with tag 3 and the like is not toggled.
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
            Intent intent = new Intent(getActivity(), ActivityLogin.class);
            intent.putExtra("from_activity_tag", 3);
            startActivity(intent);
        }else {
            // position indexes data directly, so it must point at a comment row, not a marker.
            CommentNoBookEntity entityComment = (CommentNoBookEntity) data.get(position);
            // like_num is stored as a string: it is parsed, adjusted by one and written back.
            int num = Integer.valueOf(entityComment.getLike_num());

            if (entityComment.is_liked()) {
                entityComment.setIs_liked(false);
                num--;
                entityComment.setLike_num(String.valueOf(num));

                // Removes the current user's first entry from the liked-by list. The break is
                // needed because continuing a for-each loop after remove would throw
                // ConcurrentModificationException.
                for (UserInfo userInfo: entityComment.getLike_users()){
                    if (userInfo.getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))) {
                        entityComment.getLike_users().remove(userInfo);
                        break;
                    }
                }

                presenterInterface.getCmtLikeDestroy(bookId, chapterId, entityComment.getCmt_id());
            }else {
                entityComment.setIs_liked(true);
                num++;
                entityComment.setLike_num(String.valueOf(num));
                // Builds the current user's entry from stored profile values and puts it first,
                // creating the list when the entity has none.
                UserInfo likeUserInfo = new UserInfo();
                likeUserInfo.setUser_id(CustomSharedPreferences.getInstance().getStringValue("key_user_id"));
                likeUserInfo.setHead_pic(CustomSharedPreferences.getInstance().getStringValue("key_user_head_pic"));
                likeUserInfo.setPic_time(CustomSharedPreferences.getInstance().getStringValue("key_user_pic_time"));
                likeUserInfo.setUser_name(CustomSharedPreferences.getInstance().getStringValue("key_user_name"));

                if (entityComment.getLike_users() == null){
                    entityComment.setLike_users(new ArrayList<UserInfo>());
                }
                entityComment.getLike_users().add(0, likeUserInfo);

                presenterInterface.getCmtLikeCreate(bookId, chapterId, entityComment.getCmt_id());
            }

            // Redraws only this row with the changed count and likers.
            adapterComment.notifyItemChanged(position);
        }
    }

    @Override
    public void onImageClickListener(FileInfo fileInfo){
        // The viewer gets a one-item list with index 0, so only this picture is browsable.
        Intent intent = new Intent(getActivity(), ImageDetailActivity.class);
        ArrayList<FileInfo> fileInfoArrayList = new ArrayList<>();
        fileInfoArrayList.add(fileInfo);
        ImageClickEntity imageClickEntity = new ImageClickEntity();
        imageClickEntity.setIndex(0);
        imageClickEntity.setFileInfoArrayList(fileInfoArrayList);
        intent.putExtra("imageInfo", imageClickEntity);
        startActivity(intent);
    }

    @Override
    public void onUserClickListener(UserInfo userInfo){
        Intent intent = new Intent(getActivity(), PersonPageActivity.class);
        intent.putExtra("user_id", userInfo.getUser_id());
        // Appends the picture time as a query, so head pic "h.png" with pic time "12" becomes
        // "h.png?t=12"; the reply-user handler below passes the picture unchanged.
        intent.putExtra("head_image", userInfo.getHead_pic()+"?t="+userInfo.getPic_time());
        intent.putExtra("user_name", userInfo.getUser_name());
        intent.putExtra("is_vip", userInfo.getIs_vip());
        startActivity(intent);
    }

    @Override
    public void onCmtClickListener(CommentNoBookEntity entityComment) {
        Intent intent = new Intent(getActivity(), ChapterCommentDetailActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("chapter_id", chapterId);
        intent.putExtra("commentEntity", entityComment);
        startActivity(intent);
    }

    @Override
    public void onReloadClickListener() {
        // Like initData, but it also replaces the whole list with a Loading marker. That lets a
        // second failure bring the Reload row back.
        if (!isLoading){
            isLoading = true;
            isRefresh = true;
            page = 1;

            swipeRefreshLayout.setRefreshing(true);
            data.clear();
            data.add(new EntityLoading());
            adapterComment.notifyDataSetChanged();

            presenterInterface.getCommentList(chapterId, page, 20, order, sub_num, user_num);
        }
    }

    @Override
    public void onReplyUserClickListener(String reply_user_id, String reply_user_name, String reply_head_pic, int reply_is_vip) {
        Intent intent = new Intent(getActivity(), PersonPageActivity.class);
        intent.putExtra("user_id", reply_user_id);
        intent.putExtra("head_image", reply_head_pic);
        intent.putExtra("user_name", reply_user_name);
        intent.putExtra("is_vip", reply_is_vip);
        startActivity(intent);
    }

    private AlertDialog deleteCmtDialog;
    @Override
    public void deleteCmt(final CommentNoBookEntity commentNoBookEntity){
        // built each time so the confirm button acts on the comment just chosen
            deleteCmtDialog = new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.comment_list_del_cmt_confirm)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The comment is removed locally by equality before the server call,
                            // and the row is not restored if the server refuses.
                            data.remove(commentNoBookEntity);
                            adapterComment.notifyDataSetChanged();

                            presenterInterface.deleteCmt(chapterId, commentNoBookEntity.getCmt_id());
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .create();
        deleteCmtDialog.show();
    }

    @Override
    public void onFeedbackClickListener(CommentNoBookEntity entityComment) {
        // This login intent carries no from_activity_tag, unlike the like path.
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
            startActivity(new Intent(getContext(), ActivityLogin.class));
        }else {
            Intent intent = new Intent(getContext(), FeedbackActivity.class);
            intent.putExtra("style", 22);
            intent.putExtra("book_id", bookId);
            // The chapter id comes from the comment entity, not from the fragment's own chapterId.
            intent.putExtra("chapter_id", entityComment.getChapter_id());
            intent.putExtra("cmt_id", entityComment.getCmt_id());
            startActivity(intent);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter must exist before initData, which calls presenterInterface.
        new ListTaskPresenter(this);
        initView(view);
        initData();
    }

    private void initView(View view){
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);

        RecyclerView recyclerView = view.findViewById(R.id.comment_list);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The first row is a Loading marker, which is what the failure branch of
        // resultOfGetCommentList checks for.
        data.add(new EntityLoading());
        adapterComment = new AdapterComment(data, this);
        recyclerView.setAdapter(adapterComment);

        recyclerView.addItemDecoration(new CustomRecyclerItemDecoration(getActivity(), getResources(), R.color.color_bg_root_normal, R.dimen.split_line_size, RecyclerView.VERTICAL));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more needs the list at rest, no pending request, a LoadMore marker at the
                // end, and the marker visible. With 20 comments plus the marker, position 20 must
                // be on screen.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 最后一个可见的ITEM
                    if (!isLoading && data.size() > 0 && (data.get(data.size() - 1) instanceof EntityLoadMore)){
                        if (linearLayoutManager.findLastVisibleItemPosition() >= linearLayoutManager.getItemCount() - 1) {
                            isLoading = true;
                            isRefresh = false;

                            swipeRefreshLayout.setRefreshing(true);
                            presenterInterface.getCommentList(chapterId, page, 20, order, sub_num, user_num);
                        }
                    }
                }
            }
        });
    }

    /**
     * Guards against overlapping requests. It is set by initData, reload and load-more, and
     * cleared only in resultOfGetCommentList.
     */
    private boolean isLoading = false;
    private void initData(){
        if (!isLoading){
            isLoading = true;
            isRefresh = true;
            page = 1;

            swipeRefreshLayout.setRefreshing(true);
            presenterInterface.getCommentList(chapterId, page, 20, order, sub_num, user_num);
        }
    }

    /**
     * Declares nothing; it serves only as the type the host is checked against in onAttach.
     */
    interface OnHotFragmentListener {
    }

    /**
     * Delivered on the main thread because initData touches the refresh view. The activity posts
     * this event after a comment is published.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusRefreshChapterComments eventBusRefreshChapterComments) {
        initData();
    }
}
