/*
 * Registers the card-management HTTP routes on a StubServer; register must run once the server's
 * store is set, since every handler reads and changes that one shared in-memory Store. Each
 * handler takes the request's enterprise, user, parameters or JSON body, checks ownership and
 * names, changes store records, then answers with ok or a fail message. Most lookups are scoped to
 * the caller's enterprise, messages to the caller's account, and card-number uniqueness is checked
 * across all enterprises. The card list routes share filter and devList, and the gateway lists
 * share gatewayList. The sync route builds a job with one send per matching card and drops the job
 * when there are none.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store.Card;
import stubserver.Store.Enterprise;
import stubserver.Store.Gateway;
import stubserver.Store.Location;
import stubserver.Store.Message;
import stubserver.Store.Node;
import stubserver.Store.Wifi;
import stubserver.StubServer.Req;

import static stubserver.Store.s;
import static stubserver.StubServer.empty;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.nz;
import static stubserver.StubServer.ok;

/**
 * Part of the cloud-server stand-in (written for this project; not the real service; see
 * StubServer).
 * Home counters, areas, cards, gateways, Wi-Fi profiles, messages and information sync.
 */
class DeviceApi {
    private static final String PUBLIC_AREA = "公共区域";

    static void register(StubServer sv) {
        Store st = sv.store;

        sv.route("GET", "newtablecard/home-count", true, q -> {
            Enterprise e = q.ent;
            JsonObject o = new JsonObject();
            o.addProperty("TableCardCount", count(st.cards.values(), x -> x.entId.equals(e.ID)));
            o.addProperty("LocationCount", count(st.locations.values(), x -> x.entId.equals(e.ID)));
            o.addProperty("CardTemplateCount", count(st.templates.values(), x -> x.entId.equals(e.ID)
                    && (x.shared || x.account.equals(q.user.Account))));
            o.addProperty("NameListCount", count(st.scenes.values(), x -> x.entId.equals(e.ID)
                    && (s(x.record, "Account").isEmpty() || s(x.record, "Account").equals(q.user.Account))));
            o.addProperty("GatewayCount", count(st.gateways.values(), x -> x.entId.equals(e.ID)));
            o.addProperty("TableCardMessageCount", count(st.messages, x -> x.account.equals(q.user.Account)
                    && !nz(x.Content).contains("成功")));
            o.addProperty("WifiCount", count(st.wifis.values(), x -> x.entId.equals(e.ID)));
            return ok(o);
        });

        // ---- areas

        sv.route("GET", "newtablecard/location", true, q -> {
            JsonArray a = new JsonArray();
            for (Location l : st.locations.values()) {
                if (l.entId.equals(q.ent.ID)) a.add(st.locationView(l));
            }
            return ok(a);
        });

        sv.route("GET", "newtablecard/location-new", true, q -> {
            JsonArray a = new JsonArray();
            for (Location l : st.locations.values()) {
                if (!l.entId.equals(q.ent.ID)) continue;
                JsonObject o = st.locationView(l);
                Store.Role r = st.role(q.ent, l.roleId);
                if (r != null) o.add("Role", Store.roleView(r));
                List<String> accounts = new ArrayList<>();
                for (Store.User u : st.users.values()) {
                    if (u.locationIds.contains(l.ID)) accounts.add(u.Account);
                }
                o.addProperty("Accounts", String.join(",", accounts));
                int wifiCards = 0;
                for (Card c : st.cards.values()) {
                    if (l.ID.equals(c.locationId) && st.wifiCover(c)) wifiCards++;
                }
                o.addProperty("WifiCount", wifiCards);
                Gateway g = st.gatewayOf(l);
                if (g != null) o.add("Gateway", st.gatewayView(g));
                o.addProperty("IsLocation", true);
                o.addProperty("WIFI_SSID", nz(l.ssid));
                o.addProperty("WIFI_SSID_PWD", nz(l.pwd));
                Wifi w = l.wifiId == null ? null : st.wifis.get(l.wifiId);
                o.addProperty("WifiName", w == null ? nz(l.ssid) : w.Name);
                a.add(o);
            }
            return ok(a);
        });

        sv.route("POST", "newtablecard/location", true, q -> {
            if (!st.isAdmin(q.user)) return fail("只有管理员可以编辑区域");
            JsonObject o = q.obj();
            String id = s(o, "ID");
            String name = s(o, "Name").trim();
            if (empty(name)) return fail("请填写区域名称");
            for (Location x : st.locations.values()) {
                if (x.entId.equals(q.ent.ID) && x.Name.equals(name) && !x.ID.equals(id)) return fail("区域名称已存在");
            }
            JsonObject go = StubServer.objOf(o, "Gateway");
            Gateway bind = null;
            if (go != null) {
                for (Gateway g : st.gateways.values()) {
                    if (g.entId.equals(q.ent.ID) && (g.Number.equals(s(go, "Number")) || g.ID.equals(s(go, "ID")))) bind = g;
                }
                if (bind == null) return fail("网关不存在");
                if (bind.locationId != null && !bind.locationId.equals(id)) return fail("该网关已绑定其他区域");
            }
            Location l;
            if (!empty(id)) {
                l = st.locations.get(id);
                if (l == null || !l.entId.equals(q.ent.ID)) return fail("区域不存在");
                if (PUBLIC_AREA.equals(l.Name) && !PUBLIC_AREA.equals(name)) return fail("公共区域不能改名");
            } else {
                l = st.newLocation(q.ent, name, q.ent.roles.get(0).ID);
            }
            l.Name = name;
            JsonObject role = StubServer.objOf(o, "Role");
            if (role != null && st.role(q.ent, s(role, "ID")) != null) l.roleId = s(role, "ID");
            Wifi w = st.wifis.get(s(o, "WifiID"));
            l.wifiId = w != null && w.entId.equals(q.ent.ID) ? w.ID : null;
            l.ssid = s(o, "WIFI_SSID");
            l.pwd = s(o, "WIFI_SSID_PWD");
            if (empty(l.ssid) && w != null) {
                l.ssid = w.WifiName;
                l.pwd = w.WifiPwd;
            }
            Gateway old = st.gatewayOf(l);
            if (old != null && old != bind) old.locationId = null;
            if (bind != null) bind.locationId = l.ID;
            return ok(empty(id) ? "区域创建成功" : "区域修改成功", null);
        });

        sv.route("DELETE", "newtablecard/location", true, q -> {
            if (!st.isAdmin(q.user)) return fail("只有管理员可以删除区域");
            Location l = st.locations.get(q.p("id"));
            if (l == null || !l.entId.equals(q.ent.ID)) return fail("区域不存在");
            if (PUBLIC_AREA.equals(l.Name)) return fail("公共区域不能删除");
            for (Card c : st.cards.values()) {
                if (l.ID.equals(c.locationId)) return fail("区域下还有桌牌，无法删除");
            }
            if (st.gatewayOf(l) != null) return fail("区域已绑定网关，请先解绑");
            st.locations.remove(l.ID);
            for (Store.User u : st.users.values()) u.locationIds.remove(l.ID);
            return ok("删除成功", null);
        });

        // ---- cards

        sv.route("GET", "newtablecard/getbylocation", true, q -> devList(st, filter(st, q, false), filter(st, q, false), -1, 0));

        sv.route("GET", "newtablecard/getbylocationpaged", true, q -> {
            List<Card> all = filter(st, q, false);
            return devList(st, all, all, q.pInt("pageIndex", 1), q.pInt("pageSize", 10));
        });

        sv.route("GET", "newtablecard/getbylocationpaged-powerlow", true, q ->
                devList(st, filter(st, q, false), filter(st, q, true), q.pInt("pageIndex", 1), q.pInt("pageSize", 10)));

        sv.route("GET", "newtablecard/getbyid", true, q -> {
            Card c = st.cardById(q.ent, q.p("id"));
            return c == null ? fail("桌牌不存在") : ok(st.cardView(c));
        });

        sv.route("GET", "newtablecard/table-link-node", true, q -> {
            String number = nz(q.p("devui")).trim();
            Card c = st.cardByNumber(q.ent, number);
            Node n = st.nodes.get(number);
            if (c == null && n == null) return fail("未查询到该设备，请确认设备已入网");
            JsonObject o = new JsonObject();
            String mac = c != null ? nz(c.BluetoothMac) : n.mac;
            o.addProperty("BluetoothID", mac.replace(":", ""));
            o.addProperty("Mac", mac);
            Location l = c == null ? null : st.locations.get(c.locationId);
            Gateway g = l == null ? null : st.gatewayOf(l);
            o.addProperty("GWOID", g == null ? "" : g.Number);
            o.addProperty("TableOID", number);
            o.addProperty("DeviceType", c != null ? nz(c.Model) : n.model);
            String fw = c != null && !empty(c.FirmwareVersion) ? c.FirmwareVersion : n == null ? "" : n.firmware;
            o.addProperty("SysVersion", fw);
            o.addProperty("ProductVersion", fw);
            o.addProperty("BackGroundVersion", "1");
            return ok(o);
        });

        sv.route("POST", "tablecard", true, q -> {
            JsonObject o = q.obj();
            String id = s(o, "ID");
            String number = s(o, "Number").trim();
            String name = s(o, "Name").trim();
            Location l = st.locations.get(s(o, "LocationID"));
            if (empty(number) || empty(name)) return fail("缺少桌牌编号或名称");
            if (l == null || !l.entId.equals(q.ent.ID)) return fail("区域不存在");
            Card c;
            if (!empty(id)) {
                c = st.cardById(q.ent, id);
                if (c == null) return fail("桌牌不存在");
                Card other = st.cardByNumber(null, number);
                if (other != null && other != c) return fail("该桌牌编号已被使用");
                c.Number = number;
            } else {
                Card other = st.cardByNumber(null, number);
                if (other != null) return fail(other.entId.equals(q.ent.ID) ? "该桌牌已添加" : "该桌牌已被其他账号绑定");
                c = st.newCard(q.ent, number, name, s(o, "CustomID"), l, q.user.Name);
            }
            c.Name = name;
            c.locationId = l.ID;
            if (!empty(s(o, "CustomID"))) c.CustomID = s(o, "CustomID");
            if (!empty(s(o, "Model"))) c.Model = s(o, "Model");
            c.Size = empty(s(o, "Size")) ? Store.modelSize(c.Model) : s(o, "Size");
            if (!empty(s(o, "BluetoothMac"))) c.BluetoothMac = s(o, "BluetoothMac");
            if (!empty(s(o, "FirmwareVersion"))) c.FirmwareVersion = s(o, "FirmwareVersion");
            if (!empty(s(o, "Creator"))) c.Creator = s(o, "Creator");
            if (!empty(s(o, "Desc"))) c.Desc = s(o, "Desc");
            c.UpdateTime = Store.now();
            return ok(empty(id) ? "添加成功" : "修改成功", null);
        });

        sv.route("DELETE", "tablecard/{id}", true, q -> {
            Card c = st.cardById(q.ent, q.p("{id}"));
            if (c == null) return fail("桌牌不存在");
            st.cards.remove(c.ID);
            return ok("删除成功", null);
        });

        sv.route("POST", "card/UpdateToppingStatu", true, q -> {
            Card c = st.cardByNumber(q.ent, q.p("cardNumber"));
            if (c == null) return fail("桌牌不存在");
            boolean top = "true".equalsIgnoreCase(q.p("bTop"));
            c.ToppingTime = top ? Store.now() : "";
            return ok(top ? "已置顶" : "已取消置顶", null);
        });

        // ---- Wi-Fi profiles

        sv.route("GET", "wifi/GetList", true, q -> {
            JsonArray a = new JsonArray();
            for (Wifi w : st.wifis.values()) {
                if (!w.entId.equals(q.ent.ID)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("ID", w.ID);
                o.addProperty("Name", w.Name);
                o.addProperty("WifiName", w.WifiName);
                o.addProperty("WifiPwd", w.WifiPwd);
                o.addProperty("Creator", nz(w.Creator));
                JsonArray locs = new JsonArray();
                for (Location l : st.locations.values()) {
                    if (w.ID.equals(l.wifiId)) locs.add(l.Name);
                }
                o.add("Locations", locs);
                a.add(o);
            }
            return ok(a);
        });

        sv.route("POST", "wifi/Update", true, q -> {
            JsonObject o = q.obj();
            String id = s(o, "ID");
            if (empty(s(o, "Name")) || empty(s(o, "WifiName")) || empty(s(o, "WifiPwd"))) return fail("请填写完整的网络信息");
            Wifi w;
            if (!empty(id)) {
                w = st.wifis.get(id);
                if (w == null || !w.entId.equals(q.ent.ID)) return fail("网络不存在");
            } else {
                w = new Wifi();
                w.ID = st.newId();
                w.entId = q.ent.ID;
                w.Creator = q.user.Account;
                st.wifis.put(w.ID, w);
            }
            w.Name = s(o, "Name");
            w.WifiName = s(o, "WifiName");
            w.WifiPwd = s(o, "WifiPwd");
            for (Location l : st.locations.values()) {
                if (w.ID.equals(l.wifiId)) {
                    l.ssid = w.WifiName;
                    l.pwd = w.WifiPwd;
                }
            }
            return ok("保存成功", null);
        });

        sv.route("DELETE", "wifi/Delete", true, q -> {
            Wifi w = st.wifis.get(q.p("id"));
            if (w == null || !w.entId.equals(q.ent.ID)) return fail("网络不存在");
            st.wifis.remove(w.ID);
            for (Location l : st.locations.values()) {
                if (w.ID.equals(l.wifiId)) l.wifiId = null;
            }
            return ok("删除成功", null);
        });

        // ---- gateways

        sv.route("GET", "newtablecard-2021-11-luoji/gateway-new", true, q -> gatewayList(st, q, null, false));
        sv.route("GET", "newtablecard-2021-luoji/gateways", true, q -> gatewayList(st, q, q.p("query"), false));
        sv.route("GET", "newtablecard-2021-11-luoji/gateway-unbind", true, q -> gatewayList(st, q, null, true));

        sv.route("GET", "newtablecard/gatewayonlinestate", true, q -> {
            boolean on = st.online(nz(q.p("gwEui")).trim());
            return ok(on ? "网关在线" : "网关离线", on);
        });

        sv.route("POST", "newtablecard-2021-11-luoji/gateway-new", true, q -> {
            JsonObject o = q.obj();
            String id = s(o, "ID");
            String number = s(o, "Number").trim();
            Gateway g = empty(id) ? null : st.gateways.get(id);
            if (g != null && !g.entId.equals(q.ent.ID)) return fail("网关不存在");
            for (Gateway x : st.gateways.values()) {
                if (g == null && x.Number.equalsIgnoreCase(number)) {
                    if (!x.entId.equals(q.ent.ID)) return fail("该网关已被其他账号绑定");
                    g = x;
                }
            }
            boolean added = g == null;
            if (added) {
                if (empty(number)) return fail("缺少网关编号");
                g = st.newGateway(q.ent, number, number, s(o, "Model"), q.user.Account);
                st.online(number);
            }
            if (!empty(s(o, "Name"))) g.Name = s(o, "Name").trim();
            if (!empty(s(o, "Desc"))) g.Desc = s(o, "Desc");
            if (!empty(s(o, "Model"))) g.Model = s(o, "Model");
            JsonObject lo = StubServer.objOf(o, "Location");
            String locId = lo != null ? s(lo, "ID") : s(o, "LocationId", "LocationID");
            Location l = st.locations.get(locId);
            if (l != null && l.entId.equals(q.ent.ID)) {
                Gateway bound = st.gatewayOf(l);
                if (bound != null && bound != g) return fail("该区域已绑定其他网关");
                g.locationId = l.ID;
            }
            return ok(added ? "网关添加成功" : "网关保存成功", null);
        });

        sv.route("DELETE", "gateway/{id}", true, q -> {
            Gateway g = st.gateways.get(q.p("{id}"));
            if (g == null || !g.entId.equals(q.ent.ID)) return fail("网关不存在");
            st.gateways.remove(g.ID);
            return ok("删除成功", null);
        });

        // ---- messages

        sv.route("GET", "UserMessage", true, q -> {
            JsonArray a = new JsonArray();
            for (Message m : st.messages) {
                if (m.account.equals(q.user.Account)) a.add(st.messageView(m));
            }
            return ok(a);
        });

        sv.route("POST", "newtablecard/usermessage", true, q -> {
            JsonObject o = q.obj();
            Message m = new Message();
            m.account = empty(s(o, "Account")) ? q.user.Account : s(o, "Account");
            m.entId = q.ent.ID;
            m.Content = s(o, "Content");
            m.Title = m.Content.contains("成功") ? "投屏成功" : "投屏失败";
            m.TableCardName = s(o, "TableCardName");
            m.TableCardNumber = s(o, "TableCardNumber");
            m.GatewayName = s(o, "GatewayName");
            m.GatewayNumber = s(o, "GatewayNumber");
            m.SendMode = s(o, "SendMode");
            m.Location = s(o, "Location");
            if (!empty(s(o, "CreateTime"))) m.CreateTime = s(o, "CreateTime").replace(' ', 'T');
            st.addMessage(m);
            return ok("记录成功", null);
        });

        sv.route("DELETE", "newtablecard/usermessage", true, q -> {
            boolean removed = st.messages.removeIf(m -> m.ID.equals(q.p("id")) && m.account.equals(q.user.Account));
            return removed ? ok("删除成功", null) : fail("消息不存在");
        });

        sv.route("DELETE", "newtablecard/usermessage-by-account", true, q -> {
            st.messages.removeIf(m -> m.account.equals(q.user.Account));
            return ok("已清空", null);
        });

        // ---- information sync: every card of the areas reports over LoRa; results become messages

        sv.route("POST", "newtablecard/collection-data", true, q -> {
            List<String> ids = new ArrayList<>();
            for (JsonElement e : StubServer.arrOf(q.obj(), "LocationIds")) ids.add(e.getAsString());
            Store.Job j = st.newJob("sync", "lora", q);
            for (Card c : st.cardsOf(q.ent)) {
                if (ids.isEmpty() || ids.contains(c.locationId)) st.addSend(j, c, null);
            }
            if (j.sends.isEmpty()) {
                st.jobs.remove(j.ID);
                return fail("未发现桌牌设备");
            }
            // The app keeps only results newer than its own clock at this reply, so results start later.
            for (Store.Send x : j.sends) x.start += 1000;
            return ok("同步指令已下发", j.ID);
        });
    }

    interface Test<T> {
        boolean ok(T t);
    }

    static <T> int count(Iterable<T> items, Test<T> test) {
        int n = 0;
        for (T t : items) {
            if (test.ok(t)) n++;
        }
        return n;
    }

    /** Cards of the caller's enterprise in area locationId (empty = all) matching query. */
    static List<Card> filter(Store st, Req q, boolean lowOnly) {
        String loc = nz(q.p("locationId")).trim();
        String query = nz(q.p("query")).trim();
        List<Card> out = new ArrayList<>();
        for (Card c : st.cardsOf(q.ent)) {
            if (!loc.isEmpty() && !loc.equals(c.locationId)) continue;
            if (!query.isEmpty() && !(c.Name.contains(query) || c.Number.equalsIgnoreCase(query)
                    || c.Number.toLowerCase().contains(query.toLowerCase()) || nz(c.CustomID).contains(query))) continue;
            if (lowOnly && !Store.lowPower(c)) continue;
            out.add(c);
        }
        return out;
    }

    /** DevBean: counts over scope, one page of rows (pageIndex -1 = all). */
    static Object devList(Store st, List<Card> scope, List<Card> rows, int pageIndex, int pageSize) {
        JsonObject o = new JsonObject();
        int low = 0, applies = 0;
        for (Card c : scope) {
            if (Store.lowPower(c)) low++;
            applies += c.applyCount;
        }
        o.addProperty("AllCount", scope.size());
        o.addProperty("LowPowerCount", low);
        o.addProperty("ApplyCount", applies);
        o.addProperty("Rows", rows.size());
        o.addProperty("CreateTime", Store.now());
        JsonArray list = new JsonArray();
        int from = pageIndex < 1 ? 0 : (pageIndex - 1) * Math.max(1, pageSize);
        int to = pageIndex < 1 ? rows.size() : Math.min(rows.size(), from + Math.max(1, pageSize));
        for (int i = from; i < to; i++) list.add(st.cardView(rows.get(i)));
        o.add("List", list);
        return ok(o);
    }

    static Object gatewayList(Store st, Req q, String query, boolean unboundOnly) {
        JsonArray a = new JsonArray();
        String qs = nz(query).trim().toLowerCase();
        for (Gateway g : st.gateways.values()) {
            if (!g.entId.equals(q.ent.ID)) continue;
            if (unboundOnly && g.locationId != null) continue;
            if (!qs.isEmpty() && !g.Number.toLowerCase().contains(qs) && !g.Name.toLowerCase().contains(qs)) continue;
            a.add(st.gatewayView(g));
        }
        return ok(a);
    }
}
