/*
 * Robolectric tests of the my tab inside MainTabActivity and of the device list screen, each
 * signed in through AccountTestSupport.startAs. openMyTab() moves the ViewPager to its last page
 * and waits for the logout row, and most tests then tap a row and check the toast, started intent,
 * saved preference or WifiManager state that follows. The WiFi tests fake the phone's network with
 * Robolectric shadows: joinDoorWifi() sets the connection info and the active network, then sends
 * the network-state and connectivity broadcasts. The push and device tests undo their changes to
 * preferences and to the stub server's device list before returning.
 */
package com.norviza.pushchat.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norviza.pushchat.CoreTestSupport;
import com.norviza.pushchat.FaceActivity;
import com.norviza.pushchat.MainTabActivity;
import com.norviza.pushchat.MyDevicesManagerActivity;
import com.norviza.pushchat.R;
import com.norviza.pushchat.UAApplication;
import com.norviza.pushchat.UALoginActivity;
import com.norviza.pushchat.model.item.UAUser;
import com.norviza.pushchat.view.MySwitch;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import stub.server.StartProgram;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    /** The phone is on the door WiFi and tells the app, as Android's broadcasts do. */
    private static void joinDoorWifi(MainTabActivity tabs, WifiManager wifi) {
        // The WifiInfo reports the SSID unquoted, while the configuration the app adds uses the
        // quoted form that WifiConfiguration.SSID expects.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("bucg-ceshi");
        shadowOf(wifi).setConnectionInfo(info);
        // A CONNECTED, available network of type TYPE_WIFI with subtype 0.
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // newInstance leaves the type name unset, so reflection sets mTypeName and getTypeName()
        // reports WIFI.
        ReflectionHelpers.setField(connected, "mTypeName", "WIFI");
        // The active network is set as well, so queries made after the broadcasts agree with them.
        shadowOf((ConnectivityManager) tabs.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(connected);
        // Both broadcasts carry the same network info.
        tabs.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, connected));
        tabs.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, connected));
    }

    /** The main tabs with the my tab shown. */
    private static MainTabActivity openMyTab() throws Exception {
        AccountTestSupport.startAs("u102", "李强", "lq2026", "13800000102");
        // setup() runs the activity through create, start and resume.
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ViewPager pager = tabs.findViewById(R.id.ua_main_tab_viewpager);
        // The my tab is the pager's last page, so its index is the page count minus one.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // The tab's views are looked up only after the logout row is in the hierarchy.
        CoreTestSupport.waitFor(() -> tabs.findViewById(R.id.main_tab_my_relativelayout_login) != null);
        return tabs;
    }

    @Test
    public void logoutReturnsToTheLoginScreen() throws Exception {
        MainTabActivity tabs = openMyTab();
        // The username field shows the user code, not the display name.
        assertEquals("u102", ((TextView) tabs.findViewById(R.id.main_tab_my_textview_username)).getText().toString());

        CoreTestSupport.tap(tabs.findViewById(R.id.main_tab_my_relativelayout_login));
        // Logout first asks for confirmation in an AlertDialog, and its positive button confirms.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确定退出登录吗？", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(CoreTestSupport.waitFor(tabs::isFinishing));
        // After the confirmation the tabs finish and start UALoginActivity, the user is no longer
        // logged on, and the push device token in GlobalUtils reads invalidtoken.
        assertEquals(UALoginActivity.class.getName(), CoreTestSupport.nextStarted(tabs).getComponent().getClassName());
        assertFalse(UAUser.user().isLogon());
        assertEquals("invalidtoken", com.norviza.pushchat.utils.GlobalUtils.getInstance().bucgUmengDeviceToken_push);
    }

    @Test
    public void pushSwitchTellsTheServerAndKeepsTheChoice() throws Exception {
        MainTabActivity tabs = openMyTab();
        TextView tip = tabs.findViewById(R.id.main_tab_my_switch_push_textview_left_tip);
        // Push starts on, which matches the true default used when the preference is read below.
        assertEquals("推送已开", tip.getText().toString());

        ((SwitchButton) tabs.findViewById(R.id.switch_button_push)).performClick();

        // The toast is awaited because the switch change goes out to the server first; the tip
        // label then shows the same off text.
        assertTrue(CoreTestSupport.waitFor(() -> "推送已关".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("推送已关", tip.getText().toString());
        // The choice is saved in preference file MainTabMyActivity under PREF_PushSwitchIsOn; with
        // the true default, a missing key would read as on, so false proves it was written.
        assertFalse(tabs.getSharedPreferences("MainTabMyActivity", Context.MODE_PRIVATE).getBoolean("PREF_PushSwitchIsOn", true));
        // The preferences are cleared so the off choice does not carry into other tests.
        tabs.getSharedPreferences("MainTabMyActivity", Context.MODE_PRIVATE).edit().clear().commit();
    }

    @Test
    public void rowsOpenTheFaceAndDeviceScreens() throws Exception {
        MainTabActivity tabs = openMyTab();
        CoreTestSupport.tap(tabs.findViewById(R.id.rela_face));
        // The face row passes subjectTitle, which FaceActivity shows as its title.
        android.content.Intent face = CoreTestSupport.nextStarted(tabs);
        assertEquals(FaceActivity.class.getName(), face.getComponent().getClassName());
        assertEquals("人脸信息采集", face.getStringExtra("subjectTitle"));

        // The started list is cleared so the next read gives the device screen's intent, not the
        // leftover face intent.
        shadowOf(tabs).clearNextStartedActivities();
        tabs.findViewById(R.id.main_tab_my_device).performClick();
        assertEquals(MyDevicesManagerActivity.class.getName(), CoreTestSupport.nextStarted(tabs).getComponent().getClassName());
    }

    @Test
    public void doorWifiJoinsTheNetworkAndTheSwitchFollowsTheConnection() throws Exception {
        MainTabActivity tabs = openMyTab();
        // Fine location is granted because Android requires it before WiFi details can be read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MySwitch wifiSwitch = tabs.findViewById(R.id.switch_button_wifi);
        assertFalse(wifiSwitch.isChecked());

        CoreTestSupport.tap(tabs.findViewById(R.id.rlWifi));
        ShadowDialog.getLatestDialog().findViewById(R.id.shared_dialog_negative).performClick(); // 加入
        WifiManager wifi = (WifiManager) tabs.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Joining adds a configuration with the quoted SSID and enables it by its networkId, which
        // the shadow records as the last enabled network.
        assertTrue(CoreTestSupport.waitFor(() -> shadowOf(wifi).getLastEnabledNetwork() != null));
        WifiConfiguration added = wifi.getConfiguredNetworks().get(0);
        assertEquals("\"bucg-ceshi\"", added.SSID);
        assertTrue(shadowOf(wifi).isNetworkEnabled(added.networkId));
        // Enabling the network does not move the switch; it follows only an actual connection.
        assertFalse(wifiSwitch.isChecked());

        // the phone joins it and tells the app (after the host's own reconnect, whose connection has no type name)
        ConnectivityManager connectivity = (ConnectivityManager) tabs.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // This check only confirms that some WIFI network is active; it does not look at the name.
        assertTrue(CoreTestSupport.waitFor(() -> connectivity.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI));
        joinDoorWifi(tabs, wifi);
        assertTrue(CoreTestSupport.waitFor(wifiSwitch::isChecked));
        // The joined SSID is kept unquoted in the static UAApplication.wifiName.
        assertEquals("bucg-ceshi", UAApplication.wifiName);
    }

    @Test
    public void turningTheDoorWifiOffKeepsTheOtherSavedNetworks() throws Exception {
        MainTabActivity tabs = openMyTab();
        WifiManager wifi = (WifiManager) tabs.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A second saved network, with its SSID quoted, which turning the door WiFi off must leave
        // in place.
        WifiConfiguration home = new WifiConfiguration();
        home.SSID = "\"home\"";
        wifi.addNetwork(home);

        // the phone joins the door WiFi by itself; the switch follows, and a tap turns it off
        joinDoorWifi(tabs, wifi);
        MySwitch wifiSwitch = tabs.findViewById(R.id.switch_button_wifi);
        assertTrue(CoreTestSupport.waitFor(wifiSwitch::isChecked));
        CoreTestSupport.tap(tabs.findViewById(R.id.rlWifi));

        // Off removes only the door configuration, so exactly one saved network remains and it is
        // home.
        assertFalse(wifiSwitch.isChecked());
        assertEquals(1, wifi.getConfiguredNetworks().size());
        assertEquals("\"home\"", wifi.getConfiguredNetworks().get(0).SSID);
    }

    @Test
    public void officeWifiWaitsForTheOfficeNetworkNotTheOneAlreadyJoined() throws Exception {
        MainTabActivity tabs = openMyTab();
        // the phone is already on another network, which Android's sticky broadcast reports at once
        WifiManager wifi = (WifiManager) tabs.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("home");
        shadowOf(wifi).setConnectionInfo(info);
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Sent sticky, so a receiver registered afterwards gets it as soon as it registers, as
        // Android does with sticky broadcasts.
        tabs.sendStickyBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, connected));

        // After the reload row is tapped, the sticky report of the network already joined must not
        // produce a connected toast.
        CoreTestSupport.tap(tabs.findViewById(R.id.main_tab_my_reload_x5));
        // showedToast looks at every toast shown in this test, not only the latest.
        assertFalse(ShadowToast.showedToast("已连接home"));

        // Changing the SSID on the same WifiInfo and broadcasting again models the phone moving to
        // the other network, which now gives the connected toast.
        shadowOf(info).setSSID("BUCG-ls");
        tabs.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, connected));
        assertTrue(CoreTestSupport.waitFor(() -> ShadowToast.showedToast("已连接BUCG-ls")));
    }

    @Test
    public void teRowOpensTheInstalledTeApp() throws Exception {
        MainTabActivity tabs = openMyTab();
        // Once actAsPhone has run, the next tap starts an activity in the TE package; the test
        // that skips it sees nothing started.
        StartProgram.actAsPhone(RuntimeEnvironment.getApplication());
        CoreTestSupport.tap(tabs.findViewById(R.id.main_tab_my_to_te));
        assertEquals("com.huawei.TEMobile", CoreTestSupport.nextStarted(tabs).getComponent().getPackageName());
    }

    @Test
    public void teRowWithoutTheTeAppOpensNothing() throws Exception {
        MainTabActivity tabs = openMyTab();
        CoreTestSupport.tap(tabs.findViewById(R.id.main_tab_my_to_te));
        // Without actAsPhone no activity starts and the tabs stay open.
        assertEquals(null, CoreTestSupport.nextStarted(tabs));
        assertFalse(tabs.isFinishing());
    }

    @Test
    public void devicesAreListedAndOneIsUnbound() throws Exception {
        StubServer server = AccountTestSupport.startAs("u102", "李强", "lq2026", "13800000102");
        // The first device is deep-copied under the store lock before the screen can remove it, so
        // it can be put back at the end.
        JsonObject removed;
        synchronized (server.store) {
            removed = server.store.data("account").getAsJsonArray("devices").get(0).getAsJsonObject().deepCopy();
        }
        MyDevicesManagerActivity a = Robolectric.buildActivity(MyDevicesManagerActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Both the adapter count and the laid-out children must reach 2, because the children lag
        // behind the adapter.
        assertTrue(CoreTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2));
        assertEquals("HUAWEI Mate 40", ((TextView) list.getChildAt(0).findViewById(R.id.tv_device_name)).getText().toString());
        // Delete buttons stay GONE until the nav title's right button turns on edit mode, and that
        // button's label then reads cancel.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.btDelItem).getVisibility());

        CoreTestSupport.tap(a.findViewById(R.id.nav_title_btn_right));
        assertEquals("取消", ((TextView) a.findViewById(R.id.nav_title_btn_right)).getText().toString());
        assertTrue(CoreTestSupport.waitFor(() -> list.getChildAt(0).findViewById(R.id.btDelItem).getVisibility() == View.VISIBLE));
        // Deleting the first row unbinds it on the server, and the list drops to one row holding
        // the device that was second.
        list.getChildAt(0).findViewById(R.id.btDelItem).performClick();

        assertTrue(CoreTestSupport.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(CoreTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1));
        assertTrue(CoreTestSupport.waitFor(() -> list.getChildCount() == 1
                && "Xiaomi 13".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_device_name)).getText().toString())));
        synchronized (server.store) { // the server is shared by all tests: put the device back first
            // The array is rebuilt with the removed device first and the rest after it, which
            // restores the original order.
            com.google.gson.JsonArray devices = new com.google.gson.JsonArray();
            devices.add(removed);
            devices.addAll(server.store.data("account").getAsJsonArray("devices"));
            server.store.data("account").add("devices", devices);
        }
    }
}
