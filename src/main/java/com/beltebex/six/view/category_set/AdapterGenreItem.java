/*
 * Renders each genre as a tappable cell inside the genre grid and draws an orange stroke behind
 * the selected ones. At bind time each cell's root view is tagged with an EventGenreClick that
 * holds type "genre", the cell's index as key and its current selection. A tap hands that tag to
 * the GenreClickListener, which toggles the shared genre objects and triggers a rebind.
 */
package com.beltebex.six.view.category_set;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;

import java.util.ArrayList;

class AdapterGenreItem extends RecyclerView.Adapter {

    /**
     * Entries that are not EntityGenre still count toward the item count, but they get no text,
     * tag or background.
     */
    private ArrayList<Object> genreItemList;
    private GenreClickListener genreClickListener;

    AdapterGenreItem(ArrayList<Object> genreItemList, GenreClickListener genreClickListener) {
        this.genreItemList = genreItemList;
        this.genreClickListener = genreClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new GenreItem(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_genre_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof GenreItem) {

            if (genreItemList.get(position) instanceof EntityGenre) {

                ((GenreItem) holder).genre.setText(((EntityGenre) genreItemList.get(position)).getName());

                EventGenreClick event = new EventGenreClick();

                event.setType("genre");
                // The key is this cell's index in the inner list, which the activity uses to index
                // the same genre list held by the wrapper; e.g. the third cell sends "2".
                event.setKey(String.valueOf(position));
                event.setSelected(((EntityGenre) genreItemList.get(position)).isSelected());

                ((GenreItem) holder).item_root.setTag(event);

                if (((EntityGenre) genreItemList.get(position)).isSelected()) {

                    ((GenreItem) holder).genre.setBackgroundResource(R.drawable.btn_bg_orange_stroke);

                } else {

                    ((GenreItem) holder).genre.setBackground(null);
                }
            }

            ((GenreItem) holder).item_root.setOnClickListener(v -> genreClickListener.onGenreClick((EventGenreClick) v.getTag()));
        }
    }

    @Override
    public int getItemCount() {

        return genreItemList.size();
    }

    private class GenreItem extends RecyclerView.ViewHolder {

        private TextView genre;
        private RelativeLayout item_root;

        private GenreItem(View view) {

            super(view);

            item_root = view.findViewById(R.id.item_root);
            genre = view.findViewById(R.id.genre);
        }
    }
}
