/*
 * Checks that the relay-times screen saves what is typed and keeps the stored value for each field
 * left empty.
 */
package es.callanix.android.accesscontrollist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ManageRelaysActivityTest extends AppTestCase {

    @Test
    public void savesTimesAndEmptyFieldsKeepTheirValue() {
        int instalacion = selectNewInstalacion("Portal A");
        // Stores 1, then 3 to 8, as the installation's numbers; the screen shows them as hints, so
        // r1's hint reads 3.
        database.updateInstalacion(instalacion, "Portal A", 1, 3, 4, 5, 6, 7, 8);
        ManageRelaysActivity activity = Robolectric.buildActivity(ManageRelaysActivity.class).setup().get();
        EditText r1 = (EditText) activity.findViewById(R.id.et_tiempo_r1);
        assertEquals("3", r1.getHint().toString());
        r1.setText("10");
        ((EditText) activity.findViewById(R.id.et_tiempo_p2)).setText("20");
        activity.findViewById(R.id.bt_guardar_tiempos).performClick();

        Cursor cursor = database.queryInstalacion(instalacion);
        cursor.moveToFirst();
        assertEquals("Portal A", cursor.getString(1));
        // Columns 2 to 8 hold the six times and then the leading 1: r1 goes from 3 to 10, p2 from
        // 8 to 20, and 4, 5, 6, 7 and 1 stay.
        int[] expected = {10, 4, 5, 6, 7, 20, 1};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], cursor.getInt(2 + i));
        }
        assertTrue(activity.isFinishing());
    }
}
