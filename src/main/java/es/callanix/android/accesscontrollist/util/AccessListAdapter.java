/*
 * Binds rows through SimpleCursorAdapter and then overwrites text2 with the card code in hex. It
 * also tints each row from one integer column.
 */
package es.callanix.android.accesscontrollist.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.TextView;

public class AccessListAdapter extends SimpleCursorAdapter {

	int colorColumn = 0;

	public AccessListAdapter(
		Context context, int layout, Cursor c, String[] from, int[] to, int flags, int colorColumn)
	{
		super(context, layout, c, from, to, flags);
		this.colorColumn = colorColumn;

	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		super.bindView(view, context, cursor);
		//map String to byte[]
		String raw = cursor.getString(3);
		String tmp = raw.substring(1, raw.length() - 1);
		String[] ba_str = tmp.split(", ");
		byte[] ba = new byte[Math.max(7, ba_str.length)];
		for (int i = 0; i < ba_str.length; i++) { ba[i] = (byte)Integer.parseInt(ba_str[i]);}

		TextView tv = (TextView) view.findViewById(android.R.id.text2);
		String result = "[ ";
		for (int i = 0; i < ba.length; ++i) {
			result += String.format("%02X ", ba[i]);
		}
		result += "]";
		tv.setText(result);

		// 1 gives light grey, 2 grey and anything else transparent; the else branch resets
		// recycled views that kept an earlier row's colour.
		if (cursor.getInt(colorColumn) == 1) {
			view.setBackgroundColor(Color.LTGRAY);
		} else if (cursor.getInt(colorColumn) == 2) {
			view.setBackgroundColor(Color.GRAY);
		} else {
			view.setBackgroundColor(Color.TRANSPARENT);
		}
	}
}
