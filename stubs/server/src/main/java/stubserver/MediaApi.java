package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Store.Card;
import stubserver.Store.Enterprise;
import stubserver.Store.Job;
import stubserver.Store.Send;
import stubserver.Store.Slot;
import stubserver.Store.Template;

import static stubserver.Store.s;
import static stubserver.StubServer.empty;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Part of the cloud-server stand-in (written for this project; not the real service; see
 * StubServer).
 * Templates, system gallery, dedicated backgrounds and their delivery, the dithering service.
 */
class MediaApi {
    static final String DEFAULT_MODEL = "GTi-S3300";

    static void register(StubServer sv) {
        Store st = sv.store;

        // type 1: own templates; type 2: the enterprise's shared ones (admin also sees pending ones).
        sv.route("GET", "newtablecard-2021-luoji/cardtemplate", true, q -> {
            boolean shared = q.pInt("type", 1) == 2;
            String model = q.p("model");
            String size = q.p("size");
            boolean admin = st.isAdmin(q.user);
            JsonArray a = new JsonArray();
            for (Template t : st.templates.values()) {
                if (!t.entId.equals(q.ent.ID) || t.shared != shared) continue;
                boolean mine = t.account.equals(q.user.Account);
                if (!shared && !mine) continue;
                if (shared && s(t.body, "State").equals("0") && !admin && !mine) continue;
                if (!empty(model)) {
                    if (!model.equals(s(t.body, "Model"))) continue;
                } else if (!empty(size) && !size.equals(s(t.body, "Size"))) {
                    continue;
                }
                JsonObject o = t.body.deepCopy();
                o.addProperty("isCheck", false);
                a.add(o);
            }
            return ok(a);
        });

        sv.route("POST", "newtablecard/cardtemplate", true, q -> {
            JsonObject body = q.obj();
            String id = s(body, "ID");
            int state = StubServer.num(body, 1, "State");
            Template t = empty(id) ? null : st.templates.get(id);
            if (t != null) {
                if (!t.entId.equals(q.ent.ID)) return fail("模板不存在");
                if (!t.account.equals(q.user.Account) && !st.isAdmin(q.user)) return fail("无权修改该模板");
                // Only the admin changes the approval state of a shared template.
                boolean admin = st.isAdmin(q.user);
                int current = StubServer.num(t.body, 1, "State");
                boolean approve = admin && t.shared && current == 0 && state == 1;
                body.addProperty("ID", t.ID);
                body.addProperty("Account", t.account);
                body.addProperty("CreateTime", s(t.body, "CreateTime"));
                body.addProperty("State", t.shared && admin ? state : current);
                t.body = body;
                return ok(approve ? "审核通过" : "模板修改成功", null);
            }
            // A template re-posted without ID but with its own Name and CreateTime is a share request.
            Template source = null;
            for (Template x : st.templates.values()) {
                if (!x.shared && x.account.equals(q.user.Account) && !empty(s(body, "CreateTime"))
                        && s(x.body, "CreateTime").equals(s(body, "CreateTime")) && s(x.body, "Name").equals(s(body, "Name"))) {
                    source = x;
                }
            }
            if (source != null) {
                if (q.ent.personal) return fail("个人账号不能共享模板");
                int shareState = st.isAdmin(q.user) ? 1 : state;
                st.addTemplate(q.ent, q.user.Account, body, true, shareState);
                return ok(shareState == 0 ? "已提交共享申请，等待管理员审核" : "共享成功", null);
            }
            if (empty(s(body, "Name"))) return fail("请填写模板名称");
            st.addTemplate(q.ent, q.user.Account, body, false, 1);
            return ok("模板保存成功", null);
        });

        sv.route("DELETE", "newtablecard/cardtemplate", true, q -> {
            Template t = st.templates.get(q.p("id"));
            if (t == null || !t.entId.equals(q.ent.ID)) return fail("模板不存在");
            if (!t.account.equals(q.user.Account) && !st.isAdmin(q.user)) return fail("无权删除该模板");
            st.templates.remove(t.ID);
            return ok("删除成功", null);
        });

        // ---- system gallery

        sv.route("GET", "newtablecard/gallery/by-version", true, q -> ok(gallery(st, DEFAULT_MODEL)));

        sv.route("GET", "newtablecard-2021/gallery/by-version-new-new-new-by-model-new-new", true, q -> {
            JsonObject o = new JsonObject();
            o.addProperty("DefaultCount", Images.GALLERY_COUNT);
            o.add("result", gallery(st, empty(q.p("model")) ? DEFAULT_MODEL : q.p("model")));
            return ok(o);
        });

        // ---- dedicated backgrounds (5 slots per model, 1 for ordinary accounts)

        sv.route("GET", "newtablecard-2021-luoji/templateimage-new", true, q -> {
            JsonArray a = new JsonArray();
            for (Slot slot : slots(st, q.ent, model(q))) {
                JsonObject o = new JsonObject();
                o.addProperty("ID", slot.ID);
                o.addProperty("Name", slot.Name);
                o.addProperty("Picture", picture(st, slot));
                o.addProperty("OrderNo", slot.orderNo);
                Job j = st.latest(x -> slot.ID.equals(x.slotId));
                o.addProperty("IsRefresh", j != null && !j.finished);
                a.add(o);
            }
            return ok(a);
        });

        sv.route("POST", "newtablecard-2021-luoji/templateimage-batch-new-new-new-new", true, q -> {
            JsonArray items = q.arr();
            if (items.size() == 0) return fail("没有需要上传的图片");
            for (JsonElement e : items) {
                JsonObject o = e.getAsJsonObject();
                Slot slot = slot(st, q.ent, s(o, "Model"), StubServer.num(o, 0, "OrderNo"));
                if (slot == null) return fail("超出可上传的背景数量");
                String url = st.imageValue(s(o, "Base64Str"));
                if (url == null || !url.startsWith("http")) return fail("图片数据无效");
                slot.file = url;
                if (!empty(s(o, "Name"))) slot.Name = s(o, "Name");
            }
            return ok("上传成功", null);
        });

        // Pushes one dedicated background to every card of the model through the BLE gateways.
        sv.route("POST", "newtablecard-2021-luoji/bluetooth-gateway-send-image-lijitongbugenxinluoji-new", true, q -> {
            Slot slot = slot(st, q.ent, q.p("Model"), q.pInt("OrderNo", 0));
            if (slot == null) return fail("背景图不存在");
            Job j = st.newJob("bg", "ble", q);
            j.slotId = slot.ID;
            for (Card c : st.cardsOf(q.ent)) {
                if (slot.model.equals(c.Model)) st.addSend(j, c, null).photoName = slot.Name;
            }
            if (j.sends.isEmpty()) {
                st.jobs.remove(j.ID);
                return fail("暂无该型号的桌牌");
            }
            return ok("开始同步", j.ID);
        });

        sv.route("GET", "newtablecard-2021-luoji/cardtemplateimagesendrecords-by123", true, q -> {
            String slotId = q.p("imageId");
            Job j = st.latest(x -> x.slotId != null && x.slotId.equals(slotId) && x.entId.equals(q.ent.ID));
            JsonArray a = new JsonArray();
            if (j == null) return ok(a);
            Map<String, List<Send>> byLocation = new LinkedHashMap<>();
            for (Send x : j.sends) byLocation.computeIfAbsent(x.locationId, k -> new ArrayList<>()).add(x);
            long now = System.currentTimeMillis();
            for (List<Send> sends : byLocation.values()) {
                JsonObject o = new JsonObject();
                JsonObject loc = new JsonObject();
                loc.addProperty("ID", sends.get(0).locationId);
                loc.addProperty("Name", sends.get(0).locationName);
                o.add("Location", loc);
                JsonArray cards = new JsonArray();
                int ok = 0, failed = 0;
                for (Send x : sends) {
                    int[] stt = x.status(now);
                    if (stt[2] == 1 && stt[1] == 1) ok++;
                    if (stt[2] == 1 && stt[1] == 2) failed++;
                    cards.add(sendView(x, stt));
                }
                o.add("TableCards", cards);
                o.addProperty("TableCardCount", sends.size());
                o.addProperty("SuccessCount", ok);
                o.addProperty("FailCount", failed);
                o.addProperty("CompleteCount", ok + failed);
                a.add(o);
            }
            return ok(a);
        });

        sv.route("GET", "newtablecard-2021-luoji/systemsendimages", true, q -> {
            JsonArray a = new JsonArray();
            for (JsonObject o : st.systemSchedules) {
                if (!s(o, "EntId").equals(q.ent.ID)) continue;
                JsonObject copy = o.deepCopy();
                copy.remove("EntId");
                a.add(copy);
            }
            return ok(a);
        });

        sv.route("POST", "newtablecard-2021-luoji/systemsendimages", true, q -> {
            JsonObject o = q.obj();
            int days = StubServer.num(o, 0, "Days");
            if (days < 1 || days > 7 || empty(s(o, "Model"))) return fail("参数错误");
            o.addProperty("EntId", q.ent.ID);
            st.systemSchedules.removeIf(x -> s(x, "EntId").equals(q.ent.ID) && s(x, "Model").equals(s(o, "Model")));
            st.systemSchedules.add(o);
            return ok("设置成功，所有背景将在" + days + "天内每晚12:00自动同步", null);
        });

        // ---- Wi-Fi background update of one card: every slot of the model, one after the other

        sv.route("GET", "card/BackgroundSynchronization", true, q -> {
            Card c = st.cardByNumber(q.ent, q.p("cardNumber"));
            if (c == null) return fail("桌牌不存在");
            String model = empty(q.p("model")) ? c.Model : q.p("model");
            Job j = st.newJob("bg", "wifi", q);
            j.cardNumber = c.Number;
            long start = System.currentTimeMillis();
            for (Slot slot : slots(st, q.ent, model)) {
                Send x = st.addSend(j, c, null);
                x.photoId = slot.ID;
                x.photoName = slot.Name;
                x.start = start;
                start += (x.succeedAt > 0 ? x.succeedAt : 3) * Store.ATTEMPT_MS;
            }
            // The app polls GetBackgroundStatu while this request is open and stops once it is
            // answered, so the answer comes when every image is through, a poll interval later.
            // wait() lets the polls in meanwhile.
            long until = start + 1500;
            for (long left; (left = until - System.currentTimeMillis()) > 0; ) st.wait(left);
            return ok("同步完成", j.ID);
        });

        sv.route("POST", "card/GetBackgroundStatu", true, q -> {
            String number = q.p("cardNumber");
            Job j = st.latest(x -> "bg".equals(x.kind) && x.cardNumber != null && x.cardNumber.equalsIgnoreCase(number)
                    && x.entId.equals(q.ent.ID));
            JsonArray a = new JsonArray();
            long now = System.currentTimeMillis();
            for (JsonElement e : q.arr()) {
                String id = e.isJsonNull() ? "" : e.getAsString();
                Send found = null;
                if (j != null) {
                    for (Send x : j.sends) {
                        if (id.equals(x.photoId)) found = x;
                    }
                }
                Slot slot = st.slots.get(id);
                JsonObject o = new JsonObject();
                o.addProperty("Name", found != null ? found.photoName : slot != null ? slot.Name : id);
                int[] stt = found == null ? new int[]{0, 0, 0} : found.status(now);
                o.addProperty("Sending", found != null && stt[2] == 0 && stt[0] > 0);
                o.addProperty("Success", stt[2] == 1 && stt[1] == 1);
                // Attempts finished: the one under way is not counted until it ends.
                o.addProperty("SendCount", stt[2] == 1 ? stt[0] : Math.max(0, stt[0] - 1));
                a.add(o);
            }
            return ok(a);
        });

        // ---- "HD" service: dithers the uploaded picture to the panel palette (no token sent)

        StubServer.Handler dither = q -> {
            byte[] file = q.files.get("file");
            if (file == null && !q.files.isEmpty()) file = q.files.values().iterator().next();
            if (file == null) return fail("请上传图片");
            byte[] png = Images.dither(file, q.pInt("type", 0));
            if (png == null) return fail("图片解析失败");
            return ok("处理成功", st.saveImage(png));
        };
        sv.route("POST", "newtablecard-2021-luoji/dithering1", false, dither);
        sv.route("POST", "newtablecard/dithering1", false, dither);
    }

    static JsonObject sendView(Send x, int[] stt) {
        JsonObject c = new JsonObject();
        c.addProperty("ID", x.cardId);
        c.addProperty("Name", x.name);
        c.addProperty("Number", x.number);
        c.addProperty("Model", x.model);
        c.addProperty("Size", x.size);
        c.addProperty("FirmwareVersion", x.firmware == null ? "" : x.firmware);
        c.addProperty("Success", stt[2] == 1 && stt[1] == 1);
        c.addProperty("Sending", stt[2] == 0 && stt[0] > 0);
        c.addProperty("SendCount", stt[0]);
        return c;
    }

    private static String model(StubServer.Req q) {
        return empty(q.p("model")) ? DEFAULT_MODEL : q.p("model");
    }

    static JsonArray gallery(Store st, String model) {
        JsonArray a = new JsonArray();
        for (int n = 1; n <= Images.GALLERY_COUNT; n++) {
            JsonObject o = new JsonObject();
            String name = "g-" + model + "-" + n;
            o.addProperty("ID", name);
            o.addProperty("ImageSrc", st.url(name + ".png"));
            o.addProperty("Name", "系统背景" + n);
            o.addProperty("Model", model);
            o.addProperty("Size", Store.modelSize(model));
            o.addProperty("OrderNo", n);
            a.add(o);
        }
        return a;
    }

    /** The slots of a model, created on first use. */
    static List<Slot> slots(Store st, Enterprise e, String model) {
        List<Slot> list = new ArrayList<>();
        for (Slot x : st.slots.values()) {
            if (x.entId.equals(e.ID) && x.model.equals(model)) list.add(x);
        }
        int count = e.UserType == 1 ? 5 : 1;
        for (int n = list.size() + 1; n <= count; n++) {
            Slot x = new Slot();
            x.ID = st.newId();
            x.entId = e.ID;
            x.model = model;
            x.orderNo = 20 + n; // the app numbers dedicated backgrounds 21-25
            x.Name = "专属背景" + n;
            st.slots.put(x.ID, x);
            list.add(x);
        }
        return list;
    }

    static Slot slot(Store st, Enterprise e, String model, int orderNo) {
        for (Slot x : slots(st, e, empty(model) ? DEFAULT_MODEL : model)) {
            if (x.orderNo == orderNo) return x;
        }
        return null;
    }

    static String picture(Store st, Slot slot) {
        return slot.file != null ? slot.file : st.url("c-" + slot.model + "-" + (slot.orderNo - 20) + ".png");
    }
}
