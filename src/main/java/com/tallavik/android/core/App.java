/*
 * Mutable holder for an app id, a licence code, a licence expiry, a result code and a result
 * message, all kept as plain strings. Setters store whatever they receive, including null, with no
 * parsing or checks, and getters return the stored values.
 */
package com.tallavik.android.core;

public class App {
    private String m_AppId;
    private String m_License_Code;
    private String m_License_Expire;
    private String m_Result_Code;
    private String m_Result_Msg;

    public String getAppId() {
        return m_AppId;
    }
    public void setAppId(String appId) {
        this.m_AppId = appId;
    }

    public String GetLicenseCode() {
        return m_License_Code;
    }
    public void setLicenseCode(String licenseCode) {
        this.m_License_Code = licenseCode;
    }

    public String getLicenseExpiry() {
        return m_License_Expire;
    }
    public void setLicenseExpiry(String licenseExpire) {
        this.m_License_Expire = licenseExpire;
    }

    public String getResultCode() {
        return m_Result_Code;
    }
    public void setResultCode(String resultCode) {
        this.m_Result_Code = resultCode;
    }

    public String getResultMessage() {
        return m_Result_Msg;
    }
    public void setResultMessage(String resultMsg) {
        this.m_Result_Msg = resultMsg;
    }
}
