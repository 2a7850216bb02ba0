// Stand-in backend: the home tab's endpoints and the start's (see Backend).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class Home {

    static final int PAGE_SIZE = 10;

    static void register(final Backend b) {
        // The titles of the home tab: the user's own choice when one is saved, else the default ones.
        b.routes.put("index/getNavigationBar", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                JsonObject user = b.find("users", "id", r.str("user_id"));
                JsonArray mine = user != null && user.has("navigation") ? user.getAsJsonArray("navigation") : null;
                JsonArray bar1 = new JsonArray();
                JsonArray bar2 = new JsonArray();
                for (JsonElement e : b.table("navigation")) {
                    JsonObject nav = e.getAsJsonObject();
                    if (mine == null ? nav.get("default").getAsBoolean() : mine.contains(nav.get("id"))) {
                        bar1.add(nav);
                    } else {
                        bar2.add(nav);
                    }
                }
                if (mine != null) {
                    JsonArray ordered = new JsonArray();
                    for (JsonElement id : mine) {
                        for (JsonElement e : bar1) {
                            if (e.getAsJsonObject().get("id").equals(id)) {
                                ordered.add(e);
                            }
                        }
                    }
                    bar1 = ordered;
                }
                JsonObject data = new JsonObject();
                data.add("navigationbar1", bar1);
                data.add("navigationbar2", bar2);
                return Backend.ok("获取成功", data);
            }
        });
        // The newest version of the app.
        b.routes.put("Version/newVersion", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                JsonObject version = b.store.getAsJsonObject("version").deepCopy();
                version.addProperty("apk_file_url", b.url() + version.get("apk_file_url").getAsString());
                return Backend.ok("获取成功", version);
            }
        });
        // The carousel: pictures and the pages they open, as full URLs.
        b.routes.put("index/getCarousel", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                JsonArray data = new JsonArray();
                for (JsonElement e : b.table("carousel")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("image", Video.link(b, Works.str(e.getAsJsonObject(), "image")));
                    o.addProperty("link", Video.link(b, Works.str(e.getAsJsonObject(), "link")));
                    data.add(o);
                }
                return Backend.ok("获取成功", data);
            }
        });
        // A page of the home feeds: tag_id 1 the posts of the accounts the user follows, 2 the hot posts (all,
        // the most liked first), 3 the news (the articles of the industry_id's authors), newest first.
        b.routes.put("index/getList", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                String viewer = r.str("user_id");
                int tag = r.integer("tag_id", 3);
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject a : posts(b)) {
                    String author = Works.str(a, "user_id");
                    JsonObject user = b.find("users", "id", author);
                    if (tag == 1 ? Follow.follows(b, author, viewer) : tag == 2
                            || type(a) != 2 && user != null && Works.str(user, "industry_id").equals(r.str("industry_id"))) {
                        rows.add(a);
                    }
                }
                if (tag == 2) {
                    Collections.sort(rows, new Comparator<JsonObject>() {
                        public int compare(JsonObject x, JsonObject y) {
                            return Video.count(b, "agrees", "article_id", Works.str(y, "id"))
                                    - Video.count(b, "agrees", "article_id", Works.str(x, "id"));
                        }
                    });
                }
                JsonArray data = new JsonArray();
                for (JsonObject a : rows) {
                    data.add(post(b, a, viewer, tag == 3 ? 0 : tag));
                }
                return Backend.ok("获取成功", Backend.page(data, r.integer("page", 1), PAGE_SIZE));
            }
        });
        // The numbers of unread posts of the follow feed and of the hot feed.
        b.routes.put("notify/pushNums", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                String viewer = r.str("user_id");
                int follow = 0;
                int hot = 0;
                for (JsonObject a : posts(b)) {
                    follow += Follow.follows(b, Works.str(a, "user_id"), viewer) && unread(b, viewer, a, 1) ? 1 : 0;
                    hot += unread(b, viewer, a, 2) ? 1 : 0;
                }
                JsonObject data = new JsonObject();
                data.addProperty("follow_noread_nums", follow);
                data.addProperty("hot_noread_nums", hot);
                return Backend.ok("获取成功", data);
            }
        });
        // Marks a post read in the follow feed (type 1) or the hot feed (type 2).
        b.routes.put("notify/updateNotifyState", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                JsonObject a = find(b, r.str("article_id"));
                if (b.find("users", "id", r.str("user_id")) == null || a == null) {
                    return Backend.fail("参数错误");
                }
                if (unread(b, r.str("user_id"), a, r.integer("type", 0))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("user_id", r.integer("user_id", 0));
                    row.addProperty("article_id", r.integer("article_id", 0));
                    row.addProperty("type", r.integer("type", 0));
                    b.insert("notify_reads", row);
                }
                return Backend.ok("已读", new JsonObject());
            }
        });
        // Likes (state 1) or stops liking (state 0) a post.
        b.routes.put("article/sendAgree", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                if (b.find("users", "id", r.str("user_id")) == null) {
                    return Backend.fail("您还没有登录");
                }
                if (find(b, r.str("article_id")) == null) {
                    return Backend.fail("文章不存在");
                }
                JsonObject agree = null;
                for (JsonElement e : b.table("agrees")) {
                    JsonObject g = e.getAsJsonObject();
                    if (Works.str(g, "user_id").equals(r.str("user_id")) && Works.str(g, "article_id").equals(r.str("article_id"))) {
                        agree = g;
                    }
                }
                if (r.str("state").equals("1")) {
                    if (agree == null) {
                        agree = new JsonObject();
                        agree.addProperty("user_id", r.integer("user_id", 0));
                        agree.addProperty("article_id", r.integer("article_id", 0));
                        agree.addProperty("create_time", Accounts.now());
                        b.insert("agrees", agree);
                    }
                    return Backend.ok("点赞成功", new JsonObject());
                }
                b.table("agrees").remove(agree);
                return Backend.ok("取消点赞成功", new JsonObject());
            }
        });
        // One post as the feeds give it; reading it counts.
        b.routes.put("article/articleDetails", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                JsonObject a = find(b, r.str("article_id"));
                if (a == null) {
                    return Backend.fail("文章不存在");
                }
                a.addProperty("read_num", Works.num(a, "read_num") + 1);
                return Backend.ok("获取成功", post(b, a, r.str("user_id"), 0));
            }
        });
        // Up to five other articles whose authors are of the same industry.
        b.routes.put("article/relatedArticles", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                JsonObject a = find(b, r.str("article_id"));
                JsonArray data = new JsonArray();
                for (JsonObject o : posts(b)) {
                    if (a != null && o != a && type(o) != 2 && data.size() < 5 && industry(b, o).equals(industry(b, a))) {
                        JsonArray image = o.getAsJsonArray("image");
                        JsonObject t = new JsonObject();
                        t.addProperty("article_id", Works.num(o, "id"));
                        t.addProperty("type", type(o));
                        t.addProperty("image", image.size() > 0 ? Video.link(b, image.get(0).getAsString()) : "");
                        t.addProperty("content", Works.str(o, "content"));
                        data.add(t);
                    }
                }
                return Backend.ok("获取成功", data);
            }
        });
        // An article's web page (the H5 articles open it, and shares link to it).
        b.routes.put("article/articleH5", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                JsonObject a = find(b, r.str("article_id"));
                if (a == null) {
                    return "<html><body><p>文章不存在</p></body></html>";
                }
                JsonObject p = post(b, a, "", 0);
                StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>"
                        + html(p.get("real_name").getAsString()) + "</title></head><body><h3>"
                        + html(p.get("real_name").getAsString()) + "</h3><p>" + html(p.get("create_time").getAsString())
                        + "</p><p>" + html(p.get("content").getAsString()) + "</p>");
                for (JsonElement i : p.getAsJsonArray("image")) {
                    html.append("<img src=\"").append(html(i.getAsString())).append("\" width=\"100%\">");
                }
                return html.append("</body></html>").toString();
            }
        });
        // The comments of a post, newest first.
        b.routes.put("comment/commentList", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                JsonArray data = new JsonArray();
                JsonArray all = b.table("comments");
                for (int i = all.size() - 1; i >= 0; i--) {
                    JsonObject c = all.get(i).getAsJsonObject();
                    if (Works.str(c, "article_id").equals(r.str("article_id"))) {
                        JsonObject user = b.find("users", "id", Works.str(c, "user_id"));
                        JsonObject o = new JsonObject();
                        o.addProperty("comment_id", Works.num(c, "id"));
                        o.addProperty("header_img", user == null ? "" : Video.link(b, Works.str(user, "header_img")));
                        o.addProperty("real_name", user == null ? "" : Works.str(user, "real_name"));
                        o.addProperty("create_time", Works.str(c, "create_time"));
                        o.addProperty("content", Works.str(c, "content"));
                        data.add(o);
                    }
                }
                return Backend.ok("获取成功", data);
            }
        });
        b.routes.put("comment/sendComment", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                if (b.find("users", "id", r.str("user_id")) == null) {
                    return Backend.fail("您还没有登录");
                }
                if (find(b, r.str("article_id")) == null) {
                    return Backend.fail("文章不存在");
                }
                if (r.str("content").trim().isEmpty()) {
                    return Backend.fail("请输入评论内容");
                }
                JsonObject c = new JsonObject();
                c.addProperty("user_id", r.integer("user_id", 0));
                c.addProperty("article_id", r.integer("article_id", 0));
                c.addProperty("content", r.str("content").trim());
                c.addProperty("create_time", Accounts.now());
                b.insert("comments", c);
                return Backend.ok("评论成功", c);
            }
        });
        // The articles of one author (my_user_id), newest first.
        b.routes.put("my/myArticle", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                JsonArray data = new JsonArray();
                for (JsonObject a : posts(b)) {
                    if (type(a) != 2 && Works.str(a, "user_id").equals(r.str("my_user_id"))) {
                        data.add(post(b, a, r.str("user_id"), 0));
                    }
                }
                return Backend.ok("获取成功", Backend.page(data, r.integer("page", 1), PAGE_SIZE));
            }
        });
        // The associations of a province and city (empty: all); id is the association's account.
        b.routes.put("Association/associationList", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                JsonArray data = new JsonArray();
                for (JsonElement e : b.table("associations")) {
                    JsonObject a = e.getAsJsonObject();
                    if ((r.str("province_code").isEmpty() || Works.str(a, "province_code").equals(r.str("province_code")))
                            && (r.str("city_code").isEmpty() || Works.str(a, "city_code").equals(r.str("city_code")))) {
                        JsonObject o = new JsonObject();
                        o.addProperty("id", Works.num(a, "user_id"));
                        o.addProperty("image", Video.link(b, Works.str(a, "image")));
                        o.addProperty("real_name", Works.str(a, "real_name"));
                        o.addProperty("introduce", Works.str(a, "introduce"));
                        data.add(o);
                    }
                }
                return Backend.ok("获取成功", Backend.page(data, r.integer("page", 1), PAGE_SIZE));
            }
        });
        // The provinces with their cities.
        b.routes.put("Association/arealist", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                JsonArray data = new JsonArray();
                for (JsonElement e : b.table("areas")) {
                    JsonObject p = e.getAsJsonObject().deepCopy();
                    for (JsonElement c : p.getAsJsonArray("city")) {
                        c.getAsJsonObject().add("province_code", p.get("province_code"));
                        c.getAsJsonObject().add("province_name", p.get("province_name"));
                    }
                    data.add(p);
                }
                return Backend.ok("获取成功", data);
            }
        });
        // The published manuals of one type (1 brochure, 2 instructions, 3 handbook, 4 assembly), newest first.
        b.routes.put("manual/getManual", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                JsonArray data = new JsonArray();
                JsonArray all = b.table("manuals");
                for (int i = all.size() - 1; i >= 0; i--) {
                    JsonObject m = all.get(i).getAsJsonObject();
                    if (Works.num(m, "manual_type") == r.integer("type", 0) && Works.num(m, "state") == 1) {
                        data.add(Works.manual(b, m));
                    }
                }
                return Backend.ok("获取成功", Backend.page(data, r.integer("page", 1), PAGE_SIZE));
            }
        });
    }

    /** The posts: the articles (type 1 native, 3 web page) and the videos (type 2), newest first. */
    static List<JsonObject> posts(Backend b) {
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (String table : new String[]{"articles", "videos"}) {
            for (JsonElement e : b.table(table)) {
                all.add(e.getAsJsonObject());
            }
        }
        Collections.sort(all, new Comparator<JsonObject>() {
            public int compare(JsonObject x, JsonObject y) {
                return Works.str(y, "create_time").compareTo(Works.str(x, "create_time"));
            }
        });
        return all;
    }

    static JsonObject find(Backend b, String id) {
        JsonObject a = b.find("articles", "id", id);
        return a != null ? a : b.find("videos", "id", id);
    }

    static int type(JsonObject a) {
        return a.has("type") ? Works.num(a, "type") : 2;
    }

    static String industry(Backend b, JsonObject a) {
        JsonObject user = b.find("users", "id", Works.str(a, "user_id"));
        return user == null ? "" : Works.str(user, "industry_id");
    }

    /** Whether the post is new to the user in the feed of that notify type (others' posts only). */
    static boolean unread(Backend b, String viewer, JsonObject a, int type) {
        if (type == 0 || viewer.isEmpty() || Works.str(a, "user_id").equals(viewer)) {
            return false;
        }
        for (JsonElement e : b.table("notify_reads")) {
            JsonObject o = e.getAsJsonObject();
            if (Works.str(o, "user_id").equals(viewer) && Works.str(o, "article_id").equals(Works.str(a, "id"))
                    && Works.num(o, "type") == type) {
                return false;
            }
        }
        return true;
    }

    /** A post in the fields of GuanzhuOneListBean, as the viewer sees it; push_state 2 while unread. */
    static JsonObject post(Backend b, JsonObject a, String viewer, int notifyType) {
        JsonObject o = Accounts.article(b, Works.str(a, "id"), viewer);
        String author = Works.str(a, "user_id");
        JsonObject auth = b.find("authentications", "user_id", author);
        o.addProperty("user_id", Works.num(a, "user_id"));
        o.addProperty("module_type", 1);
        o.addProperty("add_time", Works.str(a, "create_time"));
        o.addProperty("play_num", Works.num(a, "play_num"));
        o.addProperty("share_url", type(a) == 2 ? o.get("video_link").getAsString()
                : b.url() + "article/articleH5?article_id=" + Works.str(a, "id"));
        o.addProperty("authentication_state", auth == null ? 0 : Works.num(auth, "company_state"));
        o.addProperty("push_state", unread(b, viewer, a, notifyType) ? 2 : 1);
        return o;
    }

    static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
