package evteto.swing.sequence;

import evteto.xml.XMLUtilities;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;

public class SequenceModel 
{
	private SequenceFetcher fetcher=null;
	

	public SequenceModel()
	{
			
	}
	/**
	 * @param fetcher the data source
	 */
	public SequenceModel(SequenceFetcher fetcher) {
		super();
		setFetcher(fetcher);
		
	}

	/**
	 * set the data source
	 * @param fetcher
	 */
	public void setFetcher(SequenceFetcher fetcher) {
		this.fetcher = fetcher;
	}

	/**
	 * @return the present data source
	 */
	public SequenceFetcher getFetcher()
	{
		return fetcher;
	}

	/**
	 * @param node
	 * @return whether it's leaf node
	 */
	public boolean isLeaf(Element node) {

		// Any child element counts, not only subsequences.
		List list=node.getChildren();
		if((list==null)||(list.size()==0))
			return true;
		
		return false;
	}
	
	/**
	 * @return the root element of the whole tree
	 */
	public Element getRoot() {
		// Without a fetcher, the model is empty, and every accessor returns null.
		if(fetcher!=null)
			return fetcher.getRoot();
		else
			return null;
	}
	
	/**
	 * @return  the Document of present framework
	 */
	public Document getDocument()
	{
		if(fetcher!=null)
			return fetcher.getDocument();
		else
			return null;
	}

	/**
	 * @return  the Namespace of present framework
	 */
	public Namespace getNamespace()
	{ 
		if(fetcher!=null)
			return fetcher.getNamespace();
		else
			return null;
	}

	
	//-------  xml interpreter functions  --------
	
	/**
	 * binary search which sorts all the sub elements by name
	 * @param name
	 * @return the found element or null
	 */
	public Element search(String name)
	{
		Element root=getRoot();
		if(root==null)
			return null;
		
		String rootName = root.getAttributeValue("name");
		// Only the root name is compared without regard to case.
		if(rootName.equalsIgnoreCase(name))
			return root;
		
		Comparator comp=new Comparator(){
			public int compare(Object obj1,Object obj2){
				Element seq1=(Element)obj1;
				Element seq2=(Element)obj2;
				String name1=seq1.getAttributeValue("name");
				name1=name1.toLowerCase();
				String name2=seq2.getAttributeValue("name");
				name2=name2.toLowerCase();
				
				// Children are sorted by lower-cased name.
				return name1.compareTo(name2);
			}
		};
		return search(root,name,comp);
	}

	/**
	 * search implementation
	 * @param parent
	 * @param name
	 * @param comp
	 */
	private Element search(Element parent,String name,Comparator comp)
	{
		Element found=null;
		List list=XMLUtilities.getSubSequences(parent,getNamespace());
		if((list==null)||(list.size()==0))
			return null;
		
		// Sorts the returned child list in place.
		Collections.sort(list,comp);
		int index=foundElement(list,name,0,list.size());
		// If there is no match at this level, each child is searched depth-first in sorted order,
		// and the first match wins.
		if(index<0){
			Element par=null;
			for(Iterator it=list.iterator();it.hasNext();)
			{
				par=(Element)it.next();
				found=search(par,name,comp);
				if(found!=null)
					return found;
			}
		
			return found;
		}else{
			found=(Element)list.get(index);
			return found;
		}
	}
	
	/** 
	 * binary search at implementation
	 * @param list
	 * @param key
	 * @param start
	 * @param end
	 * @return -1 if not found or index of the element
	 */
	private int foundElement(List list,String key,int start,int end)
	{
		// The range is half-open: [start, end).
		if(start==end)
			return -1;
		
		int index=(start+end)/2;
		Element seq=(Element)list.get(index);	
		String name=seq.getAttributeValue("name");
		// Compared lower-cased, in the order the children were sorted in.
		int result=key.toLowerCase().compareTo(name.toLowerCase());
		if(result==0)
			return index;
		else if(result<0)
			return foundElement(list,key,start,index);
		else
			return foundElement(list,key,index+1,end);
	}

}
