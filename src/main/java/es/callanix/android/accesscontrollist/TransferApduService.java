package es.callanix.android.accesscontrollist;

import android.database.Cursor;
import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import es.callanix.android.accesscontrollist.database.DatabaseManager;
import es.callanix.android.accesscontrollist.util.CommunicationStorage;
import es.callanix.android.accesscontrollist.util.WriterStorage;

import java.util.Arrays;

public class TransferApduService extends HostApduService {
    Cursor recordCursor;
    private static final String TAG = "TransferApduService";
    private int recordIndex = -1;

    private static final byte[] responseSuffix = hexToBytes("8888");

    public TransferApduService() {
        Log.d(TAG, "Iniciado servicio");
    }
    
    /**
     *
     * Concatena los arrays de bytes iniciales con el array de bytes final.
     *
     * @param first: byte[]
     * @param rest: byte[]
     * @return byte[] concatenatedBytes
     * */
    public static byte[] concatBytes(byte[] first, byte[]... rest) {
        int totalLength = first.length;
        for (byte[] array : rest) {
            totalLength += array.length;
        }
        byte[] concatenatedBytes = Arrays.copyOf(first, totalLength);
        int offset = first.length;
        for (byte[] array : rest) {
            System.arraycopy(array, 0, concatenatedBytes, offset, array.length);
            offset += array.length;
        }
        return concatenatedBytes;
    }

    /**
     *
     * Convierte el string en hex en un array de bytes.
     *
     * @param s: String
     * @return byte[] data
     * */
    public static byte[] hexToBytes(String s) {
        int len = s.length();
        if (len % 2 == 1) {
            throw new IllegalArgumentException("Hex string must have even number of characters");
        }
        byte[] data = new byte[len / 2]; // Allocate 1 byte per 2 hex characters
        for (int i = 0; i < len; i += 2) {
            // Convert each character into a integer (base-16), then bit-shift into place
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i+1), 16));
        }
        return data;
    }

    /**
     *
     * Responder con el número de registro al que se ha accedido, junto con el nombre del mismo.
     *
     * @return byte[] concatenatedBytes
     * */
    private byte[] buildRecordResponse () {
        recordIndex--;
        // Obtengo el ID del registro
        if (!recordCursor.moveToPosition(recordIndex))
            return responseSuffix; // Sin instalaciones no hay registro que nombrar
        String name = recordCursor.getString(1);

        // Si el registro es el mismo que el inicial, la siguiente lectura vuelve al último registro
        if(recordCursor.isFirst())
            recordIndex = recordCursor.getCount();

        return concatBytes((recordCursor.getPosition() + " - " + name).getBytes(), responseSuffix);
    }

    /**
     *
     * Responder con la acción, los últimos bytes del identificador de Android y la acción repetida.
     *
     * @return byte[] concatenatedBytes
     * */
    private byte[] buildDeviceIdResponse() {
        if (WriterStorage.getWriterInstalacion(this) == 1) {
            String action = CommunicationStorage.getAction(this);

            // Identificador de Android
            String androidId = Settings.Secure.getString (
                    getContentResolver(), Settings.Secure.ANDROID_ID);
            byte androidArray[] = androidId.getBytes();
            byte[] androidByteArray = new byte[4];
            for(int i = 0; i < 4; i++)
                androidByteArray[i] = androidArray[androidArray.length - 1 - i];

            // Acción
            byte[] byteAction = hexToBytes(CommunicationStorage.getAction(this));

            // Suma de todo
            return concatBytes(hexToBytes(action), androidByteArray, byteAction, byteAction);
        }
        else {
            return new byte[4];
        }
    }

    /**
     *
     * Comando SELECT
     *
     * @param apdu: byte[]
     * @return boolean isSelectCommand
     * */
    private boolean isSelectCommand(byte [] apdu) {
        return (apdu.length >= 2 && apdu[0] == 0x00 && apdu[1] == (byte)0xA4);
    }

    /**
     *
     * Comando READ
     *
     * @param apdu: byte[]
     * @return boolean isReadCommand
     * */
    private boolean isReadCommand(byte [] apdu) {
        return (apdu.length >= 2 && apdu[0] == 0x00 && apdu[1] == (byte)0xC2);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Starting the database; the READ commands walk its installations from the last one
        recordCursor = DatabaseManager.getInstance(this).queryInstalaciones();
        recordIndex = recordCursor.getCount();

        Log.d (TAG, "Iniciado servicio 2");
    }

    @Override
    public void onDeactivated(int reason) {
        Log.i(TAG, "Deactivated: " + reason);
        this.stopSelf();
    }

    @Override
    public byte[] processCommandApdu(byte[] apdu, Bundle extras) {

        // Comando select.
        if (isSelectCommand(apdu)) {
            return buildDeviceIdResponse();
        }
        // Comando read.
        if (isReadCommand(apdu)) {
            Log.i(TAG, "Received: " + new String(apdu));
        }
        // No es un comando de ninguno de los dos tipos.
        else {
            Log.i(TAG, "Received other: " + new String(apdu));
        }

        // Responder con el número de registro al que se ha accedido, junto con su nombre.
        return buildRecordResponse();

    }
}
