/*
 * Supplies one ImageDetailFragment per file to the image pager.
 */
package com.beltebex.six.view.image;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.beltebex.six.entity.common.FileInfo;

import java.util.ArrayList;

/**
 * 图片详情的适配器
 */

public class ImageViewPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<FileInfo> fileInfoArrayList=new ArrayList<>();

    ImageViewPagerAdapter(FragmentManager fm, ArrayList<FileInfo> fileInfoArrayList) {
        super(fm);
        // Keeps the caller's list object itself, so getCount and getItem follow the activity's
        // list; getItem builds a new fragment for each position the pager asks for.
        this.fileInfoArrayList=fileInfoArrayList;
    }

    @Override
    public Fragment getItem(int position) {
        return  ImageDetailFragment.newInstance(fileInfoArrayList.get(position));
    }

    @Override
    public int getCount() {
        return fileInfoArrayList.size();
    }
}
