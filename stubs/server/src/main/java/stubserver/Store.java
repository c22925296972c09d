package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stubserver.StubServer.empty;
import static stubserver.StubServer.nz;
import static stubserver.StubServer.str;

/**
 * All state of the stand-in server, in memory. Every request and the 500 ms ticker run under
 * this object's lock. Data belongs to an enterprise (a company or a personal account).
 */
class Store {
    /** Duration of one radio attempt and the gap between cards of one batch (ms). */
    static final long ATTEMPT_MS = Long.getLong("stubserver.attemptMs", 2000);
    static final long STAGGER_MS = Long.getLong("stubserver.staggerMs", 1000);
    static final int VERSION_CODE = 362;
    static final String VERSION_NAME = "2.0";

    static class Enterprise {
        String ID, Name, ShortName, DBName, AdminName, AdminAccount, CreateTime, ExpireTime, GalleryVersion;
        int UserType;
        boolean personal;
        final List<Role> roles = new ArrayList<>();
    }

    static class Role {
        String ID, Name, Desc;
        int Level;
    }

    static class User {
        String ID, entId, Account, Password, Name, WorkNumber, Position, Email, roleId;
        final List<String> locationIds = new ArrayList<>();
    }

    static class Location {
        String ID, entId, Name, roleId, wifiId, ssid, pwd;
    }

    static class Gateway {
        String ID, entId, Name, Number, Desc, Model, Creator, CreateTime, locationId;
    }

    static class Card {
        String ID, entId, Name, Number, CustomID, Model, Size, locationId, BluetoothMac, FirmwareVersion,
                Creator, Desc, CreateTime, UpdateTime, ToppingTime = "", BatteryLevel = "", Signal = "",
                Temperature, Humidity, LastHeartbeatTime, LastNetworkingTime;
        int OrderNo, IsNewSendImage, applyCount;
        JsonObject cardStyle;
    }

    static class Wifi {
        String ID, entId, Name, WifiName, WifiPwd, Creator;
    }

    /** A card template as the app posts it (DevTemplateBean JSON), plus ownership. */
    static class Template {
        String ID, entId, account;
        boolean shared;
        JsonObject body;
    }

    /** A scene ("name list"): the ApplyRecord fields and the per-card templates (StyleRecord). */
    static class Scene {
        String ID, entId, createTime;
        JsonObject record;
        JsonArray styles;
    }

    /** A background slot ("dedicated" image) of one model. */
    static class Slot {
        String ID, entId, model, Name, file;
        int orderNo;
    }

    static class Message {
        String ID, account, entId, Title, Content, CreateTime, TableCardName, TableCardNumber, GatewayNumber,
                GatewayName, SendMode, Location, CorrelationID;
    }

    static class SmsCode {
        String ID, account, code;
        long created;
    }

    static class Node {
        String number, model, firmware, mac, battery, signal;
    }

    static class FileData {
        final byte[] bytes;
        final String type;

        FileData(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    /**
     * A batch of sends to cards over one channel ("lora", "ble", "wifi"). kind says what a
     * finished send does: "apply" (content shown), "cmd", "sync", "bg" (background image).
     */
    static class Job {
        String ID, kind, channel, entId, account, sceneId, slotId, cardNumber, startTime, endTime;
        int isNewSendImage;
        boolean finished;
        final List<Send> sends = new ArrayList<>();
    }

    /**
     * One card's send: up to three attempts of ATTEMPT_MS each, starting at start. succeedAt is
     * the attempt that gets through (0 = none); it follows the card's simulated link.
     */
    static class Send {
        String cardId, number, name, model, size, firmware, locationId, locationName, photoId, photoName;
        long start;
        int succeedAt;
        boolean done;
        JsonObject content;

        /** {sendCount, state of that attempt (0 pending, 1 ok, 2 failed), done 0/1}. */
        int[] status(long now) {
            long t = now - start;
            if (t < 0) return new int[]{0, 0, 0};
            int k = (int) (t / ATTEMPT_MS) + 1;
            if (succeedAt > 0 && k > succeedAt) return new int[]{succeedAt, 1, 1};
            if (succeedAt == 0 && k > 3) return new int[]{3, 2, 1};
            return new int[]{k, 0, 0};
        }
    }

    final String fileBase;
    final Map<String, Enterprise> enterprises = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, Location> locations = new LinkedHashMap<>();
    final Map<String, Gateway> gateways = new LinkedHashMap<>();
    final Map<String, Card> cards = new LinkedHashMap<>();
    final Map<String, Wifi> wifis = new LinkedHashMap<>();
    final Map<String, Template> templates = new LinkedHashMap<>();
    final Map<String, Scene> scenes = new LinkedHashMap<>();
    final Map<String, Slot> slots = new LinkedHashMap<>();
    final List<Message> messages = new ArrayList<>();
    final Map<String, SmsCode> smsCodes = new HashMap<>();
    /** account -> time its last SMS code was verified. */
    final Map<String, Long> verified = new HashMap<>();
    /** Simulated radio nodes (cards) that exist in the field, registered or not. */
    final Map<String, Node> nodes = new LinkedHashMap<>();
    /** Gateway number -> time from which it is online (simulated network join). */
    final Map<String, Long> gatewayJoin = new HashMap<>();
    final Map<String, Job> jobs = new LinkedHashMap<>();
    final List<JsonObject> systemSchedules = new ArrayList<>();
    final Map<String, FileData> files = new HashMap<>();
    private int seq = 100;
    /** Receives each new message as JSON, as a push service would (see StubServer.onPush). */
    java.util.function.Consumer<String> push;

    Store(String fileBase) {
        this.fileBase = fileBase;
        seed();
    }

    String newId() {
        return Integer.toString(++seq);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }

    static String later(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(System.currentTimeMillis() + ms));
    }

    // ---------------------------------------------------------------- seed

    private void seed() {
        Enterprise co = newEnterprise("示例科技有限公司", "示例科技", "管理员", "13800000000", false);
        User admin = newUser(co, "13800000000", "123456", "管理员", "001", co.roles.get(0).ID);
        User staff = newUser(co, "13800000001", "123456", "李雷", "13800000001", co.roles.get(1).ID);
        Location pub = location(co, "公共区域");
        Location roomA = newLocation(co, "会议室A", co.roles.get(0).ID);
        Location roomB = newLocation(co, "会议室B", co.roles.get(0).ID);
        staff.locationIds.add(roomA.ID);

        Wifi wifi = new Wifi();
        wifi.ID = newId();
        wifi.entId = co.ID;
        wifi.Name = "办公室WiFi";
        wifi.WifiName = "Office-2.4G";
        wifi.WifiPwd = "12345678";
        wifi.Creator = admin.Account;
        wifis.put(wifi.ID, wifi);
        roomB.wifiId = wifi.ID;
        roomB.ssid = wifi.WifiName;
        roomB.pwd = wifi.WifiPwd;

        Gateway g1 = newGateway(co, "A5136000000000A1", "一楼网关", "A5136", admin.Account);
        g1.Desc = "以太网";
        g1.locationId = roomA.ID;
        gatewayJoin.put(g1.Number, 0L);
        Gateway g2 = newGateway(co, "A5135B00000000B2", "二楼网关", "A5135B", admin.Account);
        g2.Desc = "以太网";
        gatewayJoin.put(g2.Number, 0L);

        node("00A1B2C3D4E5F601", "GTi-S3300", "V2.3.1", "C8478C10F601", "2.95", "-72");
        node("00A1B2C3D4E5F602", "GTi-S3300C", "V2.3.1", "C8478C10F602", "2.58", "-94");
        node("00A1B2C3D4E5F603", "GTi-S3312", "V1.8.0", "C8478C10F603", "2.88", "-80");
        node("00A1B2C3D4E5F604", "GTi-S3307", "V2.1.0", "C8478C10F604", "2.90", "0");
        node("00A1B2C3D4E5F605", "GTi-S3300", "V2.3.1", "C8478C10F605", "3.01", "-70");
        // Not yet registered: available to add from a QR scan.
        node("00A1B2C3D4E5F610", "GTi-S3300", "V2.3.1", "C8478C10F610", "3.02", "-68");
        node("00A1B2C3D4E5F611", "GTi-S3307", "V2.1.0", "C8478C10F611", "2.97", "-77");
        node("00A1B2C3D4E5F612", "GTi-S3300C", "V2.3.1", "C8478C10F612", "2.93", "-85");
        node("00A1B2C3D4E5F613", "GTi-S3300D", "V1.2.0", "C8478C10F613", "2.92", "-75");
        node("00A1B2C3D4E5F614", "GTi-S3300B", "V1.0.5", "C8478C10F614", "2.96", "-70");

        newCard(co, "00A1B2C3D4E5F601", "张三", "001", roomA, admin.Name);
        newCard(co, "00A1B2C3D4E5F602", "李四", "002", roomA, admin.Name);
        Card big = newCard(co, "00A1B2C3D4E5F603", "大会议室门牌", "003", roomB, admin.Name);
        big.Temperature = "23.5";
        big.Humidity = "41";
        newCard(co, "00A1B2C3D4E5F604", "前台", "004", pub, staff.Name);

        JsonObject tpl = new JsonObject();
        tpl.addProperty("Name", "欢迎牌");
        tpl.addProperty("Model", "GTi-S3300");
        tpl.addProperty("Size", "7.5");
        tpl.addProperty("Atemplate", 1);
        tpl.addProperty("Btemplate", 1);
        tpl.addProperty("Same", true);
        tpl.add("Atxt1", txt("欢迎光临", "0", "0.1", "0.3"));
        tpl.add("Atxt2", txt("示例科技", "0", "0.1", "0.6"));
        tpl.add("Btxt1", txt("欢迎光临", "0", "0.1", "0.3"));
        addTemplate(co, admin.Account, tpl, false, 1);
        JsonObject shared = tpl.deepCopy();
        shared.addProperty("Name", "会议通知");
        shared.add("Atxt1", txt("例会 9:00", "1", "0.1", "0.3"));
        addTemplate(co, admin.Account, shared, true, 1);

        Scene scene = new Scene();
        scene.ID = newId();
        scene.entId = co.ID;
        scene.createTime = now();
        scene.record = new JsonObject();
        scene.record.addProperty("NameListName", "周一例会");
        scene.record.addProperty("Account", admin.Account);
        scene.record.addProperty("Creater", admin.Account);
        scene.record.addProperty("LocationID", roomA.ID);
        scene.record.addProperty("LocationName", roomA.Name);
        scene.record.addProperty("NameListType", 2);
        scene.record.addProperty("Model", "GTi-S3300");
        scene.record.addProperty("IsNewSendImage", 0);
        scene.styles = new JsonArray();
        for (Card c : cards.values()) {
            if (c.locationId.equals(roomA.ID) && "GTi-S3300".equals(c.Model)) {
                JsonObject s = tpl.deepCopy();
                s.add("TableCard", tableCard(c));
                scene.styles.add(s);
            }
        }
        scene.record.addProperty("Numbers", Integer.toString(scene.styles.size()));
        scenes.put(scene.ID, scene);

        Enterprise me = newEnterprise("个人", "", "韩梅梅", "13900000000", true);
        newUser(me, "13900000000", "123456", "韩梅梅", "无", me.roles.get(0).ID);
        newCard(me, "00A1B2C3D4E5F605", "书桌", "101", location(me, "公共区域"), "韩梅梅");
    }

    private static JsonObject txt(String text, String color, String left, String top) {
        JsonObject o = new JsonObject();
        o.addProperty("Txt", text);
        o.addProperty("Typeface", "0");
        o.addProperty("Color", color);
        o.addProperty("Fontsize", "48");
        o.addProperty("Left", left);
        o.addProperty("Top", top);
        return o;
    }

    private void node(String number, String model, String firmware, String mac, String battery, String signal) {
        Node n = new Node();
        n.number = number;
        n.model = model;
        n.firmware = firmware;
        n.mac = mac;
        n.battery = battery;
        n.signal = signal;
        nodes.put(number, n);
    }

    Enterprise newEnterprise(String name, String shortName, String adminName, String adminAccount, boolean personal) {
        Enterprise e = new Enterprise();
        e.ID = newId();
        e.Name = name;
        e.ShortName = shortName;
        e.DBName = "db" + e.ID;
        e.AdminName = adminName;
        e.AdminAccount = adminAccount;
        e.CreateTime = now();
        e.ExpireTime = later(365L * 24 * 3600 * 1000);
        e.GalleryVersion = "1";
        e.personal = personal;
        e.UserType = personal ? 0 : 1;
        if (personal) {
            e.roles.add(role("个人用户", 0, "个人账号"));
        } else {
            e.roles.add(role("超级管理员", 1, "企业管理员，管理员工、区域与网关"));
            e.roles.add(role("普通管理员", 2, "企业员工"));
        }
        enterprises.put(e.ID, e);
        newLocation(e, "公共区域", e.roles.get(0).ID);
        return e;
    }

    private Role role(String name, int level, String desc) {
        Role r = new Role();
        r.ID = newId();
        r.Name = name;
        r.Level = level;
        r.Desc = desc;
        return r;
    }

    User newUser(Enterprise e, String account, String password, String name, String workNumber, String roleId) {
        User u = new User();
        u.ID = newId();
        u.entId = e.ID;
        u.Account = account;
        u.Password = password;
        u.Name = name;
        u.WorkNumber = workNumber;
        u.Position = "管理员";
        u.Email = account;
        u.roleId = roleId;
        users.put(u.ID, u);
        return u;
    }

    Location newLocation(Enterprise e, String name, String roleId) {
        Location l = new Location();
        l.ID = newId();
        l.entId = e.ID;
        l.Name = name;
        l.roleId = roleId;
        locations.put(l.ID, l);
        return l;
    }

    Gateway newGateway(Enterprise e, String number, String name, String model, String creator) {
        Gateway g = new Gateway();
        g.ID = newId();
        g.entId = e.ID;
        g.Number = number;
        g.Name = name;
        g.Model = model;
        g.Creator = creator;
        g.CreateTime = now();
        gateways.put(g.ID, g);
        return g;
    }

    Card newCard(Enterprise e, String number, String name, String customId, Location loc, String creator) {
        Card c = new Card();
        c.ID = newId();
        c.entId = e.ID;
        c.Number = number;
        c.Name = name;
        c.CustomID = customId;
        c.locationId = loc.ID;
        c.Creator = creator;
        c.CreateTime = now();
        c.UpdateTime = c.CreateTime;
        Node n = nodes.get(number);
        if (n != null) {
            c.Model = n.model;
            c.FirmwareVersion = n.firmware;
            c.BluetoothMac = n.mac;
            c.BatteryLevel = n.battery;
            c.Signal = n.signal;
            c.LastHeartbeatTime = c.CreateTime;
            c.LastNetworkingTime = c.CreateTime;
        }
        c.Size = c.Model == null ? "7.5" : modelSize(c.Model);
        c.OrderNo = cards.size() + 1;
        cards.put(c.ID, c);
        return c;
    }

    Template addTemplate(Enterprise e, String account, JsonObject body, boolean shared, int state) {
        Template t = new Template();
        t.ID = newId();
        t.entId = e.ID;
        t.account = account;
        t.shared = shared;
        t.body = body;
        body.addProperty("ID", t.ID);
        body.addProperty("Account", account);
        body.addProperty("State", state);
        body.addProperty("CreateTime", now());
        templates.put(t.ID, t);
        return t;
    }

    // ---------------------------------------------------------------- lookups

    User userByToken(String token) {
        String id = tokens.get(token);
        return id == null ? null : users.get(id);
    }

    String login(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.ID);
        return token;
    }

    void dropTokens(String userId) {
        tokens.values().removeIf(id -> id.equals(userId));
    }

    User userByAccount(String account) {
        for (User u : users.values()) {
            if (u.Account.equals(account)) return u;
        }
        return null;
    }

    boolean isAdmin(User u) {
        Enterprise e = enterprises.get(u.entId);
        return e != null && u.Account.equals(e.AdminAccount);
    }

    Role role(Enterprise e, String id) {
        for (Role r : e.roles) {
            if (r.ID.equals(id)) return r;
        }
        return null;
    }

    Location location(Enterprise e, String name) {
        for (Location l : locations.values()) {
            if (l.entId.equals(e.ID) && l.Name.equals(name)) return l;
        }
        return null;
    }

    Gateway gatewayOf(Location l) {
        for (Gateway g : gateways.values()) {
            if (l.ID.equals(g.locationId)) return g;
        }
        return null;
    }

    Card cardById(Enterprise e, String id) {
        Card c = id == null ? null : cards.get(id);
        return c != null && c.entId.equals(e.ID) ? c : null;
    }

    Card cardByNumber(Enterprise e, String number) {
        for (Card c : cards.values()) {
            if (c.Number.equalsIgnoreCase(nz(number)) && (e == null || c.entId.equals(e.ID))) return c;
        }
        return null;
    }

    // ---------------------------------------------------------------- simulated network

    /** A gateway is online from 5 s after the server first hears of its number. */
    boolean online(String gatewayNumber) {
        if (empty(gatewayNumber)) return false;
        Long at = gatewayJoin.get(gatewayNumber);
        if (at == null) {
            gatewayJoin.put(gatewayNumber, System.currentTimeMillis() + 5000);
            return false;
        }
        return System.currentTimeMillis() >= at;
    }

    static boolean loraGateway(String model) {
        return !"A5135B".equals(model);
    }

    static boolean bleGateway(String model) {
        return "A5136".equals(model) || "A5136L".equals(model) || "A5158".equals(model)
                || "A5158L".equals(model) || "A5135B".equals(model);
    }

    static boolean signalOnline(String signal) {
        try {
            int s = Integer.parseInt(signal.trim());
            return s != 0 && s > -100;
        } catch (Exception e) {
            return false;
        }
    }

    /** Model.isDevType of the app: 1 for Wi-Fi capable LoRa models, 2/3 for pure BLE models. */
    static int devType(String model) {
        switch (nz(model)) {
            case "GTi-S3307": case "GTi-S3300": case "GTi-S3300P": case "GTi-S3312": case "GTi-S3318":
            case "GTi-S3308": case "GTi-S3306": case "GTi-S3300C": case "GTi-S3318C":
                return 1;
            case "GTi-S3300B": case "GTi-S3308B": case "GTi-S3307B":
                return 2;
            case "GTi-S3300CB":
                return 3;
        }
        return 0;
    }

    /** Model.getModelSize of the app. */
    static String modelSize(String model) {
        switch (nz(model)) {
            case "GTi-S3300C": case "GTi-S3318C": case "GTi-S3300CB":
                return "7.3";
            case "GTi-S3312":
                return "10.2";
            case "GTi-S3307": case "GTi-S3307B":
                return "4.2";
        }
        return "7.5";
    }

    boolean loraCover(Card c) {
        Location l = locations.get(c.locationId);
        Gateway g = l == null ? null : gatewayOf(l);
        return g != null && loraGateway(g.Model) && online(g.Number) && signalOnline(c.Signal);
    }

    boolean bleCover(Card c) {
        Location l = locations.get(c.locationId);
        Gateway g = l == null ? null : gatewayOf(l);
        return g != null && bleGateway(g.Model) && online(g.Number) && !empty(c.BatteryLevel);
    }

    boolean wifiCover(Card c) {
        Location l = locations.get(c.locationId);
        return l != null && !empty(l.ssid) && devType(c.Model) == 1 && !empty(c.BatteryLevel);
    }

    /** The attempt (1..3) on which a send over channel gets through, 0 when it never does. */
    int succeedAt(Card c, String channel) {
        if ("lora".equals(channel)) {
            if (!loraCover(c)) return 0;
            return Integer.parseInt(c.Signal.trim()) > -90 ? 1 : 2;
        }
        if ("ble".equals(channel)) return bleCover(c) ? 1 : 0;
        if ("wifi".equals(channel)) return wifiCover(c) ? 1 : 0;
        return 0;
    }

    static boolean lowPower(Card c) {
        try {
            return Double.parseDouble(c.BatteryLevel.trim()) < 2.65;
        } catch (Exception e) {
            return true;
        }
    }

    // ---------------------------------------------------------------- jobs

    Job newJob(String kind, String channel, StubServer.Req q) {
        Job j = new Job();
        j.ID = UUID.randomUUID().toString();
        j.kind = kind;
        j.channel = channel;
        j.entId = q.ent.ID;
        j.account = q.user.Account;
        j.startTime = now();
        jobs.put(j.ID, j);
        return j;
    }

    Send addSend(Job j, Card c, JsonObject content) {
        Send s = new Send();
        s.cardId = c.ID;
        s.number = c.Number;
        s.name = c.Name;
        s.model = c.Model;
        s.size = c.Size;
        s.firmware = c.FirmwareVersion;
        s.locationId = c.locationId;
        Location l = locations.get(c.locationId);
        s.locationName = l == null ? "" : l.Name;
        s.start = System.currentTimeMillis() + j.sends.size() * STAGGER_MS;
        s.succeedAt = succeedAt(c, j.channel);
        s.content = content;
        j.sends.add(s);
        return s;
    }

    /** Latest job matching the filter, or null. */
    Job latest(java.util.function.Predicate<Job> filter) {
        Job found = null;
        for (Job j : jobs.values()) {
            if (filter.test(j)) found = j;
        }
        return found;
    }

    /** Applies the effects of every send that has finished since the last call. */
    void advance() {
        long now = System.currentTimeMillis();
        for (Job j : jobs.values()) {
            if (j.finished) continue;
            boolean all = true;
            for (Send s : j.sends) {
                if (s.done) continue;
                int[] st = s.status(now);
                if (st[2] == 1) {
                    s.done = true;
                    finish(j, s, st[1] == 1);
                } else {
                    all = false;
                }
            }
            if (all) {
                j.finished = true;
                j.endTime = now();
            }
        }
    }

    private void finish(Job j, Send s, boolean ok) {
        Card c = cards.get(s.cardId);
        String time = now();
        if (c != null && ok) {
            c.LastNetworkingTime = time;
            c.LastHeartbeatTime = time;
            if ("apply".equals(j.kind) && s.content != null) {
                JsonObject style = s.content.deepCopy();
                style.add("TableCard", tableCard(c));
                c.cardStyle = style;
                c.IsNewSendImage = j.isNewSendImage;
                c.UpdateTime = time;
                c.applyCount++;
            }
        }
        String mode = "lora".equals(j.channel) ? "LoRa" : "ble".equals(j.channel) ? "蓝牙网关"
                : "phone".equals(j.channel) ? "蓝牙投屏" : "WiFi";
        String what;
        if ("sync".equals(j.kind)) what = ok ? "同步成功" : "同步超时";
        else if ("bg".equals(j.kind)) what = "背景图" + (s.photoName == null ? "" : s.photoName) + (ok ? "更新成功" : "更新失败");
        else if ("cmd".equals(j.kind)) what = ok ? "指令执行成功" : "指令执行失败";
        else what = ok ? "投屏成功" : "投屏失败";
        Message m = new Message();
        m.account = j.account;
        m.entId = j.entId;
        m.Title = what;
        m.Content = String.format("%-16s", s.number) + what;
        m.TableCardName = s.name;
        m.TableCardNumber = s.number;
        m.Location = s.locationName;
        m.SendMode = mode;
        m.CorrelationID = j.ID;
        Location l = locations.get(s.locationId);
        Gateway g = l == null ? null : gatewayOf(l);
        if (g != null && ("lora".equals(j.channel) || "ble".equals(j.channel))) {
            m.GatewayName = g.Name;
            m.GatewayNumber = g.Number;
        }
        addMessage(m);
    }

    void addMessage(Message m) {
        m.ID = newId();
        if (m.CreateTime == null) m.CreateTime = now();
        messages.add(m);
        if (push != null) push.accept(messageView(m).toString());
    }

    // ---------------------------------------------------------------- files

    FileData file(String name) {
        FileData f = files.get(name);
        if (f == null) f = Images.generated(this, name);
        return f;
    }

    String url(String name) {
        return fileBase + name;
    }

    /** Stores uploaded image bytes and returns their URL. */
    String saveImage(byte[] bytes) {
        boolean png = bytes.length > 4 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P';
        String name = "u" + newId() + (png ? ".png" : ".jpg");
        files.put(name, new FileData(bytes, png ? "image/png" : "image/jpeg"));
        return url(name);
    }

    /** Base64 image text (as the app's BitmapUtil.imageToBase64 gives) to a URL; URLs pass through. */
    String imageValue(String value) {
        if (empty(value) || value.startsWith("http")) return value;
        String b64 = value.contains(",") && value.startsWith("data:") ? value.substring(value.indexOf(',') + 1) : value;
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(b64);
            return bytes.length == 0 ? value : saveImage(bytes);
        } catch (IllegalArgumentException e) {
            return value;
        }
    }

    // ---------------------------------------------------------------- JSON views

    JsonObject tableCard(Card c) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", c.ID);
        o.addProperty("Number", c.Number);
        o.addProperty("Model", c.Model);
        o.addProperty("Name", c.Name);
        o.addProperty("BluetoothMac", nz(c.BluetoothMac));
        o.addProperty("Signal", c.Signal);
        o.addProperty("BatteryLevel", c.BatteryLevel);
        return o;
    }

    JsonObject gatewayView(Gateway g) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", g.ID);
        o.addProperty("Name", g.Name);
        o.addProperty("Number", g.Number);
        o.addProperty("Desc", nz(g.Desc));
        o.addProperty("Model", g.Model);
        o.addProperty("Creator", nz(g.Creator));
        o.addProperty("CreateTime", g.CreateTime);
        o.addProperty("GatewayState", online(g.Number) ? 1 : 2);
        Location l = g.locationId == null ? null : locations.get(g.locationId);
        o.addProperty("LocationId", l == null ? "" : l.ID);
        if (l != null) {
            JsonObject lo = new JsonObject();
            lo.addProperty("ID", l.ID);
            lo.addProperty("Name", l.Name);
            o.add("Location", lo);
        }
        o.add("TableCards", new JsonArray());
        return o;
    }

    JsonObject cardView(Card c) {
        JsonObject o = new JsonObject();
        Location l = locations.get(c.locationId);
        Gateway g = l == null ? null : gatewayOf(l);
        o.addProperty("ID", c.ID);
        o.addProperty("Name", c.Name);
        o.addProperty("Number", c.Number);
        o.addProperty("BluetoothMac", nz(c.BluetoothMac));
        o.addProperty("CustomID", nz(c.CustomID));
        o.addProperty("Desc", nz(c.Desc));
        o.addProperty("OrderNo", c.OrderNo);
        if (g != null) {
            JsonObject go = new JsonObject();
            go.addProperty("ID", g.ID);
            go.addProperty("Name", g.Name);
            go.addProperty("Number", g.Number);
            go.addProperty("Model", g.Model);
            go.addProperty("Desc", nz(g.Desc));
            go.addProperty("CreateTime", g.CreateTime);
            o.add("Gateway", go);
        }
        o.addProperty("Model", nz(c.Model));
        o.addProperty("TableCardState", signalOnline(c.Signal) ? 1 : 0);
        o.addProperty("LocationID", c.locationId);
        o.addProperty("LocationName", l == null ? "" : l.Name);
        o.addProperty("UpdateTime", c.UpdateTime);
        o.addProperty("Creator", nz(c.Creator));
        o.addProperty("BatteryLevel", c.BatteryLevel);
        o.addProperty("Signal", c.Signal);
        o.addProperty("FirmwareVersion", nz(c.FirmwareVersion));
        o.addProperty("IsNewSendImage", c.IsNewSendImage);
        o.addProperty("Lora_Cover", loraCover(c));
        o.addProperty("BluetoothGateway_Cover", bleCover(c));
        o.addProperty("Wifi_Cover", wifiCover(c));
        o.addProperty("BluetoothGatewayName", g != null && bleGateway(g.Model) ? g.Name : "");
        o.addProperty("wifiName", l == null ? "" : nz(l.ssid));
        if (c.cardStyle != null) o.add("CardStyle", c.cardStyle);
        o.addProperty("Size", c.Size);
        o.addProperty("ToppingTime", c.ToppingTime);
        o.addProperty("LastNetworkingTime", nz(c.LastNetworkingTime));
        o.addProperty("LastHeartbeatTime", nz(c.LastHeartbeatTime));
        if (c.Temperature != null) o.addProperty("Temperature", c.Temperature);
        if (c.Humidity != null) o.addProperty("Humidity", c.Humidity);
        return o;
    }

    /** Cards of an enterprise: pinned first (latest pin first), then by order number. */
    List<Card> cardsOf(Enterprise e) {
        List<Card> list = new ArrayList<>();
        for (Card c : cards.values()) {
            if (c.entId.equals(e.ID)) list.add(c);
        }
        list.sort((a, b) -> {
            boolean pa = !a.ToppingTime.isEmpty(), pb = !b.ToppingTime.isEmpty();
            if (pa != pb) return pa ? -1 : 1;
            if (pa) return b.ToppingTime.compareTo(a.ToppingTime);
            return Integer.compare(a.OrderNo, b.OrderNo);
        });
        return list;
    }

    JsonObject locationView(Location l) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", l.ID);
        o.addProperty("Name", l.Name);
        int all = 0, ble = 0;
        for (Card c : cards.values()) {
            if (!l.ID.equals(c.locationId)) continue;
            all++;
            if (bleCover(c)) ble++;
        }
        o.addProperty("AllNumber", all);
        o.addProperty("OnlineNumber", ble);
        return o;
    }

    JsonObject userView(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", u.ID);
        o.addProperty("Account", u.Account);
        o.addProperty("Name", u.Name);
        o.addProperty("Password", u.Password);
        o.addProperty("WorkNumber", u.WorkNumber);
        Enterprise e = enterprises.get(u.entId);
        Role r = e == null ? null : role(e, u.roleId);
        if (r != null) o.add("Role", roleView(r));
        JsonArray locs = new JsonArray();
        for (String id : u.locationIds) {
            Location l = locations.get(id);
            if (l != null) locs.add(locationView(l));
        }
        o.add("Locations", locs);
        return o;
    }

    static JsonObject roleView(Role r) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", r.ID);
        o.addProperty("Name", r.Name);
        o.addProperty("Level", r.Level);
        o.addProperty("Desc", r.Desc);
        return o;
    }

    JsonObject messageView(Message m) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", m.ID);
        o.addProperty("Title", nz(m.Title));
        o.addProperty("Content", nz(m.Content));
        o.addProperty("MessageType", 0);
        o.addProperty("CorrelationID", nz(m.CorrelationID));
        o.addProperty("CreateTime", m.CreateTime);
        o.addProperty("TableCardName", nz(m.TableCardName));
        o.addProperty("TableCardNumber", nz(m.TableCardNumber));
        o.addProperty("GatewayNumber", nz(m.GatewayNumber));
        o.addProperty("GatewayName", nz(m.GatewayName));
        o.addProperty("SendMode", nz(m.SendMode));
        o.addProperty("Location", nz(m.Location));
        return o;
    }

    /** Removes an enterprise with everything that belongs to it. */
    void dropEnterprise(Enterprise e) {
        for (Iterator<User> it = users.values().iterator(); it.hasNext(); ) {
            User u = it.next();
            if (u.entId.equals(e.ID)) {
                dropTokens(u.ID);
                it.remove();
            }
        }
        locations.values().removeIf(x -> x.entId.equals(e.ID));
        gateways.values().removeIf(x -> x.entId.equals(e.ID));
        cards.values().removeIf(x -> x.entId.equals(e.ID));
        wifis.values().removeIf(x -> x.entId.equals(e.ID));
        templates.values().removeIf(x -> x.entId.equals(e.ID));
        scenes.values().removeIf(x -> x.entId.equals(e.ID));
        slots.values().removeIf(x -> x.entId.equals(e.ID));
        messages.removeIf(x -> e.ID.equals(x.entId));
        jobs.values().removeIf(x -> x.entId.equals(e.ID));
        enterprises.remove(e.ID);
    }

    static String s(JsonObject o, String... names) {
        return nz(str(o, names));
    }
}
