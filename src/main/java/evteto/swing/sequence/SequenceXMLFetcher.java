package evteto.swing.sequence;

import evteto.xml.XMLUtilities;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/*
 * This class parses the XML-data provided at http://www.wormbase.org.
 */
public class SequenceXMLFetcher implements SequenceFetcher 
{
	private Document document;
	private Element root;

	/**
	 * Creates an empty XMLfetcher.
	 */
	public SequenceXMLFetcher() 
	{
		// init variables
		document = null;
		root = null;
	}

	/**
	 * Sets the source to a file.
	 */
	public SequenceXMLFetcher(String file) 
	{
		FileInputStream source = null;
		
		try {
			source = new FileInputStream(file);
		} catch(IOException e) {
			throw new java.io.UncheckedIOException("SequenceXMLFetcher.init(): " + e, e);
		}
		
		setSource(source);
	}

	/**
	 * Sets the source to an inputstream.
	 */
	public SequenceXMLFetcher(InputStream input) 
	{
		setSource(input);
	}

	/**
	 * Sets the source to an inputstream and assigns a specific SAXParser.
	 */
	public SequenceXMLFetcher(InputStream input, String saxdriver) 
	{
		setSource(input, saxdriver);
	}

	/**
	 * Sets the source to an inputstream.
	 */
	public void setSource(InputStream input) 
	{
		// Validation is off, so with the resolver below a DOCTYPE does not require its DTD to be
		// reachable.
		SAXBuilder builder = new SAXBuilder(false);
		ignoreExternalEntities(builder);
		
		try {
			document = builder.build(input);
		} catch(JDOMException e) {
			throw new IllegalArgumentException("SequenceXMLFetcher.setSource(): " + e, e);
		} finally {
			try {
				// The stream is closed here whether or not parsing succeeded, so callers must not
				// reuse it after setSource. A null stream only fails to parse.
				if(input != null) input.close();
			} catch(IOException e) 
			{
			}
		}
		
		root = document.getRootElement();
	}

	/**
	 * Sets the source to an inputstream and a specific SAXParser.
	 */
	public void setSource(InputStream input, String saxdriver) 
	{
		SAXBuilder builder = new SAXBuilder(saxdriver, false);
		ignoreExternalEntities(builder);
		
		try {
			document = builder.build(input);
		} catch(JDOMException e) {
			throw new IllegalArgumentException("SequenceXMLFetcher.setSource(): " + e, e);
		} finally {
			try {
				if(input != null) input.close();
			} catch(IOException e) 
			{
			}
		}
		
		root = document.getRootElement();
	}

	/*
	 * Resolves external entities and DTDs to empty content.
	 */
	private static void ignoreExternalEntities(SAXBuilder builder) 
	{
		// Every external entity and DTD reference resolves to an empty reader. Parsing therefore
		// never fetches a declared DTD, and entities defined only there expand to nothing.
		builder.setEntityResolver(new EntityResolver() 
		{
			public InputSource resolveEntity(String publicId, String systemId) 
			{
				return new InputSource(new StringReader(""));
			}
		});
	}

	/**
	 * Returns the root element of the document.
	 * 
	 * @return Element: The root-element.
	 */
	public Element getRoot() 
	{
		// Only a Chromosome root gets a Range added. Other roots are returned unchanged.
		if(this.root.getName().equalsIgnoreCase("Chromosome")) 
		{
			Element range = null;
			Namespace ns = Namespace.getNamespace(this.root.getNamespaceURI());
			range = root.getChild("Range", ns);
			
			// not Ranged!
			if(range == null) 
			{
				// The chromosome end is taken from the Range end of the last listed subsequence.
				// For example, a last child ending at 5000 yields start 1, end 5000 and length
				// 5000, since the range starts at 1.
				Element sub = root.getChild("Subsequence", ns);
				List list = sub.getChildren("Sequence", ns);
				Element last = (Element) list.get(list.size() - 1);
				long[] pos = XMLUtilities.getPositions(last, ns);
				range = new Element("Range", ns);
				range.addAttribute("start", "1");
				range.addAttribute("end", pos[1] + "");
				range.addAttribute("length", pos[1] + "");
				// The Range is attached to the document itself, so later calls find it and skip
				// this branch.
				root.addContent(range);
			}
		}
		
		return root;
	}

	/**
	 * Returns the document of the source.
	 * 
	 * @return Document: The document of this source.
	 */
	public Document getDocument() 
	{
		return this.document;
	}

	/**
	 * Returns the namespace of the source.
	 * 
	 * @return Namespace: The namespace for this source.
	 */
	public Namespace getNamespace() 
	{
		Namespace ns = null;
		// Returns null until a source has been parsed.
		if(root != null) 
		{
			ns = Namespace.getNamespace(this.root.getNamespaceURI());
		}
		
		return ns;
	}

	/*
	 * Reinitialize the document with a new one.
	 */
	public void setDocument(Document doc) 
	{
		this.document = doc;
		this.root = this.document.getRootElement();
	}
}
