// Stand-in backend: the Follow endpoints (see Backend). The "follows" table holds who follows whom: user_id is the
// followed user, fans_id the follower, as the app posts them to follow/follow.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class Follow {

    static final int PAGE_SIZE = 10;

    static void register(final Backend b) {
        // Recommended accounts for the follow tab: the users that the caller does not follow yet.
        b.routes.put("index/getCommend", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                JsonArray commend = new JsonArray();
                for (JsonElement e : b.table("users")) {
                    JsonObject u = e.getAsJsonObject();
                    String id = u.get("id").getAsString();
                    if (!id.equals(r.str("user_id")) && !follows(b, id, r.str("user_id"))) {
                        JsonObject c = new JsonObject();
                        c.addProperty("user_id", u.get("id").getAsInt());
                        c.add("header_img", u.get("header_img"));
                        c.add("real_name", u.get("real_name"));
                        commend.add(c);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("commend", commend);
                return Backend.ok("获取成功", data);
            }
        });
        // The users that user_id follows.
        b.routes.put("follow/followlist", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                JsonArray rows = new JsonArray();
                for (JsonElement e : b.table("follows")) {
                    JsonObject f = e.getAsJsonObject();
                    JsonObject u = b.find("users", "id", f.get("user_id").getAsString());
                    if (f.get("fans_id").getAsString().equals(r.str("user_id")) && u != null) {
                        JsonObject row = account(u);
                        row.addProperty("fans", fans(b, u.get("id").getAsString()));
                        rows.add(row);
                    }
                }
                return Backend.ok("获取成功", rows);
            }
        });
        // The fans of user_id, each with state 1 when user_id follows them back.
        b.routes.put("follow/fansList", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                JsonArray rows = new JsonArray();
                for (JsonElement e : b.table("follows")) {
                    JsonObject f = e.getAsJsonObject();
                    JsonObject u = b.find("users", "id", f.get("fans_id").getAsString());
                    if (f.get("user_id").getAsString().equals(r.str("user_id")) && u != null) {
                        JsonObject row = account(u);
                        row.addProperty("fans", fans(b, u.get("id").getAsString()));
                        row.addProperty("state", follows(b, u.get("id").getAsString(), r.str("user_id")) ? 1 : 0);
                        rows.add(row);
                    }
                }
                return Backend.ok("获取成功", rows);
            }
        });
        // fans_id follows (state 1) or stops following (state 0) user_id.
        b.routes.put("follow/follow", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                String user = r.str("user_id");
                String fan = r.str("fans_id");
                if (b.find("users", "id", fan) == null) {
                    return Backend.fail("请先登录");
                }
                if (b.find("users", "id", user) == null) {
                    return Backend.fail("用户不存在");
                }
                if (user.equals(fan)) {
                    return Backend.fail("不能关注自己");
                }
                JsonArray table = b.table("follows");
                for (int i = table.size() - 1; i >= 0; i--) {
                    JsonObject f = table.get(i).getAsJsonObject();
                    if (f.get("user_id").getAsString().equals(user) && f.get("fans_id").getAsString().equals(fan)) {
                        table.remove(i);
                    }
                }
                if (r.integer("state", 0) == 1) {
                    JsonObject row = new JsonObject();
                    row.addProperty("user_id", Integer.parseInt(user));
                    row.addProperty("fans_id", Integer.parseInt(fan));
                    b.insert("follows", row);
                    return Backend.ok("关注成功", new JsonObject());
                }
                return Backend.ok("取消关注成功", new JsonObject());
            }
        });
        // The accounts of one category (users.type: 1 企业头条, 2 大牌企业, 3 个人头条, 4 风云人物), paged.
        b.routes.put("follow/moreFollow", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                JsonArray rows = new JsonArray();
                for (JsonElement e : b.table("users")) {
                    JsonObject u = e.getAsJsonObject();
                    if (u.has("type") && u.get("type").getAsInt() == r.integer("type", -1)) {
                        rows.add(followable(b, u, r.str("user_id")));
                    }
                }
                return Backend.ok("获取成功", Backend.page(rows, r.integer("page", 1), PAGE_SIZE));
            }
        });
        // Recommended accounts of the follow directory: the other users, those with most fans first, paged.
        b.routes.put("follow/recommend", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonElement e : b.table("users")) {
                    JsonObject u = e.getAsJsonObject();
                    if (!u.get("id").getAsString().equals(r.str("user_id"))) {
                        list.add(followable(b, u, r.str("user_id")));
                    }
                }
                Collections.sort(list, new Comparator<JsonObject>() {
                    public int compare(JsonObject x, JsonObject y) {
                        return y.get("fans_num").getAsInt() - x.get("fans_num").getAsInt();
                    }
                });
                JsonArray rows = new JsonArray();
                for (JsonObject row : list) {
                    rows.add(row);
                }
                return Backend.ok("获取成功", Backend.page(rows, r.integer("page", 1), PAGE_SIZE));
            }
        });
        // Accounts whose name or introduction holds the keyword, paged.
        b.routes.put("Search/searchFollowMore", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                String keyword = r.str("keyword").trim();
                JsonArray rows = new JsonArray();
                for (JsonElement e : b.table("users")) {
                    JsonObject u = e.getAsJsonObject();
                    if (!keyword.isEmpty() && (Works.str(u, "real_name").contains(keyword)
                            || Works.str(u, "introduce").contains(keyword))) {
                        rows.add(followable(b, u, r.str("user_id")));
                    }
                }
                return Backend.ok("搜索成功", Backend.page(rows, r.integer("page", 1), PAGE_SIZE));
            }
        });
    }

    /** True when the user `fan` follows the user `user`. */
    static boolean follows(Backend b, String user, String fan) {
        for (JsonElement e : b.table("follows")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("user_id").getAsString().equals(user) && f.get("fans_id").getAsString().equals(fan)) {
                return true;
            }
        }
        return false;
    }

    /** The number of fans of the user. */
    static int fans(Backend b, String user) {
        return Video.count(b, "follows", "user_id", user);
    }

    /** The account fields that the follow lists show. */
    private static JsonObject account(JsonObject u) {
        JsonObject row = new JsonObject();
        row.addProperty("id", u.get("id").getAsInt());
        row.addProperty("header_img", Works.str(u, "header_img"));
        row.addProperty("real_name", Works.str(u, "real_name"));
        row.addProperty("introduce", Works.str(u, "introduce"));
        return row;
    }

    /** An account with its fan count and whether the caller follows it (GuanzhugengduoBean). */
    private static JsonObject followable(Backend b, JsonObject u, String caller) {
        JsonObject row = account(u);
        row.addProperty("fans_num", fans(b, u.get("id").getAsString()));
        row.addProperty("state", follows(b, u.get("id").getAsString(), caller) ? 1 : 0);
        return row;
    }
}
