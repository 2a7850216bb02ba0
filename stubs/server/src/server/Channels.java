// Stand-in backend: the Channels endpoints (see Backend): industries on two levels, the user's channel bar,
// search, and the message tab (the user's messages, the notices and their read state).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

class Channels {

    static final int PAGE_SIZE = 10;
    static final long DAY = 24L * 60 * 60 * 1000;

    static void register(final Backend b) {
        // The seed gives each message and notice its age in days; its create_time is counted back from now.
        for (String t : new String[]{"messages", "notices"}) {
            for (JsonElement e : b.table(t)) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("days_ago")) {
                    o.addProperty("create_time", time(System.currentTimeMillis() - o.get("days_ago").getAsLong() * DAY));
                }
            }
        }
        // The first-level industries.
        b.routes.put("industry/getLevel", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                JsonObject data = new JsonObject();
                data.add("list", industries(b, 0));
                return Backend.ok("获取成功", data);
            }
        });
        // The second-level industries under industry_id.
        b.routes.put("industry/getLevel2", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                return Backend.ok("获取成功", industries(b, r.integer("industry_id", -1)));
            }
        });
        // Saves the user's channel bar (the ids of navigationbar1, in order: the rest is navigationbar2) and
        // main industry.
        b.routes.put("index/cacheNavigationBar", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                JsonObject user = b.find("users", "id", r.str("user_id"));
                if (user == null) {
                    return Backend.fail("请先登录");
                }
                JsonArray ids = new JsonArray();
                for (String id : r.str("navigationbar1").split(",")) {
                    JsonObject nav = b.find("navigation", "id", id.trim());
                    if (nav != null && !ids.contains(nav.get("id"))) {
                        ids.add(nav.get("id"));
                    }
                }
                if (ids.size() == 0) {
                    return Backend.fail("请至少选择一个频道");
                }
                user.add("navigation", ids);
                if (b.find("industries", "id", r.str("industry_id")) != null) {
                    user.addProperty("industry_id", r.integer("industry_id", 0));
                }
                return Backend.ok("保存成功", new JsonObject());
            }
        });
        // The posts (articles and videos, newest first) whose text or author holds the keyword, then the manuals
        // of that state whose title or introduction holds it; paged.
        b.routes.put("search/search", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                String keyword = r.str("keyword").trim();
                if (keyword.isEmpty()) {
                    return Backend.fail("请输入关键字");
                }
                JsonArray rows = new JsonArray();
                for (JsonObject a : Home.posts(b)) {
                    JsonObject user = b.find("users", "id", Works.str(a, "user_id"));
                    if (Works.str(a, "content").contains(keyword) || user != null && Works.str(user, "real_name").contains(keyword)) {
                        rows.add(Home.post(b, a, r.str("user_id"), 0));
                    }
                }
                for (JsonElement e : b.table("manuals")) {
                    JsonObject m = e.getAsJsonObject();
                    if (Works.num(m, "state") == r.integer("state", 1)
                            && (Works.str(m, "manual_title").contains(keyword) || Works.str(m, "introduction").contains(keyword))) {
                        JsonObject o = Works.manual(b, m);
                        o.addProperty("module_type", 2);
                        rows.add(o);
                    }
                }
                return Backend.ok("搜索成功", Backend.page(rows, r.integer("page", 1), PAGE_SIZE));
            }
        });
        // The user's messages: those of the last two weeks and the older ones, newest first.
        b.routes.put("notify/messageList", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                if (b.find("users", "id", r.str("user_id")) == null) {
                    return Backend.fail("请先登录");
                }
                JsonArray recent = new JsonArray();
                JsonArray older = new JsonArray();
                for (JsonObject m : newestFirst(b.table("messages"))) {
                    if (m.get("user_id").getAsString().equals(r.str("user_id"))) {
                        JsonObject o = row(m);
                        o.addProperty("type", m.get("type").getAsInt());
                        o.addProperty("is_read", m.get("is_read").getAsInt());
                        (age(m) < 14 * DAY ? recent : older).add(o);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("new_message", recent);
                data.add("two_week_ago_message", older);
                return Backend.ok("获取成功", data);
            }
        });
        // The notices, newest first, paged, each with is_read 1 when the user has opened it.
        b.routes.put("notify/noticeList", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                JsonArray all = new JsonArray();
                for (JsonObject n : newestFirst(b.table("notices"))) {
                    JsonObject o = row(n);
                    o.addProperty("is_read", n.getAsJsonArray("read_by").contains(new JsonPrimitive(r.integer("user_id", 0))) ? 1 : 0);
                    all.add(o);
                }
                JsonArray page = Backend.page(all, r.integer("page", 1), PAGE_SIZE);
                if (page.size() == 0 && r.integer("page", 1) > 1) {
                    return Backend.fail("没有更多数据了");
                }
                return Backend.ok("获取成功", page);
            }
        });
        // Marks a message (type 3) or a notice (type 4, notify_id) read for the user; other types are the
        // home feed's (the handler registered before this one).
        final Backend.Handler feed = b.routes.get("notify/updateNotifyState");
        b.routes.put("notify/updateNotifyState", new Backend.Handler() {
            public Object handle(Backend.Request r) throws Exception {
                int type = r.integer("type", 0);
                if (type != 3 && type != 4) {
                    return feed == null ? Backend.fail("参数错误") : feed.handle(r);
                }
                JsonObject user = b.find("users", "id", r.str("user_id"));
                JsonObject n = b.find(type == 3 ? "messages" : "notices", "id", r.str("notify_id"));
                if (user == null || n == null || type == 3 && !n.get("user_id").equals(user.get("id"))) {
                    return Backend.fail("消息不存在");
                }
                if (type == 3) {
                    n.addProperty("is_read", 1);
                } else if (!n.getAsJsonArray("read_by").contains(user.get("id"))) {
                    n.getAsJsonArray("read_by").add(user.get("id"));
                }
                return Backend.ok("已读", new JsonObject());
            }
        });
    }

    /** The industries under a parent (0: the first level), as {industry_id, title}. */
    static JsonArray industries(Backend b, int parent) {
        JsonArray out = new JsonArray();
        for (JsonElement e : b.table("industries")) {
            JsonObject in = e.getAsJsonObject();
            if (in.get("parent_id").getAsInt() == parent) {
                JsonObject o = new JsonObject();
                o.add("industry_id", in.get("id"));
                o.add("title", in.get("title"));
                out.add(o);
            }
        }
        return out;
    }

    /** The fields that a message and a notice share. */
    static JsonObject row(JsonObject n) {
        JsonObject o = new JsonObject();
        o.add("id", n.get("id"));
        o.add("title", n.get("title"));
        o.add("content", n.get("content"));
        o.add("create_time", n.get("create_time"));
        return o;
    }

    static List<JsonObject> newestFirst(JsonArray rows) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : rows) {
            list.add(e.getAsJsonObject());
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            public int compare(JsonObject x, JsonObject y) {
                return y.get("create_time").getAsString().compareTo(x.get("create_time").getAsString());
            }
        });
        return list;
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    static long age(JsonObject n) {
        try {
            return System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(n.get("create_time").getAsString()).getTime();
        } catch (ParseException e) {
            return Long.MAX_VALUE;
        }
    }
}
