// Stand-in backend routes for favourites, service bookings, payment and the work log.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class FavRoutes {

    static void register(Backend b) {
        b.route("service_op", "myOrders", r -> {
            JsonObject u = r.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject y : b.rows("yuyues"))
                if (u != null && y.get("yuyue_member_id").equals(u.get("member_id"))) out.add(0, y);
            return Backend.page(r, out, "yuyues");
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
            c.addProperty("amount", y.get("service_now_price").getAsString());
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

    /** The booking order_id (or yuyue_id) of the key's user, else null. */
    private static JsonObject order(Backend.Request r) {
        String id = r.param("order_id") != null ? r.param("order_id") : r.param("yuyue_id");
        JsonObject u = r.user(), y = r.backend().find("yuyues", "yuyue_id", String.valueOf(id));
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
