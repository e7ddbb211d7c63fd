package evteto.swing.sequence;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdom.Element;

/**
 * Displays a tree of sequences and shows the selected sequences in tabs.
 */
public class SequenceTreeDisplay extends JPanel
{
    private JTree tree = null;

    private JTabbedPane contentPane = null;

    private JScrollPane sp = null;

    private TreeSelectionListener selectionListener = null;

    private TreeModel treeModel = null;

    /**
     * Construct an instance of this class with default layout manager BorderLayout. The left part of the split pane
     * contains the tree, the right part contains the tabs of the selected sequences
     */
    public SequenceTreeDisplay()
    {
        super();
        setBorder(BorderFactory.createEtchedBorder());
        setLayout(new BorderLayout());
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        sp = new JScrollPane();
        // The minimum size stops the divider from narrowing the tree side below 200 pixels.
        sp.setMinimumSize(new Dimension(200, 300));
        split.add(sp);
        contentPane = new JTabbedPane();
        contentPane.setBackground(Color.white);
        // The preferred size of the tab side, together with the tree side, decides where the
        // divider starts.
        contentPane.setPreferredSize(new Dimension(400, 300));
        split.add(contentPane);
        add(split, BorderLayout.CENTER);
    }

    /**
     * Set the passed sequence as root for the tree
     * @param root
     */
    public void setRootElement(Element root)
    {
        // Create the root node of the tree and the tree itself
        TreeNode rootNode = new SequenceTreeNode(root);
        // Each call builds a new model, tree and listener. The previous tree is dropped from the
        // viewport, and its listener stays attached to it.
        treeModel = new DefaultTreeModel(rootNode);
        tree = new JTree(treeModel);
        // Tells the tree UI to cache less per row; nodes are created on demand by
        // SequenceTreeNode.
        tree.setLargeModel(true);
        sp.setViewportView(tree);
        selectionListener = new SequenceTreeSelectionHandler();
        tree.addTreeSelectionListener(selectionListener);
    }

    /**
     * @return the tree
     */
    public JTree getTree()
    {
        return tree;
    }

    /**
     * Release all allocated resources without destroying the VM.
     */
    public void clear()
    {
        // setRootElement must have been called before, or tree is null here. After clear both the
        // tree and the tab pane have their UI uninstalled.
        tree.removeTreeSelectionListener(selectionListener);
        tree.removeAll();
        tree.setModel(null);
        tree.setSelectionModel(null);
        tree.getUI().uninstallUI(tree);
        sp.removeAll();
        treeModel = null;

        contentPane.removeAll();
        contentPane.getUI().uninstallUI(contentPane);
    }

    /**
     * Main method used to test the member functions
     * @param args
     */
    public static void main(String[] args)
    {
        if (args.length < 1)
        {
            System.out.println("Usage java SequenceTreeDisplay xmlFile");
            System.exit(0);
        }
        SequenceFetcher fetcher = new SequenceXMLFetcher(args[0]);
        SequenceModel model = new SequenceModel(fetcher);
        Element root = model.getRoot();

        SequenceTreeDisplay treeDisplay = new SequenceTreeDisplay();
        treeDisplay.setRootElement(root);

        JFrame f = new JFrame("Sequence Tree Display");
        f.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                System.exit(0);
            }
        });

        f.getContentPane().add(treeDisplay, BorderLayout.CENTER);
        f.setSize(800, 300);
        f.setVisible(true);

    }

    /**
     * Shows a tab for every selected sequence of the tree.
     */
    class SequenceTreeSelectionHandler implements TreeSelectionListener
    {

        /*
         * (non-Javadoc)
         * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event.TreeSelectionEvent)
         */
        public void valueChanged(TreeSelectionEvent e)
        {
            // Tabs are rebuilt from scratch on every selection change, with a new table view per
            // selected sequence.
            contentPane.removeAll();

            TreePath[] paths = tree.getSelectionPaths();
            if (paths == null || paths.length == 0)
                return;

            SequenceTreeNode node = null;
            Element seq = null;
            SequenceElementTableView panel = null;

            for (int i = 0; i < paths.length; i++)
            {
                // The cast holds because the root and every node produced by getChildAt are
                // SequenceTreeNodes.
                node = (SequenceTreeNode) paths[i].getLastPathComponent();
                seq = node.getSequence();

                panel = new SequenceElementTableView();
                panel.setSequence(seq);
                // The tab title is the name attribute, so sequences with equal names get tabs with
                // the same title.
                contentPane.addTab(seq.getAttributeValue("name"), panel);
                // only the last is displayed
                if (i == paths.length - 1)
                {
                    contentPane.setSelectedComponent(panel);
                }
            }

        }

    }
}
