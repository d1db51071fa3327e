package com.beltebex.six.view.image;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.beltebex.six.R;
import com.beltebex.six.base.BaseFragment;
import com.beltebex.six.entity.common.FileInfo;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.generic.GenericDraweeHierarchy;

import me.relex.photodraweeview.OnPhotoTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

/**
 * 图片详情的Fragment
 */

public class ImageDetailFragment extends BaseFragment implements OnPhotoTapListener, View.OnLongClickListener {
    private FileInfo imageEntity;
    private PhotoDraweeView image;


    /**
     * The file is kept in a field, and its URL also in the arguments Bundle so that a fragment
     * recreated by the framework can still load it.
     */
    public static ImageDetailFragment newInstance(FileInfo fileInfo){
        ImageDetailFragment fragment=new ImageDetailFragment();
        fragment.imageEntity = fileInfo;
        if (fileInfo != null){
            Bundle args = new Bundle();
            args.putString("url", fileInfo.getUrl());
            fragment.setArguments(args);
        }
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_image_detail, container, false);
        image =view.findViewById(R.id.adImage);
        GenericDraweeHierarchy hierarchy = image.getHierarchy();
        // Shows a progress bar while the image loads. The hierarchy is then set back on the view.
        hierarchy.setProgressBarImage(new ProgressBarDrawable());
        image.setHierarchy(hierarchy);
        image.setOnPhotoTapListener(this);
        image.setOnLongClickListener(this);
        return view;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // image is assigned in onCreateView, so the URL is loaded here, after the view exists.
        // With no file and no saved URL, the photo view stays blank.
        if (imageEntity!=null){
            image.setPhotoUri(Uri.parse(imageEntity.getUrl()));
        } else if (getArguments() != null && getArguments().getString("url") != null){
            image.setPhotoUri(Uri.parse(getArguments().getString("url")));
        }
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // A single tap anywhere on the photo closes the whole screen. getActivity() is null once
        // the fragment is detached.
        if (getActivity() != null){
            getActivity().finish();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
