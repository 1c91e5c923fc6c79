/*
 * Robolectric tests for AddMasterActivity, which turns tags into master cards of the selected
 * installation. Each test selects a fresh installation, builds the screen with the number spinner
 * at a given position, and feeds it a tag through discover. The checks cover the 'M' and number
 * written to page 6, the stored card row, and the switch that lets an existing master be
 * renumbered. They also cover refusing resident tags, the VIP case, and refusing a thirty-first
 * master.
 */
package es.callanix.android.accesscontrollist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.Spinner;
import android.widget.Switch;

import es.callanix.android.accesscontrollist.util.TagStorage;

import nfc.TagStandIn;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class AddMasterActivityTest extends AppTestCase {

    int instalacion;

    @Before
    public void selectInstalacion() {
        instalacion = selectNewInstalacion("Portal A");
    }

    /**
     * The spinner position is used directly as the master number, so position 5 gives "MASTER 5".
     */
    ActivityController<AddMasterActivity> screenWithNumber(int number) {
        ActivityController<AddMasterActivity> controller = Robolectric.buildActivity(AddMasterActivity.class).setup();
        ((Spinner) controller.get().findViewById(R.id.sp_am_num_master)).setSelection(number);
        return controller;
    }

    /**
     * The cursor is returned already on its first row, so callers read columns directly. getCount
     * still works when there are no rows.
     */
    Cursor masters() {
        Cursor cursor = database.queryMasterCards(instalacion);
        cursor.moveToFirst();
        return cursor;
    }

    @Test
    public void blankTagBecomesMasterWithTheChosenNumber() {
        TagStandIn tag = gTag('G');
        AddMasterActivity activity = discover(screenWithNumber(5), tag.ultralight());

        // Page 6 becomes 'M', the chosen number, then two zero bytes.
        assertArrayEquals(new byte[]{'M', 5, 0, 0}, tag.page(6));
        Cursor card = masters();
        assertEquals(1, card.getCount());
        assertEquals("MASTER 5", card.getString(2));
        // Column 3 holds the Arrays.toString text of gTag's id 04 11 22 33 44 55 66, with the
        // bytes printed as signed decimals.
        assertEquals("[4, 17, 34, 51, 68, 85, 102]", card.getString(3));
        assertEquals(5, card.getInt(5));
        // The new row id is handed on through TagStorage, and the screen closes.
        assertEquals(card.getInt(0), TagStorage.getTagId(app));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void masterTagKeepsItsNumberUnlessTheSwitchIsOn() {
        TagStandIn tag = gTag('G');
        tag.setPage(6, 'M', 7, 0, 0);
        // With the switch off, a tag that is already a master keeps the number 7 from its page 6
        // even though the spinner shows 2, and its row is named from that number.
        discover(screenWithNumber(2), tag.ultralight());
        assertEquals("MASTER 7", masters().getString(2));
        assertArrayEquals(new byte[]{'M', 7, 0, 0}, tag.page(6));

        ActivityController<AddMasterActivity> controller = screenWithNumber(2);
        ((Switch) controller.get().findViewById(R.id.sw_am_assign_master)).setChecked(true);
        // With the switch on, the same tag is rewritten with 2 and its single row is updated
        // rather than duplicated.
        discover(controller, tag.ultralight());
        assertArrayEquals(new byte[]{'M', 2, 0, 0}, tag.page(6));
        assertEquals(1, masters().getCount());
        assertEquals(2, masters().getInt(5));
    }

    @Test
    public void residentVipAndThirtyFirstTagsStoreNoMaster() {
        TagStandIn resident = gTag('G');
        resident.setPage(6, 'R', 0, 0, 0);
        discover(screenWithNumber(1), resident.ultralight());
        // A tag marked 'R' on page 6 is refused as a resident and left unchanged.
        assertTrue(ShadowToast.showedToast(app.getString(R.string.error_is_resident)));
        assertArrayEquals(new byte[]{'R', 0, 0, 0}, resident.page(6));

        TagStandIn vip = gTag('V');
        // A 'V' tag marks the installation as VIP instead: it writes nothing to page 6 and stores
        // no master.
        discover(screenWithNumber(1), vip.ultralight());
        assertTrue(database.isVip(instalacion));
        assertArrayEquals(new byte[4], vip.page(6));
        assertEquals(0, masters().getCount());

        // Thirty inserted rows fill the masters. A further tag is refused with the limit toast,
        // the row count stays at 30, and no tag id is stored.
        for (int i = 0; i < 30; i++) {
            database.insertNfcCard(instalacion, "MASTER " + i, "[4, 0, 0, 0, 0, 0, " + i + "]", 1, i, 0);
        }
        discover(screenWithNumber(1), gTag('G').ultralight());
        assertEquals(app.getString(R.string.max_mastert_reached), ShadowToast.getTextOfLatestToast());
        assertEquals(30, masters().getCount());
        assertEquals(0, TagStorage.getTagId(app));
    }
}
