/*
 * Stand-in for the AElfred2 SAX driver, which no package registry serves. It is named by the
 * sequence viewer as its SAX driver and hands all parsing on to the JDK's own SAX parser.
 */
package org.brownell.xml.aelfred2;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLFilterImpl;

public class SAXDriver extends XMLFilterImpl
{
	public SAXDriver() throws ParserConfigurationException, SAXException
	{
		super(jdkReader());
	}

	private static XMLReader jdkReader() throws ParserConfigurationException, SAXException
	{
		SAXParserFactory factory = SAXParserFactory.newDefaultInstance();
		factory.setNamespaceAware(true);
		return factory.newSAXParser().getXMLReader();
	}
}
