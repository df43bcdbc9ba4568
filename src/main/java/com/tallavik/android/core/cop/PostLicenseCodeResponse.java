/*
 * Turns a license reply into a list of App objects with a DOM parse rather than android.sax
 * callbacks. Parse takes the first AppList element and makes one App for each of its child nodes.
 * It copies the text of any AppID, LicenseCode, LicenseExpire, ResultCode and ResultMsg children
 * into that App. The list is rebuilt on every call and read through GetAppList.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.App;
import com.tallavik.android.core.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class PostLicenseCodeResponse extends CopResponse {
    /**
     * Replaced, not cleared, at the start of each Parse, so a list taken earlier from GetAppList
     * keeps its old contents.
     */
    private List<App> appList = new ArrayList<>();

    public PostLicenseCodeResponse() {
    }

    public List<App> GetAppList() {
        return this.appList;
    }

    @Override
    public void Parse(String xmlResponse) {
        NodeList nodeList;
        String strNodeData;

        this.appList = new ArrayList<>();
        // getBytes without a charset encodes the reply with the platform default charset before
        // the parser reads it.
        ByteArrayInputStream byteInputStream = new ByteArrayInputStream(xmlResponse.getBytes());
        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        // A parser that doesn't know this feature throws ParserConfigurationException, which is
        // ignored so parsing still goes ahead.
        try {
            // refuse DOCTYPE declarations where the parser supports it
            docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
        }

        try {
            DocumentBuilder dBuilder = docBuilderFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(byteInputStream);

            if ((doc != null) && (doc.hasChildNodes())) {
                nodeList = doc.getElementsByTagName("AppList");

                if (nodeList != null) {

                    // Only the first AppList in the document is read; any later AppList elements
                    // are ignored.
                    Node listNode = nodeList.item(0);
                    if ((listNode != null) && (listNode.hasChildNodes())) {
                        NodeList appNodes = listNode.getChildNodes();

                        if (appNodes != null) {
                            // Each child node of AppList becomes one App, added to the list in
                            // document order.
                            for (int i = 0; i < appNodes.getLength(); i++) {

                                NodeList appNodeInfos = appNodes.item(i).getChildNodes();
                                App app = new App();

                                if (appNodeInfos != null) {
                                    for (int j = 0; j < appNodeInfos.getLength(); j++) {

                                        Node appNodeInfo = appNodeInfos.item(j);
                                        if (appNodeInfo != null) {
                                            // Reset for every node, so a node without text stores
                                            // "" rather than the previous node's value.
                                            strNodeData = "";
                                            if (appNodeInfo.getTextContent() != null) {
                                                strNodeData = appNodeInfo.getTextContent();
                                            }

                                            // Names are matched exactly and case-sensitively, and
                                            // other children are ignored. If a tag repeats, its
                                            // later value overwrites the earlier one.
                                            if (appNodeInfo.getNodeName().equals("AppID")) {
                                                app.setAppId(strNodeData);
                                            } else if (appNodeInfo.getNodeName().equals("LicenseCode")) {
                                                app.setLicenseCode(strNodeData);
                                            } else if (appNodeInfo.getNodeName().equals("LicenseExpire")) {
                                                app.setLicenseExpiry(strNodeData);
                                            } else if (appNodeInfo.getNodeName().equals("ResultCode")) {
                                                app.setResultCode(strNodeData);
                                            } else if (appNodeInfo.getNodeName().equals("ResultMsg")) {
                                                app.setResultMessage(strNodeData);
                                            }
                                        }
                                    }
                                    this.appList.add(app);
                                }
                            }
                        }
                    }
                }
            }
        } catch (DOMException | IOException | SAXException | ParserConfigurationException e) {
            // Parse returns normally after logging, so appList holds the Apps added before the
            // failure, or nothing.
            Logger.e("GetLicenseCodeResponse", "Exception", e);
        }
    }
}
