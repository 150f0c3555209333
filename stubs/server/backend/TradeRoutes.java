// Stand-in backend routes for achievement transfers (trades) and demands: classes, lists, details,
// favourites, publishing, and the area list the publish form uses.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

final class TradeRoutes {

    static void register(Backend b) {
        b.route("trade_class", null, r -> {
            JsonObject d = new JsonObject();
            d.add("trade_class_list", r.store().get("trade_classes"));
            return Backend.reply(200, d);
        });
        b.route("trade", "class_trade_list", r -> Backend.page(r, list(b, r, "trades", "goods_id", "trade",
                "gc_id", r.param("cid"), "flea_depart_id", r.param("depart_id")), "trade_list"));
        b.route("trade", "user_trade_list", r -> Backend.page(r, list(b, r, "trades", "goods_id", "trade",
                "member_id", String.valueOf(r.param("uid"))), "trade_list"));
        b.route("trade", "trade_info", r -> {
            JsonObject t = view(b, "trades", "goods_id", r.param("tid"));
            if (t == null) return Backend.error(404, "成果不存在");
            JsonObject d = new JsonObject();
            d.add("trade_info", t);
            return Backend.reply(200, d);
        });
        b.route("demand", "demands", r -> Backend.page(r, list(b, r, "demands", "demand_id", "demand",
                "gc_id", r.param("cid")), "demands"));
        b.route("demand", "user_demand_list", r -> Backend.page(r, list(b, r, "demands", "demand_id", "demand",
                "member_id", String.valueOf(r.param("uid"))), "demands"));
        // The app reads demand_info as a bare integer: the view count after this view.
        b.route("demand", "demand_info", r -> {
            JsonObject d = view(b, "demands", "demand_id", r.param("tid"));
            return d == null ? Backend.error(404, "需求不存在") : new JsonPrimitive(d.get("demand_click").getAsInt());
        });
        favRoutes(b, "trade_op", "Trade", "trade", "trades", "goods_id");
        favRoutes(b, "demand_op", "Demand", "demand", "demands", "demand_id");
        b.route("trade_op", "createTrade", r -> {
            JsonObject u = r.user();
            if (u == null) return Backend.error(400, "请登录");
            JsonObject c = b.find("trade_classes", "gc_id", String.valueOf(r.param("cate_id")));
            if (c == null) return Backend.error(400, "分类不存在");
            JsonObject t = new JsonObject();
            t.addProperty("goods_id", b.nextId("trades", "goods_id"));
            String[][] fields = {{"goods_name", "goods_name"}, {"goods_body", "g_body"}, {"flea_maturity", "goods_tag"},
                    {"goods_store_price", "goods_store_price"}, {"area_id", "area_id"}, {"flea_Technical_types", "sh_quality"},
                    {"flea_trade_way", "goods_type"}, {"flea_pphone", "flea_pphone"}, {"flea_pname", "flea_pname"}};
            for (String[] f : fields) t.addProperty(f[0], r.param(f[1]));
            t.add("gc_id", c.get("gc_id"));
            t.add("gc_name", c.get("gc_name"));
            t.addProperty("flea_depart_id", "");
            t.add("flea_depart_name", u.get("member_school"));
            t.addProperty("goods_click", "0");
            t.addProperty("goods_add_time", String.valueOf(System.currentTimeMillis() / 1000));
            t.add("member_id", u.get("member_id"));
            t.add("member_name", u.get("member_name"));
            r.store().getAsJsonArray("trades").add(t);
            JsonObject d = new JsonObject();
            d.add("goods_id", t.get("goods_id"));
            return Backend.reply(200, d);
        });
        b.route("member_address", "area_list", r -> {
            JsonObject d = new JsonObject();
            JsonArray areas = new JsonArray();
            for (JsonObject a : filter(b.rows("areas"), "area_parent_id", String.valueOf(r.param("area_id")))) areas.add(a);
            d.add("area_list", areas);
            return Backend.reply(200, d);
        });
    }

    /** isFav, fav<Name>, cancelFav<Name> under act; fav_id is the record's id; one's own cannot be favoured. */
    private static void favRoutes(Backend b, String act, String name, String type, String table, String idField) {
        b.route(act, "isFav", r -> new JsonPrimitive(fav(b, r.user(), type, r.param("fav_id")) != null ? "1" : "0"));
        b.route(act, "fav" + name, r -> {
            JsonObject u = r.user(), rec = b.find(table, idField, String.valueOf(r.param("fav_id")));
            if (u == null || rec == null) return Backend.error(400, "请登录");
            if (rec.get("member_id").getAsString().equals(u.get("member_id").getAsString()))
                return Backend.error(403, "不能收藏自己发布的信息");
            if (fav(b, u, type, r.param("fav_id")) == null) {
                JsonObject f = new JsonObject();
                f.add("member_id", u.get("member_id"));
                f.addProperty("fav_type", type);
                f.addProperty("fav_id", r.param("fav_id"));
                r.store().getAsJsonArray("trans_favs").add(f);
            }
            return Backend.reply(200, new JsonPrimitive("1"));
        });
        b.route(act, "cancelFav" + name, r -> {
            if (r.user() == null) return Backend.error(400, "请登录");
            r.store().getAsJsonArray("trans_favs").remove(fav(b, r.user(), type, r.param("fav_id")));
            return Backend.reply(200, new JsonPrimitive("1"));
        });
    }

    private static JsonObject fav(Backend b, JsonObject user, String type, String id) {
        if (user == null) return null;
        for (JsonObject f : b.rows("trans_favs"))
            if (f.get("fav_type").getAsString().equals(type) && f.get("fav_id").getAsString().equals(id)
                    && f.get("member_id").getAsString().equals(user.get("member_id").getAsString())) return f;
        return null;
    }

    /** Rows passing each non-empty (field, value) filter, newest first, with fav_status for param uid. */
    private static List<JsonObject> list(Backend b, Backend.Request r, String table, String idField, String type, String... filters) {
        List<JsonObject> rows = b.rows(table);
        for (int i = 0; i < filters.length; i += 2)
            if (filters[i + 1] != null && !filters[i + 1].isEmpty()) rows = filter(rows, filters[i], filters[i + 1]);
        rows.sort((x, y) -> y.get(idField).getAsInt() - x.get(idField).getAsInt());
        JsonObject user = b.find("users", "member_id", String.valueOf(r.param("uid")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) {
            JsonObject c = new JsonObject();
            for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : o.entrySet()) c.add(e.getKey(), e.getValue());
            boolean fav = fav(b, user, type, o.get(idField).getAsString()) != null;
            if (type.equals("trade")) c.addProperty("fav_status", fav ? "1" : "0");
            else c.addProperty("fav_status", fav ? 1 : 0);
            out.add(c);
        }
        return out;
    }

    private static List<JsonObject> filter(List<JsonObject> rows, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) if (o.has(field) && o.get(field).getAsString().equals(value)) out.add(o);
        return out;
    }

    /** The record with its view count raised by one, or null. */
    private static JsonObject view(Backend b, String table, String idField, String id) {
        JsonObject o = b.find(table, idField, String.valueOf(id));
        if (o == null) return null;
        String click = idField.equals("goods_id") ? "goods_click" : "demand_click";
        o.addProperty(click, String.valueOf(o.get(click).getAsInt() + 1));
        return o;
    }
}
