/*
 * Implements Xml.parse under Robolectric by running the string through a JDK SAX parser with the
 * caller's content handler. Each call builds a new factory and reader. With namespace awareness
 * on, handlers receive namespace URIs and local names. Parse errors reach the caller as
 * exceptions.
 */
package com.tallavik.android.core;

import android.util.Xml;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/** Robolectric has no native Expat behind {@link Xml#parse(String, ContentHandler)}: the JDK's SAX parser stands in. */
@Implements(Xml.class)
public class ShadowSaxXml {

    @Implementation
    protected static void parse(String xml, ContentHandler contentHandler) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        reader.setContentHandler(contentHandler);
        reader.parse(new InputSource(new StringReader(xml)));
    }
}
