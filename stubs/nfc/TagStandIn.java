/*
 * Stand-in for an NFC tag held to the phone (a device, so not rebuilt): a MIFARE Ultralight tag
 * with a 7-byte UID, 16 pages of 4 bytes, a 24-bit counter and room for an NDEF message. It plays
 * the NFC service's side of android.nfc.Tag (the hidden INfcTag), so the real android.nfc.tech
 * classes that the app calls (MifareUltralight, Ndef) run unchanged against it. Used by the tests.
 */
package nfc;

import android.nfc.ErrorCodes;
import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.Tag;
import android.nfc.TransceiveResult;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import java.util.Arrays;

public class TagStandIn extends INfcTag.Default {

    private static final int PAGES = 16;
    private static final long COOKIE = 1;

    private final byte[] uid;
    private final byte[] memory = new byte[PAGES * 4];
    private int counter;
    private NdefMessage ndefMessage;
    private boolean present = true;

    /** A tag with this UID; byte 0 is the maker's code, 0x04 for a MIFARE Ultralight. */
    public TagStandIn(int... uid) {
        this.uid = bytes(uid);
    }

    /** The tag as the NFC stack hands it over for MIFARE Ultralight. */
    public Tag ultralight() {
        Bundle nfcA = new Bundle();
        nfcA.putShort("sak", (short) 0);
        nfcA.putByteArray("atqa", new byte[]{0x44, 0x00});
        Bundle ultralight = new Bundle();
        ultralight.putBoolean("isulc", false);
        return new Tag(uid, new int[]{TagTechnology.NFC_A, TagTechnology.MIFARE_ULTRALIGHT},
                new Bundle[]{nfcA, ultralight}, 1, COOKIE, this);
    }

    /** The tag as the NFC stack hands it over for NDEF: writable, NFC Forum type 2. */
    public Tag ndef() {
        Bundle ndef = new Bundle();
        ndef.putParcelable("ndefmsg", ndefMessage);
        ndef.putInt("ndefmaxlength", (PAGES - 4) * 4);
        ndef.putInt("ndefcardstate", 2);
        ndef.putInt("ndeftype", 2);
        return new Tag(uid, new int[]{TagTechnology.NDEF}, new Bundle[]{ndef}, 1, COOKIE, this);
    }

    public byte[] page(int page) {
        return Arrays.copyOfRange(memory, page * 4, page * 4 + 4);
    }

    public void setPage(int page, int... data) {
        System.arraycopy(bytes(data), 0, memory, page * 4, 4);
    }

    public int counter() {
        return counter;
    }

    public NdefMessage ndefMessage() {
        return ndefMessage;
    }

    /** Takes the tag away from the phone: every later call fails. */
    public void remove() {
        present = false;
    }

    @Override
    public boolean isTagUpToDate(long cookie) {
        return cookie == COOKIE;
    }

    @Override
    public int connect(int serviceHandle, int technology) {
        return present ? ErrorCodes.SUCCESS : ErrorCodes.ERROR_CONNECT;
    }

    @Override
    public boolean isPresent(int serviceHandle) {
        return present;
    }

    @Override
    public boolean isNdef(int serviceHandle) {
        return present;
    }

    @Override
    public int ndefWrite(int serviceHandle, NdefMessage message) {
        if (!present) {
            return ErrorCodes.ERROR_IO;
        }
        ndefMessage = message;
        return ErrorCodes.SUCCESS;
    }

    @Override
    public TransceiveResult transceive(int serviceHandle, byte[] data, boolean raw) {
        if (!present) {
            return new TransceiveResult(TransceiveResult.RESULT_TAGLOST, null);
        }
        if (data.length == 0) {
            // read of the counter, least significant byte first
            return ok(new byte[]{(byte) counter, (byte) (counter >> 8), (byte) (counter >> 16)});
        }
        int command = data[0] & 0xFF;
        if (command == 0x30 && data.length == 2) {
            byte[] answer = new byte[16];
            for (int i = 0; i < answer.length; i++) {
                answer[i] = memory[((data[1] & 0xFF) * 4 + i) % memory.length];
            }
            return ok(answer);
        }
        if (command == 0xA2 && data.length == 6 && (data[1] & 0xFF) < PAGES) {
            System.arraycopy(data, 2, memory, (data[1] & 0xFF) * 4, 4);
            return ok(new byte[0]);
        }
        if (command == 0xA5 && data.length == 6) {
            counter += (data[2] & 0xFF) + (data[3] & 0xFF) * 256 + (data[4] & 0xFF) * 65536;
            return ok(new byte[0]);
        }
        return new TransceiveResult(TransceiveResult.RESULT_FAILURE, null);
    }

    private static byte[] bytes(int[] values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        return bytes;
    }

    private static TransceiveResult ok(byte[] answer) {
        return new TransceiveResult(TransceiveResult.RESULT_SUCCESS, answer);
    }
}
