/*
 * Robolectric tests of three SMS-code screens: changing the password, resetting it, and confirming
 * the phone before login. fill() types the phone and both new-password fields. sendCode() taps the
 * send-code link and waits for its countdown label, after which AccountTestSupport.lastSmsCode
 * reads the code the stub server issued. The reset test triggers one failure at a time, each
 * ending in a toast, so it pins down the order in which the screen checks its fields.
 */
package com.norviza.pushchat.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.norviza.pushchat.CheckPhoneForLoginActivity;
import com.norviza.pushchat.CoreTestSupport;
import com.norviza.pushchat.R;
import com.norviza.pushchat.ReSettingPwdActivity;
import com.norviza.pushchat.UALoginActivity;
import com.norviza.pushchat.UpdatePwdActivity;
import com.norviza.pushchat.model.item.UAUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PasswordScreensTest {

    /**
     * The user name field is left alone, so callers set it themselves where the screen does not
     * fill it.
     */
    private static void fill(Activity a, String tel, String newPwd, String confirm) {
        ((EditText) a.findViewById(R.id.ua_login_et_tel)).setText(tel);
        ((EditText) a.findViewById(R.id.et_new_pwd)).setText(newPwd);
        ((EditText) a.findViewById(R.id.et_confirm_new_pwd)).setText(confirm);
    }

    /**
     * A label ending in the resend-countdown text shows that the request was accepted and the
     * countdown began; a refused request fails the asserted wait.
     */
    private static void sendCode(Activity a) {
        CoreTestSupport.tap(a.findViewById(R.id.tv_send_code));
        TextView send = a.findViewById(R.id.tv_send_code);
        assertTrue(CoreTestSupport.waitFor(() -> send.getText().toString().endsWith("秒后重发")));
    }

    @Test
    public void updatePasswordWithTheSmsCodeLogsOutToTheLoginScreen() throws Exception {
        StubServer server = AccountTestSupport.startAs("u103", "赵静", "zj2026", "13800000103");
        UpdatePwdActivity a = Robolectric.buildActivity(UpdatePwdActivity.class).setup().get();
        // UpdatePwdActivity fills the user name from the signed-in user.
        assertEquals("u103", ((TextView) a.findViewById(R.id.ua_login_et_name)).getText().toString());
        fill(a, "13800000103", "new2026ab", "new2026ab");
        sendCode(a);
        ((EditText) a.findViewById(R.id.ua_login_et_code)).setText(AccountTestSupport.lastSmsCode(server, "13800000103"));

        // With the right code the change succeeds, the screen finishes, the user is logged out and
        // the login screen opens.
        CoreTestSupport.tap(a.findViewById(R.id.ua_pwd_btn_resetting));

        assertTrue(CoreTestSupport.waitFor(a::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(UALoginActivity.class.getName(), CoreTestSupport.nextStarted(a).getComponent().getClassName());
        assertFalse(UAUser.user().isLogon());
        synchronized (server.store) {
            // Scans core.users for u103, checks that the stored password changed, then sets it
            // back.
            for (com.google.gson.JsonElement u : server.store.data("core").getAsJsonArray("users")) {
                if (u.getAsJsonObject().get("userCode").getAsString().equals("u103")) {
                    assertEquals("new2026ab", u.getAsJsonObject().get("password").getAsString());
                    u.getAsJsonObject().addProperty("password", "zj2026"); // the server is shared by all tests
                }
            }
        }
    }

    @Test
    public void resetPasswordNamesEmptyFieldsMismatchAndWrongCode() throws Exception {
        AccountTestSupport.startAs("u101", "王敏", "wm2026", "13800000101");
        ReSettingPwdActivity a = Robolectric.buildActivity(ReSettingPwdActivity.class).setup().get();

        // With the name empty, the name check fails first even though phone and passwords are
        // valid.
        fill(a, "13800000101", "abc12345", "abc12345");
        CoreTestSupport.tap(a.findViewById(R.id.ua_pwd_btn_resetting));
        assertEquals("用户名不能为空！", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.ua_login_et_name)).setText("u101");
        // A mismatched confirmation is caught when send-code is tapped, before any code is
        // requested.
        fill(a, "13800000101", "abc12345", "abc12399");
        CoreTestSupport.tap(a.findViewById(R.id.tv_send_code));
        assertEquals("两次输入密码不一致！", ShadowToast.getTextOfLatestToast());

        fill(a, "13800000101", "abc12345", "abc12345");
        // Once a code has been sent, submitting with the code field empty gives the empty-code
        // toast.
        sendCode(a);
        CoreTestSupport.tap(a.findViewById(R.id.ua_pwd_btn_resetting));
        assertEquals("验证码不能为空！", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.ua_login_et_code)).setText("000000x");
        // A wrong code gives a toast and the screen stays open.
        CoreTestSupport.tap(a.findViewById(R.id.ua_pwd_btn_resetting));
        assertEquals("验证码不正确！", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void aPhoneThatIsNotTheUsersGetsTheServersMessage() throws Exception {
        AccountTestSupport.startAs("u101", "王敏", "wm2026", "13800000101");
        ReSettingPwdActivity a = Robolectric.buildActivity(ReSettingPwdActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.ua_login_et_name)).setText("u101");
        // This number differs from the phone on file for u101, so the server refuses to send a
        // code.
        fill(a, "13900000000", "abc12345", "abc12345");

        CoreTestSupport.tap(a.findViewById(R.id.tv_send_code));

        // The toast is the server's own message, and the link keeps its starting label because no
        // countdown began.
        assertTrue(CoreTestSupport.waitFor(() -> "手机号与账号绑定的手机号不一致".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("获取验证码", ((TextView) a.findViewById(R.id.tv_send_code)).getText().toString());
    }

    @Test
    public void checkPhoneForLoginAcceptsOnlyTheSentCode() throws Exception {
        StubServer server = AccountTestSupport.startAs("u102", "李强", "lq2026", "13800000102");
        Intent in = new Intent().putExtra("usercode", "u102").putExtra("phone", "13800000102");
        CheckPhoneForLoginActivity a = Robolectric.buildActivity(CheckPhoneForLoginActivity.class, in).setup().get();
        // The passed phone is shown masked, keeping the first three and last four digits:
        // 13800000102 becomes 138****0102.
        assertEquals("138****0102", ((EditText) a.findViewById(R.id.ua_login_et_tel)).getText().toString());

        CoreTestSupport.tap(a.findViewById(R.id.ua_pwd_btn_resetting));
        assertEquals("验证码不能为空！", ShadowToast.getTextOfLatestToast());

        sendCode(a);
        String code = AccountTestSupport.lastSmsCode(server, "13800000102");
        assertNotNull(code);
        ((EditText) a.findViewById(R.id.ua_login_et_code)).setText("x" + code);
        CoreTestSupport.tap(a.findViewById(R.id.ua_pwd_btn_resetting));
        assertEquals("验证码不正确！", ShadowToast.getTextOfLatestToast());
        // A wrong code sets no result intent.
        assertNull(shadowOf(a).getResultIntent());

        ((EditText) a.findViewById(R.id.ua_login_et_code)).setText(code);
        CoreTestSupport.tap(a.findViewById(R.id.ua_pwd_btn_resetting));
        assertTrue(a.isFinishing());
        // On success the screen finishes with result code 100001 and an ischeck extra of true for
        // the caller.
        assertEquals(100001, shadowOf(a).getResultCode());
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("ischeck", false));
    }
}
