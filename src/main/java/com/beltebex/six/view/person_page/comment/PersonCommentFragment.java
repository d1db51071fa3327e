/*
 * Shows a paged list of one user's comments. initView creates the presenter, which hands itself
 * back through setPresenter, puts a loading marker into the shared list and attaches the adapter.
 * initData then asks for page 1 with 20 items. responsePersonComments, run on the UI thread, swaps
 * markers for results and ends the list with a load-more, no-more, no-data or reload marker. The
 * scroll listener asks for the next page when a load-more tail is reached, with page and
 * loadingMore guarding against duplicate requests. Adapter callbacks open other screens or flip a
 * like locally before telling the presenter.
 */
package com.beltebex.six.view.person_page.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.common.CommentEntity;
import com.beltebex.six.entity.common.EntityLoadMore;
import com.beltebex.six.entity.common.EntityLoading;
import com.beltebex.six.entity.common.EntityNoData;
import com.beltebex.six.entity.common.EntityNoMore;
import com.beltebex.six.entity.common.EntityReload;
import com.beltebex.six.entity.common.FileInfo;
import com.beltebex.six.entity.common.ImageClickEntity;
import com.beltebex.six.entity.common.UserInfo;
import com.beltebex.six.entity.person_page.EntityResponsePersonComments;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.view.book.BookInfoActivity;
import com.beltebex.six.view.feedback.FeedbackActivity;
import com.beltebex.six.view.image.ImageDetailActivity;
import com.beltebex.six.view.login.ActivityLogin;
import com.beltebex.six.view.person_page.PersonPageActivity;

import java.util.ArrayList;

public class PersonCommentFragment extends BaseFragment implements PersonCommentTaskContract.ViewInterface, AdapterComment.CommentClickListener {
    private OnPersonCommentListener mListener;
    private PersonCommentTaskContract.PresenterInterface presenterInterface;
    /**
     * Next page to request; it starts at 1 and is increased only after a successful response.
     */
    private int page = 1;
    /**
     * True while a page request is in flight, which stops the scroll listener from sending the
     * same page twice.
     */
    private boolean loadingMore = false;
    private String userId;
    /**
     * The same list the adapter reads. Every change here is followed by a notify call on
     * adapterComment.
     */
    private ArrayList<Object> objects = new ArrayList<>();
    private AdapterComment adapterComment;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Must be called before the view is created, because initData sends userId with the first
     * request.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public PersonCommentFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_person_comment, container, false);
    }

    /**
     * The host activity must implement OnPersonCommentListener, or attaching throws. The interface
     * has no methods, so this is only a type check.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnPersonCommentListener) {
            mListener = (OnPersonCommentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnPersonCommentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Lets the presenter clean up before the fragment itself is destroyed.
     */
    @Override
    public void onDestroy() {
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    /**
     * The paging state and list are reset because the view can be created again while this
     * fragment's fields keep their old values.
     */
    private void initView(View view) {
        // The presenter registers itself through setPresenter
        new PersonCommentsTaskPresenter(this);
        RecyclerView recyclerView = view.findViewById(R.id.comment_list);
        linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        page = 1;
        loadingMore = false;
        objects.clear();
        // The loading marker is the only row until the first response replaces it.
        objects.add(new EntityLoading());
        adapterComment = new AdapterComment(objects, this);
        recyclerView.setAdapter(adapterComment);
        recyclerView.addItemDecoration(new CustomRecyclerItemDecoration(getActivity(), getResources(),
                R.color.color_bg_root_normal, R.dimen.split_line_size, 1));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A request is sent only when scrolling has stopped, the tail is a load-more
                // marker and the last item is visible. For example, with 20 comments plus the
                // marker (21 items), it fires once findLastVisibleItemPosition reaches 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        objects.size() > 0 && objects.get(objects.size() - 1) instanceof EntityLoadMore) {
                    if (!loadingMore && linearLayoutManager.findLastVisibleItemPosition() >= linearLayoutManager.getItemCount() - 1) {
                        // The flag is set before the request and cleared in
                        // responsePersonComments, so idle scroll events in between send nothing.
                        loadingMore = true;
                        presenterInterface.requestUserComments(userId, page, 20);
                    }
                }
            }
        });
    }

    /**
     * Requests the current page; page is 1 here after both initView and onReload.
     */
    private void initData() {
        presenterInterface.requestUserComments(userId, page, 20);
    }

    @Override
    public void setPresenter(PersonCommentTaskContract.PresenterInterface presenterInterface) {
        this.presenterInterface = presenterInterface;
    }

    /**
     * The response may arrive off the main thread, so list changes are posted to the UI thread. A
     * null response or an error code other than "success" replaces the whole list, including pages
     * already shown, with a reload marker.
     */
    @Override
    public void responsePersonComments(final EntityResponsePersonComments personComments,
                                       String error_message, boolean shouldLogout) {
        // With no activity, the fragment is detached and there is no UI thread to post to, so the
        // response is dropped.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cleared first, so that either outcome lets scrolling trigger another request.
                loadingMore = false;
                if (personComments == null) {
                    objects.clear();
                    adapterComment.notifyDataSetChanged();
                    objects.add(new EntityReload());
                    adapterComment.notifyDataSetChanged();
                } else {
                    if ("success".equals(personComments.getError_code())) {
                        // True only for the first page: the lone loading marker is removed before
                        // results are added.
                        if (objects.size() == 1 && objects.get(0) instanceof EntityLoading) {
                            objects.clear();
                            adapterComment.notifyDataSetChanged();
                        }
                        if (objects.size() > 0 && objects.get(objects.size() - 1) instanceof EntityLoadMore) {
                            objects.remove(objects.size() - 1);
                            adapterComment.notifyDataSetChanged();
                        }
                        objects.addAll(personComments.getList());
                        if (objects.size() == 0) {
                            objects.add(new EntityNoData());
                        } else {
                            // 20 matches the page size in each request, so a full page may have
                            // more behind it. For example, 20 items give 20 rows plus LoadMore and
                            // page becomes 2; a next page of 7 gives 27 rows plus NoMore.
                            if (personComments.getList().size() == 20) {
                                objects.add(new EntityLoadMore());
                            } else {
                                objects.add(new EntityNoMore());
                            }
                        }
                        adapterComment.notifyDataSetChanged();
                        page++;
                    } else {
                        objects.clear();
                        adapterComment.notifyDataSetChanged();
                        objects.add(new EntityReload());
                        adapterComment.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onUserClickListener(UserInfo userInfo) {
    }

    @Override
    public void onBookClickListener(String bookId) {
        Intent intent = new Intent(getActivity(), BookInfoActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("from", "comment");
        startActivity(intent);
    }

    /**
     * Without a token this opens login instead. Otherwise the like is flipped locally first and
     * the presenter is told afterwards: "12" liked becomes "11" and sends destroy, while "12"
     * unliked becomes "13" and sends create. Integer.valueOf throws if like_num is not numeric.
     */
    @Override
    public void onLikeClickListener(int position) {
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
            Intent intent = new Intent(getActivity(), ActivityLogin.class);
            startActivity(intent);
        } else {
            CommentEntity item = (CommentEntity) objects.get(position);
            int num = Integer.valueOf(item.getLike_num());
            if (item.is_liked()) {
                item.setIs_liked(false);
                item.setLike_num(String.valueOf(--num));
                presenterInterface.getCmtLikeDestroy(item.getBook_id(), item.getCmt_id());
            } else {
                item.setIs_liked(true);
                item.setLike_num(String.valueOf(++num));
                presenterInterface.getCmtLikeCreate(item.getBook_id(), item.getCmt_id());
            }
            // Rebinds only this row, which redraws the icon and the count.
            adapterComment.notifyItemChanged(position);
        }
    }

    @Override
    public void resultOfCmtLikeCreate(BaseHttpResponseEntity statusEntity, String error_message, boolean shouldLogout) {

    }

    @Override
    public void resultOfCmtLikeDestroy(BaseHttpResponseEntity statusEntity, String error_message, boolean shouldLogout) {

    }

    /**
     * The image viewer takes a list and an index, so the single image is wrapped in a one-element
     * list at index 0.
     */
    @Override
    public void onImageClickListener(FileInfo image) {
        Intent intent = new Intent(getActivity(), ImageDetailActivity.class);
        ArrayList<FileInfo> fileInfoArrayList = new ArrayList<>();
        fileInfoArrayList.add(image);
        ImageClickEntity imageClickEntity = new ImageClickEntity();
        imageClickEntity.setIndex(0);
        imageClickEntity.setFileInfoArrayList(fileInfoArrayList);
        intent.putExtra("imageInfo", imageClickEntity);
        startActivity(intent);
    }

    /**
     * Puts the list back to its first-load state and sends the same request as initView.
     * loadingMore is cleared by the response.
     */
    @Override
    public void onReload() {
        page = 1;
        objects.clear();
        objects.add(new EntityLoading());
        adapterComment.notifyDataSetChanged();
        initData();
    }

    @Override
    public void onReplyUserClickListener(String userID, String userName, String headPic, int isVip) {
        Intent intent = new Intent(getActivity(), PersonPageActivity.class);
        intent.putExtra("user_id", userID);
        intent.putExtra("head_image", headPic);
        intent.putExtra("user_name", userName);
        intent.putExtra("is_vip", isVip);
        startActivity(intent);
    }

    /**
     * Without a token this opens login; otherwise the feedback screen gets the book id and comment
     * id of the tapped comment.
     */
    @Override
    public void onFeedbackClickListener(CommentEntity commentEntity) {
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
            Intent intent = new Intent(getContext(), ActivityLogin.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), FeedbackActivity.class);
            intent.putExtra("style", 21);
            intent.putExtra("book_id", commentEntity.getBook_id());
            intent.putExtra("cmt_id", commentEntity.getCmt_id());
            startActivity(intent);
        }
    }

    /**
     * Has no methods; it is used only for the instanceof check in onAttach.
     */
    public interface OnPersonCommentListener {
    }
}
