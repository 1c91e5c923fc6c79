/*
 * Remembers the selected installation id in shared preferences with a locked static cache. 0 is
 * the default and makes the getter reload; NdefImportTask treats it as no selection.
 */
package es.callanix.android.accesscontrollist.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

public class InstalacionStorage {
	private static int instalacionId = 0;
	private static final Object lock = new Object();

	public static int getInstalacionId(Context context) {
		synchronized(lock) {
			if (instalacionId == 0) {
				instalacionId = PreferenceManager.getDefaultSharedPreferences(context).getInt("instalacion_id", 0);
			}
			return instalacionId;
		}
	}

	/**
	 * NdefImportTask sets this to each new installation's row id during an import and resets it
	 * afterwards.
	 */
	public static void setInstalacionId(Context context, int n) {
		synchronized(lock) {
			Log.i("InstalacionStorage", "Setting instalacion: " + n);
			PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("instalacion_id", n).commit();
			instalacionId = n;
		}
	}
}
