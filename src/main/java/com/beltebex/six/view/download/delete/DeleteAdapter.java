/*
 * Lists a book's downloaded chapters from a Realm collection on the delete screen, showing each
 * chapter's picture progress and a selection icon taken from its delete flag. Built on
 * RealmRecyclerViewAdapter, so with autoUpdate on, the rows redraw when the collection changes.
 * Tapping the icon posts the entity on EventBus; DeleteDownloadTaskActivity toggles its delete
 * flag in a transaction, and that change redraws the row.
 */
package com.beltebex.six.view.download.delete;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.entity.download.ChapterInfoRealmEntity;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import org.greenrobot.eventbus.EventBus;

public class DeleteAdapter extends RealmRecyclerViewAdapter<ChapterInfoRealmEntity, RecyclerView.ViewHolder> {

    /**
     * autoUpdate is passed through; DeleteDownloadTaskActivity passes true so flag changes redraw
     * the list.
     */
    DeleteAdapter(@NonNull Context context, @Nullable OrderedRealmCollection<ChapterInfoRealmEntity> data, boolean autoUpdate) {
        super(context, data, autoUpdate);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // There is one view type, so every row uses the task item layout.
        return new TaskView(LayoutInflater.from(context).inflate(R.layout.activity_download_task_list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // getData is null when no collection was given, and the row is then left unbound.
        if (viewHolder instanceof TaskView && getData() != null) {
            ChapterInfoRealmEntity entity = getData().get(i);
            ((TaskView) viewHolder).chapter_name.setText(entity.getNo());
            ((TaskView) viewHolder).progress_text.setText(context.getString(R.string.download_progress_text, String.valueOf(entity.getCurrentPicSize()),
                    String.valueOf(entity.getTotalPicSize())));
            // The delete flag decides the icon, so the selection is stored in the database and not
            // in the adapter.
            if (entity.isDelete()) {      //Selected
                ((TaskView) viewHolder).status_button.setImageResource(R.drawable.ic_download_selected);
            } else {    //UnSelected
                ((TaskView) viewHolder).status_button.setImageResource(R.drawable.ic_download_unselected);
            }
            ((TaskView) viewHolder).status_button.setTag(entity);
            ((TaskView) viewHolder).status_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(v.getTag());
                }
            });
            ((TaskView) viewHolder).progress_bar.setMax(entity.getTotalPicSize());
            ((TaskView) viewHolder).progress_bar.setProgress(entity.getCurrentPicSize());
        }
    }

    class TaskView extends RecyclerView.ViewHolder {

        private ImageView status_button;
        private TextView chapter_name, progress_text;
        private ProgressBar progress_bar;

        TaskView(View itemView) {
            super(itemView);
            status_button = itemView.findViewById(R.id.status_button);
            chapter_name = itemView.findViewById(R.id.chapter_name);
            progress_text = itemView.findViewById(R.id.progress_text);
            progress_bar = itemView.findViewById(R.id.progress_bar);
        }
    }
}
