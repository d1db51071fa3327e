/*
 * Shows the scaled feedback images from a list owned by the activity, followed by an add tile
 * while fewer than three images are present. Taps never change the list here. They post EventBus
 * events, and the activity updates its lists and calls notifyDataSetChanged.
 */
package com.beltebex.six.view.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.entity.feedback.EventBusAddPic;
import com.beltebex.six.entity.feedback.EventBusDeletePic;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class FeedbackPicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * View-type ids; onCreateViewHolder inflates the add tile only for TYPE_PIC_ADD.
     */
    private int TYPE_PIC = 0;
    private int TYPE_PIC_ADD = 1;
    private ArrayList<File> picFiles;

    FeedbackPicAdapter(Context context, ArrayList<File> picFiles) {
        this.context = context;
        this.picFiles = picFiles;
    }

    @Override
    public int getItemViewType(int position) {
        // At three images the add tile is gone, so every position is a picture.
        if (picFiles.size() == 3) {
            return TYPE_PIC;
        } else {
            // The add tile is always last, e.g. with 2 images the count is 3 and position 2 is the
            // tile; with none, position 0 is the only item and is the tile.
            if (position + 1 == getItemCount()) {
                return TYPE_PIC_ADD;
            } else {
                return TYPE_PIC;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_PIC_ADD) {
            return new AddPicView(LayoutInflater.from(context).inflate(R.layout.feedback_add_pic, parent, false));
        }
        return new PicView(LayoutInflater.from(context).inflate(R.layout.feedback_pic, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof PicView) {
            PicView picView = (PicView) viewHolder;
            picView.feed_pic.setImageURI("file://"+picFiles.get(position).getAbsolutePath());
            // The tag carries the File instead of the position, so the delete event names the file
            // itself and the activity removes it by equality.
            picView.delete_pic.setTag(picFiles.get(position));
            picView.delete_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new EventBusDeletePic((File) v.getTag()));
                }
            });
        } else if (viewHolder instanceof AddPicView) {
            AddPicView addPicView = (AddPicView) viewHolder;
            addPicView.add_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new EventBusAddPic());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Three is the cap, matching the selector's maximum; below it one extra slot is added for
        // the tile.
        if (picFiles.size() == 3) {
            return picFiles.size();
        } else {
            return picFiles.size() + 1;
        }
    }

    class PicView extends RecyclerView.ViewHolder {
        private SimpleDraweeView feed_pic;
        private ImageView delete_pic;

        PicView(View view) {
            super(view);
            feed_pic = view.findViewById(R.id.feed_pic);
            delete_pic = view.findViewById(R.id.delete_pic);
        }
    }

    class AddPicView extends RecyclerView.ViewHolder {
        private ImageView add_pic;

        AddPicView(View view) {
            super(view);
            add_pic = view.findViewById(R.id.add_pic);
        }
    }
}
