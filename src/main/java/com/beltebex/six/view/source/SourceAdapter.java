/*
 * Shows the flat list built by SourceActivity, in which title rows and site rows are mixed in one
 * ArrayList. The row type is chosen by the element's class. Each site row carries its language,
 * name and position as view tags, and a tap posts those tags as an EventBusSourceClickEntity. The
 * list is shared with the activity, which changes the selection flags in place and then calls
 * notifyDataSetChanged.
 */
package com.beltebex.six.view.source;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.entity.source.EventBusSourceClickEntity;
import com.beltebex.six.entity.source.SourceContentEntity;
import com.beltebex.six.entity.source.SourceTitleEntity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SourceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private ArrayList<Object> objectArrayList;
    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder; only the fact
     * that they differ matters.
     */
    private int TYPE_TITLE = 0;
    private int TYPE_CONTENT = 1;

    SourceAdapter(Context context, ArrayList<Object> objectArrayList){
        this.context = context;
        this.objectArrayList = objectArrayList;
    }

    @Override
    public int getItemViewType(int position) {
        // Only SourceTitleEntity is a title. Every other element, whatever its class, gets the
        // content layout.
        if(objectArrayList.get(position) instanceof SourceTitleEntity){
            return TYPE_TITLE;
        }else{
            return TYPE_CONTENT;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(TYPE_TITLE == viewType){
            return new TitleView(LayoutInflater.from(context).inflate(R.layout.source_title_item, parent, false));
        }else{
            return new ContentView(LayoutInflater.from(context).inflate(R.layout.source_content_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof TitleView){
            // Binding is skipped when the holder type and the element type disagree.
            if(objectArrayList.get(position) instanceof SourceTitleEntity){
                ((TitleView)holder).title.setText(((SourceTitleEntity)objectArrayList.get(position)).getTitle());
            }
        }else if(holder instanceof ContentView){
            // Tags are keyed by string resource ids, which are unique within the app, so the three
            // values don't overwrite each other. The listener reads them from the clicked view at
            // tap time, so a recycled holder reports the values from its latest bind.
            if(objectArrayList.get(position) instanceof SourceContentEntity){
                ((ContentView)holder).content.setText(((SourceContentEntity)objectArrayList.get(position)).getContent());
                ((ContentView)holder).content_root.setTag(R.string.source_tag_language, ((SourceContentEntity)objectArrayList.get(position)).getLanguage());
                ((ContentView)holder).content_root.setTag(R.string.source_tag_source, ((SourceContentEntity)objectArrayList.get(position)).getContent());
                ((ContentView)holder).content_root.setTag(R.string.source_tag_position, position);

                ((ContentView)holder).content_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is the adapter position at bind time, which matches the
                        // index SourceActivity uses into its list.
                        EventBus.getDefault().post(new EventBusSourceClickEntity((String)view.getTag(R.string.source_tag_language),
                                (String)view.getTag(R.string.source_tag_source),
                                (Integer)view.getTag(R.string.source_tag_position)));
                    }
                });
                // The icon reflects the selection flag. Selection changes appear only after the
                // activity's notifyDataSetChanged rebinds the rows.
                if(((SourceContentEntity) objectArrayList.get(position)).isSelected()){
                    ((ContentView)holder).is_selected.setImageResource(R.drawable.ic_download_selected);
                }else{
                    ((ContentView)holder).is_selected.setImageResource(R.drawable.ic_download_unselected);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return objectArrayList.size();
    }

    /**
     * Holder for site rows; onBindViewHolder reads its fields directly.
     */
    class ContentView extends RecyclerView.ViewHolder{
        private TextView content;
        private ImageView is_selected;
        private RelativeLayout content_root;
        private ContentView(View itemView) {
            super(itemView);
            content_root = itemView.findViewById(R.id.content_root);
            content = itemView.findViewById(R.id.content);
            is_selected = itemView.findViewById(R.id.is_selected);
        }
    }

    /**
     * Holder for title rows, holding only the text view that onBindViewHolder fills.
     */
    private class TitleView extends RecyclerView.ViewHolder{
        private TextView title;
        private TitleView(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }
    }
}
