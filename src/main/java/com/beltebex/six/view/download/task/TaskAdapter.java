package com.beltebex.six.view.download.task;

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

/**
 * A book's download queue straight from Realm, so the rows follow the service's progress writes.
 * Chapter status: 0 waiting, 1 downloading, 2 paused, 3 downloaded.
 */
public class TaskAdapter extends RealmRecyclerViewAdapter<ChapterInfoRealmEntity, RecyclerView.ViewHolder> {

    interface OnTaskClickListener {
        /**
         * The status button of a chapter that is not downloaded yet.
         */
        void onStatusClick(ChapterInfoRealmEntity entity);

        /**
         * A tap on a downloaded chapter.
         */
        void onChapterClick(ChapterInfoRealmEntity entity);
    }

    private final OnTaskClickListener onTaskClickListener;

    TaskAdapter(@NonNull Context context, @Nullable OrderedRealmCollection<ChapterInfoRealmEntity> data, OnTaskClickListener onTaskClickListener) {
        super(context, data, true);
        this.onTaskClickListener = onTaskClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new TaskView(LayoutInflater.from(context).inflate(R.layout.activity_download_task_list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (!(viewHolder instanceof TaskView) || getData() == null) {
            return;
        }
        final ChapterInfoRealmEntity entity = getData().get(i);
        TaskView taskView = (TaskView) viewHolder;
        taskView.chapter_name.setText(entity.getNo());
        taskView.progress_text.setText(context.getString(R.string.download_progress_text, String.valueOf(entity.getCurrentPicSize()),
                String.valueOf(entity.getTotalPicSize())));
        taskView.progress_bar.setMax(entity.getTotalPicSize());
        taskView.progress_bar.setProgress(entity.getCurrentPicSize());
        switch (entity.getStatus()) {
            case 3:
                taskView.status_button.setImageResource(R.drawable.ic_download_downloaded);
                break;
            case 2:
                taskView.status_button.setImageResource(android.R.drawable.ic_media_play);
                break;
            default:
                taskView.status_button.setImageResource(android.R.drawable.ic_media_pause);
                break;
        }
        taskView.status_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity.getStatus() != 3) {
                    onTaskClickListener.onStatusClick(entity);
                }
            }
        });
        taskView.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity.getStatus() == 3) {
                    onTaskClickListener.onChapterClick(entity);
                }
            }
        });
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
