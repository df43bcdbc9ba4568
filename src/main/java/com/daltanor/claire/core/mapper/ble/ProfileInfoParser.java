/*
 * Decodes the first ten bytes of a profile record into a ProfileInfo. It reads six key mapping
 * values followed by four sensitivity values, each as an unsigned number.
 */
package com.daltanor.claire.core.mapper.ble;

import androidx.arch.core.util.Function;

import com.daltanor.claire.core.model.KeyMapping;
import com.daltanor.claire.core.model.ProfileInfo;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ProfileInfoParser implements Function<byte[], ProfileInfo> {

    @Inject
    public ProfileInfoParser() {
    }

    @Override
    public ProfileInfo apply(byte[] input) {
        ProfileInfo profileInfo = new ProfileInfo();
        profileInfo.keyMapping = new KeyMapping();

        // Masking with 0xFF turns a signed byte into the range 0 to 255, so a byte of -1 becomes
        // 255.
        profileInfo.keyMapping.M1 = input[0] & 0xFF;
        profileInfo.keyMapping.M2 = input[1] & 0xFF;
        profileInfo.keyMapping.M3 = input[2] & 0xFF;
        profileInfo.keyMapping.M4 = input[3] & 0xFF;
        profileInfo.keyMapping.START = input[4] & 0xFF;
        profileInfo.keyMapping.SELECT = input[5] & 0xFF;
        profileInfo.leftSensitivity = input[6] & 0xFF;
        profileInfo.rightSensitivity = input[7] & 0xFF;
        profileInfo.leftStickSensitivity = input[8] &  0xFF;
        // An input shorter than ten bytes throws ArrayIndexOutOfBoundsException, and any bytes
        // after index 9 are ignored.
        profileInfo.rightStickSensitivity = input[9] & 0xFF;

        return profileInfo;
    }
}
