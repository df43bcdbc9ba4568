/*
 * Holds one command code per remappable button as plain ints, with the CMD_* constants as the
 * values those fields take. getDefaultMapping fills all six fields with a fixed set. equals and
 * hashCode compare all six fields, so two mappings match exactly when every button carries the
 * same code.
 */
package com.daltanor.claire.core.model;

public class KeyMapping {
    public static final int M1_BUTTON_ID = 0x10;
    public static final int M2_BUTTON_ID = 0x11;
    public static final int M3_BUTTON_ID = 0x12;
    public static final int M4_BUTTON_ID = 0x13;
    /**
     * Shares 0x2A with CMD_START_BUTTON, just as SELECT_BUTTON_ID shares 0x34 with
     * CMD_SELECT_BUTTON. Comparing raw ints cannot tell the id and the command apart for these
     * two.
     */
    public static final int START_BUTTON_ID = 0x2A;
    public static final int SELECT_BUTTON_ID = 0x34;

    /**
     * A KeyMapping built with the plain constructor has all six fields at this 0x00 value until
     * they are set.
     */
    public static final int CMD_UNASSIGNED_BUTTON = 0x00;
    public static final int CMD_A_BUTTON = 0x20;
    public static final int CMD_B_BUTTON = 0x21;
    public static final int CMD_X_BUTTON = 0x22;
    public static final int CMD_Y_BUTTON = 0x23;
    public static final int CMD_LEFT_BUMPER_BUTTON = 0x24;
    public static final int CMD_RIGHT_BUMPER_BUTTON = 0x25;
    public static final int CMD_LEFT_TRIGGER_BUTTON = 0x26;
    public static final int CMD_RIGHT_TRIGGER_BUTTON = 0x27;
    public static final int CMD_LEFT_STICK_BUTTON = 0x28;
    public static final int CMD_RIGHT_STICK_BUTTON = 0x29;
    public static final int CMD_START_BUTTON = 0x2A;
    public static final int CMD_BACK_BUTTON = 0x2B;
    public static final int CMD_D_PAD_UP_BUTTON = 0x2C;
    public static final int CMD_D_PAD_DOWN_BUTTON = 0x2D;
    public static final int CMD_D_PAD_LEFT_BUTTON = 0x2E;
    public static final int CMD_D_PAD_RIGHT_BUTTON = 0x2F;
    public static final int CMD_HOME_BUTTON = 0x32;
    public static final int CMD_SELECT_BUTTON = 0x34;
    public static final int CMD_DUAL_FOCUS_BUTTON = 0x36;
    public static final int CMD_LEFT_FOCUS_BUTTON = 0x37;
    public static final int CMD_RIGHT_FOCUS_BUTTON = 0x38;
    public static final int CMD_Z_BUTTON = 0x3B;
    public static final int CMD_C_BUTTON = 0x3A;
    public static final int CMD_VOL_UP_BUTTON = 0x3C;
    public static final int CMD_VOL_DOWN_BUTTON = 0x3D;
    public static final int CMD_POWER_BUTTON = 0x3E;
    public static final int CMD_RECENTS_BUTTON = 0x40;

    public int M1;
    public int M2;
    public int M3;
    public int M4;
    public int START;
    public int SELECT;

    public static KeyMapping getDefaultMapping() {
        KeyMapping mapping = new KeyMapping();
        // The defaults are X on M1, A on M2, left and right focus on M3 and M4, and START and
        // SELECT keeping their own commands.
        mapping.M1 = CMD_X_BUTTON;
        mapping.M2 = CMD_A_BUTTON;
        mapping.M3 = CMD_LEFT_FOCUS_BUTTON;
        mapping.M4 = CMD_RIGHT_FOCUS_BUTTON;
        mapping.START = CMD_START_BUTTON;
        mapping.SELECT = CMD_SELECT_BUTTON;
        return mapping;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        KeyMapping that = (KeyMapping) o;

        if (M1 != that.M1) return false;
        if (M2 != that.M2) return false;
        if (M3 != that.M3) return false;
        if (M4 != that.M4) return false;
        if (START != that.START) return false;
        return SELECT == that.SELECT;

    }

    @Override
    public int hashCode() {
        // Folds the six fields in declaration order with multiplier 31. Int overflow wraps as Java
        // defines, which only scatters the hash.
        int result = M1;
        result = 31 * result + M2;
        result = 31 * result + M3;
        result = 31 * result + M4;
        result = 31 * result + START;
        result = 31 * result + SELECT;
        return result;
    }

    @Override
    public String toString() {
        return "KeyMapping{" +
                "M1=" + M1 +
                ", M2=" + M2 +
                ", M3=" + M3 +
                ", M4=" + M4 +
                ", START=" + START +
                ", SELECT=" + SELECT +
                '}';
    }
}
