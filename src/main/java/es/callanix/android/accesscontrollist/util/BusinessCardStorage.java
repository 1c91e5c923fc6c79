/*
 * Caches a name and a phone number in static fields backed by the default shared preferences. All
 * four methods share one lock, so a read never interleaves with a write.
 */
package es.callanix.android.accesscontrollist.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

public class BusinessCardStorage {

	private static String name = "";
	private static String phone = "";
	private static final Object lock = new Object();

	public static String getName(Context context) {
		synchronized(lock) {
			// An empty string means not loaded yet, so a stored empty name is read from
			// preferences again on every call.
			if (name.equals("")) {
				name = PreferenceManager.getDefaultSharedPreferences(context).getString("bc_name", "Example Company");
			}
			return name;
		}
	}
	public static String getPhone(Context context) {
		synchronized(lock) {
			if (phone.equals("")) {
				phone = PreferenceManager.getDefaultSharedPreferences(context).getString("bc_phone", "+34000000000");
			}
			return phone;
		}
	}

	public static void setName(Context context, String n) {
		synchronized(lock) {
			Log.i("BusinesCardData", "Setting name: " + n);
			// commit writes synchronously while the lock is held, and the cache is updated after
			// it.
			PreferenceManager.getDefaultSharedPreferences(context).edit().putString("bc_name", n).commit();
			name = n;
		}
	}

	public static void setPhone(Context context, String n) {
		synchronized(lock) {
			Log.i("BusinesCardData", "Setting phone: " + n);
			PreferenceManager.getDefaultSharedPreferences(context).edit().putString("bc_phone", n).commit();
			phone = n;
		}
	}
}
