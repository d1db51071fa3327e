/*
 * Builds the vertical list of the category-setting screen from a mixed list of rows and picks a
 * layout by each row's runtime class: a loading placeholder, a reload placeholder with a retry
 * button, a novel-type row with a switch, or a titled genre grid. The list belongs to the
 * activity, which changes it and calls the notify methods; this adapter only reads it. Taps on the
 * switch, the genre cells and the retry button all go to the same GenreClickListener.
 */
package com.beltebex.six.view.category_set;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.six.R;
import com.beltebex.six.entity.common.EntityLoading;
import com.beltebex.six.entity.common.EntityReload;

import java.util.ArrayList;

class AdapterGenreList extends RecyclerView.Adapter {

    private ArrayList<Object> categoryDataList;
    private GenreClickListener genreClickListener;

    /**
     * Created on the first bind of a genre-grid row and reused for every later bind, so its list
     * is the one captured at that moment.
     */
    private AdapterGenreItem adapterGenre;
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private final int TYPE_LOADING = 0x00;
    private final int TYPE_NOVEL = 0x01;
    private final int TYPE_DATA = 0x02;
    private final int TYPE_RELOAD = 0x03;

    AdapterGenreList(ArrayList<Object> categoryDataList, GenreClickListener genreClickListener) {

        this.categoryDataList = categoryDataList;
        this.genreClickListener = genreClickListener;
    }

    @Override
    public int getItemViewType(int position) {

        // Checked in this order; any other row, including the genre wrapper, falls through to
        // TYPE_DATA.
        if (categoryDataList.get(position) instanceof EntityLoading) return TYPE_LOADING;
        if (categoryDataList.get(position) instanceof EntityReload) return TYPE_RELOAD;
        if (categoryDataList.get(position) instanceof EntityWrapperType) return TYPE_NOVEL;

        return TYPE_DATA;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == TYPE_LOADING) {

            // Loading and reload rows share one placeholder layout and differ only in how
            // onBindViewHolder fills it.
            return new LoadData(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));

        } else if (TYPE_RELOAD == viewType) {

            return new NoData(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));

        } else if (TYPE_NOVEL == viewType) {

            return new TypeNovel(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_category_set_novel_item, parent, false));
        }

        return new CategoryItemView(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_genre_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof LoadData) {

            ((LoadData) holder).no_data_image.setImageResource(R.drawable.ic_place_holder_no_message);
            ((LoadData) holder).text1.setText(R.string.place_holder_msg_1);
            ((LoadData) holder).text2.setText("");

            ((LoadData) holder).no_data_button.setVisibility(View.INVISIBLE);
        }

        if (holder instanceof NoData) {

            ((NoData) holder).text1.setText(R.string.no_network_place_holder_msg);
            ((NoData) holder).text2.setText(R.string.no_network_place_holder_msg_2);

            ((NoData) holder).no_data_image.setImageResource(R.drawable.ic_place_holder_no_network);

            ((NoData) holder).no_data_button.setVisibility(View.VISIBLE);
            ((NoData) holder).no_data_button.setText(R.string.no_network_place_holder_button);
            ((NoData) holder).no_data_button.setOnClickListener(v -> {

                // The retry button asks the listener to load the directory again; with a null
                // listener the tap does nothing.
                if (genreClickListener != null) genreClickListener.reloadGenre();
            });
        }

        // The class check on the row guards the cast; a TypeNovel holder bound to any other row is
        // left as it was.
        if (holder instanceof TypeNovel && categoryDataList.get(position) instanceof EntityWrapperType) {

            EntityWrapperType entityWrapperType = (EntityWrapperType) categoryDataList.get(position);

            ((TypeNovel) holder).category_title.setText(entityWrapperType.getTitle());

            // Only the first type entry is shown; an empty or missing list leaves the title,
            // switch and listener unset.
            if (entityWrapperType.getList() != null && entityWrapperType.getList().size() > 0) {

                EntityType entityType = entityWrapperType.getList().get(0);

                ((TypeNovel) holder).title.setText(entityType.getDesc());
                ((TypeNovel) holder).novel_switch.setChecked(entityType.isSelected());

                EventGenreClick event = new EventGenreClick();
                event.setType("type");
                // The activity always places the type row at index 0, so this key is "0", which
                // the activity then uses as the index of the single type entry.
                event.setKey(String.valueOf(position));
                event.setSelected(entityType.isSelected());

                ((TypeNovel) holder).novel_switch.setTag(event);
                ((TypeNovel) holder).novel_switch.setOnCheckedChangeListener((buttonView, isChecked) -> genreClickListener.onGenreClick((EventGenreClick) buttonView.getTag()));
            }
        }

        if (holder instanceof CategoryItemView && categoryDataList.get(position) instanceof EntityWrapperGenre) {

            ((CategoryItemView) holder).categoryTitle.setText(((EntityWrapperGenre) categoryDataList.get(position)).getTitle());

            // The inner adapter gets a copy of the list but the same EntityGenre objects, so
            // selection changes the activity makes on the wrapper's list show up after
            // notifyDataSetChanged.
            if (adapterGenre == null)
                adapterGenre = new AdapterGenreItem(new ArrayList<>(((EntityWrapperGenre) categoryDataList.get(position)).getList()), genreClickListener);

            ((CategoryItemView) holder).categoryItem.setAdapter(adapterGenre);
            // Forces the grid to rebind so cell backgrounds and click tags match the current
            // selections whenever the outer row is rebound.
            adapterGenre.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {

        return categoryDataList.size();
    }

    private class CategoryItemView extends RecyclerView.ViewHolder {

        private TextView categoryTitle;
        private RecyclerView categoryItem;

        private CategoryItemView(View view) {

            super(view);

            categoryTitle = itemView.findViewById(R.id.category_title);

            categoryItem = itemView.findViewById(R.id.border_recycler);
            // Genres are laid out three per row; nested scrolling is off so the grid moves with
            // the outer list instead of scrolling on its own.
            categoryItem.setLayoutManager(new GridLayoutManager(view.getContext(), 3, GridLayoutManager.VERTICAL, false));
            categoryItem.setNestedScrollingEnabled(false);
        }
    }

    private class TypeNovel extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView category_title;
        private Switch novel_switch;

        TypeNovel(View view) {

            super(view);

            category_title = itemView.findViewById(R.id.category_title);

            title = view.findViewById(R.id.title);
            novel_switch = view.findViewById(R.id.novel_switch);

        }
    }

    /**
     * Holder for the loading placeholder; NoData below holds the same views for the reload
     * placeholder.
     */
    private class LoadData extends RecyclerView.ViewHolder {

        private TextView text1, text2;
        private ImageView no_data_image;
        private Button no_data_button;

        private LoadData(View view) {

            super(view);

            text1 = view.findViewById(R.id.text1);
            text2 = view.findViewById(R.id.text2);
            no_data_image = view.findViewById(R.id.no_data_image);
            no_data_button = view.findViewById(R.id.no_data_button);
        }
    }

    private class NoData extends RecyclerView.ViewHolder {

        private TextView text1, text2;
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
}
