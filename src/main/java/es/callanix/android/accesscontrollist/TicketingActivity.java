/*
 * Turns a scanned MIFARE Ultralight tag into an access ticket holding the number of accesses
 * chosen in the spinner, while the activity is in front and WriterStorage.getWriterInstalacion
 * returns 0. The tag is marked as a ticketing tag when byte 3 of the data read from page 4 is 'N'.
 * A 24-bit counter read from the tag decides whether to write: it is written only when the counter
 * reads zero, and it is set to 16777215 minus the chosen number. The remaining accesses shown to
 * the user are always 16777215 minus the counter read back. Foreground dispatch is enabled in
 * onResume and disabled in onPause.
 */
package es.callanix.android.accesscontrollist;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareUltralight;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Spinner;
import android.widget.Toast;

import es.callanix.android.accesscontrollist.database.DatabaseManager;
import es.callanix.android.accesscontrollist.util.InstalacionStorage;
import es.callanix.android.accesscontrollist.util.WriterStorage;

public class TicketingActivity extends AppCompatActivity {
	
	DatabaseManager database;
	NfcAdapter nfcAdapter;
	PendingIntent pendingIntent;
	IntentFilter[] intentFilters;
	Tag tag;
	Parcelable[] ndefMessages;
	Spinner spinner;
	
	@SuppressLint("NewApi")
	private void enableForegroundDispatch () {
		nfcAdapter.enableForegroundDispatch(this, pendingIntent, intentFilters, null);
	}
	/**
	 * Reads the first three bytes as an unsigned little-endian value; b needs at least three
	 * bytes. For {0xF5, 0xFF, 0xFF} it returns 16777205.
	 */
	public static int readUnsigned24 (byte[] b) {
		return  (b[0] & 0xFF) |
		        (b[1] & 0xFF) << 8 |
		        (b[2] & 0xFF) << 16;
	}
	
	@SuppressLint("NewApi")
	private void disableForegroundDispatch () {
		nfcAdapter.disableForegroundDispatch(this);
	}
	
	@Override 
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticketing);
		
		database = DatabaseManager.getInstance(this);
		
		spinner = (Spinner) findViewById(R.id.sp_num_ticketing);
		spinner.setSelection(99);
		
		/** NFC **/
		nfcAdapter = NfcAdapter.getDefaultAdapter (this);
	    pendingIntent =  PendingIntent.getActivity(this, 0,
	    		new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        IntentFilter tech = new IntentFilter (NfcAdapter.ACTION_TAG_DISCOVERED);
        tech.addCategory(Intent.CATEGORY_DEFAULT);
	    intentFilters = new IntentFilter[]{tech};
	}
	@SuppressLint("NewApi")
	@Override 
	protected void onNewIntent (Intent intent) {
	    if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent.getAction())) {
	    	Log.d("TicketingActivity", "ACTION_TAG_DISCOVERED");
	    	
			if (WriterStorage.getWriterInstalacion(this) == 0) {
				tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
			    ndefMessages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
				
				// Obtengo el numero de acceso seleccionado
			    int numero = spinner.getSelectedItemPosition() + 1;
			    
	            // Every tag failure ends in the catch block's error toast, including a null from
	            // MifareUltralight.get for tags without that technology.
	            MifareUltralight mifareUlTag = MifareUltralight.get(tag);
	            try {
					mifareUlTag.connect();		
					
					byte[] startingData = mifareUlTag.readPages(4);
					
					// Tags whose byte 2 is not 'G' are closed here unless the current installation
					// is VIP.
					if ((startingData[2] != 'G') &&
					    (!database.isVip(InstalacionStorage.getInstalacionId(this)))) {
						mifareUlTag.close();
						Log.d("TicketingActivity", "Cerrando la tarjeta");
					}
					if (startingData[3] == 'N') {
						byte[] uidData = new byte[4];
						int nextNumber;
						int nextNumberTag;
						
						/** Siguiente numero a escribir **/
		 				nextNumber = 16777215 - numero;
		 				
		 				/** Confirmacion de nuevo acceso **/
						boolean writeAccess = true;
						// The first three bytes of the reply are read as the counter; any non-zero
						// value means the ticket is already loaded, so nothing is written and the
						// remaining accesses are shown.
						byte[] confirmationData = mifareUlTag.transceive(new byte[] { });
						nextNumberTag = readUnsigned24(confirmationData);
						if (nextNumberTag > 0){
							writeAccess = false;
							Toast.makeText(getApplicationContext(), getString(R.string.tv_accesos_restantes) +
									" " + (16777215 - nextNumberTag), Toast.LENGTH_LONG).show();
						}
						
						// Si la confirmacion es correcta, reescribo el siguiente numero
						if (writeAccess) {
							// Splits the value high byte first; for spinner position 9, numero is
							// 10 and nextNumber is 16777205, giving 0xFF, 0xFF and 0xF5.
							uidData[0] = (byte)(nextNumber >>> 16 & 0x0000FF);
							uidData[1] = (byte)(nextNumber >>> 8 & 0x0000FF);
							uidData[2] = (byte)(nextNumber & 0x0000FF);
							
				            // The bytes are sent low first, in the order readUnsigned24 reads them
				            // back; the fourth data byte is always 0 because uidData[3] is never
				            // set.
				            mifareUlTag.transceive(new byte[] { (byte)0xA5, 0,
				            		uidData[2], 
				            		uidData[1], 
				            		uidData[0],
				            		uidData[3] });   
				            
				            // Vibro
					        long[] pattern = {};
					        ((Vibrator)getSystemService(VIBRATOR_SERVICE)).vibrate(pattern, -1);
				            
							/** Confirmacion de nuevo acceso **/
							confirmationData = mifareUlTag.transceive(new byte[] { });
							// Reading the counter again confirms the write; with the example above
							// it shows 10 remaining accesses.
							nextNumberTag = readUnsigned24(confirmationData);
							if (nextNumberTag > 0)
								Toast.makeText(getApplicationContext(), getString(R.string.tv_accesos_restantes) +
										" " + (16777215 - nextNumberTag), Toast.LENGTH_LONG).show();
						
						}
					}
					
					else if (startingData[3] != 'N') {
						// Toast de no válido
						Toast.makeText(getApplicationContext(), getString(R.
								string.no_es_ticketing_tag), Toast.LENGTH_LONG).show();
						// Vibro
				        long[] pattern = {};
				        ((Vibrator)getSystemService(VIBRATOR_SERVICE)).vibrate(pattern, -1);
					}
					
					mifareUlTag.close();
	            }
	            catch (Exception e) { 
	            	// Any exception from connecting, reading or transceiving only shows the
	            	// read-error toast, so a tag lost partway through is reported the same way as
	            	// an unsupported one.
	            	Toast.makeText(getApplicationContext(), getString(R.
	            			string.error_lectura_tag), Toast.LENGTH_LONG).show();
				}
			}
	    }
	}
	
	@Override
	public void onPause() {
		super.onPause();
		disableForegroundDispatch();
	}
	@Override
	public void onResume() {
		super.onResume();
		enableForegroundDispatch();
	}
}
