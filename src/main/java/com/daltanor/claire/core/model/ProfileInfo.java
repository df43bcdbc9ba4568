/*
 * Holds a profile's tuning values: the key mapping, clutch-trigger and stick sensitivities for
 * normal mode, a separate set for game mode, and game button action, priority and function
 * objects. getDefaultProfileInfoWithoutChroma fills every field from the constants and the game
 * types' defaults. equals and hashCode cover only the key mapping and the four normal-mode
 * sensitivities. Two infos that differ only in game-mode values or game button settings therefore
 * compare equal and hash alike.
 */
package com.daltanor.claire.core.model;

import com.daltanor.claire.core.model.game.GameButtonAction;
import com.daltanor.claire.core.model.game.GameButtonFunc;
import com.daltanor.claire.core.model.game.GameButtonPriority;

public class ProfileInfo {
    /**
     * Each setting pairs a control id with a default value. The ids repeat between normal and game
     * mode (0x01, 0x02, 0x11, 0x12), so the mode must come from context, not from the id.
     */
    public static final int CLUTCH_LEFT_SENSITIVITY_CONTROL_ID = 0x01;
    public static final int CLUTCH_LEFT_SENSITIVITY_DEFAULT_VALUE = 0x37;
    public static final int CLUTCH_RIGHT_SENSITIVITY_CONTROL_ID = 0x02;
    public static final int CLUTCH_RIGHT_SENSITIVITY_DEFAULT_VALUE = 0x37;

    public static final int GAME_CLUTCH_LEFT_SENSITIVITY_CONTROL_ID = 0x01;
    /**
     * The game-mode defaults differ from normal ones: clutch left is 0x32 and clutch right 0x09
     * against 0x37 each, and stick right is 0x11 against 0x64. Only stick left stays at 0x64.
     */
    public static final int GAME_CLUTCH_LEFT_SENSITIVITY_DEFAULT_VALUE = 0x32;
    public static final int GAME_CLUTCH_RIGHT_SENSITIVITY_CONTROL_ID = 0x02;
    public static final int GAME_CLUTCH_RIGHT_SENSITIVITY_DEFAULT_VALUE = 0x09;

    public static final int STICK_LEFT_SENSITIVITY_CONTROL_ID = 0x11;
    public static final int STICK_LEFT_SENSITIVITY_DEFAULT_VALUE = 0x64;
    public static final int STICK_RIGHT_SENSITIVITY_CONTROL_ID = 0x12;
    public static final int STICK_RIGHT_SENSITIVITY_DEFAULT_VALUE = 0x64;

    public static final int GAME_STICK_LEFT_SENSITIVITY_CONTROL_ID = 0x11;
    public static final int GAME_STICK_LEFT_SENSITIVITY_DEFAULT_VALUE = 0x64;
    public static final int GAME_STICK_RIGHT_SENSITIVITY_CONTROL_ID = 0x12;
    public static final int GAME_STICK_RIGHT_SENSITIVITY_DEFAULT_VALUE = 0x11;

    /**
     * The plain constructor leaves this null, and so are the three game objects, since only the
     * factory method fills them. equals accepts a null here.
     */
    public KeyMapping keyMapping;
    public int leftSensitivity; //Non gamer mode clutch trigger sensitivity
    public int rightSensitivity;
    public int leftStickSensitivity;
    public int rightStickSensitivity;

    public int gameLeftSensitivity; //Gamer mode clutch trigger sensitivity
    public int gameRightSensitivity;

    public int gameLeftStickSensitivity;
    public int gameRightStickSensitivity;

    public GameButtonAction gameButtonAction;
    public GameButtonPriority gameButtonPriority;
    public GameButtonFunc gameButtonFunc;

    public static ProfileInfo getDefaultProfileInfoWithoutChroma() {
        ProfileInfo profileInfo = new ProfileInfo();
        profileInfo.keyMapping = KeyMapping.getDefaultMapping();
        profileInfo.leftSensitivity = CLUTCH_LEFT_SENSITIVITY_DEFAULT_VALUE;
        profileInfo.rightSensitivity = CLUTCH_RIGHT_SENSITIVITY_DEFAULT_VALUE;
        profileInfo.leftStickSensitivity = STICK_LEFT_SENSITIVITY_DEFAULT_VALUE;
        profileInfo.rightStickSensitivity = STICK_RIGHT_SENSITIVITY_DEFAULT_VALUE;
        profileInfo.gameLeftSensitivity = GAME_CLUTCH_LEFT_SENSITIVITY_DEFAULT_VALUE;
        profileInfo.gameRightSensitivity = GAME_CLUTCH_RIGHT_SENSITIVITY_DEFAULT_VALUE;
        profileInfo.gameLeftStickSensitivity = GAME_STICK_LEFT_SENSITIVITY_DEFAULT_VALUE;
        profileInfo.gameRightStickSensitivity = GAME_STICK_RIGHT_SENSITIVITY_DEFAULT_VALUE;
        // The game button objects are taken from the Companion defaults of the game types rather
        // than built here.
        profileInfo.gameButtonAction = GameButtonAction.Companion.getDefaultActions();
        profileInfo.gameButtonPriority = GameButtonPriority.Companion.getDefaultPriority();
        profileInfo.gameButtonFunc = GameButtonFunc.Companion.getDefaultFuncType();
        return profileInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ProfileInfo that = (ProfileInfo) o;

        if (leftSensitivity != that.leftSensitivity) return false;
        if (rightSensitivity != that.rightSensitivity) return false;
        if (leftStickSensitivity != that.leftStickSensitivity) return false;
        if (rightStickSensitivity != that.rightStickSensitivity) return false;
        return keyMapping != null ? keyMapping.equals(that.keyMapping) : that.keyMapping == null;
    }

    @Override
    public int hashCode() {
        // A null keyMapping hashes as 0, matching equals, which treats two null mappings as equal.
        int result = keyMapping != null ? keyMapping.hashCode() : 0;
        result = 31 * result + leftSensitivity;
        result = 31 * result + rightSensitivity;
        result = 31 * result + leftStickSensitivity;
        result = 31 * result + rightStickSensitivity;
        return result;
    }

    @Override
    public String toString() {
        // Leaves out the game-mode fields, so log output shows neither game sensitivities nor game
        // button settings.
        return "ProfileInfo{" +
                "keyMapping=" + keyMapping +
                ", leftSensitivity=" + leftSensitivity +
                ", rightSensitivity=" + rightSensitivity +
                ", leftStickSensitivity=" + leftStickSensitivity +
                ", rightStickSensitivity=" + rightStickSensitivity +
                '}';
    }
}
