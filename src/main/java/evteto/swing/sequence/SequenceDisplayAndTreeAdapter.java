package evteto.swing.sequence;

import evteto.swing.map.MapRange;
import evteto.xml.XMLUtilities;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdom.Element;

/**
 * A utility class to update the sequence display when the selection tree 
 * was changed.
 */
public class SequenceDisplayAndTreeAdapter 
    implements TreeSelectionListener, SequenceSelectionListener
{
    /** The sequence display kept in sync with the tree. */ 
    private SequenceDisplay display = null;
    /** The JTree in which this class is a tree selection listener. */
    private JTree tree = null;
    /** the most top element of the given JTree. */
    private TreePath rootPath = null;
    /** this flag is used to prevent recursive call that comes from 
     *  valueChanged(). 
     */
    private boolean isDone = false;


    /**
     * Both listeners are registered here, so constructing this adapter starts syncing in both
     * directions at once; clear() removes them again.
     */
    public SequenceDisplayAndTreeAdapter(final SequenceDisplay display, 
        final SequenceTreeDisplay treeDisplay)
    {
        this.display = display;
        this.tree = treeDisplay.getTree();
        // The root path is read once, from row 0, so the tree must already show its root now;
        // constructPath builds every later path on top of it.
        this.rootPath = this.tree.getPathForRow(0);
        display.getSelectionModel().addSelectionListener(this);
        this.tree.addTreeSelectionListener(this);
    }


    // -------- TreeSelectionListener implementation --------
    
    /**
     * Update the sequence display when the selection tree was changed.
     */
    public void valueChanged(TreeSelectionEvent e)
    {
        // This flag is shared by both listeners. Each event that is handled sets it, and the next
        // event of either kind is skipped and resets it. That skipped event is the echo caused by
        // this handler updating the other side.
        if (isDone)
        {
            isDone = false;
            return;
        }
        else
        {
            isDone = true;
        }
        
        TreePath[] paths = tree.getSelectionPaths();
        
        // An empty tree selection clears the display's selection.
        if (null == paths || paths.length == 0)
        {
            display.clearSelection();
            return;
        }
        
        SequenceTreeNode node = null;
        Element seq = null;
        List sel = new ArrayList();
        MapRange range = null;
        for (int i=0; i<paths.length; i++)
        {
            // selected elements at the tree
            node = (SequenceTreeNode)paths[i].getLastPathComponent();
            seq = node.getSequence();
            // range starts as null, so the first combine gets null. After the loop it holds the
            // combined range of every selected sequence.
            range = XMLUtilities.getMapRange(seq, seq.getNamespace())
                                .combine(range);
            sel.add(seq);
        }
        display.setSelectedSequences(sel);
        display.setMapRange(range);
    }

    
    // -------- SequenceSelectionListener implementation --------
    
    /**
     * Update the sequence tree when the selection at the sequence display
     * was changed.
     */
    public void valueChanged(SequenceSelectionEvent e)
    {
        if (isDone)
        {
            isDone = false;
            return;
        }
        else
        {
            isDone = true;
        }

        Object source = e.getSource();
        if ( ! (source instanceof SequenceSelectionModel))
        {
            return;
        }

        SequenceSelectionModel sequenceSelectionModel = (SequenceSelectionModel)e.getSource();
        Element seq = null;
        List list = sequenceSelectionModel.getSelection();
        DefaultTreeModel treeModel = (DefaultTreeModel)tree.getModel();
        
        int size = list.size();
        TreePath[] paths = new TreePath[size];

        for (int i=0; i<size; i++)
        {
            seq = (Element)list.get(i);
            
            // update tree selection
            paths[i] = constructPath(treeModel.getPathToRoot
                                             (new SequenceTreeNode(seq)));
            
            // scroll to visible, if the last TreePath found
            if (i == size-1)
            {
                tree.scrollPathToVisible(paths[i]);
            }
        }
        // Setting the tree selection fires the tree listener, which the isDone flag then swallows.
        tree.setSelectionPaths(paths);
    }

    
    // -------- help methods --------
    
    /** Construct a tree path which includes root element. */
    private TreePath constructPath(final TreeNode[] nodes)
    {
        // nodes[0] is replaced by the cached root path, so each path starts with the tree's own
        // root object.
        TreePath rtnPath = rootPath;
        for (int i=1; i<nodes.length; i++)
            rtnPath = rtnPath.pathByAddingChild(nodes[i]);
        return rtnPath;
    }

    
    /** Clear this instance. After calling this method, this object doesn't
     *  work.
     */
    public void clear()
    {
        // Listeners are removed before the fields are nulled, so no event reaches a half-cleared
        // adapter.
        display.getSelectionModel().removeSelectionListener(this);
        tree.removeTreeSelectionListener(this);
        display = null;
        rootPath = null;
        tree = null;
    }
    
}
