/*
 * Checks that the ticketing screen charges a tag's counter with the chosen number of accesses only
 * once, and that any other tag gets a refusal toast with its counter untouched.
 */
package es.callanix.android.accesscontrollist;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import nfc.TagStandIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class TicketingActivityTest extends AppTestCase {

    @Test
    public void ticketingTagGetsTheChosenAccessesOnce() {
        ActivityController<TicketingActivity> controller = Robolectric.buildActivity(TicketingActivity.class).setup();
        Spinner accesses = (Spinner) controller.get().findViewById(R.id.sp_num_ticketing);
        // The spinner starts at position 99, and position 9, picked below, is the tenth entry,
        // matching the 10 in the expected toast.
        assertEquals(99, accesses.getSelectedItemPosition());
        accesses.setSelection(9);
        TagStandIn tag = gTag('N');
        String left = app.getString(R.string.tv_accesos_restantes) + " 10";

        discover(controller, tag.ultralight());
        // 16777215 is the largest 24-bit count, and the counter ends 10 below it, one step for
        // each access left.
        assertEquals(16777215 - 10, tag.counter());
        assertEquals(left, ShadowToast.getTextOfLatestToast());

        accesses.setSelection(49);
        // Clearing toasts first shows that the second tap raises its own toast, still saying 10.
        ShadowToast.reset();
        discover(controller, tag.ultralight());
        // Choosing 50 changes nothing on a tag already charged, so the counter stays where it was.
        assertEquals(16777215 - 10, tag.counter());
        assertEquals(left, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherTagIsNotTicketing() {
        ActivityController<TicketingActivity> controller = Robolectric.buildActivity(TicketingActivity.class).setup();
        TagStandIn tag = gTag('I');
        discover(controller, tag.ultralight());
        assertEquals(app.getString(R.string.no_es_ticketing_tag), ShadowToast.getTextOfLatestToast());
        assertEquals(0, tag.counter());
    }
}
