package com.ralvatro.tableoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvatro.tableoffice.activity.CheckSingleTableCardActivity;
import com.ralvatro.tableoffice.activity.LoginActivity;
import com.ralvatro.tableoffice.activity.SearchActivity;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.bean.DevBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** Showing a template or an image on one card, from the card's details screen. */
public class DeliveryTest extends AppTestBase {
    static final String CARD_S3300 = "00A1B2C3D4E5F601";
    static final String CARD_S3300D = "00A1B2C3D4E5F613";
    static final String CARD_S3312 = "00A1B2C3D4E5F603";
    static final String CARD_S3300B = "00A1B2C3D4E5F614";

    @Before
    public void bluetoothOn() {
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        sp("sp_isAgreePrivacy", true);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // FileUtils keeps the first application it saw; each test has its own (and its own files).
        try {
            java.lang.reflect.Field f = com.ralvatro.tableoffice.utils.FileUtils.class.getDeclaredField("fileUtils");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The server's id of the card openCard opened. */
    private String cardId;

    /** Screens this test opened, in order. */
    private final List<org.robolectric.android.controller.ActivityController<?>> opened = new ArrayList<>();

    /**
     * The user closes the dialogs and leaves the screens as the system would (destroyed, top
     * first). Left open, a past
     * test's card screen stays in the looper's frames and binds its list against the Glide that the
     * next test's MainActivity.initView replaced (Glide.init tears the earlier one down).
     */
    @After
    public void leaveScreens() {
        // Open delivery dialogs stay on the (static) EventBus until dismissed; the user closes them.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) d.dismiss();
        }
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Intent intent) {
        try {
            return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    // ------------------------------------------------------------------ the user's way there

    /** Logs the company admin in as LoginActivity leaves it (token, remembered password). */
    private void loggedIn() {
        String body = http("POST", "api/user/login", "UserName=13800000000&Password=123456");
        sp("sp_isFirstIn", false);
        sp("sp_token", body.replaceAll(".*\"Token\":\"([^\"]+)\".*", "$1"));
        sp("sp_userId", "13800000000");
        sp("sp_pwd", "123456");
        sp("sp_isCheckPwd", true);
    }

    /** MainActivity ▶ Area tab ▶ the area's row: its card list, and the row of the given card. */
    private int openArea(String area, String number, RecyclerView[] listOut) {
        loggedIn();
        MainActivity main = open(MainActivity.class, null);
        idleUntil(() -> Integer.valueOf(1).equals(com.ralvatro.tableoffice.utils.SPUtils.getInstance(app()).get("Sp_UserRole", 0)));
        click(main, R.id.area);
        RecyclerView areas = main.findViewById(R.id.listPosition);
        rowWith(areas, area).findViewById(R.id.itemView).performClick();
        Activity cards = open(nextStarted());
        RecyclerView list = cards.findViewById(R.id.deskSingList);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        @SuppressWarnings("unchecked")
        List<DevBean.ListBean> rows = ((BaseRecyAdapter<DevBean.ListBean>) list.getAdapter()).getDatas();
        int row = -1;
        for (int i = 0; i < rows.size(); i++) {
            if (number.equals(rows.get(i).getNumber())) row = i;
        }
        cardId = rows.get(row).getID();
        listOut[0] = list;
        return row;
    }

    /** MainActivity ▶ Area tab ▶ the area's row ▶ the card's row: its details screen. */
    private CheckSingleTableCardActivity openCard(String area, String number) {
        RecyclerView[] list = new RecyclerView[1];
        int row = openArea(area, number, list);
        clickInRow(list[0], row, R.id.itemView);
        GalleryLoaded gallery = new GalleryLoaded();
        org.greenrobot.eventbus.EventBus.getDefault().register(gallery);
        CheckSingleTableCardActivity card = open(nextStarted());
        // The screen loads the model's backgrounds first; when they are in, the template list reloads.
        idleUntil(() -> gallery.loaded);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(gallery);
        shadowOf(Looper.getMainLooper()).idle();
        return card;
    }

    public static class GalleryLoaded {
        volatile boolean loaded;

        @org.greenrobot.eventbus.Subscribe
        public void onEvent(EventBean bean) {
            if (bean.getCode() == 10) loaded = true;
        }
    }

    private static void clickInRow(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        holder.itemView.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Template mode, both sides the same, then the first own template. */
    private void chooseTemplateForBothSides(CheckSingleTableCardActivity card) {
        click(card, R.id.tvTable);
        click(card, R.id.tvDouble);
        click(card, R.id.tvSame);
        click(card, R.id.rbALocal);
        RecyclerView templates = card.findViewById(R.id.listLeftTemplate);
        // The list the tab asked for replaces the earlier one and any pick made in it.
        long shownAfter = System.currentTimeMillis() + 1500;
        idleUntil(() -> System.currentTimeMillis() > shownAfter && templates.getAdapter().getItemCount() > 0);
        clickInRow(templates, 0, R.id.menu);
    }

    /** Writes a local gallery picture the way the photo library keeps them (photo_75 and so on). */
    private File galleryPicture(String folder, String name, int redFromX) {
        Bitmap bm = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 800; x++) {
                bm.setPixel(x, y, x < 200 ? Color.BLACK : x >= redFromX ? Color.RED : Color.WHITE);
            }
        }
        File dir = new File(app().getExternalFilesDir("13800000000"), folder);
        dir.mkdirs();
        File f = new File(dir, name);
        try (OutputStream out = new FileOutputStream(f)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return f;
    }

    /**
     * Like idleUntil, but lets the looper's clock run too, so the dialogs' one-second polls
     * (Handler.postDelayed) come due while the server's real-time task moves on.
     */
    private static void waitWithClock(java.util.function.BooleanSupplier condition) {
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** The showing dialog that holds the given view. */
    private static Dialog shown(int id) {
        Dialog[] found = new Dialog[1];
        idleUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(id) != null) found[0] = d;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void clickApplyInDialog() {
        Dialog apply = shown(R.id.rbBle);
        apply.findViewById(R.id.tvApply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages the server logged for the account (what the message list shows). */
    private JsonArray serverMessages() {
        return get("UserMessage").getAsJsonArray("Data");
    }

    private JsonObject get(String path) {
        return JsonParser.parseString(http("GET", "api/" + path, null)).getAsJsonObject();
    }

    /** The ID of the object with the given Number anywhere in a server answer. */
    private static String idOf(com.google.gson.JsonElement e, String number) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("Number") && number.equals(o.get("Number").getAsString()) && o.has("ID")) return o.get("ID").getAsString();
            for (String k : o.keySet()) {
                String id = idOf(o.get(k), number);
                if (id != null) return id;
            }
        } else if (e.isJsonArray()) {
            for (com.google.gson.JsonElement x : e.getAsJsonArray()) {
                String id = idOf(x, number);
                if (id != null) return id;
            }
        }
        return null;
    }

    private byte[] download(String url) throws IOException {
        try (java.io.InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private String httpJson(String path, String json) {
        return http("POST", path, json, "application/json");
    }

    private String http(String method, String path, String form) {
        return http(method, path, form, "application/x-www-form-urlencoded");
    }

    private String http(String method, String path, String form, String type) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Authorization", "Token " + com.ralvatro.tableoffice.utils.SPUtils.getInstance(app()).get("sp_token", ""));
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", type);
                try (OutputStream o = c.getOutputStream()) {
                    o.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (java.io.InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** What the server holds as shown on the opened card (its last delivered content). */
    private JsonObject shownOnCard() {
        JsonObject data = get("newtablecard/getbyid?id=" + cardId).getAsJsonObject("Data");
        return data.has("CardStyle") ? data.getAsJsonObject("CardStyle") : null;
    }

    // ------------------------------------------------------------------ a) LoRa text

    @Test
    public void loraSendsTheTemplateTextAndFollowsTheTask() {
        CheckSingleTableCardActivity card = openCard("会议室A", CARD_S3300);
        chooseTemplateForBothSides(card);
        click(card, R.id.tvApply);
        // The area's gateway covers the card, so LoRa is offered first.
        assertTrue(((android.widget.RadioButton) shown(R.id.rbLora).findViewById(R.id.rbLora)).isChecked());
        clickApplyInDialog();
        Dialog lora = shown(R.id.ll_status);
        waitWithClock(() -> lora.findViewById(R.id.pwb).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, lora.findViewById(R.id.ll_status).getVisibility());
        JsonObject style = shownOnCard();
        assertEquals("欢迎光临", style.getAsJsonObject("Atxt1").get("Txt").getAsString());
        assertEquals("示例科技", style.getAsJsonObject("Atxt2").get("Txt").getAsString());
    }

    // ------------------------------------------------------------------ b) BLE-gateway image

    /** Input: the S3300D card in the field is registered into 会议室A (its gateway also speaks BLE). */
    private void registerS3300D() {
        register(CARD_S3300D, "GTi-S3300D", "C8478C10F613");
    }

    private String register(String number, String model, String mac) {
        loggedIn();
        String roomA = null;
        for (com.google.gson.JsonElement e : get("newtablecard/location").getAsJsonArray("Data")) {
            if ("会议室A".equals(e.getAsJsonObject().get("Name").getAsString())) roomA = e.getAsJsonObject().get("ID").getAsString();
        }
        JsonObject c = new JsonObject();
        c.addProperty("Number", number);
        c.addProperty("Name", "王五");
        c.addProperty("CustomID", number.substring(13));
        c.addProperty("LocationID", roomA);
        c.addProperty("Model", model);
        c.addProperty("BluetoothMac", mac);
        httpJson("tablecard", c.toString());
        return roomA;
    }

    /** Same picture on both sides: the first picture of the gallery. */
    private void choosePictureForBothSides(CheckSingleTableCardActivity card) {
        click(card, R.id.tvDouble);
        click(card, R.id.tvSame);
        RecyclerView photos = card.findViewById(R.id.listPhoto);
        idleUntil(() -> photos.getAdapter() != null && photos.getAdapter().getItemCount() > 1);
        clickInRow(photos, 0, R.id.frame);
    }

    /** Type-0 cards ask for the location service and Bluetooth; both are on. */
    private void locationOn() {
        shadowOf(app()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((android.location.LocationManager) app().getSystemService(android.content.Context.LOCATION_SERVICE))
                .setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
    }

    @Test
    public void bleGatewaySendsThePictureAndFollowsTheCard() throws IOException {
        registerS3300D();
        locationOn();
        File picture = galleryPicture("photo_75", "p1.png", 600);
        CheckSingleTableCardActivity card = openCard("会议室A", CARD_S3300D);
        choosePictureForBothSides(card);
        click(card, R.id.tvApply);
        Dialog ways = shown(R.id.rbLora);
        assertEquals("蓝牙网关投屏", ((TextView) ways.findViewById(R.id.rbLora)).getText().toString());
        assertTrue(((android.widget.RadioButton) ways.findViewById(R.id.rbLora)).isChecked());
        clickApplyInDialog();
        Dialog gateway = shown(R.id.ll_status);
        waitWithClock(() -> gateway.findViewById(R.id.pwb).getVisibility() == View.GONE);
        JsonObject style = shownOnCard();
        byte[] sent = java.nio.file.Files.readAllBytes(picture.toPath());
        assertTrue(java.util.Arrays.equals(sent, download(style.get("AImageUrl").getAsString())));
        assertEquals(style.get("AImageUrl"), style.get("BImageUrl"));
    }

    // ------------------------------------------------------------------ c) Wi-Fi image

    @Test
    public void wifiSendsThePictureOnceTheCardIsOnTheAreasWifi() throws IOException {
        File picture = galleryPicture("photo_10_2", "p1.png", 600);
        CheckSingleTableCardActivity card = openCard("会议室B", CARD_S3312);
        click(card, R.id.tvImg);
        choosePictureForBothSides(card);
        click(card, R.id.tvApply);
        // The area has a Wi-Fi profile, so Wi-Fi is offered first.
        Dialog ways = shown(R.id.rbWifi);
        assertTrue(((android.widget.RadioButton) ways.findViewById(R.id.rbWifi)).isChecked());
        // The card has no gateway: a tap on LoRa only says so.
        android.widget.RadioButton lora = ways.findViewById(R.id.rbLora);
        org.robolectric.shadows.ShadowToast.reset();
        lora.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        lora.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals("暂无法使用无线投屏", lastToast());
        assertFalse(lora.isChecked());
        clickApplyInDialog();
        Dialog wifi = shown(R.id.pwb_ble);
        waitWithClock(() -> wifi.findViewById(R.id.iv_status1).getVisibility() == View.VISIBLE
                && wifi.findViewById(R.id.pwb).getVisibility() == View.GONE);
        JsonObject style = shownOnCard();
        byte[] sent = java.nio.file.Files.readAllBytes(picture.toPath());
        assertTrue(java.util.Arrays.equals(sent, download(style.get("AImageUrl").getAsString())));
        assertTrue(java.util.Arrays.equals(sent, download(style.get("BImageUrl").getAsString())));
    }

    // ------------------------------------------------------------------ d) the phone's BLE

    @Test
    public void phoneBleSendsTheTemplateTextFramesAndLogsTheResult() {
        StandInCard standIn = new StandInCard("C8:47:8C:10:F6:01", "GTi-S3300");
        CheckSingleTableCardActivity card = openCard("会议室A", CARD_S3300);
        chooseTemplateForBothSides(card);
        click(card, R.id.tvApply);
        Dialog ways = shown(R.id.rbBle);
        ways.findViewById(R.id.rbBle).performClick();
        clickApplyInDialog();
        idleUntil(StandInCard::scanning);
        standIn.pressKey();
        idleUntil(() -> serverMessages().size() > 0);
        assertTrue(serverMessages().get(0).getAsJsonObject().get("Content").getAsString().endsWith("投屏成功"));

        // The card got one 10 frame per text item (FF AB 10 id size font colour y(2) x/8, then GBK
        // text) and one closing 11 frame; the chosen template's lines read back from them.
        List<String> texts = new ArrayList<>();
        for (byte[] f : standIn.framesStartingWith(0xFF, 0xAB, 0x10)) {
            texts.add(new String(f, 10, f.length - 10, Charset.forName("GBK")));
        }
        assertEquals(List.of("欢迎光临", "示例科技"), texts.subList(0, 2));
        assertEquals(1, standIn.framesStartingWith(0xFF, 0xAB, 0x11).size());
    }

    @Test
    public void phoneBleSendsThePicturesPlanesThatDecodeBackToIt() {
        galleryPicture("photo_75", "p1.png", 600);
        StandInCard standIn = new StandInCard("C8:47:8C:10:F6:01", "GTi-S3300");
        CheckSingleTableCardActivity card = openCard("会议室A", CARD_S3300);
        click(card, R.id.tvImg);
        choosePictureForBothSides(card);
        click(card, R.id.tvApply);
        shown(R.id.rbBle).findViewById(R.id.rbBle).performClick();
        clickApplyInDialog();
        idleUntil(StandInCard::scanning);
        standIn.pressKey();
        idleUntil(() -> serverMessages().size() > 0);
        assertTrue(serverMessages().get(0).getAsJsonObject().get("Content").getAsString().endsWith("投屏成功"));

        // Black plane (1 = white) and red plane (1 = red), rows of 100 bytes, leftmost pixel in
        // the high bit: the picture is black left of x 200, red from x 600, white between.
        byte[] black = plane(standIn, 0x00);
        byte[] red = plane(standIn, 0x01);
        assertEquals(800 / 8 * 480, black.length);
        assertEquals(800 / 8 * 480, red.length);
        for (int y = 0; y < 480; y += 97) {
            for (int x = 0; x < 800; x += 7) {
                int bit = 7 - x % 8;
                int at = y * 100 + x / 8;
                assertEquals("white at " + x + "," + y, x >= 200 && x < 600, (black[at] >> bit & 1) == 1);
                assertEquals("red at " + x + "," + y, x >= 600, (red[at] >> bit & 1) == 1);
            }
        }
        // Each plane closes with its end frame for both sides (02).
        assertEquals(1, standIn.framesStartingWith(0xFF, 0xAB, 0x22, 0x00, 0x02).size());
        assertEquals(1, standIn.framesStartingWith(0xFF, 0xAB, 0x22, 0x01, 0x02).size());
    }

    /**
     * One plane as the card rebuilds it: the FF AB 20 &lt;order&gt; &lt;plane&gt; frames in frame-number
     * order (2 bytes), each with its payload length, payload and XOR, the payloads run-length
     * decoded (header bit 7 set: a run of one value; clear: literal bytes; count 127 continues in
     * following bytes while they are 255).
     */
    private static byte[] plane(StandInCard standIn, int plane) {
        java.io.ByteArrayOutputStream rle = new java.io.ByteArrayOutputStream();
        int expect = 0;
        for (byte[] f : standIn.framesStartingWith(0xFF, 0xAB, 0x20)) {
            if ((f[4] & 0xFF) != plane) continue;
            assertEquals(expect++, (f[5] & 0xFF) << 8 | (f[6] & 0xFF));
            int len = f[7] & 0xFF;
            int xor = 0;
            for (int i = 0; i < len; i++) xor ^= f[8 + i];
            assertEquals(xor & 0xFF, f[8 + len] & 0xFF);
            rle.write(f, 8, len);
        }
        byte[] in = rle.toByteArray();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        int p = 0;
        while (p < in.length) {
            int h = in[p++] & 0xFF;
            int count = h & 0x7F;
            if (count == 127) {
                int more;
                do {
                    more = in[p++] & 0xFF;
                    count += more;
                } while (more == 255);
            }
            if ((h & 0x80) != 0) {
                byte v = in[p++];
                for (int i = 0; i < count; i++) out.write(v);
            } else {
                out.write(in, p, count);
                p += count;
            }
        }
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ a BLE model's backgrounds

    @Test
    public void backgroundSlotsGoToTheBleCardOneImagePerSlot() {
        registerS3300D();
        locationOn();
        StandInCard standIn = new StandInCard("C8:47:8C:10:F6:13", "GTi-S3300D");
        RecyclerView[] list = new RecyclerView[1];
        int row = openArea("会议室A", CARD_S3300D, list);
        clickInRow(list[0], row, R.id.tvUpdate);
        Activity update = open(nextStarted());
        // The slots' pictures are downloaded into netPhoto, one file per slot (orderNo 21-25).
        File saved = new File(app().getExternalFilesDir("13800000000"), "netPhoto");
        idleUntil(() -> saved.list() != null && saved.list().length == 5);
        click(update, R.id.tv_update);
        idleUntil(StandInCard::scanning);
        standIn.pressKey();
        Dialog ble = shown(R.id.ll_status);
        waitWithClock(() -> ble.findViewById(R.id.ll_status).getVisibility() == View.VISIBLE);
        for (int order = 21; order <= 25; order++) {
            assertTrue("black plane of slot " + order, standIn.framesStartingWith(0xFF, 0xAB, 0x20, order, 0x00).size() > 0);
            assertTrue("red plane of slot " + order, standIn.framesStartingWith(0xFF, 0xAB, 0x20, order, 0x01).size() > 0);
        }
        assertEquals(10, standIn.framesStartingWith(0xFF, 0xAB, 0x22, 0x00, 0x02).size());
    }

    // ------------------------------------------------------------------ a B-model scene over the phone's BLE

    @Test
    public void bModelSceneGoesCardByCardAndIsReported() throws IOException {
        String roomA = register(CARD_S3300B, "GTi-S3300B", "C8478C10F614");
        File picture = galleryPicture("photo_75", "p1.png", 600);
        // Input: an image scene of the B card, the same picture on both sides.
        JsonObject rec = new JsonObject();
        rec.addProperty("NameListName", "B桌牌");
        rec.addProperty("Model", "GTi-S3300B");
        rec.addProperty("LocationID", roomA);
        rec.addProperty("NameListType", 2);
        rec.addProperty("IsNewSendImage", 1);
        JsonObject style = new JsonObject();
        style.addProperty("AImageUrl", java.util.Base64.getEncoder().encodeToString(java.nio.file.Files.readAllBytes(picture.toPath())));
        style.addProperty("ATemplateNo", 105);
        style.addProperty("Same", true);
        JsonObject tc = new JsonObject();
        cardId = idOf(get("newtablecard/getbylocation?locationId=" + roomA), CARD_S3300B);
        tc.addProperty("ID", cardId);
        tc.addProperty("Number", CARD_S3300B);
        tc.addProperty("Name", "王五");
        tc.addProperty("BluetoothMac", "C8478C10F614");
        style.add("TableCard", tc);
        JsonArray styles = new JsonArray();
        styles.add(style);
        JsonObject body = new JsonObject();
        body.add("ApplyRecord", rec);
        body.add("StyleRecord", styles);
        httpJson("newtablecard-2021-luoji/newnamelistdata-luoji-new-dingshiluoji", body.toString());

        StandInCard standIn = new StandInCard("C8:47:8C:10:F6:14", "GTi-S3300B");
        MainActivity main = open(MainActivity.class, null);
        idleUntil(() -> Integer.valueOf(1).equals(com.ralvatro.tableoffice.utils.SPUtils.getInstance(app()).get("Sp_UserRole", 0)));
        click(main, R.id.scenes);
        RecyclerView scenes = main.findViewById(R.id.listName);
        View row = rowWith(scenes, "B桌牌");
        idleUntil(() -> row.findViewById(R.id.ll_add).isEnabled());
        row.findViewById(R.id.ll_add).performClick();
        idleUntil(StandInCard::scanning);
        standIn.pressKey();
        Dialog run = shown(R.id.tvClose);
        waitWithClock(() -> standIn.framesStartingWith(0xFF, 0xAB, 0x22, 0x01, 0x02).size() == 1);
        run.findViewById(R.id.tvClose).performClick();
        assertEquals("投屏完成", lastToast());
        assertTrue(standIn.framesStartingWith(0xFF, 0xAB, 0x20, 0x02, 0x00).size() > 0);
        assertTrue(standIn.framesStartingWith(0xFF, 0xAB, 0x20, 0x02, 0x01).size() > 0);
        // The report tells the server the card took the scene.
        assertTrue(shownOnCard().get("AImageUrl").getAsString().startsWith("http"));
    }

    // ------------------------------------------------------------------ BleService

    @Test
    public void mainRunsBleServiceWhichClosesTheCardsScreenOnStart() {
        loggedIn();
        MainActivity main = open(MainActivity.class, null);
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(com.ralvatro.tableoffice.service.BleService.class.getName(), started.getComponent().getClassName());

        // The service's start command, with a card connected through BleUtil.
        StandInCard standIn = new StandInCard("C8:47:8C:10:F6:01", "GTi-S3300");
        standIn.pressKey();
        org.robolectric.android.controller.ServiceController<com.ralvatro.tableoffice.service.BleService> service =
                Robolectric.buildService(com.ralvatro.tableoffice.service.BleService.class, started).create();
        com.ralvatro.tableoffice.utils.BleUtil ble = com.ralvatro.tableoffice.utils.BleUtil.getInstance(app());
        ble.connectBle("C8:47:8C:10:F6:01");
        idleUntil(ble::isConnected);
        service.startCommand(0, 1);
        idleUntil(() -> standIn.framesStartingWith(0xFF, 0xAB, 0x13, 0x00).size() == 1);

        // Sign-out stops it (and drops the card itself).
        click(main, R.id.leftIcon);
        ((android.view.ViewGroup) main.findViewById(R.id.drawerLayout)).getChildAt(1).findViewById(R.id.tvSignOut).performClick();
        shown(R.id.tvConfirm).findViewById(R.id.tvConfirm).performClick();
        assertEquals(started.getComponent(), shadowOf(app()).getNextStoppedService().getComponent());
        service.destroy();
    }

    // ------------------------------------------------------------------ prompts for the location and Bluetooth settings

    @Test
    public void applyWithLocationOrBluetoothOffOffersTheirSettings() {
        registerS3300D();
        locationOn();
        shadowOf((android.location.LocationManager) app().getSystemService(android.content.Context.LOCATION_SERVICE))
                .setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
        CheckSingleTableCardActivity card = openCard("会议室A", CARD_S3300D);
        click(card, R.id.tvApply);
        Dialog prompt = shown(R.id.tvConfirm);
        assertEquals("请前往设置打开定位权限", ((TextView) prompt.findViewById(R.id.tvContent)).getText().toString());
        prompt.findViewById(R.id.tvConfirm).performClick();
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted().getAction());

        // Location on, Bluetooth off: the Bluetooth settings instead.
        locationOn();
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        click(card, R.id.tvApply);
        assertEquals("请前往设置打开蓝牙权限", ((TextView) shown(R.id.tvConfirm).findViewById(R.id.tvContent)).getText().toString());
        shown(R.id.tvConfirm).findViewById(R.id.tvConfirm).performClick();
        assertEquals(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS, nextStarted().getAction());
    }

    // ------------------------------------------------------------------ mistakes the code checks

    @Test
    public void applyingWithNoTemplateChosenSaysSo() {
        CheckSingleTableCardActivity card = openCard("会议室A", CARD_S3300);
        click(card, R.id.tvTable);
        click(card, R.id.tvApply);
        assertEquals("请选择需要投屏的模板", lastToast());
    }
}
