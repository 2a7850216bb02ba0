package com.melbevik.jxtt.follow;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melbevik.jxtt.AppTest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;


/** What the follow tests share: a logged-in user, the texts on screen, rows of a list, the "follows" table. */
abstract class FollowCase extends AppTest {


    /** All texts under the view, one per line. */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** The view `id` in the row at `pos` of the list. */
    static View row(RecyclerView rv, int pos, int id) {
        rv.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    /** Pulls the list in the refresh layout down (refresh) or up past its end (load more). */
    static void pull(SmartRefreshLayout layout, boolean up) {
        RecyclerView rv = (RecyclerView) layout.getChildAt(0);
        if (up) {
            rv.scrollToPosition(count(rv) - 1);
        }
        shadowOf(Looper.getMainLooper()).idle();
        drag(layout, up ? 400 : 100, up ? 100 : 400);
    }

    boolean follows(int user, int fan) {
        for (JsonElement e : backend.table("follows")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("user_id").getAsInt() == user && f.get("fans_id").getAsInt() == fan) {
                return true;
            }
        }
        return false;
    }

    /** Adds a user of the follow directory's category `type` to the store; gives its id. */
    int addUser(String name, int type) {
        JsonObject u = new JsonObject();
        u.addProperty("real_name", name);
        u.addProperty("introduce", name + "简介");
        u.addProperty("header_img", "");
        u.addProperty("type", type);
        return backend.insert("users", u).get("id").getAsInt();
    }
}
