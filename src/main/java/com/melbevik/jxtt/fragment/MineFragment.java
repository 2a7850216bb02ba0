/*
 * Shows the logged-in user's name, avatar and four counters, and sends taps on the profile entries
 * to other screens. onResume reads the "user" SharedPreferences. A non-empty user_id shows the
 * logged-in layout with the cached avatar and name, then calls getDatas. getDatas posts user_id to
 * my/myinfo, writes the returned user fields back into the same preferences, and fills the
 * counters and fields that onClick later passes as extras. onClick reads user_id again on every
 * tap, and most entries open TishidengluActivity instead when it is empty. Screens started with
 * REQUEST_CODE report to onActivityResult, which on RESULT_OK starts MainActivity and finishes the
 * host activity.
 */
package com.melbevik.jxtt.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.activity.GongsizhuyeActivity;
import com.melbevik.jxtt.activity.GuanggaotoufangActivity;
import com.melbevik.jxtt.activity.GuanzhuListActivity;
import com.melbevik.jxtt.activity.HuozanActivity;
import com.melbevik.jxtt.activity.LoginActivity;
import com.melbevik.jxtt.activity.MainActivity;
import com.melbevik.jxtt.activity.PinglunDianzanLishiListActivity;
import com.melbevik.jxtt.activity.ShenqingtiaojianActivity;
import com.melbevik.jxtt.activity.TishidengluActivity;
import com.melbevik.jxtt.activity.WodecunchuActivity;
import com.melbevik.jxtt.activity.XitongshezhiActivity;
import com.melbevik.jxtt.activity.YijianfankuiActivity;
import com.melbevik.jxtt.activity.ZuopinguanliActivity;
import com.melbevik.jxtt.bean.MineBean;
import com.melbevik.jxtt.utils.Contact;
import com.melbevik.jxtt.utils.JsonUtil;
import com.melbevik.jxtt.view.CircularImage;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的Fragment
 */
public class MineFragment extends Fragment implements View.OnClickListener {

    /**
     * Both startActivityForResult calls use this code, so onActivityResult cannot tell them apart:
     * RESULT_OK from either one restarts MainActivity.
     */
    private static final int REQUEST_CODE = 1;

    private static final String TAG = MineFragment.class.getSimpleName();

    private View view;

    private RelativeLayout denglu_rl;    //登陆后显示的布局
    /**
     * Shown instead of denglu_rl when no user_id is stored; onResume always switches the two
     * together, so exactly one of them is visible.
     */
    private TextView denglu_tv;
    private TextView name_tv;
    private CircularImage tou_iv;

    /**
     * The four counter views are written only by the success path of getDatas.
     */
    private TextView toutiao_tv;
    private TextView guanzhu_tv;
    private TextView fensi_tv;
    private TextView huozan_tv;

    /**
     * Holds the server's real_name exactly as returned, which may be null or empty, and is passed
     * to HuozanActivity unchanged; it stays null until the first response arrives.
     */
    private String gongsi;  //公司
    /**
     * These counters stay 0 until getDatas succeeds, so a tap on the homepage entry before the
     * reply arrives sends zeros to GongsizhuyeActivity.
     */
    private int toutiao;
    private int guanzhu;
    private int fensi;
    private int huozan;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_mine, container, false);

        // initView must run here, before onResume, because onResume uses the view fields it
        // assigns.
        initView(view);
        initClick(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every return to the fragment, such as after LoginActivity closes, so a login or
        // logout done on another screen shows up here without any listener; a missing key reads as
        // "" and counts as logged out.
        SharedPreferences prefs = getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        String uid = prefs.getString("user_id", "");
        String username = prefs.getString("username", "");
        String header = prefs.getString("header_img", "");
        String real_name = prefs.getString("realname", "");

        if (!"".equals(uid) && uid != null) {
            denglu_tv.setVisibility(View.GONE);
            denglu_rl.setVisibility(View.VISIBLE);
            // The cached avatar URL is drawn at once, so an avatar appears before the network
            // reply replaces it.
            Glide.with(getContext()).load(header).into(tou_iv);
            // getDatas stores "" when the server has no real_name, so the username fallback
            // applies to users without one.
            if (!(real_name.equals("")) && real_name != null) {
                name_tv.setText(real_name);
            } else {
                name_tv.setText(username);
            }

            // Refreshes the profile from the server on every resume while logged in.
            getDatas();
        } else {
            // The logged-out branch only hides the layout; the counter texts and avatar keep their
            // last values.
            denglu_tv.setVisibility(View.VISIBLE);
            denglu_rl.setVisibility(View.GONE);
        }
    }

    /**
     * Asynchronous refresh: fetches the profile for the stored user_id, updates the cached user
     * keys, and shows the counters and avatar.
     */
    private void getDatas() {
        SharedPreferences prefs = getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        String uid = prefs.getString("user_id", "");

        //加载用户信息
        String url = Contact.addressurl + "my/myinfo";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("user_id", uid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "======getDatas()=====" + s);
                // The reply can arrive after the fragment has been detached, when getContext would
                // return null, so the method returns before any preference or Glide call.
                if (!isAdded()) {
                    return;
                }
                // The chain getData().getList().getUserinfo() used below expects each level to be
                // present in the parsed reply.
                MineBean bean = JsonUtil.json2Bean(s, MineBean.class);

                SharedPreferences prefs = getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // The numeric id is stored as a string by prefixing "", so it matches the
                // getString reads in onResume and onClick.
                editor.putString("user_id", "" + bean.getData().getList().getUserinfo().getId());   //用户id
                editor.putString("username", bean.getData().getList().getUserinfo().getUsername());   //用户名
                // industry_id is stored as an int and is not read in this class.
                editor.putInt("industry_id", bean.getData().getList().getUserinfo().getIndustry_id()); //行业id
                // A null real_name and an empty one are both stored as "", so readers only need to
                // compare against "".
                if (bean.getData().getList().getUserinfo().getReal_name() != null && !("".equals(bean.getData().getList().getUserinfo().getReal_name()))) {
                    editor.putString("realname", bean.getData().getList().getUserinfo().getReal_name());    //企业名称
                } else {
                    editor.putString("realname", "");
                }
                if (bean.getData().getList().getUserinfo().getHeader_img() != null && !("".equals(bean.getData().getList().getUserinfo().getHeader_img()))) {
                    editor.putString("header_img", bean.getData().getList().getUserinfo().getHeader_img());  //头像地址
                } else {
                    editor.putString("header_img", "");
                }
                // commit writes synchronously before the views update, so a tap after this point
                // reads the refreshed user_id.
                editor.commit();

                // Takes the raw value, not the normalised one written to the preferences above.
                gongsi = bean.getData().getList().getUserinfo().getReal_name();


                // The counts are kept in fields for onClick's extras. "" + value turns the int
                // into text, for example 12 becomes "12", because setText(int) would treat the
                // number as a string resource id.
                toutiao = bean.getData().getList().getNews();
                toutiao_tv.setText("" + toutiao);
                guanzhu = bean.getData().getList().getFollow();
                guanzhu_tv.setText("" + guanzhu);
                fensi = bean.getData().getList().getFans();
                fensi_tv.setText("" + fensi);
                huozan = bean.getData().getList().getAgree();
                huozan_tv.setText("" + huozan);

                // When the server has no avatar, the built-in default drawable replaces whatever
                // onResume loaded from the cache.
                if (bean.getData().getList().getUserinfo().getHeader_img() != null && !(bean.getData().getList().getUserinfo().getHeader_img().equals(""))) {
                    Glide.with(getContext()).load(bean.getData().getList().getUserinfo().getHeader_img()).into(tou_iv);
                } else {
                    Glide.with(getContext()).load(R.drawable.morentouxiang).into(tou_iv);
                }
            }

            // On failure or cancellation nothing changes; the screen and fields keep their
            // previous values.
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

    /**
     * Looks up the views by id once, so that onResume and getDatas can use the fields directly.
     */
    private void initView(View view) {
        denglu_rl = (RelativeLayout) view.findViewById(R.id.mine_fragment_denglu_rl);
        denglu_tv = (TextView) view.findViewById(R.id.mine_fragment_denglu_tv);
        name_tv = (TextView) view.findViewById(R.id.mine_fragment_name_tv);
        tou_iv = (CircularImage) view.findViewById(R.id.mine_fragment_tou_iv);

        toutiao_tv = (TextView) view.findViewById(R.id.mine_fragment_toutiao_tv);
        guanzhu_tv = (TextView) view.findViewById(R.id.mine_fragment_guanzhu_tv);
        fensi_tv = (TextView) view.findViewById(R.id.mine_fragment_fensi_tv);
        huozan_tv = (TextView) view.findViewById(R.id.mine_fragment_huozan_tv);
    }

    /**
     * Registers this fragment as the click listener for every entry; each id here has a matching
     * case in onClick.
     */
    private void initClick(View view) {
        view.findViewById(R.id.mine_fragment_goto_ll).setOnClickListener(this);   //去主页
        view.findViewById(R.id.mine_fragment_fensi_ll).setOnClickListener(this);   //粉丝
        view.findViewById(R.id.mine_fragment_guanzhu_ll).setOnClickListener(this); //我的关注
        view.findViewById(R.id.mine_fragment_pinglun_ll).setOnClickListener(this);
        view.findViewById(R.id.mine_fragment_dianzan_ll).setOnClickListener(this);
        view.findViewById(R.id.mine_fragment_lishi_ll).setOnClickListener(this);
        view.findViewById(R.id.mine_fragment_toutiaoguanli_rl).setOnClickListener(this);
        view.findViewById(R.id.mine_fragment_yijianfankui_rl).setOnClickListener(this);
        view.findViewById(R.id.mine_fragment_xitongshezhi_rl).setOnClickListener(this);
        view.findViewById(R.id.mine_fragment_huozan_ll).setOnClickListener(this);
        view.findViewById(R.id.mine_fragment_renzheng_tv).setOnClickListener(this);
        view.findViewById(R.id.mine_fragment_cunchu_ll).setOnClickListener(this);
        view.findViewById(R.id.mine_fragment_denglu_tv).setOnClickListener(this);
        view.findViewById(R.id.mine_fragment_toutiao_ll).setOnClickListener(this);
        view.findViewById(R.id.mine_fragment_guanggaotoufang_rl).setOnClickListener(this);
        view.findViewById(R.id.mine_fragment_saoyisao_rl).setOnClickListener(this);
        view.findViewById(R.id.mine_fragment_woderuchangquan_rl).setOnClickListener(this);
        view.findViewById(R.id.mine_fragment_wodeyingshou_rl).setOnClickListener(this);
        view.findViewById(R.id.mine_fragment_wodehuizhan_rl).setOnClickListener(this);
        view.findViewById(R.id.mine_fragment_wodezhanshang_rl).setOnClickListener(this);
        view.findViewById(R.id.mine_fragment_wodeshouhou_rl).setOnClickListener(this);
        view.findViewById(R.id.mine_fragment_zhanshangruzhu_rl).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Read again on each tap rather than cached, so a logout done elsewhere takes effect at
        // once.
        SharedPreferences prefs = getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        String uid = prefs.getString("user_id", "");

        switch (view.getId()) {
            // Gated pattern used by most cases: an empty user_id opens TishidengluActivity,
            // otherwise the target screen.
            case R.id.mine_fragment_cunchu_ll: //我的存储☑
            {
                if (uid.equals("") || uid == null) {
                    Intent intent = new Intent(getContext(), TishidengluActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), WodecunchuActivity.class);
                    startActivity(intent);
                }
            }
            break;
            // Login is open without a check, since it is the way to get a user_id.
            case R.id.mine_fragment_denglu_tv: { //登录☑
                Intent intent = new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
            }
            break;
            // PinglunDianzanLishiListActivity serves three entries, told apart by "item": 0 for
            // pinglun, 1 for dianzan, 2 for lishi.
            case R.id.mine_fragment_dianzan_ll: {//我的点赞☑
                if (uid.equals("") || uid == null) {
                    Intent intent = new Intent(getContext(), TishidengluActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), PinglunDianzanLishiListActivity.class);
                    intent.putExtra("item", 1);
                    startActivity(intent);
                }
            }
            break;
            // GuanzhuListActivity serves two entries: "item" 1 here and 0 for the guanzhu entry.
            case R.id.mine_fragment_fensi_ll: {//我的粉丝☑
                if (uid.equals("") || uid == null) {
                    Intent intent = new Intent(getContext(), TishidengluActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), GuanzhuListActivity.class);
                    intent.putExtra("item", 1);
                    startActivity(intent);
                }
            }
            break;
            // Both ids open GongsizhuyeActivity with the four cached counters and the user_id, for
            // a result under REQUEST_CODE.
            case R.id.mine_fragment_goto_ll:
            case R.id.mine_fragment_toutiao_ll: {//去公司主页 我的头条 ☑
                if (uid.equals("") || uid == null) {
                    Intent intent = new Intent(getContext(), TishidengluActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), GongsizhuyeActivity.class);
                    intent.putExtra("toutiao", toutiao);
                    intent.putExtra("guanzhu", guanzhu);
                    intent.putExtra("fensi", fensi);
                    intent.putExtra("huozan", huozan);
                    intent.putExtra("user_id", uid);
                    startActivityForResult(intent, REQUEST_CODE);
                }
            }
            break;
            case R.id.mine_fragment_guanzhu_ll: {//我的关注☑
                if (uid.equals("") || uid == null) {
                    Intent intent = new Intent(getContext(), TishidengluActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), GuanzhuListActivity.class);
                    intent.putExtra("item", 0);
                    startActivity(intent);
                }
            }
            break;
            // Passes the cached huozan count and gongsi, the raw company name from the last
            // getDatas reply.
            case R.id.mine_fragment_huozan_ll: {//获赞☑
                if (uid.equals("") || uid == null) {
                    Intent intent = new Intent(getContext(), TishidengluActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), HuozanActivity.class);
                    intent.putExtra("huozan", huozan);
                    intent.putExtra("gongsi", gongsi);
                    startActivity(intent);
                }
            }
            break;
            case R.id.mine_fragment_lishi_ll: {//浏览历史☑
                if (uid.equals("") || uid == null) {
                    Intent intent = new Intent(getContext(), TishidengluActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), PinglunDianzanLishiListActivity.class);
                    intent.putExtra("item", 2);
                    startActivity(intent);
                }
            }
            break;
            case R.id.mine_fragment_pinglun_ll: {//我的评论☑
                if (uid.equals("") || uid == null) {
                    Intent intent = new Intent(getContext(), TishidengluActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), PinglunDianzanLishiListActivity.class);
                    intent.putExtra("item", 0);
                    startActivity(intent);
                }
            }
            break;
            // Opens without a login check and is started for a result, so RESULT_OK from this
            // screen also restarts MainActivity.
            case R.id.mine_fragment_renzheng_tv: {//头条认证☑
                Intent intent = new Intent(getContext(), ShenqingtiaojianActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
            }
            break;
            case R.id.mine_fragment_toutiaoguanli_rl: {//头条管理☑
                if (uid.equals("") || uid == null) {
                    Intent intent = new Intent(getContext(), TishidengluActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), ZuopinguanliActivity.class);
                    startActivity(intent);
                }
            }
            break;
            // System settings opens without a login check.
            case R.id.mine_fragment_xitongshezhi_rl: {//系统设置☑
                Intent intent = new Intent(getContext(), XitongshezhiActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.mine_fragment_yijianfankui_rl: {//意见反馈☑
                if (uid.equals("") || uid == null) {
                    Intent intent = new Intent(getContext(), TishidengluActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), YijianfankuiActivity.class);
                    startActivity(intent);
                }
            }
            break;
            // Opens without a login check.
            case R.id.mine_fragment_guanggaotoufang_rl:
                Intent intent = new Intent(getContext(),GuanggaotoufangActivity.class);
                startActivity(intent);
                break;
            // These seven entries only show a short toast and open nothing.
            case R.id.mine_fragment_saoyisao_rl:           //扫一扫
            case R.id.mine_fragment_wodeyingshou_rl:       //我的营收
            case R.id.mine_fragment_woderuchangquan_rl:    //入场券
            case R.id.mine_fragment_wodezhanshang_rl:      //展商资格
            case R.id.mine_fragment_wodehuizhan_rl:        //我的会展
            case R.id.mine_fragment_zhanshangruzhu_rl:     //展商入驻
            case R.id.mine_fragment_wodeshouhou_rl:        //我的售后
                Toast.makeText(getContext(), "此功能暂未开通", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * Acts only on REQUEST_CODE with RESULT_OK: it starts MainActivity and finishes the current
     * host, so the whole screen is rebuilt; any other result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK){
            Intent intent = new Intent(getContext(), MainActivity.class);
            startActivity(intent);
            getActivity().finish();
        }
    }
}
