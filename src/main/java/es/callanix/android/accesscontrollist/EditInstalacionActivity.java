package es.callanix.android.accesscontrollist;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import es.callanix.android.accesscontrollist.util.InstalacionStorage;
import es.callanix.android.accesscontrollist.util.TagStorage;
import es.callanix.android.accesscontrollist.database.DatabaseManager;

/**
 * Lists every installation returned by queryInstalaciones, showing each one's "nombre" column.
 * Tapping a row stores that row's column-0 id as the current installation, clears the selected tag
 * id to 0 and opens TagListActivity. The adapter and the click listener share one cursor, and the
 * cursor is closed when the activity is destroyed.
 */
public class EditInstalacionActivity extends AppCompatActivity {

    Cursor cursor;
    DatabaseManager database;
    SimpleCursorAdapter listAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_instalacion);

        ListView list = (ListView) findViewById(R.id.listViewInstalaciones);

        database = DatabaseManager.getInstance(this);
        String[] from = {"nombre"};
        int[] to = new int[]{android.R.id.text1};
        cursor = database.queryInstalaciones();
        // SimpleCursorAdapter needs the cursor to include an "_id" column. Passing 0 as the flags
        // argument turns off automatic requery.
        listAdapter = new SimpleCursorAdapter(
                this, android.R.layout.simple_list_item_1, cursor, from, to, 0);
        list.setAdapter(listAdapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The list position matches the cursor row, because the adapter is bound directly
                // to this cursor.
                cursor.moveToPosition(position);

                int instalacionId = cursor.getInt(0);
                InstalacionStorage.setInstalacionId(EditInstalacionActivity.this, instalacionId);

                // Clears any tag chosen under an earlier installation before the tag list opens.
                TagStorage.setTagId(EditInstalacionActivity.this, 0);

                Intent intent = new Intent(EditInstalacionActivity.this, TagListActivity.class);
                startActivity(intent);

            }
        });

    }

    @Override
    protected void onDestroy() {
        // Closed here because the cursor belongs to this activity. The isClosed check avoids
        // closing it a second time.
        if (!cursor.isClosed()) {
            cursor.close();
        }
        super.onDestroy();
    }
}
