/*
 * Robolectric tests for the board exchange: TransferApduService's replies to two fixed command
 * APDUs, and CommunicationActivity's import of a board's NDEF message. AsyncTasks are sent to a
 * paused executor, so an import runs only when runAll is called and the main looper is then idled.
 * The phone id is fixed so that the id bytes in the select reply can be checked. The tests cover
 * replies before and after writer mode, a full import, a payload too short to import, and a tag
 * that carries no NDEF messages.
 */
package es.callanix.android.accesscontrollist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Parcelable;
import android.provider.Settings;
import android.widget.TextView;

import es.callanix.android.accesscontrollist.util.InstalacionStorage;
import es.callanix.android.accesscontrollist.util.WriterStorage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class CommunicationActivityTest extends AppTestCase {

    /**
     * Fixed command bytes, passed unchanged to processCommandApdu.
     */
    static final byte[] SELECT = {0x00, (byte) 0xA4, 0x04, 0x00, 0x07, (byte) 0xF0, 1, 2, 3, 4, 5, 6};
    static final byte[] READ = {0x00, (byte) 0xC2, 0x00, 0x00};

    /**
     * Holds AsyncTask work until runAll, so each test decides when an import's background part
     * runs.
     */
    PausedExecutorService background = new PausedExecutorService();
    ActivityController<CommunicationActivity> controller;

    @Before
    public void openScreen() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        ShadowPausedAsyncTask.overrideExecutor(background);
        controller = Robolectric.buildActivity(CommunicationActivity.class).setup();
    }

    byte[] apdu(byte[] command) {
        // Each call sets up a new service instance, so any state seen across calls has to come
        // from storage classes or the database.
        return Robolectric.setupService(TransferApduService.class).processCommandApdu(command, null);
    }

    /**
     * The expected read reply is the text's bytes in the default charset followed by two 0x88
     * bytes. For example, record("") is just those two bytes.
     */
    static byte[] record(String text) {
        byte[] name = text.getBytes();
        byte[] record = new byte[name.length + 2];
        System.arraycopy(name, 0, record, 0, name.length);
        record[name.length] = (byte) 0x88;
        record[name.length + 1] = (byte) 0x88;
        return record;
    }

    @Test
    public void boardGetsTheActionThePhoneIdAndTheInstalaciones() {
        // With no installation and writer mode off, a read returns the empty record; with
        // installations but writer mode still off, a select returns four zero bytes.
        assertArrayEquals(record(""), apdu(READ));
        database.insertInstalacion("Portal B", 0, 3, 3, 3, 3, 3, 3);
        database.insertInstalacion("Portal A", 0, 3, 3, 3, 3, 3, 3);
        assertArrayEquals(new byte[4], apdu(SELECT));

        controller.get().findViewById(R.id.bt_recibir).performClick();
        assertEquals(1, WriterStorage.getWriterInstalacion(app));
        assertEquals(app.getString(R.string.acerque_placa),
                ((TextView) controller.get().findViewById(R.id.message_communication)).getText().toString());
        // After bt_recibir the select reply is expected to be 0xF2, then the last four characters
        // of the id "0123456789abcdef" reversed ('f', 'e', 'd', 'c'), then 0xF2 twice.
        assertArrayEquals(new byte[]{(byte) 0xF2, 'f', 'e', 'd', 'c', (byte) 0xF2, (byte) 0xF2}, apdu(SELECT));
        controller.get().findViewById(R.id.bt_enviar).performClick();

        TransferApduService service = Robolectric.setupService(TransferApduService.class);
        // A single service instance is reused here, so successive reads step through the two
        // installations in insert order and then start again with the first.
        assertEquals((byte) 0xC2, service.processCommandApdu(SELECT, null)[0]);
        assertArrayEquals(record("1 - Portal B"), service.processCommandApdu(READ, null));
        assertArrayEquals(record("0 - Portal A"), service.processCommandApdu(READ, null));
        assertArrayEquals(record("1 - Portal B"), service.processCommandApdu(READ, null));
    }

    /** The board hands its NDEF message over, and the import runs to its end. */
    void receive(byte[] payload) {
        // The payload goes into one MIME record, and a tag extra is added alongside it as the NFC
        // stack would deliver it.
        NdefMessage message = new NdefMessage(NdefRecord.createMime("application/octet-stream", payload));
        Intent board = new Intent(NfcAdapter.ACTION_TAG_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, gTag('G').ndef())
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[]{message});
        controller.newIntent(board);
        // runAll runs the import's background work, and idling the looper then runs its
        // main-thread completion.
        background.runAll();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void boardMessageImportsANewInstalacion() {
        controller.get().findViewById(R.id.bt_enviar).performClick();
        // Three leading bytes, then three 16-byte blocks. Block i is copied to offset 3 + 16 * i,
        // so the third block starts at 35 and the payload is 51 bytes.
        byte[] payload = new byte[3 + 3 * 16];
        // The assertions below expect these blocks to yield a master numbered 2 with code "[4, 1,
        // 1, 1, 1, 1, 1]", a resident with 5 in column 5 and 1 in column 6, and installation times
        // 1 to 6.
        byte[][] blocks = {
                {4, 1, 1, 1, 1, 1, 1, 2, 0, 0, 0, 0, 0, 0, 0, 'M'},
                {4, 2, 2, 2, 2, 2, 2, 5, 1, 0, 0, 0, 0, 0, 0, 0},
                {1, 2, 3, 4, 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 'C'}};
        for (int i = 0; i < blocks.length; i++) {
            System.arraycopy(blocks[i], 0, payload, 3 + i * 16, 16);
        }
        receive(payload);

        // A successful import leaves writer mode and finishes the screen.
        assertEquals(0, WriterStorage.getWriterInstalacion(app));
        assertTrue(controller.get().isFinishing());
        Cursor instalacion = database.queryInstalaciones();
        assertEquals(1, instalacion.getCount());
        instalacion.moveToFirst();
        // The new installation's name is the nueva_instalacion string followed by a space and a
        // suffix that this test does not check.
        assertTrue(instalacion.getString(1).startsWith(app.getString(R.string.nueva_instalacion) + " "));
        for (int i = 0; i < 6; i++) {
            assertEquals(i + 1, instalacion.getInt(2 + i));
        }
        Cursor cards = database.queryCardsByInstalacion(instalacion.getInt(0));
        assertEquals(2, cards.getCount());
        cards.moveToFirst();
        assertEquals("MASTER 2", cards.getString(2));
        assertEquals("[4, 1, 1, 1, 1, 1, 1]", cards.getString(3));
        cards.moveToNext();
        assertEquals(app.getString(R.string.resident), cards.getString(2));
        assertEquals(5, cards.getInt(5));
        assertEquals(1, cards.getInt(6));
    }

    @Test
    public void shortMessageKeepsTheSelectedInstalacionAndSaysSo() {
        int selected = selectNewInstalacion("Portal A");
        controller.get().findViewById(R.id.bt_enviar).performClick();
        // A two-byte payload is expected to show the read-error toast, add no installation, and
        // leave the selected installation unchanged.
        receive(new byte[2]);

        assertEquals(app.getString(R.string.error_lectura_tag), ShadowToast.getTextOfLatestToast());
        Cursor instalaciones = database.queryInstalaciones();
        assertEquals(1, instalaciones.getCount());
        instalaciones.moveToFirst();
        assertEquals(selected, instalaciones.getInt(0));
        assertEquals(selected, InstalacionStorage.getInstalacionId(app));
    }

    @Test
    public void tagWithoutMessagesImportsNothingAndBackLeavesWriterMode() {
        controller.get().findViewById(R.id.bt_enviar).performClick();
        // discover puts only EXTRA_TAG on the intent, so onNewIntent starts no import and the
        // screen stays open in writer mode.
        discover(controller, gTag('G').ultralight());
        background.runAll();
        ShadowLooper.idleMainLooper();
        assertEquals(0, database.queryInstalaciones().getCount());
        assertFalse(controller.get().isFinishing());
        assertEquals(1, WriterStorage.getWriterInstalacion(app));

        // Back press is what returns writer mode to 0 here.
        controller.get().onBackPressed();
        assertEquals(0, WriterStorage.getWriterInstalacion(app));
    }
}
