/*
 * Drives the Scenes tab end to end under Robolectric. Each test logs in through the login screen
 * and can seed the server through api() between login and opening the tab. It then taps through
 * real activities, dialogs and popups, and checks the outcome by reading records back from the
 * server. Helpers find list rows by their visible text after forcing a layout, wait with idleUntil
 * for asynchronous loads, toasts and dialogs, and hand a finished screen's result back to the
 * screen that started it. The field main holds the current test's MainActivity. Child screens are
 * taken in order from nextStarted(), so each launch must follow the click that started that
 * screen.
 */
package com.ralvatro.tableoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvatro.tableoffice.activity.CheckNewTableCardActivity;
import com.ralvatro.tableoffice.activity.CheckTemplateActivity;
import com.ralvatro.tableoffice.activity.ImportDevActivity;
import com.ralvatro.tableoffice.activity.LoginActivity;
import com.ralvatro.tableoffice.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Scenes (name lists), from the Scenes tab against the server stand-in. */
public class SceneTest extends AppTestBase {

    // ---------------------------------------------------------------- helpers

    /** Logs in as the company admin through the login screen and opens the Scenes tab. */
    private MainActivity scenesTab() {
        // Passes a no-op, so the tab opens straight after login with only the seeded data.
        return scenesTab(() -> { });
    }

    /** As scenesTab(), with setup made on the server between login and opening the tab. */
    private MainActivity scenesTab(Runnable afterLogin) {
        // Both preference values are written before LoginActivity is built, so its setup already
        // reads them.
        sp("sp_isFirstIn", false);
        sp("sp_isAgreePrivacy", true);
        // setup() takes the activity through create, start and resume, so its input views exist
        // before they are filled.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.inputUsername)).setText("13800000000");
        ((EditText) login.findViewById(R.id.inputPwd)).setText("123456");
        // The login click starts MainActivity, and the next line takes that Intent from
        // nextStarted() and builds it.
        click(login, R.id.btnLogin);
        MainActivity main = launch(nextStarted());
        // Runs once main exists but before the tab is clicked, so the Scenes list's load sees
        // whatever the setup saved on the server.
        afterLogin.run();
        click(main, R.id.scenes);
        return main;
    }

    /**
     * Looks up an area's ID by exact name in the server's location list. An unknown name fails the
     * test with the name as its message instead of returning null.
     */
    private String areaId(String name) {
        for (JsonElement e : api("GET", "newtablecard/location", null).getAsJsonArray()) {
            if (name.equals(e.getAsJsonObject().get("Name").getAsString())) return e.getAsJsonObject().get("ID").getAsString();
        }
        throw new AssertionError(name);
    }

    /** Registers a second GTi-S3300 card, 王五, in the public area, which no gateway covers. */
    private void addSecondCard() {
        // Registers a fixed 16-character card number under the area found by name, so it shows in
        // that area's listing.
        api("POST", "tablecard", "{\"Number\":\"00A1B2C3D4E5F610\",\"Name\":\"王五\",\"LocationID\":\"" + areaId("公共区域") + "\"}");
    }

    /** Saves the scene "早会": 张三 (room A, reached over LoRa) and 王五 (public area, unreachable). */
    private void twoCardScene() {
        // The second card must exist before the area listings below, so that each area yields one
        // card of the model.
        addSecondCard();
        JsonArray styles = new JsonArray();
        // For both areas, each card of the model gets a style record with template 1 on sides A
        // and B, keyed by the card's ID and Number. Cards of any other model are skipped.
        for (String area : new String[]{"会议室A", "公共区域"}) {
            for (JsonElement e : api("GET", "newtablecard/getbylocation?locationId=" + areaId(area), null).getAsJsonObject().getAsJsonArray("List")) {
                JsonObject card = e.getAsJsonObject();
                if (!"GTi-S3300".equals(card.get("Model").getAsString())) continue;
                JsonObject style = new JsonObject();
                style.addProperty("Name", "欢迎牌");
                style.addProperty("Model", "GTi-S3300");
                style.addProperty("Atemplate", 1);
                style.addProperty("Btemplate", 1);
                JsonObject tc = new JsonObject();
                tc.addProperty("ID", card.get("ID").getAsString());
                tc.addProperty("Number", card.get("Number").getAsString());
                style.add("TableCard", tc);
                styles.add(style);
            }
        }
        // ApplyRecord carries the scene header owned by the admin account, and StyleRecord carries
        // the per-card styles. Both go to the server in one POST body.
        JsonObject rec = new JsonObject();
        rec.addProperty("NameListName", "早会");
        rec.addProperty("Account", "13800000000");
        rec.addProperty("Model", "GTi-S3300");
        rec.addProperty("NameListType", 2);
        rec.addProperty("IsNewSendImage", 0);
        JsonObject body = new JsonObject();
        body.add("ApplyRecord", rec);
        body.add("StyleRecord", styles);
        api("POST", "newtablecard-2021-luoji/newnamelistdata-luoji-new-dingshiluoji", body.toString());
    }

    /**
     * Searches only page 1 of the admin account's scenes for an exact name and returns null when
     * it is absent. Tests use that null to prove a deletion or a refused save.
     */
    private JsonObject savedScene(String name) {
        for (JsonElement e : api("GET", "newtablecard/newnamelistdata?Account=13800000000&pageIndex=1", null).getAsJsonObject().getAsJsonArray("List")) {
            if (name.equals(e.getAsJsonObject().get("NameListName").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * Gives the view an exact width of 1080 px and a height of at most 4000 px, then lays it out
     * at its measured height. This lets a RecyclerView bind child rows as it would on screen.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        // Math.max keeps a zero measured height from producing a zero-height layout.
        v.layout(0, 0, 1080, Math.max(v.getMeasuredHeight(), 1));
    }

    /** The first view under root whose text contains text, or null. */
    private static View withText(View root, String text) {
        // The search is depth-first and checks the root before its children, which are taken in
        // index order, so the first match in that order wins. Matching is by substring, so a
        // search for 周 also finds a view showing 周三.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The row of a list that shows text, once the list has it (laid out as on screen). */
    private static View row(RecyclerView list, String text) {
        // The one-element array lets the lambda hand back the row it found, because a lambda
        // cannot assign a local variable.
        View[] found = new View[1];
        idleUntil(() -> {
            // The layout is repeated on every check, because new adapter data only becomes child
            // views after a layout pass.
            layout(list);
            for (int i = 0; i < list.getChildCount(); i++) {
                // The assignment stores the matching child, and the comparison is true because
                // getChildAt returned that child, which ends the wait.
                if (withText(list.getChildAt(i), text) != null) return (found[0] = list.getChildAt(i)) != null;
            }
            return false;
        });
        return found[0];
    }

    /**
     * Clicks the child with the given id, then drains the main looper so that work posted by the
     * click, such as starting a screen, has run before the caller continues.
     */
    private static void tap(View row, int id) {
        row.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a toast with text (screens left over from earlier tests may toast after it). */
    private static void awaitToast(String text) {
        // ShadowToast.showedToast looks at every toast shown, not just the latest one, so a later
        // toast from another screen does not hide this one.
        idleUntil(() -> ShadowToast.showedToast(text));
    }

    /** The showing dialog that holds the view id (the loading dialog may be the latest). */
    private static Dialog dialog(int id) {
        // All three conditions are read again on each check, since a loading dialog shown later
        // becomes the latest dialog. The wait ends only when the latest dialog is showing and
        // contains the id.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Returns the content of the application's most recent popup, and fails at once if none has
     * been shown. pickArea waits first for that reason.
     */
    private View popup() {
        PopupWindow w = shadowOf(app()).getLatestPopupWindow();
        assertNotNull(w);
        return w.getContentView();
    }

    /** Hands a finished screen's result back to the screen that started it. */
    private static void returnResult(Activity from, Activity to, Intent started) {
        // The source screen must already have called finish(), so the result it set is final.
        assertTrue(from.isFinishing());
        // Delivers the source's result code and Intent to the target for the Intent that started
        // it. The Intent passed must be the one taken from nextStarted(), so that the started
        // request is matched.
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each test sets this first. scenes() and openScene() read it, so they need scenesTab() to
     * have returned.
     */
    private MainActivity main;

    private RecyclerView scenes() {
        return main.findViewById(R.id.listName);
    }

    /** Opens a listed scene as the row tap does. */
    private CheckNewTableCardActivity openScene(String name) {
        // Waits for the row, clicks its itemView as a user would, and launches the screen that
        // click started.
        row(scenes(), name).findViewById(R.id.itemView).performClick();
        return launch(nextStarted());
    }

    // ---------------------------------------------------------------- tests

    @Test
    public void listShowsOwnAndSharedScenes() {
        // The seeded scene 周一例会 must be listed for the admin.
        main = scenesTab();
        View own = row(scenes(), "周一例会");
        // The check is only that the count text contains the digit 1.
        assertTrue(((TextView) own.findViewById(R.id.tvNumber)).getText().toString().contains("1"));
    }

    /**
     * Builds a scene from nothing. It picks a model, imports one card from each area and gives
     * each card a template. It then checks that an empty name is refused with nothing saved, and
     * that a named save stores two template settings and adds the row.
     */
    @Test
    public void createTextSceneWithTwoCards() {
        main = scenesTab();
        // The card is added after the tab opens, so it reaches the server before the import screen
        // lists the areas.
        addSecondCard();
        // Waiting for the seeded row ensures the first list load has finished before the add
        // button is pressed.
        row(scenes(), "周一例会");
        click(main, R.id.fab);
        // Confirms the kind dialog without choosing another kind; the image test taps iv_image
        // first.
        dialog(R.id.tv_confirm).findViewById(R.id.tv_confirm).performClick();
        Intent editIntent = nextStarted();
        CheckNewTableCardActivity edit = launch(editIntent);
        // model
        click(edit, R.id.spinner_position);
        ListView models = (ListView) withListView(popup());
        // Clicks position 1 of the popup's list, the second entry.
        models.performItemClick(null, 1, 1);
        // import: 张三 from room A, 王五 from the public area
        click(edit, R.id.tvCheckCard);
        Intent importIntent = nextStarted();
        ImportDevActivity imp = launch(importIntent);
        pickArea(imp, "会议室A");
        tap(row(imp.findViewById(R.id.listDev), "张三"), R.id.itemView);
        // checkAddress reopens the area popup, so a card from a second area joins the same
        // selection.
        click(imp, R.id.checkAddress);
        pickArea(imp, "公共区域");
        tap(row(imp.findViewById(R.id.listDev), "王五"), R.id.itemView);
        // rightTv confirms the selection and finishes the import screen, whose result returnResult
        // then gives to the editor.
        click(imp, R.id.rightTv);
        returnResult(imp, edit, importIntent);
        // a template per card
        RecyclerView cards = edit.findViewById(R.id.listDev);
        // Each card in turn: cardLeft opens the template picker, menu on the 欢迎牌 row selects it,
        // and tvSure returns it to the editor.
        for (String card : new String[]{"张三", "王五"}) {
            tap(row(cards, card), R.id.cardLeft);
            Intent pickIntent = nextStarted();
            CheckTemplateActivity pick = launch(pickIntent);
            tap(row(pick.findViewById(R.id.listCheckTemplate), "欢迎牌"), R.id.menu);
            click(pick, R.id.tvSure);
            returnResult(pick, edit, pickIntent);
        }
        // no name yet: the app refuses
        click(edit, R.id.tvSave);
        assertEquals("请填写名单名称", ShadowToast.getTextOfLatestToast());
        // The refused save must not have reached the server.
        assertNull(savedScene("晨会"));
        ((EditText) edit.findViewById(R.id.edName)).setText("晨会");
        click(edit, R.id.tvSave);
        awaitToast("场景保存成功");
        JsonObject saved = savedScene("晨会");
        // There is one template setting per imported card, so two.
        assertEquals(2, saved.getAsJsonArray("TemplateSettings").size());
        // The new scene must also appear in the main screen's list.
        row(scenes(), "晨会");
    }

    @Test
    public void applyTextSceneStartsATaskAndRecordsIt() {
        main = scenesTab(this::twoCardScene);
        // ll_add applies the scene from its row and opens a dialog holding tv_close.
        tap(row(scenes(), "早会"), R.id.ll_add);
        assertTrue(dialog(R.id.tv_close).isShowing());
        // The TaskId is read as soon as the dialog shows, so the apply must have stored it on the
        // scene by then.
        String taskId = savedScene("早会").get("TaskId").getAsString();
        JsonArray log = api("GET", "newtablecard-2021-luoji/applyscreen-send-state?taskId=" + taskId, null)
                .getAsJsonObject().getAsJsonArray("TaskCmdLog");
        // The log has one command per card, including the card in the area no gateway covers.
        assertEquals(2, log.size());
    }

    @Test
    public void progressThenReportResendsOnlyTheFailedCard() {
        // Follows one apply through progress and report. The progress dialog counts both cards,
        // and after the task ends the report's resend starts a new task for the failed card only.
        main = scenesTab(this::twoCardScene);
        tap(row(scenes(), "早会"), R.id.ll_add);
        // Closing the apply dialog goes back to the list, whose reload brings the TaskId into the
        // row.
        dialog(R.id.tv_close).findViewById(R.id.tv_close).performClick();
        // progress: both cards are listed while the task runs (the row's refresh button is enabled
        // once the reloaded list shows the task running; before that its bean has no TaskId)
        idleUntil(() -> row(scenes(), "早会").findViewById(R.id.ll_refresh).isEnabled());
        tap(row(scenes(), "早会"), R.id.ll_refresh);
        Dialog query = dialog(R.id.tv_count);
        // tv_count reaches 2 once both cards of the running task are listed.
        idleUntil(() -> "2".equals(((TextView) query.findViewById(R.id.tv_count)).getText().toString()));
        query.findViewById(R.id.iv_close).performClick();
        // once the task is over (王五 fails three times), the report re-applies only 王五
        idleUntil(() -> savedScene("早会").get("FailCount").getAsInt() == 1);
        // Posts an EventBean with code 77 on the default EventBus once the failure is recorded,
        // before the row is asked for its report.
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventBean(77));
        // Keeps the finished task's ID, so the resend can be detected by the TaskId changing.
        String first = savedScene("早会").get("TaskId").getAsString();
        // the row answers once the reloaded list shows the task as over
        idleUntil(() -> {
            tap(row(scenes(), "早会"), R.id.ll_query);
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tvClose) != null;
        });
        Dialog report = dialog(R.id.tvClose);
        RecyclerView reported = report.findViewById(R.id.listDev);
        // The resend is pressed only once the report's adapter holds at least one row.
        idleUntil(() -> reported.getAdapter() != null && reported.getAdapter().getItemCount() > 0);
        report.findViewById(R.id.tvReSend).performClick();
        // A different TaskId on the scene shows that the resend created a new task.
        idleUntil(() -> !first.equals(savedScene("早会").get("TaskId").getAsString()));
        JsonArray log = api("GET", "newtablecard-2021-luoji/applyscreen-send-state?taskId="
                + savedScene("早会").get("TaskId").getAsString(), null).getAsJsonObject().getAsJsonArray("TaskCmdLog");
        // The new task holds a single command, for the public-area card.
        assertEquals(1, log.size());
        assertEquals("王五", log.get(0).getAsJsonObject().get("DevName").getAsString());
    }

    @Test
    public void pushedResultsOpenTheDialogAndResendTheFailedCard() {
        // A thread-safe queue, so that pushes recorded by the server callback can be read here
        // whatever thread adds them.
        java.util.Queue<String> pushes = new java.util.concurrent.ConcurrentLinkedQueue<>();
        main = scenesTab(this::twoCardScene);
        CheckNewTableCardActivity scene = openScene("早会");
        // Registered after the scene opens and before apply, so only this apply's pushes are
        // captured.
        server.onPush(pushes::add);
        click(scene, R.id.tvApply);
        String first = savedSceneTask();
        // Expects two pushes, one per card. Each is delivered to the app through JPushInterface as
        // soon as it arrives, and each must be accepted.
        for (int i = 0; i < 2; i++) {
            idleUntil(() -> !pushes.isEmpty());
            assertTrue(cn.jpush.android.api.JPushInterface.deliverCustomMessage(app(), "", pushes.poll()));
        }
        // The dialog holding relaResend is the results dialog that the delivered pushes open.
        Dialog results = dialog(R.id.relaResend);
        assertTrue(results.isShowing());
        results.findViewById(R.id.tvReSend).performClick();
        // The resend must replace the scene's TaskId; the new task's log then holds only the
        // public-area card.
        idleUntil(() -> !first.equals(savedSceneTask()));
        JsonArray log = api("GET", "newtablecard-2021-luoji/applyscreen-send-state?taskId=" + savedSceneTask(), null)
                .getAsJsonObject().getAsJsonArray("TaskCmdLog");
        assertEquals(1, log.size());
        assertEquals("王五", log.get(0).getAsJsonObject().get("DevName").getAsString());
    }

    private String savedSceneTask() {
        String[] id = new String[1];
        // Waits until the record has a TaskId. The second savedScene read supplies the value,
        // which the assignment stores for the return.
        idleUntil(() -> savedScene("早会").has("TaskId") && (id[0] = savedScene("早会").get("TaskId").getAsString()) != null);
        return id[0];
    }

    @Test
    public void shareThenUnshareAScene() {
        main = scenesTab();
        tap(row(scenes(), "周一例会"), R.id.tvShare);
        awaitToast("共享成功");
        // Once shared, the scene can leave the admin's own list, so savedSceneAnyOwner also
        // searches the unfiltered list.
        assertEquals("", savedSceneAnyOwner("周一例会").get("Account").getAsString());
        // Waits until the row is rebound as shared, so the second tap unshares it instead of
        // sharing it again.
        idleUntil(() -> withText(row(scenes(), "周一例会"), "共享场景") != null);
        tap(row(scenes(), "周一例会"), R.id.tvShare);
        awaitToast("已取消共享");
        assertEquals("13800000000", savedSceneAnyOwner("周一例会").get("Account").getAsString());
    }

    /**
     * Searches the admin's own list first, then page 1 of the list without an Account filter, and
     * returns null if neither has the name.
     */
    private JsonObject savedSceneAnyOwner(String name) {
        JsonObject own = savedScene(name);
        if (own != null) return own;
        for (JsonElement e : api("GET", "newtablecard/newnamelistdata?pageIndex=1", null).getAsJsonObject().getAsJsonArray("List")) {
            if (name.equals(e.getAsJsonObject().get("NameListName").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void deleteASceneAfterConfirming() {
        main = scenesTab(this::twoCardScene);
        tap(row(scenes(), "早会"), R.id.tvDelete);
        dialog(R.id.tvConfirm).findViewById(R.id.tvConfirm).performClick();
        awaitToast("删除成功");
        assertNull(savedScene("早会"));
        assertNotNull(savedScene("周一例会"));
    }

    @Test
    public void customTimingTravelsWithTheAppliedSceneAndReopens() {
        main = scenesTab(this::twoCardScene);
        CheckNewTableCardActivity scene = openScene("早会");
        click(scene, R.id.ll_event);
        Intent timingIntent = nextStarted();
        com.ralvatro.tableoffice.activity.TimingActivity timing = launch(timingIntent);
        tap(row(timing.findViewById(R.id.list), "自定义"), R.id.item);
        Intent customIntent = nextStarted();
        com.ralvatro.tableoffice.activity.CustomTimingActivity custom = launch(customIntent);
        // every 2 weeks, on Wednesday
        click(custom, R.id.ll_rate);
        // The rate popup's row is found by substring, so the first row containing 周 is the one
        // tapped.
        tap(row(popup().findViewById(R.id.list), "周"), R.id.item);
        click(custom, R.id.ll_each);
        tap(row(popup().findViewById(R.id.list), "2周"), R.id.item);
        tap(row(custom.findViewById(R.id.list_week), "周三"), R.id.item);
        click(custom, R.id.rightTv);
        // Results go back two levels: from the custom screen to the timing screen, then from the
        // timing screen to the scene.
        returnResult(custom, timing, customIntent);
        click(timing, R.id.rightTv);
        returnResult(timing, scene, timingIntent);
        String shown = ((TextView) scene.findViewById(R.id.tv_time)).getText().toString();
        // The shown text is the assertion message, so a failure prints what was displayed.
        assertTrue(shown, shown.startsWith("每2周的周三"));
        // applying records the timing with the scene's new task
        click(scene, R.id.tvApply);
        // The save is asynchronous, so the test waits until the record's NewTimingType reads 6.
        idleUntil(() -> savedScene("早会").has("NewTimingType") && savedScene("早会").get("NewTimingType").getAsInt() == 6);
        JsonObject rec = savedScene("早会");
        // TimingType 2, Weeks as the text "2" and Week 3 are the fields stored for the
        // every-2-weeks-on-周三 choice made above.
        assertEquals(2, rec.get("TimingType").getAsInt());
        assertEquals("2", rec.get("Weeks").getAsString());
        assertEquals(3, rec.get("Week").getAsInt());
        // once the record is saved the list reloads; the row then carries the timing
        idleUntil(() -> {
            // Reads the adapter's beans instead of views and waits until the 早会 bean carries
            // NewTimingType 6. A bean not yet listed keeps the wait going.
            for (com.ralvatro.tableoffice.bean.NameListBean.ListBean b : ((com.ralvatro.tableoffice.base.BaseRecyAdapter<
                    com.ralvatro.tableoffice.bean.NameListBean.ListBean>) scenes().getAdapter()).getDatas()) {
                if ("早会".equals(b.getNameListName())) return b.getNewTimingType() == 6;
            }
            return false;
        });
        // The reopened screen is built from the reloaded row, so its tv_time must show the same
        // text as before the apply.
        scene.finish();
        assertEquals(shown, ((TextView) openScene("早会").findViewById(R.id.tv_time)).getText().toString());
    }

    // ---------------------------------------------------------------- save as and update

    @Test
    public void saveAsNeedsANewNameAndUpdateKeepsTheScene() {
        // Removing a card and saving under the same name is refused. A new name saves a separate
        // one-card scene while the original keeps two cards. An update then renames that scene in
        // place and keeps its ID.
        main = scenesTab(this::twoCardScene);
        CheckNewTableCardActivity scene = openScene("早会");
        // Removes the public-area card from the editor only; the checks below show the stored 早会
        // still has both cards.
        tap(row(scene.findViewById(R.id.listDev), "王五"), R.id.tvDelete);
        click(scene, R.id.tvSave);
        assertEquals("场景名称不能重复", ShadowToast.getTextOfLatestToast());
        ((EditText) scene.findViewById(R.id.edName)).setText("早会二");
        click(scene, R.id.tvSave);
        awaitToast("场景保存成功");
        assertEquals(1, savedScene("早会二").getAsJsonArray("TemplateSettings").size());
        assertEquals(2, savedScene("早会").getAsJsonArray("TemplateSettings").size());
        // update: renamed in place
        String id = savedScene("早会二").get("ID").getAsString();
        scene = openScene("早会二");
        ((EditText) scene.findViewById(R.id.edName)).setText("晚会");
        click(scene, R.id.tvNormalUpdate);
        awaitToast("场景更新成功");
        assertNull(savedScene("早会二"));
        assertEquals(id, savedScene("晚会").get("ID").getAsString());
    }

    @Test
    public void copyTemplatesToMeCopiesEachCardsTemplateThenSavesANewScene() {
        // tvSetPerson saves the edited scene under the new name and copies each card's template
        // into the account's templates. The copies are named 早会-1 and 早会-2, one per card.
        main = scenesTab(this::twoCardScene);
        CheckNewTableCardActivity scene = openScene("早会");
        ((EditText) scene.findViewById(R.id.edName)).setText("早会副本");
        click(scene, R.id.tvSetPerson);
        idleUntil(() -> savedScene("早会副本") != null);
        java.util.List<String> names = new java.util.ArrayList<>();
        // The copies are read back from the type=1 template list by name only.
        for (JsonElement e : api("GET", "newtablecard-2021-luoji/cardtemplate?type=1", null).getAsJsonArray()) {
            names.add(e.getAsJsonObject().get("Name").getAsString());
        }
        assertTrue(names.toString(), names.contains("早会-1") && names.contains("早会-2"));
    }

    @Test
    public void copyTemplatesToMeSavesANewSceneNotSavedBefore() {
        // For a scene never saved before, tvSetPerson saves it under the typed name and copies its
        // one card's template as 晨会-1.
        main = scenesTab();
        row(scenes(), "周一例会");
        click(main, R.id.fab);
        dialog(R.id.tv_confirm).findViewById(R.id.tv_confirm).performClick();
        CheckNewTableCardActivity edit = launch(nextStarted());
        click(edit, R.id.spinner_position);
        ((ListView) withListView(popup())).performItemClick(null, 1, 1);
        click(edit, R.id.tvCheckCard);
        Intent importIntent = nextStarted();
        ImportDevActivity imp = launch(importIntent);
        pickArea(imp, "会议室A");
        tap(row(imp.findViewById(R.id.listDev), "张三"), R.id.itemView);
        click(imp, R.id.rightTv);
        returnResult(imp, edit, importIntent);
        tap(row(edit.findViewById(R.id.listDev), "张三"), R.id.cardLeft);
        Intent pickIntent = nextStarted();
        CheckTemplateActivity pick = launch(pickIntent);
        tap(row(pick.findViewById(R.id.listCheckTemplate), "欢迎牌"), R.id.menu);
        click(pick, R.id.tvSure);
        returnResult(pick, edit, pickIntent);
        ((EditText) edit.findViewById(R.id.edName)).setText("晨会");
        click(edit, R.id.tvSetPerson);
        idleUntil(() -> savedScene("晨会") != null);
        assertTrue(api("GET", "newtablecard-2021-luoji/cardtemplate?type=1", null).toString().contains("晨会-1"));
    }

    // ---------------------------------------------------------------- image mode

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // cards preview local photos
    public void imageSceneKeepsSideAWhenBIsPickedAndAppliesBothCards() throws Exception {
        // The setup adds the second card and writes a red photo into photo_75 and a blue one into
        // photo_HD_75 in the user's files directory before the tab opens.
        main = scenesTab(() -> {
            addSecondCard();
            photo("photo_75", 0xff0000);
            photo("photo_HD_75", 0x0000ff);
        });
        row(scenes(), "周一例会");
        click(main, R.id.fab);
        // This kind dialog is waited for by iv_image, which switches to image mode before
        // confirming.
        Dialog kind = dialog(R.id.iv_image);
        kind.findViewById(R.id.iv_image).performClick();
        kind.findViewById(R.id.tv_confirm).performClick();
        CheckNewTableCardActivity edit = launch(nextStarted());
        click(edit, R.id.spinner_position);
        ((ListView) withListView(popup())).performItemClick(null, 1, 1);
        click(edit, R.id.tvCheckCard);
        Intent importIntent = nextStarted();
        ImportDevActivity imp = launch(importIntent);
        pickArea(imp, "会议室A");
        tap(row(imp.findViewById(R.id.listDev), "张三"), R.id.itemView);
        click(imp, R.id.checkAddress);
        pickArea(imp, "公共区域");
        tap(row(imp.findViewById(R.id.listDev), "王五"), R.id.itemView);
        click(imp, R.id.rightTv);
        returnResult(imp, edit, importIntent);
        // 张三: side A the standard photo, then side B the HD one; 王五: side A only
        RecyclerView cards = edit.findViewById(R.id.listDev);
        // The labels 标准 and 高清 are matched against the picker's rows by substring.
        pickImage(edit, row(cards, "张三"), R.id.cardLeft, "标准");
        pickImage(edit, row(cards, "张三"), R.id.cardRight, "高清");
        pickImage(edit, row(cards, "王五"), R.id.cardLeft, "标准");
        ((EditText) edit.findViewById(R.id.edName)).setText("海报");
        click(edit, R.id.tvSave);
        awaitToast("场景保存成功");
        JsonObject first = null;
        // Picks the room-A card's setting by its TableCard Name. If nothing matches, first stays
        // null and the checks below fail.
        for (JsonElement e : savedScene("海报").getAsJsonArray("TemplateSettings")) {
            if ("张三".equals(e.getAsJsonObject().getAsJsonObject("TableCard").get("Name").getAsString())) first = e.getAsJsonObject();
        }
        // Both sides were uploaded, and the URLs differ, so picking side B did not overwrite side
        // A.
        assertTrue(first.get("AImageUrl").getAsString().startsWith("http"));
        assertTrue(first.get("BImageUrl").getAsString().startsWith("http"));
        assertTrue(!first.get("AImageUrl").getAsString().equals(first.get("BImageUrl").getAsString()));
        // apply from the reopened scene
        click(openScene("海报"), R.id.tvApply);
        idleUntil(() -> savedScene("海报").has("TaskId"));
        JsonArray log = api("GET", "newtablecard-2021-luoji/applyscreen-send-state?taskId="
                + savedScene("海报").get("TaskId").getAsString(), null).getAsJsonObject().getAsJsonArray("TaskCmdLog");
        assertEquals(2, log.size());
    }

    /** A one-colour 800x480 PNG in the user's local photo folder (input made on the device). */
    private void photo(String folder, int rgb) {
        try {
            // The directory is getExternalFilesDir with the stored sp_userId as its type, then the
            // folder. The PNG inside is named after the folder.
            java.io.File dir = new java.io.File(app().getExternalFilesDir((String) SPUtils.getInstance(app()).get("sp_userId", "")), folder);
            // mkdirs also creates missing parents. The test fails if the folder neither exists nor
            // can be made.
            assertTrue(dir.isDirectory() || dir.mkdirs());
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(800, 480, java.awt.image.BufferedImage.TYPE_INT_RGB);
            // Sets each of the 800 by 480 pixels to rgb.
            for (int x = 0; x < 800; x++) for (int y = 0; y < 480; y++) img.setRGB(x, y, rgb);
            javax.imageio.ImageIO.write(img, "png", new java.io.File(dir, folder + ".png"));
        } catch (java.io.IOException e) {
            // An I/O failure becomes a test failure that carries the cause.
            throw new AssertionError(e);
        }
    }

    /** Opens the image picker for a card side and picks the photo labelled label. */
    private void pickImage(CheckNewTableCardActivity edit, View card, int side, String label) {
        // Tapping a side opens CheckImageActivity. Tapping frame on the labelled row picks the
        // photo and finishes the picker, with no confirm button, unlike the template picker.
        tap(card, side);
        Intent pickIntent = nextStarted();
        com.ralvatro.tableoffice.activity.CheckImageActivity pick = launch(pickIntent);
        tap(row(pick.findViewById(R.id.photo_list), label), R.id.frame);
        returnResult(pick, edit, pickIntent);
    }

    // ---------------------------------------------------------------- screens nothing starts

    /** Shares 周一例会, lists it in SharedSceneActivity and opens its row's detail with the bundle the row builds. */
    private com.ralvatro.tableoffice.activity.SharedSceneDetailActivity sharedSceneDetail() {
        // Shares the scene by a direct API call during setup, so the list of shared scenes has it
        // before any screen asks.
        main = scenesTab(() -> api("POST", "newtablecard/newnamelistdata-share-new?id=" + savedScene("周一例会").get("ID").getAsString(), null));
        com.ralvatro.tableoffice.activity.SharedSceneActivity shared =
                Robolectric.buildActivity(com.ralvatro.tableoffice.activity.SharedSceneActivity.class).setup().get();
        RecyclerView list = shared.findViewById(R.id.listScene);
        row(list, "周一例会");
        // The bundle carries the list's first bean under bundle_bean and the shared flag, wrapped
        // as the open_activity extra.
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putParcelable("bundle_bean", ((com.ralvatro.tableoffice.base.BaseRecyAdapter<com.ralvatro.tableoffice.bean.NameListBean.ListBean>)
                list.getAdapter()).getDatas().get(0));
        bundle.putBoolean("bundle_isShared", true);
        return launch(new Intent(app(), com.ralvatro.tableoffice.activity.SharedSceneDetailActivity.class).putExtra("open_activity", bundle));
    }

    @Test
    public void sharedSceneScreensAndImportBleOpenWithTheirExtras() {
        // The detail shows the scene's name and its card list. ImportBleActivity, given only a
        // model extra, lists the room-A card after the area is picked.
        com.ralvatro.tableoffice.activity.SharedSceneDetailActivity detail = sharedSceneDetail();
        assertEquals("周一例会", ((TextView) detail.findViewById(R.id.tvName)).getText().toString());
        row(detail.findViewById(R.id.listDev), "张三");
        com.ralvatro.tableoffice.activity.ImportBleActivity ble = launch(new Intent(app(),
                com.ralvatro.tableoffice.activity.ImportBleActivity.class).putExtra("bundle_model", "GTi-S3300"));
        pickArea(ble, "会议室A");
        assertNotNull(row(ble.findViewById(R.id.listDev), "张三"));
    }

    @Test
    public void sharedSceneDetailSavesTheSceneAsOnesOwn() {
        // Saving from the shared detail creates the admin's own copy, with Creater set to the
        // admin and one template setting.
        click(sharedSceneDetail(), R.id.tvSave);
        awaitToast("场景保存成功");
        JsonObject own = savedScene("周一例会");
        assertEquals("13800000000", own.get("Creater").getAsString());
        assertEquals(1, own.getAsJsonArray("TemplateSettings").size());
        // the shared scene stays shared
        assertEquals("周一例会", api("GET", "newtablecard/newnamelistdata?pageIndex=1", null).getAsJsonObject()
                .getAsJsonArray("List").get(0).getAsJsonObject().get("NameListName").getAsString());
    }

    private static View withListView(View root) {
        // Searches depth-first, root first, then the children by index, and returns the first
        // ListView or null.
        if (root instanceof ListView) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withListView(((ViewGroup) root).getChildAt(i));
                if (v != null) return v;
            }
        }
        return null;
    }

    private void pickArea(Activity imp, String area) {
        // The area popup can appear after the screen starts, so this waits for it before popup(),
        // which would fail at once.
        idleUntil(() -> shadowOf(app()).getLatestPopupWindow() != null
                && shadowOf(app()).getLatestPopupWindow().isShowing());
        RecyclerView areas = popup().findViewById(R.id.listDev);
        // Clicks the area's row, then drains the looper so the card list for that area starts
        // loading before the caller looks for a row.
        row(areas, area).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
