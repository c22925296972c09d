/*
 * Robolectric tests that drive the card screens against the local test server at server.port().
 * Each test first writes a login token and remembered credentials into preferences through
 * loggedIn. openArea then goes from MainActivity to an area's card list, DevActivity. scan hands a
 * decoded QR text straight to the scanner's private callback, so no camera is needed. The tests
 * follow the next started intent into the details or add screen and check toasts, list rows and
 * values the server supplies.
 */
package com.ralvatro.tableoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.ralvatro.tableoffice.activity.AddDeskSignActivity;
import com.ralvatro.tableoffice.activity.BleUpdateImgActivity;
import com.ralvatro.tableoffice.activity.CheckSingleTableCardActivity;
import com.ralvatro.tableoffice.activity.DevActivity;
import com.ralvatro.tableoffice.activity.ScanActivity;
import com.ralvatro.tableoffice.activity.SearchActivity;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.bean.DevBean;
import com.ralvatro.tableoffice.bean.WifiUpdateBean;
import com.ralvatro.tableoffice.utils.SPUtils;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Card flows (backgrounds for the Wi-Fi models) and the orphan SearchActivity. */
public class CardTest extends AppTestBase {

    /** Logs the company admin in as LoginActivity leaves it (remembered password). */
    private void loggedIn() throws Exception {
        // The login goes straight to the test server as a form POST, bypassing the login screen;
        // the reply carries the token the app's later requests need.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/api/user/login").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream o = c.getOutputStream()) {
            o.write("UserName=13800000000&Password=123456".getBytes(StandardCharsets.UTF_8));
        }
        String body;
        try (InputStream in = c.getInputStream()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The greedy leading .* makes the match end at the last "Token":"…" in the body, and only
        // that captured value is kept.
        String token = body.replaceAll(".*\"Token\":\"([^\"]+)\".*", "$1");
        // The keys are the ones the app reads at start, so MainActivity opens as for a user who
        // has already logged in and agreed to the privacy terms.
        sp("sp_isFirstIn", false);
        sp("sp_isAgreePrivacy", true);
        sp("sp_token", token);
        sp("sp_userId", "13800000000");
        sp("sp_pwd", "123456");
        sp("sp_isCheckPwd", true);
    }

    /** MainActivity ▶ Area tab ▶ the area's row: DevActivity. */
    private DevActivity openArea(String name) throws Exception {
        loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The role is written to Sp_UserRole only after the app's own user request answers, and it
        // reads 0 until then; the area tab is clicked after it becomes 1.
        idleUntil(() -> Integer.valueOf(1).equals(SPUtils.getInstance(app()).get("Sp_UserRole", 0)));
        click(main, R.id.area);
        RecyclerView areas = main.findViewById(R.id.listPosition);
        // rowWith finds the visible row of the area list whose text equals name.
        View row = rowWith(areas, name);
        row.findViewById(R.id.itemView).performClick();
        // The row click only records a start intent; launch builds DevActivity from that intent.
        return launch(nextStarted());
    }

    /**
     * DevActivity and SearchActivity both keep their cards in deskSingList, so rows serves both
     * screens.
     */
    @SuppressWarnings("unchecked")
    private static List<DevBean.ListBean> rows(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.deskSingList);
        return ((BaseRecyAdapter<DevBean.ListBean>) list.getAdapter()).getDatas();
    }

    /** DevActivity's scan button, then the camera decodes text: the activity's own callback gets it. */
    private ScanActivity scan(DevActivity area, String text) throws Exception {
        click(area, R.id.scan);
        ScanActivity scan = launch(nextStarted());
        // the scanner asks for the camera first: take that request off before the next screen
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());
        DecoratedBarcodeView view = scan.findViewById(R.id.zxing_barcode_scanner);
        // BarcodeView keeps its decode callback in the private field "callback". Reading it by
        // reflection lets the test deliver a result as the decoder would.
        Field f = BarcodeView.class.getDeclaredField("callback");
        f.setAccessible(true);
        BarcodeCallback callback = (BarcodeCallback) f.get(view.getBarcodeView());
        // The payload is in the semicolon form name;number;mac;model, with no raw bytes or result
        // points.
        callback.barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
        // Runs the main-thread work the result posted, so the lookup and the next screen's start
        // are queued before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
        return scan;
    }

    @Test
    public void scanningAKnownCardOpensItsDetails() throws Exception {
        DevActivity area = openArea("会议室A");
        // Number 00A1B2C3D4E5F601 already belongs to a card in 会议室A, so the details screen opens
        // with that card under bundle_bean.
        scan(area, "张三;00A1B2C3D4E5F601;C8:47:8C:10:F6:01;GTi-S3300");
        Intent details = nextStarted();
        assertEquals(CheckSingleTableCardActivity.class.getName(), details.getComponent().getClassName());
        DevBean.ListBean bean = details.getBundleExtra("open_activity").getParcelable("bundle_bean");
        assertEquals("00A1B2C3D4E5F601", bean.getNumber());
    }

    @Test
    public void scanningAnUnknownCardAddsItToTheArea() throws Exception {
        DevActivity area = openArea("会议室A");
        // Waiting for the two seeded rows first makes the later count of 3 show the added card
        // rather than a late first load.
        idleUntil(() -> rows(area).size() == 2);
        scan(area, "新桌牌;00A1B2C3D4E5F610;C8:47:8C:10:F6:10;GTi-S3300");
        AddDeskSignActivity add = launch(nextStarted());
        EditText version = add.findViewById(R.id.inputVersion);
        // The add screen fills the version field from a reply that comes later; the test types and
        // saves only once V2.3.1 is there.
        idleUntil(() -> "V2.3.1".equals(version.getText().toString()));
        ((EditText) add.findViewById(R.id.inputName)).setText("王五");
        ((EditText) add.findViewById(R.id.inputNumber)).setText("005");
        click(add, R.id.tvSave);
        assertEquals("添加成功", lastToast());
        // After the add, the area list reloads, and the new card is third, at index 2.
        idleUntil(() -> rows(area).size() == 3);
        assertEquals("王五", rows(area).get(2).getName());
    }

    @Test
    public void scanningANumberInsideAListedCardsNumberAddsANewCard() throws Exception {
        DevActivity area = openArea("会议室A");
        // A1B2C3D4E5F601 is contained in the listed number 00A1B2C3D4E5F601 but is not equal to
        // it, so it must not match that card.
        scan(area, "新桌牌;A1B2C3D4E5F601;C8:47:8C:10:F6:11;GTi-S3300");
        assertEquals(AddDeskSignActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The camera decodes the same code again while it is being handled: one lookup, one screen. */
    @Test
    public void aCodeDecodedAgainWhileItIsLookedUpIsLookedUpOnce() throws Exception {
        DevActivity area = openArea("会议室A");
        AtomicInteger lookups = new AtomicInteger();
        // A copy of OkGo's client with an interceptor that counts requests whose path ends in
        // /getbylocation; every other request passes through unchanged.
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().endsWith("/getbylocation")) lookups.incrementAndGet();
            return chain.proceed(chain.request());
        }).build());
        String code = "张三;00A1B2C3D4E5F601;C8:47:8C:10:F6:01;GTi-S3300";
        ScanActivity scan = scan(area, code);
        // The same code arrives again through the activity's own barcodeResult while the first
        // lookup is still being handled.
        scan.barcodeResult(new BarcodeResult(new Result(code, null, null, BarcodeFormat.QR_CODE), null));
        assertEquals(CheckSingleTableCardActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The sleep gives a second reply time to arrive on the network thread before the looper is
        // idled; then exactly one lookup and no second screen are expected.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, lookups.get());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void aPayloadOfNeitherFormIsNotRecognised() throws Exception {
        DevActivity area = openArea("会议室A");
        // A link has no semicolon fields, so it matches no card form.
        scan(area, "https://example.org/not-a-card");
        assertEquals("无法识别", lastToast());
    }

    @Test
    public void editingACardWithAnEmptyNameAsksForTheName() throws Exception {
        DevActivity area = openArea("会议室A");
        // The modify button in 李四's row opens AddDeskSignActivity for editing that card.
        rowWith(area.findViewById(R.id.deskSingList), "李四").findViewById(R.id.tvModify).performClick();
        AddDeskSignActivity edit = launch(nextStarted());
        ((EditText) edit.findViewById(R.id.inputName)).setText("");
        click(edit, R.id.tvSave);
        // With the name cleared, saving shows a dialog that asks for a name instead of saving.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ((EditText) ask.findViewById(R.id.etName)).setText("李四四");
        ask.findViewById(R.id.tvConfirm).performClick();
        assertEquals("修改成功", lastToast());
        // The new name is checked through the reloaded area list, not through the edit screen.
        idleUntil(() -> rows(area).stream().anyMatch(b -> "李四四".equals(b.getName())));
    }

    @Test
    public void cardDetailsShowPowerSignalAndSensor() throws Exception {
        // The phone's storage is there: TemplateUtils keeps the model's backgrounds in files.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // 会议室B holds the Wi-Fi door card used here.
        DevActivity area = openArea("会议室B");
        rowWith(area.findViewById(R.id.deskSingList), "大会议室门牌").findViewById(R.id.itemView).performClick();
        CheckSingleTableCardActivity details = launch(nextStarted());
        TextView tm = details.findViewById(R.id.tv_tm);
        // The sensor values come from a server reply. The test waits for the temperature line,
        // then checks the other fields.
        idleUntil(() -> tm.getText().toString().equals("温度：23.5℃"));
        assertEquals("湿度：41%", ((TextView) details.findViewById(R.id.tv_humidity)).getText().toString());
        assertEquals("电量：2.88V", ((TextView) details.findViewById(R.id.tvPowerNumber)).getText().toString());
        assertEquals("信号强度：-80dBm", ((TextView) details.findViewById(R.id.tvSignalNumber)).getText().toString());
        assertEquals(View.VISIBLE, details.findViewById(R.id.img_wifi).getVisibility());
        // The model's backgrounds end up in app().photos_S3312; the test waits until that list is
        // filled.
        idleUntil(() -> app().photos_S3312 != null && !app().photos_S3312.isEmpty());
    }

    @Test
    public void wifiBackgroundUpdateReportsEachImageUntilDone() throws Exception {
        DevActivity area = openArea("会议室B");
        rowWith(area.findViewById(R.id.deskSingList), "大会议室门牌").findViewById(R.id.tvUpdate).performClick();
        BleUpdateImgActivity update = launch(nextStarted());
        RecyclerView images = update.findViewById(R.id.rv_vip);
        // The five background slots must be listed before the update button is pressed.
        idleUntil(() -> images.getAdapter().getItemCount() == 5);
        click(update, R.id.tv_update);
        Dialog progress = ShadowDialog.getLatestDialog();
        RecyclerView status = progress.findViewById(R.id.listDev);
        @SuppressWarnings("unchecked")
        BaseRecyAdapter<WifiUpdateBean> adapter = (BaseRecyAdapter<WifiUpdateBean>) status.getAdapter();
        // sawPartial is set if any poll finds 1 to 4 of the 5 images marked done. That shows
        // progress is reported image by image, not only at the end.
        boolean[] sawPartial = new boolean[1];
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            // Each pass moves the looper clock on one second so the dialog's delayed work runs,
            // then sleeps 200 ms of real time so the server's task can move on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            List<WifiUpdateBean> now = adapter.getDatas();
            long done = now.stream().filter(WifiUpdateBean::isSuccess).count();
            if (done > 0 && done < 5) sawPartial[0] = true;
            // The loop ends only when the status list holds five entries and all five succeeded;
            // otherwise it fails after 60 seconds.
            if (now.size() == 5 && done == 5) break;
            assertTrue("update not finished in time", System.currentTimeMillis() < end);
            Thread.sleep(200);
        }
        assertTrue(sawPartial[0]);
    }

    @Test
    public void areaListFiltersLowBatteryAndSearches() throws Exception {
        DevActivity area = openArea("会议室A");
        idleUntil(() -> rows(area).size() == 2);
        com.google.android.material.tabs.TabLayout tab = area.findViewById(R.id.tab);
        // The second tab narrows the list to one card, 李四.
        tab.getTabAt(1).select();
        idleUntil(() -> rows(area).size() == 1 && "李四".equals(rows(area).get(0).getName()));
        tab.getTabAt(0).select();
        // the whole list is back before the search, so its reply can't overwrite the results
        idleUntil(() -> rows(area).size() == 2);
        click(area, R.id.imgSearch);
        EditText search = area.findViewById(R.id.edSearch);
        search.setText("张三");
        // The search runs on the keyboard's search action, not on each text change.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> rows(area).size() == 1 && "张三".equals(rows(area).get(0).getName()));
    }

    @Test
    public void searchScreenOpensAndListsTheCards() throws Exception {
        loggedIn();
        // SearchActivity is built directly. Its adapter is set only once the list loads, so the
        // null check comes before rows.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        idleUntil(() -> ((RecyclerView) search.findViewById(R.id.deskSingList)).getAdapter() != null
                && rows(search).size() == 4);
    }
}
