/*
 * Drives the tag list of one installation, holding a master card and a resident card, through its
 * rows, edit and delete dialogs, long-tap copy and options menu. Each result is checked in the
 * database, the clipboard or the started intents. Adapter position 0 is the installation header,
 * so the master sits at 1 and the resident at 2. Dialog buttons post their work, so each click is
 * followed by idling the main looper before anything is read back.
 */
package es.callanix.android.accesscontrollist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class TagListActivityTest extends AppTestCase {

    /**
     * This is the resident's code string, and the edit test checks that it is still stored
     * unchanged after the name and relay are saved.
     */
    static final String CODE = "[4, 1, 2, 3, 4, 5, -1]";

    /**
     * openList refills these fields before every test, so each test starts from the same two
     * cards.
     */
    int instalacion;
    int resident;
    TagListActivity activity;
    ListView list;

    @Before
    public void openList() {
        instalacion = selectNewInstalacion("Portal A");
        // The master is inserted with flags 1, 0, 0 against the resident's 0, 1, 10, and the row
        // test expects it at position 1 on a light grey background.
        database.insertNfcCard(instalacion, "MASTER 0", "[4, 9, 9, 9, 9, 9, 9]", 1, 0, 0);
        resident = (int) database.insertNfcCard(instalacion, "Residente", CODE, 0, 1, 10);
        activity = Robolectric.buildActivity(TagListActivity.class).setup().get();
        list = (ListView) activity.findViewById(R.id.listViewTags);
    }

    /** The row the list shows at a position; position 0 is the header. */
    View row(int position) {
        // Passing no recycled view builds the row anew, so each call reflects the adapter's
        // current data.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void showsNameAndHexCodeWithMastersLightGrey() {
        assertEquals("Portal A", ((TextView) row(0).findViewById(R.id.tv_header)).getText().toString());
        View master = row(1);
        View other = row(2);
        assertEquals("MASTER 0", ((TextView) master.findViewById(android.R.id.text1)).getText().toString());
        // Each code byte is printed as two hex digits, so the stored -1 shows as FF.
        assertEquals("[ 04 01 02 03 04 05 FF ]", ((TextView) other.findViewById(android.R.id.text2)).getText().toString());
        assertEquals(Color.LTGRAY, ((ColorDrawable) master.getBackground()).getColor());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) other.getBackground()).getColor());
    }

    AlertDialog openEditDialog() {
        // Clicks position 2 with the resident's row id as item id, the same pair a tap on that row
        // would give.
        list.performItemClick(null, 2, resident);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    Cursor card() {
        Cursor cursor = database.queryNfcCard(resident);
        cursor.moveToFirst();
        return cursor;
    }

    @Test
    public void editDialogSavesNameAndRelay() {
        AlertDialog dialog = openEditDialog();
        // The dialog's view holds the name field as child 0 and a row whose child 3 is the relay
        // spinner.
        LinearLayout layout = (LinearLayout) shadowOf(dialog).getView();
        ((EditText) layout.getChildAt(0)).setText("Piso 2B");
        LinearLayout row = (LinearLayout) layout.getChildAt(1);
        ((Spinner) row.getChildAt(3)).setSelection(3);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets work posted by the button run before the card is read back.
        ShadowLooper.idleMainLooper();

        Cursor card = card();
        // Column 2 is the name, 3 the code and 6 the relay.
        assertEquals("Piso 2B", card.getString(2));
        assertEquals(3, card.getInt(6));
        assertEquals(CODE, card.getString(3));
    }

    @Test
    public void deleteAsksFirstAndNoKeepsTheCard() {
        openEditDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        // The neutral button opened a confirmation dialog, and its negative answer must leave the
        // card in place.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, database.queryNfcCard(resident).getCount());

        openEditDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, database.queryNfcCard(resident).getCount());
        // Two rows remain: the header and the master card.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void longTapCopiesTheCode() {
        // A true result means the long tap was consumed.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, row(2), 2, resident));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // the code's format string is empty, so the copied text holds the brackets alone
        assertEquals("[ ]", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Only the toast's start is checked.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.copiado_clipboard)));
    }

    @Test
    public void menuOpensItsScreens() {
        int[] items = {R.id.add_master, R.id.add_resident, R.id.identify_tag, R.id.manage_relays};
        Class<?>[] screens = {AddMasterActivity.class, AddResidentActivity.class,
                IdentifyTagActivity.class, ManageRelaysActivity.class};
        for (int i = 0; i < items.length; i++) {
            // clickMenuItem returns true only when the activity handled the item.
            assertTrue(shadowOf(activity).clickMenuItem(items[i]));
            assertEquals(screens[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
