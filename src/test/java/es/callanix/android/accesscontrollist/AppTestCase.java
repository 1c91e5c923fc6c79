package es.callanix.android.accesscontrollist;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;

import es.callanix.android.accesscontrollist.database.DatabaseManager;
import es.callanix.android.accesscontrollist.util.BusinessCardStorage;
import es.callanix.android.accesscontrollist.util.CommunicationStorage;
import es.callanix.android.accesscontrollist.util.InstalacionStorage;
import es.callanix.android.accesscontrollist.util.TagStorage;
import es.callanix.android.accesscontrollist.util.WriterStorage;

import java.lang.reflect.Field;

import nfc.TagStandIn;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Gives each test a phone with NFC and the app's statics as a fresh start leaves them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected Application app;
    protected DatabaseManager database;

    @Before
    public void resetApp() throws Exception {
        setStatic(DatabaseManager.class, "instance", null);
        setStatic(InstalacionStorage.class, "instalacionId", 0);
        setStatic(TagStorage.class, "tagId", 0);
        setStatic(WriterStorage.class, "writerInstalacion", 0);
        setStatic(CommunicationStorage.class, "action", "0");
        setStatic(BusinessCardStorage.class, "name", "");
        setStatic(BusinessCardStorage.class, "phone", "");
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        database = DatabaseManager.getInstance(app);
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** An installation with every relay time at 3, selected as a tap in the list selects it. */
    protected int selectNewInstalacion(String name) {
        int id = (int) database.insertInstalacion(name, 0, 3, 3, 3, 3, 3, 3);
        InstalacionStorage.setInstalacionId(app, id);
        return id;
    }

    /** A tag whose page 4 holds 'G' and the given kind ('I' installer, 'N' ticketing, 'V' VIP). */
    protected static TagStandIn gTag(char kind) {
        TagStandIn tag = new TagStandIn(0x04, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66);
        tag.setPage(4, 0, 0, 'G', kind);
        return tag;
    }

    /** Hands the tag to the screen as the NFC stack's foreground dispatch does. */
    protected static <T extends Activity> T discover(ActivityController<T> controller, Tag tag) {
        controller.newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        return controller.get();
    }
}
