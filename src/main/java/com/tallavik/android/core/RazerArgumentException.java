/*
 * IllegalArgumentException that also records the name of the failing field, so callers can match
 * it with FailedFieldIs.
 */
package com.tallavik.android.core;

public class RazerArgumentException extends IllegalArgumentException {

    private final String m_field;

    public RazerArgumentException(String field, String detailMessage) {
        super(detailMessage);
        m_field = field;
    }

    public String GetField() {
        return m_field;
    }

    /**
     * Exact, case-sensitive comparison against the stored field name.
     */
    public boolean FailedFieldIs(String field) {
        return m_field.equals(field);
    }
}
