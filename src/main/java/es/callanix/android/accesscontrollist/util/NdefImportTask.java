/*
 * Imports card lists from NFC messages into the database on a background thread while a progress
 * dialog is shown. For each message with records it creates an installation, copying name, timings
 * and vip from the selected one if there is one, and splits each record's payload into 16-byte
 * blocks. Card blocks become rows; 'C' blocks overwrite the installation's settings. Afterwards
 * the installation that was copied is deleted; on any exception the partly built one is deleted
 * and the earlier selection restored. onPreExecute must run first, because it creates the dialog
 * and the DatabaseManager.
 */
package es.callanix.android.accesscontrollist.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.os.AsyncTask;
import android.widget.Toast;

import es.callanix.android.accesscontrollist.R;
import es.callanix.android.accesscontrollist.database.DatabaseManager;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;

public class NdefImportTask extends AsyncTask<Integer, Integer, Integer> {

	Context context;
	ProgressDialog progressDialog;
	NdefMessage[] messages;
	Activity activity;

	DatabaseManager dbManager;
	Cursor cursor;
	/**
	 * Installation selected before the import, or 0 if none; decides whether card names are reused
	 * and what gets deleted at the end.
	 */
	int currentInstalacionId = 0;

	private int timeR1;
	private int timeR2;
	private int timeR3;
	private int timePanic;
	private int timeP1;
	private int timeP2;
	private int vip;

	public NdefImportTask(Context context, NdefMessage[] messages, Activity activity) {
		this.context = context;
		this.messages = messages;
		this.activity = activity;
	}

	protected Integer doInBackground(Integer... params) {

		WriterStorage.setWriterInstalacion(activity, 0);
		String instalacion_nombre = "";

		try {
			for(int i = 0; i < messages.length; i++) {
				NdefRecord[] records = messages[i].getRecords();
				int recordsLength = records.length;

				if (recordsLength > 0) {
					String dateString = DateFormat.getDateTimeInstance().format(new Date());
					instalacion_nombre = context.getString(R.string.nueva_instalacion) + " " +  dateString;
					timeR1 = 3;
					timeR2 = 3;
					timeR3 = 3;
					timePanic = 3;
					timeP1 = 3;
					timeP2 = 3;
					vip = 0;

					// The stored name replaces the dated default, so the new installation keeps
					// the selected one's name and settings.
					if (InstalacionStorage.getInstalacionId(context) > 0) {
						cursor = dbManager.queryInstalacion(InstalacionStorage.getInstalacionId(context));
						cursor.moveToFirst();

						instalacion_nombre = cursor.getString(1);
						timeR1 = cursor.getInt(2);
						timeR2 = cursor.getInt(3);
						timeR3 = cursor.getInt(4);
						timePanic = cursor.getInt(5);
						timeP1 = cursor.getInt(6);
						timeP2 = cursor.getInt(7);
						vip = cursor.getInt(8);
						cursor.close();

						currentInstalacionId = InstalacionStorage.getInstalacionId(context);
					}

					// The new row becomes the selection, so the cards inserted below are attached
					// to it.
					long id = dbManager.insertInstalacion(instalacion_nombre, vip, timeR1, timeR2, timeR3, timePanic, timeP1, timeP2);
					InstalacionStorage.setInstalacionId(context, (int) id);

				}


				for (int k = 0; k < recordsLength; k++) {

					byte[] payload = messages[i].getRecords()[k].getPayload();

					// Drops the first three payload bytes by shifting in place; blocks are counted
					// on the unchanged length, so a 51-byte payload gives 3 blocks from original
					// bytes 3 to 50.
					System.arraycopy(payload, 3, payload, 0, payload.length - 3);
					int instalaciones_qty = (payload.length / 16);

					progressDialog.setMax(instalaciones_qty - 1);
					progressDialog.setProgress(0);

					for (int j = 0; j < payload.length / 16; j++) {

						String nombre = context.getString(R.string.resident);
						byte[] input = new byte[16];
						byte[] codebyte = new byte[7];
						// Bytes 0-6 of a block are the code, byte 7 goes to nfc_num_master, byte 8
						// to nfc_num_rele and byte 15 is the type marker.
						System.arraycopy(payload, j * 16, input, 0, 16);
						System.arraycopy(input, 0, codebyte, 0, 7);
						String nfc_code = Arrays.toString(codebyte);
						byte nfc_num = input[7];
						byte nfc_rele = input[8];
						int nfc_master = 0;

						// last byte of a block marks the card type: 'M' master, 'C' configuration
						if (input[15] == 'M') {
							nfc_master = 1;
							nombre = context.getString(R.string.master_uc) + " " + nfc_num;
						}

						// A card whose code already existed in the previous installation keeps its
						// earlier name.
						if (currentInstalacionId > 0) {
							cursor = dbManager.queryNfcCardByCode(currentInstalacionId, nfc_code);
							if (cursor.getCount() > 0) {
								cursor.moveToFirst();
								nombre = cursor.getString(2);
							}
							cursor.close();
						}

						if (input[15] != 'C') {
							long id = dbManager.insertNfcCard(
								InstalacionStorage.getInstalacionId(context),
								nombre,
								nfc_code,
								nfc_master,
								nfc_num,
								nfc_rele);

							TagStorage.setTagId(context, (int) id);

						} else if (input[15] == 'C') {
							// In a 'C' block, bytes 0-6 carry settings instead of a code; as
							// signed bytes, values above 127 become negative ints.
							timeR1 = input[0];
							timeR2 = input[1];
							timeR3 = input[2];
							timePanic = input[3];
							timeP1 = input[4];
							timeP2 = input[5];
							vip = input[6];

							dbManager.updateInstalacion(
								InstalacionStorage.getInstalacionId(context),
								instalacion_nombre,
								vip,
								timeR1,
								timeR2,
								timeR3,
								timePanic,
								timeP1,
								timeP2);
						}
						publishProgress(j + 1);
					}
				}

				// The previous installation is removed only after every block of this message was
				// stored.
				InstalacionStorage.setInstalacionId(context, 0);
				if (currentInstalacionId > 0) {
					dbManager.deleteInstalacion(currentInstalacionId);
				}
			}

			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Importacion fallida: borro la instalacion a medias y conservo la anterior
			if (InstalacionStorage.getInstalacionId(context) != currentInstalacionId) {
				dbManager.deleteInstalacion(InstalacionStorage.getInstalacionId(context));
				InstalacionStorage.setInstalacionId(context, currentInstalacionId);
			}
			// A string resource id tells onPostExecute to show the error; null means success.
			return R.string.error_lectura_tag;
		}

		return null;
	}

	/**
	 * Runs on the UI thread: dismisses the dialog, toasts any error and then finishes the Activity
	 * in either case.
	 */
	protected void onPostExecute(Integer result) {
		progressDialog.dismiss();
		if (result != null)
			Toast.makeText(context, result, Toast.LENGTH_LONG).show();
		activity.finish();
	}

	protected void onProgressUpdate(Integer... progress) {
		progressDialog.setProgress(progress[0]);
	}

	protected void onPreExecute() {
		// Create the progress dialog
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(R.string.add_instalacion);
		// The initial maximum is the message count; doInBackground sets it again for each record.
		progressDialog.setMax(messages.length);
		progressDialog.setProgress(0);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(false);
		progressDialog.show();

		dbManager = DatabaseManager.getInstance(context);
	}

}
