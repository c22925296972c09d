/*
 * Registers the account routes on the given StubServer, and every handler reads and changes the
 * shared Store in `sv.store`. Sign-up and password reset need a set order of calls:
 * `createsmscode` makes a six-digit code and prints it to standard output, and `checkcode` accepts
 * that code for five minutes. A correct code deletes the code and records the account as verified.
 * `register` and `forgetpassword` then accept that record for ten minutes and remove it. Changing
 * a password drops the user's tokens. Employee, role and location changes check `isAdmin` on the
 * caller.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Random;

import stubserver.Store.Enterprise;
import stubserver.Store.Role;
import stubserver.Store.SmsCode;
import stubserver.Store.User;
import stubserver.StubServer.Raw;

import static stubserver.Store.s;
import static stubserver.StubServer.empty;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Part of the cloud-server stand-in (written for this project; not the real service; see
 * StubServer).
 * Accounts: SMS codes, register, login, profile, passwords, employees, roles, cancellation.
 */
class AccountApi {
    private static final long CODE_VALID_MS = 5 * 60 * 1000;
    private static final long VERIFIED_VALID_MS = 10 * 60 * 1000;
    private static final Random RANDOM = new Random();

    static void register(StubServer sv) {
        Store st = sv.store;

        sv.route("POST", "verificationcode/createsmscode", false, q -> {
            String account = s(q.obj(), "Account");
            if (!account.matches("1\\d{10}")) return fail("手机号格式不正确");
            SmsCode c = new SmsCode();
            c.ID = st.newId();
            c.account = account;
            c.code = String.format("%06d", RANDOM.nextInt(1000000));
            c.created = System.currentTimeMillis();
            st.smsCodes.put(c.ID, c);
            System.out.println("[stub-server] SMS code for " + account + ": " + c.code);
            JsonObject data = new JsonObject();
            data.addProperty("ID", c.ID);
            return ok("验证码已发送", data);
        });

        sv.route("POST", "verificationcode/checkcode", false, q -> {
            JsonObject o = q.obj();
            SmsCode c = st.smsCodes.get(s(o, "ID"));
            if (c == null) return fail("请先获取验证码");
            if (System.currentTimeMillis() - c.created > CODE_VALID_MS) return fail("验证码已过期，请重新获取");
            if (!c.code.equals(s(o, "Code").trim())) return fail("验证码错误");
            st.smsCodes.remove(c.ID);
            st.verified.put(c.account, System.currentTimeMillis());
            return ok("验证成功", null);
        });

        // New company or personal account after an SMS check; with ID, the admin edits his company.
        sv.route("POST", "newtablecard/register", false, q -> {
            JsonObject o = q.obj();
            String id = s(o, "ID");
            String name = s(o, "Name").trim();
            String shortName = s(o, "shortName", "ShortName").trim();
            String account = s(o, "AdminAccount").trim();
            String password = s(o, "AdminPassword");
            String adminName = s(o, "AdminName").trim();
            if (password.length() < 6) return fail("密码不能少于6位");
            if (!empty(id)) {
                User me = q.user;
                if (me == null) return new StubServer.Reply(3, "登录已过期，请重新登录", null);
                Enterprise e = st.enterprises.get(id);
                if (e == null || !e.ID.equals(me.entId) || !st.isAdmin(me)) return fail("无权修改该企业信息");
                if (!empty(name)) e.Name = name;
                e.ShortName = shortName;
                if (!empty(adminName)) {
                    e.AdminName = adminName;
                    me.Name = adminName;
                }
                if (!password.equals(me.Password)) {
                    me.Password = password;
                    st.dropTokens(me.ID);
                }
                return ok("保存成功", null);
            }
            if (!account.matches("1\\d{10}")) return fail("手机号格式不正确");
            if (st.userByAccount(account) != null) return fail("该手机号已注册");
            Long at = st.verified.get(account);
            if (at == null || System.currentTimeMillis() - at > VERIFIED_VALID_MS) return fail("请先完成短信验证");
            if (empty(adminName)) return fail("请填写姓名");
            boolean personal = "个人".equals(name) || empty(name);
            Enterprise e = st.newEnterprise(personal ? "个人" : name, personal ? "" : shortName, adminName, account, personal);
            st.newUser(e, account, password, adminName, personal ? "无" : "001", e.roles.get(0).ID);
            st.verified.remove(account);
            return ok("注册成功", null);
        });

        sv.route("POST", "user/login", false, q -> {
            String account = q.p("UserName");
            String password = q.p("Password");
            if (account == null) {
                JsonObject o = q.obj();
                account = s(o, "UserName");
                password = s(o, "Password");
            }
            User u = st.userByAccount(account == null ? "" : account.trim());
            if (u == null || !u.Password.equals(password)) return fail("账号或密码错误");
            JsonObject data = new JsonObject();
            data.addProperty("Token", st.login(u));
            return ok("登录成功", data);
        });

        sv.route("GET", "user/info", true, q -> {
            User u = q.user;
            Enterprise e = q.ent;
            Role r = st.role(e, u.roleId);
            boolean admin = st.isAdmin(u);
            JsonObject o = new JsonObject();
            o.addProperty("Name", u.Name);
            o.addProperty("FacePicture", "");
            o.addProperty("Account", u.Account);
            o.addProperty("OrgName", e.Name);
            o.addProperty("Position", u.Position);
            o.addProperty("RoleName", r == null ? "" : r.Name);
            o.addProperty("IsDirector", admin);
            o.addProperty("WorkNumber", u.WorkNumber);
            o.addProperty("EnterpriseName", e.Name);
            o.addProperty("ShortName", e.ShortName);
            JsonObject eo = new JsonObject();
            eo.addProperty("ID", e.ID);
            eo.addProperty("Name", e.Name);
            eo.addProperty("ShortName", e.ShortName);
            eo.addProperty("DBName", e.DBName);
            eo.addProperty("AdminName", e.AdminName);
            eo.addProperty("AdminAccount", e.AdminAccount);
            eo.addProperty("AdminPassword", admin ? u.Password : "");
            eo.addProperty("CreateTime", e.CreateTime);
            eo.addProperty("ExpireTime", e.ExpireTime);
            eo.addProperty("GalleryVersion", e.GalleryVersion);
            eo.addProperty("IsExpire", false);
            eo.addProperty("UserType", e.UserType);
            o.add("Enterprise", eo);
            return ok(o);
        });

        sv.route("PUT", "user/password", true, q -> {
            JsonObject o = q.obj();
            String old = s(o, "OldPassword", "OldPwd");
            String neu = s(o, "NewPassword", "NewPwd");
            if (!q.user.Password.equals(old)) return fail("原密码错误");
            if (neu.length() < 6) return fail("密码不能少于6位");
            q.user.Password = neu;
            st.dropTokens(q.user.ID);
            return ok("密码修改成功，请重新登录", null);
        });

        sv.route("PUT", "user/forgetpassword", false, q -> {
            JsonObject o = q.obj();
            String account = s(o, "Account").trim();
            String neu = s(o, "Password");
            User u = st.userByAccount(account);
            if (u == null) return fail("该账号不存在");
            Long at = st.verified.get(account);
            if (at == null || System.currentTimeMillis() - at > VERIFIED_VALID_MS) return fail("请先完成短信验证");
            if (neu.length() < 6) return fail("密码不能少于6位");
            u.Password = neu;
            st.verified.remove(account);
            st.dropTokens(u.ID);
            return ok("密码重置成功", null);
        });

        sv.route("POST", "newtablecard/cancellation-account", true, q -> {
            if (!q.user.Password.equals(s(q.obj(), "Password"))) return fail("密码错误，无法注销");
            if (!st.isAdmin(q.user)) return fail("员工账号请联系管理员注销");
            st.dropEnterprise(q.ent);
            return ok("账号已注销", null);
        });

        sv.route("GET", "newtablecard/roles", true, q -> {
            JsonArray a = new JsonArray();
            for (Role r : q.ent.roles) a.add(Store.roleView(r));
            return ok(a);
        });

        sv.route("GET", "newtablecard/employee", true, q -> {
            JsonArray a = new JsonArray();
            for (User u : st.users.values()) {
                if (u.entId.equals(q.ent.ID)) a.add(st.userView(u));
            }
            return ok(a);
        });

        sv.route("POST", "newtablecard/employee", true, q -> {
            if (!st.isAdmin(q.user) || q.ent.personal) return fail("只有企业管理员可以管理员工");
            JsonObject o = q.obj();
            String id = s(o, "ID");
            String account = s(o, "Account").trim();
            String password = s(o, "Password");
            String name = s(o, "Name").trim();
            JsonObject roleObj = StubServer.objOf(o, "Role");
            Role role = roleObj == null ? null : st.role(q.ent, s(roleObj, "ID"));
            if (empty(name) || password.length() < 6) return fail("请填写姓名和不少于6位的密码");
            String work = s(o, "WorkNumber").trim();
            User u;
            if (!empty(id)) {
                u = st.users.get(id);
                if (u == null || !u.entId.equals(q.ent.ID)) return fail("员工不存在");
                if (!u.Password.equals(password)) st.dropTokens(u.ID);
            } else {
                if (!account.matches("1\\d{10}")) return fail("手机号格式不正确");
                if (st.userByAccount(account) != null) return fail("该手机号已注册");
                u = st.newUser(q.ent, account, password, name, account, q.ent.roles.get(q.ent.roles.size() - 1).ID);
            }
            u.Name = name;
            u.Password = password;
            if (role != null && !st.isAdmin(u)) u.roleId = role.ID;
            if (!st.isAdmin(u)) u.WorkNumber = empty(work) || "001".equals(work) || "无".equals(work) ? u.Account : work;
            if (!empty(s(o, "Position"))) u.Position = s(o, "Position");
            if (!empty(s(o, "Email"))) u.Email = s(o, "Email");
            return ok(empty(id) ? "添加成功" : "修改成功", null);
        });

        sv.route("DELETE", "newtablecard/employee", true, q -> {
            if (!st.isAdmin(q.user)) return fail("只有企业管理员可以管理员工");
            User u = st.users.get(q.p("id"));
            if (u == null || !u.entId.equals(q.ent.ID)) return fail("员工不存在");
            if (st.isAdmin(u)) return fail("不能删除管理员账号");
            st.dropTokens(u.ID);
            st.users.remove(u.ID);
            return ok("删除成功", null);
        });

        sv.route("POST", "newtablecard/employee-location", true, q -> {
            if (!st.isAdmin(q.user)) return fail("只有企业管理员可以分配区域");
            JsonObject o = q.obj();
            User u = st.userByAccount(s(o, "Account").trim());
            if (u == null || !u.entId.equals(q.ent.ID)) return fail("员工不存在");
            u.locationIds.clear();
            for (com.google.gson.JsonElement e : StubServer.arrOf(o, "LocationIds")) {
                Store.Location l = st.locations.get(e.getAsString());
                if (l != null && l.entId.equals(q.ent.ID)) u.locationIds.add(l.ID);
            }
            return ok("保存成功", null);
        });

        // Read as a plain document (no BaseBean) by the app and by XUpdate's default parser.
        // DownloadUrl serves a small file in place of the new version's APK.
        sv.route("GET", "newtablecard/app-version", false, q -> {
            String apk = "tableoffice-" + Store.VERSION_NAME + ".apk";
            st.files.put(apk, new Store.FileData(("TableOffice " + Store.VERSION_NAME + " update package stand-in\n")
                    .getBytes(StandardCharsets.UTF_8), "application/vnd.android.package-archive"));
            JsonObject o = new JsonObject();
            o.addProperty("Code", 0);
            o.addProperty("Msg", "");
            o.addProperty("UpdateStatus", 0);
            o.addProperty("VersionCode", Store.VERSION_CODE);
            o.addProperty("VersionName", Store.VERSION_NAME);
            o.addProperty("UploadTime", "");
            o.addProperty("ModifyContent", "");
            o.addProperty("DownloadUrl", st.url(apk));
            o.addProperty("ApkSize", 0);
            o.addProperty("ApkMd5", "");
            return new Raw(StubServer.GSON.toJson(o).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        });
    }
}
