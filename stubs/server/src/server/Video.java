// Stand-in backend: the Video endpoints (see Backend). Videos are kept in the "videos" table; their ids
// are the article_id that likes and comments name.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

class Video {

    static void register(final Backend b) {
        // The video tab's titles (the app reads nothing from them).
        b.routes.put("index/getVedioNavigationBar", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                return Backend.ok("获取成功", b.table("video_navigation"));
            }
        });
        // One page of videos, newest first: of one author (my_user_id), of the accounts the viewer
        // follows (tag_id 1), nearest to "lat,lng" first (tag_id 3, with location), or all (tag_id 2).
        b.routes.put("index/videoList", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                String viewer = r.str("user_id");
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonElement e : b.table("videos")) {
                    JsonObject v = e.getAsJsonObject();
                    String author = v.get("user_id").getAsString();
                    String mine = r.str("my_user_id");
                    if (!mine.isEmpty() ? author.equals(mine) : r.integer("tag_id", 2) != 1 || follows(b, viewer, author)) {
                        rows.add(v);
                    }
                }
                Collections.reverse(rows);
                if (r.integer("tag_id", 2) == 3 && r.str("my_user_id").isEmpty()) {
                    final double[] here = point(r.str("location"));
                    Collections.sort(rows, new Comparator<JsonObject>() {
                        public int compare(JsonObject a, JsonObject c) {
                            return Double.compare(distance(here, a), distance(here, c));
                        }
                    });
                }
                return Backend.ok("获取成功", answer(b, rows, viewer, r.integer("page", 1)));
            }
        });
        // Videos whose text or author name holds the keyword, newest first.
        b.routes.put("index/videoSearch", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonElement e : b.table("videos")) {
                    JsonObject v = e.getAsJsonObject();
                    JsonObject user = b.find("users", "id", v.get("user_id").getAsString());
                    if (v.get("content").getAsString().contains(r.str("keyword"))
                            || user != null && user.get("real_name").getAsString().contains(r.str("keyword"))) {
                        rows.add(v);
                    }
                }
                Collections.reverse(rows);
                return Backend.ok("搜索成功", answer(b, rows, r.str("user_id"), r.integer("page", 1)));
            }
        });
        // Publishes a recorded video (multipart "video") with its text.
        b.routes.put("article/sendVideo", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                if (b.find("users", "id", r.str("user_id")) == null) {
                    return Backend.fail("您还未登录");
                }
                if (r.files.get("video") == null) {
                    return Backend.fail("请上传视频");
                }
                JsonObject v = new JsonObject();
                v.addProperty("user_id", r.integer("user_id", 0));
                v.addProperty("content", r.str("content"));
                v.addProperty("video_link", b.keep(r.files.get("video")));
                v.add("image", new JsonArray());
                v.addProperty("location", r.str("location"));
                v.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                v.addProperty("play_num", 0);
                v.addProperty("share_num", 0);
                b.insert("videos", v);
                return Backend.ok("发布成功", v.get("id"));
            }
        });
    }

    /** Whether the viewer follows the author. */
    static boolean follows(Backend b, String viewer, String author) {
        for (JsonElement e : b.table("follows")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("fans_id").getAsString().equals(viewer) && f.get("user_id").getAsString().equals(author)) {
                return true;
            }
        }
        return false;
    }

    /** Rows of the table whose field equals the value. */
    static int count(Backend b, String table, String field, String value) {
        int n = 0;
        for (JsonElement e : b.table(table)) {
            JsonElement f = e.getAsJsonObject().get(field);
            if (f != null && !f.isJsonNull() && f.getAsString().equals(value)) {
                n++;
            }
        }
        return n;
    }

    static double[] point(String location) {
        String[] p = location.split(",");
        try {
            return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
        } catch (Exception e) {
            return null;
        }
    }

    /** Squared distance in degrees of longitude-corrected latitude; videos without a place come last. */
    static double distance(double[] here, JsonObject v) {
        double[] there = point(v.has("location") ? v.get("location").getAsString() : "");
        if (here == null || there == null) {
            return Double.MAX_VALUE;
        }
        double dx = (here[1] - there[1]) * Math.cos(Math.toRadians(here[0]));
        return dx * dx + (here[0] - there[0]) * (here[0] - there[0]);
    }

    /** A page of rows in the shape of ShipinListBean / VideoSearchBean, as the viewer sees them. */
    static JsonArray answer(Backend b, List<JsonObject> rows, String viewer, int page) {
        JsonArray all = new JsonArray();
        for (JsonObject v : rows) {
            all.add(v);
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : Backend.page(all, page, 10)) {
            JsonObject v = e.getAsJsonObject();
            String id = v.get("id").getAsString();
            String author = v.get("user_id").getAsString();
            JsonObject user = b.find("users", "id", author);
            JsonObject o = new JsonObject();
            o.addProperty("article_id", v.get("id").getAsInt());
            o.addProperty("user_id", v.get("user_id").getAsInt());
            o.addProperty("type", 2);
            o.addProperty("content", v.get("content").getAsString());
            o.addProperty("video_link", link(b, v.get("video_link").getAsString()));
            o.addProperty("share_url", link(b, v.get("video_link").getAsString()));
            JsonArray image = new JsonArray();
            for (JsonElement i : v.getAsJsonArray("image")) {
                image.add(link(b, i.getAsString()));
            }
            o.add("image", image);
            o.addProperty("create_time", v.get("create_time").getAsString());
            o.addProperty("add_time", v.get("create_time").getAsString());
            o.addProperty("play_num", v.get("play_num").getAsInt());
            o.addProperty("share_num", v.get("share_num").getAsInt());
            o.addProperty("real_name", user == null ? "" : user.get("real_name").getAsString());
            o.addProperty("header_img", user == null ? "" : link(b, user.get("header_img").getAsString()));
            o.addProperty("fans_num", count(b, "follows", "user_id", author));
            o.addProperty("follow_state", follows(b, viewer, author) ? 1 : 0);
            o.addProperty("agree_num", count(b, "agrees", "article_id", id));
            o.addProperty("agree_state", agreed(b, viewer, id) ? 1 : 0);
            o.addProperty("commen_num", count(b, "comments", "article_id", id));
            out.add(o);
        }
        return out;
    }

    static boolean agreed(Backend b, String viewer, String id) {
        for (JsonElement e : b.table("agrees")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("user_id").getAsString().equals(viewer) && a.get("article_id").getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** A stored path under the stand-in ("files/...") as a full URL. */
    static String link(Backend b, String path) {
        return path.isEmpty() || path.startsWith("http") ? path : b.url() + path;
    }
}
