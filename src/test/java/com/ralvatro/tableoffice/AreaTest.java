/*
 * Drives the area, gateway and Wi-Fi profile screens end to end against the stub server from
 * AppTestBase. Each test signs in through LoginActivity as the admin account (role 1) or the
 * employee account (role 2), opens each screen from the intent the app starts, fills in fields,
 * and asserts on toasts, dialogs and list rows. Every screen built through open is kept in opened
 * and destroyed after the test. click and tap clear earlier toasts, so lastToast reports the
 * answer to that tap. texts and row lay out a RecyclerView first, so its rows exist as children.
 * phoneWifi fakes the phone's connected network and its scan results for the SSID drop-downs.
 */
package com.ralvatro.tableoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.ralvatro.tableoffice.activity.AddNewGatewayActivity;
import com.ralvatro.tableoffice.activity.CreateLocationActivity;
import com.ralvatro.tableoffice.activity.GatewayActivity;
import com.ralvatro.tableoffice.activity.LoginActivity;
import com.ralvatro.tableoffice.activity.ModifyGatewayActivity;
import com.ralvatro.tableoffice.activity.ModifyGatewayNameActivity;
import com.ralvatro.tableoffice.activity.ScanActivity;
import com.ralvatro.tableoffice.bean.GatewayBean;
import com.ralvatro.tableoffice.utils.SPUtils;
import com.velderen.editspinner.EditSpinner;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Areas, gateways and Wi-Fi profiles from the screens that start them. */
public class AreaTest extends AppTestBase {
    /**
     * Holds the controllers of the screens opened through open, in the order they were opened.
     * JUnit makes a new test instance for each test, so the list starts empty every time.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        // Takes every screen this test opened through pause, stop and destroy, so none of them
        // outlives the test.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    // ---- areas

    @Test
    public void adminListsAreasWithTheirWifiAndGateway() {
        // The role passed here must be the one the server reports for the account, or login waits
        // until it times out.
        MainActivity main = login("13800000000", 1);
        RecyclerView list = areaTab(main);
        // The order expected is the order the server returns; texts reads the rows top to bottom.
        assertEquals(Arrays.asList("公共区域", "会议室A", "会议室B"), texts(list, R.id.tvName));
        View roomA = row(list, R.id.tvName, "会议室A");
        View roomB = row(list, R.id.tvName, "会议室B");
        // Room A has no Wi-Fi profile in the server data, so its Wi-Fi icon is hidden. Its gateway
        // icon opens a dialog whose name line ends with the bound gateway.
        assertEquals(View.GONE, roomA.findViewById(R.id.wifi).getVisibility());
        tap(roomA.findViewById(R.id.ble_gateway));
        // dialogText dismisses the dialog it reads, so the dialog opened by the next tap becomes
        // the latest one.
        assertTrue(dialogText(R.id.tv_name).endsWith("一楼网关"));
        tap(roomB.findViewById(R.id.wifi));
        assertTrue(dialogText(R.id.tv_des).endsWith("Office-2.4G"));
    }

    @Test
    public void employeeSeesOnlyThePublicAreaAndAreasAssignedToThem() {
        MainActivity main = login("13800000001", 2);
        RecyclerView list = areaTab(main);
        assertEquals(Arrays.asList("公共区域", "会议室A"), texts(list, R.id.tvName));
        // Walks up from the list through its parents until a subtree holds imgAdd. This only ends
        // if the add button sits in an ancestor of the list.
        View tab = list;
        while (tab.findViewById(R.id.imgAdd) == null) tab = (View) tab.getParent();
        assertEquals(View.GONE, tab.findViewById(R.id.imgAdd).getVisibility()); // no adding areas
    }

    @Test
    public void createdAreaListsWithItsWifiProfileAndGateway() {
        MainActivity main = login("13800000000", 1);
        RecyclerView list = areaTab(main);
        click(main, R.id.imgAdd);
        CreateLocationActivity create = open(nextStarted());
        // Both drop-downs show their first entry only once the profiles and gateways have loaded;
        // pick would find no entries before that.
        idleUntil(() -> ((TextView) create.findViewById(R.id.spinner_wifi)).getText().length() > 0
                && ((TextView) create.findViewById(R.id.spinner_position)).getText().length() > 0);
        ((EditText) create.findViewById(R.id.edName)).setText("会议室C");
        // The chosen profile's SSID is the one room C's Wi-Fi dialog shows later.
        pick(create.findViewById(R.id.spinner_wifi), "办公室WiFi");
        pick(create.findViewById(R.id.spinner_position), "二楼网关");
        click(create, R.id.btnCreate);
        assertEquals("区域创建成功", lastToast());
        // The open area list picks up the new area without the tab being reopened.
        idleUntil(() -> texts(list, R.id.tvName).contains("会议室C"));
        View roomC = row(list, R.id.tvName, "会议室C");
        tap(roomC.findViewById(R.id.ble_gateway));
        assertTrue(dialogText(R.id.tv_name).endsWith("二楼网关"));
        tap(roomC.findViewById(R.id.wifi));
        assertTrue(dialogText(R.id.tv_des).endsWith("Office-2.4G"));
        click(main, R.id.imgAdd);
        CreateLocationActivity next = open(nextStarted());
        idleUntil(() -> ((TextView) next.findViewById(R.id.spinner_position)).getText().length() > 0);
        // With the second gateway now bound to room C, the gateway drop-down of a fresh form
        // offers exactly one entry.
        assertEquals(1, entries(next.findViewById(R.id.spinner_position)).size());
    }

    @Test
    public void editingAnAreaUnbindsItsGatewayAndTakesAnSsidFromThePhoneScan() {
        // The phone is connected to the first SSID and its scan sees all three.
        phoneWifi("Office-2.4G", "Lab-2.4G", "Meeting-5G");
        MainActivity main = login("13800000000", 1);
        RecyclerView list = areaTab(main);
        tap(row(list, R.id.tvName, "会议室A").findViewById(R.id.tvModify));
        CreateLocationActivity edit = open(nextStarted());
        // tv_unbind clears room A's gateway, and cb_wifi switches the Wi-Fi fields on.
        click(edit, R.id.tv_unbind);
        click(edit, R.id.cb_wifi);
        // Moves the main looper clock forward 3 s so the delayed work that fills the SSID field
        // from the scan runs; the field then starts at the connected network.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        EditSpinner ssid = edit.findViewById(R.id.spinSSID);
        assertEquals("Office-2.4G", ssid.getText());
        // Child 1 of the EditSpinner is its arrow, which opens the list of scanned SSIDs.
        pick(ssid.getChildAt(1), "Lab-2.4G");
        ((EditText) edit.findViewById(R.id.edPwd)).setText("lab12345");
        click(edit, R.id.btnCreate);
        assertEquals("区域修改成功", lastToast());
        // The Wi-Fi icon turning visible shows that the saved edit has reached the list.
        idleUntil(() -> row(list, R.id.tvName, "会议室A").findViewById(R.id.wifi).getVisibility() == View.VISIBLE);
        View roomA = row(list, R.id.tvName, "会议室A");
        assertEquals(View.GONE, roomA.findViewById(R.id.ble_gateway).getVisibility());
        tap(roomA.findViewById(R.id.wifi));
        assertTrue(dialogText(R.id.tv_des).endsWith("Lab-2.4G"));
    }

    @Test
    public void anAreaWithoutANameIsNotSaved() {
        MainActivity main = login("13800000000", 1);
        areaTab(main);
        click(main, R.id.imgAdd);
        CreateLocationActivity create = open(nextStarted());
        click(create, R.id.btnCreate);
        assertEquals("请填写名称或选择分配的角色", lastToast());
        // After the validation toast the form stays open, so nothing was sent.
        assertFalse(create.isFinishing());
    }

    @Test
    public void anEmptyAreaIsDeletedButOneWithCardsIsKept() {
        MainActivity main = login("13800000000", 1);
        RecyclerView list = areaTab(main);
        click(main, R.id.imgAdd);
        CreateLocationActivity create = open(nextStarted());
        ((EditText) create.findViewById(R.id.edName)).setText("储物间");
        // Only the name is typed; the form is saved once the role drop-down has loaded its
        // default.
        idleUntil(() -> ((TextView) create.findViewById(R.id.spRole)).getText().length() > 0);
        click(create, R.id.btnCreate);
        idleUntil(() -> texts(list, R.id.tvName).contains("储物间"));
        // Room B holds cards in the server data, so this delete is refused. Its toast is read now,
        // because the next tap clears toasts.
        tap(row(list, R.id.tvName, "会议室B").findViewById(R.id.tvDelete));
        String refusal = lastToast();
        tap(row(list, R.id.tvName, "储物间").findViewById(R.id.tvDelete));
        assertEquals("删除成功", lastToast());
        assertFalse(refusal.equals("删除成功"));
        // After the empty area is deleted, the list is back to the three areas it started with.
        idleUntil(() -> texts(list, R.id.tvName).equals(Arrays.asList("公共区域", "会议室A", "会议室B")));
    }

    // ---- gateways

    @Test
    public void gatewaysListWithOnlineStateAndCanBeSearched() {
        MainActivity main = login("13800000000", 1);
        click(main, R.id.tvGatewayManager);
        GatewayActivity gateways = open(nextStarted());
        RecyclerView list = gateways.findViewById(R.id.listGate);
        // The server data has two gateways, both online.
        idleUntil(() -> texts(list, R.id.tvName).size() == 2);
        assertEquals(Arrays.asList("在线", "在线"), texts(list, R.id.tvStatus));
        EditText search = gateways.findViewById(R.id.edSearch);
        search.setText("二楼");
        // Fires the keyboard's search action on the field, as pressing search would. The result is
        // read straight away, with only the looper idle inside texts.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Arrays.asList("二楼网关"), texts(list, R.id.tvName));
        // Cancel brings back the full list in its original order.
        click(gateways, R.id.tvCancel);
        assertEquals(Arrays.asList("一楼网关", "二楼网关"), texts(list, R.id.tvName));
    }

    @Test
    public void aScannedGatewayJoinsByCableAndIsAdded() throws Exception {
        MainActivity main = login("13800000000", 1);
        // The scanned code is a number and a model separated by a semicolon. Here tvId shows
        // "GW00000000000C3", and the listed row later shows model A5136.
        AddNewGatewayActivity add = scanNewGateway(main, "GW00000000000C3;A5136");
        assertEquals("GW00000000000C3", ((TextView) add.findViewById(R.id.tvId)).getText().toString());
        ((EditText) add.findViewById(R.id.edName)).setText("三楼网关");
        // No way of joining is picked, so sending goes by cable.
        click(add, R.id.tvSend);
        waitUntilJoined(add);
        click(add, R.id.tvAdd);
        assertEquals("网关添加成功", lastToast());
        // Taps the gateway manager in main and checks that the screen it starts is
        // GatewayActivity.
        GatewayActivity gateways = open(nextStarted(GatewayActivity.class, main, R.id.tvGatewayManager));
        RecyclerView list = gateways.findViewById(R.id.listGate);
        idleUntil(() -> texts(list, R.id.tvName).contains("三楼网关"));
        assertEquals("网关型号：A5136", text(row(list, R.id.tvName, "三楼网关"), R.id.tvModel));
    }

    @Test
    public void aGatewayIsRenamedFromItsRow() {
        MainActivity main = login("13800000000", 1);
        click(main, R.id.tvGatewayManager);
        GatewayActivity gateways = open(nextStarted());
        RecyclerView list = gateways.findViewById(R.id.listGate);
        idleUntil(() -> texts(list, R.id.tvName).size() == 2);
        tap(row(list, R.id.tvName, "一楼网关").findViewById(R.id.tvModify));
        AddNewGatewayActivity edit = open(nextStarted());
        // The edit screen shows the gateway's number from the server data, which cannot be changed
        // here.
        assertEquals("A5136000000000A1", ((TextView) edit.findViewById(R.id.tvId)).getText().toString());
        ((EditText) edit.findViewById(R.id.edName)).setText("一楼前台网关");
        click(edit, R.id.tvAdd);
        assertEquals("网关保存成功", lastToast());
        idleUntil(() -> texts(list, R.id.tvName).equals(Arrays.asList("一楼前台网关", "二楼网关")));
    }

    @Test
    public void aGatewayJoinsTheWifiSentThroughNeeze() throws Exception {
        // The scan has the connected SSID twice, next to Lab-2.4G.
        phoneWifi("Office-2.4G", "Lab-2.4G", "Office-2.4G");
        MainActivity main = login("13800000000", 1);
        AddNewGatewayActivity add = scanNewGateway(main, "GW00000000000D4;A5136");
        ((EditText) add.findViewById(R.id.edName)).setText("四楼网关");
        // rbWifi switches the join to Wi-Fi, which brings up the SSID and password fields filled
        // from the scan.
        click(add, R.id.rbWifi);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        EditSpinner ssid = add.findViewById(R.id.spinSSID);
        pick(ssid.getChildAt(1), "Lab-2.4G");
        ((EditText) add.findViewById(R.id.edPwd)).setText("lab12345");
        click(add, R.id.tvSend);
        // Sending over Wi-Fi first asks for confirmation in a dialog.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm));
        waitUntilJoined(add);
        click(add, R.id.tvAdd);
        assertEquals("网关添加成功", lastToast());
        GatewayActivity gateways = open(nextStarted(GatewayActivity.class, main, R.id.tvGatewayManager));
        RecyclerView list = gateways.findViewById(R.id.listGate);
        idleUntil(() -> texts(list, R.id.tvName).contains("四楼网关"));
        View row = row(list, R.id.tvName, "四楼网关");
        assertEquals("入网方式：WIFI", text(row, R.id.tvWay));
        assertEquals("WIFI名称：Lab-2.4G", text(row, R.id.tvSSID));
        assertEquals("在线", text(row, R.id.tvStatus));
    }

    @Test
    public void aGatewayIsDeleted() {
        MainActivity main = login("13800000000", 1);
        click(main, R.id.tvGatewayManager);
        GatewayActivity gateways = open(nextStarted());
        RecyclerView list = gateways.findViewById(R.id.listGate);
        idleUntil(() -> texts(list, R.id.tvName).size() == 2);
        tap(row(list, R.id.tvName, "二楼网关").findViewById(R.id.tvDelete));
        assertEquals("删除成功", lastToast());
        idleUntil(() -> texts(list, R.id.tvName).equals(Arrays.asList("一楼网关")));
    }

    @Test
    public void unnamedGatewaysArePromptedAtHomeNamedAndOneIsRenamed() {
        login("13800000000", 1);
        // Posts both gateways through api with the logged-in token, setting each name to its own
        // number.
        for (String number : new String[]{"A5136000000000A1", "A5135B00000000B2"}) {
            JsonObject o = new JsonObject(); // another device sets both names back to the numbers
            o.addProperty("Number", number);
            o.addProperty("Name", number);
            api("POST", "newtablecard-2021-11-luoji/gateway-new", o.toString());
        }
        // Signing in again makes the home screen look for gateways whose name is still their
        // number.
        MainActivity main = login("13800000000", 1);
        Dialog[] prompt = new Dialog[1]; // shown beside the update prompt
        // Searches every dialog shown, not only the latest one, because the update prompt can be
        // on top.
        idleUntil(() -> (prompt[0] = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.tvContent) != null
                && ((TextView) d.findViewById(R.id.tvContent)).getText().toString().contains("未命名的网关")).findFirst().orElse(null)) != null);
        tap(prompt[0].findViewById(R.id.tvConfirm));
        ModifyGatewayNameActivity naming = open(nextStarted());
        // Keeps the unnamed gateways handed over in the intent, so one of them can later open the
        // single-gateway edit screen directly.
        ArrayList<GatewayBean> unnamed = naming.getIntent().getBundleExtra("open_activity").getParcelableArrayList("bundle_listBean");
        RecyclerView rows = naming.findViewById(R.id.rvGateway);
        ((EditText) row(rows, R.id.tvId, "A5136000000000A1").findViewById(R.id.edName)).setText("东门网关");
        ((EditText) row(rows, R.id.tvId, "A5135B00000000B2").findViewById(R.id.edName)).setText("西门网关");
        click(naming, R.id.btnConfirm);
        // Confirming saves both names and closes the naming screen.
        idleUntil(naming::isFinishing);

        Bundle one = new Bundle();
        // Picks the gateway whose number ends in B2; get() throws if no such gateway was handed
        // over.
        one.putParcelable("bundle_bean", unnamed.stream().filter(g -> g.getNumber().endsWith("B2")).findFirst().get());
        // screen puts the bundle under open_activity, the same key the naming screen's intent
        // used.
        ModifyGatewayActivity rename = open(screen(ModifyGatewayActivity.class, one));
        ((EditText) rename.findViewById(R.id.edName)).setText("西门二号网关");
        click(rename, R.id.btnCreate);
        assertEquals("网关保存成功", lastToast());

        click(main, R.id.tvGatewayManager);
        GatewayActivity gateways = open(nextStarted());
        RecyclerView list = gateways.findViewById(R.id.listGate);
        // The first gateway keeps the name given in bulk, and the second carries the later single
        // rename.
        idleUntil(() -> texts(list, R.id.tvName).equals(Arrays.asList("东门网关", "西门二号网关")));
    }

    // ---- Wi-Fi profiles

    @Test
    public void wifiProfilesAreAddedFromThePhoneScanEditedAndDeleted() {
        phoneWifi("Office-2.4G", "Lab-2.4G", "Meeting-5G");
        MainActivity main = login("13800000000", 1);
        click(main, R.id.tvWifiManager);
        Activity manager = open(nextStarted());
        RecyclerView list = manager.findViewById(R.id.listWifi);
        // The server data starts with one profile.
        idleUntil(() -> texts(list, R.id.tvName).size() == 1);

        click(manager, R.id.rightTv);
        Activity add = open(nextStarted());
        // Gives the add screen 3 s of looper time to fill the SSID list from the scan.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        pick(((EditSpinner) add.findViewById(R.id.spinSSID)).getChildAt(1), "Meeting-5G");
        ((EditText) add.findViewById(R.id.ed_name)).setText("会议室网络");
        ((EditText) add.findViewById(R.id.edPwd)).setText("meet1234");
        click(add, R.id.tvConfirm);
        assertEquals("保存成功", lastToast());
        // The new profile is listed after the existing one.
        idleUntil(() -> texts(list, R.id.tvSSID).equals(Arrays.asList("WIFI账户：Office-2.4G", "WIFI账户：Meeting-5G")));

        // Tapping the row body, not a button, opens the edit screen filled in with that profile.
        tap(row(list, R.id.tvName, "网络名称：会议室网络"));
        Activity edit = open(nextStarted());
        assertEquals("Meeting-5G", ((EditSpinner) edit.findViewById(R.id.spinSSID)).getText());
        ((EditText) edit.findViewById(R.id.edPwd)).setText("meet5678");
        click(edit, R.id.tvConfirm);
        idleUntil(() -> texts(list, R.id.tvPwd).contains("WIFI密码：meet5678"));

        tap(row(list, R.id.tvName, "网络名称：办公室WiFi").findViewById(R.id.tvDelete));
        idleUntil(() -> texts(list, R.id.tvName).equals(Arrays.asList("网络名称：会议室网络")));
        // Runs a further second of looper time and checks again, so a late refresh that brought
        // the deleted profile back would still fail the test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("网络名称：会议室网络"), texts(list, R.id.tvName));
    }

    // ---- helpers

    /** A tap; toasts shown before it don't count as its answer. */
    protected static void click(Activity activity, int id) {
        // Clears toasts first, so lastToast cannot return a toast left over from an earlier
        // action.
        ShadowToast.reset();
        AppTestBase.click(activity, id);
    }

    /**
     * Works like click for views found some other way, such as list rows and dialog buttons.
     */
    private static void tap(View view) {
        ShadowToast.reset();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity login(String account, int role) {
        // Marks the privacy terms as accepted, so the privacy dialog does not cover the login
        // form.
        sp("sp_isAgreePrivacy", true);
        LoginActivity login = open(new Intent(app(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.inputUsername)).setText(account);
        ((EditText) login.findViewById(R.id.inputPwd)).setText("123456");
        // Every test account signs in with the same password.
        click(login, R.id.btnLogin);
        MainActivity main = open(nextStarted());
        // The stored role changes only after the login answer has been handled, so this wait makes
        // sure the session is ready, not just that main was started.
        idleUntil(() -> (int) SPUtils.getInstance(app()).get("Sp_UserRole", 0) == role);
        return main;
    }

    private RecyclerView areaTab(MainActivity main) {
        // Opens the area tab and waits until at least one area row is shown.
        click(main, R.id.area);
        RecyclerView list = main.findViewById(R.id.listPosition);
        idleUntil(() -> !texts(list, R.id.tvName).isEmpty());
        return list;
    }

    /** Gateway manager ▶ "新增网关" ▶ confirm ▶ scanner, which reads code; returns the add screen. */
    private AddNewGatewayActivity scanNewGateway(MainActivity main, String code) {
        click(main, R.id.tvGatewayManager);
        GatewayActivity gateways = open(nextStarted());
        click(gateways, R.id.rightTv);
        // Confirms the dialog that comes before scanning; it is clicked directly, because no toast
        // needs clearing here.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        ScanActivity scan = open(nextStarted());
        // The scanner asks for the camera on opening. Take that request off now: the newest started
        // intent comes first, so while the gateway lookup is unanswered it would pass as the next screen.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());
        // Hands the code to the scanner as a QR result, as the camera would.
        scan.barcodeResult(new BarcodeResult(new Result(code, null, null, BarcodeFormat.QR_CODE), null));
        // The screen started after the scan is the add-gateway form.
        return open(nextStarted());
    }

    /**
     * Lets the join countdown run (1 s of screen time per 100 ms) until the screen reports the
     * gateway online; the stand-in answers online 5 s after it first hears of the gateway.
     */
    private static void waitUntilJoined(AddNewGatewayActivity add) throws InterruptedException {
        TextView progress = add.findViewById(R.id.tvProgress);
        // Each round adds 1 s of looper time and 100 ms of real time, so the server's timer moves
        // on too. 240 rounds allow about 24 s of real time before the assert below fails.
        for (int s = 0; s < 240 && !"入网成功".contentEquals(progress.getText()); s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(100);
        }
        assertEquals("入网成功", progress.getText().toString());
        // Dismisses the join-result dialog, so the add button can be used.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm));
    }

    /** The phone is on Wi-Fi connected; its scan finds ssids. */
    private void phoneWifi(String connected, String... ssids) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Reports a connected Wi-Fi network, so code checking the network type sees Wi-Fi.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        WifiManager wm = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(connected);
        shadowOf(info).setBSSID("02:00:00:00:00:01");
        shadowOf(wm).setConnectionInfo(info);
        List<ScanResult> results = new ArrayList<>();
        for (int i = 0; i < ssids.length; i++) {
            ScanResult r = new ScanResult();
            r.SSID = ssids[i];
            // Each scan entry gets its own BSSID and a weaker signal. The third SSID, i = 2, gets
            // "02:00:00:00:01:02" and level -60.
            r.BSSID = "02:00:00:00:01:0" + i;
            r.level = -50 - i * 5;
            results.add(r);
        }
        shadowOf(wm).setScanResults(results);
        Intent state = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        state.putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi);
        // Sent sticky, so receivers registered later, such as a screen opened afterwards, still
        // get the connected state.
        app().sendStickyBroadcast(state);
    }

    private Intent screen(Class<?> cls, Bundle bundle) {
        return new Intent(app(), cls).putExtra("open_activity", bundle);
    }

    private Intent nextStarted(Class<?> expected, Activity from, int id) {
        // Uses this class's click, so toasts shown before the tap are cleared.
        click(from, id);
        Intent next = nextStarted();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup takes the screen through create, start and resume. Its controller is kept, so
            // closeScreens can destroy it.
            ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
            opened.add(c);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the drop-down of a spinner (or of an EditSpinner's arrow) and returns its entries. */
    private static List<String> entries(View opener) {
        opener.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        List<String> out = new ArrayList<>();
        // Reads each entry through the adapter's getItem and String.valueOf, so entries show up as
        // their string form.
        for (int i = 0; i < popup.getListView().getAdapter().getCount(); i++) {
            out.add(String.valueOf(popup.getListView().getAdapter().getItem(i)));
        }
        return out;
    }

    /** Opens the drop-down and taps the entry text. */
    private static void pick(View opener, String text) {
        // Matching is by exact text, and the first equal entry is the one tapped.
        int i = entries(opener).indexOf(text);
        assertTrue("no entry " + text, i >= 0);
        // Taps the entry in the popup opened just above, then idles so the selection takes effect.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogText(int id) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        String s = ((TextView) d.findViewById(id)).getText().toString();
        // Dismissed here, so later calls to getLatestDialog do not find this dialog still open.
        d.dismiss();
        return s;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Texts of the view id in each laid-out row of the list. */
    private static List<String> texts(RecyclerView list, int id) {
        layout(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each laid-out row must hold a TextView with this id, or text fails.
            out.add(text(list.getChildAt(i), id));
        }
        return out;
    }

    /** The row whose text at id is text. */
    private static View row(RecyclerView list, int id, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), id).equals(text)) return list.getChildAt(i);
        }
        // The failure message lists the texts that are there, which shows how the list differs.
        throw new AssertionError("no row " + text + " in " + texts(list, id));
    }

    private static void layout(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        // A 1080 by 6000 pixel box, so every row of these short lists is laid out as a child. A
        // row below 6000 px would not be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
    }
}
