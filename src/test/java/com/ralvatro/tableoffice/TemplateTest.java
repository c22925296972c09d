/*
 * Drives the app's template, background and photo screens end to end under Robolectric with native
 * graphics: each test logs in through the real login screen, clicks through to a screen and checks
 * list rows, toasts, files written under getExternalFilesDir and decoded bitmaps. The helpers at
 * the bottom run the main looper or wait on a condition, force RecyclerView layout so rows exist,
 * press the confirm button of the latest dialog, and serve device images through a MediaStore
 * provider. DeviceImages.paths is static and is cleared by every deviceImages call, and the one
 * test that points the tableoffice.server property at a local error server sets it back to the
 * base server's port before its asserts.
 */
package com.ralvatro.tableoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralvatro.tableoffice.activity.CreateTemplateActivity;
import com.ralvatro.tableoffice.activity.ImageActivity;
import com.ralvatro.tableoffice.activity.ImgProcessingActivity;
import com.ralvatro.tableoffice.activity.LoginActivity;
import com.ralvatro.tableoffice.activity.PhotoManageActivity;
import com.ralvatro.tableoffice.activity.TemplateManageActivity;
import com.ralvatro.tableoffice.activity.UploadImageActivity;
import com.ralvatro.tableoffice.base.BaseRecyAdapter;
import com.ralvatro.tableoffice.bean.PhotoBean;
import com.ralvatro.tableoffice.fragment.template.TemplateImageManageFragment;
import com.ralvatro.tableoffice.view.QueryCommonDialog;
import com.ralvatro.tableoffice.view.TaskDialog;
import com.ralvatro.tableoffice.fragment.TemplateManageFragmentNew;
import com.ralvatro.tableoffice.view.TemplateView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** Templates, backgrounds, the photo library and photo processing. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateTest extends AppTestBase {

    /**
     * Runs before every test; the photo and gallery tests read back files under
     * getExternalFilesDir, which needs the storage state to be mounted.
     */
    @Before
    public void mountStorage() {
        // The phone's storage is there: the gallery backgrounds are kept in files.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * The admin account's first model page lists its own template, the share filter shows the
     * shared one, and every other tab selects its pager page, which shows the no-data view.
     */
    @Test
    public void everyModelPageIsReachedAndListsOwnAndSharedTemplates() {
        // names(s3300, 2) waits for two rows, the model header plus one template, so one name
        // comes back.
        TemplateManageFragmentNew tab = templateTab(login("13800000000"));
        Fragment s3300 = tab.fragments.get(0);
        assertEquals(Collections.singletonList("欢迎牌"), names(s3300, 2));
        s3300.getView().findViewById(R.id.rbShare).performClick();
        // both lists hold one template: wait for the shared one
        idleUntil(() -> names(s3300, 2).equals(Collections.singletonList("会议通知")));
        // The tab layout's first child holds one view per tab, so matching its child count to the
        // pager count checks that every page has a tab.
        ViewGroup strip = (ViewGroup) ((ViewGroup) tab.getView().findViewById(R.id.tab_layout)).getChildAt(0);
        ViewPager pager = tab.getView().findViewById(R.id.view_pager);
        assertEquals(pager.getAdapter().getCount(), strip.getChildCount());
        // Starts at 1 because page 0 was checked above; each later page is expected to stay empty.
        for (int i = 1; i < strip.getChildCount(); i++) {
            strip.getChildAt(i).performClick();
            // The click's page change runs on the main looper, so it is idled before
            // getCurrentItem is read.
            idle();
            assertEquals(i, pager.getCurrentItem());
            TextView empty = tab.fragments.get(i).getView().findViewById(R.id.tvNoData);
            idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        }
    }

    /**
     * Builds a template with edited text, colour, alignment and a gallery background, saves it and
     * expects it as a second row on the model page.
     */
    @Test
    public void createdTemplateWithTextAndBackgroundIsSavedAndListed() {
        MainActivity main = login("13800000000");
        Fragment page = templateTab(main).fragments.get(0);
        // Waits for the page's first load, so the list is known to hold header plus one template
        // before the save raises it to three.
        names(page, 2);
        page.getView().findViewById(R.id.imgCreate).performClick();
        CreateTemplateActivity create = launch(nextStarted());
        RecyclerView items = create.findViewById(R.id.listTemplate);
        View row = row(items, 0, 1);
        TemplateView template = row.findViewById(R.id.template);
        template.getChildAt(0).performClick();
        ((EditText) row.findViewById(R.id.edInfo)).setText("周五例会");
        row.findViewById(R.id.rbRed).performClick();
        row.findViewById(R.id.tvCenter).performClick();
        // a fourth line is added, then deleted while its text box has the focus
        row.findViewById(R.id.tv_add_info).performClick();
        // Fetched again after the add, so the holder comes from a layout made after the new line
        // was inserted.
        View added = row(items, 0, 1);
        ((TemplateView) added.findViewById(R.id.template)).getChildAt(3).performClick();
        added.findViewById(R.id.edInfo).requestFocus();
        added.findViewById(R.id.iv_delete).performClick();
        // Deleting the focused fourth line hides the input area.
        assertEquals(View.GONE, added.findViewById(R.id.layoutInput).getVisibility());

        row.findViewById(R.id.img1).performClick();
        // The picker intent is kept so ImageActivity's result can be delivered to the create
        // screen against the same request.
        Intent pick = nextStarted();
        ImageActivity images = launch(pick);
        RecyclerView gallery = ((Fragment) images.fragments.get(0)).getView().findViewById(R.id.listImg);
        // row(gallery, 0, 2) waits for at least two gallery items, then the first is clicked.
        row(gallery, 0, 2).performClick();
        // Clears the gallery's toasts so lastToast below can only see the save's toast.
        ShadowToast.reset();
        assertTrue(images.isFinishing());
        // Robolectric does not route activity results by itself, so the picker's result intent is
        // handed to the create screen by hand.
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, shadowOf(images).getResultIntent());
        // The picked background is loaded off the click path; the row is ready once its image is a
        // BitmapDrawable.
        idleUntil(() -> ((ImageView) row.findViewById(R.id.imgTemplate)).getDrawable() instanceof BitmapDrawable);

        ((EditText) create.findViewById(R.id.edName)).setText("例会牌");
        click(create, R.id.tvSave);
        // Saving asks for confirmation first; confirm presses it and runs the looper.
        confirm();
        assertEquals("模板保存成功", lastToast());
        assertTrue(create.isFinishing());
        // Three rows now: the header, the admin's existing template and the new one.
        assertEquals(List.of("欢迎牌", "例会牌"), names(page, 3));
    }

    /**
     * A staff account (13800000001) creates and shares a template; the admin then approves it and
     * refuses the older shared one.
     */
    @Test
    public void sharedTemplateIsApprovedAndAnotherRefused() {
        MainActivity staffMain = login("13800000001");
        Fragment page = templateTab(staffMain).fragments.get(0);
        // The staff page starts with only the header row.
        names(page, 1);
        page.getView().findViewById(R.id.imgCreate).performClick();
        CreateTemplateActivity create = launch(nextStarted());
        ((EditText) create.findViewById(R.id.edName)).setText("员工模板");
        click(create, R.id.tvSave);
        confirm();
        List<String> own = names(page, 2);
        assertEquals(List.of("员工模板"), own);
        rowOf(page, 1).findViewById(R.id.menu).performClick();
        page.getView().findViewById(R.id.imgShare).performClick();
        confirm();
        assertEquals("已提交共享申请，等待管理员审核", lastToast());
        // The staff session's screen is closed before logging in again as the admin.
        staffMain.finish();

        ShadowToast.reset();
        Fragment adminPage = templateTab(login("13800000000")).fragments.get(0);
        names(adminPage, 2);
        adminPage.getView().findViewById(R.id.rbShare).performClick();
        // The share list now holds the earlier shared template at position 1 and the staff one at
        // position 2.
        assertEquals(List.of("会议通知", "员工模板"), names(adminPage, 3));
        // Position 2 is approved, then position 1 is refused and deleted, so only the staff
        // template remains.
        rowOf(adminPage, 2).findViewById(R.id.tvPass).performClick();
        confirm();
        assertEquals("审核通过", lastToast());
        ShadowToast.reset();
        rowOf(adminPage, 1).findViewById(R.id.tvRefuse).performClick();
        confirm();
        assertEquals("删除成功", lastToast());
        assertEquals(List.of("员工模板"), names(adminPage, 2));
    }

    /**
     * Saving with an empty name is refused with a toast and the screen stays open.
     */
    @Test
    public void templateSavedWithoutNameIsRefused() {
        Fragment page = templateTab(login("13800000000")).fragments.get(0);
        names(page, 2);
        page.getView().findViewById(R.id.imgCreate).performClick();
        CreateTemplateActivity create = launch(nextStarted());
        click(create, R.id.tvSave);
        assertEquals("请填写模板名称", lastToast());
        assertTrue(!create.isFinishing());
    }

    /**
     * Two device images are added as standard photos, each stored as an 800 by 480 file, and
     * deleting a row removes its file.
     */
    @Test
    public void photosAreAddedCroppedToThePanelAndDeleted() throws Exception {
        // 1000x1000 blue and 1200x600 green, each with red stripes from image().
        deviceImages(image(1000, 1000, Color.BLUE), image(1200, 600, Color.GREEN));
        PhotoManageActivity photos = photoLibrary(login("13800000000"));
        Fragment standard = photos.fragments.get(0);
        RecyclerView list = standard.getView().findViewById(R.id.photo_list);
        for (int n = 1; n <= 2; n++) {
            standard.getView().findViewById(R.id.tv_add_photo).performClick();
            // Picker index n: after the camera cell, index 1 is the first device image and index 2
            // the second.
            pickFirstImage(n);
            final int count = n;
            idleUntil(() -> list.getAdapter().getItemCount() == count);
            Thread.sleep(1100); // files are named by the second
        }
        // Standard photos are stored in a directory named by the account under photo_75.
        File dir = new File(photos.getExternalFilesDir("13800000000"), "photo_75");
        File[] saved = dir.listFiles();
        assertEquals(2, saved.length);
        Bitmap first = android.graphics.BitmapFactory.decodeFile(saved[0].getPath());
        // Whichever source this file came from, it is scaled to the panel's 800 by 480.
        assertEquals(800, first.getWidth());
        assertEquals(480, first.getHeight());
        // row(list, 0, 2) needs both photos listed before the first one is deleted.
        row(list, 0, 2).findViewById(R.id.tvDelete).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, dir.listFiles().length);
    }

    /**
     * An HD photo goes through the processing screen; an HTML 502 reply is survived, and the next
     * apply against the real server saves an 800 by 480 file.
     */
    @Test
    public void hdPhotoIsProcessedAndTheServersImageSaved() throws Exception {
        deviceImages(image(900, 540, Color.rgb(200, 120, 90)));
        PhotoManageActivity photos = photoLibrary(login("13800000000"));
        Fragment standard = photos.fragments.get(0);
        // HD is chosen before adding, so picking opens the processing screen rather than saving
        // straight away.
        standard.getView().findViewById(R.id.rbHD).performClick();
        standard.getView().findViewById(R.id.tv_add_photo).performClick();
        pickFirstImage(1);
        ImgProcessingActivity processing = launch(nextStarted());
        ((SeekBar) processing.findViewById(R.id.brightBar)).setProgress(70);
        ((SeekBar) processing.findViewById(R.id.contrastBar)).setProgress(60);
        ImageView point = processing.findViewById(R.id.previewPoint);
        // The current preview bitmap is kept so a new one can be detected by identity.
        Object before = ((BitmapDrawable) point.getDrawable()).getBitmap();
        // setProgress does not call onStopTrackingTouch, and the test waits for a new preview
        // after it, so the listener is called directly.
        shadowOf((SeekBar) processing.findViewById(R.id.saturationBar)).getOnSeekBarChangeListener()
                .onStopTrackingTouch(processing.findViewById(R.id.saturationBar));
        idleUntil(() -> ((BitmapDrawable) point.getDrawable()).getBitmap() != before);
        click(processing, R.id.rbShake);
        // an error page in reply (not JSON) leaves the screen open, and the app doesn't crash
        HttpServer errors = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Counted down only after the error page is sent, so the wait below proves the request
        // reached this server.
        CountDownLatch answered = new CountDownLatch(1);
        errors.createContext("/", ex -> {
            ex.getRequestBody().readAllBytes();
            byte[] page = "<html>502 Bad Gateway</html>".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(502, page.length);
            ex.getResponseBody().write(page);
            ex.close();
            answered.countDown();
        });
        errors.start();
        AtomicReference<Throwable> crash = new AtomicReference<>();
        // The default handler is swapped so an exception on a background thread is recorded in
        // crash instead of being lost; it is put back below.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash.set(e));
        System.setProperty("tableoffice.server", "http://127.0.0.1:" + errors.getAddress().getPort());
        click(processing, R.id.btnApply);
        assertTrue(answered.await(10, TimeUnit.SECONDS));
        // Gives the app time to handle the reply after the latch opens, before the crash check.
        Thread.sleep(500);
        Thread.setDefaultUncaughtExceptionHandler(handler);
        // Points the property back at the base test's server, so the second apply below reaches
        // it.
        System.setProperty("tableoffice.server", "http://127.0.0.1:" + server.port());
        errors.stop(0);
        assertNull(crash.get());
        assertFalse(processing.isFinishing());
        click(processing, R.id.btnApply);
        idleUntil(processing::isFinishing);
        // HD photos go to photo_HD_75; the 900 by 540 source comes back as 800 by 480.
        File dir = new File(processing.getExternalFilesDir("13800000000"), "photo_HD_75");
        assertEquals(1, dir.listFiles().length);
        Bitmap hd = android.graphics.BitmapFactory.decodeFile(dir.listFiles()[0].getPath());
        assertEquals(800, hd.getWidth());
        assertEquals(480, hd.getHeight());
    }

    /**
     * Dithering a grey photo with red stripes leaves only black, white and red pixels, and
     * dropping brightness to 0 adds black dots.
     */
    @Test
    public void ditherPreviewTurnsTheProcessedPhotoIntoPanelDots() throws Exception {
        // 210 by 120: image() puts red stripes in columns 0 to 69 on even rows, the rest stays
        // grey 140.
        String path = photoFile(image(210, 120, Color.rgb(140, 140, 140)));
        // The processing screen is built straight from a file path and extras, without the picker.
        Intent intent = new Intent(app(), ImgProcessingActivity.class).putExtra("pickerResult", path)
                .putExtra("path", "photo_HD_75").putExtra("type", 0);
        ImgProcessingActivity processing = Robolectric.buildActivity(ImgProcessingActivity.class, intent).setup().get();
        ImageView point = processing.findViewById(R.id.previewPoint);
        Object before = ((BitmapDrawable) point.getDrawable()).getBitmap();
        SeekBar bar = processing.findViewById(R.id.saturationBar);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idleUntil(() -> ((BitmapDrawable) point.getDrawable()).getBitmap() != before);
        Bitmap dots = ((BitmapDrawable) point.getDrawable()).getBitmap();
        assertOnlyPanelColours(dots);
        // the reddish stripes stay red; the flat grey beside them becomes both black and white dots
        Bitmap grey = Bitmap.createBitmap(dots, 70, 0, 140, 120);
        assertTrue(count(dots, Color.RED) > 0 && count(grey, Color.RED) == 0);
        assertTrue(count(grey, Color.BLACK) > 0 && count(grey, Color.WHITE) > 0);
        // dragging brightness down to 0 darkens the dots with the value the drag ends on
        SeekBar bright = processing.findViewById(R.id.brightBar);
        // Start, setProgress(0) and stop mimic a drag, so the reprocessing runs with the value the
        // drag ends on.
        shadowOf(bright).getOnSeekBarChangeListener().onStartTrackingTouch(bright);
        bright.setProgress(0);
        shadowOf(bright).getOnSeekBarChangeListener().onStopTrackingTouch(bright);
        idleUntil(() -> ((BitmapDrawable) point.getDrawable()).getBitmap() != dots);
        Bitmap darker = Bitmap.createBitmap(((BitmapDrawable) point.getDrawable()).getBitmap(), 70, 0, 140, 120);
        // Compared with the same 140-column grey region before the brightness change.
        assertTrue(count(darker, Color.BLACK) > count(grey, Color.BLACK));
    }


    /**
     * The first dedicated background slot is opened, a device photo is added and synced, and the
     * slot's image source then changes.
     */
    @Test
    public void dedicatedBackgroundIsReplacedWithAPickedPhoto() throws Exception {
        deviceImages(image(1000, 700, Color.BLUE));
        Fragment slots = dedicatedBackgrounds(login("13800000000"));
        RecyclerView list = slots.getView().findViewById(R.id.rv_vip);
        idleUntil(() -> list.getAdapter() != null && adapterData(list) != null && !adapterData(list).isEmpty());
        // The slot's image source before the sync, compared by equals at the end.
        String before = ((PhotoBean) adapterData(list).get(0)).getImageSrc();
        // row(list, 0, 5) waits until at least five slots are listed.
        row(list, 0, 5).findViewById(R.id.frame).performClick();
        // A controller is kept so the upload screen can be paused and resumed later.
        ActivityController<UploadImageActivity> upload = Robolectric.buildActivity(UploadImageActivity.class, nextStarted()).setup();
        assertEquals("专用背景1", ((TextView) upload.get().findViewById(R.id.tv_title)).getText().toString());
        RecyclerView grid = upload.get().findViewById(R.id.photo_list);
        row(grid, 0, 1).findViewById(R.id.tv_add).performClick();
        // false answers the HD question with the negative button.
        pickFirstImage(1, false);
        // Runs the screen's pause and resume path before its grid is expected to hold the new
        // photo as a second cell.
        upload.pause().resume();
        row(grid, 0, 2).findViewById(R.id.frame).performClick();
        click(upload.get(), R.id.tv_sync);
        idleUntil(upload.get()::isFinishing);
        idleUntil(() -> !before.equals(((PhotoBean) adapterData(list).get(0)).getImageSrc()));
    }

    /**
     * The personal account (13900000000) lists exactly one dedicated slot.
     */
    @Test
    public void personalAccountHasOneDedicatedBackground() {
        RecyclerView list = dedicatedBackgrounds(login("13900000000")).getView().findViewById(R.id.rv_vip);
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
    }

    /**
     * Pushing the first slot's background shows a TaskDialog and flags the slot for refresh;
     * refreshing opens a query dialog that lists cards.
     */
    @Test
    public void backgroundIsPushedThroughGatewaysAndItsStatusShown() {
        Fragment slots = dedicatedBackgrounds(login("13800000000"));
        RecyclerView list = slots.getView().findViewById(R.id.rv_vip);
        row(list, 0, 5).findViewById(R.id.iv_add).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof TaskDialog);
        // isRefresh turning true on the first PhotoBean marks that the push was sent.
        idleUntil(() -> ((PhotoBean) adapterData(list).get(0)).isRefresh());
        row(list, 0, 5).findViewById(R.id.iv_refresh).performClick();
        Dialog query = ShadowDialog.getLatestDialog();
        assertTrue(query instanceof QueryCommonDialog);
        RecyclerView cards = query.findViewById(R.id.recyclerview);
        // The query dialog's card list fills in after it opens, so its count is waited on.
        idleUntil(() -> cards.getAdapter().getItemCount() > 0);
    }

    /**
     * Updating from the main screen and from the gallery's refresh both report success, and the
     * gallery then holds three images kept as files.
     */
    @Test
    public void systemGalleryIsRefreshedFromTheServer() {
        MainActivity main = login("13800000000");
        main.findViewById(R.id.tvUpdateTemplate).performClick();
        // the download outlasts the loading dialog's grace time, as on a phone
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals("更新完成", lastToast());
        ShadowToast.reset();
        Fragment page = templateTab(main).fragments.get(0);
        names(page, 2);
        page.getView().findViewById(R.id.imgCreate).performClick();
        CreateTemplateActivity create = launch(nextStarted());
        row(create.findViewById(R.id.listTemplate), 0, 1).findViewById(R.id.img1).performClick();
        ImageActivity images = launch(nextStarted());
        Fragment system = images.fragments.get(0);
        RecyclerView gallery = system.getView().findViewById(R.id.listImg);
        // Waits for two gallery items before the refresh, so growing to three shows the refresh
        // added one.
        row(gallery, 0, 2);
        ShadowToast.reset();
        system.getView().findViewById(R.id.tv_refresh).performClick();
        assertEquals("更新完成", lastToast());
        // Gallery files live under Template_S3300 in the app's external files directory.
        assertEquals(3, new File(images.getExternalFilesDir(null), "Template_S3300").listFiles().length);
        assertEquals(3, gallery.getAdapter().getItemCount());
    }

    // ---------------------------------------------------------------- helpers

    private MainActivity login(String account) {
        // Both preferences are written before LoginActivity is built, so they are in place for its
        // first setup.
        sp("sp_isFirstIn", false);
        sp("sp_isAgreePrivacy", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.inputUsername)).setText(account);
        ((EditText) login.findViewById(R.id.inputPwd)).setText("123456");
        click(login, R.id.btnLogin);
        MainActivity main = launch(nextStarted());
        TextView name = main.findViewById(R.id.tvName);
        // The main screen is returned only once its name text is filled in.
        idleUntil(() -> name.getText().length() > 0);
        return main;
    }

    /** Drawer "background management" to the first model's dedicated backgrounds. */
    private Fragment dedicatedBackgrounds(MainActivity main) {
        click(main, R.id.tvTemplate);
        TemplateManageActivity manage = launch(nextStarted());
        TemplateImageManageFragment model = (TemplateImageManageFragment) manage.fragments.get(0);
        // The model fragment's child list is filled after it starts; the extra idle lets the first
        // child attach before its view is used.
        idleUntil(() -> model.fragments != null);
        idle();
        return model.fragments.get(0);
    }

    private static List<?> adapterData(RecyclerView list) {
        // Assumes the list uses a BaseRecyAdapter; any other adapter makes this cast throw.
        return ((BaseRecyAdapter<?>) list.getAdapter()).getDatas();
    }

    private PhotoManageActivity photoLibrary(MainActivity main) {
        click(main, R.id.tvPhoto);
        return launch(nextStarted());
    }

    private TemplateManageFragmentNew templateTab(MainActivity main) {
        // The bottom navigation's template item is clicked, then the fragment manager is searched
        // for the tab it shows.
        main.findViewById(R.id.main_navi).findViewById(R.id.template).performClick();
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TemplateManageFragmentNew) {
                return (TemplateManageFragmentNew) f;
            }
        }
        throw new AssertionError("no template tab");
    }

    /** Waits for the page's list to hold count rows (the model header first) and returns the template names. */
    private List<String> names(Fragment page, int count) {
        RecyclerView list = page.getView().findViewById(R.id.listTemplate);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        List<String> names = new ArrayList<>();
        // Starts at 1 to skip the model header, so count rows give count - 1 names.
        for (int i = 1; i < count; i++) {
            names.add(((TextView) row(list, i, count).findViewById(R.id.tvName)).getText().toString());
        }
        return names;
    }

    private View rowOf(Fragment page, int position) {
        RecyclerView list = page.getView().findViewById(R.id.listTemplate);
        // Uses the list's current item count, without waiting for a new one.
        return row(list, position, list.getAdapter().getItemCount());
    }

    /** Lays the list out tall enough for its rows and returns the row at position. */
    private static View row(RecyclerView list, int position, int count) {
        // Waits until the adapter exists and holds at least count items.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= count);
        // A 1080 by 20000 pixel layout is tall enough that every row used here is bound; a
        // position outside the layout gives a null holder and the next line throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder.itemView;
    }

    private void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must contain tvConfirm, or this throws.
        dialog.findViewById(R.id.tvConfirm).performClick();
        idle();
    }

    private static void idle() {
        // Runs main-looper tasks that are due now; delayed ones stay queued.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static Bitmap image(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Paints red stripes in the left third, even rows only: for width 210 that is columns 0 to
        // 69, rows 0, 2, 4 and so on.
        for (int x = 0; x < width / 3; x++) {
            for (int y = 0; y < height; y += 2) {
                bitmap.setPixel(x, y, Color.rgb(230, 30, 30));
            }
        }
        return bitmap;
    }

    private String photoFile(Bitmap bitmap) throws Exception {
        // Written as lossless PNG in the cache directory; the path is returned for the provider or
        // an intent.
        File file = File.createTempFile("photo", ".png", app().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Puts the images into the device's image store, where the picker looks. */
    private void deviceImages(Bitmap... bitmaps) throws Exception {
        // The static list is cleared so images from an earlier test are not served again.
        DeviceImages.paths.clear();
        for (Bitmap bitmap : bitmaps) {
            DeviceImages.paths.add(photoFile(bitmap));
        }
        // Registered under MediaStore.AUTHORITY so queries the picker makes to the media store
        // reach DeviceImages.
        Robolectric.buildContentProvider(DeviceImages.class).create(MediaStore.AUTHORITY);
    }

    /** The device's image store: MediaStore.Images rows for the files in paths. */
    public static class DeviceImages extends ContentProvider {
        /**
         * Static, so it outlives one provider instance and is shared by every query.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the id, data path and MIME type columns are provided; each row's id is its
            // index plus 1.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE});
            for (int i = 0; i < paths.size(); i++) {
                cursor.addRow(new Object[]{i + 1, paths.get(i), "image/png"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every row is a PNG, so every Uri reports image/png.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The store is read-only here: insert, delete and update change nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Opens the picker the app started and taps the device image at index (after the camera cell). */
    private void pickFirstImage(int index) {
        // A null answer means no HD question is waited for.
        pickFirstImage(index, null);
    }

    /** hd: the answer to the presenter's "dither to HD?" question, when it asks. */
    private void pickFirstImage(int index, Boolean hd) {
        // The picker is the activity the app started last; its GridView is found in the window's
        // views.
        Activity picker = launch(nextStarted());
        GridView grid = findGrid(picker.getWindow().getDecorView());
        grid.getAdapter();
        // Clicks the grid cell at index, using index as both position and id and no cell view.
        grid.performItemClick(null, index, index);
        if (hd != null) {
            // the question, not the crop's progress dialog (also an AlertDialog)
            idleUntil(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                    && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
            ((android.app.AlertDialog) ShadowDialog.getLatestDialog())
                    .getButton(hd ? android.content.DialogInterface.BUTTON_POSITIVE : android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        }
        // The pick is done once the picker is finishing.
        idleUntil(picker::isFinishing);
    }

    private static GridView findGrid(View view) {
        // Depth-first, returning the first GridView found, or null when the tree has none.
        if (view instanceof GridView) return (GridView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = findGrid(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Counts only exact ARGB matches, so a pixel one step off a colour is not counted.
                if (bitmap.getPixel(x, y) == color) n++;
            }
        }
        return n;
    }

    private static void assertOnlyPanelColours(Bitmap bitmap) {
        int all = bitmap.getWidth() * bitmap.getHeight();
        // Passes only when every pixel is exactly black, white or red, because the three counts
        // must add up to the pixel total.
        assertEquals(all, count(bitmap, Color.BLACK) + count(bitmap, Color.WHITE) + count(bitmap, Color.RED));
    }
}
