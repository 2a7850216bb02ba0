/*
 * Serves four string values through b, e, f and g. Each is backed by a cached entry of type a,
 * keyed by a string from com.mob.commons.i.a. An entry answers from its cache while its expiry
 * lies in the future. Otherwise a ContentProvider is queried with the key, and the returned value
 * and expiry are stored back. A status other than 1000 registers a receiver that zeroes an entry's
 * expiry, forcing the next read to query again.
 */
package com.mob.commons.b;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

public class g extends f {
	
	private a c_4 = new a(com.mob.commons.i.a(71));
	private a d = new a(com.mob.commons.i.a(69));
	private a e = new a(com.mob.commons.i.a(70));
	private a f = new a(com.mob.commons.i.a(75));
	private a g_4 = new a(com.mob.commons.i.a(125));
	private BroadcastReceiver h;
	
	public g(Context context) {
		super(context);
	}
	
	@Override
	public synchronized String b() {
		// The getters are synchronized, so cache reads and writes from different threads are
		// serialized, and each returns null while a_3 is null.
		return a_3 == null ? null : a(a_3.getApplicationContext(), f, false);
	}
	
	@Override
	public synchronized String e() {
		return a_3 == null ? null : a(a_3.getApplicationContext(), d, false);
	}
	
	@Override
	public synchronized String f() {
		return a_3 == null ? null : a(a_3.getApplicationContext(), c_4, false);
	}
	
	@Override
	public synchronized String g() {
		return a_3 == null ? null : a(a_3.getApplicationContext(), e, false);
	}
	
	// 缓存仍有效时直接返回缓存值，否则通过 ContentProvider 查询
	private String a(Context context, a entry, boolean forQueryUsage) {
		if (entry == null) {
			return null;
		}
		
		// An entry whose expiry is a minute ahead answers from c without any query until that
		// minute passes; expiry 0 always forces a query. The forQueryUsage mode, used for g_4,
		// skips this cache check.
		if (!forQueryUsage && entry.b()) {
			return entry.c;
		}
		
		Uri uri = Uri.parse(com.mob.commons.i.a(124));
		Cursor c = null;
		try {
			ContentResolver cr = context.getContentResolver();
			String where = null;
			String[] selectionArgs = new String[] { entry.a };
			c = cr.query(uri, null, where, selectionArgs, null);
			if (c != null) {
				String value = null;
				c.moveToFirst();
				int index = c.getColumnIndex(com.mob.commons.i.a(126));
				// A missing column gives index -1, so the value stays null and the entry is left
				// untouched.
				if (index >= 0) {
					value = c.getString(index);
					entry.a(value);
				}
				if (!forQueryUsage) {
					index = c.getColumnIndex(com.mob.commons.i.a(130));
					if (index >= 0) {
						entry.a(c.getLong(index));
					}
					
					index = c.getColumnIndex(com.mob.commons.i.a(119));
					if (index >= 0) {
						int status = c.getInt(index);
						// On any status other than 1000 the receiver is registered, and g_4 is
						// queried afresh unless its cached value is "0".
						if (status != 1000) {
							j();
							
							if (!a(false)) {
								a(true);
							}
						}
					}
				}
				c.close();
				return value;
			} else {
				if (forQueryUsage) {
					// Storing "1" gives g_4 a non-null value, so the a(false) call just below
					// reads it from the cache instead of querying again, and it returns false.
					entry.a("1");
				}
				
				if (a(false)) {
					a(true);
				}
			}
		} catch(Throwable t) {
			com.mob.commons.b.c.a().a(t);
			if (c != null) {
				c.close();
			}
		}
		
		return null;
	}
	
	// 注册广播，收到后使对应缓存项失效
	private void j() {
		try {
			if (h == null) {
				IntentFilter filter = new IntentFilter();
				filter.addAction(com.mob.commons.i.a(131));
				h = new BroadcastReceiver() {
					
					@Override
					public void onReceive(Context context, Intent intent) {
						try {
							if (context != null && intent != null) {
								boolean isIntent = false;
								int type = intent.getIntExtra(com.mob.commons.i.a(127), 0);
								// Only type-2 broadcasts whose package list contains this app's
								// package name are acted on.
								if (type == 2) {
									ArrayList<String> apps = intent.getStringArrayListExtra(com.mob.commons.i.a(128));
									if (apps != null) {
										isIntent = apps.contains(context.getPackageName());
									}
								}
								if (isIntent) {
									String what = intent.getStringExtra(com.mob.commons.i.a(129));
									if (what != null) {
										if (what.equals(com.mob.commons.i.a(71))) {
											// Expiry 0 makes b() false, so the next getter call
											// for that entry queries the provider; g_4 has no
											// branch here.
											c_4.a(0L);
										} else if (what.equals(com.mob.commons.i.a(69))) {
											d.a(0L);
										} else if (what.equals(com.mob.commons.i.a(70))) {
											e.a(0L);
										} else if (what.equals(com.mob.commons.i.a(75))) {
											f.a(0L);
										}
									}
								}
							}
						} catch(Throwable t) {
							// 忽略
						}
					}
				};
				a_3.registerReceiver(h, filter, com.mob.commons.i.a(132), null);
			}
		} catch(Throwable t) {
			// 忽略
		}
	}
	
	// 判断 g_4 的值是否为 "0"；queryIfNoValue 为 true 时强制重新查询
	private boolean a(boolean queryIfNoValue) {
		boolean result;
		// A null g_4 value, or queryIfNoValue set, forces a query in forQueryUsage mode; otherwise
		// the cached value is compared with "0".
		if (queryIfNoValue || g_4 == null || g_4.a() == null) {
			String value = a(a_3, g_4, true);
			if (value != null && "0".equals(value)) {
				result = true;
			} else {
				result = false;
			}
		} else {
			result = g_4.a().equals("0");
		}
		return result;
	}
	
	// 缓存项：查询键、值及有效期
	public static class a {
		
		private String a;
		private String c;
		/**
		 * Expiry in epoch milliseconds; it starts at 0, so a new entry counts as expired.
		 */
		private long b;
		
		public a(String key) {
			this.a = key;
		}
		
		public void a(long expireAt) {
			this.b = expireAt;
		}
		
		public String a() {
			return c;
		}
		
		public void a(String value) {
			this.c = value;
		}
		
		// 有效期未过
		public boolean b() {
			return b > System.currentTimeMillis();
		}
		
	}
	
}
