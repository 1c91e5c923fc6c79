/*
 * Persists an installation id for the writer in shared preferences with a static cache that is
 * updated under one lock. 0 means unset and makes the getter reload; NdefImportTask sets it to 0
 * before importing.
 */
package es.callanix.android.accesscontrollist.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

public class WriterStorage {
	private static int writerInstalacion = 0;

	private static final Object lock = new Object();

	public static int getWriterInstalacion(Context context) {
		synchronized(lock) {
			if (writerInstalacion == 0) {
				writerInstalacion = PreferenceManager.getDefaultSharedPreferences(context).getInt("write_instalacion", 0);
			}
			return writerInstalacion;
		}
	}

	public static void setWriterInstalacion(Context context, int n) {
		synchronized(lock) {
			Log.i("WriterStorage", "Setting writer to: " + n);
			PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("write_instalacion", n).commit();
			writerInstalacion = n;
		}
	}
}
