/*
 * Renders the list shared with NewBookActivity. Each BookInfo becomes a row with its cover, title,
 * author and first category, latest chapter, view count and at most one status badge, while an
 * empty list becomes a single placeholder row. The placeholder shows either a no-network message
 * with a retry button or an empty-list message, chosen by the flag the activity sets. Row taps and
 * retry taps are posted to EventBus and not handled here, so the activity receives them.
 */
package com.beltebex.six.view.newbook;

import android.content.Context;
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
import com.beltebex.six.entity.common.BookInfo;
import com.beltebex.six.entity.common.EventBusNoNetwork;
import com.beltebex.six.entity.newbook.EventBusNewBookClick;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewBookListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The activity's own list, not a copy, so its updates show here after a notify call.
     */
    private ArrayList<Object> list;
    /**
     * Chooses which placeholder onBindViewHolder shows; it matters only when the list is empty.
     */
    private boolean noNetwork;

    private int TYPE_NULL = 0;
    private int TYPE_DATA = 1;

    NewBookListAdapter(Context context, ArrayList<Object> list) {
        this.context = context;
        this.list = list;
    }

    public boolean isNoNetwork() {
        return noNetwork;
    }

    public void setNoNetwork(boolean noNetwork) {
        this.noNetwork = noNetwork;
    }

    /**
     * Every position gets the same type, which is the placeholder type when the list is empty;
     * this matches getItemCount reporting one row in that case.
     */
    @Override
    public int getItemViewType(int position) {
        if (list.size() == 0) {
            return TYPE_NULL;
        }
        return TYPE_DATA;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (TYPE_NULL == viewType) {
            return new NoData(LayoutInflater.from(context).inflate(R.layout.no_data_layout, parent, false));
        } else {
            return new DataView(LayoutInflater.from(context).inflate(R.layout.discover_book_list_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder type comes from getItemViewType, so NoData appears only for the single
        // empty-list row.
        if (holder instanceof NoData) {
            if (isNoNetwork()) {
                ((NoData) holder).no_data_image.setImageResource(R.drawable.ic_place_holder_no_network);
                ((NoData) holder).text1.setText(R.string.no_network_place_holder_msg);
                ((NoData) holder).text2.setText(R.string.no_network_place_holder_msg_2);
                ((NoData) holder).no_data_button.setVisibility(View.VISIBLE);
                ((NoData) holder).no_data_button.setText(R.string.no_network_place_holder_button);
                ((NoData) holder).no_data_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // NewBookActivity handles this by reloading page 1.
                        EventBus.getDefault().post(new EventBusNoNetwork());
                    }
                });
            } else {
                ((NoData) holder).no_data_image.setImageResource(R.drawable.ic_place_holder_no_message);
                ((NoData) holder).text1.setText(R.string.place_holder_msg_1);
                ((NoData) holder).text2.setText("");
                ((NoData) holder).no_data_button.setVisibility(View.INVISIBLE);
            }
        } else if (holder instanceof DataView) {
            // Each item is cast to BookInfo, so the list must hold only BookInfo objects.
            BookInfo book = (BookInfo) list.get(position);
            ((DataView) holder).root_view.setTag(book);
            ((DataView) holder).root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the book from the view's tag, so a recycled view sends the book it is
                    // currently bound to.
                    EventBus.getDefault().post(new EventBusNewBookClick((BookInfo) v.getTag()));
                }
            });
            ((DataView) holder).book_cover.setImageURI(book.getCover());
            ((DataView) holder).book_name.setText(book.getName());
            // Builds "author | first category". For example, author "X" with category string
            // "Fantasy,Romance" gives "X | Fantasy"; an empty author drops the separator.
            StringBuilder authorAndCategory = new StringBuilder();
            authorAndCategory.append(book.getAuthor());
            String[] category = book.getCategory_str().split(",");
            List<String> categoryList = Arrays.asList(category);
            if (categoryList.size() > 0) {
                if (!TextUtils.isEmpty(book.getAuthor())) {
                    authorAndCategory.append(" | ");
                }
                // Only the first comma-separated category is shown.
                authorAndCategory.append(categoryList.get(0));
            }
            ((DataView) holder).author_and_category.setText(authorAndCategory.toString());
            ((DataView) holder).last_chapter_title.setText(book.getLast_chapter_title() == null ? "" :
                    book.getLast_chapter_title().replace(book.getName(), "").replaceFirst(" ", ""));
            ((DataView) holder).follow_num.setText(context.getString(R.string.all_views_num, book.getAll_views()));
            /* original flag , hot flag, new flag */
            if (book.isIs_original()) {
                ((DataView) holder).book_status.setImageResource(R.drawable.ic_og);
            } else if (book.is_hot()) {
                ((DataView) holder).book_status.setImageResource(R.drawable.ic_hot);
            } else if (book.is_new()) {
                ((DataView) holder).book_status.setImageResource(R.drawable.ic_new);
            } else {
                ((DataView) holder).book_status.setImageDrawable(null);
            }
        }
    }

    /**
     * Reports one row for an empty list so that the placeholder can be drawn.
     */
    @Override
    public int getItemCount() {
        if (list.size() == 0) {
            return 1;
        }
        return list.size();
    }

    /**
     * Holds the views of one book row, looked up once when the row is inflated.
     */
    private class DataView extends RecyclerView.ViewHolder {
        private ConstraintLayout root_view;
        private SimpleDraweeView book_cover;
        private TextView book_name;
        private TextView author_and_category;
        private TextView last_chapter_title;
        private TextView follow_num;
        private ImageView book_status;

        private DataView(View itemView) {
            super(itemView);
            root_view = itemView.findViewById(R.id.root_view);
            book_cover = itemView.findViewById(R.id.book_cover);
            book_name = itemView.findViewById(R.id.book_name);
            author_and_category = itemView.findViewById(R.id.author_and_category);
            last_chapter_title = itemView.findViewById(R.id.last_chapter_title);
            follow_num = itemView.findViewById(R.id.follow_num);
            book_status = itemView.findViewById(R.id.book_status);
        }
    }
    /**
     * Holds the views of the single placeholder row.
     */
    private class NoData extends RecyclerView.ViewHolder {
        private TextView text1;
        private TextView text2;
        private ImageView no_data_image;
        private Button no_data_button;

        private NoData(View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            no_data_image = itemView.findViewById(R.id.no_data_image);
            no_data_button = itemView.findViewById(R.id.no_data_button);
        }
    }
}
