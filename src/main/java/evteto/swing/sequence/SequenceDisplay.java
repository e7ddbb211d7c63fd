package evteto.swing.sequence;

import evteto.swing.map.MapRange;
import evteto.xml.XMLUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 *  This class provides a two dimensional display of a sequence.
 *  It contains a layout model that determines the layout and
 *  the visible range of the view.
 */
public class SequenceDisplay extends JComponent implements Scrollable {

	/** The renderer usd to render sequence entries. */
	private SequenceRenderer renderer = null;

	/** The renderer usd to render child entries of a sequence entry (e.g. genes). */
    private GeneRenderer geneRenderer = null;

    /** The model holding the sequence --- all this display does is to render this. */
    private SequenceModel model = null;

    /** The selection model. */
    private SequenceSelectionModel selectionModel = null;

    /** The layout model that determines the layout and the visible range of the view. */
    private SequenceLayoutModel layoutModel = null;


    /** Possible popup menu. */
    private JPopupMenu popup = null;

    /**
     *  Creates an empty SequenceDisplay.
     */
    public SequenceDisplay()
    {
    }

    /**
     * Creates a SequenceDisplay with the specified SequenceModel data.
     *
     * @param model initialize with this model
     */
    public SequenceDisplay(SequenceModel model)
    {
        // Fires a "SequenceModel" change from null to the model; no UI is installed by either
        // constructor, so updateUI must still be called.
        setModel(model);
    }

    public void setModel(SequenceModel model)
    {
        SequenceModel old = this.model;
        this.model = model;
        // JComponent skips the event when old and new are equal, so setting the same model again
        // notifies nobody.
        firePropertyChange("SequenceModel", old, this.model);
    }


    public SequenceModel getModel()
    {
        return model;
    }

    public void setRenderer(SequenceRenderer renderer)
    {
        this.renderer = renderer;
    }

    public SequenceRenderer getRenderer()
    {
        return renderer;
    }

    public void setGeneRenderer(GeneRenderer renderer)
    {
        this.geneRenderer = renderer;
    }

    public GeneRenderer getGeneRenderer()
    {
        return geneRenderer;
    }

    /**
     * Sets the UI property of this component.
     */
    public void setUI(SequenceUI ui)
    {
        // This overloads JComponent's protected setUI and makes it public for SequenceUI only;
        // getUI casts, so another UI type installed through the base method would make getUI fail.
        super.setUI(ui);
    }

    public SequenceUI getUI()
    {
        return (SequenceUI)ui;
    }

    /**
     * Resets the UI property to a new SequenceUI.
     */
    public void updateUI()
    {
        SequenceUI ui = new SequenceUI();
        setUI(ui);
        invalidate();
    }

    /**
     * Clears the cruft
     */
    public void clear()
    {
        super.removeAll();
        // After this the model and selection model are null. The guarded selection methods then do
        // nothing, and setModel and setSelectionModel must be called again before use.
        getUI().uninstallUI(this);
        model = null;
        if (selectionModel != null)
            selectionModel.clearSelection();
        selectionModel = null;
    }


	/** Set the popup. */
	public void setPopup(JPopupMenu pop) {
		// The popup is added as a child component as well as being stored.
		add(pop);
		popup = pop;
	}

	/** Get the popup. */
	public JPopupMenu getPopup() {
		return popup;
	}

    /**
     * Set the selection model.
     */
    public void setSelectionModel(SequenceSelectionModel model)
    {
        this.selectionModel = model;
    }

    /**
     * Get the selection model.
     */
    public SequenceSelectionModel getSelectionModel()
    {
        return selectionModel;
    }

	/**
	 * 	Set the layout model.
	 */
	public void setLayoutModel(SequenceLayoutModel model) {
		layoutModel = model;
	}

	/**
	 * 	Get the layout model.
	 */
	public SequenceLayoutModel getLayoutModel() {
		return layoutModel;
	}

    /**
	 * 	Sets selected Element in SequenceSelectionModel.
	 */
	public void setSelectedSequence(Element sequence) {
        if (selectionModel != null)
            selectionModel.setSelectedElement(sequence);
	}

    /** Sets selected Element in SequenceSelectionModel, replacing
     * any existing selected elements.
     */
    public void setSelectedSequences(List list) {
        if (selectionModel != null)
           selectionModel.setSelectedElements(list);
    }

	/**
	 * 	Gets selected Element in SequenceSelectionModel.
	 *
	 */
	public Element getSelectedSequence() {
        if (selectionModel != null) {
            return selectionModel.getSelectedElement();
        } else {
            return null;
        }
	}

    /** Get all selected sequences, or null if there is no selection model. */
    public List getSelectedSequences() {
        if (selectionModel == null) {
            return null;
        } else {
            return selectionModel.getSelection();
        }
    }

    public void deSelectSequence(Element sequence) {
        if (selectionModel != null)
            selectionModel.deSelectSequence(sequence);
    }

    /** Clear selection. */
    public void clearSelection() {
        if (selectionModel != null)
            selectionModel.clearSelection();
    }

    /** Set the selected range of this component's layout model. */
    public void setMapRange(MapRange range) {
        // Needs a layout model to be set; this and the other range and mouse methods do not check
        // for null.
        getLayoutModel().setMapRange(range);
    }

    /** Get the currently selected range of the layout model. */
    public MapRange getMapRange() {
        return (getLayoutModel().getMapRange());
    }

    /** Set location of Mouse to draw vertical cursor. */
    public void setMouseAt(long position) {
        getLayoutModel().setMouseAt(position);
    }

    /** Get location of Mouse. */
    public long getMouseAt() {
          return getLayoutModel().getMouseAt();
    }

    /**
     * Search for an element.
     * Will set the visible range to the found element.
     * Will set the found element to selected sequence in Selection Model.
     * Currently assumes a search in this SequenceModel only; no handling
     * if multiple models are in display.
     * @param name element to search for.
     */
    public void search(String name) {
        if (model == null)
            return;

        Element found = model.search(name);
        if (found == null)
            return;

        // Needs a selection model, which is used here without a null check. The returned list is
        // changed in place and then handed back through setSelectedSequences.
        List selection = selectionModel.getSelection();
        if (!selection.contains(found)) {
            // Not selected yet, add to list of selected elements.
            selection.add(found);
        } else {
            // Move to end of selection list so it becomes selectedElement.
            selection.remove(found);
            selection.add(found);
        }

        // Will update model. Sets selectedSequence to last element of list.
        setSelectedSequences(selection);

        // Change viewport's range.
        Namespace namespace = found.getNamespace();
        // The visible range is taken from the found element itself, read in that element's own
        // namespace, and runs from its left end to its right end.
        MapRange range = XMLUtilities.getMapRange(found, namespace);
        setMapRange(new MapRange(range.getLeftEnd(), range.getRightEnd()));
    }

    /**
     * Widens the protected JComponent method to public so other classes can fire property changes
     * on this display.
     */
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        super.firePropertyChange(propertyName, oldValue, newValue);
    }


    // Show how to hook up a sequence view.
    public static void main(String[] args) {
        if (args.length < 1) {
            System.out.println("Usage java SequenceDisplay xmlFile");
            System.exit(0);
        }

		// A frame to contain the SequenceDisplay.
		final JFrame f = new JFrame("Sequence Display");
		f.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				f.setVisible(false);
				f.dispose();
				System.exit(0);
			}
		});

		// Create a component for displaying sequences.
		SequenceDisplay display = new SequenceDisplay();
		// Installs the SequenceUI; neither constructor does this.
		display.updateUI();
		// Inside the scroll pane the display is as high as its preferred size.
		display.setPreferredSize(new Dimension(1000, 300));

		// Add to frame inside a JScrollPane.
		f.getContentPane().add(new JScrollPane(display), BorderLayout.CENTER);
		f.setSize(1024, 350);
		f.setVisible(true);

        // Read XML file containing sequences.
        String file = args[0];
        SequenceFetcher fetcher = new SequenceXMLFetcher(file);
        SequenceModel model = new SequenceModel(fetcher);
        display.setModel(model);

        // Test the search mechanism.
        display.search("C01F4");
    }

    // Scrolling
    // ---------
    // The special methods below make this component scrollable.

    public boolean getScrollableTracksViewportHeight() {
            // The height does not follow the viewport, so rows that do not fit scroll vertically.
            return false;
    }

    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
            if (orientation == SwingConstants.VERTICAL) {
                    // One vertical scroll step is one layout row, from the layout model's height,
                    // which must be set.
                    return (int)layoutModel.height;
            } else {
                    return direction;
            }
    }

    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
            if (orientation == SwingConstants.VERTICAL) {
                    return visibleRect.height;
            } else {
                    return visibleRect.width;
            }
    }

    public Dimension getPreferredScrollableViewportSize() {
            return getPreferredSize();
    }

    public boolean getScrollableTracksViewportWidth() {
            // The width follows the viewport, so there is no horizontal scrollbar; horizontal
            // movement goes through the layout model's range.
            return true;
    }
}
