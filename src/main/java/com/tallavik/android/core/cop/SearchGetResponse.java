/*
 * Collects a search reply into a map from each external key to the text of its element. It reads
 * only elements under externalids that carry the provider tag given at construction.
 */
package com.tallavik.android.core.cop;

import android.sax.Element;
import android.sax.RootElement;
import android.sax.TextElementListener;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;

public class SearchGetResponse extends CopResponse {
    private Map<String, String> m_items;
    private String m_providerTag;

    public SearchGetResponse(String providerTag) {
        m_providerTag = providerTag;
    }

    public Map<String, String> GetItems() {
        return m_items;
    }

    @Override
    protected void Parse(RootElement root) {
        // A fresh map is made on each parse, so the results of an earlier parse are dropped, and
        // GetItems returns null until Parse has run.
        m_items = new HashMap <String, String>();
        Element msgElement = root.getChild("externalids").getChild(m_providerTag);
        msgElement.setTextElementListener(new TextElementListener() {
            String m_currentProviderId;

            @Override
            public void start(Attributes attributes) {
                // The key is held until the element ends, when its text arrives.
                m_currentProviderId = attributes.getValue("key");
            }

            @Override
            public void end(String s) {
                // Elements without a key attribute are skipped, and a repeated key keeps the text
                // of the last element.
                if (m_currentProviderId != null) {
                    m_items.put(m_currentProviderId, s);
                }
            }
        });
    }
}
