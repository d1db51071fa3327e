/*
 * Renders a mixed list as a book-detail screen: a BookInfo entry becomes an intro card
 * (alternative title, collapsible HTML intro, category tags, uploader row with reward button), and
 * any other entry becomes a card of up to six recommended books. getItemViewType and
 * onBindViewHolder each fetch the item by position into the shared eachObject field, and the
 * holder type from onCreateViewHolder decides which binding branch runs. Intro, tag and
 * recommendation taps are posted to the default EventBus, while uploader and reward taps go
 * straight to the OnBookDetailClickListener given at construction. The intro's collapsed state
 * lives in introClose and is changed from outside through setIntroClose, followed by a rebind.
 */
package com.beltebex.six.view.book.details;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.entity.book.BookUploaderEntity;
import com.beltebex.six.entity.book.EventBusAlsoLikeClick;
import com.beltebex.six.entity.book.EventBusCategoryClick;
import com.beltebex.six.entity.book.EventBusIntroClick;
import com.beltebex.six.entity.common.BookInfo;
import com.beltebex.six.entity.common.BookListEntity;
import com.beltebex.six.widget.flow.tag.FlowLayout;
import com.beltebex.six.widget.flow.tag.TagAdapter;
import com.beltebex.six.widget.flow.tag.TagFlowLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BookDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and tested in onCreateViewHolder; any value
     * other than TYPE_BOOK_INTRO yields the recommendation layout.
     */
    private final int TYPE_BOOK_INTRO = 0x00;
    private final int TYPE_ELITE = 0x01;
    private Context context;
    private ArrayList<Object> objectArrayList;
    /**
     * Scratch reference to the item at the position being typed or bound; every getItemViewType
     * and onBindViewHolder call overwrites it, so it means nothing between calls.
     */
    private Object eachObject;
    /**
     * A single span, built once with the title color, that marks the show-all label on each
     * collapsed intro.
     */
    private ForegroundColorSpan foregroundColorSpan;
    /**
     * True means an intro over 300 characters is cut short and followed by the show-all label;
     * intros start collapsed.
     */
    private boolean introClose = true;
    private String showAll;
    /**
     * Receives uploader and reward taps directly, unlike the other taps, which travel through
     * EventBus.
     */
    private OnBookDetailClickListener onBookDetailClickListener;

    /**
     * Resolves the highlight color and show-all label once rather than per bind; the context is
     * also used to inflate every row and tag view.
     */
    BookDetailsAdapter(Context context, ArrayList<Object> objectArrayList, OnBookDetailClickListener onBookDetailClickListener) {
        this.context = context;
        this.objectArrayList = objectArrayList;
        this.onBookDetailClickListener = onBookDetailClickListener;
        foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_font_title));
        showAll = context.getString(R.string.book_info_show_all);
    }

    /**
     * Read at bind time and again when the intro is tapped, so the posted event carries the state
     * the row is currently showing.
     */
    private boolean isIntroClose() {
        return introClose;
    }

    /**
     * Only stores the flag; the caller must rebind the intro item (the fragment notifies position
     * 0) before the change is visible.
     */
    void setIntroClose(boolean introClose) {
        this.introClose = introClose;
    }

    @Override
    public int getItemViewType(int position) {
        // Only a BookInfo counts as an intro; every other object, whatever its type, gets the
        // recommendation layout, whose binding does nothing unless the item is a BookListEntity.
        eachObject = objectArrayList.get(position);
        if (eachObject instanceof BookInfo) {
            return TYPE_BOOK_INTRO;
        } else {
            return TYPE_ELITE;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent for layout params without attaching, since RecyclerView
        // attaches holder views itself.
        if (viewType == TYPE_BOOK_INTRO) {
            return new IntroView(LayoutInflater.from(context).inflate(R.layout.fragment_book_details_intro, parent, false));
        } else {
            return new AlsoLikeView(LayoutInflater.from(context).inflate(R.layout.fragment_book_details_elite, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each branch checks both the holder type and the item type, so a mismatch leaves the
        // holder unbound instead of failing on a cast.
        eachObject = objectArrayList.get(position);
        if (holder instanceof IntroView) {
            if (eachObject instanceof BookInfo) {
                // The alternative-title row is removed entirely (GONE) when there is no
                // alternative title, and shown again on a recycled holder when there is one.
                if (TextUtils.isEmpty(((BookInfo) eachObject).getAlternative())) {
                    ((IntroView) holder).alternative_root.setVisibility(View.GONE);
                } else {
                    ((IntroView) holder).alternative_root.setVisibility(View.VISIBLE);
                    ((IntroView) holder).alternative.setText(((BookInfo) eachObject).getAlternative());
                }
                // With an empty intro, the intro text and its click listener are left as they
                // were.
                if (!TextUtils.isEmpty(((BookInfo) eachObject).getIntro())) {
                    // The 300 limit counts characters of the raw HTML string, tags included, not
                    // of the rendered text; only intros over the limit get the tap-to-toggle
                    // listener.
                    if (((BookInfo) eachObject).getIntro().length() > 300) {
                        if (isIntroClose()) {
                            // Collapsed form: the first 300 raw characters are rendered from HTML
                            // and turned into a plain String, then the suffix string and the
                            // show-all label are appended.
                            String oringinStr = Html.fromHtml(((BookInfo) eachObject).getIntro().substring(0, 300)) + context.getString(R.string.book_info_show_all_point);
                            String superStr = oringinStr + showAll;
                            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(superStr);
                            // Colors from the first occurrence of the label to the end; e.g. if
                            // the rendered prefix plus suffix is 303 characters and the label is
                            // 8, the span covers characters 303 to 311.
                            spannableStringBuilder.setSpan(foregroundColorSpan, superStr.indexOf(showAll), superStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ((IntroView) holder).intro.setText(spannableStringBuilder);
                        } else {
                            ((IntroView) holder).intro.setText(Html.fromHtml(((BookInfo) eachObject).getIntro()));
                        }
                        ((IntroView) holder).intro.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Posts the state at the moment of the tap; the subscriber inverts
                                // it, stores it with setIntroClose and rebinds, so each tap
                                // toggles between the cut and the full text.
                                EventBus.getDefault().post(new EventBusIntroClick(isIntroClose()));
                            }
                        });
                    } else {
                        ((IntroView) holder).intro.setText(Html.fromHtml(((BookInfo) eachObject).getIntro()));
                    }
                }
                if (!TextUtils.isEmpty(((BookInfo) eachObject).getCategory_str())) {
                    // Splits on commas without trimming, so "Fantasy, Romance" yields a second tag
                    // that starts with a space.
                    List<String> categoryList = Arrays.asList(((BookInfo) eachObject).getCategory_str().split(","));
                    // Covers a string made only of commas: ",,".split(",") drops trailing empty
                    // strings and returns an empty array, so no tag adapter is set.
                    if (categoryList.size() > 0) {
                        TagAdapter tagAdapter = new TagAdapter<String>(categoryList) {
                            @Override
                            public View getView(FlowLayout parent, int position, String s) {
                                // Each tag is a fresh TextView inflated from book_directory_item
                                // with no parent.
                                TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.book_directory_item, null, false);
                                // The tag stores the category text so the click handler can read
                                // it back from the tapped view.
                                view.setTag(s);
                                view.setText(s);
                                return view;
                            }
                        };
                        ((IntroView) holder).tag_layout.setAdapter(tagAdapter);
                        ((IntroView) holder).tag_layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                            @Override
                            public boolean onTagClick(View view, int position, FlowLayout parent) {
                                EventBus.getDefault().post(new EventBusCategoryClick((String) view.getTag()));
                                return false;
                            }
                        });
                    }
                }
                // Without an uploader the row is hidden with INVISIBLE rather than GONE, so it
                // keeps its space in the layout.
                if (((BookInfo) eachObject).getUploader() == null) {
                    ((IntroView) holder).uploader_root.setVisibility(View.INVISIBLE);
                } else {
                    ((IntroView) holder).uploader_root.setVisibility(View.VISIBLE);

                    ((IntroView) holder).uploader_root.setTag(((BookInfo) eachObject).getUploader());
                    ((IntroView) holder).uploader_root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The uploader entity was stored as the root's tag at bind time, so
                            // the listener receives the uploader of the item this holder was last
                            // bound to.
                            onBookDetailClickListener.onUploaderClickListener((BookUploaderEntity) v.getTag());
                        }
                    });

                    // The VIP badge shows only when is_vip equals 1; any other value hides it.
                    if (1 == ((BookInfo) eachObject).getUploader().getIs_vip()) {
                        ((IntroView) holder).ic_vip.setVisibility(View.VISIBLE);
                    } else {
                        ((IntroView) holder).ic_vip.setVisibility(View.INVISIBLE);
                    }
                    ((IntroView) holder).uploader_header.setImageURI(((BookInfo) eachObject).getUploader().getHead_pic() + "?t=" + ((BookInfo) eachObject).getUploader().getPic_time());
                    ((IntroView) holder).uploader_name.setText(((BookInfo) eachObject).getUploader().getUser_name());
                    // The reward button appears only when the uploader has a non-empty
                    // paypal_button value; its tag holds the uploader's user id, which is what
                    // onRewardClickListener receives.
                    if (TextUtils.isEmpty(((BookInfo) eachObject).getUploader().getPaypal_button())) {
                        ((IntroView) holder).reward.setVisibility(View.INVISIBLE);
                    } else {
                        ((IntroView) holder).reward.setTag(((BookInfo) eachObject).getUploader().getUser_id());
                        ((IntroView) holder).reward.setVisibility(View.VISIBLE);
                        ((IntroView) holder).reward.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onBookDetailClickListener.onRewardClickListener((String) v.getTag());
                            }
                        });
                    }
                }
            }
        } else if (holder instanceof AlsoLikeView) {
            if (eachObject instanceof BookListEntity) {
                // Each BookInfo fills one of six fixed slots by its index; items past the sixth
                // match no case and are skipped, and with fewer than six the remaining slots keep
                // whatever they showed before.
                for (int i = 0; i < ((BookListEntity) eachObject).getList().size(); i++) {
                    BookInfo bookInfo = ((BookListEntity) eachObject).getList().get(i);
                    switch (i) {
                        case 0:
                            ((AlsoLikeView) holder).elite_book_1_root.setTag(bookInfo);
                            ((AlsoLikeView) holder).elite_book_1_root.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Every slot posts the same event type carrying the BookInfo
                                    // stored on its root, so the subscriber learns which book was
                                    // tapped from the event alone.
                                    EventBus.getDefault().post(new EventBusAlsoLikeClick((BookInfo) v.getTag()));
                                }
                            });
                            ((AlsoLikeView) holder).elite_book_cover_1.setImageURI(bookInfo.getCover());
                            ((AlsoLikeView) holder).elite_book_name_1.setText(bookInfo.getName());
                            break;
                        case 1:
                            ((AlsoLikeView) holder).elite_book_2_root.setTag(bookInfo);
                            ((AlsoLikeView) holder).elite_book_2_root.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EventBus.getDefault().post(new EventBusAlsoLikeClick((BookInfo) v.getTag()));
                                }
                            });
                            ((AlsoLikeView) holder).elite_book_cover_2.setImageURI(bookInfo.getCover());
                            ((AlsoLikeView) holder).elite_book_name_2.setText(bookInfo.getName());
                            break;
                        case 2:
                            ((AlsoLikeView) holder).elite_book_3_root.setTag(bookInfo);
                            ((AlsoLikeView) holder).elite_book_3_root.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EventBus.getDefault().post(new EventBusAlsoLikeClick((BookInfo) v.getTag()));
                                }
                            });
                            ((AlsoLikeView) holder).elite_book_cover_3.setImageURI(bookInfo.getCover());
                            ((AlsoLikeView) holder).elite_book_name_3.setText(bookInfo.getName());
                            break;
                        case 3:
                            ((AlsoLikeView) holder).elite_book_4_root.setTag(bookInfo);
                            ((AlsoLikeView) holder).elite_book_4_root.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EventBus.getDefault().post(new EventBusAlsoLikeClick((BookInfo) v.getTag()));
                                }
                            });
                            ((AlsoLikeView) holder).elite_book_cover_4.setImageURI(bookInfo.getCover());
                            ((AlsoLikeView) holder).elite_book_name_4.setText(bookInfo.getName());
                            break;
                        case 4:
                            ((AlsoLikeView) holder).elite_book_5_root.setTag(bookInfo);
                            ((AlsoLikeView) holder).elite_book_5_root.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EventBus.getDefault().post(new EventBusAlsoLikeClick((BookInfo) v.getTag()));
                                }
                            });
                            ((AlsoLikeView) holder).elite_book_cover_5.setImageURI(bookInfo.getCover());
                            ((AlsoLikeView) holder).elite_book_name_5.setText(bookInfo.getName());
                            break;
                        case 5:
                            ((AlsoLikeView) holder).elite_book_6_root.setTag(bookInfo);
                            ((AlsoLikeView) holder).elite_book_6_root.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EventBus.getDefault().post(new EventBusAlsoLikeClick((BookInfo) v.getTag()));
                                }
                            });
                            ((AlsoLikeView) holder).elite_book_cover_6.setImageURI(bookInfo.getCover());
                            ((AlsoLikeView) holder).elite_book_name_6.setText(bookInfo.getName());
                            break;
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row per list entry; with the fragment's data that is the intro, plus the
        // recommendation card once it has loaded.
        return objectArrayList.size();
    }

    /**
     * Holder for the intro layout; its views are looked up once here and reused on every rebind.
     */
    private class IntroView extends RecyclerView.ViewHolder {
        private TagFlowLayout tag_layout;
        private RelativeLayout uploader_root;
        private TextView intro, uploader_name, alternative;
        private SimpleDraweeView uploader_header;
        private LinearLayout reward, alternative_root;
        private View ic_vip;

        private IntroView(View itemView) {
            super(itemView);
            alternative_root = itemView.findViewById(R.id.alternative_root);
            alternative = itemView.findViewById(R.id.alternative);
            intro = itemView.findViewById(R.id.intro);
            tag_layout = itemView.findViewById(R.id.tag_layout);
            uploader_root = itemView.findViewById(R.id.uploader_root);
            reward = itemView.findViewById(R.id.reward);
            uploader_header = itemView.findViewById(R.id.uploader_header);
            ic_vip = itemView.findViewById(R.id.ic_vip);
            uploader_name = itemView.findViewById(R.id.uploader_name);
        }
    }

    /**
     * Holder for the recommendation layout, with six parallel sets of root, cover and name views
     * numbered 1 to 6 to match slots 0 to 5 in onBindViewHolder.
     */
    private class AlsoLikeView extends RecyclerView.ViewHolder {
        private LinearLayout elite_book_1_root, elite_book_2_root, elite_book_3_root, elite_book_4_root, elite_book_5_root, elite_book_6_root;
        private SimpleDraweeView elite_book_cover_1, elite_book_cover_2, elite_book_cover_3, elite_book_cover_4, elite_book_cover_5, elite_book_cover_6;
        private TextView elite_book_name_1, elite_book_name_2, elite_book_name_3, elite_book_name_4, elite_book_name_5, elite_book_name_6;

        private AlsoLikeView(View itemView) {
            super(itemView);
            elite_book_1_root = itemView.findViewById(R.id.elite_book_1_root);
            elite_book_cover_1 = itemView.findViewById(R.id.elite_book_cover_1);
            elite_book_name_1 = itemView.findViewById(R.id.elite_book_name_1);
            elite_book_2_root = itemView.findViewById(R.id.elite_book_2_root);
            elite_book_cover_2 = itemView.findViewById(R.id.elite_book_cover_2);
            elite_book_name_2 = itemView.findViewById(R.id.elite_book_name_2);
            elite_book_3_root = itemView.findViewById(R.id.elite_book_3_root);
            elite_book_cover_3 = itemView.findViewById(R.id.elite_book_cover_3);
            elite_book_name_3 = itemView.findViewById(R.id.elite_book_name_3);
            elite_book_4_root = itemView.findViewById(R.id.elite_book_4_root);
            elite_book_cover_4 = itemView.findViewById(R.id.elite_book_cover_4);
            elite_book_name_4 = itemView.findViewById(R.id.elite_book_name_4);
            elite_book_5_root = itemView.findViewById(R.id.elite_book_5_root);
            elite_book_cover_5 = itemView.findViewById(R.id.elite_book_cover_5);
            elite_book_name_5 = itemView.findViewById(R.id.elite_book_name_5);
            elite_book_6_root = itemView.findViewById(R.id.elite_book_6_root);
            elite_book_cover_6 = itemView.findViewById(R.id.elite_book_cover_6);
            elite_book_name_6 = itemView.findViewById(R.id.elite_book_name_6);
        }
    }

    /**
     * Implemented by the fragment; uploader taps pass the whole BookUploaderEntity, while reward
     * taps pass only the uploader's user id.
     */
    interface OnBookDetailClickListener {
        void onUploaderClickListener(BookUploaderEntity bookUploaderEntity);

        void onRewardClickListener(String uploaderUserId);
    }
}
