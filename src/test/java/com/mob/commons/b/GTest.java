/*
 * Tests g, which reads string values by key from a ContentProvider at the authority of the URI
 * i.a(124) and caches them. The nested Provider is registered under that authority and answers
 * each key with one row of value, expiry time and status, counting queries per key so the tests
 * can tell a cache hit from a fresh read. The tests cover the per-getter keys, serving from cache
 * until the stored expiry passes, null for a missing provider, context or value column, and a
 * broadcast that expires one named entry.
 */
package com.mob.commons.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import com.mob.commons.i;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** g against a provider registered under the stand-in's keys: its cache, expiry, nulls and invalidation. */
@RunWith(RobolectricTestRunner.class)
public class GTest {

    /** Answers each key (selectionArgs[0]) with the row set for it, in the columns set for it. */
    public static class Provider extends ContentProvider {
        /**
         * Per key: the column names, the single row returned and the number of queries received.
         */
        final Map<String, String[]> columns = new HashMap<String, String[]>();
        final Map<String, Object[]> rows = new HashMap<String, Object[]>();
        final Map<String, Integer> queries = new HashMap<String, Integer>();

        /**
         * Answers the key with a row in the columns i.a(126), i.a(130), i.a(119): the value, its
         * expiry time in milliseconds and a status.
         */
        void answer(int key, String value, long expireAt, int status) {
            columns.put(i.a(key), new String[] { i.a(126), i.a(130), i.a(119) });
            rows.put(i.a(key), new Object[] { value, expireAt, status });
        }

        /**
         * Gives 0 for a key that has never been queried.
         */
        int queries(int key) {
            Integer n = queries.get(i.a(key));
            return n == null ? 0 : n;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] args, String o) {
            // Every query is counted, answered or not; the key is the first selection argument.
            Integer n = queries.get(args[0]);
            queries.put(args[0], n == null ? 1 : n + 1);
            // A key with no answer gives a null cursor rather than an empty one.
            if (!rows.containsKey(args[0])) {
                return null;
            }
            MatrixCursor c = new MatrixCursor(columns.get(args[0]));
            c.addRow(rows.get(args[0]));
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final g store = new g(app);

    private Provider provider() {
        // Until this is called no provider is registered, which the null test relies on for its
        // first assertion.
        return Robolectric.setupContentProvider(Provider.class, Uri.parse(i.a(124)).getAuthority());
    }

    @Test
    public void eachGetterReadsItsOwnKeyAndServesItFromTheCacheUntilItExpires() throws Exception {
        Provider p = provider();
        long later = System.currentTimeMillis() + 60000;
        p.answer(69, "e", later, 1000);
        p.answer(71, "f", later, 1000);
        p.answer(70, "g", later, 1000);
        // Each getter reads its own key: e, f and g read i.a(69), i.a(71) and i.a(70).
        assertEquals(Arrays.asList("e", "f", "g"), Arrays.asList(store.e(), store.f(), store.g()));

        // An entry whose expiry has passed is read again each time, until one comes with a later expiry.
        p.answer(75, "b1", System.currentTimeMillis() - 1, 1000);
        // b1 already expired, so it is returned but not cached; the next call queries again and
        // gets b2, which expires in one second, giving 2 queries.
        assertEquals("b1", store.b());
        long soon = System.currentTimeMillis() + 1000;
        p.answer(75, "b2", soon, 1000);
        assertEquals("b2", store.b());
        assertEquals(2, p.queries(75));

        // The provider now says b3, but the cached b2 has not expired, so neither b nor e queries
        // again.
        p.answer(75, "b3", later, 1000);
        assertEquals("b2", store.b());
        assertEquals("e", store.e());
        assertEquals(2, p.queries(75));
        assertEquals(1, p.queries(69));

        // Sleeps until 50 ms past b2's expiry; Math.max keeps the argument from going negative,
        // which Thread.sleep rejects.
        Thread.sleep(Math.max(0, soon + 50 - System.currentTimeMillis()));
        assertEquals("b3", store.b());
        assertEquals(3, p.queries(75));
    }

    @Test
    public void noValueColumnNoProviderOrNoContextGiveNull() {
        assertNull(store.b());
        // A g made without a context also gives null.
        assertNull(new g(null).b());

        Provider p = provider();
        p.answer(75, "b", System.currentTimeMillis() + 60000, 1000);
        // Renaming the value column to "other" leaves g without a value to read, so it gives null
        // even though a row comes back.
        p.columns.put(i.a(75), new String[] { "other", i.a(130), i.a(119) });
        assertNull(store.b());
    }

    @Test
    public void invalidationBroadcastExpiresTheEntryItNames() {
        Provider p = provider();
        p.answer(125, "1", 0, 1000);
        p.answer(71, "f1", System.currentTimeMillis() + 60000, 1001); // a status other than 1000 registers the receiver
        p.answer(69, "e1", System.currentTimeMillis() + 60000, 1000);
        assertEquals("f1", store.f());
        assertEquals("e1", store.e());
        p.answer(71, "f2", System.currentTimeMillis() + 60000, 1000);
        p.answer(69, "e2", System.currentTimeMillis() + 60000, 1000);

        // The receiver takes broadcasts only from senders holding the stand-in's permission.
        shadowOf(app).grantPermissions(i.a(132));
        // The broadcast carries a list of package names; at first it names only another package.
        ArrayList<String> apps = new ArrayList<String>(Arrays.asList("other.app"));
        // Type 2 without this app's package in the list leaves f cached as f1.
        send(2, apps, 71);
        assertEquals("f1", store.f());
        apps.add(app.getPackageName());
        // Type 1 with this app's package listed also leaves f1, so only type 2 expires an entry.
        send(1, apps, 71);
        assertEquals("f1", store.f());
        // Type 2 naming key i.a(69) expires only e: e now reads e2 while f still serves f1.
        send(2, apps, 69);
        assertEquals("f1", store.f());
        assertEquals("e2", store.e());
        // Naming key i.a(71) expires f, so it is read again: f2, after 2 queries in all.
        send(2, apps, 71);
        assertEquals("f2", store.f());
        assertEquals(2, p.queries(71));
    }

    /**
     * Sends the invalidation broadcast with its type, package list and key name, then runs the
     * main looper so the receiver has handled it before the caller asserts.
     */
    private void send(int type, ArrayList<String> apps, int what) {
        Intent intent = new Intent(i.a(131)).putExtra(i.a(127), type)
                .putStringArrayListExtra(i.a(128), apps).putExtra(i.a(129), i.a(what));
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
