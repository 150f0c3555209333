// Stand-in backend routes for the mall (categories, goods, specials) and the points centre
// (member points, gifts, vouchers, points log, points orders, addresses).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class MallRoutes {
    private static final String[] SORT = {"goods_id", "goods_salenum", "goods_click", "goods_price"};

    static void register(Backend b) {
        b.route("goods_class", null, r -> {
            String parent = r.param("gc_id") == null || r.param("gc_id").isEmpty() ? "0" : r.param("gc_id");
            JsonObject d = new JsonObject();
            d.add("class_list", arr(where(b, "goods_class", "gc_parent_id", parent)));
            return Backend.reply(200, d);
        });
        b.route("goods", "goods_list", r -> {
            String gc = r.param("gc_id"), kw = r.param("keyword");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : b.rows("goods")) {
                String parent = b.find("goods_class", "gc_id", s(g, "gc_id")).get("gc_parent_id").getAsString();
                if ((gc == null || gc.isEmpty() || gc.equals(s(g, "gc_id")) || gc.equals(parent))
                        && (kw == null || s(g, "goods_name").contains(kw))) out.add(g);
            }
            return Backend.page(r, sort(r, out), "goods_list");
        });
        b.route("goods", "goods_list_by_scan", r ->
                Backend.page(r, sort(r, where(b, "goods", "goods_barcode", r.param("code"))), "goods_list"));
        b.route("goods", "special_goods", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (String id : String.valueOf(r.param("ids")).split(",")) {
                JsonObject g = b.find("goods", "goods_id", id.trim());
                if (g != null) out.add(g);
            }
            return Backend.page(r, out, "goods_list");
        });
        b.route("special", "specials", r -> Backend.page(r, b.rows("specials"), "specials"));
        b.route("service", "search_service", r -> {
            List<JsonObject> out = new ArrayList<>();
            if (r.store().has("services")) for (JsonObject o : b.rows("services")) {
                if (!s(o, "service_name").contains(String.valueOf(r.param("keyword")))) continue;
                boolean fav = false;
                if (r.store().has("resource_favs")) for (JsonObject f : b.rows("resource_favs"))
                    fav |= s(f, "fav_type").equals("service") && s(f, "fav_id").equals(s(o, "service_id"))
                            && s(f, "member_id").equals(r.param("uid"));
                JsonObject c = copy(o);
                c.addProperty("fav_status", fav ? "1" : "0");
                out.add(c);
            }
            return Backend.page(r, out, "services");
        });
        b.route("member_center", "pointshopMInfo", r -> {
            JsonObject u = r.user();
            if (u == null) return Backend.reply("403", null);
            int orders = 0;
            for (JsonObject o : where(b, "point_orders", "member_id", id(u))) if (!s(o, "order_state").equals("2")) orders++;
            JsonObject info = new JsonObject(), d = new JsonObject();
            info.addProperty("member_exppoints", points(u));
            info.addProperty("pointordercount", orders);
            info.addProperty("vouchercount", myVouchers(b, u, null).size());
            d.add("score_member_info", info);
            return Backend.reply(200, d);
        });
        b.route("member_center", "points_log", r -> Backend.page(r, newest(where(b, "points_log", "pl_memberid", id(r.user()))), "points_log"));
        b.route("member_voucher", "voucher_list", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : where(b, "member_vouchers", "member_id", id(r.user()))) {
                JsonObject t = b.find("voucher_templates", "voucher_t_id", s(v, "voucher_t_id")), o = copy(v);
                o.add("voucher_price", t.get("voucher_t_price"));
                o.add("voucher_desc", t.get("voucher_t_desc"));
                o.add("voucher_end_date", t.get("voucher_t_end_date"));
                o.add("store_name", t.get("voucher_t_storename"));
                o.add("voucher_t_customimg", t.get("voucher_t_customimg"));
                o.addProperty("voucher_state_text", s(v, "voucher_state").equals("1") ? "未使用" : "已使用");
                out.add(o);
            }
            return Backend.page(r, newest(out), "my_vouchers");
        });
        b.route("point_member", "gifts", r -> Backend.page(r, b.rows("point_goods"), "gifts"));
        b.route("point_member", "vouchers", r -> Backend.page(r, b.rows("voucher_templates"), "vouchers"));
        b.route("point_member", "scoreOrders", r -> Backend.page(r, newest(where(b, "point_orders", "member_id", id(r.user()))), "score_orders"));
        b.route("point_member", "add", r -> {
            JsonObject u = r.user(), c = new JsonObject();
            if (u == null || b.find("point_goods", "pgoods_id", r.param("pgid")) == null) return new JsonPrimitive(0);
            c.addProperty("member_id", id(u));
            c.addProperty("pgid", r.param("pgid"));
            c.addProperty("quantity", r.param("quantity"));
            r.store().getAsJsonArray("point_cart").add(c);
            return new JsonPrimitive(1);
        });
        b.route("point_member", "goodexchange", r -> {
            JsonObject u = r.user(), a = b.find("member_addresses", "address_id", r.param("address_options"));
            if (u == null || a == null || !s(a, "member_id").equals(id(u))) return new JsonPrimitive(0);
            int sum = 0;
            List<String> names = new ArrayList<>();
            List<JsonObject> cart = where(b, "point_cart", "member_id", id(u));
            for (JsonObject c : cart) {
                JsonObject g = b.find("point_goods", "pgoods_id", s(c, "pgid"));
                sum += Integer.parseInt(s(g, "pgoods_points")) * Integer.parseInt(s(c, "quantity"));
                names.add(s(g, "pgoods_name"));
            }
            if (cart.isEmpty() || sum > points(u)) return new JsonPrimitive(0);
            for (JsonObject c : cart) r.store().getAsJsonArray("point_cart").remove(c);
            JsonObject o = new JsonObject();
            o.addProperty("order_id", b.nextId("point_orders", "order_id"));
            o.addProperty("member_id", id(u));
            o.addProperty("order_sn", "P" + System.currentTimeMillis());
            o.addProperty("order_points", String.valueOf(sum));
            o.addProperty("order_state", "20");
            o.addProperty("goods_name", String.join("、", names));
            o.addProperty("address_id", s(a, "address_id"));
            o.addProperty("add_time", now());
            r.store().getAsJsonArray("point_orders").add(o);
            spend(b, u, sum, "兑换礼品:" + String.join("、", names));
            return new JsonPrimitive(1);
        });
        b.route("point_member", "voucherexchange", r -> {
            JsonObject u = r.user(), t = b.find("voucher_templates", "voucher_t_id", r.param("vid"));
            if (u == null || t == null) return new JsonPrimitive(0);
            if (myVouchers(b, u, s(t, "voucher_t_store_id")).size() >= 5) return new JsonPrimitive(2);
            int cost = Integer.parseInt(s(t, "voucher_t_points"));
            if (cost > points(u)) return new JsonPrimitive(0);
            JsonObject v = new JsonObject();
            v.addProperty("voucher_id", b.nextId("member_vouchers", "voucher_id"));
            v.addProperty("member_id", id(u));
            v.addProperty("voucher_t_id", s(t, "voucher_t_id"));
            v.addProperty("voucher_code", "V" + System.currentTimeMillis());
            v.addProperty("voucher_state", "1");
            r.store().getAsJsonArray("member_vouchers").add(v);
            spend(b, u, cost, "兑换代金券:" + s(t, "voucher_t_title"));
            return new JsonPrimitive(1);
        });
        b.route("point_member", "receiving_order", r -> {
            JsonObject o = myOrder(b, r, "30");
            if (o == null) return new JsonPrimitive(0);
            o.addProperty("order_state", "40");
            return new JsonPrimitive(1);
        });
        b.route("point_member", "cancel_order", r -> {
            JsonObject o = myOrder(b, r, "20");
            if (o == null) return new JsonPrimitive(0);
            o.addProperty("order_state", "2");
            spend(b, r.user(), -Integer.parseInt(s(o, "order_points")), "取消兑换:" + s(o, "goods_name"));
            return new JsonPrimitive(1);
        });
        b.route("member_address", "address_list", r -> {
            JsonObject d = new JsonObject();
            d.add("address_list", arr(where(b, "member_addresses", "member_id", id(r.user()))));
            return Backend.reply(200, d);
        });
    }

    private static String s(JsonObject o, String f) {
        JsonElement e = o.get(f);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject copy(JsonObject from) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : from.entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    private static JsonArray arr(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) a.add(o);
        return a;
    }

    private static String id(JsonObject user) {
        return user == null ? "" : s(user, "member_id");
    }

    private static int points(JsonObject user) {
        return Integer.parseInt(s(user, "member_points"));
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static List<JsonObject> where(Backend b, String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : b.rows(table)) if (s(o, field).equals(value)) out.add(o);
        return out;
    }

    /** Rows in reverse stored order: the latest first. */
    private static List<JsonObject> newest(List<JsonObject> rows) {
        Collections.reverse(rows);
        return rows;
    }

    /** Sorts by the field of key ("" newest, 1 sales, 2 clicks, 3 price); order 1 ascending, 2 descending. */
    private static List<JsonObject> sort(Backend.Request r, List<JsonObject> rows) {
        String key = r.param("key") == null ? "" : r.param("key");
        int k = Arrays.asList("", "1", "2", "3").indexOf(key);
        String f = SORT[Math.max(k, 0)];
        Comparator<JsonObject> c = Comparator.comparingDouble(o -> Double.parseDouble(s(o, f)));
        rows.sort(k <= 0 || "2".equals(r.param("order")) ? c.reversed() : c);
        return rows;
    }

    /** The user's usable vouchers, of one store when storeId is not null. */
    private static List<JsonObject> myVouchers(Backend b, JsonObject u, String storeId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : where(b, "member_vouchers", "member_id", id(u)))
            if (s(v, "voucher_state").equals("1") && (storeId == null
                    || storeId.equals(s(b.find("voucher_templates", "voucher_t_id", s(v, "voucher_t_id")), "voucher_t_store_id"))))
                out.add(v);
        return out;
    }

    /** The request user's order order_id when it is in the given state, else null. */
    private static JsonObject myOrder(Backend b, Backend.Request r, String state) {
        JsonObject o = b.find("point_orders", "order_id", String.valueOf(r.param("order_id")));
        return o == null || r.user() == null || !s(o, "member_id").equals(id(r.user())) || !s(o, "order_state").equals(state) ? null : o;
    }

    /** Takes points from the user (gives them back when negative) and logs it. */
    private static void spend(Backend b, JsonObject u, int points, String desc) {
        u.addProperty("member_points", String.valueOf(points(u) - points));
        JsonObject l = new JsonObject();
        l.addProperty("pl_id", b.nextId("points_log", "pl_id"));
        l.addProperty("pl_memberid", id(u));
        l.addProperty("pl_points", String.valueOf(-points));
        l.addProperty("pl_desc", desc);
        l.addProperty("pl_addtime", now());
        b.store().getAsJsonArray("points_log").add(l);
    }
}
