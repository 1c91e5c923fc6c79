/*
 * Waits in the foreground for an NFC tag and acts on each tag it receives, but only while
 * WriterStorage reports 0 for this context. It reads pages 4 and 5 of a MIFARE Ultralight tag and
 * XORs the first four bytes of page 5 with the last four bytes of the device's Android ID, taken
 * in reverse order. It writes the result to page 6, then vibrates, shows a toast and closes the
 * activity ten seconds later. onCreate builds the pending intent and the filters, and onResume and
 * onPause switch dispatch on and off using them.
 */
package es.callanix.android.accesscontrollist;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareUltralight;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import es.callanix.android.accesscontrollist.util.WriterStorage;
import es.callanix.android.accesscontrollist.database.DatabaseManager;

public class AddInstalacionActivity extends AppCompatActivity {


    NfcAdapter nfcAdapter;
    PendingIntent pendingIntent;
    IntentFilter[] filters;
    Tag tag;
    TextView messageView;

    /**
     * Sends matching tag intents back to this activity, using pendingIntent and filters. Those are
     * set in onCreate, so this may only run after onCreate. Passing null as the tech list means
     * only the action filter applies.
     */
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

        setContentView(R.layout.activity_add_instalacion);

        messageView = (TextView) findViewById(R.id.message_instalacion);
        DatabaseManager.getInstance(this);


        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // FLAG_ACTIVITY_SINGLE_TOP makes a tag scan reuse the running activity, so it arrives
        // through onNewIntent instead of starting a new instance.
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
            // Any value other than 0 ignores the tag completely.
            if (WriterStorage.getWriterInstalacion(this) == 0) {
                tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
                // MifareUltralight.get returns null for a tag that is not Ultralight. The
                // NullPointerException thrown at connect is then caught below and shown as the
                // read-error toast.
                MifareUltralight ntag = MifareUltralight.get(tag);

                String android_id = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                Log.d("AddInstalacionActivity", "IMEI ORIGINAL");

                try {
                    ntag.connect();

                    // readPages returns 16 bytes, which is four pages. Indexes 2 and 3 are
                    // therefore the last two bytes of page 4.
                    byte pageGI[] = ntag.readPages(4);

                    if (pageGI[2] != 'G') {
                        ntag.close();
                    }

                    if (pageGI[3] != 'I') {
                        ntag.close();
                    }

                    byte pageLoadKey[] = ntag.readPages(5);

                    byte key[] = new byte[4];
                    System.arraycopy(pageLoadKey, 0, key, 0, 4);


                    // getBytes uses the platform default charset. An ID shorter than four bytes
                    // throws an index exception in the loop, which the catch block below handles.
                    byte insKey[] = android_id.getBytes();

                    byte keyLow[] = new byte[4];
                    byte keyEnc[] = new byte[4];

                    // Combine the tag key with the last four bytes of the Android ID, reversed
                    for (int i = 0; i < 4; i++) {
                        // With i = 0 the code takes the last byte of the ID. With i = 3 it takes
                        // the fourth byte from the end. Each of these is XORed with key[i].
                        keyLow[i] = insKey[insKey.length - 1 - i];
                        keyEnc[i] = (byte) ((keyLow[i]) ^ (key[i] & 0xFF));
                    }

                    ntag.writePage(6, keyEnc);

                    ntag.close();

                    long pattern[] = {0, 50, 50, 50, 50, 50, 50, 50};
                    Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    // A repeat index of -1 plays the pattern once. The pattern starts with no
                    // delay, then alternates 50 ms buzzes and 50 ms pauses.
                    v.vibrate(pattern, -1);

                    Toast.makeText(getApplicationContext(), getString(R.string.correcto), Toast.LENGTH_SHORT).show();

                    messageView.setText(R.string.pase_targeta_placa);

                    // Leaves the instruction text on screen for 10000 ms before the activity
                    // finishes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 10000);

                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_lectura_tag), Toast.LENGTH_LONG).show();
                }
            }

        }
    }

    @Override
    public void onPause() {

        super.onPause();

        // Foreground dispatch must be turned off before the activity leaves the foreground.
        // onResume turns it back on.
        disableNfcDispatch();
    }

    @Override
    public void onResume() {

        super.onResume();

        enableNfcDispatch();
    }
}
