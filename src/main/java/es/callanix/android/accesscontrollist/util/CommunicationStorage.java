/*
 * Persists which of the two action codes, "C2" or "F2", is set, caching it in a static field under
 * a lock. "0" is both the default and the state in which getAction reads preferences.
 */
package es.callanix.android.accesscontrollist.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

public class CommunicationStorage {
	private static String action = "0";
	private static final Object lock = new Object();

	public static String getAction(Context context) {
		synchronized(lock) {
			if (action == "0") {
				action = PreferenceManager.getDefaultSharedPreferences(context).getString("communication_instalacion", "0");
			}
			return action;
		}
	}

	/**
	 * Each setter writes preferences first and then the cache, both inside the lock.
	 */
	public static void setActionC2(Context context) {
		synchronized(lock) {
			Log.i("CommunicationStorage", "Setting action to: " + "C2");
			PreferenceManager.getDefaultSharedPreferences(context).edit().putString("communication_instalacion", "C2").commit();
			action = "C2";
		}
	}

	public static void setActionF2(Context context) {
		synchronized(lock) {
			Log.i("CommunicationStorage", "Setting action to: " + "F2");
			PreferenceManager.getDefaultSharedPreferences(context).edit().putString("communication_instalacion", "F2").commit();
			action = "F2";
		}
	}
}
