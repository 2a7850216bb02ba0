/*
 * Reads the four counts from the intent once, and reads the name and avatar from the "user"
 * SharedPreferences through showUser. showUser runs again after the edit screen returns. gongsi
 * and header_img hold the values last shown, so showUser can report whether anything changed.
 * setTab swaps the articles and videos fragments in gongsizhuye_fl, starting with articles, and
 * onClick routes every button on the page.
 */
package com.melbevik.jxtt.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.fragment.GongsizhuyeShipinFragment;
import com.melbevik.jxtt.fragment.GongsizhuyeZixunFragment;
import com.melbevik.jxtt.view.CircularImage;

/**
 * The user's own home page, opened from the Mine tab with the four counts and "user_id". It shows
 * the account, hosts the articles and videos tabs, and opens the follows, fans, likes received
 * and the edit-profile screen. After the profile was edited it answers RESULT_OK, so the Mine tab
 * rebuilds the main screen.
 */
public class GongsizhuyeActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Used as the request code when the edit screen starts, and checked in onActivityResult.
     */
    private static final int REQUEST_CODE_BIANJI = 1;
    /**
     * Read as a String extra, unlike the int extra the company detail screen uses; a missing extra
     * leaves it null.
     */
    private String user_id;
    /**
     * Kept so the likes screen can be given the same count shown here.
     */
    private int huozan;
    private TextView zixun_tv, shipin_tv, name_tv;
    private CircularImage tou_iv;
    /**
     * Both start null, so the first showUser call always reports a change; onCreate ignores that
     * result.
     */
    private String gongsi, header_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gongsizhuye);
        Intent intent = getIntent();
        user_id = intent.getStringExtra("user_id");
        huozan = intent.getIntExtra("huozan", 0);
        ((TextView) findViewById(R.id.gongsizhuye_toutiao_tv)).setText("" + intent.getIntExtra("toutiao", 0));
        ((TextView) findViewById(R.id.gongsizhuye_guanzhu_tv)).setText("" + intent.getIntExtra("guanzhu", 0));
        ((TextView) findViewById(R.id.gongsizhuye_fensi_tv)).setText("" + intent.getIntExtra("fensi", 0));
        ((TextView) findViewById(R.id.gongsizhuye_huozan_tv)).setText("" + huozan);
        name_tv = (TextView) findViewById(R.id.gongsizhuye_name_tv);
        tou_iv = (CircularImage) findViewById(R.id.gongsizhuye_tou_iv);
        zixun_tv = (TextView) findViewById(R.id.gongsizhuye_zixun_tv);
        shipin_tv = (TextView) findViewById(R.id.gongsizhuye_shipin_tv);
        zixun_tv.setOnClickListener(this);
        shipin_tv.setOnClickListener(this);
        findViewById(R.id.gongsizhuye_back_ll).setOnClickListener(this);
        findViewById(R.id.gongsizhuye_bianji_tv).setOnClickListener(this);
        findViewById(R.id.gongsizhuye_guanzhu_ll).setOnClickListener(this);
        findViewById(R.id.gongsizhuye_fensi_ll).setOnClickListener(this);
        findViewById(R.id.gongsizhuye_huozan_ll).setOnClickListener(this);
        showUser();
        setTab(0);
    }

    /**
     * Name and avatar of the stored profile; tells whether they changed since last shown.
     */
    private boolean showUser() {
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        // An empty realname falls back to username; if both are empty the name shown is "".
        String name = sp.getString("realname", "").equals("") ? sp.getString("username", "") : sp.getString("realname", "");
        String header = sp.getString("header_img", "");
        // Compares against the last values shown; e.g. the same name with the avatar going from ""
        // to a URL gives true.
        boolean changed = !name.equals(gongsi) || !header.equals(header_img);
        gongsi = name;
        header_img = header;
        name_tv.setText(gongsi);
        // An empty URL loads the bundled default avatar instead.
        if (header_img.equals("")) {
            Glide.with(this).load(R.drawable.morentouxiang).into(tou_iv);
        } else {
            Glide.with(this).load(header_img).into(tou_iv);
        }
        return changed;
    }

    /**
     * 0 articles, 1 videos; each tab is a new fragment with the "user_id" argument.
     */
    private void setTab(int tab) {
        zixun_tv.setSelected(tab == 0);
        shipin_tv.setSelected(tab == 1);
        // Any tab value other than 0 gives the videos fragment.
        Fragment fragment = tab == 0 ? new GongsizhuyeZixunFragment() : new GongsizhuyeShipinFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_id", user_id);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.gongsizhuye_fl, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gongsizhuye_back_ll:
                finish();
                break;
            case R.id.gongsizhuye_zixun_tv:
                setTab(0);
                break;
            case R.id.gongsizhuye_shipin_tv:
                setTab(1);
                break;
            case R.id.gongsizhuye_bianji_tv://编辑资料
                startActivityForResult(new Intent(this, BianjiziliaoActivity.class), REQUEST_CODE_BIANJI);
                break;
            case R.id.gongsizhuye_guanzhu_ll://关注
            case R.id.gongsizhuye_fensi_ll://粉丝
                Intent intent = new Intent(this, GuanzhuListActivity.class);
                // Both rows open the same list screen: 0 for follows and 1 for fans.
                intent.putExtra("item", v.getId() == R.id.gongsizhuye_guanzhu_ll ? 0 : 1);
                startActivity(intent);
                break;
            case R.id.gongsizhuye_huozan_ll://获赞
                Intent intent1 = new Intent(this, HuozanActivity.class);
                // gongsi is the name showUser last displayed, not a value from the intent.
                intent1.putExtra("huozan", huozan);
                intent1.putExtra("gongsi", gongsi);
                startActivity(intent1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The edit screen saves to the "user" preferences and closes without a result.
        if (requestCode == REQUEST_CODE_BIANJI && showUser()) {
            // Reached only when the request was the edit screen and the name or avatar now
            // differs. An edit closed without changes leaves the result unset, although showUser
            // has still redrawn both views.
            setResult(RESULT_OK);
        }
    }
}
