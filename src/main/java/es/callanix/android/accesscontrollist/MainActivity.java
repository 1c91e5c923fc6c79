/*
 * Main menu: each of the five buttons opens one screen through startOnClick.
 */
package es.callanix.android.accesscontrollist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        startOnClick(R.id.bt_add_instalacion, AddInstalacionActivity.class);
        startOnClick(R.id.bt_instalaciones, EditInstalacionActivity.class);
        startOnClick(R.id.bt_busines_card, BusinesCardActivity.class);
        startOnClick(R.id.bt_ticketing, TicketingActivity.class);
        startOnClick(R.id.bt_communication, CommunicationActivity.class);
    }

    // Cada boton abre su pantalla
    private void startOnClick(int buttonId, final Class<?> activity) {
        // The activity parameter is final so the anonymous listener can capture it. Each tap
        // builds a new explicit Intent for that class, with no flags or extras.
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, activity));
            }
        });
    }
}
