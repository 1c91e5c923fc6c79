/*
 * Checks how the identify screen reacts to a tag read over MIFARE Ultralight. A tag that matches a
 * stored card records that card's id in TagStorage and closes the screen, and the tag list then
 * opens that card's edit dialog on resume. An unknown tag only shows a toast.
 */
package es.callanix.android.accesscontrollist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.LinearLayout;

import es.callanix.android.accesscontrollist.util.TagStorage;

import nfc.TagStandIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class IdentifyTagActivityTest extends AppTestCase {

    @Test
    public void knownTagOpensItsCardInTheList() {
        int instalacion = selectNewInstalacion("Portal A");
        int card = (int) database.insertNfcCard(instalacion, "Piso 1A", "[4, 17, 34, 51, 68, 85, 102]", 0, 1, 10);
        // The list is set up and paused before identifying, so resuming it below is the step that
        // reacts to the id TagStorage now holds.
        ActivityController<TagListActivity> list = Robolectric.buildActivity(TagListActivity.class).setup().pause();

        IdentifyTagActivity activity = discover(
                Robolectric.buildActivity(IdentifyTagActivity.class).setup(), gTag('R').ultralight());
        assertEquals(card, TagStorage.getTagId(app));
        assertTrue(activity.isFinishing());

        list.resume();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        LinearLayout layout = (LinearLayout) shadowOf(dialog).getView();
        assertEquals("Piso 1A", ((EditText) layout.getChildAt(0)).getText().toString());
    }

    @Test
    public void unknownTagIsToldSo() {
        selectNewInstalacion("Portal A");
        // No card is inserted in this test, so this UID matches nothing.
        IdentifyTagActivity activity = discover(
                Robolectric.buildActivity(IdentifyTagActivity.class).setup(), new TagStandIn(4, 9, 9, 9, 9, 9, 9).ultralight());
        assertEquals(app.getString(R.string.tag_desconocido), ShadowToast.getTextOfLatestToast());
        // 0 means no card id was stored, and the screen stays open for another tag.
        assertEquals(0, TagStorage.getTagId(app));
        assertFalse(activity.isFinishing());
    }
}
