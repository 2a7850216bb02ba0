// Stand-in backend: the home tab's endpoints and the start's (see Backend).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Home {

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
    }
}
