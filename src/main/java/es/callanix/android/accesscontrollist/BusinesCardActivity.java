/*
 * Lets the user edit a business-card name (up to 6 characters) and phone number (up to 14
 * characters). The hints show the values already stored in BusinessCardStorage. Saving writes both
 * values back to storage and opens BusinesCardWriteActivity, which reads them from storage to
 * write a tag.
 */
package es.callanix.android.accesscontrollist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import es.callanix.android.accesscontrollist.util.BusinessCardStorage;

public class BusinesCardActivity extends AppCompatActivity {

    EditText nameField;
    EditText phoneField;
    Button saveButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_busines_card);

        nameField = (EditText) findViewById(R.id.bc_name);
        phoneField = (EditText) findViewById(R.id.bc_phone);

        InputFilter phoneFilterArray[] = new InputFilter[1];
        phoneFilterArray[0] = new InputFilter.LengthFilter(14);

        InputFilter nameFilterArray[] = new InputFilter[1];
        nameFilterArray[0] = new InputFilter.LengthFilter(6);

        nameField.setFilters(nameFilterArray);
        // The stored name is shown only as a hint, so the field starts empty.
        nameField.setHint(BusinessCardStorage.getName(this));

        phoneField.setFilters(phoneFilterArray);
        phoneField.setHint(BusinessCardStorage.getPhone(this));

        saveButton = (Button) findViewById(R.id.bc_bt_set_data);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field takes its hint's text, so saving without typing keeps the stored
                // value.
                if(nameField.getText().toString().equals("")) {
                    nameField.setText(nameField.getHint().toString());
                }
                if(phoneField.getText().toString().equals("")) {
                    phoneField.setText(phoneField.getHint().toString());
                }
                saveCard();
            }
        });

    }

    /**
     * The values must be in storage before the next activity starts, because
     * BusinesCardWriteActivity reads them from there.
     */
    public void saveCard() {

        BusinessCardStorage.setName(this,nameField.getText().toString());
        BusinessCardStorage.setPhone(this,phoneField.getText().toString());

        Intent intent = new Intent(this, BusinesCardWriteActivity.class);
        startActivity(intent);
    }
}
