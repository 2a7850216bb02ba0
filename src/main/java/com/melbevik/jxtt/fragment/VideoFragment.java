/*
 * Hosts a three-page NoPreloadViewPager kept in step with a RadioGroup tab bar, and a panel of
 * buttons in tanchu_ll that open creation screens. onCreateView fires two POST requests whose
 * callbacks fill the int fields cunchu and renzhengxinxi, then wires the views. onCheckedChanged
 * moves the pager to the tapped tab, and onPageSelected checks the tab of the page that was swiped
 * to. onClick reads the stored user_id and, for most panel buttons, decides from user_id,
 * renzhengxinxi and cunchu which activity to start and with which extra.
 */
package com.melbevik.jxtt.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.activity.ChuangjianzuopinActivity;
import com.melbevik.jxtt.activity.FatuwenActivity;
import com.melbevik.jxtt.activity.PaisheshipinActivity;
import com.melbevik.jxtt.activity.PanduanActivity;
import com.melbevik.jxtt.activity.TishidengluActivity;
import com.melbevik.jxtt.activity.VideoSearchActivity;
import com.melbevik.jxtt.adapter.ViewPagerAdapter;
import com.melbevik.jxtt.bean.CunchuBean;
import com.melbevik.jxtt.bean.RenzhengchaxunBean;
import com.melbevik.jxtt.utils.Contact;
import com.melbevik.jxtt.utils.JsonUtil;
import com.melbevik.jxtt.view.NoPreloadViewPager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class VideoFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, NoPreloadViewPager.OnPageChangeListener {
    private static final String TAG = VideoFragment.class.getSimpleName();
    private View view;
    private RadioGroup controller;
    private NoPreloadViewPager vp;
    private LinearLayout tanchu_ll;
    /**
     * Set only from the authenticationStatus response; stays 0 until that arrives, and onClick
     * treats anything but 1 as not passed.
     */
    private int renzhengxinxi;
    /**
     * Set only from the userStore response; stays 0 until then, and onClick needs it above 0 to
     * open ChuangjianzuopinActivity.
     */
    private int cunchu;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_video, container, false);
        // The requests start before initView, but their callbacks only write int fields and touch
        // no view, so this order does not matter to them.
        getCunchuDatas();
        getRenzhengDatas();
        getDaohangDatas();
        initView(view);

        return view;
    }

    /**
     * Posts to the navigation bar endpoint with no body parameters; none of the callbacks acts on
     * the reply.
     */
    private void getDaohangDatas() {
        String url = Contact.addressurl + "index/getVedioNavigationBar";
        RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void getCunchuDatas() {
        // An absent user_id reads as the empty string, which the server then receives as the
        // user_id value.
        String user_id = getContext().getSharedPreferences("user", Context.MODE_PRIVATE).getString("user_id", "");
        String url = Contact.addressurl + "my/userStore";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("user_id", user_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, result);
                CunchuBean cunchuBean = JsonUtil.json2Bean(result, CunchuBean.class);
                // Keeps only the type field of the reply's data; onClick compares it against 0.
                cunchu = cunchuBean.getData().getType();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void getRenzhengDatas() {
        String user_id = getContext().getSharedPreferences("user", Context.MODE_PRIVATE).getString("user_id", "");
        String url = Contact.addressurl + "user/authenticationStatus";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("user_id", user_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "============getRenzhengDatas()==========" + result);
                RenzhengchaxunBean renzhengchaxunBean = JsonUtil.json2Bean(result, RenzhengchaxunBean.class);
                // Keeps only company_state; a value of 1 is what lets onClick go on to the cunchu
                // check.
                renzhengxinxi = renzhengchaxunBean.getData().getCompany_state();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void initView(View view) {
        vp = (NoPreloadViewPager) view.findViewById(R.id.video_fragment_vp);
        // Asks for no offscreen pages, so neighbouring tabs are not built ahead of time.
        vp.setOffscreenPageLimit(0);
        vp.setOnPageChangeListener(this);
        // Adapter pages come from getData, whose order must match the RadioGroup children index
        // for index.
        vp.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), getData()));
        view.findViewById(R.id.video_fragment_fabu_ll).setOnClickListener(this);

        tanchu_ll = (LinearLayout) view.findViewById(R.id.video_fragment_tanchu_ll);
        tanchu_ll.setOnClickListener(this);

        view.findViewById(R.id.video_fragment_fatuwen_ll).setOnClickListener(this);
        view.findViewById(R.id.video_fragment_fashipin_ll).setOnClickListener(this);
        view.findViewById(R.id.video_fragment_xuanchuanhuace_ll).setOnClickListener(this);
        view.findViewById(R.id.video_fragment_shuomingshu_ll).setOnClickListener(this);
        view.findViewById(R.id.video_fragment_shouce_ll).setOnClickListener(this);
        view.findViewById(R.id.video_fragment_zhuangpei_ll).setOnClickListener(this);
        view.findViewById(R.id.video_fragment_search_ll).setOnClickListener(this);

        controller = (RadioGroup) view.findViewById(R.id.video_fragment_rgChannel);
        controller.setOnCheckedChangeListener(this);
        // Clears every tab's selected flag so only the first tab shows as selected when the view
        // starts.
        for (int i = 0; i < controller.getChildCount(); i++) {
            controller.getChildAt(i).setSelected(false);
        }
        controller.getChildAt(0).setSelected(true);
        vp.setCurrentItem(0);
    }

    /**
     * Builds a new list of three fresh fragments on each call; index 0, 1 and 2 are the pages the
     * tabs and onPageSelected address.
     */
    public List<Fragment> getData() {
        List<Fragment> data = new ArrayList<>();
        data.add(new VideoGuanzhuFragment());
        data.add(new VideoTuijianFragment());
        data.add(new VideoFujinFragment());

        return data;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Clears all selected flags first, so exactly one tab is marked afterwards for the three
        // known ids; any other id leaves none marked.
        for (int i = 0; i < controller.getChildCount(); i++) {
            controller.getChildAt(i).setSelected(false);
        }
        switch (checkedId) {
            // Each tab id maps to the child index and page index it stands for, e.g.
            // controller_three selects child 2 and shows page 2, the third fragment from getData.
            case R.id.video_fragment_controller_one:
                controller.getChildAt(0).setSelected(true);
                vp.setCurrentItem(0);
                break;
            case R.id.video_fragment_controller_three:
                controller.getChildAt(2).setSelected(true);
                vp.setCurrentItem(2);
                break;
            case R.id.video_fragment_controller_two:
                controller.getChildAt(1).setSelected(true);
                vp.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Read on every click so a login or logout made in another screen is seen at once.
        String user_id = getContext().getSharedPreferences("user", Context.MODE_PRIVATE).getString("user_id", "");
        switch (v.getId()) {
            case R.id.video_fragment_fabu_ll:
                // The publish button toggles the panel; tapping the panel itself hides it again.
                if (tanchu_ll.getVisibility() == View.VISIBLE) {
                    tanchu_ll.setVisibility(View.GONE);
                } else {
                    tanchu_ll.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.video_fragment_tanchu_ll:
                tanchu_ll.setVisibility(View.GONE);
                break;
            case R.id.video_fragment_shuomingshu_ll:
                // Reached only with a non-empty user_id; the order of checks is login, then
                // renzhengxinxi == 1, then cunchu > 0.
                if (!user_id.equals("") && user_id != null) {
                    if (renzhengxinxi == 1) {
                        // With renzhengxinxi 1 and cunchu 3 this opens ChuangjianzuopinActivity
                        // with manual_type 2; with cunchu 0 it opens PanduanActivity with type 2
                        // and the panel stays visible.
                        if (cunchu > 0) {
                            Intent intent = new Intent(getContext(), ChuangjianzuopinActivity.class);
                            intent.putExtra("manual_type", 2);
                            startActivity(intent);
                            tanchu_ll.setVisibility(View.GONE);
                        } else {
                            Intent intent = new Intent(getContext(), PanduanActivity.class);
                            intent.putExtra("type", 2);
                            startActivity(intent);
                        }
                    } else {
                        // PanduanActivity gets type 1 when renzhengxinxi is not 1, including
                        // before the status reply has arrived.
                        Intent intent = new Intent(getContext(), PanduanActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                } else {
                    // Without a user_id this button only shows a short toast, unlike fatuwen,
                    // shouce and xuanchuanhuace, which open TishidengluActivity.
                    Toast.makeText(getContext(), "您还未登录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.video_fragment_fashipin_ll:
                // Video capture needs only a non-empty user_id, not renzhengxinxi or cunchu.
                if (!user_id.equals("") && user_id != null) {
                    Intent intent = new Intent(getContext(), PaisheshipinActivity.class);
                    startActivity(intent);
                    tanchu_ll.setVisibility(View.GONE);
                } else {
                    Toast.makeText(getContext(), "您还未登录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.video_fragment_fatuwen_ll:
                if (!user_id.equals("") && user_id != null) {
                    Intent intent = new Intent(getContext(), FatuwenActivity.class);
                    startActivity(intent);
                    tanchu_ll.setVisibility(View.GONE);
                } else {
                    // A missing user_id sends the user to TishidengluActivity instead of showing a
                    // toast.
                    Intent intent = new Intent(getContext(), TishidengluActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.video_fragment_shouce_ll:
                if (!user_id.equals("") && user_id != null) {
                    if (renzhengxinxi == 1) {
                        if (cunchu > 0) {
                            Intent intent = new Intent(getContext(), ChuangjianzuopinActivity.class);
                            // Same gate as the shuomingshu button, differing only in manual_type
                            // 3.
                            intent.putExtra("manual_type", 3);
                            startActivity(intent);
                            tanchu_ll.setVisibility(View.GONE);
                        } else {
                            Intent intent = new Intent(getContext(), PanduanActivity.class);
                            intent.putExtra("type", 2);
                            startActivity(intent);
                        }


                    } else {
                        Intent intent = new Intent(getContext(), PanduanActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(getContext(), TishidengluActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.video_fragment_xuanchuanhuace_ll:
                if (!user_id.equals("") && user_id != null) {
                    if (renzhengxinxi == 1) {
                        if (cunchu > 0) {
                            Intent intent = new Intent(getContext(), ChuangjianzuopinActivity.class);
                            // Same gate again with manual_type 1.
                            intent.putExtra("manual_type", 1);
                            startActivity(intent);
                            tanchu_ll.setVisibility(View.GONE);
                        } else {
                            Intent intent = new Intent(getContext(), PanduanActivity.class);
                            intent.putExtra("type", 2);
                            startActivity(intent);
                        }


                    } else {
                        Intent intent = new Intent(getContext(), PanduanActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(getContext(), TishidengluActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.video_fragment_zhuangpei_ll:
                if (!user_id.equals("") && user_id != null) {
                    if (renzhengxinxi == 1) {
                        if (cunchu > 0) {
                            Intent intent = new Intent(getContext(), ChuangjianzuopinActivity.class);
                            // Same gate with manual_type 4; a missing user_id gives a toast here.
                            intent.putExtra("manual_type", 4);
                            startActivity(intent);
                            tanchu_ll.setVisibility(View.GONE);
                        } else {
                            Intent intent = new Intent(getContext(), PanduanActivity.class);
                            intent.putExtra("type", 2);
                            startActivity(intent);
                        }


                    } else {
                        Intent intent = new Intent(getContext(), PanduanActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(getContext(), "您还未登录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.video_fragment_search_ll:
                // Search opens with no login check.
                Intent intent = new Intent(getContext(), VideoSearchActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Runs when a swipe changes the page; it marks and checks the tab at the same index, so the
     * RadioGroup needs a child for every page position.
     */
    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < controller.getChildCount(); i++) {
            controller.getChildAt(i).setSelected(false);
        }
        controller.getChildAt(position).setSelected(true);
        // Checking the tab also triggers onCheckedChanged, which sets the pager to the page it is
        // already on.
        controller.check(controller.getChildAt(position).getId());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
