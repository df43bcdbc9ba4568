/*
 * Splits a byte array of length-prefixed records into a list of strings, each built from the bytes
 * following its length byte.
 */
package com.daltanor.claire.core.mapper.ble;

import androidx.arch.core.util.Function;

import com.daltanor.bluetooth.HexUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ProfileNameParser implements Function<byte[], List<String>> {

    @Inject
    public ProfileNameParser() {
    }

    @Override
    public List<String> apply(byte[] input) {
        List<String> profileNames = new ArrayList<>();
        try {
            int i = input.length;
            int pos = 0;
            // Each name is preceded by a single length byte.
            while (i > 0) {
                // Example: for {3,a,b,c,2,x,y}, the first pass takes bytes 1 to 3 and moves pos to
                // 4. The second takes bytes 5 to 6 and leaves i at 0, which ends the loop.
                int len = input[pos];
                profileNames.add(HexUtils.getAsciiString(Arrays.copyOfRange(input, pos + 1, (pos + 1) + len)));
                pos += len + 1;
                i -= len + 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return profileNames;
    }
}
