/*
 * Turns a COP license reply into a list of App objects, one for each child node of the first
 * AppList element. Parse uses a DOM parser with DOCTYPE declarations refused, walks each entry's
 * child elements and copies the known ones into setters by tag name. Every call starts a new list,
 * so GetAppList reflects only the latest parse and stays empty until Parse runs.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.App;
import com.tallavik.android.core.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class GetLicenseCodeResponse
        extends CopResponse
{
    private List<App> appList;

    public GetLicenseCodeResponse() {
        appList = new ArrayList<>();
    }

    public List<App> GetAppList() {
        return appList;
    }

    @Override
    public void Parse(String xml) {
        // Replacing the list rather than clearing it means a list obtained from an earlier
        // GetAppList call keeps its old entries.
        appList = new ArrayList<>();
        ByteArrayInputStream xmlStream = new ByteArrayInputStream(xml.getBytes());
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // keep DOCTYPE declarations and external entities out of the parsed response
        try {
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        }
        catch (ParserConfigurationException e) {
            // Parsers that reject the feature get entity-reference expansion turned off instead.
            dbf.setExpandEntityReferences(false);
        }
        Document doc;
        try {
            doc = dbf.newDocumentBuilder().parse(xmlStream);
            if (doc == null || !doc.hasChildNodes()) {
                return;
            }

            NodeList list = doc.getElementsByTagName("AppList");
            if (list == null) {
                return;
            }

            // Only the first AppList is read. A reply without one, or with an empty one, leaves
            // the list empty.
            Node appListElement = list.item(0);
            if (appListElement == null || !appListElement.hasChildNodes()) {
                return;
            }

            NodeList appListChildNodes = appListElement.getChildNodes();
            if (appListChildNodes == null) {
                return;

            }


            for (int i = 0; i < appListChildNodes.getLength(); i += 1 ) {
                NodeList appElement = appListChildNodes.item(i).getChildNodes();
                App app = new App();

                if (appElement == null) {
                    continue;
                }

                for (int j = 0; j < appElement.getLength(); j += 1 ) {
                    Node n = appElement.item(j);
                    if (n == null) {
                        continue;
                    }
                    // Element text defaults to empty, and getTextContent includes nested text, so
                    // <AppID>12</AppID> yields 12. Tags other than the five below are ignored.
                    String value = "";
                    if(n.getTextContent() != null)
                    {
                        value = n.getTextContent();
                    }
                    if (n.getNodeName().equals("AppID")) {
                        app.setAppId(value);
                    }
                    else if (n.getNodeName().equals("LicenseCode")) {
                        app.setLicenseCode(value);
                    }
                    else if (n.getNodeName().equals("LicenseExpire")) {
                        app.setLicenseExpiry(value);
                    }
                    else if (n.getNodeName().equals("ResultCode")) {
                        app.setResultCode(value);
                    }
                    else if (n.getNodeName().equals("ResultMsg")) {
                        app.setResultMessage(value);
                    }
                }
                appList.add(app);
            }
        }
        catch (DOMException | IOException | SAXException | ParserConfigurationException e) {
            Logger.e("GetLicenseCodeResponse", "Exception", e);
        }
    }
}
