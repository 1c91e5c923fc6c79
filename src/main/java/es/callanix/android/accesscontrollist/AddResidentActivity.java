/*
 * Registers a scanned MIFARE Ultralight tag as a resident card (type 0) for the installation whose
 * id InstalacionStorage holds, with the apartment number taken from the spinner position. It reads
 * pages 4 and 6 and rejects master tags ('M' in page 6). For other tags it updates the matching
 * card row or inserts a new one, up to 2000 cards. It then stores that row id in TagStorage and
 * closes. Page 6 is rewritten only when the installation is not VIP. A VIP installation changes
 * only the database. Work happens only while WriterStorage reports 0.
 */
package es.callanix.android.accesscontrollist;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareUltralight;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Spinner;
import android.widget.Toast;

import es.callanix.android.accesscontrollist.util.InstalacionStorage;
import es.callanix.android.accesscontrollist.util.TagStorage;
import es.callanix.android.accesscontrollist.util.WriterStorage;
import es.callanix.android.accesscontrollist.database.DatabaseManager;

import java.util.Arrays;

public class AddResidentActivity extends AppCompatActivity {

    NfcAdapter nfcAdapter;
    PendingIntent pendingIntent;
    IntentFilter[] filters;

    DatabaseManager database;

    Tag tag;
    Parcelable[] ndefMessages;

    Spinner residentSpinner;


    @SuppressLint("NewApi")
    private void enableNfcDispatch() {
        nfcAdapter.enableForegroundDispatch(this,
                pendingIntent, filters, null);
    }

    @SuppressLint("NewApi")
    private void disableNfcDispatch() {
        nfcAdapter.disableForegroundDispatch(this);
    }

    public void showMaxResidentsReached() {
        CharSequence text = getString(R.string.max_resident_reached);
        int duration = Toast.LENGTH_LONG;
        Toast toast = Toast.makeText(getApplicationContext(), text, duration);
        toast.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving with the back button stores 0, so no card counts as selected.
        TagStorage.setTagId(this, 0);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_resident);

        database = DatabaseManager.getInstance(this);

        residentSpinner = (Spinner) findViewById(R.id.sp_ar_num_master);

        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        pendingIntent = PendingIntent.getActivity(
                this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

        IntentFilter tech = new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED);
        tech.addCategory(Intent.CATEGORY_DEFAULT);

        filters = new IntentFilter[]{tech};

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onNewIntent(Intent intent) {

        if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent.getAction())) {

            Log.d("AddMasterActivity", "ACTION_TAG_DISCOVERED");

            if (WriterStorage.getWriterInstalacion(this) == 0) {
                tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
                ndefMessages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
                MifareUltralight ntag = MifareUltralight.get(tag);

                byte pageGI[];

                try {
                    ntag.connect();

                    Log.d("AddMasterActivity", "Connected to tag");

                    String tagName = getString(R.string.resident);

                    // The spinner position becomes the apartment number, so position 0 is number
                    // 0.
                    int apNumber = residentSpinner.getSelectedItemPosition();

                    // Read once per tag. It controls every writePage call below.
                    boolean isVip = database.isVip(InstalacionStorage.getInstalacionId(this));

                    pageGI = ntag.readPages(4);

                    if (pageGI[2] != 'G' && !isVip) {
                        ntag.close();
                    }

                    if (pageGI[3] == 'I') {
                        ntag.close();
                    }

                    if (pageGI[3] == 'V') {
                        ntag.close();
                    }

                    byte pageTagType[] = ntag.readPages(6);


                    // A master tag is refused: the stored tag id is cleared and the activity stays
                    // open, so no finish runs in this branch.
                    if (pageTagType[0] == 'M') {
                        Toast.makeText(getApplicationContext(), getString(R.string.error_is_master), Toast.LENGTH_LONG).show();
                        TagStorage.setTagId(this, 0);
                        ntag.close();
                    } else {

                        // Java starts the array as four zero bytes. Only byte 0 is set: 'R' for a
                        // blank or resident tag, and 'O' kept as 'O'. Any other first byte leaves
                        // the page all zeros.
                        byte newPage[] = new byte[4];

                        if (pageTagType[0] == 'R' || pageTagType[0] == 0) {
                            newPage[0] = 'R';
                        } else if (pageTagType[0] == 'O') {
                            newPage[0] = 'O';
                        }


                        String tagId = Arrays.toString(ntag.getTag().getId());
                        Cursor cursor = database.queryNfcCardByCode(InstalacionStorage.getInstalacionId(this), tagId);
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            // An existing row keeps its id, name and column 6, and gets type 0 and
                            // the new apartment number.
                            if (cursor.getString(3).equals(tagId)) {
                                if(!isVip)
                                    ntag.writePage(6, newPage);

                                database.updateNfcCard(
                                        cursor.getInt(0),
                                        InstalacionStorage.getInstalacionId(this),
                                        cursor.getString(2),
                                        tagId,
                                        0,
                                        apNumber,
                                        cursor.getInt(6)
                                );
                                TagStorage.setTagId(this, cursor.getInt(0));
                            } else {
                                Cursor cursor_res = database.queryRelayCards(InstalacionStorage.getInstalacionId(this));
                                // New resident cards are allowed only while queryRelayCards
                                // returns fewer than 2000 rows. At the limit, the tag is not
                                // written and the stored id is cleared.
                                if (cursor_res.getCount() < 2000) {
                                    if(!isVip)
                                        ntag.writePage(6, newPage);

                                    // New rows start with 10 as the last argument. The update path
                                    // keeps whatever column 6 already holds.
                                    long id = database.insertNfcCard(
                                            InstalacionStorage.getInstalacionId(this),
                                            tagName,
                                            tagId,
                                            0,
                                            apNumber,
                                            10
                                    );
                                    TagStorage.setTagId(this, (int) id);
                                } else {
                                    TagStorage.setTagId(this, 0);
                                    showMaxResidentsReached();
                                }
                                cursor_res.close();
                            }
                        } else {
                            Cursor cursor_res = database.queryRelayCards(InstalacionStorage.getInstalacionId(this));
                            if (cursor_res.getCount() < 2000) {
                                if(!isVip)
                                    ntag.writePage(6, newPage);

                                long id = database.insertNfcCard(
                                        InstalacionStorage.getInstalacionId(this),
                                        tagName,
                                        tagId,
                                        0,
                                        apNumber,
                                        10
                                );
                                TagStorage.setTagId(this, (int) id);
                            } else {
                                TagStorage.setTagId(this, 0);
                                showMaxResidentsReached();
                            }
                            cursor_res.close();
                        }

                        // The cursor and the tag are closed and the activity finishes in both the
                        // found and the not-found paths, including at the limit.
                        cursor.close();

                        ntag.close();
                        finish();

                    }

                } catch (Exception e) {
                    Log.d("AddMasterActivity", "ERROR" + e.toString());
                    Toast.makeText(getApplicationContext(), getString(R.string.error_lectura_tag), Toast.LENGTH_LONG).show();

                }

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
