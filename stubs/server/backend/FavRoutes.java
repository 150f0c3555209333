// Stand-in backend routes for favourites, service bookings, payment and the work log.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class FavRoutes {

    static void register(Backend b) {
        favList(b, "goods_fav_list", "goods_list", "goods_favs", "goods", "goods", "goods_id");
        favList(b, "service_fav_list", "services", "resource_favs", "service", "services", "service_id");
        favList(b, "trade_fav_list", "trade_list", "trans_favs", "trade", "trades", "goods_id");
        favList(b, "demand_fav_list", "demands", "trans_favs", "demand", "demands", "demand_id");
        favList(b, "lab_fav_list", "labs", "resource_favs", "lab", "labs", "lab_id");
        favList(b, "device_fav_list", "devices", "resource_favs", "device", "devices", "instrument_id");
        favList(b, "experiment_fav_list", "experiments", "resource_favs", "experiment", "experiments", "experimental_id");
        b.route("member_favorites", "favorites_del", r -> {
            JsonObject u = r.user();
            for (JsonObject f : b.rows("goods_favs"))
                if (u != null && f.get("member_id").equals(u.get("member_id")) && f.get("fav_id").getAsString().equals(r.param("fav_id"))) {
                    b.store().getAsJsonArray("goods_favs").remove(f);
                    return Backend.reply(200, new JsonPrimitive("1"));
                }
            return Backend.error(404, "未收藏");
        });
        // Bookings are the service_orders SubscribeActivity makes, shown with their service.
        b.route("service_op", "myOrders", r -> {
            JsonObject u = r.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject y : b.rows("service_orders")) {
                if (u == null || !y.get("yuyue_member_id").getAsString().equals(u.get("member_id").getAsString())) continue;
                JsonObject o = copy(b.find("services", "service_id", y.get("yuyue_service_id").getAsString()), y);
                if (!o.has("yuyue_pay_status")) o.addProperty("yuyue_pay_status", "0");
                out.add(0, o);
            }
            return listless(Backend.page(r, out, "yuyues"), out, "yuyues");
        });
        b.route("service_op", "cancelOrder", r -> {
            JsonObject y = order(r);
            if (y == null || !y.get("yuyue_status").getAsString().equals("0")) return new JsonPrimitive("0");
            y.addProperty("yuyue_status", "5");
            return new JsonPrimitive("1");
        });
        // The charge for paying a booking online; the payment screen then decides (here: unpaid).
        b.route("service_op", "payOrderStep1", r -> {
            JsonObject y = order(r), c = new JsonObject();
            if (y == null) return Backend.error(404, "没有这个预约");
            c.addProperty("id", "ch_" + Backend.token());
            c.addProperty("order_no", y.get("yuyue_id").getAsString());
            c.addProperty("amount", b.find("services", "service_id", y.get("yuyue_service_id").getAsString())
                    .get("service_now_price").getAsString());
            return c;
        });
        b.route("task", "tasks", r -> {
            JsonObject u = r.user();
            if (u == null) return Backend.error(403, "请登录");
            String type = r.param("type"), date = r.param("date");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : b.rows("tasks")) {
                if (!t.get("member_id").equals(u.get("member_id"))) continue;
                if (type != null && !type.isEmpty() && !type.equals(t.get("task_tag").getAsString())) continue;
                if (date != null && !date.isEmpty() && !date.equals(new SimpleDateFormat("yyyy-MM-dd")
                        .format(new Date(t.get("task_publish_time").getAsLong() * 1000)))) continue;
                out.add(0, t);
            }
            return Backend.page(r, out, "tasks");
        });
        b.route("task", "createTask", r -> {
            JsonObject u = r.user();
            if (u == null) return Backend.error(403, "请登录");
            JsonObject t = new JsonObject();
            t.addProperty("task_id", b.nextId("tasks", "task_id"));
            t.add("member_id", u.get("member_id"));
            t.addProperty("task_state", "1");
            b.store().getAsJsonArray("tasks").add(t);
            return saveTask(r, t);
        });
        b.route("task", "updateTask", r -> {
            JsonObject t = task(r);
            return t == null ? Backend.error(404, "没有这条日志") : saveTask(r, t);
        });
        b.route("task", "finishTask", r -> {
            JsonObject t = task(r);
            if (t == null) return Backend.error(404, "没有这条日志");
            t.addProperty("task_state", "3");
            return Backend.reply(200, new JsonPrimitive("1"));
        });
    }

    /** The records of table the key's user favourited (fav rows of type in favTable), as a page under listKey. */
    private static void favList(Backend b, String op, String listKey, String favTable, String type, String table, String idField) {
        b.route("member_center", op, r -> {
            JsonObject u = r.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : b.rows(favTable))
                if (u != null && f.get("member_id").getAsString().equals(u.get("member_id").getAsString())
                        && f.get("fav_type").getAsString().equals(type)) {
                    JsonObject o = copy(b.find(table, idField, f.get("fav_id").getAsString()));
                    // a device row carries its first image, as the device list does
                    if (o.has("instrument_image")) o.add("instrument_image", o.getAsJsonArray("instrument_image").get(0));
                    // a lab row carries its unit's name, as the lab list does
                    if (type.equals("lab")) o.add("depart_name", b.find("departs", "depart_id", o.get("depart_id").getAsString()).get("depart_name"));
                    out.add(0, o);
                }
            return listless(Backend.page(r, out, listKey), out, listKey);
        });
    }

    /** The page, without its list when the user has none at all (the screens check the list for null). */
    private static JsonObject listless(JsonObject page, List<JsonObject> all, String listKey) {
        if (all.isEmpty()) page.getAsJsonObject("datas").remove(listKey);
        return page;
    }

    /** A new object with the fields of each, later ones winning. */
    private static JsonObject copy(JsonObject... from) {
        JsonObject o = new JsonObject();
        for (JsonObject f : from)
            for (Map.Entry<String, JsonElement> e : f.entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    /** The booking order_id (or yuyue_id) of the key's user, else null. */
    private static JsonObject order(Backend.Request r) {
        String id = r.param("order_id") != null ? r.param("order_id") : r.param("yuyue_id");
        JsonObject u = r.user(), y = r.backend().find("service_orders", "yuyue_id", String.valueOf(id));
        return u == null || y == null || !y.get("yuyue_member_id").equals(u.get("member_id")) ? null : y;
    }

    /** The request's task_id when it belongs to the key's user, else null. */
    private static JsonObject task(Backend.Request r) {
        JsonObject u = r.user(), t = r.backend().find("tasks", "task_id", String.valueOf(r.param("task_id")));
        return u == null || t == null || !t.get("member_id").equals(u.get("member_id")) ? null : t;
    }

    private static JsonObject saveTask(Backend.Request r, JsonObject t) {
        for (String f : new String[]{"task_title", "task_content", "task_tag", "task_publish_time"})
            t.addProperty(f, r.param(f));
        return Backend.reply(200, new JsonPrimitive("1"));
    }
}
