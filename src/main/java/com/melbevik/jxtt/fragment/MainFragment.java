package com.melbevik.jxtt.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.activity.ChuangjianzuopinActivity;
import com.melbevik.jxtt.activity.FatuwenActivity;
import com.melbevik.jxtt.activity.MainSearchActivity;
import com.melbevik.jxtt.activity.MainTiaojianActivity;
import com.melbevik.jxtt.activity.PaisheshipinActivity;
import com.melbevik.jxtt.activity.PanduanActivity;
import com.melbevik.jxtt.activity.TishidengluActivity;
import com.melbevik.jxtt.adapter.ViewPagerAdapter;
import com.melbevik.jxtt.bean.CunchuBean;
import com.melbevik.jxtt.bean.RenzhengchaxunBean;
import com.melbevik.jxtt.dao.TitleDao;
import com.melbevik.jxtt.model.TitleModel;
import com.melbevik.jxtt.utils.Contact;
import com.melbevik.jxtt.utils.JsonUtil;
import com.melbevik.jxtt.view.NoPreloadViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MainFragment extends Fragment implements View.OnClickListener, NoPreloadViewPager.OnPageChangeListener {
    private static final String TAG = MainFragment.class.getSimpleName();
    private View view;
    private RadioGroup rgChannel = null;
    private HorizontalScrollView hvChannel;
    private NoPreloadViewPager viewPager;
    private List<TitleModel> titleDatas;
    private LinearLayout tanchu_ll;
    private static int REQUEST_CODE = 1;
    private List<Integer> page;
    private TextView top_guanzhu_tv;
    private TextView top_redian_tv;
    private int renzhengxinxi;
    private int cunchu;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_main, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initClickListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        //红点处理
        SharedPreferences sp = getContext().getSharedPreferences("user", getContext().MODE_PRIVATE);
        String user_id = sp.getString("user_id", "");
        if (user_id.equals("") || user_id == null) {
            top_guanzhu_tv.setVisibility(View.GONE);
            top_redian_tv.setVisibility(View.GONE);
        } else {
            getWeiduDatas(user_id);
            // The publish gates' states are those of the user logged in now.
            getCunchuDatas();
            getRenzhengDatas();
        }

    }

    private void getWeiduDatas(String user_id) {
        String url = Contact.addressurl + "notify/pushNums";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("user_id", user_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject json = null;
                try {
                    json = new JSONObject(s);
                    JSONObject data = json.getJSONObject("data");
                    int follow_noread_nums = data.getInt("follow_noread_nums");
                    int hot_noread_nums = data.getInt("hot_noread_nums");
                    if (follow_noread_nums <= 0) {
                        top_guanzhu_tv.setVisibility(View.GONE);
                    } else {
                        top_guanzhu_tv.setVisibility(View.VISIBLE);
                        top_guanzhu_tv.setText(follow_noread_nums + "");
                    }
                    if (hot_noread_nums <= 0) {
                        top_redian_tv.setVisibility(View.GONE);
                    } else {
                        top_redian_tv.setVisibility(View.VISIBLE);
                        top_redian_tv.setText(hot_noread_nums + "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void getRenzhengDatas() {
        SharedPreferences sp = getContext().getSharedPreferences("user", getContext().MODE_PRIVATE);
        final String user_id = sp.getString("user_id", "");
        String url = Contact.addressurl + "user/authenticationStatus";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("user_id", user_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                RenzhengchaxunBean bean = JsonUtil.json2Bean(s, RenzhengchaxunBean.class);
                renzhengxinxi = bean.getData().getCompany_state();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void initView() {
        top_guanzhu_tv = (TextView) view.findViewById(R.id.main_fragment_top_guanzhu_tv);
        top_redian_tv = (TextView) view.findViewById(R.id.main_fragment_top_redian_tv);
        view.findViewById(R.id.main_fragment_search_ll).setOnClickListener(this);
        tanchu_ll = (LinearLayout) view.findViewById(R.id.main_fragment_tanchu_ll);
        tanchu_ll.setOnClickListener(this);
        rgChannel = (RadioGroup) view.findViewById(R.id.main_fragment_top_rg);
        viewPager = (NoPreloadViewPager) view.findViewById(R.id.main_fragment_vp);
        viewPager.setOffscreenPageLimit(0);
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), getData()));
        hvChannel = (HorizontalScrollView) view.findViewById(R.id.main_fragment_top_hsv);
        rgChannel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //清除所有选择
                for (int i = 0; i < rgChannel.getChildCount(); i++) {
                    rgChannel.getChildAt(i).setSelected(false);
                }
                rgChannel.getChildAt(checkedId).setSelected(true);
                viewPager.setCurrentItem(checkedId);
            }
        });
        initTab();

        //清除所有选择
        for (int i = 0; i < rgChannel.getChildCount(); i++) {
            rgChannel.getChildAt(i).setSelected(false);
        }
        SharedPreferences sp = getContext().getSharedPreferences("user", getContext().MODE_PRIVATE);
        String user_id = sp.getString("user_id", "");

        int first = Math.min(1, rgChannel.getChildCount() - 1);
        if (first >= 0) {
            rgChannel.getChildAt(first).setSelected(true);
            viewPager.setCurrentItem(first);
        }

    }

    public List<Fragment> getData() {
        titleDatas = TitleDao.query();
        List<Fragment> data = new ArrayList<Fragment>();
        for (int i = 0; i < titleDatas.size(); i++) {
            switch (titleDatas.get(i).getType()) {
                case 1:
                    GuanzhuFragment frag1 = new GuanzhuFragment();
                    data.add(frag1);
                    break;
                case 2:
                    RedianFragment frag2 = new RedianFragment();
                    data.add(frag2);
                    break;
                case 3:
                    ZixunFragment frag3 = new ZixunFragment();
                    data.add(frag3);
                    break;
                case 4:
                    ShouceFragment frag4 = new ShouceFragment();
                    data.add(frag4);
                    break;
                case 5:
                    ZhanhuiFragment frag5 = new ZhanhuiFragment();
                    data.add(frag5);
                    break;
                case 6:
                    ZhanghuidajianFragment frag6 = new ZhanghuidajianFragment();
                    data.add(frag6);
                    break;
                case 7:
                    WuliuFragment frag7 = new WuliuFragment();
                    data.add(frag7);
                    break;
                case 8:
                    WodeFragment frag8 = new WodeFragment();
                    data.add(frag8);
                    break;
                case 9:
                    RemenfenleiFragment frag9 = new RemenfenleiFragment();
                    data.add(frag9);
                    break;
                case 10:
                    QitaFragment frag10 = new QitaFragment();
                    data.add(frag10);
                    break;
                case 11:
                    XiehuiFragment frag11 = new XiehuiFragment();
                    data.add(frag11);
                    break;
            }
        }
        return data;
    }

    private void initTab() {
        titleDatas = TitleDao.query();
        rgChannel.removeAllViews();
        for (int i = 0; i < titleDatas.size(); i++) {
            RadioButton rb = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.tab_rb, null);
            rb.setId(i);
            rb.setText(titleDatas.get(i).getName());
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rgChannel.addView(rb, params);
        }
    }

    private void initClickListener() {
        view.findViewById(R.id.main_fragment_fabu_ll).setOnClickListener(this);
        view.findViewById(R.id.main_fragment_top_shaixuan_ll).setOnClickListener(this);
        view.findViewById(R.id.main_fragment_fatuwen_ll).setOnClickListener(this);
        view.findViewById(R.id.main_fragment_fashipin_ll).setOnClickListener(this);
        view.findViewById(R.id.main_fragment_xuanchuanhuace_ll).setOnClickListener(this);
        view.findViewById(R.id.main_fragment_shuomingshu_ll).setOnClickListener(this);
        view.findViewById(R.id.main_fragment_shouce_ll).setOnClickListener(this);
        view.findViewById(R.id.main_fragment_zhuangpei_ll).setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            initTab();
            viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), getData()));

            //清除所有选择
            for (int i = 0; i < rgChannel.getChildCount(); i++) {
                rgChannel.getChildAt(i).setSelected(false);
            }
            int first = Math.min(1, rgChannel.getChildCount() - 1);
            if (first >= 0) {
                rgChannel.getChildAt(first).setSelected(true);
                viewPager.setCurrentItem(first);
            }
        }
    }

    @Override
    public void onClick(View v) {
        SharedPreferences sp = getContext().getSharedPreferences("user", getContext().MODE_PRIVATE);
        String user_id = sp.getString("user_id", "");
        switch (v.getId()) {
            case R.id.main_fragment_search_ll: {//搜索
                Intent intent = new Intent(getContext(), MainSearchActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.main_fragment_top_shaixuan_ll://筛选
                if (user_id.equals("") || user_id == null) {
                    Intent intent5 = new Intent(getContext(), TishidengluActivity.class);
                    startActivity(intent5);
                } else {
                    Intent intent4 = new Intent(getContext(), MainTiaojianActivity.class);
                    startActivityForResult(intent4, REQUEST_CODE);
                }
                break;
            case R.id.main_fragment_tanchu_ll://发布弹出
                tanchu_ll.setVisibility(View.GONE);
                break;
            case R.id.main_fragment_fabu_ll://发布
                if (tanchu_ll.getVisibility() == View.VISIBLE) {
                    tanchu_ll.setVisibility(View.GONE);
                } else {
                    tanchu_ll.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.main_fragment_fatuwen_ll://发图文
                if (user_id.equals("") || user_id == null) {
                    Intent intent2 = new Intent(getContext(), TishidengluActivity.class);
                    startActivity(intent2);
                } else {
                    Intent intent3 = new Intent(getContext(), FatuwenActivity.class);
                    startActivity(intent3);
                    tanchu_ll.setVisibility(View.GONE);
                }
                break;
            case R.id.main_fragment_fashipin_ll://发视频
                if (user_id.equals("") || user_id == null) {
                    Intent intent2 = new Intent(getContext(), TishidengluActivity.class);
                    startActivity(intent2);
                } else {
                    Intent intent3 = new Intent(getContext(), PaisheshipinActivity.class);
                    startActivity(intent3);
                    tanchu_ll.setVisibility(View.GONE);
                }
                break;
            case R.id.main_fragment_xuanchuanhuace_ll://宣传画册
                if (user_id.equals("") || user_id == null) {
                    Intent intent2 = new Intent(getContext(), TishidengluActivity.class);
                    startActivity(intent2);
                } else {
                    if (renzhengxinxi == 1) {
                        if (cunchu <= 0) {
                            Intent intent1 = new Intent(getContext(), PanduanActivity.class);
                            intent1.putExtra("type", 2);
                            startActivity(intent1);
                        } else {
                            Intent intent = new Intent(getContext(), ChuangjianzuopinActivity.class);
                            intent.putExtra("manual_type", 1);
                            startActivity(intent);
                            tanchu_ll.setVisibility(View.GONE);
                        }

                    } else {
                        Intent intent1 = new Intent(getContext(), PanduanActivity.class);
                        intent1.putExtra("type", 1);
                        startActivity(intent1);
                    }
                }

                break;
            case R.id.main_fragment_shuomingshu_ll://说明书
                if (user_id.equals("") || user_id == null) {
                    Intent intent2 = new Intent(getContext(), TishidengluActivity.class);
                    startActivity(intent2);
                } else {
                    if (renzhengxinxi == 1) {
                        if (cunchu <= 0) {
                            Intent intent1 = new Intent(getContext(), PanduanActivity.class);
                            intent1.putExtra("type", 2);
                            startActivity(intent1);
                        } else {
                            Intent intent = new Intent(getContext(), ChuangjianzuopinActivity.class);
                            intent.putExtra("manual_type", 2);
                            startActivity(intent);
                            tanchu_ll.setVisibility(View.GONE);
                        }
                    } else {
                        Intent intent1 = new Intent(getContext(), PanduanActivity.class);
                        intent1.putExtra("type", 1);
                        startActivity(intent1);
                    }
                }

                break;
            case R.id.main_fragment_shouce_ll://手册
                if (user_id.equals("") || user_id == null) {
                    Intent intent2 = new Intent(getContext(), TishidengluActivity.class);
                    startActivity(intent2);
                } else {
                    if (renzhengxinxi == 1) {
                        if (cunchu <= 0) {
                            Intent intent1 = new Intent(getContext(), PanduanActivity.class);
                            intent1.putExtra("type", 2);
                            startActivity(intent1);
                        } else {
                            Intent intent = new Intent(getContext(), ChuangjianzuopinActivity.class);
                            intent.putExtra("manual_type", 3);
                            startActivity(intent);
                            tanchu_ll.setVisibility(View.GONE);
                        }
                    } else {
                        Intent intent1 = new Intent(getContext(), PanduanActivity.class);
                        intent1.putExtra("type", 1);
                        startActivity(intent1);
                    }
                }
                break;
            case R.id.main_fragment_zhuangpei_ll://装配
                if (user_id.equals("") || user_id == null) {
                    Intent intent2 = new Intent(getContext(), TishidengluActivity.class);
                    startActivity(intent2);
                } else {
                    if (renzhengxinxi == 1) {
                        if (cunchu <= 0) {
                            Intent intent1 = new Intent(getContext(), PanduanActivity.class);
                            intent1.putExtra("type", 2);
                            startActivity(intent1);
                        } else {
                            Intent intent = new Intent(getContext(), ChuangjianzuopinActivity.class);
                            intent.putExtra("manual_type", 4);
                            startActivity(intent);
                            tanchu_ll.setVisibility(View.GONE);
                        }
                    } else {
                        Intent intent1 = new Intent(getContext(), PanduanActivity.class);
                        intent1.putExtra("type", 1);
                        startActivity(intent1);
                    }
                }
                break;
        }
    }

    private void getCunchuDatas() {
        SharedPreferences sp = getContext().getSharedPreferences("user", getContext().MODE_PRIVATE);
        String user_id = sp.getString("user_id", "");
        String url = Contact.addressurl + "my/userStore";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("user_id", user_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                CunchuBean bean = JsonUtil.json2Bean(s, CunchuBean.class);
                cunchu = bean.getData().getType();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void setTab(int idx) {

        RadioButton rb = (RadioButton) rgChannel.getChildAt(idx);
        rb.setChecked(true);
        //滚动
        int left = rb.getLeft();
        int width = rb.getMeasuredWidth();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int len = left + width / 2 - screenWidth / 2;
        hvChannel.smoothScrollTo(len, 0);
    }
}
