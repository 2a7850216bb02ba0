// Stand-in backend: the Works endpoints (see Backend): industries on three levels, manuals (upload,
// details, my manuals), the bookshelf, picture posts and works management.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

class Works {

    static final String[] MANUAL_TYPES = {"", "企业宣传", "使用说明书", "零部件手册", "装配流程"};

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    static int num(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsInt() : 0;
    }

    /** The industries under a parent (0: the first level). */
    static JsonArray children(Backend b, int parent) {
        JsonArray out = new JsonArray();
        for (JsonElement e : b.table("industries")) {
            if (num(e.getAsJsonObject(), "parent_id") == parent) {
                out.add(e);
            }
        }
        return out;
    }

    static JsonObject level3(Backend b, JsonObject in) {
        JsonObject o = new JsonObject();
        o.addProperty("industry_id", num(in, "id"));
        o.addProperty("title", str(in, "title"));
        o.addProperty("image", Video.link(b, str(in, "image")));
        return o;
    }

    /** A manual as the lists read it: the stored row with its author and type names, and full URLs. */
    static JsonObject manual(Backend b, JsonObject m) {
        JsonObject o = m.deepCopy();
        o.addProperty("image", Video.link(b, str(m, "image")));
        o.addProperty("path", Video.link(b, str(m, "path")));
        JsonArray pictures = new JsonArray();
        if (m.has("image_path")) {
            for (JsonElement e : m.getAsJsonArray("image_path")) {
                pictures.add(Video.link(b, e.getAsString()));
            }
        }
        o.add("image_path", pictures);
        JsonObject user = b.find("users", "id", str(m, "user_id"));
        o.addProperty("real_name", user == null ? "" : str(user, "real_name"));
        o.addProperty("company_name", user == null ? "" : str(user, "real_name"));
        int type = num(m, "manual_type");
        o.addProperty("manual_name", type > 0 && type < MANUAL_TYPES.length ? MANUAL_TYPES[type] : "");
        o.addProperty("manual_type_name", o.get("manual_name").getAsString());
        o.addProperty("share_url", num(m, "file_type") == 1 ? o.get("path").getAsString() : o.get("image").getAsString());
        return o;
    }

    /** A manual as the shelf reads it (id is the manual's id), with book_state 1 when it is on the user's shelf. */
    static JsonObject book(Backend b, JsonObject m, String userId) {
        JsonObject o = manual(b, m);
        o.addProperty("id", num(m, "manual_id"));
        o.addProperty("book_state", shelfRow(b, userId, str(m, "manual_id")) == null ? 0 : 1);
        return o;
    }

    static JsonObject shelfRow(Backend b, String userId, String manualId) {
        for (JsonElement e : b.table("books")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "user_id").equals(userId) && str(o, "manual_id").equals(manualId)) {
                return o;
            }
        }
        return null;
    }

    /** The rows of a table whose user_id is the user's, newest first. */
    static JsonArray mine(Backend b, String table, String userId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : b.table(table)) {
            if (str(e.getAsJsonObject(), "user_id").equals(userId)) {
                out.add(e);
            }
        }
        JsonArray reversed = new JsonArray();
        for (int i = out.size() - 1; i >= 0; i--) {
            reversed.add(out.get(i));
        }
        return reversed;
    }

    /** The table of the works of a manage_type: 1 manuals, 2 articles, 3 videos (the Video area's). */
    static String table(Backend.Request r) {
        int type = r.integer("manage_type", 0);
        return type == 1 ? "manuals" : type == 2 ? "articles" : "videos";
    }

    /** The work that works/* name by manage_type and id, if it is the user's. */
    static JsonObject work(Backend b, Backend.Request r) {
        JsonObject w = b.find(table(r), "id", r.str("id"));
        return w != null && str(w, "user_id").equals(r.str("user_id")) ? w : null;
    }

    static void register(final Backend b) {
        // Level 1 industries with their level 2 children.
        b.routes.put("industry/getindustry12", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                JsonArray data = new JsonArray();
                for (JsonElement e : children(b, 0)) {
                    JsonObject in = new JsonObject();
                    in.addProperty("in_id", num(e.getAsJsonObject(), "id"));
                    in.addProperty("title", str(e.getAsJsonObject(), "title"));
                    JsonArray child = new JsonArray();
                    for (JsonElement c : children(b, num(e.getAsJsonObject(), "id"))) {
                        JsonObject ch = new JsonObject();
                        ch.addProperty("in_id", num(c.getAsJsonObject(), "id"));
                        ch.addProperty("title", str(c.getAsJsonObject(), "title"));
                        child.add(ch);
                    }
                    in.add("child", child);
                    data.add(in);
                }
                return Backend.ok("获取成功", data);
            }
        });
        // One level 2 industry's name and its level 3 entries.
        b.routes.put("industry/getLevel3", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                JsonObject parent = b.find("industries", "id", r.str("industry_id"));
                if (parent == null) {
                    return Backend.fail("行业不存在");
                }
                JsonArray list = new JsonArray();
                for (JsonElement e : children(b, num(parent, "id"))) {
                    list.add(level3(b, e.getAsJsonObject()));
                }
                JsonObject data = new JsonObject();
                data.addProperty("name", str(parent, "title"));
                data.add("list", list);
                return Backend.ok("获取成功", data);
            }
        });
        // Level 2 industries whose name, or whose level 3 entries' names, hold the keyword.
        b.routes.put("industry/searchIndustry", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                String keyword = r.str("keyword").trim();
                JsonArray data = new JsonArray();
                for (JsonElement top : children(b, 0)) {
                    for (JsonElement e : children(b, num(top.getAsJsonObject(), "id"))) {
                        JsonObject two = e.getAsJsonObject();
                        boolean all = str(two, "title").contains(keyword);
                        JsonArray list = new JsonArray();
                        for (JsonElement c : children(b, num(two, "id"))) {
                            if (all || str(c.getAsJsonObject(), "title").contains(keyword)) {
                                list.add(level3(b, c.getAsJsonObject()));
                            }
                        }
                        if (!keyword.isEmpty() && list.size() > 0) {
                            JsonObject row = new JsonObject();
                            row.addProperty("name", str(two, "title"));
                            row.add("list", list);
                            data.add(row);
                        }
                    }
                }
                return data.size() == 0 ? Backend.fail("没有找到相关行业") : Backend.ok("获取成功", data);
            }
        });
        // The categories a picture manual is uploaded under.
        b.routes.put("manual/uploadClassify", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                return Backend.ok("获取成功", b.table("manual_classify"));
            }
        });
        // A new manual: a PDF ("path", file_type 1) or pictures ("path1".."pathN", file_type 2), with its cover.
        b.routes.put("manual/addManual", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                if (b.find("users", "id", r.str("user_id")) == null) {
                    return Backend.fail("请先登录");
                }
                int fileType = r.integer("file_type", 0);
                JsonArray pictures = new JsonArray();
                for (int i = 1; i <= r.integer("img_num", 0); i++) {
                    File f = r.files.get("path" + i);
                    if (f != null) {
                        pictures.add(b.keep(f));
                    }
                }
                File pdf = r.files.get("path");
                if (r.str("title").isEmpty() || r.files.get("image") == null || r.integer("industry_type", 0) <= 0
                        || (fileType == 1 ? pdf == null : fileType != 2 || pictures.size() == 0)) {
                    return Backend.fail("数据不完整");
                }
                JsonObject m = new JsonObject();
                m.addProperty("user_id", r.integer("user_id", 0));
                m.addProperty("manual_title", r.str("title"));
                m.addProperty("introduction", r.str("introduction"));
                m.addProperty("image", b.keep(r.files.get("image")));
                m.addProperty("manual_type", r.integer("manual_type", 0));
                m.addProperty("industry_type", r.integer("industry_type", 0));
                m.addProperty("file_type", fileType);
                m.addProperty("path", fileType == 1 ? b.keep(pdf) : "");
                m.add("image_path", pictures);
                m.addProperty("classify", r.str("classify"));
                m.addProperty("add_time", now());
                m.addProperty("state", 1);
                m.addProperty("count", 0);
                b.insert("manuals", m);
                m.addProperty("manual_id", num(m, "id"));
                return Backend.ok("上传成功", manual(b, m));
            }
        });
        // The user's own manuals, newest first, 10 a page.
        b.routes.put("manual/myManual", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                JsonArray data = new JsonArray();
                for (JsonElement e : Backend.page(mine(b, "manuals", r.str("user_id")), r.integer("page", 1), Home.PAGE_SIZE)) {
                    data.add(manual(b, e.getAsJsonObject()));
                }
                return Backend.ok("获取成功", data);
            }
        });
        // One manual, read once more; book_state tells whether it is on the user's shelf.
        b.routes.put("manual/manualDetails", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                JsonObject m = b.find("manuals", "manual_id", r.str("manual_id"));
                if (m == null) {
                    return Backend.fail("该书册不存在");
                }
                m.addProperty("count", num(m, "count") + 1);
                return Backend.ok("获取成功", book(b, m, r.str("user_id")));
            }
        });
        // The user's shelf, the book added last first.
        b.routes.put("mybook/myBookList", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                if (b.find("users", "id", r.str("user_id")) == null) {
                    return Backend.fail("请先登录");
                }
                JsonArray data = new JsonArray();
                for (JsonElement e : mine(b, "books", r.str("user_id"))) {
                    JsonObject m = b.find("manuals", "manual_id", str(e.getAsJsonObject(), "manual_id"));
                    if (m != null) {
                        data.add(book(b, m, r.str("user_id")));
                    }
                }
                return Backend.ok("获取成功", data);
            }
        });
        b.routes.put("mybook/addBook", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                if (b.find("users", "id", r.str("user_id")) == null) {
                    return Backend.fail("请先登录");
                }
                if (b.find("manuals", "manual_id", r.str("manual_id")) == null) {
                    return Backend.fail("该书册不存在");
                }
                if (shelfRow(b, r.str("user_id"), r.str("manual_id")) != null) {
                    return Backend.fail("已在书架中");
                }
                JsonObject row = new JsonObject();
                row.addProperty("user_id", r.integer("user_id", 0));
                row.addProperty("manual_id", r.integer("manual_id", 0));
                row.addProperty("add_time", now());
                b.insert("books", row);
                return Backend.ok("加入书架成功", row);
            }
        });
        // Takes the books "manual_ids" (comma separated) off the user's shelf.
        b.routes.put("mybook/delBook", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                List<String> ids = Arrays.asList(r.str("manual_ids").split(","));
                int removed = 0;
                for (Iterator<JsonElement> it = b.table("books").iterator(); it.hasNext(); ) {
                    JsonObject o = it.next().getAsJsonObject();
                    if (str(o, "user_id").equals(r.str("user_id")) && ids.contains(str(o, "manual_id"))) {
                        it.remove();
                        removed++;
                    }
                }
                return removed == 0 ? Backend.fail("请选择要删除的书") : Backend.ok("删除成功", new JsonObject());
            }
        });
        // A picture post (type 1) with its pictures "image1".."imageN" and the place "lng,lat".
        b.routes.put("article/sendArticle", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                if (b.find("users", "id", r.str("user_id")) == null) {
                    return Backend.fail("请先登录");
                }
                if (r.str("content").trim().isEmpty()) {
                    return Backend.fail("资料不完整");
                }
                JsonArray images = new JsonArray();
                for (int i = 1; i <= r.integer("img_num", 0); i++) {
                    File f = r.files.get("image" + i);
                    if (f != null) {
                        images.add(b.keep(f));
                    }
                }
                JsonObject a = new JsonObject();
                a.addProperty("user_id", r.integer("user_id", 0));
                a.addProperty("type", 1);
                a.addProperty("module_type", 1);
                a.addProperty("content", r.str("content"));
                a.add("image", images);
                a.addProperty("location", r.str("location"));
                a.addProperty("create_time", now());
                a.addProperty("add_time", now());
                a.addProperty("agree_num", 0);
                a.addProperty("commen_num", 0);
                a.addProperty("share_num", 0);
                a.addProperty("play_num", 0);
                a.addProperty("read_num", 0);
                b.insert("articles", a);
                a.addProperty("article_id", num(a, "id"));
                return Backend.ok("发布成功", a);
            }
        });
        // Works management: a work's text (a manual's title, a post's content), its edit and its deletion.
        b.routes.put("works/getWork", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                JsonObject w = work(b, r);
                if (w == null) {
                    return Backend.fail("作品不存在");
                }
                JsonObject data = new JsonObject();
                data.addProperty("content", str(w, r.integer("manage_type", 0) == 1 ? "manual_title" : "content"));
                return Backend.ok("获取成功", data);
            }
        });
        b.routes.put("works/editWork", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                JsonObject w = work(b, r);
                if (w == null) {
                    return Backend.fail("作品不存在");
                }
                w.addProperty(r.integer("manage_type", 0) == 1 ? "manual_title" : "content", r.str("content"));
                return Backend.ok("修改成功", w);
            }
        });
        b.routes.put("works/delWork", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                JsonObject w = work(b, r);
                if (w == null) {
                    return Backend.fail("作品不存在");
                }
                b.table(table(r)).remove(w);
                if (r.integer("manage_type", 0) == 1) {
                    for (Iterator<JsonElement> it = b.table("books").iterator(); it.hasNext(); ) {
                        if (str(it.next().getAsJsonObject(), "manual_id").equals(r.str("id"))) {
                            it.remove();
                        }
                    }
                }
                return Backend.ok("删除成功", new JsonObject());
            }
        });
        // The reads of the user's works (manual reads, post reads, video plays) and the user's fans, in all and this month.
        b.routes.put("works/dataCount", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                String month = now().substring(0, 7);
                int[] n = new int[4];
                for (String table : new String[]{"manuals", "articles", "videos"}) {
                    for (JsonElement e : mine(b, table, r.str("user_id"))) {
                        JsonObject o = e.getAsJsonObject();
                        int reads = num(o, "count") + num(o, "read_num") + num(o, "play_num");
                        n[0] += reads;
                        n[1] += (str(o, "add_time") + str(o, "create_time")).startsWith(month) ? reads : 0;
                    }
                }
                // "follows": user_id is the followed user, fans_id the follower (the Follow area's table).
                for (JsonElement e : mine(b, "follows", r.str("user_id"))) {
                    n[2]++;
                    n[3] += str(e.getAsJsonObject(), "create_time").startsWith(month) ? 1 : 0;
                }
                JsonObject d = new JsonObject();
                d.addProperty("total_read_nums", n[0]);
                d.addProperty("month_read_nums", n[1]);
                d.addProperty("total_fans_nums", n[2]);
                d.addProperty("month_fans_nums", n[3]);
                JsonArray data = new JsonArray();
                data.add(d);
                return Backend.ok("获取成功", data);
            }
        });
    }
}
