/*
 * Displays one zoomable image: the "image" argument is read when the view is created, and Glide
 * loads it into a ZoomImageView.
 */
package com.melbevik.jxtt.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.view.ZoomImageView;

/**
 * 功能:图片浏览
 */

public class TupianLiuLanFragment extends Fragment
{

    private View view;
    private ZoomImageView iv;
    private String image;
    private static final String TAG = TupianLiuLanFragment.class.getSimpleName();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_tupianliulan, container, false);
        Bundle bundle = getArguments();

        // Without an arguments bundle, image stays null and is still passed to Glide.
        if (bundle != null)
        {
            image = bundle.getString("image");
        }
        initView(view);
        return view;
    }

    private void initView(View view)
    {
        iv = (ZoomImageView) view.findViewById(R.id.fragment_tupianliulan_iv);
        // The image is loaded once per view creation, so arguments must be set before the
        // fragment's view is built.
        Glide.with(getContext()).load(image).into(iv);
    }
}
