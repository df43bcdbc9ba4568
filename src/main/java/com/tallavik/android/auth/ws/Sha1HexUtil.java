/*
 * Computes the SHA-1 digest of a string's UTF-8 bytes and returns it as uppercase hexadecimal
 * text, with sha1Hash handing the raw digest to bytesToHex for formatting.
 */
package com.tallavik.android.auth.ws;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha1HexUtil {
    /**
     * Indexed by a 4-bit nibble value from 0 to 15.
     */
    final protected static char[] hexArray = "0123456789ABCDEF".toCharArray();

    public static String sha1Hash(String toHash){
        String hash = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] bytes = toHash.getBytes("UTF-8");
            digest.update(bytes, 0, bytes.length);
            bytes = digest.digest();

            hash = bytesToHex( bytes );
        }
        catch( NoSuchAlgorithmException e ) {
            Log.e("C", Log.getStackTraceString(e));
        } catch( UnsupportedEncodingException e ) {
            Log.e("C", Log.getStackTraceString(e));
        }
        // Stays null when either exception was caught, so callers must check for null instead of
        // catching.
        return hash;
    }

    public static String bytesToHex(byte[] bytes) {
        // Two characters per byte, so a 20-byte SHA-1 digest yields 40 characters and an empty
        // array yields "".
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            // Masking turns the signed byte into 0–255; byte -1 becomes 255, giving "FF", whereas
            // unmasked it would index past the table.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }
}
