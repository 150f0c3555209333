// Stand-in backend routes for research resources (labs, devices, experiments), research units,
// their experts and services, the favourites of these and the booking of a service.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

final class ResourceRoutes {

    static void register(Backend b) {
        b.route("resource", "lab_class", r -> classes(b, "lab_classes", r.param("gc_parent_id")));
        b.route("resource", "device_class", r -> classes(b, "device_classes", r.param("gc_parent_id")));
        b.route("service_class", null, r -> classes(b, "service_classes", "0"));
        b.route("resource", "labs", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : filter(b.rows("labs"), r.param("keyword"), "lab_name", "class_id", r.param("cate_id"),
                    "depart_id", r.param("depart_id"))) {
                JsonObject c = copy(o);
                c.addProperty("depart_name", departName(b, o));
                c.addProperty("fav_status", fav(b, b.find("users", "member_id", String.valueOf(r.param("uid"))), "lab",
                        o.get("lab_id").getAsString()) != null ? 1 : 0);
                out.add(c);
            }
            return Backend.page(r, out, "labs");
        });
        b.route("resource", "devices", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : filter(b.rows("devices"), r.param("keyword"), "instrument_title", "instrument_class_id",
                    r.param("cate_id"))) {
                JsonObject c = copy(o);
                c.add("instrument_image", o.getAsJsonArray("instrument_image").get(0));
                out.add(c);
            }
            return Backend.page(r, out, "devices");
        });
        b.route("resource", "experiments", r -> Backend.page(r, filter(b.rows("experiments"), r.param("keyword"),
                "experimental_name", "class_id", r.param("cate_id"), "depart_id", r.param("depart_id")), "experiments"));
        b.route("resource", "lab", r -> {
            JsonObject o = b.find("labs", "lab_id", String.valueOf(r.param("lid")));
            if (o == null) return Backend.error(404, "实验室不存在");
            JsonObject c = copy(o);
            c.addProperty("dt_name", departName(b, o));
            c.add("instruments", instruments(b, o.getAsJsonArray("instrument_ids")));
            JsonArray experiments = new JsonArray();
            for (JsonElement id : o.getAsJsonArray("experiment_ids"))
                experiments.add(b.find("experiments", "experimental_id", id.getAsString()));
            c.add("experiments", experiments);
            return info("lab_info", c);
        });
        b.route("resource", "device", r -> {
            JsonObject o = b.find("devices", "instrument_id", String.valueOf(r.param("did")));
            if (o == null) return Backend.error(404, "设备不存在");
            JsonObject c = copy(o);
            for (JsonElement e : c.getAsJsonArray("units")) {
                JsonObject u = e.getAsJsonObject();
                u.addProperty("units_name", b.find("departs", "depart_id", u.get("units_id").getAsString())
                        .get("depart_name").getAsString());
                u.addProperty("lab_name", b.find("labs", "lab_id", u.get("lab_id").getAsString()).get("lab_name").getAsString());
            }
            return info("device_info", c);
        });
        b.route("resource", "experiment", r -> {
            JsonObject o = b.find("experiments", "experimental_id", String.valueOf(r.param("eid")));
            if (o == null) return Backend.error(404, "实验不存在");
            JsonObject c = copy(o);
            for (JsonElement m : c.getAsJsonArray("experiment_methods"))
                m.getAsJsonObject().add("instruments", instruments(b, m.getAsJsonObject().getAsJsonArray("instrument_ids")));
            return info("experiment_info", c);
        });
        favRoutes(b, "resource_op", "isFav", "fav", "cancelFav");
        favRoutes(b, "service_op", "isFav", "favService", "cancelFavTrade");

        b.route("depart", "departs", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : filter(b.rows("departs"), r.param("keyword"), "depart_name", "depart_parent_id",
                    r.param("pid"), "depart_type", r.param("type"))) out.add(counted(b, o));
            return Backend.page(r, out, "departs");
        });
        b.route("depart", "provinces", r -> Backend.page(r, b.rows("provinces"), "departs"));
        b.route("depart", "depart_info", r -> {
            JsonObject o = b.find("departs", "depart_id", String.valueOf(r.param("did")));
            if (o == null) return Backend.error(404, "单位不存在");
            JsonObject d = new JsonObject();
            d.add("depart_info", counted(b, o));
            d.add("delivery_info", o.get("delivery_info"));
            return Backend.reply(200, d);
        });
        b.route("expert", "experts", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : filter(b.rows("experts"), null, null, "depart_id", r.param("did"))) {
                JsonObject c = copy(o);
                c.addProperty("member_name", b.find("users", "member_id", o.get("member_id").getAsString())
                        .get("member_name").getAsString());
                out.add(c);
            }
            return Backend.page(r, out, "experts");
        });
        b.route("service", "services", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : filter(b.rows("services"), null, null, "gc_id", r.param("cate_id"), "depart_id",
                    r.param("depart_id"))) {
                JsonObject c = copy(o);
                c.addProperty("fav_status", fav(b, b.find("users", "member_id", String.valueOf(r.param("uid"))), "service",
                        o.get("service_id").getAsString()) != null ? "1" : "0");
                out.add(c);
            }
            return Backend.page(r, out, "services");
        });
        b.route("service", "service", r -> {
            JsonObject o = b.find("services", "service_id", String.valueOf(r.param("sid")));
            if (o == null) return Backend.error(404, "服务不存在");
            JsonObject d = new JsonObject();
            d.add("service_info", o);
            d.add("service_images", o.get("service_images"));
            return Backend.reply(200, d);
        });
        b.route("service", "companies", r -> {
            JsonObject o = b.find("services", "service_id", String.valueOf(r.param("service_id")));
            if (o == null) return Backend.error(404, "服务不存在");
            JsonArray companies = new JsonArray();
            for (JsonElement id : o.getAsJsonArray("company_ids")) companies.add(b.find("companies", "company_id", id.getAsString()));
            JsonObject d = new JsonObject();
            d.add("companies", companies);
            return Backend.reply(200, d);
        });
        b.route("service_op", "createOrder", r -> {
            JsonObject u = r.user(), s = b.find("services", "service_id", String.valueOf(r.param("service_id")));
            if (u == null || s == null || r.param("start_time") == null || r.param("end_time") == null
                    || Long.parseLong(r.param("start_time")) >= Long.parseLong(r.param("end_time"))) return new JsonPrimitive("0");
            JsonObject o = new JsonObject();
            o.addProperty("yuyue_id", b.nextId("service_orders", "yuyue_id"));
            o.addProperty("yuyue_member_id", u.get("member_id").getAsString());
            o.addProperty("yuyue_service_id", r.param("service_id"));
            o.addProperty("yuyue_company_id", r.param("company_id"));
            o.addProperty("yuyue_company", r.param("company"));
            o.addProperty("yuyue_content", r.param("remark"));
            o.addProperty("yuyue_pay_way", r.param("pay_way"));
            o.addProperty("yuyue_start_time", r.param("start_time"));
            o.addProperty("yuyue_end_time", r.param("end_time"));
            o.addProperty("yuyue_status", "0");
            o.addProperty("yuyue_time", String.valueOf(System.currentTimeMillis() / 1000));
            r.store().getAsJsonArray("service_orders").add(o);
            s.addProperty("salenum", String.valueOf(s.get("salenum").getAsInt() + 1));
            return new JsonPrimitive("1");
        });
    }

    /** {"code":200,"datas":{"resource_classes":[..]}}: the classes under parent, each with have_child. */
    private static JsonObject classes(Backend b, String table, String parent) {
        JsonArray list = new JsonArray();
        for (JsonObject o : b.rows(table)) {
            if (!o.get("gc_parent_id").getAsString().equals(parent)) continue;
            JsonObject c = copy(o);
            c.addProperty("have_child", filter(b.rows(table), null, null, "gc_parent_id", o.get("gc_id").getAsString()).size());
            list.add(c);
        }
        JsonObject d = new JsonObject();
        d.add("resource_classes", list);
        return Backend.reply(200, d);
    }

    /** Rows whose keyField holds keyword and whose fields equal the given values; null or "" filters nothing. */
    private static List<JsonObject> filter(List<JsonObject> rows, String keyword, String keyField, String... fieldValues) {
        List<JsonObject> out = new ArrayList<>();
        next:
        for (JsonObject o : rows) {
            if (keyword != null && !o.get(keyField).getAsString().contains(keyword)) continue;
            for (int i = 0; i < fieldValues.length; i += 2) {
                String v = fieldValues[i + 1];
                if (v != null && !v.isEmpty() && !v.equals(o.get(fieldValues[i]).getAsString())) continue next;
            }
            out.add(o);
        }
        return out;
    }

    private static JsonObject copy(JsonObject o) {
        return new JsonParser().parse(o.toString()).getAsJsonObject();
    }

    private static JsonObject info(String key, JsonObject record) {
        JsonArray list = new JsonArray();
        list.add(record);
        JsonObject d = new JsonObject();
        d.add(key, list);
        return Backend.reply(200, d);
    }

    private static String departName(Backend b, JsonObject record) {
        return b.find("departs", "depart_id", record.get("depart_id").getAsString()).get("depart_name").getAsString();
    }

    private static JsonArray instruments(Backend b, JsonArray ids) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject d = b.find("devices", "instrument_id", id.getAsString()), i = new JsonObject();
            i.add("instrument_id", d.get("instrument_id"));
            i.add("instrument_title", d.get("instrument_title"));
            i.add("instrument_img", d.getAsJsonArray("instrument_image").get(0));
            out.add(i);
        }
        return out;
    }

    /** The unit with its numbers of experts, results (trades), services and labs. */
    private static JsonObject counted(Backend b, JsonObject depart) {
        String id = depart.get("depart_id").getAsString();
        JsonObject c = copy(depart);
        c.remove("delivery_info");
        c.addProperty("experts_num", String.valueOf(filter(b.rows("experts"), null, null, "depart_id", id).size()));
        c.addProperty("results_num", String.valueOf(b.store().has("trades")
                ? filter(b.rows("trades"), null, null, "flea_depart_id", id).size() : 0));
        c.addProperty("service_num", String.valueOf(filter(b.rows("services"), null, null, "depart_id", id).size()));
        c.addProperty("labs_num", String.valueOf(filter(b.rows("labs"), null, null, "depart_id", id).size()));
        return c;
    }

    /** The record a favourite of this type names, or null. */
    private static JsonObject record(Backend b, String type, String id) {
        switch (String.valueOf(type)) {
            case "lab":
                return b.find("labs", "lab_id", id);
            case "device":
                return b.find("devices", "instrument_id", id);
            case "experiment":
                return b.find("experiments", "experimental_id", id);
            case "service":
                return b.find("services", "service_id", id);
            default:
                return null;
        }
    }

    /** isFav ("1"/"0"), fav ({"code":200}; 403 for one's own record) and cancel under act; service_op has no type param. */
    private static void favRoutes(Backend b, String act, String isFav, String fav, String cancel) {
        b.route(act, isFav, r -> new JsonPrimitive(fav(b, r.user(), type(r), r.param("fav_id")) != null ? "1" : "0"));
        b.route(act, fav, r -> {
            JsonObject u = r.user(), rec = record(b, type(r), String.valueOf(r.param("fav_id")));
            if (u == null) return Backend.error(401, "请登录");
            if (rec == null) return Backend.error(404, "记录不存在");
            if (rec.get("member_id").getAsString().equals(u.get("member_id").getAsString())) return Backend.error(403, "不能收藏自己发布的");
            if (fav(b, u, type(r), r.param("fav_id")) == null) {
                JsonObject f = new JsonObject();
                f.add("member_id", u.get("member_id"));
                f.addProperty("fav_type", type(r));
                f.addProperty("fav_id", r.param("fav_id"));
                r.store().getAsJsonArray("resource_favs").add(f);
            }
            return Backend.reply(200, new JsonObject());
        });
        b.route(act, cancel, r -> {
            JsonObject f = fav(b, r.user(), type(r), r.param("fav_id"));
            if (f == null) return Backend.error(404, "未收藏");
            r.store().getAsJsonArray("resource_favs").remove(f);
            return Backend.reply(200, new JsonObject());
        });
    }

    private static String type(Backend.Request r) {
        return "service_op".equals(r.param("act")) ? "service" : r.param("type");
    }

    private static JsonObject fav(Backend b, JsonObject user, String type, String id) {
        if (user == null) return null;
        for (JsonObject f : b.rows("resource_favs"))
            if (f.get("fav_type").getAsString().equals(type) && f.get("fav_id").getAsString().equals(id)
                    && f.get("member_id").getAsString().equals(user.get("member_id").getAsString())) return f;
        return null;
    }
}
