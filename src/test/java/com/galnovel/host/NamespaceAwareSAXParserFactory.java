/*
 * Wraps the JDK's default SAX factory with namespace awareness switched on, and hands parser
 * creation and feature settings through to it. As a result, parsers made through the standard
 * lookup fill localName, which matters because the app's handlers match on it.
 */
package com.galnovel.host;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * The host's SAX factory (named in META-INF/services): Android's parser is namespace-aware and fills
 * localName, which the app's handlers match on; the JDK's default is not, so this one turns it on.
 */
public class NamespaceAwareSAXParserFactory extends SAXParserFactory {
	/**
	 * A fresh default instance: newDefaultInstance skips the service lookup, so it never returns
	 * this class again.
	 */
	private final SAXParserFactory factory = SAXParserFactory.newDefaultInstance();

	public NamespaceAwareSAXParserFactory() {
		factory.setNamespaceAware(true);
	}

	@Override
	public SAXParser newSAXParser() throws ParserConfigurationException, org.xml.sax.SAXException {
		return factory.newSAXParser();
	}

	@Override
	public void setFeature(String name, boolean value)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		// Features go to the wrapped factory, the one that builds the parsers.
		factory.setFeature(name, value);
	}

	@Override
	public boolean getFeature(String name)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		return factory.getFeature(name);
	}
}
