/*
 * Drives the app's employee management through Robolectric against the test server reached at
 * server.port(), first as the admin account 13800000000. Each test logs in with login(), which
 * goes from LoginActivity to a launched MainActivity, then uses openUserList() to reach
 * UserListActivity from the drawer. Rows are read with rows() and their buttons found with
 * rowButton(). Any second employee is made directly over HTTP by addEmployeeOnServer() before the
 * app logs in, so the list's first load already counts three rows. The tests cover listing,
 * deleting, creating with an area, moving an area, changing the admin's own password and the
 * empty-account check.
 */
package com.ralvatro.tableoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvatro.tableoffice.activity.LoginActivity;
import com.ralvatro.tableoffice.activity.UserListActivity;
import com.ralvatro.tableoffice.activity.UserManageActivity;
import com.ralvatro.tableoffice.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Employees: a company admin manages them from MainActivity's drawer. */
public class UserTest extends AppTestBase {

    @Before
    public void startedBefore() {
        sp("sp_isFirstIn", false);
        sp("sp_isAgreePrivacy", true);
    }

    /**
     * The view under id must be an EditText or the cast throws; setText replaces whatever the
     * field held.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Each call builds a fresh LoginActivity, so a test can log in a second time, as another user
     * or with a new password, without reusing the first screen.
     */
    private MainActivity login(String account, String pwd) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.inputUsername, account);
        type(login, R.id.inputPwd, pwd);
        click(login, R.id.btnLogin);
        Intent started = nextStarted();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        MainActivity main = launch(started);
        // The name text is filled in only once the profile has loaded, and callers read
        // role-dependent views such as tvUserManage straight afterwards.
        idleUntil(() -> !main.tvName.getText().toString().isEmpty());
        return main;
    }

    /** The admin's drawer item "user management" (shown to role 1 only) opens the list. */
    private Intent openUserList(MainActivity main) {
        // Fails fast if the logged-in account is not one the drawer offers user management to.
        assertEquals(View.VISIBLE, main.tvUserManage.getVisibility());
        click(main, R.id.leftIcon);
        main.tvUserManage.performClick();
        Intent started = nextStarted();
        assertEquals(UserListActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /** The list's rows as shown: "name | areas" each. */
    private static List<String> rows(UserListActivity list) {
        RecyclerView rv = list.findViewById(R.id.listUser);
        // Measuring and laying out at an exact 1080 by 20000 size makes the RecyclerView create
        // child rows without a window; only rows that fit in that height become children and are
        // counted. Each call lays out again, so the result follows adapter changes.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            out.add(((TextView) row.findViewById(R.id.tvName)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.tvPhone)).getText());
        }
        return out;
    }

    private static View rowButton(UserListActivity list, String name, int button) {
        RecyclerView rv = list.findViewById(R.id.listUser);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            // Matched by suffix because tvName carries a role prefix: "普通管理员：李雷" ends with "李雷",
            // and "超级管理员(当前账户)：管理员" is the only row ending with "管理员". The first match wins, and
            // the children come from the last layout done by rows(), so call this after
            // waitForRows.
            if (((TextView) row.findViewById(R.id.tvName)).getText().toString().endsWith(name)) {
                return row.findViewById(button);
            }
        }
        throw new AssertionError("no row " + name + " in " + rows(list));
    }

    private static UserListActivity waitForRows(UserListActivity list, int count) {
        // Waits for an exact count, so a list with more rows than expected keeps waiting rather
        // than passing.
        idleUntil(() -> rows(list).size() == count);
        return list;
    }

    /** Taps the area tag of that name in UserManageActivity's area list. */
    private static void tickArea(UserManageActivity form, String area) {
        ViewGroup tags = form.findViewById(R.id.flowLayout);
        // The area tags come from a later load, so the loop runs only once at least one tag
        // exists.
        idleUntil(() -> tags.getChildCount() > 0);
        for (int i = 0; i < tags.getChildCount(); i++) {
            View tag = tags.getChildAt(i);
            if (((TextView) tag.findViewById(R.id.tvName)).getText().toString().equals(area)) {
                // In adminMovesAnEmployeeToAnotherArea the test expects a tap on an area that is
                // already ticked to untick it.
                tag.performClick();
                return;
            }
        }
        throw new AssertionError("no area " + area);
    }

    /** A second employee, made on the server by the admin (test input). */
    private void addEmployeeOnServer(String account, String name) throws Exception {
        // Works outside the app with its own client: it logs in as the admin with form fields and
        // reads Data.Token from the reply, then posts the employee as JSON with the header "Token
        // <token>".
        OkHttpClient http = new OkHttpClient();
        String base = "http://127.0.0.1:" + server.port() + "/api/";
        String reply = http.newCall(new Request.Builder().url(base + "user/login")
                .post(new FormBody.Builder().add("UserName", "13800000000").add("Password", "123456").build())
                .build()).execute().body().string();
        String token = JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("Data").get("Token").getAsString();
        JsonObject employee = new JsonObject();
        employee.addProperty("Account", account);
        employee.addProperty("Name", name);
        employee.addProperty("Password", "123456");
        http.newCall(new Request.Builder().url(base + "newtablecard/employee").header("Authorization", "Token " + token)
                .post(RequestBody.create(MediaType.parse("application/json"), employee.toString())).build()).execute().close();
    }

    @Test
    public void adminListsEmployeesAndDeletesOne() throws Exception {
        // The three rows are the admin, 李雷, already assigned 会议室A, and 韩雪, who has no area yet.
        addEmployeeOnServer("13800000002", "韩雪");
        MainActivity main = login("13800000000", "123456");
        UserListActivity list = waitForRows(launch(openUserList(main)), 3);
        assertEquals("超级管理员(当前账户)：管理员 | 全区域", rows(list).get(0));
        assertTrue(rows(list).toString(), rows(list).contains("普通管理员：李雷 | 管理区域：会议室A"));
        assertTrue(rows(list).toString(), rows(list).contains("普通管理员：韩雪 | 暂未分配区域"));
        rowButton(list, "李雷", R.id.tvDelete).performClick();
        // Delete only asks for confirmation; the row goes away after the dialog's confirm button
        // is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        idleUntil(() -> rows(list).size() == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(rows(list).toString().contains("李雷"));
        // the rows below the deleted one are bound again: 韩雪's edit opens her own form
        rowButton(list, "韩雪", R.id.tvModify).performClick();
        // The edit form is opened from the intent the tap started, and its prefilled phone shows
        // which employee it was bound to.
        UserManageActivity form = launch(nextStarted());
        assertEquals("13800000002", ((EditText) form.findViewById(R.id.edPhone)).getText().toString());
        // Gone on the server too: a fresh list shows the same two rows.
        assertEquals(rows(list), rows(waitForRows(launch(openUserList(main)), 2)));
    }

    @Test
    public void adminCreatesAnEmployeeWithAnAreaWhoCanThenLogIn() throws Exception {
        addEmployeeOnServer("13800000002", "韩雪");
        MainActivity main = login("13800000000", "123456");
        UserListActivity list = waitForRows(launch(openUserList(main)), 3);
        // The add button opens the same UserManageActivity with empty fields.
        click(list, R.id.ivAdd);
        UserManageActivity form = launch(nextStarted());
        type(form, R.id.edName, "王五");
        type(form, R.id.edPhone, "13800000009");
        type(form, R.id.edPwd, "wangwu1");
        tickArea(form, "会议室B");
        click(form, R.id.btnCreate);
        // The form finishes after a successful save, and the list then reloads, going from three
        // rows to four.
        idleUntil(form::isFinishing);
        waitForRows(list, 4);
        assertTrue(rows(list).toString(), rows(list).contains("普通管理员：王五 | 管理区域：会议室B"));
        // Logging in with the new account's password proves it was stored on the server.
        MainActivity employee = login("13800000009", "wangwu1");
        // Integer.valueOf(2).equals(...) stays false while the stored role is missing (-1) or any
        // other value, so the wait ends only once the employee's role 2 is saved.
        idleUntil(() -> Integer.valueOf(2).equals(SPUtils.getInstance(app()).get("Sp_UserRole", -1)));
        assertEquals(View.GONE, employee.tvUserManage.getVisibility());
        // An employee with role 2 gets neither user management nor the logout entry in the drawer.
        assertEquals(View.GONE, employee.findViewById(R.id.tvLogout).getVisibility());
    }

    @Test
    public void adminMovesAnEmployeeToAnotherArea() throws Exception {
        addEmployeeOnServer("13800000002", "韩雪");
        MainActivity main = login("13800000000", "123456");
        UserListActivity list = waitForRows(launch(openUserList(main)), 3);
        rowButton(list, "李雷", R.id.tvModify).performClick();
        UserManageActivity form = launch(nextStarted());
        // The form is prefilled from the chosen row, so 李雷's phone shows here.
        assertEquals("13800000001", ((EditText) form.findViewById(R.id.edPhone)).getText().toString());
        // 会议室A is already ticked for 李雷: the first tap clears it and the second ticks 会议室B,
        // leaving B as his only area.
        tickArea(form, "会议室A");
        tickArea(form, "会议室B");
        click(form, R.id.btnCreate);
        idleUntil(form::isFinishing);
        idleUntil(() -> rows(list).contains("普通管理员：李雷 | 管理区域：会议室B"));
    }

    @Test
    public void adminChangingHisOwnPasswordIsSentBackToLogin() {
        MainActivity main = login("13800000000", "123456");
        Intent listIntent = openUserList(main);
        // Without addEmployeeOnServer only the admin and 李雷 are listed.
        UserListActivity list = waitForRows(launch(listIntent), 2);
        rowButton(list, "管理员", R.id.tvModify).performClick();
        Intent formIntent = nextStarted();
        UserManageActivity form = launch(formIntent);
        // The company section is shown only when the admin edits his own row.
        assertEquals(View.VISIBLE, form.findViewById(R.id.linCompany).getVisibility());
        type(form, R.id.edPwd, "admin99");
        click(form, R.id.btnCreate);
        idleUntil(form::isFinishing);
        // The form's result is handed to the list by hand through Robolectric's receiveResult; the
        // list must then finish itself. Its own result, handed to MainActivity, must open
        // LoginActivity.
        shadowOf(list).receiveResult(formIntent, shadowOf(form).getResultCode(), null);
        assertTrue(list.isFinishing());
        shadowOf(main).receiveResult(listIntent, shadowOf(list).getResultCode(), null);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The login succeeds only if the new password "admin99" was saved.
        login("13800000000", "admin99");
    }

    @Test
    public void anEmptyAccountIsCaughtByTheForm() {
        MainActivity main = login("13800000000", "123456");
        UserListActivity list = waitForRows(launch(openUserList(main)), 2);
        click(list, R.id.ivAdd);
        UserManageActivity form = launch(nextStarted());
        type(form, R.id.edName, "王五");
        type(form, R.id.edPwd, "wangwu1");
        // No phone is typed, so the form's own check must stop the save before any request.
        click(form, R.id.btnCreate);
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }
}
