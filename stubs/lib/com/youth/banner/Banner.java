// Stand-in for the youth banner library's Banner: a self-turning ViewPager of images shown through the app's ImageLoader.
package com.youth.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, this stub draws no indicator or titles and does not loop: after the last
 * page it scrolls back across all pages to the first.
 */
public class Banner extends FrameLayout {

    private final ViewPager pager;
    private final List<Object> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private int delayTime = 2000;

    // Turns to the next page, back to the first after the last.
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size());
                postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner setImages(List<?> list) {
        images.clear();
        images.addAll(list);
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /** Shows the images from the first page on and starts turning. */
    public Banner start() {
        removeCallbacks(turn);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (imageLoader != null) {
                    imageLoader.displayImage(getContext(), images.get(position), imageView);
                }
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.OnBannerClick(position);
                        }
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        postDelayed(turn, delayTime);
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(turn);
        if (pager.getAdapter() != null) {
            postDelayed(turn, delayTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
