/*
 * Robolectric tests of the account screens against the in-process backend, using AccountsBase's
 * steps. Each test opens a screen, types into its fields and clicks, then waits for the toast the
 * answer shows. It then checks the "user" preferences, the alias, the backend's tables or the next
 * started activity. Verification codes are read from backend.smsCodes by mobile number, so each
 * read must come after the click that sends the code. Screens that return a result, such as the
 * industry picker, the album and the camera, are not run: receiveResult hands their answer to the
 * waiting activity.
 */
package com.melbevik.jxtt.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melbevik.jxtt.R;
import com.melbevik.jxtt.activity.ForgetPassWordActivity;
import com.melbevik.jxtt.activity.LoginActivity;
import com.melbevik.jxtt.activity.LoginYanzhengmaActivity;
import com.melbevik.jxtt.activity.Register1Activity;
import com.melbevik.jxtt.activity.TishidengluActivity;
import com.melbevik.jxtt.activity.WebViewActivity;
import com.melbevik.jxtt.activity.XingqubiaoqianActivity;
import com.melbevik.jxtt.activity.ZhanghaorenlingActivity;
import com.melbevik.jxtt.dao.TitleDao;
import com.melbevik.jxtt.utils.Contact;
import com.yuyh.library.imgsel.ImgSelActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/** Issue 3: password and code login, register, forgotten password, the login prompt and the account claim. */
public class LoginTest extends AccountsBase {

    @Test
    public void passwordLoginStoresTheUserTheAliasAndHisTitles() throws Exception {
        // Gives user 1 his own navigation holding only type 3, so the title reload after login
        // stores just 资讯.
        JsonArray mine = new JsonArray();
        mine.add(3);
        backend.find("users", "id", "1").add("navigation", mine);
        LoginActivity a = open(LoginActivity.class);
        type(a, R.id.login_tel_et, "13800000001");
        // A missing password is refused with a toast first. The wrong password then gets the
        // server's refusal and leaves the screen open.
        clickFor(a, R.id.login_btn, "用户名或密码不能为空...");
        type(a, R.id.login_mima_et, "654321");
        clickFor(a, R.id.login_btn, "手机号或密码错误");
        assertFalse(a.isFinishing());
        type(a, R.id.login_mima_et, "123456");
        clickFor(a, R.id.login_btn, "登录成功");
        assertTrue(a.isFinishing());
        // Each stored profile field comes from user 1's record in the backend.
        assertEquals("1", user().getString("user_id", null));
        assertEquals("u13800000001", user().getString("username", null));
        assertEquals(186, user().getInt("industry_id", 0));
        assertEquals("华东机械", user().getString("realname", null));
        assertEquals("east@example.com", user().getString("email", null));
        assertEquals("", user().getString("header_img", null));
        assertEquals("1", alias());
        // The titles reload after the login answer, so the test waits until exactly one is stored.
        idleUntil(() -> TitleDao.query().size() == 1);
        assertEquals("资讯", TitleDao.query().get(0).getName());
    }

    @Test
    public void theLoginLinksOpenTheirScreens() {
        LoginActivity a = open(LoginActivity.class);
        // The forgotten password link leaves the login screen open, so the code login link can
        // still be clicked on the same screen.
        click(a, R.id.login_mima_tv);
        started(a, ForgetPassWordActivity.class);
        assertFalse(a.isFinishing());
        click(a, R.id.login_yanzhengmadenglu);
        started(a, LoginYanzhengmaActivity.class);
        // Each further link gets a fresh login screen.
        LoginActivity b = open(LoginActivity.class);
        click(b, R.id.login_lijizhuce);
        started(b, Register1Activity.class);
        LoginActivity c = open(LoginActivity.class);
        // Browsing without login starts no screen and only closes this one.
        click(c, R.id.login_zhijieliulan_tv);
        assertNull(next(c));
        // Every link except the forgotten password link finishes the login screen.
        assertTrue(a.isFinishing() && b.isFinishing() && c.isFinishing());
    }

    @Test
    public void codeLoginSendsACodeAndRefusesAWrongOne() throws Exception {
        // A stale email is stored first. Logging in as user 2 overwrites it with his empty email,
        // which shows the profile is replaced and not merged.
        user().edit().putString("email", "east@example.com").commit();
        LoginYanzhengmaActivity a = open(LoginYanzhengmaActivity.class);
        clickFor(a, R.id.yanzhengmadenglu_yanzhengma_tv, "手机号不能为空");
        type(a, R.id.yanzhengmadenglu_tel_et, "13800000002");
        clickFor(a, R.id.yanzhengmadenglu_yanzhengma_tv, "验证码已发送");
        // The send button stays disabled while the code countdown runs.
        assertFalse(a.findViewById(R.id.yanzhengmadenglu_yanzhengma_tv).isEnabled());
        String code = backend.smsCodes.get("13800000002");
        // Picks a code that differs from the sent one: if the code is "000000" it types "111111",
        // otherwise "000000".
        type(a, R.id.yanzhengmadenglu_yanzhengma_et, "000000".equals(code) ? "111111" : "000000");
        clickFor(a, R.id.yanzhengmadenglu_btn, "验证码错误");
        type(a, R.id.yanzhengmadenglu_yanzhengma_et, code);
        clickFor(a, R.id.yanzhengmadenglu_btn, "登录成功");
        assertEquals("2", user().getString("user_id", null));
        assertEquals("李工", user().getString("realname", null));
        assertEquals("", user().getString("email", null));
        assertEquals("2", alias());
        assertTrue(a.isFinishing());
    }

    @Test
    public void theIndustryPickerAnswersTheTappedIndustry() throws Exception {
        XingqubiaoqianActivity a = open(XingqubiaoqianActivity.class);
        final RecyclerView rv = (RecyclerView) a.findViewById(R.id.xingqubiaoqian_rv);
        // The industries load by request, so the test waits until the list has more than one row,
        // because row 1 is the one tapped.
        idleUntil(() -> rv.getAdapter().getItemCount() > 1);
        // Confirming before any industry is picked is refused.
        clickFor(a, R.id.xingqubiaoqian_queding_btn, "请选择行业");
        // row() lays the list out, so the row's view exists to be tapped.
        TextView tv = (TextView) row(rv, 1).findViewById(R.id.item_xingqubiaoqian_list_tv);
        tv.performClick();
        // The selection is checked on the row fetched again after a new layout.
        assertTrue(((TextView) row(rv, 1).findViewById(R.id.item_xingqubiaoqian_list_tv)).isSelected());
        click(a, R.id.xingqubiaoqian_queding_btn);
        ShadowActivity s = shadowOf(a);
        assertEquals(Activity.RESULT_OK, s.getResultCode());
        // The result carries the tapped title and the id that the backend's industries table gives
        // that title.
        assertEquals(tv.getText().toString(), s.getResultIntent().getStringExtra("title"));
        JsonObject industry = backend.find("industries", "title", tv.getText().toString());
        assertEquals(industry.get("id").getAsInt(), s.getResultIntent().getIntExtra("industry_id", -1));
    }

    @Test
    public void registerTakesACodeAnIndustryAndANewMobile() throws Exception {
        Register1Activity a = open(Register1Activity.class);
        click(a, R.id.register_agree_tv2);
        Intent agreement = started(a, WebViewActivity.class);
        // Opens the started agreement screen with the same intent and checks that it loads the
        // backend's agreement page.
        WebView web = (WebView) open(WebViewActivity.class, agreement).findViewById(R.id.web_view_wv);
        assertEquals(Contact.addressurl + "user/agreement", shadowOf(web).getLastLoadedUrl());
        click(a, R.id.register_industry);
        Intent picker = started(a, XingqubiaoqianActivity.class);
        // Answers the industry picker directly, as if 物流 with id 187 had been chosen.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("industry_id", 187).putExtra("title", "物流"));
        assertEquals("物流", ((TextView) a.findViewById(R.id.register_industry_tv)).getText().toString());
        type(a, R.id.register_tel_et, "13800000003");
        // 13800000003 already belongs to a user, so no code is sent; a new mobile then gets one.
        clickFor(a, R.id.register_yanzhengma_tv, "该手机号已注册");
        type(a, R.id.register_tel_et, "13900000009");
        clickFor(a, R.id.register_yanzhengma_tv, "验证码已发送");
        type(a, R.id.register_mima_et, "abc123");
        // Registering without a code is refused.
        clickFor(a, R.id.register_btn, "信息不能为空");
        type(a, R.id.register_yanzhengma_et, backend.smsCodes.get("13900000009"));
        clickFor(a, R.id.register_btn, "注册成功");
        // Finds the new account by its mobile: it holds the picked industry, and its id is both
        // the stored user and the alias.
        JsonObject u = backend.find("users", "mobile", "13900000009");
        assertEquals(187, u.get("industry_id").getAsInt());
        assertEquals(u.get("id").getAsString(), user().getString("user_id", null));
        assertEquals(u.get("id").getAsString(), alias());
        assertTrue(a.isFinishing());
    }

    @Test
    public void aResetPasswordLogsInAndTheOldOneNoLonger() throws Exception {
        ForgetPassWordActivity a = open(ForgetPassWordActivity.class);
        type(a, R.id.forgetpassword_tel_et, "13800000003");
        clickFor(a, R.id.forgetpassword_yanzhengma_tv, "验证码已发送");
        type(a, R.id.forgetpassword_mima_et, "newpass");
        // With the code field still empty, the screen refuses with this toast.
        clickFor(a, R.id.forgetpassword_btn, "手机号不能为空");
        // Prefixing "1" makes the code one digit longer than the sent one, so it can never match.
        type(a, R.id.forgetpassword_yanzhengma_et, "1" + backend.smsCodes.get("13800000003"));
        clickFor(a, R.id.forgetpassword_btn, "验证码错误");
        type(a, R.id.forgetpassword_yanzhengma_et, backend.smsCodes.get("13800000003"));
        clickFor(a, R.id.forgetpassword_btn, "密码修改成功");
        assertTrue(a.isFinishing());
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.login_tel_et, "13800000003");
        type(login, R.id.login_mima_et, "123456");
        // After the reset, user 3's old password 123456 is refused and the new one logs in.
        clickFor(login, R.id.login_btn, "手机号或密码错误");
        type(login, R.id.login_mima_et, "newpass");
        clickFor(login, R.id.login_btn, "登录成功");
        assertEquals("3", user().getString("user_id", null));
    }

    @Test
    public void theLoginPromptOpensLoginOrCloses() {
        TishidengluActivity a = open(TishidengluActivity.class);
        // The login button opens the login screen and closes the prompt; cancel closes it without
        // opening anything.
        click(a, R.id.tishidenglu_denglu_btn);
        started(a, LoginActivity.class);
        assertTrue(a.isFinishing());
        TishidengluActivity b = open(TishidengluActivity.class);
        click(b, R.id.tishidenglu_quxiao_tv);
        assertNull(next(b));
        assertTrue(b.isFinishing());
    }

    @Test
    public void aClaimWithTheLicenceClosesRegisterAndOpensLogin() throws Exception {
        Register1Activity register = open(Register1Activity.class);
        click(register, R.id.register_renling_tv);
        Intent claimIntent = started(register, ZhanghaorenlingActivity.class);
        ZhanghaorenlingActivity a = open(ZhanghaorenlingActivity.class, claimIntent);
        // name suggestions, and a tap fills the name
        type(a, R.id.zhanghaorenling_zhanghao_et, "华东");
        final RecyclerView rv = (RecyclerView) a.findViewById(R.id.zhanghaorenling_zhanghao_rv);
        // The typed text yields exactly one suggestion here, and tapping it fills the full account
        // name.
        idleUntil(() -> rv.getAdapter().getItemCount() == 1);
        row(rv, 0).findViewById(R.id.item_zhanghaorenling_list_tv).performClick();
        assertEquals("华东机械", ((TextView) a.findViewById(R.id.zhanghaorenling_zhanghao_et)).getText().toString());
        // Picking a suggestion hides the suggestion list.
        assertEquals(View.GONE, rv.getVisibility());
        type(a, R.id.zhanghaorenling_renlingren_et, "王经理");
        // a known mobile needs no password
        type(a, R.id.zhanghaorenling_shoujihao_et, "13800000002");
        // The mobile lookup is a request, so the test waits until the password row hides for this
        // known user.
        idleUntil(() -> a.findViewById(R.id.zhanghaorenling_mima_ll).getVisibility() == View.GONE);
        clickFor(a, R.id.zhanghaorenling_yanzhengma_tv, "验证码已发送");
        type(a, R.id.zhanghaorenling_yanzhengma_et, backend.smsCodes.get("13800000002"));
        click(a, R.id.zhanghaorenling_xingqu_ll);
        shadowOf(a).receiveResult(started(a, XingqubiaoqianActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("industry_id", 186).putExtra("title", "机械"));
        // Without a licence picture, the claim is refused as incomplete.
        clickFor(a, R.id.zhanghaorenling_queren_btn, "数据不完整");
        // the call button dials customer service once the permission is granted
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(a, R.id.zhanghaorenling_fuwu_ll);
        Intent call = next(a);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The intent dials the number kept in Contact.tel.
        assertEquals("tel:" + Contact.tel, call.getDataString());
        // the licence from the album
        click(a, R.id.zhanghaorenling_zhizhao_btn_iv);
        // The licence button opens a popup window; its album option starts the image selector.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.geren_checkhead_fromphoto_tv).performClick();
        Intent album = started(a, ImgSelActivity.class);
        // A small temporary .png file is returned as the album's pick, in the "result" path list.
        File licence = File.createTempFile("zhizhao", ".png");
        new FileOutputStream(licence).write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(licence.getPath());
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", paths));
        // Once a licence is set, the add button hides.
        assertEquals(View.GONE, a.findViewById(R.id.zhanghaorenling_zhizhao_btn_iv).getVisibility());
        clickFor(a, R.id.zhanghaorenling_queren_btn, "提交成功，请等待审核");
        // The stored claim points at user 1, the 华东机械 account, and its code_image is a URL on the
        // backend, so the picture was uploaded.
        JsonObject claim = backend.table("claims").get(0).getAsJsonObject();
        assertEquals(1, claim.get("user_id").getAsInt());
        assertEquals("王经理", claim.get("claimant").getAsString());
        assertTrue(claim.get("code_image").getAsString().startsWith(backend.url()));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Returning OK from the claim screen closes the register screen and opens the login
        // screen.
        shadowOf(register).receiveResult(claimIntent, Activity.RESULT_OK, null);
        assertTrue(register.isFinishing());
        started(register, LoginActivity.class);
    }

    @Test
    public void aLicencePhotoComesBackThroughTheFileProvider() throws Exception {
        // Sets external storage as mounted before the camera option is used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ZhanghaorenlingActivity a = open(ZhanghaorenlingActivity.class);
        click(a, R.id.zhanghaorenling_zhizhao_image_iv);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The camera option asks the camera to write to a URI from the app's FileProvider
        // authority. AppTest clears that provider's cache before each test.
        popup.findViewById(R.id.geren_makehead_usephone_tv).performClick();
        Intent camera = next(a);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertEquals("com.melbevik.jxtt.fileProvider",
                ((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());
        // Writes a 4 by 4 JPEG to zhengjian.jpg in external storage, where the capture output is
        // expected. The result intent is null because a capture writes to EXTRA_OUTPUT.
        File photo = new File(Environment.getExternalStorageDirectory(), "zhengjian.jpg");
        android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        bm.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(photo));
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(View.GONE, a.findViewById(R.id.zhanghaorenling_zhizhao_btn_iv).getVisibility());
        final ImageView shown = (ImageView) a.findViewById(R.id.zhanghaorenling_zhizhao_image_iv);
        // The photo is shown only after an asynchronous load, so the test waits for the drawable.
        idleUntil(() -> shown.getDrawable() != null);
    }
}
