/*
 * Registers a scanned MIFARE Ultralight tag as a master card for the installation whose id
 * InstalacionStorage currently holds. It reads page 4 and page 6 and marks the tag as a master by
 * writing 'M' plus a number to page 6. It then updates or inserts a database card row with type 1
 * and that number, and stores the resulting row id in TagStorage. A 'V' in page 4 switches the
 * installation row to VIP and clears tagAccepted, which blocks the tag write and any new insert.
 * Resident tags ('R' or 'O' in page 6) are rejected. When the 30-master limit is reached,
 * TagStorage is reset to 0. Work happens only while WriterStorage reports 0.
 */
package es.callanix.android.accesscontrollist;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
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
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import es.callanix.android.accesscontrollist.util.InstalacionStorage;
import es.callanix.android.accesscontrollist.util.TagStorage;
import es.callanix.android.accesscontrollist.util.WriterStorage;
import es.callanix.android.accesscontrollist.database.DatabaseManager;

import java.util.Arrays;

public class AddMasterActivity extends AppCompatActivity {

    NfcAdapter nfcAdapter;
    PendingIntent pendingIntent;
    IntentFilter[] filters;

    DatabaseManager database;
    /**
     * Set to true for each new tag and cleared only by the 'V' case. It decides whether a blank
     * tag is written and whether a new card row is inserted.
     */
    boolean tagAccepted;

    Tag tag;
    Parcelable[] ndefMessages;


    Spinner masterSpinner;
    Switch assingSwitch;


    @SuppressLint("NewApi")
    private void enableNfcDispatch() {
        nfcAdapter.enableForegroundDispatch(this,
                pendingIntent, filters, null);
    }

    @SuppressLint("NewApi")
    private void disableNfcDispatch() {
        nfcAdapter.disableForegroundDispatch(this);
    }

    public void showMaxMastersReached() {
        CharSequence text = getString(R.string.max_mastert_reached);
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

        setContentView(R.layout.activity_add_master);

        database = DatabaseManager.getInstance(this);

        masterSpinner = (Spinner) findViewById(R.id.sp_am_num_master);

        assingSwitch = (Switch) findViewById(R.id.sw_am_assign_master);
        // Only switching on shows the warning. The OK button just dismisses it. The switch's state
        // is read later, when a master tag is scanned.
        assingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AddMasterActivity.this);
                    builder.setMessage(getString(R.string.atencion_cambio_master));
                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
                    builder.setTitle(getString(R.string.atencion));
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    builder.show();
                }
            }
        });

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

                // Reset here so that a 'V' seen on an earlier tag does not carry over to this one.
                tagAccepted = true;

                MifareUltralight ntag = MifareUltralight.get(tag);

                byte pageGI[];

                try {
                    ntag.connect();

                    pageGI = ntag.readPages(4);

                    if (pageGI[2] != 'G') {
                        ntag.close();
                        Log.d("AddMasterActivity", "Cerrando la tarjeta");
                    }

                    if (pageGI[3] == 'V') {
                        database = DatabaseManager.getInstance(this);
                        // Assumes the current installation id has a row. If it does not,
                        // moveToFirst fails and the getString call throws into the catch block.
                        Cursor cursor = database.queryInstalacion(InstalacionStorage.getInstalacionId(this));
                        cursor.moveToFirst();

                        // Rewrites the installation row with columns 1 to 7 copied unchanged. Only
                        // the third argument is set, to 1.
                        database.updateInstalacion(
                                InstalacionStorage.getInstalacionId(this),
                                cursor.getString(1),
                                1,
                                cursor.getInt(2),
                                cursor.getInt(3),
                                cursor.getInt(4),
                                cursor.getInt(5),
                                cursor.getInt(6),
                                cursor.getInt(7));
                        cursor.close();

                        Toast.makeText(this, "VIP mode Selected", Toast.LENGTH_LONG).show();
                        tagAccepted = false;
                    }

                    if (pageGI[3] == 'I') {
                        ntag.close();
                    }

                    byte pageTagType[] = ntag.readPages(6);
                    // Page 6 starting with 'R' or 'O' marks a resident tag. The code clears the
                    // stored tag id and returns, leaving the activity open.
                    if (pageTagType[0] == 'R' || pageTagType[0] == 'O') {
                        TagStorage.setTagId(this, 0);
                        Toast.makeText(getApplicationContext(), getString(R.string.error_is_resident), Toast.LENGTH_LONG).show();
                        ntag.close();
                        return;
                    }

                    Log.d("AddMasterActivity", "Connected to tag");

                    String tagName = "";
                    int masterNum = 0;

                    byte pageType[] = ntag.readPages(6);
                    if (pageType[0] == 'M') {

                        // Reads the master number from the tag's existing second byte of page 6. A
                        // signed byte, so values above 127 read as negative.
                        masterNum = pageType[1];
                        tagName = getString(R.string.master_uc) + " " + masterNum;

                        // With the switch on, the spinner position replaces the tag's own number
                        // and is written back to page 6 in the form 'M', number, 0, 0.
                        if (assingSwitch.isChecked()) {
                            masterNum = masterSpinner.getSelectedItemPosition();
                            tagName = getString(R.string.master_uc) + " " + masterNum;
                            byte newPageMaster[] = new byte[4];
                            newPageMaster[0] = 'M';
                            newPageMaster[1] = (byte) masterSpinner.getSelectedItemPosition();
                            newPageMaster[2] = 0;
                            newPageMaster[3] = 0;

                            ntag.writePage(6, newPageMaster);
                        }

                    } else if (pageType[0] == 0) {
                        masterNum = masterSpinner.getSelectedItemPosition();
                        tagName = getString(R.string.master_uc) + " " + masterNum;
                        byte newPageMaster[] = new byte[4];
                        newPageMaster[0] = 'M';
                        newPageMaster[1] = (byte) masterSpinner.getSelectedItemPosition();
                        newPageMaster[2] = 0;
                        newPageMaster[3] = 0;

                        if (tagAccepted)
                            ntag.writePage(6, newPageMaster);
                    }


                    // The hardware id is turned into text with Arrays.toString. For example, the
                    // id bytes {4, -23} become "[4, -23]". This string is the card code used in
                    // the database.
                    String tagId = Arrays.toString(ntag.getTag().getId());
                    Cursor cursor = database.queryNfcCardByCode(InstalacionStorage.getInstalacionId(this), tagId);
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        // An existing row is kept: its id and name are reused, its type is set to
                        // 1, its number to masterNum, and the last field to 0. That row's id then
                        // becomes the selected tag.
                        if (cursor.getString(3).equals(tagId)) {
                            database.updateNfcCard(
                                    cursor.getInt(0),
                                    InstalacionStorage.getInstalacionId(this),
                                    cursor.getString(2),
                                    tagId,
                                    1,
                                    masterNum,
                                    0
                            );
                            TagStorage.setTagId(this, cursor.getInt(0));
                        } else {
                            Cursor cursor_master_tag = database.queryMasterCards(InstalacionStorage.getInstalacionId(this));
                            // New master cards are allowed only while the installation has fewer
                            // than 30. With 30, nothing is inserted and the limit toast is shown.
                            if (cursor_master_tag.getCount() < 30) {
                                if (tagAccepted) {
                                    long id = database.insertNfcCard(
                                            InstalacionStorage.getInstalacionId(this),
                                            tagName,
                                            tagId,
                                            1,
                                            masterNum,
                                            0
                                    );

                                    // The row id returned by insertNfcCard is narrowed to int for
                                    // TagStorage.
                                    TagStorage.setTagId(this, (int) id);
                                }
                            } else {
                                TagStorage.setTagId(this, 0);
                                showMaxMastersReached();
                            }
                            cursor_master_tag.close();
                        }
                    } else {

                        Cursor cursor_master_tag = database.queryMasterCards(InstalacionStorage.getInstalacionId(this));
                        if (cursor_master_tag.getCount() < 30) {
                            if (tagAccepted) {
                                long id = database.insertNfcCard(
                                        InstalacionStorage.getInstalacionId(this),
                                        tagName,
                                        tagId,
                                        1,
                                        masterNum,
                                        0
                                );
                                TagStorage.setTagId(this, (int) id);
                            }
                        } else {
                            TagStorage.setTagId(this, 0);
                            showMaxMastersReached();
                        }
                        cursor_master_tag.close();
                    }

                    // Reached in every branch that does not throw, including the limit-reached
                    // branch, so the activity then closes. An exception keeps the activity open
                    // for another tap.
                    ntag.close();

                    cursor.close();

                    finish();
                } catch (Exception e) {
                    Log.d("AddMasterActivity", "ERROR" + e.toString());
                    e.printStackTrace();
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
