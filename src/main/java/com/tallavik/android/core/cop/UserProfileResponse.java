package com.tallavik.android.core.cop;

import com.tallavik.android.core.Logger;
import com.tallavik.android.core.UserProfile;
import com.tallavik.android.core.UserProfileItem;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UserProfileResponse extends CopResponse {
    private UserProfile m_userProfile;

    UserProfileResponse() {
        super();
    }

    public UserProfile GetUserProfile() {
        return m_userProfile;
    }

    @Override
    protected void ParseXml(String xml) {

        try {
            List<UserProfileItem> items = new ArrayList<UserProfileItem>();

            InputStream is = new ByteArrayInputStream(xml.getBytes());

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // refuse DTDs so external entities are never resolved; ignored where the parser lacks the feature
            try {
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(is);

            NodeList userList = doc.getElementsByTagName("User");

            // just get the first one
            Node first = userList.item(0);
            NodeList userNodes = first.getChildNodes();

            // Note: never store user id
            for (int i = 0; i < userNodes.getLength(); i++) {
                Node attribute = userNodes.item(i);
                String key = attribute.getNodeName();
                if (!key.equalsIgnoreCase("ID")) {
                    String value = "";
                    if (attribute.getTextContent() != null)
                        value = attribute.getTextContent();

                    String access = null;
                    if (attribute.hasAttributes()) {
                        Node accessNode = attribute.getAttributes().getNamedItem("access");
                        if (accessNode != null)
                            access = accessNode.getNodeValue();
                    }

                    items.add(new UserProfileItem(key, value, access));
                }
            }

            m_userProfile = new UserProfile(items);
        }
        catch (Exception e) {
            Logger.e("UserProfileResponse", "Failed to parse response", e);
        }
    }
}
