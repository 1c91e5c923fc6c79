/*
 * Finds a scanned NFC card among the cards of the selected installation and passes its row id back
 * to the screen that opened this one. Foreground dispatch, built in onCreate and switched on in
 * onResume and off in onPause, sends ACTION_TAG_DISCOVERED intents to onNewIntent. There the tag
 * id becomes its Arrays.toString text, which DatabaseManager looks up under InstalacionStorage's
 * current installation id. On a match the row id is stored in TagStorage and the screen finishes;
 * on a miss a toast is shown and the screen keeps waiting for another tag.
 */
package es.callanix.android.accesscontrollist;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import es.callanix.android.accesscontrollist.database.DatabaseManager;
import es.callanix.android.accesscontrollist.util.InstalacionStorage;
import es.callanix.android.accesscontrollist.util.TagStorage;
import es.callanix.android.accesscontrollist.util.WriterStorage;

import java.util.Arrays;

public class IdentifyTagActivity extends AppCompatActivity {

    NfcAdapter nfcAdapter;
    PendingIntent pendingIntent;
    IntentFilter[] filters;

    /**
     * Obtained through DatabaseManager.getInstance in onCreate.
     */
    DatabaseManager database;

    @SuppressLint("NewApi")
    private void enableNfcDispatch() {
        nfcAdapter.enableForegroundDispatch(this,
                pendingIntent, filters, null);
    }

    @SuppressLint("NewApi")
    private void disableNfcDispatch() {
        nfcAdapter.disableForegroundDispatch(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_identify_tag);

        database = DatabaseManager.getInstance(this);

        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        pendingIntent = PendingIntent.getActivity(
                this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

        IntentFilter tech = new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED);
        tech.addCategory(Intent.CATEGORY_DEFAULT);

        filters = new IntentFilter[]{tech};
    }

    @SuppressLint("NewApi")
    @Override
    protected void onNewIntent(Intent intent) {

        if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent.getAction())) {
            // Tags are ignored while writer mode is on (any value other than 0), so nothing is
            // looked up while a board exchange is pending.
            if (WriterStorage.getWriterInstalacion(this) == 0) {
                Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

                // Busco la tarjeta en la instalacion seleccionada
                String tagId = Arrays.toString(tag.getId());
                // Codes are stored in Arrays.toString form. For example, id bytes 04 11 22 33 44
                // 55 66 give "[4, 17, 34, 51, 68, 85, 102]", which is the code the AddMaster test
                // reads back.
                Cursor cursor = database.queryNfcCardByCode(InstalacionStorage.getInstalacionId(this), tagId);
                if (cursor.moveToFirst()) {
                    // La lista de tarjetas abre su dialogo de edicion al volver
                    TagStorage.setTagId(this, cursor.getInt(0));
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.tag_desconocido), Toast.LENGTH_LONG).show();
                }
                // The cursor is closed on both paths, after its id has been read.
                cursor.close();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        disableNfcDispatch();
    }

    @Override
    public void onResume() {
        super.onResume();
        enableNfcDispatch();
    }
}
