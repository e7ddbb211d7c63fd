package evteto.xml;

import evteto.swing.map.MapRange;

import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * This class provides some static methods that simplify access of
 * information within a sequence document.
 */
public class XMLUtilities 
{
	public static Namespace getNamespace() 
	{
		return Namespace.getNamespace("http://www.wormbase.org");	
	}
	
	/**
	 * Creates an long[] array with start and end position of a given sequence.
	 * 
	 * @param sequence
	 *            Element: The sequence element containing information about its position.
	 * @return long[] array: The position of the sequence.
	 */
	public static long[] getPositions(Element sequence, Namespace ns) 
	{
		// Returns null when the element has no Range child.
		Element range = sequence.getChild("Range", ns);

		if(range == null) 
		{
			return null;
		}

		return parseRange(range);
	}

	/**
	 * Creates an long[] array with start and end position of a given sequence.
	 * 
	 * @param sequence
	 *            Element: The sequence element containing information about its position.
	 * @return long[] array: The position of the sequence.
	 */
	public static long[] getPositions(Element sequence) 
	{
		// Unlike the overload above, this looks only in the empty namespace, so it finds no Range
		// in a namespaced document.
		Element range = sequence.getChild("Range");

		if(range == null) 
		{
			return null;
		}
		
		return parseRange(range);
	}
	
	
	/**
	 * Creates an MapRange object with the information from a given sequence within a document.
	 * 
	 * @param sequence
	 *            Element: The sequence element.
	 * @return MapRange: The physical mapping of the sequence.
	 */
	public static MapRange getMapRange(Element sequence, Namespace ns) 
	{
		long[] pos = getPositions(sequence, ns);
		return new MapRange(pos[0], pos[1]);
	}

	/**
	 * Creates an MapRange object with the information from a given sequence.
	 * 
	 * @param sequence
	 *            Element: The sequence element.
	 * @return MapRange: The physical mapping of the sequence.
	 */
	public static MapRange getMapRange(Element sequence) 
	{
		long[] pos = getPositions(sequence);
		return new MapRange(pos[0], pos[1]);
	}
	
	/*
	 * Tries to parse a Range-element for start and end position of a sequence.
	 */
	private static long[] parseRange(Element range) 
	{
		// pos[0] is start and pos[1] is end, so start="1" end="5000" gives {1, 5000}. A missing
		// attribute or non-numeric value throws instead of returning null.
		long[] pos = new long[2];
		Attribute startA = range.getAttribute("start");
		Attribute endA = range.getAttribute("end");
		String startS, endS;
		
		startS = startA.getValue();
		endS = endA.getValue();
		
		pos[0] = Long.parseLong(startS);
		pos[1] = Long.parseLong(endS);

		return pos;
	}
	
	/**
	 * Returns a list of sub-sequences for a given sequence.
	 * 
	 * @param sequence
	 *            Element: The sequence containing subsequences.
	 * @return List with Elements of subsequences.
	 */
	public static List getSubSequences(Element sequence) 
	{
		// Returns null when there is no Subsequence child, but an empty list when Subsequence
		// holds no Sequence children.
		Element sub = sequence.getChild("Subsequence");

		if(sub == null) 
		{
			return null;
		}

		return sub.getChildren("Sequence");
	}

	public static List getSubSequences(Element sequence, Namespace ns) 
	{
		Element sub = sequence.getChild("Subsequence", ns);
		if(sub == null) 
		{
			return null;
		}

		return sub.getChildren("Sequence", ns);
	}

	/**
	 * Returns the name of the given sequence.
	 * 
	 * @param sequence
	 *            Element: The sequence which name is wanted.
	 * @return The name of the given sequence.
	 */
	public static String getName(Element sequence) 
	{
		Attribute name = sequence.getAttribute("name");
		return name.getValue();
	}
	
	/*
	 * function to determine layer-depth.
	 */
	
	public static int getLayer(Element sequence) 
	{
		int layer = 0;
		Element element = sequence;
		
		// Sequences nest as Sequence inside Subsequence, so each nesting level adds two ancestors.
		// The root gives 0, root/Subsequence/Sequence gives 1, and an odd depth rounds down.
		while(!element.isRootElement()) 
		{
			element = element.getParent();
			layer++;
		}

		// -> 0,1,2,3,4.. etc.
		return layer / 2;
	}
	
	/*
	 * Determines if the sequence is at an even or odd position into a list of
	 * sequences within another sequence.
	 */
	public static boolean isOdd(Element seq) 
	{
		if(seq.isRootElement()) 
		{
			return false;
		}
		
		Element parent = seq.getParent();
		// Only Sequence siblings in the element's own namespace are counted, and the first has
		// index 0, so it is even. An element not in that list gets index -1, and -1 % 2 is -1, so
		// it counts as odd.
		List list = parent.getChildren("Sequence", seq.getNamespace());
		int index = list.indexOf(seq);
		
		if(index % 2 == 0)
			return false;
		
		return true;
	}
}
