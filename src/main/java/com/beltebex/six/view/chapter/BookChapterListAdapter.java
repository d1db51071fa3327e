/*
 * Turns the chapter list into rows, or into a single placeholder row when the list is empty. It
 * keeps the activity's own list and id lists, so the activity changes their contents and then
 * calls notifyDataSetChanged. The no-network and no-data flags choose which placeholder is drawn.
 * A chapter row shows the trimmed title, the time, a downloaded marker, a read color and a new
 * marker, and it highlights the chapter whose id equals reading_id. Taps are posted on EventBus
 * rather than passed to the activity directly.
 */
package com.beltebex.six.view.chapter;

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
import com.beltebex.six.entity.common.EventBusNoNetwork;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class BookChapterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The empty initializer is replaced in the constructor by the list passed in.
     */
    private ArrayList<BookChapterEntity> list = new ArrayList<>();
    private Context context;
    private String reading_id, bookName;
    /**
     * View types: TYPE_NULL for the placeholder row, TYPE_DATA for chapter rows.
     */
    private int TYPE_NULL = 0;
    private int TYPE_DATA = 1;
    /**
     * Index of the reading chapter in list, set by the activity and used by it to scroll there; 0
     * until set.
     */
    private int readNow = 0;
    private ArrayList<String> downloadedChapterIds;
    private ArrayList<String> readedChapterIds;
    //No Data
    private boolean noNetwork, noDate;

    BookChapterListAdapter(Context context, ArrayList<BookChapterEntity> list, String bookName, String reading_id, ArrayList<String> downloadedChapterIds, ArrayList<String> readedChapterIds) {
        this.context = context;
        // The activity's list object is kept as is, so filling it in the activity changes what is
        // shown here.
        this.list = list;
        this.bookName = bookName;
        setReading_id(reading_id);
        this.downloadedChapterIds = downloadedChapterIds;
        this.readedChapterIds = readedChapterIds;
    }

    public String getReading_id() {
        return reading_id;
    }

    public void setReading_id(String reading_id) {
        this.reading_id = reading_id;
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

    void setReadNow(int readNow) {
        this.readNow = readNow;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list is empty, so all positions share one type at
        // any time.
        if (list.size() == 0) {
            return TYPE_NULL;
        } else {
            return TYPE_DATA;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (TYPE_NULL == viewType) {
            return new NoData(LayoutInflater.from(context).inflate(R.layout.no_data_layout, parent, false));
        } else {
            return new ChapterView(LayoutInflater.from(context).inflate(R.layout.book_chapter_list_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NoData) {
            // Placeholder priority: no network first, then no chapters, then a generic empty
            // message.
            if (isNoNetwork()) {
                ((NoData) holder).no_data_image.setImageResource(R.drawable.ic_place_holder_no_network);
                ((NoData) holder).text1.setText(R.string.no_network_place_holder_msg);
                ((NoData) holder).text2.setText(R.string.no_network_place_holder_msg_2);
                ((NoData) holder).no_data_button.setText(R.string.no_network_place_holder_button);
                ((NoData) holder).no_data_button.setVisibility(View.VISIBLE);
                ((NoData) holder).no_data_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The activity subscribes to this event and reloads the chapter list.
                        EventBus.getDefault().post(new EventBusNoNetwork());
                    }
                });
            } else if (isNoDate()) {
                ((NoData) holder).no_data_image.setImageResource(R.drawable.ic_place_holder_no_cmt);
                ((NoData) holder).text1.setText(R.string.book_chapter_list_no_data);
                ((NoData) holder).text2.setText("");
                ((NoData) holder).no_data_button.setVisibility(View.INVISIBLE);
            } else {
                ((NoData) holder).no_data_image.setImageResource(R.drawable.ic_place_holder_no_message);
                ((NoData) holder).text1.setText(R.string.place_holder_msg_1);
                ((NoData) holder).text2.setText("");
                ((NoData) holder).no_data_button.setVisibility(View.INVISIBLE);
            }
        } else if (holder instanceof ChapterView) {
            // Rows are reused, so both color paths below set the reading marker, the text color
            // and the new marker. The chapter whose id matches reading_id gets the marker and
            // orange text, and its new marker stays hidden. Other rows take the read or the title
            // color from readedChapterIds and show the new marker from is_new.
            final BookChapterEntity bookChapterRequestEntity = list.get(position);
            // Every occurrence of the book name is removed, then the first space: title Tale
            // Chapter 1 with book name Tale becomes Chapter 1.
            if (!TextUtils.isEmpty(bookChapterRequestEntity.getTitle())) {
                ((ChapterView) holder).bookChapterName.setText(bookChapterRequestEntity.getTitle().replace(bookName, "").replaceFirst(" ", ""));
            }

            //I want to read
            ((ChapterView) holder).bookChapterRoot.setTag(bookChapterRequestEntity);
            ((ChapterView) holder).bookChapterRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the row's chapter entity, so the activity's BookChapterEntity
                    // subscriber receives it and opens that chapter.
                    EventBus.getDefault().post(v.getTag());
                }
            });

            //正在阅读
            if (bookChapterRequestEntity.getId().equals(getReading_id())) {
                //Set Orange
                ((ChapterView) holder).ic_read_now.setVisibility(View.VISIBLE);
                ((ChapterView) holder).bookChapterName.setTextColor(context.getResources().getColor(R.color.color_font_orange));
                ((ChapterView) holder).isNew.setVisibility(View.INVISIBLE);
            } else {
                ((ChapterView) holder).ic_read_now.setVisibility(View.INVISIBLE);
                //color
                if (readedChapterIds.contains(bookChapterRequestEntity.getId())) {
                    ((ChapterView) holder).bookChapterName.setTextColor(context.getResources().getColor(R.color.color_font_content));
                } else {
                    ((ChapterView) holder).bookChapterName.setTextColor(context.getResources().getColor(R.color.color_font_title));
                }
            }
            //New
            if (!bookChapterRequestEntity.getId().equals(getReading_id())) {
                //Show new btn
                if (bookChapterRequestEntity.is_new()) {
                    ((ChapterView) holder).isNew.setVisibility(View.VISIBLE);
                } else {
                    ((ChapterView) holder).isNew.setVisibility(View.INVISIBLE);
                }
            }

            ((ChapterView) holder).time.setText(bookChapterRequestEntity.getTf_time());
            // The downloaded marker is shown for chapters whose id is in the activity's downloaded
            // id list.
            if (downloadedChapterIds.contains(bookChapterRequestEntity.getId())) {
                ((ChapterView) holder).is_downloaded.setVisibility(View.VISIBLE);
            } else {
                ((ChapterView) holder).is_downloaded.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (list.size() == 0) {
            // One row is reported for an empty list so the placeholder can be drawn.
            return 1;
        } else {
            return list.size();
        }
    }

    //Normal No Data
    private class NoData extends RecyclerView.ViewHolder {
        /**
         * Views from the placeholder layout; onBindViewHolder fills them according to the
         * no-network and no-data flags.
         */
        private TextView text1, text2;
        private ImageView no_data_image;
        private Button no_data_button;

        NoData(View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            no_data_image = itemView.findViewById(R.id.no_data_image);
            no_data_button = itemView.findViewById(R.id.no_data_button);
        }
    }

    private class ChapterView extends RecyclerView.ViewHolder {
        /**
         * Views of one chapter row, found once when the holder is created and reused on each bind.
         */
        private TextView bookChapterName, isNew, time;
        private RelativeLayout bookChapterRoot;
        private ImageView ic_read_now, is_downloaded;

        ChapterView(View itemView) {
            super(itemView);
            this.bookChapterName = itemView.findViewById(R.id.book_chapter_name);
            this.isNew = itemView.findViewById(R.id.is_new);
            this.time = itemView.findViewById(R.id.time);
            this.bookChapterRoot = itemView.findViewById(R.id.book_chapter_root);
            this.ic_read_now = itemView.findViewById(R.id.ic_read_now);
            this.is_downloaded = itemView.findViewById(R.id.is_downloaded);
        }
    }
}
