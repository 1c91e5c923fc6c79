/*
 * Keeps a tag id in shared preferences with a locked static cache; NdefImportTask stores each
 * inserted card's row id here. 0 makes the getter read preferences again.
 */
package es.callanix.android.accesscontrollist.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

public class TagStorage {

	private static int tagId = 0;

	private static final Object lock = new Object();


	public static int getTagId(Context context) {
		synchronized(lock) {
			if (tagId == 0) {
				tagId = PreferenceManager.getDefaultSharedPreferences(context).getInt("tag_id", 0);
			}
			return tagId;
		}
	}

	public static void setTagId(Context context, int n) {
		synchronized(lock) {
			Log.i("TagStorage", "Setting tag: " + n);
			PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("tag_id", n).commit();
			tagId = n;
		}
	}
}
