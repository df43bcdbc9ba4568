/*
 * Holds one setting value, decoded from Base64, together with where it came from.
 */
package com.tallavik.android.core;

import android.util.Base64;

/**
 * Represents single setting data item
 */
public class SettingData {
    public enum SettingSource {
        LOCAL,
        SERVER,
        UNKNOWN
    }

    private final byte[] m_data;
    private final SettingSource m_source;

    public SettingSource GetSource() {
        return m_source;
    }

    public String GetString() {
        return new String(m_data);
    }

    public int GetInt() {
        // Throws NumberFormatException unless the decoded text is a plain integer such as "42".
        return Integer.valueOf(GetString());
    }

    public byte[] GetBytes() {
        // Returns the stored array itself, so changes made by the caller alter this setting.
        return m_data;
    }

    public SettingData(String data, SettingSource source) {
        // Flag 0 is Base64.DEFAULT; malformed input throws IllegalArgumentException.
        m_data = Base64.decode(data, 0);
        m_source = source;
    }
}
