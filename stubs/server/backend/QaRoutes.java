// Stand-in backend routes for home, Q&A and circles: trends, notices, questions/answers, themes/replies,
// circles and membership, user pages, follows and received answers/replies.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class QaRoutes {

    static void register(Backend b) {
        b.route("trend", "trends", r -> {
            String me = uid(r);
            if (me == null) return Backend.error(401, "请登录");
            List<String> who = following(b, me);
            who.add(me);
            return Backend.page(r, themes(b, t -> who.contains(s(t, "member_id"))), "trends");
        });
        b.route("article", "article_list", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("article_type_name", "通知公告");
            JsonArray list = new JsonArray();
            for (JsonObject a : articles(b, r)) list.add(a);
            d.add("article_list", list);
            return Backend.reply(200, d);
        });
        b.route("article", "articles", r -> Backend.page(r, articles(b, r), "articles"));

        b.route("question", "allQuestions", r -> Backend.page(r, themes(b, t -> isQ(t) && s(t, "circle_id").equals(r.param("c_id"))
                && (!"0".equals(r.param("c_id")) || s(t, "thclass_id").equals(r.param("type")))), "questions"));
        b.route("question", "userQuestions", r -> Backend.page(r, themes(b, t -> isQ(t) && s(t, "member_id").equals(r.param("u_id"))), "questions"));
        b.route("question", "userAnswers", r -> Backend.page(r, answers(b, x -> x[0].equals(r.param("u_id")), true), "answers"));
        b.route("user_center", "userAnswers", r -> Backend.page(r, answers(b, x -> x[0].equals(r.param("uid")), false), "answers"));
        b.route("user_center", "user_themes", r -> Backend.page(r, themes(b, t -> !isQ(t) && s(t, "member_id").equals(r.param("uid"))), "themes"));
        b.route("member_center", "answers", r -> received(b, r, true));
        b.route("member_center", "replies", r -> received(b, r, false));

        b.route("question_answer", "createQuestion", r -> {
            JsonObject u = r.user();
            if (u == null) return Backend.error("403", "请先登录");
            String c = r.param("c_id");
            int st = state(b, c, s(u, "member_id"));
            if (!"0".equals(c) && (st < 1 || st > 3)) return Backend.error("403", "未加入本圈子无法提问");
            JsonObject t = new JsonObject();
            t.addProperty("theme_id", b.nextId("themes", "theme_id"));
            t.addProperty("circle_id", c);
            JsonObject circle = b.find("circles", "circle_id", c);
            t.addProperty("circle_name", circle == null ? "" : s(circle, "circle_name"));
            t.addProperty("thclass_id", "0".equals(c) ? r.param("type") : "5");
            t.addProperty("theme_name", r.param("name"));
            t.addProperty("theme_content", r.param("content"));
            return addTheme(b, t, u);
        });
        b.route("question_answer", "create_answer", r -> addReply(b, r, r.param("q_id"), r.param("content")));
        b.route("circle_theme", "create_reply", r -> addReply(b, r, r.param("t_id"), r.param("replycontent")));
        b.route("question_answer", "adoptAnswer", r -> {
            JsonObject u = r.user(), q = b.find("themes", "theme_id", String.valueOf(r.param("qid"))),
                    a = b.find("replies", "reply_id", String.valueOf(r.param("rid")));
            if (u == null || q == null || a == null || !s(q, "member_id").equals(s(u, "member_id")) || !isQ(q)
                    || q.get("theme_state").getAsInt() != 0 || !s(a, "theme_id").equals(s(q, "theme_id"))
                    || s(a, "member_id").equals(s(u, "member_id"))) return new JsonPrimitive(0);
            a.addProperty("adopt_state", 1);
            q.addProperty("theme_state", 1);
            return new JsonPrimitive(1);
        });
        b.route("circle", "theme_detail", r -> Backend.page(r, b.rows("replies").stream()
                .filter(x -> s(x, "theme_id").equals(r.param("t_id"))).collect(Collectors.toList()), "replys"));
        b.route("circle", "ajax_themeinfo", r -> {
            JsonObject t = b.find("themes", "theme_id", String.valueOf(r.param("t_id")));
            return Backend.reply(t == null ? 404 : 200, t == null ? JsonNull.INSTANCE : withCount(b, t));
        });
        b.route("circle", "circleThemes", r -> Backend.page(r, themes(b, t -> !isQ(t) && !"1".equals(s(t, "is_stick"))
                && s(t, "circle_id").equals(r.param("circle_id"))), "themes"));
        b.route("circle", "circleStickThemes", r -> Backend.page(r, themes(b, t -> !isQ(t) && "1".equals(s(t, "is_stick"))
                && s(t, "circle_id").equals(r.param("circle_id"))), "themes"));

        b.route("circle", "class", r -> {
            JsonObject d = new JsonObject();
            d.add("circle_classes", r.store().get("circle_classes"));
            return Backend.reply(200, d);
        });
        b.route("circle", "circleInfo", r -> {
            JsonObject c = b.find("circles", "circle_id", String.valueOf(r.param("circle_id")));
            if (c == null) return Backend.error(404, "圈子不存在");
            JsonObject d = new JsonObject();
            d.add("circle_info", circle(b, c, null));
            d.add("manager_list", new JsonArray());
            JsonObject creator = new JsonObject();
            creator.addProperty("member_id", s(c, "circle_masterid"));
            creator.addProperty("member_name", s(c, "circle_mastername"));
            d.add("creator", creator);
            return Backend.reply(200, d);
        });
        b.route("circle_manage", "group", r -> {
            String me = uid(r), cls = r.param("class_id"), kw = r.param("keyword");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : b.rows("circles"))
                if ("1".equals(s(c, "circle_status")) && (cls == null || cls.isEmpty() || cls.equals(s(c, "class_id")))
                        && (kw == null || s(c, "circle_name").contains(kw) || s(c, "circle_tag").contains(kw)))
                    out.add(circle(b, c, me));
            return Backend.page(r, out, "circles");
        });
        b.route("circle_op", "identifyCircleMember", r -> new JsonPrimitive(String.valueOf(state(b, r.param("c_id"), uid(r)))));
        b.route("circle_manage", "createCircle", r -> {
            JsonObject u = r.user();
            if (u == null) return Backend.error("403", "请先登录");
            JsonObject c = new JsonObject();
            String id = b.nextId("circles", "circle_id");
            c.addProperty("circle_id", id);
            c.addProperty("circle_name", r.param("c_name"));
            c.addProperty("circle_desc", r.param("c_desc"));
            c.addProperty("circle_tag", r.param("c_tag"));
            c.addProperty("circle_pursuereason", r.param("c_pursuereason"));
            c.addProperty("class_id", r.param("class_id"));
            c.addProperty("circle_masterid", s(u, "member_id"));
            c.addProperty("circle_mastername", s(u, "member_name"));
            c.addProperty("circle_status", "0");
            r.store().getAsJsonArray("circles").add(c);
            setState(b, id, s(u, "member_id"), "1");
            return Backend.reply(200, new JsonPrimitive("1"));
        });
        b.route("circle_op", "apply", r -> {
            JsonObject u = r.user();
            if (u == null) return Backend.error("403", "请先登录");
            JsonObject m = setState(b, r.param("c_id"), s(u, "member_id"), "4");
            m.addProperty("apply_content", r.param("apply_content"));
            m.addProperty("intro", r.param("intro"));
            return Backend.reply(200, new JsonObject());
        });
        b.route("circle_op", "quit", r -> {
            String me = uid(r);
            int st = state(b, r.param("c_id"), me);
            if (st < 2 || st == 4 || st == 5) return Backend.error("403", "不是本圈成员");
            r.store().getAsJsonArray("circle_members").remove(member(b, r.param("c_id"), me));
            return Backend.reply(200, new JsonPrimitive("1"));
        });

        b.route("user_center", "user_info", r -> {
            JsonObject u = b.find("users", "member_id", String.valueOf(r.param("uid")));
            if (u == null) return Backend.error(404, "用户不存在");
            JsonObject info = new JsonObject();
            for (String k : new String[]{"member_id", "member_name", "member_avatar", "member_email", "level_name", "member_points",
                    "member_experts", "member_truename", "member_yjfx", "member_zhuanye", "member_introduce"})
                info.add(k, u.get(k));
            info.addProperty("follower_count", String.valueOf(followers(b, s(u, "member_id")).size()));
            info.addProperty("following_count", String.valueOf(following(b, s(u, "member_id")).size()));
            JsonObject d = new JsonObject();
            d.add("user_info", info);
            return Backend.reply(200, d);
        });
        b.route("user_center", "followers", r -> Backend.page(r, users(b, followers(b, r.param("uid"))), "followers"));
        b.route("user_center", "following", r -> Backend.page(r, users(b, following(b, r.param("uid"))), "followers"));
        b.route("member_center", "isfollowstate", r -> {
            String me = uid(r);
            return new JsonPrimitive(me != null && following(b, me).contains(r.param("mid")) ? "1" : "0");
        });
        b.route("member_center", "addfollow", r -> {
            String me = uid(r), mid = r.param("mid");
            if (me == null || b.find("users", "member_id", String.valueOf(mid)) == null || me.equals(mid))
                return Backend.error("403", "关注失败");
            if (!following(b, me).contains(mid)) {
                JsonObject f = new JsonObject();
                f.addProperty("member_id", me);
                f.addProperty("fmember_id", mid);
                r.store().getAsJsonArray("follows").add(f);
            }
            return Backend.reply(200, new JsonPrimitive("1"));
        });
        b.route("member_center", "delfollow", r -> {
            String me = uid(r);
            if (me == null) return Backend.error("403", "请先登录");
            for (JsonObject f : b.rows("follows"))
                if (s(f, "member_id").equals(me) && s(f, "fmember_id").equals(r.param("mid")))
                    r.store().getAsJsonArray("follows").remove(f);
            return Backend.reply(200, new JsonPrimitive("1"));
        });
    }

    private static String s(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static JsonObject copy(JsonObject o) {
        JsonObject c = new JsonObject();
        for (java.util.Map.Entry<String, JsonElement> e : o.entrySet()) c.add(e.getKey(), e.getValue());
        return c;
    }

    private static String uid(Backend.Request r) {
        JsonObject u = r.user();
        return u == null ? null : s(u, "member_id");
    }

    private static boolean isQ(JsonObject t) {
        return "5".equals(s(t, "thclass_id")) || "6".equals(s(t, "thclass_id"));
    }

    /** Themes passing the filter, newest first, each with its reply count. */
    private static List<JsonObject> themes(Backend b, Predicate<JsonObject> filter) {
        return b.rows("themes").stream().filter(filter)
                .sorted(Comparator.comparing((JsonObject t) -> Long.parseLong(s(t, "theme_addtime"))).reversed())
                .map(t -> withCount(b, t)).collect(Collectors.toList());
    }

    private static JsonObject withCount(Backend b, JsonObject t) {
        JsonObject o = copy(t);
        o.addProperty("theme_commentcount", String.valueOf(b.rows("replies").stream()
                .filter(x -> s(x, "theme_id").equals(s(t, "theme_id"))).count()));
        return o;
    }

    private static List<JsonObject> articles(Backend b, Backend.Request r) {
        return b.rows("articles").stream().filter(a -> s(a, "ac_id").equals(r.param("ac_id"))
                && ("0".equals(s(a, "depart_id")) || s(a, "depart_id").equals(r.param("depart_id")))).collect(Collectors.toList());
    }

    /**
     * Replies joined with their theme, newest first: those whose {author, theme owner} pass the
     * filter, on questions (q) or on posts.
     */
    private static List<JsonObject> answers(Backend b, Predicate<String[]> filter, boolean q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : b.rows("replies")) {
            JsonObject t = b.find("themes", "theme_id", s(x, "theme_id"));
            if (t == null || isQ(t) != q || !filter.test(new String[]{s(x, "member_id"), s(t, "member_id")})) continue;
            JsonObject o = copy(x);
            for (String k : new String[]{"theme_name", "theme_content", "circle_name", "thclass_id", "theme_addtime"})
                o.add(k, t.get(k));
            out.add(0, o);
        }
        return out;
    }

    private static JsonObject received(Backend b, Backend.Request r, boolean q) {
        String me = uid(r);
        if (me == null) return Backend.error("403", "请先登录");
        return Backend.page(r, answers(b, x -> x[1].equals(me) && !x[0].equals(me), q), q ? "receive_answers" : "receive_replies");
    }

    private static JsonObject addTheme(Backend b, JsonObject t, JsonObject u) {
        t.addProperty("theme_addtime", String.valueOf(System.currentTimeMillis() / 1000));
        t.addProperty("member_id", s(u, "member_id"));
        t.addProperty("member_name", s(u, "member_name"));
        t.addProperty("member_avatar", s(u, "member_avatar"));
        t.addProperty("theme_state", 0);
        t.addProperty("is_stick", "0");
        b.store().getAsJsonArray("themes").add(t);
        return Backend.reply(200, new JsonPrimitive("1"));
    }

    private static JsonObject addReply(Backend b, Backend.Request r, String themeId, String content) {
        JsonObject u = r.user(), t = b.find("themes", "theme_id", String.valueOf(themeId));
        if (u == null) return Backend.error("403", "请先登录");
        if (t == null) return Backend.error("403", "内容不存在");
        if (content == null || content.trim().isEmpty()) return Backend.error("403", "内容不能为空");
        JsonObject x = new JsonObject();
        x.addProperty("reply_id", b.nextId("replies", "reply_id"));
        x.addProperty("theme_id", themeId);
        x.addProperty("circle_id", s(t, "circle_id"));
        x.addProperty("member_id", s(u, "member_id"));
        x.addProperty("member_name", s(u, "member_name"));
        x.addProperty("member_avatar", s(u, "member_avatar"));
        x.addProperty("reply_content", content);
        x.addProperty("reply_addtime", String.valueOf(System.currentTimeMillis() / 1000));
        x.addProperty("adopt_state", 0);
        b.store().getAsJsonArray("replies").add(x);
        return Backend.reply(200, new JsonPrimitive("1"));
    }

    private static JsonObject member(Backend b, String circleId, String uid) {
        for (JsonObject m : b.rows("circle_members"))
            if (s(m, "circle_id").equals(circleId) && s(m, "member_id").equals(uid)) return m;
        return null;
    }

    /** 0 none, 1 creator, 2 manager, 3 member, 4 applying, 5 refused, 6 muted. */
    private static int state(Backend b, String circleId, String uid) {
        JsonObject m = uid == null ? null : member(b, circleId, uid);
        return m == null ? 0 : Integer.parseInt(s(m, "cm_state"));
    }

    private static JsonObject setState(Backend b, String circleId, String uid, String state) {
        JsonObject m = member(b, circleId, uid);
        if (m == null) {
            m = new JsonObject();
            m.addProperty("circle_id", circleId);
            m.addProperty("member_id", uid);
            b.store().getAsJsonArray("circle_members").add(m);
        }
        m.addProperty("cm_state", state);
        return m;
    }

    /** A circle with its member and theme counts, and the member state of uid (when given). */
    private static JsonObject circle(Backend b, JsonObject c, String uid) {
        JsonObject o = copy(c);
        String id = s(c, "circle_id");
        o.addProperty("circle_mcount", String.valueOf(b.rows("circle_members").stream().filter(m -> s(m, "circle_id").equals(id)
                && "1236".contains(s(m, "cm_state"))).count()));
        o.addProperty("circle_thcount", String.valueOf(b.rows("themes").stream().filter(t -> s(t, "circle_id").equals(id)).count()));
        o.addProperty("member_state", String.valueOf(state(b, id, uid)));
        return o;
    }

    private static List<String> following(Backend b, String uid) {
        return b.rows("follows").stream().filter(f -> s(f, "member_id").equals(uid)).map(f -> s(f, "fmember_id"))
                .collect(Collectors.toList());
    }

    private static List<String> followers(Backend b, String uid) {
        return b.rows("follows").stream().filter(f -> s(f, "fmember_id").equals(uid)).map(f -> s(f, "member_id"))
                .collect(Collectors.toList());
    }

    private static List<JsonObject> users(Backend b, List<String> ids) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : ids) {
            JsonObject u = b.find("users", "member_id", id), o = new JsonObject();
            for (String k : new String[]{"member_id", "member_name", "member_avatar"}) o.add(k, u.get(k));
            out.add(o);
        }
        return out;
    }
}
