// Stand-in for the youth banner library's click listener: gets the 0-based position of the tapped page.
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
