/*
 * Shows a swipeable full-screen gallery of images passed in the launching intent, starting at a
 * chosen image and keeping a position label in step with the pager. onCreate reads the serialized
 * entity, copies its file list into this activity's list and calls init. init gives that same list
 * to the pager adapter and registers this activity as the page listener.
 */
package com.beltebex.six.view.image;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.beltebex.six.R;
import com.beltebex.six.base.BaseActivity;
import com.beltebex.six.entity.common.FileInfo;
import com.beltebex.six.entity.common.ImageClickEntity;
import com.beltebex.six.widget.CustomViewPager;

import java.util.ArrayList;

/**
 * 图片详情的Activity
 */

public class ImageDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private ArrayList<FileInfo> fileInfoArrayList = new ArrayList<>();
    private int initIndex;
    private TextView index;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail);
        // Without the "imageInfo" extra, init is never called, so the pager gets no adapter and
        // index stays null.
        ImageClickEntity entity = (ImageClickEntity) getIntent().getSerializableExtra("imageInfo");
        if (entity != null) {
            fileInfoArrayList.addAll(entity.getFileInfoArrayList());
            initIndex = entity.getIndex();
            init();
        }
    }

    private void init(){
        CustomViewPager viewPager=findViewById(R.id.image_view_pager);
        index = findViewById(R.id.index);
        viewPager.setAdapter(new ImageViewPagerAdapter(getSupportFragmentManager(), fileInfoArrayList));
        viewPager.addOnPageChangeListener(this);
        // An index of -1 leaves the pager on its first page. The label uses one-based numbers:
        // initIndex 2 with five files passes 3 and 5 to R.string.image_index.
        if (-1 != initIndex){
            viewPager.setCurrentItem(initIndex);
        }
        index.setText(getString(R.string.image_index, initIndex + 1, fileInfoArrayList.size()));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        index.setText(getString(R.string.image_index, position + 1, fileInfoArrayList.size()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
