/*
 * Feeds a RecyclerView with the mixed rows of an article screen: a loading placeholder, native
 * ads, the article body, related-article rows, a banner, a comment header, comments, a "more"
 * footer and a no-network placeholder. getItemViewType maps the runtime class of each list element
 * to a view type constant. onCreateViewHolder inflates the matching layout into one of the inner
 * holder classes, and onBindViewHolder fills that holder from the same list element. Every user
 * action goes to the single ArticleInfoClickListener given to the constructor, including taps on
 * user spans inside reply lines, which arrive through onSpanClickListener. The article HTML is
 * built once into a shared StringBuilder field and reused on later binds.
 */
package com.beltebex.six.view.article;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.entity.ad.EntityNativeAd;
import com.beltebex.six.entity.article.EntityArticleCommentMore;
import com.beltebex.six.entity.article.EntityArticleCommentTitle;
import com.beltebex.six.entity.article.EntityArticleForList;
import com.beltebex.six.entity.article.EntityArticleInfo;
import com.beltebex.six.entity.article.EntityBanner;
import com.beltebex.six.entity.book.BookUploaderEntity;
import com.beltebex.six.entity.common.CommentNoBookEntity;
import com.beltebex.six.entity.common.EntityLoading;
import com.beltebex.six.entity.common.FileInfo;
import com.beltebex.six.entity.common.UserInfo;
import com.beltebex.six.utils.ClickableMovementMethod;
import com.beltebex.six.utils.CustomClickableSpan;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.utils.RegularUtils;
import com.beltebex.six.widget.TouchWebView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * Implements OnSpanClickListener so it can pass itself into RegularUtils.formatContent when
 * building reply lines; span taps inside those lines then come back to onSpanClickListener, which
 * relays them to the screen's listener.
 */
class AdapterArticle extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CustomClickableSpan.OnSpanClickListener {

    /**
     * View type constants returned by getItemViewType and compared in onCreateViewHolder; they
     * only need to be distinct from each other. TYPE_RELOAD is the result for any element whose
     * class matches none of the other checks.
     */
    private final int TYPE_LOADING          = 0;
    private final int TYPE_AD               = 1;
    private final int TYPE_ARTICLE          = 2;
    private final int TYPE_ALSO_LIKE        = 3;
    private final int TYPE_RELOAD           = 4;
    private final int TYPE_BANNER           = 5;
    private final int TYPE_CMT              = 6;
    private final int TYPE_CMT_TITLE        = 7;
    private final int TYPE_CMT_FOOTER        = 8;

    /**
     * Shared with the caller, not copied; the adapter reads it but never adds or removes elements,
     * so the caller changes the list and must notify the adapter afterwards. Each element's class
     * decides its row type.
     */
    private ArrayList<Object>           dataList;
    /**
     * Receives every click from every row type; no handler checks it for null, so it must be set
     * before any row can be tapped.
     */
    private ArticleInfoClickListener    articleClickListener;

    /**
     * Holds the assembled article HTML. Empty means not built yet; the first ArticleView bind with
     * a non-null article fills it, and every later bind loads the same text. No code in this class
     * clears it, so a changed night-mode setting or a different article does not reach the page
     * while this adapter instance lives.
     */
    private StringBuilder               stringBuilder = new StringBuilder();

    /**
     * Keeps references to both arguments; rows are created lazily by RecyclerView from dataList.
     */
    AdapterArticle(ArrayList<Object> dataList, ArticleInfoClickListener articleClickListener) {
        this.dataList               = dataList;
        this.articleClickListener   = articleClickListener;
    }

    /**
     * Checks run in this order and the first instanceof match wins. A null element matches
     * nothing, because instanceof is false for null, and falls through to TYPE_RELOAD like any
     * unknown class. Example: an EntityBanner at position 3 fails the first four checks and
     * returns TYPE_BANNER, 5.
     */
    @Override
    public int getItemViewType(int position) {
        if (dataList.get(position) instanceof EntityLoading) {
            return TYPE_LOADING;
        } else if (dataList.get(position) instanceof EntityNativeAd){
            return TYPE_AD;
        } else if (dataList.get(position) instanceof EntityArticleInfo) {
            return TYPE_ARTICLE;
        } else if (dataList.get(position) instanceof EntityArticleForList) {
            return TYPE_ALSO_LIKE;
        } else if (dataList.get(position) instanceof EntityBanner) {
            return TYPE_BANNER;
        } else if (dataList.get(position) instanceof CommentNoBookEntity) {
            return TYPE_CMT;
        } else if (dataList.get(position) instanceof EntityArticleCommentTitle) {
            return TYPE_CMT_TITLE;
        } else if (dataList.get(position) instanceof EntityArticleCommentMore) {
            return TYPE_CMT_FOOTER;
        } else {
            return TYPE_RELOAD;
        }
    }

    /**
     * Each branch inflates with attachToRoot false, since RecyclerView attaches the item view
     * itself. TYPE_LOADING and the fallback both use no_data_layout but wrap it in different
     * holder classes (LoadData vs NoData), which is how onBindViewHolder tells the two
     * placeholders apart.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Loading placeholder row for a loading marker element.
        if (viewType == TYPE_LOADING) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            return new LoadData(inflater.inflate(R.layout.no_data_layout, viewGroup, false));
        } else if (viewType == TYPE_AD){
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            return new NativeAdView(inflater.inflate(R.layout.native_express_ad_container, viewGroup, false));
        } else if (viewType == TYPE_ARTICLE) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            return new ArticleView(inflater.inflate(R.layout.activity_article_info, viewGroup, false));
        } else if (viewType == TYPE_ALSO_LIKE) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            return new AlsoLikeView(inflater.inflate(R.layout.item_article_list_v, viewGroup, false));
        } else if (viewType == TYPE_BANNER) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            return new BannerView(inflater.inflate(R.layout.item_banner, viewGroup, false));
        } else if (viewType == TYPE_CMT) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            return new CommentView(inflater.inflate(R.layout.item_chapter_comment, viewGroup, false));
        } else if (viewType == TYPE_CMT_TITLE) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            return new CommentTitleView(inflater.inflate(R.layout.activity_article_comment_title, viewGroup, false));
        } else if (viewType == TYPE_CMT_FOOTER) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            return new CommentFooterView(inflater.inflate(R.layout.item_more, viewGroup, false));
        } else {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            return new NoData(inflater.inflate(R.layout.no_data_layout, viewGroup, false));
        }
    }

    /**
     * Dispatches on the holder's class rather than on the view type, then casts
     * dataList.get(position) to the class that getItemViewType matched for that row, so the two
     * methods must stay consistent or the cast throws ClassCastException. Holders are recycled, so
     * every branch sets each state it varies (visibility, listeners, tags) instead of relying on
     * layout defaults.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Same layout as NoData, so text2 is cleared and the button hidden here because a recycled
        // NoData layout would have shown them; INVISIBLE keeps the button's space so the layout
        // does not shift.
        if (holder instanceof LoadData) {
            ((LoadData) holder).no_data_image.setImageResource(R.drawable.ic_place_holder_no_message);
            ((LoadData) holder).text1.setText(R.string.place_holder_msg_1);
            ((LoadData) holder).text2.setText("");
            ((LoadData) holder).no_data_button.setVisibility(View.INVISIBLE);
        } else if (holder instanceof NativeAdView){

            // The ad element supplies a ready-made view; the container is emptied first so a
            // recycled holder never shows two ads.
            EntityNativeAd entityNativeAd = (EntityNativeAd) dataList.get(position);
            ((NativeAdView) holder).adContainer.removeAllViews();
            // The ad view can still sit in another container from an earlier bind. A View may have
            // only one parent, and addView throws IllegalStateException otherwise, so it is
            // detached from that parent before being added here.
            View adView = entityNativeAd.getNativeAdView();
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            ((NativeAdView) holder).adContainer.addView(adView);

        } else if (holder instanceof ArticleView) {

            // Suppressed because the element is null-checked below even though the cast result is
            // assumed non-null.
            @SuppressWarnings("ConstantConditions")
            EntityArticleInfo entityArticleInfo = (EntityArticleInfo) dataList.get(position);

            // Builds the page only once: later binds skip this block while the builder is
            // non-empty, and a null article leaves it empty so a later bind with real data can
            // still build it.
            if (stringBuilder.length() == 0 && entityArticleInfo != null) {

                // The head sets a device-width viewport and forces every img to the full page
                // width so article images scale down to the screen.
                stringBuilder.append("<html>\n");

                // 頭部
                stringBuilder.append("<head>\n" +
                        "    <meta charset=\"UTF-8\">\n" +
                        "    <title>Title</title>\n" +
                        "    <meta content='width=device-width,  initial-scale=1.0' name='viewport'>\n" +
                        "    <meta name=\"apple-mobile-web-app-title\" content=\"reader.example\">\n" +
                        "    <meta name=\"apple-mobile-web-app-status-bar-style\" content=\"black\"/>\n" +
                        "    <meta name=\"format-detection\" content=\"telephone=no, email=no\"/>\n" +
                        "    <style>\n" +
                        "        img{width: 100%;}\n" +
                        "    </style>\n" +
                        "</head>");

                // Body colours come from the key_night_mode preference: in night mode the
                // background is #2E2E2E with text #4b4b4b, otherwise #FFFFFF with #1e1e1e.
                stringBuilder.append("<body style=\"background-color:");
                if (CustomSharedPreferences.getInstance().getBooleanValue("key_night_mode")) {
                    stringBuilder.append("#2E2E2E");
                } else {
                    stringBuilder.append("#FFFFFF");
                }
                stringBuilder.append(";color:");
                // Reads the same preference key a second time for the text colour, so both choices
                // agree unless the value changes between the two reads.
                if (CustomSharedPreferences.getInstance().getBooleanValue("key_night_mode")) {
                    stringBuilder.append("#4b4b4b");
                } else {
                    stringBuilder.append("#1e1e1e");
                }
                stringBuilder.append(";\">\n");
                // The article content is appended as markup, not as text, so its tags are rendered
                // by the web view.
                stringBuilder.append(entityArticleInfo.getContent());

                // 尾部
                stringBuilder.append("<body>\n");
                stringBuilder.append("<html>\n");
            }

            // Fills the header fields only for a non-null article; the web view load after this
            // block runs either way with whatever the builder holds, which is an empty page if it
            // was never built.
            if (entityArticleInfo != null) {
                ((ArticleView) holder).title.setText(entityArticleInfo.getTitle());

                // The uploader is stored as the row's tag so the click handler reads it at click
                // time instead of capturing a variable.
                if (entityArticleInfo.getUploader() != null) {
                    ((ArticleView) holder).uploader_root.setTag(entityArticleInfo.getUploader());
                    ((ArticleView) holder).uploader_root.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // Casts the tag back to BookUploaderEntity; the tag is set just above,
                            // before the listener is attached.
                            articleClickListener.onUploaderClickListener((BookUploaderEntity) v.getTag());
                        }
                    });

                    // Only the value 1 shows the VIP badge; any other value hides it. INVISIBLE
                    // keeps the badge's space so the name does not move.
                    if (1 == entityArticleInfo.getUploader().getIs_vip()) {
                        ((ArticleView) holder).ic_vip.setVisibility(View.VISIBLE);
                    } else {
                        ((ArticleView) holder).ic_vip.setVisibility(View.INVISIBLE);
                    }

                    ((ArticleView) holder).uploader_header.setImageURI(entityArticleInfo.getUploader().getHead_pic() + "?t=" + entityArticleInfo.getUploader().getPic_time());
                    ((ArticleView) holder).uploader_name.setText(entityArticleInfo.getUploader().getUser_name());
                }

                ((ArticleView) holder).time.setText(entityArticleInfo.getAdd_time());
            }

            ((ArticleView) holder).webView.loadDataWithBaseURL(null, stringBuilder.toString(), "text/html", "utf-8", null);
        } else if (holder instanceof AlsoLikeView) {
            // A related article row bound from its list element.
            EntityArticleForList entityArticleForList = (EntityArticleForList) dataList.get(position);
            // A null element leaves the recycled row as it was.
            if (entityArticleForList != null) {
                ((AlsoLikeView) holder).rootView.setTag(entityArticleForList.getId());
                ((AlsoLikeView) holder).rootView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The tag holds the article id String set above; the listener receives
                        // that id.
                        articleClickListener.onArticleClickListener((String)v.getTag());
                    }
                });

                ((AlsoLikeView) holder).coverImage.setImageURI(entityArticleForList.getMain_pic());
                ((AlsoLikeView) holder).title.setText(entityArticleForList.getTitle());
                // The author name is set only when the article has a user.
                if (entityArticleForList.getUser() != null) {
                    ((AlsoLikeView) holder).author.setText(entityArticleForList.getUser().getUser_name());
                }
                ((AlsoLikeView) holder).views.setText(((AlsoLikeView) holder).views.getContext().getString(R.string.home_views, entityArticleForList.getViews()));
            }
        } else if (holder instanceof NoData) {

            ((NoData) holder).text1.setText(R.string.no_network_place_holder_msg);
            ((NoData) holder).text2.setText(R.string.no_network_place_holder_msg_2);
            ((NoData) holder).no_data_image.setImageResource(R.drawable.ic_place_holder_no_network);
            ((NoData) holder).no_data_button.setVisibility(View.VISIBLE);
            ((NoData) holder).no_data_button.setText(R.string.no_network_place_holder_button);
            ((NoData) holder).no_data_button.setOnClickListener(new OnClickListener() {
                // Reload button of the no-network placeholder; the screen decides what to reload.
                @Override
                public void onClick(View v) {
                    articleClickListener.onReloadClickListener();
                }
            });

        } else if (holder instanceof BannerView) {

        } else if (holder instanceof CommentView) {

            // A top-level comment; its tag on comment_root is the whole entity so click and
            // long-press handlers both read it back.
            CommentNoBookEntity entityCmt = (CommentNoBookEntity) dataList.get(position);

            ((CommentView)holder).comment_root.setTag(entityCmt);
            ((CommentView)holder).comment_root.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // A short tap on the comment body opens that comment through the listener.
                    articleClickListener.onCmtClickListener((CommentNoBookEntity)v.getTag());
                }
            });

            // Long-press delete is enabled only when the comment's author id equals the stored
            // key_user_id; otherwise the listener is set to null so a recycled row does not keep
            // the delete action from an earlier comment. The equals call requires getUser() and
            // its id to be non-null.
            if (entityCmt.getUser().getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))){
                ((CommentView) holder).comment_root.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        articleClickListener.deleteCmt((CommentNoBookEntity) v.getTag());
                        // Returning true consumes the long press, so the short-tap handler does
                        // not also fire on release.
                        return true;
                    }
                });
            } else {
                ((CommentView) holder).comment_root.setOnLongClickListener(null);
            }

            ((CommentView)holder).header_image.setImageURI(entityCmt.getUser().getHead_pic() + "?t=" + entityCmt.getUser().getPic_time());
            ((CommentView)holder).header_image.setTag(entityCmt.getUser());
            ((CommentView)holder).header_image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the avatar and the name below carry the commenter as their tag and open
                    // the same user callback.
                    articleClickListener.onUserClickListener((UserInfo) v.getTag());
                }
            });

            if (1 == entityCmt.getUser().getIs_vip()) {
                ((CommentView) holder).ic_vip.setVisibility(View.VISIBLE);
            } else {
                ((CommentView) holder).ic_vip.setVisibility(View.INVISIBLE);
            }

            ((CommentView)holder).user_name.setText(entityCmt.getUser().getUser_name());
            ((CommentView)holder).user_name.setTag(entityCmt.getUser());
            ((CommentView)holder).user_name.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same user callback as the avatar, reading the UserInfo tag set on the name.
                    articleClickListener.onUserClickListener((UserInfo) v.getTag());
                }
            });

            ((CommentView)holder).comment_time.setText(entityCmt.getAdd_time());
            ((CommentView)holder).comment.setText(entityCmt.getContent());

            // The attachment thumbnail shows only when file_info exists; GONE removes its space
            // entirely for text-only comments.
            if (entityCmt.getFile_info() != null) {
                ((CommentView)holder).comment_image.setVisibility(View.VISIBLE);
                ((CommentView)holder).comment_image.setImageURI(entityCmt.getFile_info().getThumb_url());
                ((CommentView)holder).comment_image.setTag(entityCmt.getFile_info());
                ((CommentView)holder).comment_image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the full FileInfo, not the thumbnail URL, so the screen can open
                        // the full file.
                        articleClickListener.onImageClickListener((FileInfo) v.getTag());
                    }
                });
            } else {
                ((CommentView)holder).comment_image.setVisibility(View.GONE);
            }

            ((CommentView)holder).like_num.setText(entityCmt.getLike_num());
            ((CommentView)holder).like_num.setTag(position);
            // Filled heart when the current user liked the comment, empty heart otherwise; both
            // branches set the drawable so a recycled row never keeps the other state.
            if (entityCmt.is_liked()) {

                // setCompoundDrawables needs explicit bounds
                Drawable drawable = ((CommentView)holder).like_num.getContext().getResources().getDrawable(R.drawable.ic_like_full);
                // Uses the drawable's minimum width and height as its bounds, so the icon is drawn
                // at its natural size left of the count.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((CommentView)holder).like_num.setCompoundDrawables(drawable, null, null, null);

            } else {
                // setCompoundDrawables needs explicit bounds
                Drawable drawable = ((CommentView)holder).like_num.getContext().getResources().getDrawable(R.drawable.ic_like_empty);
                // Same sizing as the filled icon so both states occupy the same space.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((CommentView)holder).like_num.setCompoundDrawables(drawable, null, null, null);
            }

            ((CommentView)holder).like_num.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The tag is the adapter position from the last bind, boxed as Integer and
                    // unboxed into the int the callback takes.
                    articleClickListener.onLikeClickListener((Integer)v.getTag());
                }
            });

            ((CommentView)holder).like_user_1.setVisibility(View.INVISIBLE);
            ((CommentView)holder).like_user_2.setVisibility(View.INVISIBLE);
            ((CommentView)holder).like_user_3.setVisibility(View.INVISIBLE);
            ((CommentView)holder).like_user_4.setVisibility(View.INVISIBLE);
            ((CommentView)holder).ic_vip_1.setVisibility(View.INVISIBLE);
            ((CommentView)holder).ic_vip_2.setVisibility(View.INVISIBLE);
            ((CommentView)holder).ic_vip_3.setVisibility(View.INVISIBLE);
            ((CommentView)holder).ic_vip_4.setVisibility(View.INVISIBLE);

            // All four liker avatars and badges were reset to INVISIBLE just above, so each block
            // below only needs to show its slot. Example: with two likers, slots 1 and 2 are shown
            // and slots 3 and 4 stay hidden; with six likers only the first four appear.
            if (entityCmt.getLike_users() != null) {
                // Slot 1 shows the first liker; its tag is that user for the click handler.
                if (entityCmt.getLike_users().size() > 0) {
                    ((CommentView)holder).like_user_1.setVisibility(View.VISIBLE);
                    ((CommentView)holder).like_user_1.setImageURI(entityCmt.getLike_users().get(0).getHead_pic() + "?t=" + entityCmt.getLike_users().get(0).getPic_time());
                    ((CommentView)holder).like_user_1.setTag(entityCmt.getLike_users().get(0));
                    ((CommentView)holder).like_user_1.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            articleClickListener.onUserClickListener((UserInfo)v.getTag());
                        }
                    });

                    // Badge for each liker follows that user's is_vip, with 1 meaning shown.
                    if (1 == entityCmt.getLike_users().get(0).getIs_vip()) {
                        ((CommentView)holder).ic_vip_1.setVisibility(View.VISIBLE);
                    } else {
                        ((CommentView)holder).ic_vip_1.setVisibility(View.INVISIBLE);
                    }
                }
                // Slot 2 needs at least two likers.
                if (entityCmt.getLike_users().size() > 1) {
                    ((CommentView)holder).like_user_2.setVisibility(View.VISIBLE);
                    ((CommentView)holder).like_user_2.setImageURI(entityCmt.getLike_users().get(1).getHead_pic() + "?t=" + entityCmt.getLike_users().get(1).getPic_time());
                    ((CommentView)holder).like_user_2.setTag(entityCmt.getLike_users().get(1));
                    ((CommentView)holder).like_user_2.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            articleClickListener.onUserClickListener((UserInfo)v.getTag());
                        }
                    });

                    // Badge for the second liker.
                    if (1 == entityCmt.getLike_users().get(1).getIs_vip()) {
                        ((CommentView)holder).ic_vip_2.setVisibility(View.VISIBLE);
                    } else {
                        ((CommentView)holder).ic_vip_2.setVisibility(View.INVISIBLE);
                    }
                }
                // Slot 3 needs at least three likers.
                if (entityCmt.getLike_users().size() > 2) {
                    ((CommentView)holder).like_user_3.setVisibility(View.VISIBLE);
                    ((CommentView)holder).like_user_3.setImageURI(entityCmt.getLike_users().get(2).getHead_pic() + "?t=" + entityCmt.getLike_users().get(2).getPic_time());
                    ((CommentView)holder).like_user_3.setTag(entityCmt.getLike_users().get(2));
                    ((CommentView)holder).like_user_3.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            articleClickListener.onUserClickListener((UserInfo)v.getTag());
                        }
                    });

                    // Badge for the third liker.
                    if (1 == entityCmt.getLike_users().get(2).getIs_vip()) {
                        ((CommentView)holder).ic_vip_3.setVisibility(View.VISIBLE);
                    } else {
                        ((CommentView)holder).ic_vip_3.setVisibility(View.INVISIBLE);
                    }
                }
                // Slot 4 needs at least four likers; any beyond the fourth are not shown.
                if (entityCmt.getLike_users().size() > 3) {
                    ((CommentView)holder).like_user_4.setVisibility(View.VISIBLE);
                    ((CommentView)holder).like_user_4.setImageURI(entityCmt.getLike_users().get(3).getHead_pic() + "?t=" + entityCmt.getLike_users().get(3).getPic_time());
                    ((CommentView)holder).like_user_4.setTag(entityCmt.getLike_users().get(3));
                    ((CommentView)holder).like_user_4.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            articleClickListener.onUserClickListener((UserInfo)v.getTag());
                        }
                    });

                    // Badge for the fourth liker.
                    if (1 == entityCmt.getLike_users().get(3).getIs_vip()) {
                        ((CommentView)holder).ic_vip_4.setVisibility(View.VISIBLE);
                    } else {
                        ((CommentView)holder).ic_vip_4.setVisibility(View.INVISIBLE);
                    }
                }
            }

            ((CommentView)holder).cmt_num.setText(entityCmt.getSub_num() == null ? "0" : entityCmt.getSub_num());

            // 下面的part
            if (entityCmt.getSub() != null){
                // A null or empty reply list hides the whole reply block. Otherwise up to three
                // replies are shown in cmt_1 to cmt_3 and cmt_more appears only when there are
                // more than three. Example: five replies show cmt_1, cmt_2, cmt_3 and cmt_more;
                // two replies show cmt_1 and cmt_2 only.
                if (entityCmt.getSub().size() == 0) {
                    ((CommentView)holder).cmt_root.setVisibility(View.GONE);
                } else {
                    ((CommentView)holder).cmt_root.setVisibility(View.VISIBLE);

                    ((CommentView)holder).cmt_1.setVisibility(View.GONE);
                    ((CommentView)holder).cmt_2.setVisibility(View.GONE);
                    ((CommentView)holder).cmt_3.setVisibility(View.GONE);
                    ((CommentView)holder).cmt_more.setVisibility(View.GONE);

                    // formatContent receives the replier's id, name, picture, picture time and VIP
                    // flag with the reply text, plus this adapter as the span listener, so tapping
                    // the replier's span calls onSpanClickListener.
                    if (entityCmt.getSub().size() > 0) {
                        ((CommentView)holder).cmt_1.setVisibility(View.VISIBLE);

                        ((CommentView)holder).cmt_1.setText(RegularUtils.formatContent(((CommentView)holder).cmt_1.getContext(),
                                entityCmt.getSub().get(0).getUser().getUser_id(),
                                entityCmt.getSub().get(0).getUser().getUser_name(),
                                entityCmt.getSub().get(0).getUser().getHead_pic(),
                                entityCmt.getSub().get(0).getUser().getPic_time(),
                                entityCmt.getSub().get(0).getUser().getIs_vip(),
                                entityCmt.getSub().get(0).getContent(),
                                this)
                        );
                    }
                    // Second reply, built the same way as the first.
                    if (entityCmt.getSub().size() > 1) {
                        ((CommentView)holder).cmt_2.setVisibility(View.VISIBLE);

                        ((CommentView)holder).cmt_2.setText(RegularUtils.formatContent(((CommentView)holder).cmt_2.getContext(),
                                entityCmt.getSub().get(1).getUser().getUser_id(),
                                entityCmt.getSub().get(1).getUser().getUser_name(),
                                entityCmt.getSub().get(1).getUser().getHead_pic(),
                                entityCmt.getSub().get(1).getUser().getPic_time(),
                                entityCmt.getSub().get(1).getUser().getIs_vip(),
                                entityCmt.getSub().get(1).getContent(),
                                this)
                        );
                    }
                    // Third reply; replies after the third are not shown inline.
                    if (entityCmt.getSub().size() > 2) {
                        ((CommentView)holder).cmt_3.setVisibility(View.VISIBLE);

                        ((CommentView)holder).cmt_3.setText(RegularUtils.formatContent(((CommentView)holder).cmt_3.getContext(),
                                entityCmt.getSub().get(2).getUser().getUser_id(),
                                entityCmt.getSub().get(2).getUser().getUser_name(),
                                entityCmt.getSub().get(2).getUser().getHead_pic(),
                                entityCmt.getSub().get(2).getUser().getPic_time(),
                                entityCmt.getSub().get(2).getUser().getIs_vip(),
                                entityCmt.getSub().get(2).getContent(),
                                this)
                        );
                    }
                    // More than three replies shows the "more" line; its size is the only thing
                    // checked here.
                    if (entityCmt.getSub().size() > 3) {
                        ((CommentView)holder).cmt_more.setVisibility(View.VISIBLE);
                    }
                }
            }else {
                ((CommentView)holder).cmt_root.setVisibility(View.GONE);
            }

        } else if (holder instanceof CommentTitleView) {
            // The header shows the comment count formatted into the article_comment_title string.
            EntityArticleCommentTitle entityArticleCommentTitle = (EntityArticleCommentTitle) dataList.get(position);
            ((CommentTitleView)holder).title_cmt_num.setText(((CommentTitleView)holder).title_cmt_num.getContext().getString(R.string.article_comment_title, entityArticleCommentTitle.getNum()));
        } else if (holder instanceof CommentFooterView) {
            ((CommentFooterView)holder).footer_root.setOnClickListener(new OnClickListener() {
                // The footer only triggers loading more comments; it holds no data of its own.
                @Override
                public void onClick(View v) {
                    // The screen decides how many more comments to fetch.
                    articleClickListener.onMoreClickListener();
                }
            });
        }
    }

    /**
     * One row per list element, with no extra header or footer rows added by the adapter.
     */
    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Holder for the loading placeholder; shares no_data_layout and its four view ids with NoData.
     */
    private class LoadData extends RecyclerView.ViewHolder {
        TextView text1;
        TextView text2;
        ImageView no_data_image;
        Button no_data_button;

        LoadData(View itemView) {
            super(itemView);

            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            no_data_image = itemView.findViewById(R.id.no_data_image);
            no_data_button = itemView.findViewById(R.id.no_data_button);
        }
    }

    /**
     * Holder that only exposes the container the ad view is inserted into.
     */
    public class NativeAdView extends RecyclerView.ViewHolder {

        FrameLayout adContainer;

        NativeAdView(@NonNull View itemView) {
            super(itemView);

            adContainer = itemView.findViewById(R.id.ad_container);
        }
    }

    /**
     * Holder for the article row; its web view receives the HTML from the shared builder on each
     * bind.
     */
    private class ArticleView extends RecyclerView.ViewHolder {

        TextView                title;
        LinearLayout            uploader_root;
        SimpleDraweeView        uploader_header;
        View                    ic_vip;
        TextView                uploader_name;
        TextView                time;
        TouchWebView            webView;

        ArticleView(@NonNull View itemView) {
            super(itemView);

            title               = itemView.findViewById(R.id.title);
            uploader_root       = itemView.findViewById(R.id.uploader_root);
            uploader_header     = itemView.findViewById(R.id.uploader_header);
            ic_vip              = itemView.findViewById(R.id.ic_vip);
            uploader_name       = itemView.findViewById(R.id.uploader_name);
            time                = itemView.findViewById(R.id.time);
            webView             = itemView.findViewById(R.id.web_view);

            webView.getSettings();
        }
    }

    /**
     * Holder for a related article row; the root view carries the article id tag for clicks.
     */
    private class AlsoLikeView extends RecyclerView.ViewHolder {

        private LinearLayout    rootView;
        private SimpleDraweeView coverImage;
        private TextView        title;
        private TextView        author;
        private TextView        views;

        AlsoLikeView(@NonNull View itemView) {
            super(itemView);

            rootView        = itemView.findViewById(R.id.view_root);
            coverImage      = itemView.findViewById(R.id.cover_image);
            title           = itemView.findViewById(R.id.title);
            author          = itemView.findViewById(R.id.author);
            views           = itemView.findViewById(R.id.views);
        }
    }

    /**
     * Holder for the no-network placeholder; same view ids as LoadData, but binding shows the
     * button and wires reload.
     */
    class NoData extends RecyclerView.ViewHolder {
        TextView text1;
        TextView text2;
        ImageView no_data_image;
        Button no_data_button;

        public NoData(View itemView) {
            super(itemView);

            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            no_data_image = itemView.findViewById(R.id.no_data_image);
            no_data_button = itemView.findViewById(R.id.no_data_button);
        }
    }

    /**
     * Holder for one comment: author, body, attachment, like count with up to four liker avatars
     * and badges, reply count, and up to three reply lines.
     */
    class CommentView extends RecyclerView.ViewHolder {

        LinearLayout        comment_root;
        SimpleDraweeView    header_image;
        View                ic_vip;
        TextView            user_name;
        TextView            comment_time;
        TextView            comment;
        SimpleDraweeView    comment_image;
        TextView            like_num;
        SimpleDraweeView    like_user_1;
        SimpleDraweeView    like_user_2;
        SimpleDraweeView    like_user_3;
        SimpleDraweeView    like_user_4;
        View                ic_vip_1;
        View                ic_vip_2;
        View                ic_vip_3;
        View                ic_vip_4;
        TextView            cmt_num;
        LinearLayout        cmt_root;
        TextView             cmt_1;
        TextView             cmt_2;
        TextView             cmt_3;
        TextView             cmt_more;

        CommentView(View itemView) {
            super(itemView);

            comment_root    = itemView.findViewById(R.id.comment_root);
            header_image    = itemView.findViewById(R.id.header_image);
            ic_vip          = itemView.findViewById(R.id.ic_vip);
            user_name       = itemView.findViewById(R.id.user_name);
            comment_time    = itemView.findViewById(R.id.comment_time);
            comment         = itemView.findViewById(R.id.comment);
            comment_image   = itemView.findViewById(R.id.comment_image);
            like_num        = itemView.findViewById(R.id.like_num);
            like_user_1     = itemView.findViewById(R.id.like_user_1);
            like_user_2     = itemView.findViewById(R.id.like_user_2);
            like_user_3     = itemView.findViewById(R.id.like_user_3);
            like_user_4     = itemView.findViewById(R.id.like_user_4);
            ic_vip_1        = itemView.findViewById(R.id.ic_vip_1);
            ic_vip_2        = itemView.findViewById(R.id.ic_vip_2);
            ic_vip_3        = itemView.findViewById(R.id.ic_vip_3);
            ic_vip_4        = itemView.findViewById(R.id.ic_vip_4);
            cmt_num         = itemView.findViewById(R.id.cmt_num);
            cmt_root        = itemView.findViewById(R.id.cmt_root);
            cmt_1           = itemView.findViewById(R.id.cmt_1);
            // Each reply line gets ClickableMovementMethod once at creation so taps on its spans
            // reach the span listener; binding only replaces the text.
            cmt_1.setMovementMethod(ClickableMovementMethod.getInstance());
            cmt_2           = itemView.findViewById(R.id.cmt_2);
            cmt_2.setMovementMethod(ClickableMovementMethod.getInstance());
            cmt_3           = itemView.findViewById(R.id.cmt_3);
            cmt_3.setMovementMethod(ClickableMovementMethod.getInstance());
            cmt_more        = itemView.findViewById(R.id.cmt_more);
        }
    }

    /**
     * Holder for the comment section header with the count.
     */
    class CommentTitleView extends RecyclerView.ViewHolder {
        TextView            title_cmt_num;

        CommentTitleView(@NonNull View itemView) {
            super(itemView);

            title_cmt_num           = itemView.findViewById(R.id.title_cmt_num);

        }
    }

    /**
     * Holder for the banner row; onBindViewHolder sets nothing on it, so the inflated item_banner
     * layout shows as-is.
     */
    class BannerView extends RecyclerView.ViewHolder {
        public BannerView(@NonNull View itemView) {
            super(itemView);
        }


    }

    /**
     * Holder for the "more comments" footer.
     */
    class CommentFooterView extends RecyclerView.ViewHolder {
        TextView footer_root;

        CommentFooterView(View itemView) {
            super(itemView);

            footer_root = itemView.findViewById(R.id.footer_root);
        }
    }

    /**
     * Callbacks the screen implements; every click handler in this adapter calls exactly one of
     * these, reading its argument from the tapped view's tag.
     */
    interface ArticleInfoClickListener {
        void onArticleClickListener(String articlID);
        void onReloadClickListener();
        void onUserClickListener(UserInfo author);
        void onUploaderClickListener(BookUploaderEntity bookUploaderEntity);
        void onCmtClickListener(CommentNoBookEntity entityCmt);
        void onImageClickListener(FileInfo file_info);
        /**
         * Receives the adapter position stored in the like count's tag at bind time.
         */
        void onLikeClickListener(int position);
        void onMoreClickListener();
        /**
         * Reached through onSpanClickListener when a user span inside a reply line is tapped.
         */
        void onReplyUserClickListener(String id, String name, String head_pic, int is_vip);
        /**
         * Called only from the long press on a comment written by the stored key_user_id.
         */
        void deleteCmt(CommentNoBookEntity entityCmt);
    }

    /**
     * Relays the span's user fields unchanged to the screen's listener.
     */
    @Override
    public void onSpanClickListener(String id, String name, String head_pic, int is_vip) {
        articleClickListener.onReplyUserClickListener(id, name, head_pic, is_vip);
    }
}
