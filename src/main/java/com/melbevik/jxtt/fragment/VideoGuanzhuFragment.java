package com.melbevik.jxtt.fragment;

/**
 * 关注: videos of the accounts the user follows (index/videoList with tag_id 1), otherwise the
 * same page as VideoTuijianFragment.
 */
public class VideoGuanzhuFragment extends VideoTuijianFragment {

    public VideoGuanzhuFragment() {
        tag_id = "1";
    }
}
