package evteto.swing.sequence;

import evteto.swing.map.MapRange;
import evteto.swing.map.UnknownPositionException;
import evteto.xml.XMLUtilities;

import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.TreeNode;

import org.jdom.Element;

/**
 * A tree node representing a sequence element; its children are the sub sequences sorted by name.
 */
public class SequenceTreeNode implements TreeNode
{
    /**
     * A reference to the sequence the instance represents
     */
    private Element sequence = null;

    /**
     * The list of child sequences
     */
    private List list = null;

    /**
     * Construct an instance without a sequence
     */
    public SequenceTreeNode()
    {
    }

    /**
     * Construct an instance with a passed sequence as root sequence
     * @param seq the root sequence
     */
    public SequenceTreeNode(Element seq)
    {
        setSequence(seq);
    }

    /**
     * Set the sequence the node represents and get its sub sequences
     * @param seq the sequence
     */
    public void setSequence(Element seq)
    {
        // Set the sequence as root sequence for the tree
        sequence = seq;
        // With a null sequence the list stays null: getChildCount then returns -1 and isLeaf
        // returns true.
        if(seq != null)
        {
            // Get the list of sub sequences
            list = XMLUtilities.getSubSequences(sequence, sequence.getNamespace());
            // Sorting happens in place on the list that getSubSequences returned. Every sub
            // sequence needs a name attribute, or nameComp throws a NullPointerException.
            if(list != null)
            	// Sort the list according to the name
            	Collections.sort(list, nameComp);
        }
    }

    /**
     * Get the sequence the node represents
     * @return the sequence
     */
    public Element getSequence()
    {
        return sequence;
    }

    /**
     * @return the name of the sequence
     */
    public String toString()
    {
        // Requires a non-null sequence; the tree uses this text as the node label.
        return sequence.getAttributeValue("name");
    }

    /**
     * @return Returns true if the passed Object is a SequenceNode with the same sequence
     */
    public boolean equals(Object o)
    {
        // getChildAt and getParent create a new node on every call, so equality has to go by the
        // sequence element and not by node identity.
        if (o instanceof SequenceTreeNode)
        {
            SequenceTreeNode node = (SequenceTreeNode) o;
            if (sequence.equals(node.getSequence()))
                return true;
            else
                return false;
        }
        else
        {
            return false;
        }
    }

    /**
     * @return the hash code of the sequence, so equal nodes hash alike
     */
    public int hashCode()
    {
        return sequence.hashCode();
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.tree.TreeNode#getIndex(javax.swing.tree.TreeNode)
     */
    public int getIndex(TreeNode child)
    {
        if (list == null)
        {
            return -1;
        }
        else
        {
            SequenceTreeNode node = (SequenceTreeNode) child;
            Element seq2 = node.getSequence();
            // The child must be a SequenceTreeNode. The result is -1 when its sequence is not
            // among the sub sequences.
            return list.indexOf(seq2);
        }

    }

    /*
     * (non-Javadoc)
     * @see javax.swing.tree.TreeNode#getAllowsChildren()
     */
    public boolean getAllowsChildren()
    {
        // Since every sequence may have children
        return true;
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.tree.TreeNode#getChildAt(int)
     */
    public TreeNode getChildAt(int index)
    {
        if (list == null)
        {
            return null;
        }
        else
        {
            Element seq = (Element) list.get(index);
            // A new node is built on every call, and it reads and sorts its own sub sequences
            // again.
            return new SequenceTreeNode(seq);
        }
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.tree.TreeNode#getChildCount()
     */
    public int getChildCount()
    {
        if (list == null)
        {
            // Returns -1 rather than 0 when no sub sequence list exists; isLeaf reports true in
            // that case.
            return -1;
        }
        else
        {
            return list.size();
        }
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.tree.TreeNode#children()
     */
    // enumerates the child sequence elements, sorted by name
    public Enumeration children()
    {
        return Collections.enumeration(list);
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.tree.TreeNode#isLeaf()
     */
    public boolean isLeaf()
    {
        if (list == null || list.size() == 0)
        {
            return true;
        }
        else
        {
            return false;
        }

    }

    /*
     * (non-Javadoc)
     * @see javax.swing.tree.TreeNode#getParent()
     */
    public TreeNode getParent()
    {
        // The root element has no enclosing sequence, so the tree root gets no parent node.
        if (sequence.isRootElement())
        {
            return null;
        }

        // A sub sequence sits one element below its parent sequence, so the grandparent element is
        // the parent node.
        Element parent = sequence.getParent().getParent();
        return new SequenceTreeNode(parent);
    }

    private Comparator posComp = new Comparator()
    {

        public int compare(Object o1, Object o2)
        {
            Element seq1 = (Element) o1;
            Element seq2 = (Element) o2;
            MapRange range1 = XMLUtilities.getMapRange(seq1, seq1.getNamespace());
            MapRange range2 = XMLUtilities.getMapRange(seq2, seq2.getNamespace());

            long pos1 = 0;
            long pos2 = 0;
            try
            {
                // The sort key is the midpoint, and integer division rounds down for positive
                // values. Example: start 10 and end 21 give 15.
                pos1 = (range1.getStart() + range1.getEnd()) / 2;
                pos2 = (range2.getStart() + range2.getEnd()) / 2;
            }
            catch (UnknownPositionException e)
            {
                // When a position is unknown, the error is printed and any midpoint not yet
                // computed stays 0.
                System.err.println("SequenceTreeNode.posComp: " + e);
            }

            int rtn = 0;
            // The comparison goes by sign instead of returning the long difference, which would
            // not fit an int.
            if (pos1 - pos2 < 0)
            {
                rtn = -1;
            }
            else if (pos1 - pos2 > 0)
            {
                rtn = 1;
            }
            return rtn;
        }

    };
	
    private Comparator nameComp = new Comparator()
	{
		public int compare(Object obj1, Object obj2)
		{
            Element seq1 = (Element) obj1;
            Element seq2 = (Element) obj2;
            String name1 = seq1.getAttributeValue("name");
            String name2 = seq2.getAttributeValue("name");
            
			// Plain String order: it is case-sensitive, so upper-case names sort before lower-case
			// ones.
			return name1.compareTo(name2);
		}
	};
}
