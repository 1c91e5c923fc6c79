/*
 * Checks that EditInstalacionActivity lists installations sorted by name whatever their insert
 * order, and that tapping a row selects that installation and opens TagListActivity.
 */
package es.callanix.android.accesscontrollist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.widget.ListView;

import es.callanix.android.accesscontrollist.util.InstalacionStorage;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EditInstalacionActivityTest extends AppTestCase {

    @Test
    public void listsInstalacionesByNameAndTapSelectsOne() {
        database.insertInstalacion("Portal B", 0, 3, 3, 3, 3, 3, 3);
        int first = (int) database.insertInstalacion("Portal A", 0, 3, 3, 3, 3, 3, 3);
        EditInstalacionActivity activity = Robolectric.buildActivity(EditInstalacionActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listViewInstalaciones);

        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Portal A", ((Cursor) list.getAdapter().getItem(0)).getString(1));
        assertEquals("Portal B", ((Cursor) list.getAdapter().getItem(1)).getString(1));

        // Passes the row id as the id argument. Position 0 is Portal A, whose id is the one the
        // selection is expected to store.
        list.performItemClick(null, 0, first);
        assertEquals(first, InstalacionStorage.getInstalacionId(app));
        assertEquals(TagListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
