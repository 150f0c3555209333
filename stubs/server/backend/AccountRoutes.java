// Stand-in backend routes for the account area (login, register, captcha/SMS, feedback, update, adverts).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Random;

final class AccountRoutes {
    private static final Random RND = new Random();
    private static final String[] BASE_INFO = {"member_id", "member_name", "member_avatar", "member_points",
            "member_email", "follower_count", "following_count", "level_name", "member_school", "member_class",
            "member_college", "member_major"};

    static void register(Backend b) {
        b.route("login", null, r -> {
            JsonObject u = b.find("users", "member_name", String.valueOf(r.param("username")));
            if (u == null || !u.get("member_passwd").getAsString().equals(r.param("password")))
                return Backend.error(400, "用户名或密码错误");
            u.addProperty("key", Backend.token());
            JsonObject d = new JsonObject();
            d.addProperty("key", u.get("key").getAsString());
            d.addProperty("username", u.get("member_name").getAsString());
            d.addProperty("uid", u.get("member_id").getAsString());
            d.addProperty("imToken", u.get("im_token").getAsString());
            return Backend.reply(200, d);
        });
        b.route("login", "phone_status", r ->
                new JsonPrimitive(b.find("users", "member_mobile", String.valueOf(r.param("mobile"))) != null ? "1" : "0"));
        b.route("seccode", "makecode", r -> {
            String code = String.format("%04d", RND.nextInt(10000));
            b.lastCaptcha = code;
            r.setCookie("PHPSESSID=" + session(r, "captcha", code) + "; path=/");
            BufferedImage img = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 80, 30);
            g.setColor(Color.BLUE);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 20));
            g.drawString(code, 14, 23);
            g.dispose();
            return Backend.png(img);
        });
        b.route("login", "sendmbcode", r -> {
            JsonObject s = session(r);
            if (s == null || !s.has("captcha") || !s.get("captcha").getAsString().equals(r.param("captcha")))
                return new JsonPrimitive(2);
            String code = String.format("%06d", RND.nextInt(1000000));
            b.lastSmsCode = code;
            String id = session(r, "sms", code);
            r.store().getAsJsonObject("sessions").getAsJsonObject(id).addProperty("mobile", r.param("mobile"));
            r.setCookie("PHPSESSID=" + id);
            return new JsonPrimitive(1);
        });
        b.route("login", "check_mobile_code", r -> {
            JsonObject s = session(r);
            boolean ok = s != null && s.has("sms") && s.get("sms").getAsString().equals(r.param("mobile_code"))
                    && s.get("mobile").getAsString().equals(r.param("mobile"));
            return new JsonPrimitive(ok ? 1 : 0);
        });
        b.route("user_center", "departs", r -> r.store().get("depart_tree"));
        b.route("login", "phone_register", r -> {
            if (b.find("users", "member_name", String.valueOf(r.param("username"))) != null)
                return Backend.error(400, "用户名已存在");
            JsonObject u = new JsonObject();
            u.addProperty("member_id", b.nextId("users", "member_id"));
            u.addProperty("member_name", r.param("username"));
            u.addProperty("member_passwd", r.param("password"));
            u.addProperty("member_mobile", r.param("phone"));
            u.addProperty("key", Backend.token());
            u.addProperty("im_token", Backend.token());
            for (String f : new String[]{"area_info", "area_id", "city_id", "province_id", "member_shenfen"})
                u.addProperty(f, r.param(f));
            for (String f : BASE_INFO) if (!u.has(f)) u.addProperty(f, f.endsWith("count") || f.endsWith("points") ? "0" : "");
            r.store().getAsJsonArray("users").add(u);
            JsonObject d = new JsonObject();
            d.addProperty("uid", u.get("member_id").getAsString());
            d.addProperty("key", u.get("key").getAsString());
            return Backend.reply(200, d);
        });
        b.route("user_center", "getUserBaseInfo", r -> {
            JsonObject u = b.find("users", "member_id", String.valueOf(r.param("uid")));
            if (u == null) return Backend.error(400, "用户不存在");
            JsonObject d = new JsonObject();
            for (String f : BASE_INFO) d.add(f, u.get(f));
            return Backend.reply(200, d);
        });
        b.route("member_feedback", "feedback_add", r -> {
            JsonObject u = r.user();
            if (u == null) return Backend.error("403", "请登录");
            JsonObject f = new JsonObject();
            f.addProperty("feedback_id", b.nextId("feedback", "feedback_id"));
            f.addProperty("member_id", u.get("member_id").getAsString());
            f.addProperty("content", r.param("feedback"));
            f.addProperty("mb_type", r.param("mb_type"));
            r.store().getAsJsonArray("feedback").add(f);
            return Backend.reply(200, new JsonPrimitive("1"));
        });
        b.route("index", "apk_version", r -> {
            JsonObject v = r.store().getAsJsonObject("apk_version"), o = new JsonObject();
            o.addProperty("url", "http://127.0.0.1:" + b.port() + "/app.apk");
            o.add("versionCode", v.get("versionCode"));
            o.add("updateMessage", v.get("updateMessage"));
            return o;
        });
        b.route("adv", "getAdv", r -> {
            JsonArray advs = new JsonArray();
            for (JsonObject a : b.rows("advs")) if (a.get("ap_id").getAsString().equals(r.param("ap_id"))) advs.add(a);
            JsonObject d = new JsonObject();
            d.add("advs", advs);
            return Backend.reply(200, d);
        });
    }

    /** Stores a new session holding name=value; returns its id. */
    private static String session(Backend.Request r, String name, String value) {
        JsonObject s = new JsonObject();
        s.addProperty(name, value);
        String id = Backend.token();
        r.store().getAsJsonObject("sessions").add(id, s);
        return id;
    }

    /** The session named by the PHPSESSID in the request's Cookie header, or null. */
    private static JsonObject session(Backend.Request r) {
        if (r.cookie() == null) return null;
        for (String part : r.cookie().split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("PHPSESSID")) return r.store().getAsJsonObject("sessions").getAsJsonObject(kv[1]);
        }
        return null;
    }
}
