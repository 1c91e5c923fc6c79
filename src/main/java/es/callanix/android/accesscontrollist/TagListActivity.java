/*
 * Lists the NFC cards stored for the installation currently selected in InstalacionStorage, lets
 * the user edit or delete one through a dialog, and copies a card's stored code to the clipboard
 * on a long press. The installation id drives both the header text and the card query. The
 * selected card id is shared through TagStorage between the item click, onNewIntent, onResume and
 * the dialog buttons. onResume re-queries the cards, enables NFC foreground dispatch and calls
 * showEditTagDialog, so a card id still held in TagStorage reopens its editor whenever the screen
 * returns. Menu actions, editing and tag handling only run while
 * WriterStorage.getWriterInstalacion returns 0.
 */
package es.callanix.android.accesscontrollist;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import es.callanix.android.accesscontrollist.database.DatabaseManager;
import es.callanix.android.accesscontrollist.util.AccessListAdapter;
import es.callanix.android.accesscontrollist.util.InstalacionStorage;
import es.callanix.android.accesscontrollist.util.TagStorage;
import es.callanix.android.accesscontrollist.util.WriterStorage;

import java.util.ArrayList;
import java.util.List;

public class TagListActivity extends AppCompatActivity{
	
	DatabaseManager database;
	ListView tagList;
	AccessListAdapter tagAdapter;
	/**
	 * Cursor currently bound to tagAdapter; it is replaced in onResume and after every save or
	 * delete, and the click handlers move it by list row, so it must always be the one the adapter
	 * is showing.
	 */
	Cursor cursor;
	NfcAdapter nfcAdapter;
	PendingIntent pendingIntent;
	/**
	 * Built once in onCreate and passed to every enableForegroundDispatch call.
	 */
	IntentFilter[] intentFilters;
	Parcelable[] ndefMessages;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tag_list);
		tagList = (ListView) findViewById (R.id.listViewTags);

		database = DatabaseManager.getInstance(this);
		
		// Leo el nombre de la instalacion para la cabecera
		String headerColumn;
		// The stored installation id must match an existing row, because column 1 is read after
		// moveToFirst without checking its result; the cursor is closed as soon as the name is
		// taken.
		Cursor headerCursor = database.queryInstalacion(InstalacionStorage.getInstalacionId(this));
		headerCursor.moveToFirst();
		headerColumn = headerCursor.getString(1);
		headerCursor.close();
		
		// Columnas que voy a leer
		String[] columnKeys = new String[] {"nombre", "nfc_code"};
		// Paired by position with columnKeys, so text1 shows nombre and text2 shows nfc_code in
		// each two-line row.
		int[] layoutIds = new int[] {android.R.id.text1, android.R.id.text2};
		
		Log.d("TagListActivity", "instalacion seleccionada " 
				+ InstalacionStorage.getInstalacionId(this));
		
		// Query y asociación de los datos a la vista
		cursor = database.queryCardsByInstalacion(InstalacionStorage.getInstalacionId(this));
		tagAdapter = new AccessListAdapter(this, android.R.layout.two_line_list_item, cursor,
				columnKeys, layoutIds, 0, 4);
		tagList.setAdapter (tagAdapter);
		
		// Click normal que abre el menu para editar la tarjeta (permite tambien borrar).
		tagList.setOnItemClickListener (new AdapterView.OnItemClickListener() {            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
            	// The list has one non-selectable header view, so list position 1 is cursor row 0;
            	// for example a click on position 3 reads the card in row 2, whose column 0 is
            	// taken as its id.
            	cursor.moveToPosition(position - 1);
    		    int clickedTagId = cursor.getInt(0);
            	
            	// The id goes into TagStorage before the dialog opens because showEditTagDialog
            	// reads the selected card from there rather than from a parameter.
            	if (WriterStorage.getWriterInstalacion(TagListActivity.this) == 0) {
            		TagStorage.setTagId(TagListActivity.this, clickedTagId);
    		    	showEditTagDialog();
            	}
            }  
		});
		
		// Click largo que permite copiar en el clip board el contenido de la tarjeta.
		tagList.setOnItemLongClickListener (new AdapterView.OnItemLongClickListener() {            
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) { 
            	String copyClipBoard = "[ ";
            	cursor.moveToPosition(position - 1);
            	// Column 3 is text with one wrapping character at each end and values separated by
            	// a comma and a space; for text like "[4, 17, 200]" the ends are dropped and 4, 17
            	// and 200 are parsed, with 200 stored as the byte -56.
            	String temp[] = cursor.getString(3).substring
            			(1, cursor.getString(3).length() - 1).split(", ");
            	// The array holds at least seven bytes: a code with fewer values leaves the
            	// remaining bytes at zero, while a longer code keeps every value.
            	byte tag[] = new byte[Math.max(7, temp.length)];
            	for(int i = 0; i < temp.length; i++) {
            	      tag[i] = (byte) Integer.parseInt(temp[i]);
            	}
            	for(int i = 0; i < tag.length; i++) {
            		copyClipBoard = copyClipBoard + String.format("", tag[i]);
            	}
            	copyClipBoard = copyClipBoard + "]";
        	    ClipboardManager clipboard = (ClipboardManager) 
        	            getSystemService(Context.CLIPBOARD_SERVICE);
    	        // The same text is placed on the clipboard and shown in the toast, so the user
    	        // sees exactly what was copied.
    	        ClipData clip = ClipData.newPlainText("simple text",copyClipBoard);
    	        clipboard.setPrimaryClip(clip); 
    	        Toast.makeText(getApplicationContext(), getString(R.string.copiado_clipboard) 
    	        		+ " " + copyClipBoard, Toast.LENGTH_LONG).show();
            	// Returning true consumes the long press, so the normal click handler does not
            	// also open the edit dialog.
            	return true;
            }
		});
		
		/** Cabecera **/
		ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.header, 
        		tagList, false);
        // Added as not selectable, so tapping the header does nothing; this single extra row is
        // the offset the click handlers subtract.
        tagList.addHeaderView(header, null, false); 
        TextView tv_header = (TextView) findViewById (R.id.tv_header);
        tv_header.setText(headerColumn);
        
        /** NFC **/
		nfcAdapter = NfcAdapter.getDefaultAdapter (this);
	    // The intent targets this same activity with SINGLE_TOP, so a tag scanned while the screen
	    // is in front arrives through onNewIntent instead of starting a new instance.
	    pendingIntent =  PendingIntent.getActivity(this, 0,
	    		new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        // Only ACTION_TAG_DISCOVERED intents in the default category are routed to this screen
        // while dispatch is enabled.
        IntentFilter tech = new IntentFilter (NfcAdapter.ACTION_TAG_DISCOVERED);
        tech.addCategory(Intent.CATEGORY_DEFAULT);
	    intentFilters = new IntentFilter[]{tech};
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
    	getMenuInflater().inflate(R.menu.menu_tags, menu);
    	return true;
	}
	
	@Override 
	protected void onDestroy() {
		// Closes the cursor the adapter holds at the end; the close is skipped if that cursor is
		// already closed.
		if (!cursor.isClosed())
			cursor.close();
		
		// Reset de la instalacion seleccionada cuando cierro el programa
    	InstalacionStorage.setInstalacionId(this, 0);
		
		super.onDestroy();
	}
	
	@SuppressLint("NewApi")
	@Override 
	protected void onNewIntent (Intent intent) {
		// A scanned tag clears the selected card id to 0, so the onResume that follows the
		// dispatch finds no card to edit unless a card with id 0 exists.
		if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent.getAction()) &&
				WriterStorage.getWriterInstalacion(this) == 0) {
			Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
		    ndefMessages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
		    
		    TagStorage.setTagId(this, 0);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) { // action button
	    int itemId = item.getItemId();
	    // Each action opens its screen only while the writer flag is 0, but the item is reported
	    // as handled in every case, so these ids never reach the superclass.
	    if (itemId == R.id.add_master) {
	    	if (WriterStorage.getWriterInstalacion(this) == 0)
	    		startActivity(new Intent(this, AddMasterActivity.class));
	        return true;
	    }
	    if (itemId == R.id.add_resident) {
	    	if (WriterStorage.getWriterInstalacion(this) == 0)
	    		startActivity(new Intent(this, AddResidentActivity.class));
			return true;
	    }
	    if (itemId == R.id.identify_tag) {
	    	if (WriterStorage.getWriterInstalacion(this) == 0)
	    		startActivity(new Intent(this, IdentifyTagActivity.class));
			return true;
	    }
	    if (itemId == R.id.manage_relays) {
	    	if (WriterStorage.getWriterInstalacion(this) == 0)
	    		startActivity(new Intent(this, ManageRelaysActivity.class));
			return true;
	    }
	    return super.onOptionsItemSelected(item);
	}
	
	@SuppressLint("NewApi")
	private void enableForegroundDispatch () {
		// Null tech lists leave the intent filters alone to decide which tags are dispatched; the
		// call needs the non-null adapter that getDefaultAdapter returns only on devices with NFC.
		nfcAdapter.enableForegroundDispatch(this, pendingIntent, intentFilters, null);
	}
	
	@SuppressLint("NewApi")
	private void disableForegroundDispatch () {
		nfcAdapter.disableForegroundDispatch(this);
	}
	
	@Override
	public void onPause () {
		super.onPause();
		// Dispatch is disabled on every pause and re-enabled in onResume, keeping foreground
		// dispatch active only while this activity is in front.
		disableForegroundDispatch();
	}
	
	@Override
	protected void onResume () {
		super.onResume();
		
		// Reset del cursor
    	cursor = database.queryCardsByInstalacion(InstalacionStorage.getInstalacionId(this));
    	// The fresh query makes cards added or changed in the screens opened from the menu appear
    	// on return.
    	tagAdapter.changeCursor(cursor);
		
		enableForegroundDispatch();
    	
    	// Si hay una opcion seleccionada, fuerzo el menu de edicion
    	showEditTagDialog();
    	
		Log.d("TagListActivity", "tag selected" + TagStorage.getTagId(this) + "#");
	}
	
	// Dialogo para editar una tarjeta con el nombre y si es master o no.
	public void showEditTagDialog() {
    	boolean master_checked;
    	
		// Builds the dialog from the card whose id is in TagStorage; when no row matches, nothing
		// is shown and the lookup cursor is only closed.
		AlertDialog.Builder tagBuilder = new AlertDialog.Builder(this);
		tagBuilder.setTitle(R.string.edit_tag);
		tagBuilder.setMessage(R.string.add_tag_text);
		LinearLayout tagLayout = new LinearLayout(this);
		LinearLayout tagHorizontalLayout = new LinearLayout(this);
		tagLayout.setOrientation(LinearLayout.VERTICAL);
		tagHorizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
		final EditText tagName = new EditText(this);
		TextView tagMaster = new TextView(this);
		tagMaster.setText(R.string.master);
		final TextView tagMasterNumber = new TextView(this);
		final CheckBox masterCheck = new CheckBox(this);
		
		// Creo el spinner con el numero de entrada al que atiende el master
		List<String> list = new ArrayList<String>();
		list.add("");
		list.add("");
		list.add("");
		list.add("");
		list.add("");
		list.add("");
		list.add("");
		list.add("");
		list.add("");
		list.add("");
		list.add("");
		list.add("");
		list.add("");
		list.add("");
		list.add("");
		ArrayAdapter<String> dataAdapter = 
				new ArrayAdapter<String>(this, 
						android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// The spinner holds fifteen entries, so the value stored in column 6 must lie between 0
		// and 14 to be selected, and the position chosen here is what gets saved.
		final Spinner spinner = new Spinner(this);
		spinner.setAdapter(dataAdapter);
    	
    	// Cargo los datos actuales de la tarjeta seleccionada.
		String tagCode;
		Cursor resultCursor = database.queryNfcCard(TagStorage.getTagId(this));
		if (resultCursor.getCount() > 0) {
			resultCursor.moveToFirst();
			// The stored code is kept as it is and written back unchanged when the card is saved.
			tagCode = resultCursor.getString(3);
			// Evaluo si es master utilizando la instalacion y la tarjeta que identifico
			if (resultCursor.getInt(4) == 1)
				master_checked = true;
			else
				master_checked = false;
			final String code = tagCode;
			// Column 5 is displayed next to the master label and saved back unchanged; the dialog
			// offers no way to edit it.
			final int master_code = resultCursor.getInt(5);
			
			Log.d ("TagListActivity" , "NUMERO DE MASTER " + master_code);
			
			// Cargo el nombre de la tarjeta
			tagName.setText(resultCursor.getString(2));
			// Pongo el check correspondiente y elimino la interacción con el usuario
			masterCheck.setChecked(master_checked);
        	// The checkbox is shown but cannot be toggled, so isChecked at save time always
        	// returns the flag loaded from column 4.
        	masterCheck.setClickable(false);
        	
        	// Pongo el numero de tarjeta maestra asociada
        	tagMasterNumber.setText(" " + master_code);
        	
        	// Pongo el numero de entrada al que asocian
        	spinner.setSelection(resultCursor.getInt(6));
			
        	// Añado todos los elementos al layout
			tagLayout.addView(tagName);
			tagHorizontalLayout.addView(masterCheck);
			tagHorizontalLayout.addView(tagMaster);
			tagHorizontalLayout.addView(tagMasterNumber);
			// The entry spinner is only shown for cards whose column 4 is 0; for other cards its
			// position stays as loaded from column 6 and is still saved.
			if (resultCursor.getInt(4) == 0)
				tagHorizontalLayout.addView(spinner);
			tagLayout.addView(tagHorizontalLayout);
			tagBuilder.setView(tagLayout);
			
			// Añado los botones del dialogo, incluyendo el positiver button, que es el 
			// que guarda los cambios 
			tagBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog, int which) {
			    	// Saves the card under the current installation with the edited name and
			    	// re-queries the list; the selected id is left in TagStorage.
			    	Log.d ("TagListActivity" , "Guardar Tag Editar " + tagName.getText().toString());
			    	// Guardo los datos de la tarjeta en la base de datos
			    	database.updateNfcCard(TagStorage.getTagId(TagListActivity.this),
			    			InstalacionStorage.getInstalacionId(TagListActivity.this),
			    			tagName.getText().toString(),
			    			code,
			    			masterCheck.isChecked() ? 1 : 0,
			    			master_code,
			    			spinner.getSelectedItemPosition());
			    	
			    	// Reset del cursor
			    	cursor = database.queryCardsByInstalacion(InstalacionStorage.getInstalacionId
			    			(TagListActivity.this));
			    	tagAdapter.changeCursor(cursor);
			    }
			});
			// Negative button
			tagBuilder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog, int which) {
			    	// Elimino el codigo de Tag Id de la tarjeta
			    	TagStorage.setTagId(TagListActivity.this, 0);
			    }
			});
			// Extra button
			tagBuilder.setNeutralButton(R.string.delete, new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog, int which) {
			        // A second dialog confirms the delete; both of its answers clear the selected
			        // card id.
			        new AlertDialog.Builder(TagListActivity.this)
			        .setTitle(getString(R.string.alert_delete_title))
			        .setMessage(getString(R.string.alert_delete_body))
			        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			            @Override
			            public void onClick(DialogInterface dialog, int which) { 
			            	// After the delete, the list is re-queried and the id is cleared so a
			            	// later onResume does not try to reopen the removed card.
			            	Log.d ("TagListActivity" , "Eliminar Tag " + tagName.getText().toString());
			            	// Elimino la tarjeta de la base de datos
			            	database.deleteNfcCard(TagStorage.getTagId(TagListActivity.this));
			            	
			            	// Reset del cursor
			            	cursor = database.queryCardsByInstalacion(InstalacionStorage.getInstalacionId
			    			    (TagListActivity.this));
			    	        tagAdapter.changeCursor(cursor);
			            	
			            	// Elimino el codigo de Tag Id de la tarjeta
			    	        TagStorage.setTagId(TagListActivity.this, 0);
			            }
			         })
			        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
			            @Override
			            public void onClick(DialogInterface dialog, int which) {
			            	// Elimino el codigo de Tag Id de la tarjeta
					    	TagStorage.setTagId(TagListActivity.this, 0);
			            }
			         })
			        .setIcon(android.R.drawable.ic_dialog_alert)
			        .show();
			    }
			});
			// Show dialogue
			tagBuilder.show();
		}
		// Cierro el cursor
		resultCursor.close();
	}
}
