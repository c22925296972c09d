/*
 * These Robolectric tests drive the app's main screen through its real views, with a server
 * reached through api for fixture data and for checks. Almost every test starts with
 * main(account), which logs in on LoginActivity, launches the MainActivity that login starts, and
 * waits for the card list and user name. The remaining helpers read and bind RecyclerView rows by
 * hand, find the ListView inside a popup, and press a custom dialog's confirm button. The expected
 * numbers depend on the server's fixture: account 13800000000 starts with four visible cards,
 * three areas and the counters below. Account 13900000000 is checked only for which drawer entries
 * are visible.
 */
package com.ralvatro.tableoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvatro.tableoffice.activity.GatewayActivity;
import com.ralvatro.tableoffice.activity.HelpActivity;
import com.ralvatro.tableoffice.activity.LoginActivity;
import com.ralvatro.tableoffice.activity.MsgActivity;
import com.ralvatro.tableoffice.activity.PhotoManageActivity;
import com.ralvatro.tableoffice.activity.PrivacyPolicyActivity;
import com.ralvatro.tableoffice.activity.ScanActivity;
import com.ralvatro.tableoffice.activity.ServiceAgreementActivity;
import com.ralvatro.tableoffice.activity.SyncActivity;
import com.ralvatro.tableoffice.activity.TemplateManageActivity;
import com.ralvatro.tableoffice.activity.UserListActivity;
import com.ralvatro.tableoffice.activity.VersionActivity;
import com.ralvatro.tableoffice.activity.WifiManagerActivity;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.bean.DevBean;
import com.ralvatro.tableoffice.utils.SPUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;


/** Main screen after login: Home tab, drawer, messages, sync, gallery, updates, help. */
public class HomeTest extends AppTestBase {

    // ---------------------------------------------------------------- helpers

    /** Logs in on LoginActivity and opens the MainActivity it starts, with the Home list loaded. */
    private MainActivity main(String account) {
        // The privacy-agreement preference is written before the activity is built, because
        // setup() runs LoginActivity's onCreate with whatever preferences exist at that moment.
        sp("sp_isAgreePrivacy", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.inputUsername)).setText(account);
        ((EditText) login.findViewById(R.id.inputPwd)).setText("123456");
        // Robolectric records activities started by startActivity but does not create them, so the
        // intent from the login click is read back, checked, and launched explicitly.
        click(login, R.id.btnLogin);
        Intent started = nextStarted();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        MainActivity m = launch(started);
        // getUserInfo's role event (12) filters the list loaded so far to this user's cards.
        idleUntil(() -> list(m).getAdapter() != null && text(m, R.id.tvName).length() > 0);
        // Returns only after the adapter is set and tvName holds text, so callers can read rows
        // without waiting again.
        return m;
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.listDev);
    }

    @SuppressWarnings("unchecked")
    private static List<DevBean.ListBean> rows(Activity a) {
        // The cast expects the Home adapter to be a BaseRecyAdapter of DevBean.ListBean, and the
        // call fails with a NullPointerException if the list has no adapter yet.
        return ((BaseRecyAdapter<DevBean.ListBean>) list(a).getAdapter()).getDatas();
    }

    /** Binds row pos of the list as the RecyclerView would and returns its view. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int pos) {
        // Each call creates and binds a new holder, so two calls for the same position return
        // different views that are not attached to the list. Clicks on them still reach the
        // listeners the adapter sets at bind time.
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = list.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(pos));
        a.bindViewHolder(h, pos);
        return h.itemView;
    }

    /** The drawer panel of MainActivity (the DrawerLayout's last child). */
    private static View drawer(MainActivity m) {
        android.view.ViewGroup d = m.findViewById(R.id.drawerLayout);
        // Taking the last child relies on the drawer panel being declared after the main content
        // inside the DrawerLayout.
        return d.getChildAt(d.getChildCount() - 1);
    }

    private static int indexOf(Activity a, String number) {
        // rows(a) is read again on every pass, so the scan always sees the adapter's current data.
        // It returns -1 when no row has the number.
        for (int i = 0; i < rows(a).size(); i++) {
            if (rows(a).get(i).getNumber().equals(number)) {
                return i;
            }
        }
        return -1;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String areaId(String name) throws Exception {
        // Looks the area up by its Name in the location list and returns its ID. An unknown name
        // fails the test with an AssertionError that carries the name.
        for (JsonElement e : (JsonArray) api("GET", "newtablecard/location", null)) {
            if (name.equals(e.getAsJsonObject().get("Name").getAsString())) {
                return e.getAsJsonObject().get("ID").getAsString();
            }
        }
        throw new AssertionError(name);
    }

    private void addCard(String number, String name, String areaId) throws Exception {
        // The card is only stored on the server, so it shows in the app after a refresh or a
        // further page load.
        JsonObject o = new JsonObject();
        o.addProperty("Number", number);
        o.addProperty("Name", name);
        o.addProperty("Model", "GTi-S3300");
        o.addProperty("LocationID", areaId);
        api("POST", "tablecard", o.toString());
    }

    private static ListView listIn(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        // Searches depth-first and returns the first ListView in pre-order, or null. A view that
        // is not a ViewGroup makes the loop condition false at once.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            ListView found = listIn(((android.view.ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Dialog confirm() {
        // Fails if the newest dialog is not showing. A dialog without tvConfirm fails with a
        // NullPointerException instead.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.tvConfirm).performClick();
        return d;
    }

    // ---------------------------------------------------------------- tests

    /** The Home counters come from home-count. */
    @Test
    public void homeShowsTheAccountCounters() {
        MainActivity m = main("13800000000");
        // The counters arrive after main returns, so the test waits until the first one is filled.
        idleUntil(() -> text(m, R.id.tvAreaNumber).length() > 0);
        assertEquals("3", text(m, R.id.tvAreaNumber));
        assertEquals("2", text(m, R.id.tvGateNumber));
        assertEquals("2", text(m, R.id.tvTemplateNumber));
        assertEquals("1", text(m, R.id.tvNameNumber));
        assertEquals("1", text(m, R.id.tvWifiNumber));
    }

    /** 7 cards a page, load more, pull to refresh, and the area spinner. */
    @Test
    public void homeBrowsesCardsByAreaSevenAPage() throws Exception {
        MainActivity m = main("13800000000");
        String roomA = areaId("会议室A");
        // Adds six cards to 会议室A, numbered 00A1B2C3D4E5F710 through 00A1B2C3D4E5F760, next to the
        // four fixture cards.
        for (int i = 1; i <= 6; i++) {
            addCard("00A1B2C3D4E5F7" + i + "0", "访客" + i, roomA);
        }
        SmartRefreshLayout refresh = m.findViewById(R.id.refreshLayout);
        // A refresh reloads from page one, so the new cards are included. The first page holds 7
        // of the 10 cards and load-more brings the other 3.
        refresh.autoRefresh();
        idleUntil(() -> rows(m).size() == 7);
        refresh.autoLoadMore();
        idleUntil(() -> rows(m).size() == 10);

        TextView spinner = m.findViewById(R.id.spinner_position);
        spinner.performClick();
        // The spinner opens a PopupWindow, and its ListView is found inside the content view.
        ListView areas = listIn(shadowOf(app()).getLatestPopupWindow().getContentView());
        // populateItems makes the shadow create the item views, so getChildAt(1) is not null.
        shadowOf(areas).populateItems();
        // entries as the server lists them: 公共区域, 会议室A, 会议室B
        areas.performItemClick(areas.getChildAt(1), 1, 1);
        // The filtered first page is full again at 7: two fixture cards in 会议室A plus six added
        // cards make 8.
        idleUntil(() -> rows(m).size() == 7 && rows(m).get(0).getLocationName().equals("会议室A"));
        assertEquals("会议室A", spinner.getText().toString());
        // The chosen area is kept in preferences under locationId.
        assertEquals(roomA, SPUtils.getInstance(m).get("locationId", ""));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // footer closes after 100 ms
        // autoLoadMore returns true only when it actually starts, which needs the footer from the
        // earlier load to have closed.
        assertTrue(refresh.autoLoadMore());
        // The second page of the area adds the one remaining card: 8 = 7 + 1.
        idleUntil(() -> rows(m).size() == 8);
        for (DevBean.ListBean b : rows(m)) {
            assertEquals("会议室A", b.getLocationName());
        }
    }

    /** Pinning a card moves it to the top; unpinning puts it back in order. */
    @Test
    public void pinAndUnpinACard() {
        MainActivity m = main("13800000000");
        // Before pinning, this card sits at index 2, the position it should return to after
        // unpinning.
        String big = "00A1B2C3D4E5F603";
        TextView pin = row(list(m), indexOf(m, big)).findViewById(R.id.tvStickTop);
        assertEquals("置顶", pin.getText().toString());
        pin.performClick();
        // Pinning reloads the list asynchronously, so the test waits until the card is first.
        idleUntil(() -> rows(m).get(0).getNumber().equals(big));
        TextView unpin = row(list(m), 0).findViewById(R.id.tvStickTop);
        assertEquals("取消", unpin.getText().toString());
        unpin.performClick();
        // Unpinning restores the server's order, which puts the card back at index 2.
        idleUntil(() -> indexOf(m, big) == 2);
    }

    /** A deleted card leaves the list and is gone on the next load. */
    @Test
    public void deleteACard() {
        MainActivity m = main("13800000000");
        String gone = "00A1B2C3D4E5F602";
        // Deletion has no confirm dialog: the toast is shown by the time the click returns, while
        // the row leaves the list later.
        row(list(m), indexOf(m, gone)).findViewById(R.id.tvDelete).performClick();
        assertEquals("删除成功", lastToast());
        idleUntil(() -> indexOf(m, gone) < 0);
        // A refresh installs a new adapter, so waiting for a different instance tells that the
        // reload has finished.
        RecyclerView.Adapter<?> before = list(m).getAdapter();
        ((SmartRefreshLayout) m.findViewById(R.id.refreshLayout)).autoRefresh();
        idleUntil(() -> list(m).getAdapter() != before);
        // Four fixture cards less the deleted one leaves 3.
        assertEquals(3, rows(m).size());
        assertEquals(-1, indexOf(m, gone));
    }

    /** "激活蓝牙" sends the activation command (SendCmd type 1) and marks the row. */
    @Test
    public void activateBluetoothOnACard() {
        MainActivity m = main("13800000000");
        TextView activate = row(list(m), 0).findViewById(R.id.tvActivite);
        assertEquals("激活蓝牙", activate.getText().toString());
        // The click updates the row view it was made on and the bean at once, so no idle is needed
        // before the assertions.
        activate.performClick();
        assertEquals("指令已下发", lastToast());
        assertEquals("已激活", activate.getText().toString());
        assertTrue(rows(m).get(0).isComplete());
    }

    /** Failure messages listed (successes hidden), one deleted, then all cleared. */
    @Test
    public void messagesListDeleteAndClear() throws Exception {
        MainActivity m = main("13800000000");
        // TableCardNumber is the leading 16 characters of each content, the card number. Two
        // contents are failures and one is a success, so the list should show 2.
        for (String content : new String[]{"00A1B2C3D4E5F601投屏失败", "00A1B2C3D4E5F602投屏失败", "00A1B2C3D4E5F603投屏成功"}) {
            JsonObject o = new JsonObject();
            o.addProperty("Content", content);
            o.addProperty("TableCardNumber", content.substring(0, 16));
            api("POST", "newtablecard/usermessage", o.toString());
        }
        click(m, R.id.tvMsg);
        MsgActivity msg = launch(nextStarted());
        RecyclerView listMsg = msg.findViewById(R.id.listMsg);
        idleUntil(() -> listMsg.getAdapter() != null);
        assertEquals(2, listMsg.getAdapter().getItemCount());
        row(listMsg, 0).findViewById(R.id.tvDelete).performClick();
        assertEquals("删除成功", lastToast());
        idleUntil(() -> listMsg.getAdapter().getItemCount() == 1);
        // Clear-all asks for confirmation first. Afterwards the server's message list is checked
        // as well as the screen.
        click(msg, R.id.rightTv);
        confirm();
        idleUntil(() -> listMsg.getAdapter().getItemCount() == 0);
        assertEquals("已清空", lastToast());
        assertEquals(0, ((JsonArray) api("GET", "UserMessage", null)).size());
    }

    /** The drawer's entries open their screens; user management only for the company admin. */
    @Test
    public void drawerEntriesOpenTheirScreens() {
        MainActivity m = main("13800000000");
        assertEquals(View.VISIBLE, m.findViewById(R.id.tvUserManage).getVisibility());
        // Entry ids and expected screens are paired by index, so the two arrays must stay in the
        // same order.
        int[] ids = {R.id.tvUserManage, R.id.tvWifiManager, R.id.tvTemplate, R.id.tvPhoto,
                R.id.tvGatewayManager, R.id.tvPrivacy, R.id.tvServiceAgreement};
        Class<?>[] screens = {UserListActivity.class, WifiManagerActivity.class, TemplateManageActivity.class,
                PhotoManageActivity.class, GatewayActivity.class, PrivacyPolicyActivity.class, ServiceAgreementActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(m, ids[i]);
            Intent started = nextStarted();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Each screen is launched for real and must not finish itself during creation.
            assertFalse(launch(started).isFinishing());
        }
    }

    @Test
    public void personalAccountHasNoUserManagement() {
        MainActivity m = main("13900000000");
        // For this account only user management is hidden, and the gateway entry stays visible.
        assertEquals(View.GONE, m.findViewById(R.id.tvUserManage).getVisibility());
        assertEquals(View.VISIBLE, m.findViewById(R.id.tvGatewayManager).getVisibility());
    }

    /** The guide's page picked with "open" switches to the area tab or opens the scanner. */
    @Test
    public void helpGuideResultSwitchesTabOrOpensScanner() {
        MainActivity m = main("13800000000");
        // Page 1 of the guide should switch to the area tab, and page 2 should start the scanner.
        // The checks after the loop cover the first effect by the area radio button and the second
        // by the last started intent.
        for (int page : new int[]{1, 2}) {
            click(m, R.id.tvHelp);
            Intent request = nextStarted();
            HelpActivity help = launch(request);
            ((androidx.viewpager.widget.ViewPager) help.findViewById(R.id.vp)).setCurrentItem(page);
            click(help, R.id.tvOpen);
            assertTrue(help.isFinishing());
            // Robolectric does not pass a finished activity's result back on its own, so the
            // result code and intent are handed to MainActivity by hand. The main looper is then
            // idled to run the reaction.
            shadowOf(m).receiveResult(request, shadowOf(help).getResultCode(), shadowOf(help).getResultIntent());
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertTrue(m.area.isChecked());
        assertEquals(ScanActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** A newer server version is offered at start and from the drawer's version screen, and downloaded. */
    @Test
    public void updateCheckAtStartAndFromTheDrawer() {
        MainActivity m = main("13800000000");
        // The startup check against the server opens an alert whose title carries the server's
        // version, 2.0.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("发现新版本 2.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Resetting the shadow drops the startup dialog, so the later wait can only be met by the
        // dialog from VersionActivity.
        ShadowAlertDialog.reset();
        drawer(m).findViewById(R.id.tvUpdate).performClick(); // the Home rows hold a tvUpdate too
        VersionActivity version = launch(nextStarted());
        // The installed version is v1.0, so VersionActivity should offer the server's newer one.
        assertEquals("v1.0", text(version, R.id.tvVersion));
        idleUntil(() -> text(version, R.id.tvUpdate).equals("发现新版本，点击更新"));
        click(version, R.id.tvUpdate);
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Intent install = nextStarted(); // the download completed: the installer opens
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /** The drawer's gallery refresh stores every server background and lists it. */
    @Test
    public void refreshTheSystemGallery() throws Exception {
        MainActivity m = main("13800000000");
        // The expected photo count is whatever the server's gallery holds. At least two entries
        // are required so the count is a meaningful check.
        int gallery = ((JsonArray) api("GET", "newtablecard/gallery/by-version", null)).size();
        assertTrue(gallery >= 2);
        // External storage is reported as mounted so the backgrounds can be written.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        click(m, R.id.tvUpdateTemplate);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the HUD's grace time
        assertTrue(m.loadingDialog.isShowing());
        assertEquals("更新完成", lastToast());
        assertEquals(gallery, MainApplication.getInstance().photos.size());
        // a refresh that cannot reach the server closes its dialog and keeps the backgrounds
        org.robolectric.shadows.ShadowToast.reset();
        // Port 1 on the loopback address refuses connections, so every gallery request fails. The
        // stored backgrounds should stay at the earlier count.
        System.setProperty("tableoffice.server", "http://127.0.0.1:1");
        click(m, R.id.tvUpdateTemplate);
        assertEquals("部分模板未更新成功，请重试", lastToast());
        assertFalse(m.loadingDialog.isShowing());
        assertEquals(gallery, MainApplication.getInstance().photos.size());
    }

    /** Sync of one area; the cards' replies show in the window and the state is kept. */
    @Test
    public void syncInformationOfAnArea() throws Exception {
        MainActivity m = main("13800000000");
        // Sync asks for confirmation before it starts SyncActivity.
        click(m, R.id.tvSync);
        confirm();
        Intent request = nextStarted();
        SyncActivity sync = launch(request);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        click(sync, R.id.btnTemp); // its template button refreshes the system gallery
        assertEquals("更新完成", lastToast());
        org.robolectric.shadows.ShadowToast.reset();
        android.view.ViewGroup tags = sync.findViewById(R.id.flowLayout);
        // The area tags are built from the server's three areas: 公共区域, 会议室A and 会议室B.
        idleUntil(() -> tags.getChildCount() == 3);
        ((android.widget.RadioButton) sync.findViewById(R.id.rbLocation)).setChecked(true);
        click(sync, R.id.btnSync);
        assertEquals("请选择需要同步的区域", lastToast()); // no area chosen: the app's own check

        tags.getChildAt(1).performClick(); // 会议室A: 张三 and 李四
        click(sync, R.id.btnSync);
        // The sync progress dialog is recognised by its tvMessage view, and the test waits until
        // it is showing.
        idleUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage) != null);
        Dialog window = ShadowDialog.getLatestDialog();
        RecyclerView devs = window.findViewById(R.id.listDev);
        assertEquals(2, devs.getAdapter().getItemCount());
        // Thread.sleep gives real time to work on other threads, while idleFor only advances the
        // main looper's clock.
        Thread.sleep(7000); // both cards answer over LoRa (李四 on its second attempt)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(30)); // the 30 s poll
        TextView message = window.findViewById(R.id.tvMessage);
        idleUntil(() -> message.getText().toString().contains("已完成"));

        // Launching the same intent again builds a new SyncActivity. Its status dialog should list
        // both cards from the stored state.
        SyncActivity again = launch(request); // state restored from greenDAO
        click(again, R.id.btnStatus);
        idleUntil(() -> ShadowDialog.getLatestDialog() != window && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView stored = ShadowDialog.getLatestDialog().findViewById(R.id.listDev);
        assertEquals(2, stored.getAdapter().getItemCount());
    }
}
