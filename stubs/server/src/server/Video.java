// Stand-in backend: the Video endpoints (see Backend). Videos are kept in the "videos" table; their ids
// are the article_id that likes and comments name.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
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
                    if (!mine.isEmpty() ? author.equals(mine) : r.integer("tag_id", 2) != 1 || Follow.follows(b, author, viewer)) {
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
                v.addProperty("create_time", Accounts.now());
                v.addProperty("play_num", 0);
                v.addProperty("share_num", 0);
                b.insert("videos", v);
                return Backend.ok("发布成功", v.get("id"));
            }
        });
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

    /** A stored path under the stand-in ("files/...") as a full URL. */
    static String link(Backend b, String path) {
        return path.isEmpty() || path.startsWith("http") ? path : b.url() + path;
    }

    static double[] point(String location) {
        String[] p = location.split(",");
        try {
            return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
        } catch (Exception e) {
            return null;
        }
    }

    /** Squared distance in degrees, longitude scaled by the cosine of the latitude; videos without a place come last. */
    static double distance(double[] here, JsonObject v) {
        double[] there = point(v.has("location") ? v.get("location").getAsString() : "");
        if (here == null || there == null) {
            return Double.MAX_VALUE;
        }
        double dx = (here[1] - there[1]) * Math.cos(Math.toRadians(here[0]));
        return dx * dx + (here[0] - there[0]) * (here[0] - there[0]);
    }

    /** A page of rows in the fields of ShipinListBean / VideoSearchBean, as the viewer sees them. */
    static JsonArray answer(Backend b, List<JsonObject> rows, String viewer, int page) {
        JsonArray all = new JsonArray();
        for (JsonObject v : rows) {
            all.add(v);
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : Backend.page(all, page, Home.PAGE_SIZE)) {
            out.add(Home.post(b, e.getAsJsonObject(), viewer, 0));
        }
        return out;
    }
}
