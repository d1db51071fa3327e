/*
 * Feeds a book's chapter list to a RecyclerView, showing either one placeholder row or one row per
 * chapter. The row type is chosen for the whole list, not per position: an empty list gives the
 * no-data row, and otherwise a copy-limit or warning flag replaces every chapter with a single
 * notice row. Chapter rows mark the chapter being read, chapters already read, new chapters and
 * downloaded chapters, using the ids given at construction. Clicks are not handled here but posted
 * to the default EventBus, either as the clicked chapter entity or as marker event objects.
 */
package com.beltebex.six.view.book.chapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.entity.chapter.BookChapterEntity;
import com.beltebex.six.entity.chapter.EventBusWarningClick;
import com.beltebex.six.entity.common.EventBusNoNetwork;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ChapterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<BookChapterEntity> list = new ArrayList<>();
    /**
     * Distinct view-type codes returned by getItemViewType and dispatched on in
     * onCreateViewHolder; only their being different matters.
     */
    private int TYPE_NULL = 0;
    private int TYPE_DATA = 1;
    private int TYPE_COPY = 2;
    private int TYPE_WARNING = 3;
    private Context context;
    private String bookName;
    private String reading_id;
    /**
     * Position of the row whose id matches reading_id; it is updated only as that row is bound, so
     * it stays 0 until then.
     */
    private int readNow = 0;
    /**
     * Selects the placeholder content for an empty list; noNetwork wins over noDate when both are
     * set.
     */
    private boolean noNetwork;
    private ArrayList<String> downloadedChapterIds;
    private ArrayList<String> readedChapterIds;
    private boolean noDate;
    /**
     * Only the exact string "1" turns on the copy-limit notice; null or any other value leaves the
     * chapters shown.
     */
    private String copy_limit;
    private boolean warning;

    /**
     * Keeps the caller's lists by reference, so later changes to them are seen on the next bind.
     */
    ChapterListAdapter(Context context, ArrayList<BookChapterEntity> list, String bookName, String reading_id,
                       ArrayList<String> downloadedChapterIds, ArrayList<String> readedChapterIds, String copy_limit) {
        this.context = context;
        this.list = list;
        this.bookName = bookName;
        setReading_id(reading_id);
        this.downloadedChapterIds = downloadedChapterIds;
        this.readedChapterIds = readedChapterIds;
        this.copy_limit = copy_limit;
    }

    public boolean isNoNetwork() {
        return noNetwork;
    }

    public void setNoNetwork(boolean noNetwork) {
        this.noNetwork = noNetwork;
    }

    private boolean isNoDate() {
        return noDate;
    }

    public void setNoDate(boolean noDate) {
        this.noDate = noDate;
    }

    int getReadNow() {
        return readNow;
    }

    private void setReadNow(int readNow) {
        this.readNow = readNow;
    }

    private String getReading_id() {
        return reading_id;
    }

    void setReading_id(String reading_id) {
        this.reading_id = reading_id;
    }

    public boolean isWarning() {
        return warning;
    }

    public void setWarning(boolean warning) {
        this.warning = warning;
    }

    /**
     * 根据数据状态返回布局类型
     */
    @Override
    public int getItemViewType(int position) {
        // The checks run in priority order and ignore position. An empty list yields the no-data
        // type even when copy_limit is "1", because getItemCount still reports one row then.
        // Example: ten chapters with copy_limit "1" give a single row of TYPE_COPY.
        if (list.size() == 0) {
            return TYPE_NULL;
        }
        if ("1".equals(this.copy_limit)) {
            return TYPE_COPY;
        }
        if (isWarning()) {
            return TYPE_WARNING;
        }
        return TYPE_DATA;
    }

    /**
     * 根据布局类型返回 holder 对象
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any code other than the three placeholder types falls through to a chapter row.
        if (TYPE_NULL == viewType) {
            return new NoData(LayoutInflater.from(context).inflate(R.layout.no_data_layout, parent, false));
        } else if (TYPE_COPY == viewType) {
            return new CopyView(LayoutInflater.from(context).inflate(R.layout.book_chapter_list_copy_item, parent, false));
        } else if (TYPE_WARNING == viewType) {
            return new WarningView(LayoutInflater.from(context).inflate(R.layout.book_chapter_list_warning_item, parent, false));
        } else {
            return new ChapterView(LayoutInflater.from(context).inflate(R.layout.book_chapter_list_item, parent, false));
        }

    }

    /**
     * 根据 holder 绑定数据
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each branch sets the image, both texts and the button visibility, because one holder can
        // be reused across the three placeholder states.
        if (holder instanceof NoData) {
            if (isNoNetwork()) {
                NoData holder_ = ((NoData) holder);
                holder_.no_data_image.setImageResource(R.drawable.ic_place_holder_no_network);
                holder_.text1.setText(R.string.no_network_place_holder_msg);
                holder_.text2.setText(R.string.no_network_place_holder_msg_2);
                holder_.no_data_button.setText(R.string.no_network_place_holder_button);
                holder_.no_data_button.setVisibility(View.VISIBLE);
                // The retry button only announces the request on the EventBus; a subscriber to
                // EventBusNoNetwork carries it out.
                holder_.no_data_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new EventBusNoNetwork());
                    }
                });
            } else if (isNoDate()) {
                NoData holder_ = ((NoData) holder);
                holder_.no_data_image.setImageResource(R.drawable.ic_place_holder_no_cmt);
                holder_.text1.setText(R.string.book_chapter_list_no_data);
                holder_.text2.setText("");
                // INVISIBLE hides the button but keeps its space in the layout.
                holder_.no_data_button.setVisibility(View.INVISIBLE);
            } else {
                NoData holder_ = ((NoData) holder);
                holder_.no_data_image.setImageResource(R.drawable.ic_place_holder_no_message);
                holder_.text1.setText(R.string.place_holder_msg_1);
                holder_.text2.setText("");
                holder_.no_data_button.setVisibility(View.INVISIBLE);
            }
        } else if (holder instanceof CopyView) {
            ((CopyView) holder).copy_limit_text.setText(context.getString(R.string.download_copy_limit, bookName));
        } else if (holder instanceof WarningView) {
            ((WarningView) holder).warning_message.setText(context.getString(R.string.warning_message, bookName));
            ((WarningView) holder).warning_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Like the retry button, this posts only a marker event.
                    EventBus.getDefault().post(new EventBusWarningClick());
                }
            });
        } else if (holder instanceof ChapterView) {
            BookChapterEntity entity = list.get(position);
            // Removes every occurrence of the book name from the title, then the first remaining
            // space. Example: with bookName "Tide", the title "Tide Chapter 3" becomes " Chapter
            // 3" and then "Chapter 3".
            if (!TextUtils.isEmpty(entity.getTitle())) {
                ((ChapterView) holder).bookChapterName.setText(entity.getTitle().replace(bookName, "").replaceFirst(" ", ""));
            }
            ((ChapterView) holder).bookChapterRoot.setTag(entity);
            ((ChapterView) holder).bookChapterRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag set on the row root is the chapter entity, so subscribers receive
                    // the BookChapterEntity itself as the event.
                    EventBus.getDefault().post(v.getTag());
                }
            });
            // The chapter being read gets the marker icon, orange text and no new badge. Other
            // rows hide the marker and use the content color if already read, the title color if
            // not.
            if (entity.getId().equals(getReading_id())) {
                ((ChapterView) holder).ic_read_now.setVisibility(View.VISIBLE);
                ((ChapterView) holder).bookChapterName.setTextColor(context.getResources().getColor(R.color.color_font_orange));
                ((ChapterView) holder).isNew.setVisibility(View.INVISIBLE);
                // Records this position as a side effect of binding, so getReadNow reports it only
                // after this row has been bound at least once.
                setReadNow(position);
            } else {
                ((ChapterView) holder).ic_read_now.setVisibility(View.INVISIBLE);
                if (readedChapterIds.contains(entity.getId())) {
                    ((ChapterView) holder).bookChapterName.setTextColor(context.getResources().getColor(R.color.color_font_content));
                } else {
                    ((ChapterView) holder).bookChapterName.setTextColor(context.getResources().getColor(R.color.color_font_title));
                }
            }
            // The reading row's new badge was already hidden above, so only the other rows are
            // decided here.
            if (!entity.getId().equals(getReading_id())) {
                if (entity.is_new()) {
                    ((ChapterView) holder).isNew.setVisibility(View.VISIBLE);
                } else {
                    ((ChapterView) holder).isNew.setVisibility(View.INVISIBLE);
                }
            }
            ((ChapterView) holder).time.setText(entity.getTf_time());
            // Both branches set visibility, so a recycled holder never keeps the downloaded icon
            // of an earlier chapter.
            if (downloadedChapterIds.contains(entity.getId())) {
                ((ChapterView) holder).is_downloaded.setVisibility(View.VISIBLE);
            } else {
                ((ChapterView) holder).is_downloaded.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Every placeholder state shows exactly one row. The copy-limit and warning checks come
        // first, so the chapters stay hidden even when the list has items.
        if ("1".equals(this.copy_limit)) {
            return 1;
        }
        if (isWarning()) {
            return 1;
        }
        if (list.size() == 0) {
            return 1;
        } else {
            return list.size();
        }
    }

    /**
     * Placeholder row whose image, texts and button onBindViewHolder fills for the no-network,
     * no-data or default case.
     */
    private class NoData extends RecyclerView.ViewHolder {

        private TextView text1;
        private TextView text2;
        private ImageView no_data_image;
        private Button no_data_button;

        private NoData(View itemView) {
            super(itemView);
            text1 = (TextView) itemView.findViewById(R.id.text1);
            text2 = (TextView) itemView.findViewById(R.id.text2);
            no_data_image = (ImageView) itemView.findViewById(R.id.no_data_image);
            no_data_button = (Button) itemView.findViewById(R.id.no_data_button);
        }
    }

    /**
     * Views of one chapter row, looked up once when the holder is created and reused on every
     * bind.
     */
    private class ChapterView extends RecyclerView.ViewHolder {

        private TextView bookChapterName;
        private TextView isNew;
        private TextView time;
        private RelativeLayout bookChapterRoot;
        private ImageView ic_read_now;
        private ImageView is_downloaded;

        private ChapterView(View itemView) {
            super(itemView);
            bookChapterName = (TextView) itemView.findViewById(R.id.book_chapter_name);
            isNew = (TextView) itemView.findViewById(R.id.is_new);
            time = (TextView) itemView.findViewById(R.id.time);
            bookChapterRoot = (RelativeLayout) itemView.findViewById(R.id.book_chapter_root);
            ic_read_now = (ImageView) itemView.findViewById(R.id.ic_read_now);
            is_downloaded = (ImageView) itemView.findViewById(R.id.is_downloaded);
        }
    }

    /**
     * Single notice row naming the book, used when copy_limit is "1".
     */
    private class CopyView extends RecyclerView.ViewHolder {

        private TextView copy_limit_text;

        private CopyView(View itemView) {
            super(itemView);
            copy_limit_text = (TextView) itemView.findViewById(R.id.copy_limit_text);
        }
    }

    /**
     * Single notice row with a button, used when the warning flag is set.
     */
    private class WarningView extends RecyclerView.ViewHolder {

        private TextView warning_message;
        private Button warning_button;

        private WarningView(View itemView) {
            super(itemView);
            warning_message = (TextView) itemView.findViewById(R.id.warning_message);
            warning_button = (Button) itemView.findViewById(R.id.warning_button);
        }
    }
}
