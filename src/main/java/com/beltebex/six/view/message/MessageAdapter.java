/*
 * Shows a notification list in a RecyclerView where one list mixes marker objects (loading, no
 * data, load more, no more) with MessageEntity rows. getItemViewType picks a view type from each
 * item's class, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it.
 * Taps on a message row, its avatar, title, content or book name are passed to the
 * MessageClickListener. The adapter also passes itself to RegularUtils as the span listener, so
 * taps on user-name and website spans come back through onSpanClickListener and
 * onWebsiteClickListener and go on to the same listener.
 */
package com.beltebex.six.view.message;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.entity.common.CommentNoBookEntity;
import com.beltebex.six.entity.common.EntityLoadMore;
import com.beltebex.six.entity.common.EntityLoading;
import com.beltebex.six.entity.common.EntityNoData;
import com.beltebex.six.entity.common.EntityNoMore;
import com.beltebex.six.entity.message.MessageEntity;
import com.beltebex.six.utils.ClickableMovementMethod;
import com.beltebex.six.utils.CustomClickableSpan;
import com.beltebex.six.utils.RegularUtils;
import com.beltebex.six.utils.WebsiteClickableSpan;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * Implements both span listener interfaces so that the formatted title and content text can report
 * span taps to this adapter.
 */
public class MessageAdapter extends RecyclerView.Adapter implements CustomClickableSpan.OnSpanClickListener, WebsiteClickableSpan.OnWebsiteClickListener {

    /**
     * Holds the caller's list itself, not a copy, so rows reflect whatever the caller puts in it.
     * Each entry must be one of the four marker types or a MessageEntity.
     */
    private ArrayList<Object> messageEntityArrayList;
    /**
     * Receives every click, both from views and from spans, with the ids it needs to navigate.
     */
    private MessageClickListener messageClickListener;

    /**
     * Holds the views of one message row, which are found once and reused as rows are recycled.
     */
    private class MessageViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView headerImage;
        ConstraintLayout rootMessage;
        View ic_vip;
        TextView title;
        TextView content;
        TextView time;
        TextView book_name;

        MessageViewHolder(@NonNull View itemView) {
            super(itemView);
            headerImage = (SimpleDraweeView) itemView.findViewById(R.id.header_image);
            ic_vip = (View) itemView.findViewById(R.id.ic_vip);
            title = (TextView) itemView.findViewById(R.id.title);
            // Spans set on a TextView only respond to touches when it has a movement method, so
            // the title and content get one here.
            title.setMovementMethod(ClickableMovementMethod.getInstance());
            content = (TextView) itemView.findViewById(R.id.content);
            content.setMovementMethod(ClickableMovementMethod.getInstance());
            time = (TextView) itemView.findViewById(R.id.time);
            rootMessage = (ConstraintLayout) itemView.findViewById(R.id.root_message);
            book_name = (TextView) itemView.findViewById(R.id.book_name);
        }
    }

    /**
     * Uses the same no_data_layout as NoData; only the image and text set in onBindViewHolder tell
     * the two apart.
     */
    private class LoadingView extends RecyclerView.ViewHolder {
        TextView text1;
        TextView text2;
        ImageView no_data_image;
        Button no_data_button;

        LoadingView(@NonNull View itemView) {
            super(itemView);

            text1 = (TextView) itemView.findViewById(R.id.text1);
            text2 = (TextView) itemView.findViewById(R.id.text2);
            no_data_image = (ImageView) itemView.findViewById(R.id.no_data_image);
            no_data_button = (Button) itemView.findViewById(R.id.no_data_button);
        }
    }

    private class NoData extends RecyclerView.ViewHolder {
        TextView text1;
        TextView text2;
        ImageView no_data_image;
        Button no_data_button;

        NoData(@NonNull View itemView) {
            super(itemView);

            text1 = (TextView) itemView.findViewById(R.id.text1);
            text2 = (TextView) itemView.findViewById(R.id.text2);
            no_data_image = (ImageView) itemView.findViewById(R.id.no_data_image);
            no_data_button = (Button) itemView.findViewById(R.id.no_data_button);
        }
    }

    /**
     * Has no fields because its layout needs no per-item binding; NoMoreView below is the same.
     */
    private class LoadMoreView extends RecyclerView.ViewHolder {

        LoadMoreView(@NonNull View itemView) {
            super(itemView);
        }
    }

    private class NoMoreView extends RecyclerView.ViewHolder {

        NoMoreView(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder, so both must
     * use the same values.
     */
    private int TYPE_LOADING = 0;
    private int TYPE_NO_DATA = 1;
    private int TYPE_LOAD_MORE = 2;
    private int TYPE_NO_MORE = 3;
    private int TYPE_MESSAGE = 4;

    MessageAdapter(ArrayList<Object> messageEntityArrayList, MessageClickListener messageClickListener) {
        this.messageEntityArrayList = messageEntityArrayList;
        this.messageClickListener = messageClickListener;
    }

    @Override
    public int getItemViewType(int position) {

        // Any object that is not one of the four marker classes falls through to TYPE_MESSAGE and
        // is later cast to MessageEntity, so any other type in the list fails at bind time.
        if (messageEntityArrayList.get(position) instanceof EntityLoading) {
            return TYPE_LOADING;
        } else if (messageEntityArrayList.get(position) instanceof EntityNoData) {
            return TYPE_NO_DATA;
        } else if (messageEntityArrayList.get(position) instanceof EntityLoadMore) {
            return TYPE_LOAD_MORE;
        } else if (messageEntityArrayList.get(position) instanceof EntityNoMore) {
            return TYPE_NO_MORE;
        } else {
            return TYPE_MESSAGE;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Loading and no-data rows inflate the same layout; load-more, no-more and message rows
        // each have their own.
        if (viewType == TYPE_LOADING) {
            return new LoadingView(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
        } else if (viewType == TYPE_NO_DATA) {
            return new NoData(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
        } else if (viewType == TYPE_LOAD_MORE) {
            return new LoadMoreView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more, parent, false));
        } else if (viewType == TYPE_NO_MORE) {
            return new NoMoreView(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_no_more, parent, false));
        } else {
            return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_layout, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The loading row shows the no-message placeholder, clears the second line and hides the
        // button but keeps its space.
        if (holder instanceof LoadingView) {
            ((LoadingView) holder).no_data_image.setImageResource(R.drawable.ic_place_holder_no_message);
            ((LoadingView) holder).text1.setText(R.string.place_holder_msg_1);
            ((LoadingView) holder).text2.setText("");
            ((LoadingView) holder).no_data_button.setVisibility(View.INVISIBLE);
        }

        // The empty row shows the no-comment image with the message_null text, and its button is
        // also hidden.
        if (holder instanceof NoData) {
            ((NoData) holder).no_data_image.setImageResource(R.drawable.ic_place_holder_no_cmt);
            ((NoData) holder).text1.setText(R.string.message_null);
            ((NoData) holder).text2.setText("");
            ((NoData) holder).no_data_button.setVisibility(View.INVISIBLE);
        }

        // For a message row the entity is stored as the tag of each clickable view. The title text
        // is built by RegularUtils.formatMessage and the content by RegularUtils.formatWebsite,
        // both with this adapter as the span listener.
        if (holder instanceof MessageViewHolder) {
            final MessageEntity messageEntity = (MessageEntity) messageEntityArrayList.get(position);

            ((MessageViewHolder) holder).rootMessage.setTag(messageEntity);
            ((MessageViewHolder) holder).rootMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the entity back from the clicked view, so the handler uses the message
                    // last bound to this recycled row.
                    final MessageEntity messageEntity = (MessageEntity) v.getTag();

                    // Message types "2", "3" and "4" open a book comment by book id, "6" and "8"
                    // open an article comment by cmt_id, and "5" and "7" open a chapter comment.
                    // Any other type, such as "1", matches no case, so the tap does nothing. The
                    // matched cases call getCmt(), so those types need a comment object.
                    switch (messageEntity.getType()) {
                        case "2":
                        case "3":
                        case "4":
                            messageClickListener.bookCmtClickListener(messageEntity.getCmt().getBook_id(), messageEntity.getCmt());
                            break;
                        case "6":
                        case "8":
                            messageClickListener.articleCmtClickListener(messageEntity.getCmt().getCmt_id(), messageEntity.getCmt());
                            break;
                        case "5":
                        case "7":
                            messageClickListener.chapterCmtClickListener(messageEntity.getCmt().getBook_id(), messageEntity.getCmt().getChapter_id(), messageEntity.getCmt());
                            break;
                    }
                }
            });

            ((MessageViewHolder) holder).headerImage.setImageURI(messageEntity.getHead_pic() + "?t=" + messageEntity.getPic_time());
            ((MessageViewHolder) holder).headerImage.setTag(messageEntity);
            ((MessageViewHolder) holder).headerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final MessageEntity messageEntity = (MessageEntity) v.getTag();
                    // Sends the same head_pic + "?t=" + pic_time URL that was used to load the
                    // avatar. For example, "a.png" with pic_time "9" becomes "a.png?t=9". Note
                    // that user_name comes before is_vip here but after head_pic.
                    messageClickListener.userClickListener(messageEntity.getOpt_user_id(), messageEntity.getHead_pic() + "?t=" + messageEntity.getPic_time(), messageEntity.getUser_name(), messageEntity.getIs_vip());
                }
            });

            // Only a value of exactly 1 shows the VIP badge. INVISIBLE rather than GONE keeps its
            // space, so the layout does not shift between rows.
            if (1 == messageEntity.getIs_vip()) {
                ((MessageViewHolder) holder).ic_vip.setVisibility(View.VISIBLE);
            } else {
                ((MessageViewHolder) holder).ic_vip.setVisibility(View.INVISIBLE);
            }

            ((MessageViewHolder) holder).title.setTag(messageEntity);
            ((MessageViewHolder) holder).title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final MessageEntity messageEntity = (MessageEntity) v.getTag();

                    // Uses the same type-to-callback mapping as the row click, so tapping the
                    // title acts like tapping the row.
                    switch (messageEntity.getType()) {
                        case "2":
                        case "3":
                        case "4":
                            messageClickListener.bookCmtClickListener(messageEntity.getCmt().getBook_id(), messageEntity.getCmt());
                            break;
                        case "6":
                        case "8":
                            messageClickListener.articleCmtClickListener(messageEntity.getCmt().getCmt_id(), messageEntity.getCmt());
                            break;
                        case "5":
                        case "7":
                            messageClickListener.chapterCmtClickListener(messageEntity.getCmt().getBook_id(), messageEntity.getCmt().getChapter_id(), messageEntity.getCmt());
                            break;
                    }
                }
            });

            ((MessageViewHolder) holder).title.setText(RegularUtils.formatMessage(((MessageViewHolder) holder).title.getContext(), messageEntity.getOpt_user_id(), messageEntity.getUser_name(), messageEntity.getHead_pic(), messageEntity.getPic_time(), messageEntity.getIs_vip(), messageEntity.getText(), this));

            ((MessageViewHolder) holder).content.setTag(messageEntity);
            ((MessageViewHolder) holder).content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final MessageEntity messageEntity = (MessageEntity) v.getTag();

                    // Uses the same mapping again for taps on the content text outside any website
                    // span.
                    switch (messageEntity.getType()) {
                        case "2":
                        case "3":
                        case "4":
                            messageClickListener.bookCmtClickListener(messageEntity.getCmt().getBook_id(), messageEntity.getCmt());
                            break;
                        case "6":
                        case "8":
                            messageClickListener.articleCmtClickListener(messageEntity.getCmt().getCmt_id(), messageEntity.getCmt());
                            break;
                        case "5":
                        case "7":
                            messageClickListener.chapterCmtClickListener(messageEntity.getCmt().getBook_id(), messageEntity.getCmt().getChapter_id(), messageEntity.getCmt());
                            break;
                    }
                }
            });

            ((MessageViewHolder) holder).content.setText(RegularUtils.formatWebsite(((MessageViewHolder) holder).content.getContext(), messageEntity.getContent(), this));
            ((MessageViewHolder) holder).time.setText(messageEntity.getAdd_time());

            // TextUtils.isEmpty is true for both null and "", so the book name collapses fully in
            // either case. Otherwise the book id goes into the tag for the click handler to read.
            if (TextUtils.isEmpty(messageEntity.getBook_name())) {
                ((MessageViewHolder) holder).book_name.setVisibility(View.GONE);
            } else {
                ((MessageViewHolder) holder).book_name.setVisibility(View.VISIBLE);
                ((MessageViewHolder) holder).book_name.setTag(messageEntity.getBook_id());
                ((MessageViewHolder) holder).book_name.setText(messageEntity.getBook_name());
                ((MessageViewHolder) holder).book_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag was set to getBook_id() just above, so this cast to String
                        // matches the stored value.
                        messageClickListener.bookNameClickListener((String) v.getTag());
                    }
                });
            }

        }
    }

    @Override
    public int getItemCount() {
        // Counts marker rows as well as messages, because every entry in the list takes a
        // position.
        return messageEntityArrayList.size();
    }

    @Override
    public void onSpanClickListener(String user_id, String user_name, String head_pic, int is_vip) {
        // Reorders the span's arguments to fit userClickListener, which takes head_pic before
        // user_name.
        messageClickListener.userClickListener(user_id, head_pic, user_name, is_vip);
    }

    @Override
    public void onWebsiteClickListener(String website) {
        // Forwards the website text unchanged.
        messageClickListener.websiteClickListener(website);
    }

    /**
     * Implemented by the screen hosting the list; each callback carries the ids needed to open the
     * target.
     */
    interface MessageClickListener {

        void bookNameClickListener(String book_id);

        void userClickListener(String opt_user_id, String head_pic, String user_name, int is_vip);

        /**
         * The comment object is passed along with the id, so the receiver gets both.
         */
        void bookCmtClickListener(String book_id, CommentNoBookEntity comment);

        void articleCmtClickListener(String cmt_id, CommentNoBookEntity comment);

        void chapterCmtClickListener(String book_id, String chapter_id, CommentNoBookEntity comment);

        void websiteClickListener(String website);
    }
}
