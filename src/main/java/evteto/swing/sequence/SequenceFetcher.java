package evteto.swing.sequence;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * When a sequence is requested, a sequence element is constructed with
 * information of ZMap requires. If all the information is fetched from
 * a local database, then parse a local database file only once when 
 * a sequence data is requested. SequenceFetcher interface is for this
 * purpose. Implement this interface and parse a local database file, 
 * and set this object to a sequence display or a sequence request 
 * controller. 
 */
public interface SequenceFetcher
{
	/**
	 * Return root <code>Element</code> of a local database
	 */
	public Element getRoot();
	
	/**
	 * Return <code>Document</code> of a local database
	 */
	public Document getDocument();
	
	/**
	 * Return <code>Namespace</code> of a local database
	 */
	public Namespace getNamespace();
}
