package com.beltebex.six.view.content;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.beltebex.six.entity.content.PicShowEntity;
import com.beltebex.six.view.content.zoomable.FragmentImage;

import java.util.ArrayList;

/**
 * One page image per path for the reader's horizontal modes. Chapter changes are the activity's
 * own buttons, so the pages show none.
 */
public class ContentViewPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The activity's list, held by reference: clearing it and notifying empties the pager.
     */
    private ArrayList<String> paths;

    ContentViewPagerAdapter(FragmentManager fm, ArrayList<String> paths) {
        super(fm);
        this.paths = paths;
    }

    void updateData(ArrayList<String> paths) {
        this.paths = paths;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        PicShowEntity picShowEntity = new PicShowEntity();
        picShowEntity.setOrder(position);
        picShowEntity.setCount(paths.size());
        picShowEntity.setPic_path(paths.get(position));
        return FragmentImage.Companion.create(picShowEntity, false, false);
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    /**
     * Pages are rebuilt for every new chapter instead of being kept by position.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
