/*
 * Drives the UALoginActivity form against StubServer: a good login, a rejected password, empty
 * fields and an unreachable server. setUp clears any stored user so that the form starts logged
 * out. It also remembers the URL that startForTest set, because one test points StubServer.SETTING
 * at a closed port and tearDown must put the URL back for the tests that follow.
 */
package com.norviza.pushchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.norviza.pushchat.model.item.UAUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UALoginActivityTest {
    private String server;
    private UALoginActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.startForTest().url();
        UAUser.clearCacheUser();
        CoreTestSupport.bindHttpService();
        activity = Robolectric.buildActivity(UALoginActivity.class).setup().get();
        // An always-true condition idles the main looper once, so work posted during setup has run
        // before any text is typed.
        CoreTestSupport.waitFor(() -> true);
    }

    @After
    public void tearDown() {
        System.setProperty(StubServer.SETTING, server);
    }

    /**
     * Fills both fields and taps login through CoreTestSupport.tap. That call first waits out
     * FastClickUtil, so several logins in one test are each accepted.
     */
    private void login(String name, String pwd) {
        ((EditText) activity.findViewById(R.id.ua_login_et_name)).setText(name);
        ((EditText) activity.findViewById(R.id.ua_login_et_pwd)).setText(pwd);
        CoreTestSupport.tap(activity.findViewById(R.id.ua_login_btn_login));
    }

    @Test
    public void loginKeepsTheUserAndOpensTheMainTabs() {
        login("u102", "lq2026");

        assertTrue(CoreTestSupport.waitFor(() -> activity.isFinishing()));
        Intent next = CoreTestSupport.nextStarted(activity);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(UAUser.user().isLogon());
        assertEquals("李强", UAUser.user().getItem().getUserName());
        assertEquals("lq2026", UAUser.user().getItem().getUserPassword());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        login("u102", "wrong");

        assertTrue(CoreTestSupport.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(CoreTestSupport.nextStarted(activity));
    }

    @Test
    public void emptyFieldsAreNamed() {
        login("", "lq2026");
        // Empty fields are checked before any request is sent: each toast is there right after the
        // tap, with no wait, and no screen opens.
        assertEquals("用户名不能为空！", ShadowToast.getTextOfLatestToast());

        login("u102", "");
        assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
        assertNull(CoreTestSupport.nextStarted(activity));
    }

    @Test
    public void serverDownShowsTheNetworkMessage() {
        // Port 1 on the loopback address refuses the connection. The request therefore fails, and
        // the activity must show its network-error toast.
        System.setProperty(StubServer.SETTING, "http://127.0.0.1:1");
        login("u102", "lq2026");

        assertTrue(CoreTestSupport.waitFor(() -> "网络连接有误".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(CoreTestSupport.nextStarted(activity));
    }
}
