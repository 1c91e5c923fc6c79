/*
 * Persists one integer offset in shared preferences with a locked static cache; because 0 also
 * means not loaded, a stored 0 is read again on every get.
 */
package es.callanix.android.accesscontrollist.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

public class OffsetStorage {
	private static int offsetQty = 0;

	private static final Object lock = new Object();

	public static int getOffset(Context context) {
		synchronized(lock) {
			if (offsetQty == 0) {
				offsetQty = PreferenceManager.getDefaultSharedPreferences(context).getInt("offset_qty", 0);
			}
			return offsetQty;
		}
	}

	public static void setOffset(Context context, int n) {
		synchronized(lock) {
			Log.i("OffsetStorage", "Setting offset: " + n);
			PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("offset_qty", n).commit();
			offsetQty = n;
		}
	}
}
