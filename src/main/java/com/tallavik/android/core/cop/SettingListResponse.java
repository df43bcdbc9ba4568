/*
 * Reads a settings list reply into a list of Setting objects. Listeners on the Name, Path, Data
 * and UpdateTimestamp children fill one shared Setting as each child element ends. The end of each
 * enclosing Setting element then appends a copy of that shared object to the list.
 */
package com.tallavik.android.core.cop;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;

import com.tallavik.android.core.Setting;

import java.util.ArrayList;
import java.util.List;

public class SettingListResponse extends CopResponse {
    private List<Setting> m_settings;

    public List<Setting> GetSettings() {
        return m_settings;
    }

    @Override
    protected void Parse(RootElement root) {
        // The list is reset on each parse, and GetSettings returns null before the first parse.
        m_settings = new ArrayList<>();

        // A single scratch object is reused for every Setting element in the reply.
        final Setting current = new Setting();
        Element settingListElement = root.getChild("SettingsList");
        Element settingElement = settingListElement.getChild("Setting");

        settingElement.setEndElementListener(new EndElementListener() {
            @Override
            public void end() {
                // A copy is added because current keeps changing, and adding current itself would
                // leave every entry pointing at the last setting. Children end before their
                // parent, so the copy already holds this element's fields.
                m_settings.add(new Setting(current));
            }
        });

        settingElement.getChild("Name").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String s) {
                current.Name = s;
            }
        });
        settingElement.getChild("Path").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String s) {
                current.Path = s;
            }
        });
        settingElement.getChild("Data").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String s) {
                current.DataUrl = s;
            }
        });
        settingElement.getChild("UpdateTimestamp").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String s) {
                try {
                    // A timestamp that is not a valid long has its exception printed and is
                    // skipped, leaving Timestamp unchanged, and parsing goes on.
                    current.Timestamp = Long.parseLong(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
