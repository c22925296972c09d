/*
 * Registers the scene and delivery routes on the given StubServer, and every route works only on
 * records whose enterprise id matches the caller's. A scene is a Scene holding a JSON record and a
 * list of card styles. An empty `Account` in the record marks the scene as shared, while `Creater`
 * keeps its owner. Each delivery builds a Job with `st.newJob` and adds one Send per card found
 * through `st.addSend`. The progress and report routes read each Send through `status(now)`, which
 * gives send count, state and a done flag. They count success and failure from that, usually for
 * the latest job of a scene. `AddReport` sets its sends' start four attempt periods in the past
 * and then calls `st.advance()`.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store.Card;
import stubserver.Store.Job;
import stubserver.Store.Scene;
import stubserver.Store.Send;
import stubserver.StubServer.Req;

import static stubserver.Store.s;
import static stubserver.StubServer.empty;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Part of the cloud-server stand-in (written for this project; not the real service; see
 * StubServer).
 * Scenes (name lists) and delivery to cards: LoRa text, BLE-gateway and Wi-Fi images, commands,
 * their progress and reports. A scene with an empty Account is shared with the enterprise; its
 * Creater keeps the owner.
 */
class DeliveryApi {
    private static final int PAGE_SIZE = 10;

    static void register(StubServer sv) {
        Store st = sv.store;

        // ---- scenes

        sv.route("GET", "newtablecard/newnamelistdata", true, q -> {
            String account = q.p("Account");
            String query = q.p("query") == null ? "" : q.p("query").trim();
            int page = Math.max(1, q.pInt("pageIndex", 1));
            int size = Math.max(1, q.pInt("pageSize", PAGE_SIZE));
            List<Scene> found = new ArrayList<>();
            for (Scene sc : st.scenes.values()) {
                if (!sc.entId.equals(q.ent.ID)) continue;
                String owner = s(sc.record, "Account");
                if (empty(account) ? !owner.isEmpty() : !owner.equals(account)) continue;
                if (!query.isEmpty() && !s(sc.record, "NameListName").contains(query)) continue;
                found.add(0, sc);
            }
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
                list.add(sceneView(st, found.get(i)));
            }
            JsonObject o = new JsonObject();
            o.addProperty("Rows", found.size());
            o.addProperty("PageIndex", page);
            o.addProperty("PageSize", size);
            o.add("List", list);
            return ok(o);
        });

        sv.route("GET", "newtablecard-2021-luoji/newnamelistdata-new-getbyid", true, q -> {
            Scene sc = scene(st, q, q.p("id"));
            return sc == null ? fail("场景不存在") : ok(sceneView(st, sc));
        });

        sv.route("POST", "newtablecard-2021-luoji/newnamelistdata-luoji-new-dingshiluoji", true, q -> {
            JsonObject body = q.obj();
            JsonObject rec = StubServer.objOf(body, "ApplyRecord");
            JsonArray styles = StubServer.arrOf(body, "StyleRecord");
            if (rec == null) return fail("缺少场景信息");
            String id = s(rec, "ID");
            String name = s(rec, "NameListName").trim();
            if (name.isEmpty()) return fail("请填写名单名称");
            if (styles.size() == 0) return fail("请选择设备");
            Scene sc = null;
            if (!empty(id)) {
                sc = scene(st, q, id);
                if (sc == null) return fail("场景不存在");
                if (!canEdit(st, q, sc)) return fail("无权修改该场景");
            }
            String account = sc != null ? s(sc.record, "Account") : empty(s(rec, "Account")) ? q.user.Account : s(rec, "Account");
            String creater = sc != null ? s(sc.record, "Creater") : empty(s(rec, "Creater")) ? account : s(rec, "Creater");
            for (Scene x : st.scenes.values()) {
                if (x != sc && x.entId.equals(q.ent.ID) && s(x.record, "Account").equals(account)
                        && s(x.record, "NameListName").equals(name)) return fail("场景名称不能重复");
            }
            if (sc == null) {
                sc = new Scene();
                sc.ID = st.newId();
                sc.entId = q.ent.ID;
                sc.createTime = Store.now();
                st.scenes.put(sc.ID, sc);
            }
            JsonObject record = rec.deepCopy();
            for (String k : new String[]{"ID", "State", "CreateTime", "Account", "Creater"}) record.remove(k);
            if (record.has("size")) record.add("Size", record.remove("size"));
            if (!record.has("Size") && !empty(s(record, "Model"))) record.addProperty("Size", Store.modelSize(s(record, "Model")));
            record.addProperty("Account", account);
            record.addProperty("Creater", creater);
            record.addProperty("Numbers", Integer.toString(styles.size()));
            for (JsonElement e : styles) {
                JsonObject style = e.getAsJsonObject();
                for (String k : new String[]{"AImageUrl", "BImageUrl"}) {
                    String v = s(style, k);
                    if (!v.isEmpty()) style.addProperty(k, st.imageValue(v));
                }
            }
            sc.record = record;
            sc.styles = styles;
            return ok(empty(id) ? "场景保存成功" : "场景更新成功", sc.ID);
        });

        sv.route("DELETE", "newtablecard/newnamelistdata", true, q -> {
            Scene sc = scene(st, q, q.p("id"));
            if (sc == null) return fail("场景不存在");
            String owner = s(sc.record, "Account");
            boolean mine = owner.equals(q.user.Account) || owner.isEmpty() && s(sc.record, "Creater").equals(q.user.Account);
            if (!mine && !st.isAdmin(q.user)) return fail("无权删除该场景");
            st.scenes.remove(sc.ID);
            return ok("删除成功", null);
        });

        sv.route("POST", "newtablecard/newnamelistdata-share-new", true, q -> {
            Scene sc = scene(st, q, q.p("id"));
            if (sc == null) return fail("场景不存在");
            String owner = s(sc.record, "Account");
            if (owner.isEmpty()) return fail("该场景已共享");
            if (q.ent.personal) return fail("个人账号不能共享场景");
            if (!owner.equals(q.user.Account) && !st.isAdmin(q.user)) return fail("无权共享该场景");
            if (s(sc.record, "Creater").isEmpty()) sc.record.addProperty("Creater", owner);
            sc.record.addProperty("Account", "");
            return ok("共享成功", null);
        });

        sv.route("POST", "newtablecard/newnamelistdata-share-cancel", true, q -> {
            Scene sc = scene(st, q, q.p("id"));
            if (sc == null) return fail("场景不存在");
            if (!s(sc.record, "Account").isEmpty()) return fail("该场景未共享");
            String creater = s(sc.record, "Creater");
            if (!creater.equals(q.user.Account) && !st.isAdmin(q.user)) return fail("只有创建者或管理员可以取消共享");
            Store.User back = st.userByAccount(empty(q.p("Account")) ? creater : q.p("Account"));
            if (back == null || !back.entId.equals(q.ent.ID)) back = st.userByAccount(creater);
            sc.record.addProperty("Account", back == null ? q.user.Account : back.Account);
            return ok("已取消共享", null);
        });

        // ---- LoRa text delivery

        sv.route("POST", "newtablecard-2021-luoji/batchapplyscreen-new", true, q -> {
            Scene sc = scene(st, q, q.p("CJID"));
            if (sc == null) return fail("场景不存在");
            Job j = st.newJob("apply", "lora", q);
            j.sceneId = sc.ID;
            for (JsonElement e : q.arr()) {
                JsonObject style = e.getAsJsonObject();
                Card c = card(st, q, StubServer.objOf(style, "TableCard"), null);
                if (c != null) st.addSend(j, c, style);
            }
            return started(st, j, sc, "投屏任务已下发");
        });

        sv.route("POST", "newtablecard-2021-luoji/applyscreen-new", true, q -> {
            JsonObject style = q.obj();
            Card c = card(st, q, StubServer.objOf(style, "TableCard"), null);
            if (c == null) return fail("桌牌不存在");
            Job j = st.newJob("apply", "lora", q);
            st.addSend(j, c, style);
            return ok("投屏任务已下发", j.ID);
        });

        sv.route("POST", "newtablecard/SendCmd", true, q -> {
            JsonObject o = q.obj();
            String number = empty(s(o, "DevEui")) ? q.p("devui") : s(o, "DevEui");
            Card c = st.cardByNumber(q.ent, number);
            if (c == null) return fail("桌牌不存在");
            Job j = st.newJob("cmd", "lora", q);
            st.addSend(j, c, null);
            return ok("指令已下发", j.ID);
        });

        sv.route("GET", "newtablecard-2021-luoji/applyscreen-send-state", true, q -> {
            Job j = st.jobs.get(q.p("taskId"));
            if (j == null || !j.entId.equals(q.ent.ID)) return fail("任务不存在");
            long now = System.currentTimeMillis();
            JsonArray log = new JsonArray();
            for (int i = 0; i < j.sends.size(); i++) {
                Send x = j.sends.get(i);
                int[] stt = x.status(now);
                JsonObject o = new JsonObject();
                o.addProperty("ID", j.ID + "-" + (i + 1));
                o.addProperty("DevEUI", x.number);
                o.addProperty("Cmd", j.kind);
                o.addProperty("TaskID", j.ID);
                o.addProperty("StartTime", j.startTime);
                if (stt[2] == 1) o.addProperty("EndTime", j.finished ? j.endTime : Store.now());
                o.addProperty("FirstSendState", attempt(stt, 1));
                o.addProperty("SecondSendState", attempt(stt, 2));
                o.addProperty("ThreeSendState", attempt(stt, 3));
                o.addProperty("SendCount", stt[0]);
                o.addProperty("DevName", x.name);
                log.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("TaskCmdLog", log);
            return ok(o);
        });

        // ---- images through BLE gateways and Wi-Fi

        sv.route("POST", "newtablecard-2021-luoji/bluetooth-gateway-send-image-changjingchuantu", true, q -> {
            Scene sc = scene(st, q, q.p("CJID"));
            if (sc == null) return fail("场景不存在");
            Job j = st.newJob("apply", "ble", q);
            j.sceneId = sc.ID;
            j.isNewSendImage = 1;
            for (JsonElement e : q.arr()) {
                JsonObject o = e.getAsJsonObject();
                Card c = card(st, q, null, s(o, "TableCardId"));
                if (c != null) st.addSend(j, c, imageStyle(st, o, s(sc.record, "NameListName"), c));
            }
            return started(st, j, sc, "场景传图任务已下发");
        });

        sv.route("POST", "newtablecard-2021-luoji/bluetooth-gateway-send-image-dantou", true, q -> {
            JsonObject o = q.obj();
            Card c = card(st, q, null, s(o, "TableCardId"));
            if (c == null) return fail("桌牌不存在");
            Job j = st.newJob("apply", "ble", q);
            j.isNewSendImage = 1;
            st.addSend(j, c, imageStyle(st, o, c.Name, c));
            return ok("图片已发送至网关", j.ID);
        });

        sv.route("POST", "newtablecard-2021-luoji/bluetooth-gateway-send-image-2011-11-11-luoji", true, q -> {
            Card c = st.cardByNumber(q.ent, q.p("nodeoid"));
            if (c == null) return fail("桌牌不存在");
            byte[] file = q.files.get("file");
            if (file == null) return fail("请上传图片");
            String url = st.saveImage(file);
            int templateNo = q.pInt("templateNo", 105);
            String side = q.p("side") == null ? "00" : q.p("side");
            JsonObject style = c.cardStyle != null && c.IsNewSendImage == 1 ? c.cardStyle.deepCopy() : new JsonObject();
            style.addProperty("Name", c.Name);
            style.addProperty("Model", c.Model);
            style.addProperty("Size", c.Size);
            // The app's side codes: 00 side A, 01 side B, 02 both sides (template 106 is B's).
            boolean sideB = templateNo == 106 || "01".equals(side);
            if (!sideB || "02".equals(side)) {
                style.addProperty("AImageUrl", url);
                style.addProperty("ATemplateNo", templateNo);
            }
            if (sideB || "02".equals(side)) {
                style.addProperty("BImageUrl", url);
                style.addProperty("BTemplateNo", templateNo);
            }
            Job j = st.newJob("apply", "ble", q);
            j.isNewSendImage = 1;
            st.addSend(j, c, style);
            return ok("图片已发送至网关", j.ID);
        });

        sv.route("POST", "newTableCard/WifiSendImageByTwo", true, q -> {
            JsonObject o = q.obj();
            Card c = card(st, q, null, s(o, "TableCardId"));
            if (c == null) return fail("桌牌不存在");
            if (!st.wifiCover(c)) return fail("桌牌未接入WiFi，请检查区域的WiFi设置");
            Job j = st.newJob("apply", "wifi", q);
            j.isNewSendImage = 1;
            st.addSend(j, c, imageStyle(st, o, c.Name, c));
            return ok("图片已通过WiFi下发", j.ID);
        });

        sv.route("GET", "newTableCard/WifiStatus", true, q -> {
            Card c = st.cardByNumber(q.ent, q.p("devUI"));
            if (c == null) return fail("桌牌不存在");
            return st.wifiCover(c) ? ok("WiFi已连接", true) : fail("桌牌未接入WiFi");
        });

        sv.route("GET", "newtablecard-2021-luoji/bluetooth-gateway-send-image_tip_dantou_luoji_new", true, q -> {
            String number = q.p("tableoid");
            Job j = st.latest(x -> "apply".equals(x.kind) && x.sceneId == null && !"lora".equals(x.channel)
                    && x.entId.equals(q.ent.ID) && x.sends.size() == 1 && x.sends.get(0).number.equalsIgnoreCase(number));
            if (j == null) return fail("暂无发送记录");
            int[] stt = j.sends.get(0).status(System.currentTimeMillis());
            JsonObject o = new JsonObject();
            o.addProperty("SendCount", stt[0]);
            o.addProperty("State", stt[1]);
            return ok(o);
        });

        // ---- scene progress and reports

        sv.route("GET", "newtablecard-2021-luoji/bluetooth-gateway-send-image_tip_changjingtouping_luoji_new", true, q -> {
            String sceneId = q.p("CJID");
            Job j = st.latest(x -> sceneId != null && sceneId.equals(x.sceneId) && x.entId.equals(q.ent.ID));
            long now = System.currentTimeMillis();
            int ok = 0, failed = 0, sending = 0, waiting = 0;
            JsonArray luoji = new JsonArray();
            if (j != null) {
                for (Send x : j.sends) {
                    int[] stt = x.status(now);
                    if (stt[2] == 1 && stt[1] == 1) ok++;
                    else if (stt[2] == 1) failed++;
                    else if (stt[0] == 0) waiting++;
                    else sending++;
                    JsonObject o = new JsonObject();
                    o.addProperty("Name", x.name);
                    o.addProperty("State", stt[1]);
                    o.addProperty("CJID", sceneId);
                    o.addProperty("SendCount", stt[0]);
                    luoji.add(o);
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("Total", j == null ? 0 : j.sends.size());
            o.addProperty("Success", ok);
            o.addProperty("Fail", failed);
            o.addProperty("Sending", sending);
            o.addProperty("Waiting", waiting);
            o.add("Luoji", luoji);
            return ok(o);
        });

        sv.route("GET", "newtablecard-2021-luoji/bluetooth-gateway-send-image_tip_changjingtouping_luoji_new_baogao", true, q -> {
            Scene sc = scene(st, q, q.p("CJID"));
            if (sc == null) return fail("场景不存在");
            long now = System.currentTimeMillis();
            JsonArray a = new JsonArray();
            for (Job j : st.jobs.values()) {
                if (!sc.ID.equals(j.sceneId)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("CJName", s(sc.record, "NameListName"));
                o.addProperty("IsNewSendImage", j.isNewSendImage);
                o.addProperty("StartTime", j.startTime);
                if (j.endTime != null) o.addProperty("EndTime", j.endTime);
                JsonArray cards = new JsonArray();
                int ok = 0, failed = 0;
                for (Send x : j.sends) {
                    int[] stt = x.status(now);
                    if (stt[2] == 1 && stt[1] == 1) ok++;
                    else if (stt[2] == 1) failed++;
                    cards.add(MediaApi.sendView(x, stt));
                }
                o.add("TableCards", cards);
                o.addProperty("TableCardCount", j.sends.size());
                o.addProperty("SuccessCount", ok);
                o.addProperty("FailCount", failed);
                o.addProperty("CompleteCount", ok + failed);
                a.add(o);
            }
            JsonArray latestFirst = new JsonArray();
            for (int i = a.size() - 1; i >= 0; i--) latestFirst.add(a.get(i));
            return ok(latestFirst);
        });

        // Results of a scene sent card by card over the phone's own Bluetooth.
        sv.route("POST", "newTableCard/AddReport", true, q -> {
            Scene sc = scene(st, q, q.p("cjId"));
            if (sc == null) return fail("场景不存在");
            Job j = st.newJob("apply", "phone", q);
            j.sceneId = sc.ID;
            j.isNewSendImage = StubServer.num(sc.record, 0, "IsNewSendImage");
            long past = System.currentTimeMillis() - 4 * Store.ATTEMPT_MS;
            for (JsonElement e : q.arr()) {
                JsonObject o = e.getAsJsonObject();
                String id = s(o, "cardId");
                Card c = st.cardByNumber(q.ent, id);
                if (c == null) c = st.cardById(q.ent, id);
                if (c == null) continue;
                JsonObject style = null;
                for (JsonElement x : sc.styles) {
                    JsonObject tc = StubServer.objOf(x.getAsJsonObject(), "TableCard");
                    if (tc != null && (c.ID.equals(s(tc, "ID")) || c.Number.equals(s(tc, "Number")))) style = x.getAsJsonObject();
                }
                Send x = st.addSend(j, c, style);
                x.start = past;
                x.succeedAt = StubServer.get(o, "iResult") != null && StubServer.get(o, "iResult").getAsBoolean() ? 1 : 0;
            }
            if (j.sends.isEmpty()) {
                st.jobs.remove(j.ID);
                return fail("没有可记录的桌牌");
            }
            st.advance();
            return ok("投屏结果已记录", j.ID);
        });
    }

    /** State of attempt i (1..3) from {sendCount, state, done}: 0 not yet/pending, 1 ok, 2 failed. */
    private static int attempt(int[] stt, int i) {
        if (i < stt[0]) return 2;
        return i == stt[0] ? stt[1] : 0;
    }

    private static Object started(Store st, Job j, Scene sc, String message) {
        if (j.sends.isEmpty()) {
            st.jobs.remove(j.ID);
            return fail("没有可投屏的桌牌");
        }
        sc.record.addProperty("TaskId", j.ID);
        return ok(message, j.ID);
    }

    private static Scene scene(Store st, Req q, String id) {
        Scene sc = id == null ? null : st.scenes.get(id);
        return sc != null && sc.entId.equals(q.ent.ID) ? sc : null;
    }

    private static boolean canEdit(Store st, Req q, Scene sc) {
        String owner = s(sc.record, "Account");
        return owner.isEmpty() || owner.equals(q.user.Account) || st.isAdmin(q.user);
    }

    /** The card a TableCard object (ID or Number) or a card id names, in the caller's enterprise. */
    private static Card card(Store st, Req q, JsonObject tableCard, String id) {
        if (tableCard != null) {
            Card c = st.cardById(q.ent, s(tableCard, "ID"));
            return c != null ? c : st.cardByNumber(q.ent, s(tableCard, "Number"));
        }
        Card c = st.cardById(q.ent, id);
        return c != null ? c : st.cardByNumber(q.ent, id);
    }

    /** Card content of an ApplyImageBean: both sides' images (stored when sent as Base64). */
    private static JsonObject imageStyle(Store st, JsonObject o, String name, Card c) {
        JsonObject style = new JsonObject();
        style.addProperty("Name", name);
        style.addProperty("Model", c.Model);
        style.addProperty("Size", c.Size);
        style.addProperty("AImageUrl", st.imageValue(s(o, "AImageUrl")));
        style.addProperty("ATemplateNo", StubServer.num(o, 105, "ATemplateNo"));
        style.addProperty("BImageUrl", st.imageValue(s(o, "BImageUrl")));
        style.addProperty("BTemplateNo", StubServer.num(o, 106, "BTemplateNo"));
        return style;
    }

    static JsonObject sceneView(Store st, Scene sc) {
        JsonObject o = sc.record.deepCopy();
        // Timing lists are text columns: empty, never absent (the app splits them).
        for (String k : new String[]{"Days", "Months", "Weeks"}) if (!o.has(k)) o.addProperty(k, "");
        String owner = s(sc.record, "Account");
        o.addProperty("ID", sc.ID);
        o.addProperty("CreateTime", sc.createTime);
        o.addProperty("Account", owner);
        o.addProperty("Creater", s(sc.record, "Creater"));
        o.addProperty("State", owner.isEmpty() ? 0 : 1);
        JsonArray styles = new JsonArray();
        for (JsonElement e : sc.styles) {
            JsonObject style = e.getAsJsonObject().deepCopy();
            JsonObject tc = StubServer.objOf(style, "TableCard");
            Card c = tc == null ? null : st.cards.get(s(tc, "ID"));
            if (c != null) style.add("TableCard", st.tableCard(c));
            style.addProperty("isCheck", false);
            styles.add(style);
        }
        o.add("TemplateSettings", styles);
        o.addProperty("AllCount", styles.size());
        Job j = st.latest(x -> sc.ID.equals(x.sceneId));
        int ok = 0, failed = 0;
        if (j != null) {
            long now = System.currentTimeMillis();
            for (Send x : j.sends) {
                int[] stt = x.status(now);
                if (stt[2] == 1 && stt[1] == 1) ok++;
                else if (stt[2] == 1) failed++;
            }
            if (empty(s(o, "TaskId"))) o.addProperty("TaskId", j.ID);
        }
        o.addProperty("SuccessCount", ok);
        o.addProperty("FailCount", failed);
        o.addProperty("IsRefresh", j != null && !j.finished);
        o.addProperty("IsNewSendImage", StubServer.num(sc.record, 0, "IsNewSendImage"));
        return o;
    }
}
