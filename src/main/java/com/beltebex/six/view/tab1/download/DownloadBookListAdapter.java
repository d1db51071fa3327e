/*
 * Lists books stored for offline reading, backed by a Realm collection that can refresh rows by
 * itself. getItemCount and getItemViewType agree that a null or empty collection becomes one
 * TYPE_NULL placeholder row, which onBindViewHolder fills with a no-content message. Each book row
 * shows either a finished state with disk usage or a progress bar of downloaded against selected
 * chapters. Tapping a book posts its Realm entity on the default EventBus, where DownloadFragment
 * receives it and opens that book's task list.
 */
package com.beltebex.six.view.tab1.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.entity.download.BookInfoRealmEntity;
import com.beltebex.six.utils.FileUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import org.greenrobot.eventbus.EventBus;

public class DownloadBookListAdapter extends RealmRecyclerViewAdapter<BookInfoRealmEntity, RecyclerView.ViewHolder> {
    /**
     * View type for the single placeholder row shown when there is no data.
     */
    private final int TYPE_NULL = 0;
    private final int TYPE_DATA = 1;

    DownloadBookListAdapter(@NonNull Context context, @Nullable OrderedRealmCollection<BookInfoRealmEntity> data, boolean autoUpdate) {
        // With autoUpdate true the Realm base adapter listens for changes to the managed data and
        // notifies this adapter, so download progress redraws without a manual refresh.
        super(context, data, autoUpdate);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The placeholder type comes from getItemViewType. Any other type inflates a book row.
        if (viewType == TYPE_NULL) {
            return new NoData(LayoutInflater.from(context).inflate(R.layout.no_data_layout, parent, false));
        }

        return new BookView(LayoutInflater.from(context).inflate(R.layout.fragment_download_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The placeholder offers no action, so its button is hidden with INVISIBLE, which still
        // keeps its space in the layout.
        if (holder instanceof NoData) {
            ((NoData) holder).no_data_image.setImageResource(R.drawable.ic_place_holder_no_cmt);
            ((NoData) holder).text1.setText(R.string.download_no_content);
            ((NoData) holder).text2.setText("");
            ((NoData) holder).no_data_button.setVisibility(View.INVISIBLE);
        } else {
            if (holder instanceof BookView) {
                // The collection or an item in it can be null, and binding then leaves the row
                // untouched.
                if (getData() != null) {
                    BookInfoRealmEntity bookInfoRealmEntity = getData().get(position);
                    if (bookInfoRealmEntity != null) {
                        ((BookView) holder).book_cover.setImageURI(bookInfoRealmEntity.getCoverPath());
                        ((BookView) holder).book_name.setText(bookInfoRealmEntity.getBookName());

                        // A book counts as finished when the selected and downloaded counts are
                        // equal, for example 12 of 12. The size line then measures the book's
                        // folder on disk during each bind. Otherwise, for example 5 of 12, the
                        // bar's max is set to 12 and its progress to 5.
                        if (bookInfoRealmEntity.getTotalNumberOfSelected() == bookInfoRealmEntity.getTotalNumberOfDownloaded()) {
                            ((BookView) holder).completed.setVisibility(View.VISIBLE);
                            ((BookView) holder).progress_bar.setVisibility(View.GONE);
                            ((BookView) holder).completed.setText(context.getString(R.string.download_book_complete
                                    , String.valueOf(bookInfoRealmEntity.getTotalNumberOfDownloaded())));
                            ((BookView) holder).size.setText(context.getString(R.string.download_book_complete
                                    , FileUtils.getFormatSize(FileUtils.getFolderSize(FileUtils.getInstance()
                                            .getBookDir(bookInfoRealmEntity.getBookId())))));
                        } else {
                            ((BookView) holder).completed.setVisibility(View.GONE);
                            ((BookView) holder).progress_bar.setVisibility(View.VISIBLE);
                            ((BookView) holder).progress_bar.setMax(bookInfoRealmEntity.getTotalNumberOfSelected());
                            ((BookView) holder).progress_bar.setProgress(bookInfoRealmEntity.getTotalNumberOfDownloaded());

                            ((BookView) holder).size.setText(context.getString(R.string.download_book_downloading
                                    , String.valueOf(bookInfoRealmEntity.getTotalNumberOfDownloaded())
                                    , String.valueOf(bookInfoRealmEntity.getTotalNumberOfSelected())));
                        }


                        ((BookView) holder).book_root.setTag(bookInfoRealmEntity);
                        ((BookView) holder).book_root.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Posts the entity itself, so any subscriber for
                                // BookInfoRealmEntity receives it. The tag yields the item bound
                                // to this row at the time of the tap.
                                EventBus.getDefault().post(v.getTag());
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Null and empty collections both map to the placeholder type, which only ever appears at
        // position 0.
        if (getData() == null) {
            return TYPE_NULL;
        }

        if (getData().size() == 0) {
            return TYPE_NULL;
        } else {
            return TYPE_DATA;
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still shows a single placeholder row
        if (getData() == null) {
            return 1;
        }

        if (getData().size() == 0) {
            return 1;
        } else {
            return getData().size();
        }
    }

    /**
     * Holds the views of the no-content layout.
     */
    private class NoData extends RecyclerView.ViewHolder {
        private TextView text1;
        private TextView text2;
        private ImageView no_data_image;
        private Button no_data_button;

        private NoData(View view) {
            super(view);
            text1 = view.findViewById(R.id.text1);
            text2 = view.findViewById(R.id.text2);
            no_data_image = view.findViewById(R.id.no_data_image);
            no_data_button = view.findViewById(R.id.no_data_button);
        }
    }

    /**
     * Holds the views of one downloaded-book row.
     */
    private class BookView extends RecyclerView.ViewHolder {
        private RelativeLayout book_root;
        private SimpleDraweeView book_cover;
        private TextView book_name;
        private TextView completed;
        private ProgressBar progress_bar;
        private TextView size;

        private BookView(View view) {
            super(view);

            book_root = view.findViewById(R.id.book_root);
            book_cover = view.findViewById(R.id.book_cover);
            book_name = view.findViewById(R.id.book_name);
            completed = view.findViewById(R.id.completed);
            progress_bar = view.findViewById(R.id.progress_bar);
            size = view.findViewById(R.id.size);
        }
    }
}
