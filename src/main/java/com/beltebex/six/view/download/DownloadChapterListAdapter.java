/*
 * Shows a book's chapters so the user can pick which to download, or a single placeholder row when
 * the list is empty. getItemCount, getItemViewType and onCreateViewHolder work together on the
 * empty case: they report one row, give it TYPE_NULL and inflate a NoData holder for it. The
 * placeholder's content is chosen at bind time from the noNetwork and noDate flags, so a flag
 * change shows only after the row is rebound. Tapping a chapter that is not yet downloaded posts
 * its entity on the default EventBus, and the placeholder's retry button posts an
 * EventBusNoNetwork event.
 */
package com.beltebex.six.view.download;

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
import com.beltebex.six.entity.common.EventBusNoNetwork;
import com.beltebex.six.entity.download.DownloadChapterEntity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class DownloadChapterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The view type depends on the list size and not on the position, so every row of a non-empty
     * list shares TYPE_DATA.
     */
    private int TYPE_NULL = 0;              //no data
    private int TYPE_DATA = 1;              //data

    private Context context;
    private ArrayList<DownloadChapterEntity> list;
    private String bookName;
    private boolean noNetwork;
    /**
     * Only used when noNetwork is false; it picks the "chapter list has no data" placeholder over
     * the generic one.
     */
    private boolean noDate;

    /**
     * Keeps the caller's list reference, so changes the caller makes to that list show after a
     * notify call; bookName is stripped from chapter titles when binding.
     */
    DownloadChapterListAdapter(Context context, ArrayList<DownloadChapterEntity> list, String bookName) {
        this.context = context;
        this.list = list;
        this.bookName = bookName;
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

    @Override
    public int getItemViewType(int position) {
        // An empty list yields the single placeholder row that getItemCount reports.
        if (list.size() == 0) {
            return TYPE_NULL;
        } else {
            return TYPE_DATA;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // The second argument is the view type returned by getItemViewType, not a position, so 0
        // selects the placeholder layout.
        if (TYPE_NULL == position) {
            return new NoData(LayoutInflater.from(context).inflate(R.layout.no_data_layout, parent, false));
        }
        return new ChapterView(LayoutInflater.from(context).inflate(R.layout.activity_download_chapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NoData) {
            // No network is checked first, so it wins when both flags are set.
            if (isNoNetwork()) {
                ((NoData) holder).no_data_image.setImageResource(R.drawable.ic_place_holder_no_network);
                ((NoData) holder).text1.setText(R.string.no_network_place_holder_msg);
                ((NoData) holder).text2.setText(R.string.no_network_place_holder_msg_2);
                ((NoData) holder).no_data_button.setText(R.string.no_network_place_holder_button);
                ((NoData) holder).no_data_button.setVisibility(View.VISIBLE);
                ((NoData) holder).no_data_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Subscribers to this event handle the retry; the adapter itself does not
                        // refetch.
                        EventBus.getDefault().post(new EventBusNoNetwork());
                    }
                });
            } else if (isNoDate()) {
                ((NoData) holder).no_data_image.setImageResource(R.drawable.ic_place_holder_no_message);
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
            // Only reached with a non-empty list, so the position indexes the list directly.
            final DownloadChapterEntity entity = list.get(position);
            ((ChapterView) holder).download_item_root.setTag(entity);
            ((ChapterView) holder).download_item_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the entity from the view's tag, which is reset on every bind, so a
                    // recycled row posts its current chapter; downloaded chapters ignore taps.
                    if (!((DownloadChapterEntity) v.getTag()).isDownload()) {
                        EventBus.getDefault().post(v.getTag());
                    }
                }
            });
            // Strips the book name and then the first space, e.g. "BookA Chapter 1" with bookName
            // "BookA" becomes " Chapter 1" and then "Chapter 1"; if the replace throws, such as on
            // a null bookName, the raw title is shown instead.
            try {
                if (!TextUtils.isEmpty(entity.getTitle())) {
                    ((ChapterView) holder).chapter_name.setText(entity.getTitle().replace(bookName, "").replaceFirst(" ", ""));
                }
            } catch (Exception e) {
                ((ChapterView) holder).chapter_name.setText(entity.getTitle() == null ? "" : entity.getTitle());
            }
            // Downloaded rows get the content color and downloaded icon, and their checked state
            // is not shown.
            if (entity.isDownload()) {      //已下载
                ((ChapterView) holder).chapter_name.setTextColor(context.getResources().getColor(R.color.color_font_content));
                ((ChapterView) holder).is_checked.setImageResource(R.drawable.ic_download_downloaded);
            } else {    //未下载
                // Read chapters use the content color and unread ones the title color.
                if (entity.isHaveRead()) {
                    ((ChapterView) holder).chapter_name.setTextColor(context.getResources().getColor(R.color.color_font_content));
                } else {
                    ((ChapterView) holder).chapter_name.setTextColor(context.getResources().getColor(R.color.color_font_title));
                }
                // The selected or unselected icon mirrors the entity's checked flag.
                if (entity.isChecked()) {
                    ((ChapterView) holder).is_checked.setImageResource(R.drawable.ic_download_selected);
                } else {
                    ((ChapterView) holder).is_checked.setImageResource(R.drawable.ic_download_unselected);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row so the placeholder can be shown.
        if (list.size() == 0) {
            return 1;
        }
        return list.size();
    }

    class NoData extends RecyclerView.ViewHolder {

        private TextView text1, text2;
        private ImageView no_data_image;
        private Button no_data_button;

        NoData(View itemView) {
            super(itemView);
            text1 = (TextView) itemView.findViewById(R.id.text1);
            text2 = (TextView) itemView.findViewById(R.id.text2);
            no_data_image = (ImageView) itemView.findViewById(R.id.no_data_image);
            no_data_button = (Button) itemView.findViewById(R.id.no_data_button);
        }
    }

    class ChapterView extends RecyclerView.ViewHolder {

        private RelativeLayout download_item_root;
        private TextView chapter_name;
        private ImageView is_checked;

        ChapterView(View itemView) {
            super(itemView);
            download_item_root = (RelativeLayout) itemView.findViewById(R.id.download_item_root);
            chapter_name = (TextView) itemView.findViewById(R.id.chapter_name);
            is_checked = (ImageView) itemView.findViewById(R.id.is_checked);

        }
    }
}
