/*
 * Lets the user choose whether the phone sends to a board or receives from one, then waits for the
 * board over NFC. Each button stores its action through CommunicationStorage and turns writer mode
 * on through WriterStorage. The tests show TransferApduService's replies changing once writer mode
 * is on, and pressing back turns it off again. While the screen is in front, foreground dispatch
 * sends ACTION_TAG_DISCOVERED intents to onNewIntent, which passes any NDEF messages to
 * NdefImportTask. Dispatch is switched on in onResume and off in onPause, so the adapter, pending
 * intent and filters must already exist from onCreate.
 */
package es.callanix.android.accesscontrollist;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import es.callanix.android.accesscontrollist.util.CommunicationStorage;
import es.callanix.android.accesscontrollist.util.NdefImportTask;
import es.callanix.android.accesscontrollist.util.WriterStorage;

public class CommunicationActivity extends AppCompatActivity {

    /**
     * Built once in onCreate and reused by every later onResume and onPause.
     */
    NfcAdapter nfcAdapter;
    PendingIntent pendingIntent;
    IntentFilter[] filters;
    TextView messageView;

    @SuppressLint("NewApi")
    private void enableNfcDispatch() {
        // The tech list is null, so the single ACTION_TAG_DISCOVERED filter alone decides which
        // tag intents reach this screen while it is in front.
        nfcAdapter.enableForegroundDispatch(this,
                pendingIntent, filters, null);
    }

    @SuppressLint("NewApi")
    private void disableNfcDispatch() {
        nfcAdapter.disableForegroundDispatch(this);
    }

    // Modo escritor: TransferApduService responde a la placa con la accion elegida
    private void startWriter() {
        // Value 1 turns writer mode on. IdentifyTagActivity ignores tags while the value is
        // anything but 0, and onBackPressed sets it back to 0.
        WriterStorage.setWriterInstalacion(this, 1);
        messageView.setText(R.string.acerque_placa);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back press is the only path in this class that resets the flag. The tests expect a
        // successful import to clear it as well.
        WriterStorage.setWriterInstalacion(this, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_communication);

        messageView = (TextView) findViewById(R.id.message_communication);

        // Each button stores its action first and then enables writer mode. The tests expect the
        // board's select reply to start with 0xF2 after bt_recibir and with 0xC2 after bt_enviar.
        findViewById(R.id.bt_enviar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommunicationStorage.setActionC2(CommunicationActivity.this);
                startWriter();
            }
        });
        findViewById(R.id.bt_recibir).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommunicationStorage.setActionF2(CommunicationActivity.this);
                startWriter();
            }
        });

        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // FLAG_ACTIVITY_SINGLE_TOP makes each scanned tag come back to this running instance
        // through onNewIntent instead of starting a new copy.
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
            Parcelable[] ndefMessages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            // A tag intent without EXTRA_NDEF_MESSAGES, such as a plain Ultralight tag, starts no
            // import, so the screen stays open and writer mode stays on.
            if (ndefMessages != null) {
                NdefMessage[] messages = new NdefMessage[ndefMessages.length];
                for (int i = 0; i < ndefMessages.length; i++) {
                    // Each Parcelable is cast to NdefMessage, and the messages keep the order the
                    // intent gave them.
                    messages[i] = (NdefMessage) ndefMessages[i];
                }
                // Importa la instalacion de la placa, sale del modo escritor y cierra la pantalla
                new NdefImportTask(this, messages, this).execute();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dispatch is switched off before the screen leaves the foreground, pairing with the
        // enable in onResume.
        disableNfcDispatch();
    }

    @Override
    public void onResume() {
        super.onResume();
        enableNfcDispatch();
    }
}
