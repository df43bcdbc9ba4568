/*
 * Builds a COP XML document that adds or removes an email or phone login on a user's account,
 * optionally with an old and new password, and posts it to /5/user/post through CopRequest's
 * ExecuteRequest. Both constructors delegate to set, which fills m_request and a fresh
 * CopResponse. Execute then sends it, parses the reply and reports success.
 */
package com.tallavik.android.core.cop;

import android.text.TextUtils;

import com.tallavik.android.core.IRazerUser;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.LoginType;
import com.tallavik.android.core.SynapseSDK;

import java.util.Locale;

public class UpdateLoginRequest extends CopRequest {
    /**
     * Sent as "add" or "remove" in the method tag.
     */
    public enum UpdateType {
        Add,
        Remove
    }

    private CopResponse m_response;

    /**
     * Passes empty passwords, so set leaves the password tags out.
     */
    public UpdateLoginRequest(IRazerUser user,
                              String loginId, LoginType loginIdType, UpdateType updateType) {
        set(user, loginId, "", "", loginIdType, updateType);
    }

    public UpdateLoginRequest(IRazerUser user,
                              String loginId, String oldPassword, String newPassword, LoginType loginIdType, UpdateType updateType) {
        set(user, loginId, oldPassword, newPassword, loginIdType, updateType);
    }

    /**
     * Only Email and Phone are accepted; any other LoginType throws IllegalArgumentException. A
     * null loginIdType or updateType fails both comparisons, and the name() call in the message
     * then throws NullPointerException.
     */
    private void set(IRazerUser user,
                    String loginId, String oldPassword, String newPassword, LoginType loginIdType, UpdateType updateType) {

        String strLoginIdType;
        if (loginIdType == LoginType.Email) {
            strLoginIdType = "email";
        } else if (loginIdType == LoginType.Phone) {
            strLoginIdType = "phone";
        } else {
            throw new IllegalArgumentException("Invalid login ID type: " + loginIdType.name());
        }

        String strUpdateType;
        if (updateType == UpdateType.Add) {
            strUpdateType = "add";
        } else if (updateType == UpdateType.Remove) {
            strUpdateType = "remove";
        } else {
            throw new IllegalArgumentException("Invalid update type: " + updateType.name());
        }

        StringBuilder sb = new StringBuilder();
        sb.append("<COP>\n")
                .append("  <User>\n")
                .append("    ")
                .append(BuildTag("ID", user.GetId()))
                .append("    ")
                .append(BuildTag("Token", user.GetToken()));

        // The password pair is added only when oldPassword is non-empty; newPassword is then sent
        // even if it is empty.
        if (!TextUtils.isEmpty(oldPassword)) {
            sb.append("    ")
                    .append(BuildTag("password", oldPassword))
                    .append("    ")
                    .append(BuildTag("new-password", newPassword));
        }

        // The ServiceCode is zero-padded to four digits, so 42 becomes "0042". Locale.ENGLISH
        // keeps the digits ASCII on any device locale.
        sb.append("    <login>\n")
                .append("      ")
                .append(BuildTag(strLoginIdType, loginId))
                .append("      ")
                .append(BuildTag("method", strUpdateType))
                .append("    </login>\n")
                .append("  </User>\n")
                .append("  <ServiceCode>")
                .append(String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()))
                .append("</ServiceCode>\n")
                .append("</COP>\n");

        m_request = sb.toString();
        m_response = new CopResponse();
    }

    /**
     * Any exception, network or parsing, is logged and reported as false. GetResponse still
     * returns the response object, which may be partly filled.
     */
    public boolean Execute() {
        try {
            String response = ExecuteRequest();
            m_response.Parse(response);
            return m_response.IsSucces();
        }
        catch (Exception e) {
            Logger.e("UpdateLoginRequest", "Execute failed", e);
            return false;
        }
    }

    public CopResponse GetResponse() {
        return m_response;
    }

    @Override
    protected String GetUrl() {
        return URL + "/5/user/post";
    }
}
