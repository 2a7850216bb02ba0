// Stand-in backend: the Accounts endpoints (see Backend): sign-up, login and account claim (user/*), the Mine tab
// and its screens (my/*), my comments and likes, certification, feedback and storage. Likes ("agrees") and
// comments name the article_id of an article or a video; claims, feedbacks, certifications ("authentications")
// and storage orders are kept in their own tables.
package server;

import static server.Video.count;
import static server.Video.link;
import static server.Works.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Registers handlers in the shared Backend route map, and each handler reads and changes rows of
 * the in-memory store directly: an account made by user/userRegister can log in at once, and a
 * claim, feedback or certification becomes a new row. Endpoints that check an SMS code need
 * user/sendSmsRegcode first, because Backend.checkCode accepts only the code last sent to that
 * mobile and removes it on success. The lists of my comments and likes are rebuilt on each call
 * from the comments, agrees, follows, articles and videos tables, newest row first, then paged ten
 * at a time. Deletes remove only the caller's rows and fail when none matched.
 */
class Accounts {

    static final int PAGE_SIZE = 10;

    static void register(final Backend b) {
        // An SMS code: register needs a new mobile, login and forget a known one.
        b.routes.put("user/sendSmsRegcode", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                String mobile = r.str("mobile").trim();
                String op = r.str("operation");
                if (!mobile.matches("1\\d{10}")) {
                    return Backend.fail("手机号格式不正确");
                }
                boolean known = b.find("users", "mobile", mobile) != null;
                if (op.equals("register") && known) {
                    return Backend.fail("该手机号已注册");
                }
                if ((op.equals("login") || op.equals("forget")) && !known) {
                    return Backend.fail("该手机号未注册");
                }
                b.sendCode(mobile, op);
                return Backend.ok("验证码已发送", new JsonObject());
            }
        });
        // type 2: mobile and password; type 1: mobile and the SMS code.
        b.routes.put("user/userLogin", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                JsonObject u = b.find("users", "mobile", r.str("mobile"));
                if (r.str("type").equals("1")) {
                    if (u == null || !b.checkCode(r.str("mobile"), r.str("checkcode"))) {
                        return Backend.fail("验证码错误");
                    }
                } else if (u == null || !str(u, "password").equals(r.str("password"))) {
                    return Backend.fail("手机号或密码错误");
                }
                return Backend.ok("登录成功", user(u));
            }
        });
        b.routes.put("user/userRegister", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                String mobile = r.str("mobile");
                if (b.find("users", "mobile", mobile) != null) {
                    return Backend.fail("该手机号已注册");
                }
                if (!b.checkCode(mobile, r.str("regcode"))) {
                    return Backend.fail("验证码错误");
                }
                JsonObject u = new JsonObject();
                u.addProperty("username", "u" + mobile);
                u.addProperty("mobile", mobile);
                u.addProperty("password", r.str("password"));
                u.addProperty("real_name", "");
                u.addProperty("industry_id", r.integer("industry_id", 0));
                u.addProperty("email", "");
                u.addProperty("header_img", "");
                u.addProperty("introduce", "");
                return Backend.ok("注册成功", user(b.insert("users", u)));
            }
        });
        b.routes.put("user/forgetPassword", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                JsonObject u = b.find("users", "mobile", r.str("mobile"));
                if (u == null) {
                    return Backend.fail("该手机号未注册");
                }
                if (r.str("password").isEmpty()) {
                    return Backend.fail("密码不能为空");
                }
                if (!b.checkCode(r.str("mobile"), r.str("checkcode"))) {
                    return Backend.fail("验证码错误");
                }
                u.addProperty("password", r.str("password"));
                return Backend.ok("密码修改成功", new JsonObject());
            }
        });
        // The accounts whose name holds the typed text, for the claim screen.
        b.routes.put("user/queryUsername", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                JsonArray rows = new JsonArray();
                for (JsonElement e : b.table("users")) {
                    String name = str(e.getAsJsonObject(), "real_name");
                    if (!name.isEmpty() && name.contains(r.str("user_name").trim())) {
                        JsonObject o = new JsonObject();
                        o.addProperty("user_name", name);
                        rows.add(o);
                    }
                }
                return Backend.ok("获取成功", rows);
            }
        });
        b.routes.put("user/checkClaimMobile", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                JsonObject data = new JsonObject();
                data.addProperty("count", count(b, "users", "mobile", r.str("mobile")));
                return Backend.ok("获取成功", data);
            }
        });
        // An account claim with the licence image: kept for review.
        b.routes.put("user/updateUsername", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                JsonObject account = b.find("users", "real_name", r.str("real_name"));
                File image = r.files.get("code_image");
                if (account == null) {
                    return Backend.fail("该账号不存在");
                }
                if (image == null) {
                    return Backend.fail("请上传营业执照");
                }
                if (b.find("users", "mobile", r.str("mobile")) == null && r.str("password").isEmpty()) {
                    return Backend.fail("请设置密码");
                }
                if (!b.checkCode(r.str("mobile"), r.str("checkcode"))) {
                    return Backend.fail("验证码错误");
                }
                JsonObject claim = new JsonObject();
                claim.addProperty("user_id", account.get("id").getAsInt());
                for (String k : new String[]{"real_name", "claimant", "mobile", "password"}) {
                    claim.addProperty(k, r.str(k));
                }
                claim.addProperty("industry_id", r.integer("industry_id", 0));
                claim.addProperty("code_image", b.keep(image));
                claim.addProperty("create_time", now());
                b.insert("claims", claim);
                return Backend.ok("提交成功，请等待审核", new JsonObject());
            }
        });
        b.routes.put("user/agreement", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                return b.store.getAsJsonObject("pages").get("yonghuxieyi").getAsString();
            }
        });
        b.routes.put("my/advertising", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                return b.store.getAsJsonObject("pages").get("guanggaotoufang").getAsString();
            }
        });
        // Certification: company_state 1 once the user has applied.
        b.routes.put("user/authenticationStatus", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                JsonObject a = b.find("authentications", "user_id", r.str("user_id"));
                JsonObject data = new JsonObject();
                data.addProperty("company_state", a == null ? 0 : a.get("company_state").getAsInt());
                return Backend.ok("获取成功", data);
            }
        });
        b.routes.put("user/authenticationIndustry", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                return Backend.ok("获取成功", b.table("authentication_industries"));
            }
        });
        b.routes.put("user/applyAuthentication", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                if (b.find("users", "id", r.str("user_id")) == null) {
                    return Backend.fail("请先登录");
                }
                if (b.find("authentication_industries", "id", r.str("industry_id")) == null) {
                    return Backend.fail("请选择行业");
                }
                if (b.find("authentications", "user_id", r.str("user_id")) != null) {
                    return Backend.fail("您已认证");
                }
                JsonObject a = new JsonObject();
                a.addProperty("user_id", r.integer("user_id", 0));
                a.addProperty("industry_id", r.integer("industry_id", 0));
                a.addProperty("company_state", 1);
                b.insert("authentications", a);
                return Backend.ok("认证成功", new JsonObject());
            }
        });
        // The Mine tab: the user and the numbers of articles and videos, follows, fans and likes received.
        b.routes.put("my/myinfo", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                JsonObject u = b.find("users", "id", r.str("user_id"));
                if (u == null) {
                    return Backend.fail("用户不存在");
                }
                String id = r.str("user_id");
                List<String> mine = works(b, id);
                int agree = 0;
                for (JsonElement e : b.table("agrees")) {
                    agree += mine.contains(str(e.getAsJsonObject(), "article_id")) ? 1 : 0;
                }
                JsonObject userinfo = new JsonObject();
                for (String k : new String[]{"id", "username", "industry_id", "real_name", "header_img"}) {
                    userinfo.add(k, u.get(k));
                }
                JsonObject list = new JsonObject();
                list.add("userinfo", userinfo);
                list.addProperty("news", mine.size());
                list.addProperty("follow", count(b, "follows", "fans_id", id));
                list.addProperty("fans", count(b, "follows", "user_id", id));
                list.addProperty("agree", agree);
                JsonObject data = new JsonObject();
                data.add("list", list);
                return Backend.ok("获取成功", data);
            }
        });
        b.routes.put("my/userinfo", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                JsonObject u = b.find("users", "id", r.str("user_id"));
                if (u == null) {
                    return Backend.fail("用户不存在");
                }
                JsonObject data = new JsonObject();
                for (String k : new String[]{"header_img", "introduce", "real_name"}) {
                    data.addProperty(k, str(u, k));
                }
                return Backend.ok("获取成功", data);
            }
        });
        b.routes.put("my/editUserinfo", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                JsonObject u = b.find("users", "id", r.str("user_id"));
                if (u == null) {
                    return Backend.fail("用户不存在");
                }
                if (r.str("real_name").isEmpty() || r.files.get("header_img") == null) {
                    return Backend.fail("资料不完整");
                }
                u.addProperty("real_name", r.str("real_name"));
                u.addProperty("introduce", r.str("introduce"));
                u.addProperty("header_img", b.keep(r.files.get("header_img")));
                JsonObject data = new JsonObject();
                data.add("real_name", u.get("real_name"));
                data.add("header_img", u.get("header_img"));
                return Backend.ok("保存成功", data);
            }
        });
        b.routes.put("my/feedback", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                if (b.find("users", "id", r.str("user_id")) == null) {
                    return Backend.fail("请先登录");
                }
                if (r.str("content").trim().isEmpty()) {
                    return Backend.fail("请输入反馈内容");
                }
                JsonObject f = new JsonObject();
                f.addProperty("user_id", r.integer("user_id", 0));
                f.addProperty("content", r.str("content"));
                f.addProperty("create_time", now());
                b.insert("feedbacks", f);
                return Backend.ok("感谢您的反馈", new JsonObject());
            }
        });
        // Storage: type is the goods id of the user's last paid order (0: none).
        b.routes.put("my/userStore", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                int type = 0;
                for (JsonElement e : orders(b, r.str("user_id"))) {
                    type = e.getAsJsonObject().get("goods_id").getAsInt();
                }
                JsonObject data = new JsonObject();
                data.addProperty("type", type);
                return Backend.ok("获取成功", data);
            }
        });
        b.routes.put("storage/goodsList", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                return Backend.ok("获取成功", b.table("storage_goods"));
            }
        });
        b.routes.put("storage/buyRecord", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                return Backend.ok("获取成功", orders(b, r.str("user_id")));
            }
        });
        // Buying goes through a payment service; its stand-in never pays, so no order is kept.
        b.routes.put("storage/buyStorage", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                if (b.find("users", "id", r.str("user_id")) == null) {
                    return Backend.fail("请先登录");
                }
                if (b.find("storage_goods", "id", r.str("goods_id")) == null) {
                    return Backend.fail("商品不存在");
                }
                return Backend.fail("支付未完成");
            }
        });
        // My comments and my likes, each with the article or video it was made on, paged.
        b.routes.put("comment/myComment", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                return Backend.ok("获取成功", mine(b, "comments", "comment_id", r));
            }
        });
        b.routes.put("comment/myAgree", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                return Backend.ok("获取成功", mine(b, "agrees", "agree_id", r));
            }
        });
        b.routes.put("comment/delComment", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                return delete(b, "comments", r.str("comment_ids"), r);
            }
        });
        b.routes.put("article/delAgree", new Backend.Handler() {
            public Object handle(Backend.Request r) {
                return delete(b, "agrees", r.str("agree_ids"), r);
            }
        });
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** The user as the login and register answers give it. */
    static JsonObject user(JsonObject u) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "username", "industry_id", "real_name", "mobile", "email", "header_img"}) {
            o.add(k, u.get(k));
        }
        return o;
    }

    /** The article ids of the user's articles and videos. */
    static List<String> works(Backend b, String user) {
        List<String> ids = new ArrayList<String>();
        for (String table : new String[]{"articles", "videos"}) {
            for (JsonElement e : b.table(table)) {
                if (str(e.getAsJsonObject(), "user_id").equals(user)) {
                    ids.add(str(e.getAsJsonObject(), "id"));
                }
            }
        }
        return ids;
    }

    static JsonArray orders(Backend b, String user) {
        JsonArray out = new JsonArray();
        for (JsonElement e : b.table("storage_orders")) {
            if (str(e.getAsJsonObject(), "user_id").equals(user)) {
                out.add(e);
            }
        }
        return out;
    }

    /** The user's rows of comments or agrees, newest first, each as the article it names (as the viewer sees it). */
    static JsonArray mine(Backend b, String table, String idName, Backend.Request r) {
        String viewer = r.str("user_id");
        JsonArray rows = new JsonArray();
        JsonArray all = b.table(table);
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject c = all.get(i).getAsJsonObject();
            JsonObject a = article(b, str(c, "article_id"), viewer);
            if (str(c, "user_id").equals(viewer) && a != null) {
                a.addProperty(idName, c.get("id").getAsInt());
                rows.add(a);
            }
        }
        return Backend.page(rows, r.integer("page", 1), PAGE_SIZE);
    }

    /** An article (type 1 or 3) or a video (type 2) by its id, in the fields of the feed rows. */
    static JsonObject article(Backend b, String id, String viewer) {
        JsonObject a = b.find("articles", "id", id);
        boolean video = a == null;
        if (video) {
            a = b.find("videos", "id", id);
        }
        if (a == null) {
            return null;
        }
        String author = str(a, "user_id");
        JsonObject u = b.find("users", "id", author);
        JsonObject o = new JsonObject();
        o.addProperty("article_id", a.get("id").getAsInt());
        o.addProperty("type", video ? 2 : a.has("type") ? a.get("type").getAsInt() : 1);
        o.addProperty("content", str(a, "content"));
        JsonArray image = new JsonArray();
        if (a.has("image")) {
            for (JsonElement i : a.getAsJsonArray("image")) {
                image.add(link(b, i.getAsString()));
            }
        }
        o.add("image", image);
        o.addProperty("video_link", link(b, str(a, "video_link")));
        o.addProperty("create_time", str(a, "create_time"));
        o.addProperty("share_num", a.has("share_num") ? a.get("share_num").getAsInt() : 0);
        o.addProperty("real_name", u == null ? "" : str(u, "real_name"));
        o.addProperty("header_img", u == null ? "" : link(b, str(u, "header_img")));
        o.addProperty("fans_num", count(b, "follows", "user_id", author));
        int follow = 0;
        for (JsonElement e : b.table("follows")) {
            JsonObject f = e.getAsJsonObject();
            follow += str(f, "user_id").equals(author) && str(f, "fans_id").equals(viewer) ? 1 : 0;
        }
        o.addProperty("follow_state", follow > 0 ? 1 : 0);
        o.addProperty("commen_num", count(b, "comments", "article_id", id));
        o.addProperty("agree_num", count(b, "agrees", "article_id", id));
        int agreed = 0;
        for (JsonElement e : b.table("agrees")) {
            JsonObject g = e.getAsJsonObject();
            agreed += str(g, "article_id").equals(id) && str(g, "user_id").equals(viewer) ? 1 : 0;
        }
        o.addProperty("agree_state", agreed > 0 ? 1 : 0);
        return o;
    }

    /** mark 1 clears all the user's rows, mark 2 deletes the listed ones (of that user). */
    static JsonObject delete(Backend b, String table, String ids, Backend.Request r) {
        if (b.find("users", "id", r.str("user_id")) == null) {
            return Backend.fail("请先登录");
        }
        List<String> listed = Arrays.asList(ids.split(","));
        boolean all = r.str("mark").equals("1");
        JsonArray rows = b.table(table);
        int n = 0;
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject c = rows.get(i).getAsJsonObject();
            if (str(c, "user_id").equals(r.str("user_id")) && (all || listed.contains(str(c, "id")))) {
                rows.remove(i);
                n++;
            }
        }
        return n == 0 ? Backend.fail("请选择") : Backend.ok("删除成功", new JsonObject());
    }
}
