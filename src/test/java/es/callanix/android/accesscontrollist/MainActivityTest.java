/*
 * Clicks each main-menu button in turn and checks which activity it starts, then creates that
 * activity from the same intent.
 */
package es.callanix.android.accesscontrollist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Starts the app as the launcher does: mvn -B test -Dtest=MainActivityTest */
public class MainActivityTest extends AppTestCase {

    @Test
    public void eachButtonStartsItsScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] buttons = {R.id.bt_add_instalacion, R.id.bt_instalaciones, R.id.bt_busines_card, R.id.bt_ticketing,
                R.id.bt_communication};
        List<Class<? extends Activity>> screens = Arrays.asList(AddInstalacionActivity.class,
                EditInstalacionActivity.class, BusinesCardActivity.class, TicketingActivity.class, CommunicationActivity.class);
        // buttons and screens are paired by index, so both arrays must keep the same order and
        // length.
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass reads only the
            // one from its own click.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens.get(i).getName(), started.getComponent().getClassName());
            // Setting up the started screen with its intent makes any failure while that screen is
            // created fail this test too.
            Robolectric.buildActivity(screens.get(i), started).setup();
        }
    }
}
