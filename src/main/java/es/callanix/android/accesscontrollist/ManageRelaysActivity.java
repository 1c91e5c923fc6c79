/*
 * Edits the six time values of the installation selected in InstalacionStorage. onCreate reads
 * that installation's row, shows each current value as the hint of its EditText, and keeps the
 * name and vip flag. The save button passes the name and vip flag back unchanged, together with
 * the six times, through updateInstalacion, and then finishes.
 */
package es.callanix.android.accesscontrollist;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import es.callanix.android.accesscontrollist.database.DatabaseManager;
import es.callanix.android.accesscontrollist.util.InstalacionStorage;

public class ManageRelaysActivity extends AppCompatActivity {

    // Campos de tiempo_r1, tiempo_r2, tiempo_r3, tiempo_panico, tiempo_p1 y tiempo_p2
    static final int[] timeFieldIds = {
            R.id.et_tiempo_r1,
            R.id.et_tiempo_r2,
            R.id.et_tiempo_r3,
            R.id.et_tiempo_panico,
            R.id.et_tiempo_p1,
            R.id.et_tiempo_p2};

    DatabaseManager database;
    EditText timeFields[] = new EditText[timeFieldIds.length];
    /**
     * Read from the row only so that the save can pass both values back unchanged.
     */
    String instalacionName;
    int vip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_manage_relays);

        database = DatabaseManager.getInstance(this);

        // Los tiempos actuales de la instalacion se muestran como pista
        Cursor cursor = database.queryInstalacion(InstalacionStorage.getInstalacionId(this));
        // The selected installation must exist, because the row is read without checking
        // moveToFirst's result.
        cursor.moveToFirst();
        instalacionName = cursor.getString(1);
        for (int i = 0; i < timeFields.length; i++) {
            timeFields[i] = (EditText) findViewById(timeFieldIds[i]);
            // Columns 2 to 7 hold the six times in the order of timeFieldIds, and column 8 holds
            // vip.
            timeFields[i].setHint(String.valueOf(cursor.getInt(2 + i)));
        }
        vip = cursor.getInt(8);
        cursor.close();

        findViewById(R.id.bt_guardar_tiempos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int times[] = new int[timeFields.length];
                for (int i = 0; i < timeFields.length; i++) {
                    // An empty field takes its hint, which is the stored value, so a blank field
                    // keeps that time. For example, a blank tiempo_r1 with hint 3 saves 3.
                    // Integer.parseInt then reads each field as a decimal integer.
                    if (timeFields[i].getText().toString().equals("")) {
                        timeFields[i].setText(timeFields[i].getHint().toString());
                    }
                    times[i] = Integer.parseInt(timeFields[i].getText().toString());
                }
                database.updateInstalacion(InstalacionStorage.getInstalacionId(ManageRelaysActivity.this),
                        instalacionName, vip, times[0], times[1], times[2], times[3], times[4], times[5]);
                finish();
            }
        });
    }
}
