/*
 * Captures a setting reply's name, path, update timestamp and data link by registering text
 * listeners on the children of the Setting element. Parse only wires the listeners on the given
 * root. The fields fill in as a document is parsed with that root, so until then getters return
 * null or zero.
 */
package com.tallavik.android.core.cop;

import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;

import com.tallavik.android.core.HttpUtility;

public class GetSettingResponse extends CopResponse {
    private String m_name;
    private String m_path;
    private long m_timestamp;
    private String m_dataUrl;

    public String GetPath() {
        return m_path;
    }

    public String GetName() {
        return m_name;
    }

    public long GetTimestamp() {
        return m_timestamp;
    }

    /**
     * The reply holds a link, not the bytes. Each call performs a fresh HTTP GET on that link
     * through HttpUtility.
     */
    public byte[] GetData() {
        return HttpUtility.getInstance().HttpGetBytes(m_dataUrl);
    }

    @Override
    protected void Parse(RootElement root) {
        Element item = root.getChild("Setting");

        Element name = item.getChild("Name");
        name.setEndTextElementListener(new EndTextElementListener() {
            public void end(String body) {
                m_name = body;
            }
        });

        Element path = item.getChild("Path");
        path.setEndTextElementListener(new EndTextElementListener() {
            public void end(String body) {
                m_path = body;
            }
        });

        Element data = item.getChild("Data");
        data.setEndTextElementListener(new EndTextElementListener() {
            public void end(String body) {
                m_dataUrl = body;
            }
        });

        Element updateTimestamp = item.getChild("UpdateTimestamp");
        updateTimestamp.setEndTextElementListener(new EndTextElementListener() {
            public void end(String body) {
                try {
                    m_timestamp = Long.parseLong(body);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
}
