/*
 * Writes the stored business card to each NFC tag scanned while this activity is in the
 * foreground. The NDEF message holds two records: a text record carrying the name and a tel: URI
 * carrying the phone number, both read from BusinessCardStorage. onNewIntent builds the records,
 * writeRecords connects through Ndef and writes them, and different exception types lead to
 * different toasts. Unlike the tag-registration screens, there is no WriterStorage check here.
 */
package es.callanix.android.accesscontrollist;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import es.callanix.android.accesscontrollist.util.BusinessCardStorage;

import java.io.IOException;

public class BusinesCardWriteActivity extends AppCompatActivity {


    NfcAdapter nfcAdapter;
    PendingIntent pendingIntent;
    IntentFilter[] filters;
    Tag tag;


    @SuppressLint("NewApi")
    private void enableNfcDispatch() {
        nfcAdapter.enableForegroundDispatch(this,
                pendingIntent, filters, null);
    }

    /**
     * Vibrates only after the write and the close succeed. Failures are re-thrown as new
     * exceptions without the original cause.
     */
    private void writeRecords(NdefRecord[] records, Tag tag) throws FormatException, IOException {
        try {
            NdefMessage message = new NdefMessage(records);
            Ndef ndef = Ndef.get(tag);
            ndef.connect();
            ndef.writeNdefMessage(message);
            ndef.close();

            long pattern[] = {0, 50, 50, 50, 50, 50, 50, 50};
            Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            v.vibrate(pattern, -1);

        } catch (IOException e) {
            throw new IOException();
        } catch (FormatException e) {
            throw new FormatException();
        } catch (Exception e) {
            throw new IOException();
        }
    }

    @SuppressLint("NewApi")
    private void disableNfcDispatch() {
        nfcAdapter.disableForegroundDispatch(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_busines_card_write);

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

                tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

                try {

                    // getBytes uses the platform default charset. The record payload stores these
                    // bytes unchanged after the three-byte header.
                    byte data[] = BusinessCardStorage.getName(this).getBytes();

                    // Text record payload: status byte (language code length 2) followed by "en"
                    byte text[] = new byte[data.length + 3];
                    text[0] = 0x02;
                    text[1] = 0x65;
                    text[2] = 0x6e;

                    System.arraycopy(data,0,text,3,data.length);

                    // The record uses an empty id.
                    NdefRecord record = new NdefRecord(
                            NdefRecord.TNF_WELL_KNOWN,
                            NdefRecord.RTD_TEXT,
                            new byte[0],
                            text
                    );

                    // The URI is built from the stored phone text with a "tel:" prefix.
                    NdefRecord record2 = NdefRecord.createUri("tel:"+BusinessCardStorage.getPhone(this));

                    NdefRecord[] records = {record, record2};


                    // One message holds both records. The name record comes first.
                    writeRecords(records,tag);

                    Toast.makeText(getApplicationContext(), getString(R.string.correcto),
                            Toast.LENGTH_SHORT).show();
                } catch (IOException e) {

                    Toast.makeText(getApplicationContext(), getString(R.string.error_escritura_tag),
                            Toast.LENGTH_SHORT).show();

                } catch (FormatException e) {

                    Toast.makeText(
                            getApplicationContext(),
                            getString(R.string.error_formato_tag),
                            Toast.LENGTH_SHORT).show();

                } catch (Exception e) {

                    e.printStackTrace();

                    Toast.makeText(getApplicationContext(),
                            getString(R.string.error_lectura_tag),
                            Toast.LENGTH_SHORT).show();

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
