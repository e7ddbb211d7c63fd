package evteto.swing.sequence;

import evteto.swing.map.MapRange;
import evteto.swing.map.UnknownPositionException;
import evteto.xml.XMLUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * The UI delegate for the SequenceDisplay.
 */
public class SequenceUI extends ComponentUI implements Serializable {
	/** A renderer pane for the painting of the seq components. */
	private CellRendererPane rendererPane = null;

	/** The display. */
	private SequenceDisplay display = null;

	/** The mouse input handler. */
	private MouseInputListener mouseHandler = null;

	/** The selection event handler. */
	private SelectionEventHandler selectionHandler = null;

	/** The property change handler. */
	private PropertyChangeHandler propertyHandler = null;

	/** The map layout model. */
	private SequenceLayoutModel layoutModel = null;

	/** The seqence layer number. */
	private int currentLayer = 0;

	/** The SwingXMLBuilder namespace. */
	private Namespace ns = null;

	/** The flag to indicate a selction change. */
	private boolean doSelection = false;

	/** The clipping rectangle to limit the painting. */
	private Rectangle paintBounds = null;

	/** The connection line color. */
	private Color connColor = new Color(204, 204, 255);

	/**
	 * Create a SequenceUI.
	 */
	public SequenceUI() {
		return;
	}

	/**
	 * Install this delegate on the give component.
	 * @param c The component to install the UI delegate on.
	 */
	public void installUI(JComponent c) {
		// The component must be a SequenceDisplay; any other component fails here with a
		// ClassCastException.
		display = (SequenceDisplay) c;
		rendererPane = new CellRendererPane();
		// The renderer pane is a child of the display so renderer components can be painted into
		// it. uninstallUI removes it again.
		display.add(rendererPane);
		installDefaults();
		installListeners();

		return;
	}

	/**
	 * Installs the UI defaults for renderer and layout manager.
	 */
	protected void installDefaults() {
		// With no layout manager nothing repositions children. Sequence components are only
		// stamped through the renderer pane at bounds taken from the layout model.
		display.setLayout(null);
		display.setBorder(BorderFactory.createEtchedBorder());

		// Renderers and a layout model already set on the display are kept. Defaults are created
		// only where none exist.
		if (display.getRenderer() == null)
			display.setRenderer(new SequenceRenderer());

		if (display.getGeneRenderer() == null)
			display.setGeneRenderer(new GeneRenderer());

		// The layoutModel field always refers to the display's own layout model, whether it was
		// already there or created here.
		if (display.getLayoutModel() == null) {
			layoutModel = new SequenceLayoutModel(display);
			display.setLayoutModel(layoutModel);
		}
		else
			layoutModel = display.getLayoutModel();

		return;
	}

	/**
	 * Install listeners to the displays model, selection model and mouse action
	 * listeners.
	 */
	protected void installListeners() {
		mouseHandler = new MouseEventHandler();
		display.addMouseListener(mouseHandler);
		display.addMouseMotionListener(mouseHandler);

		propertyHandler = new PropertyChangeHandler();
		display.addPropertyChangeListener(propertyHandler);

		selectionHandler = new SelectionEventHandler();
		SequenceSelectionModel selectionModel = display.getSelectionModel();

		// If the selection model is not set yet.
		if (selectionModel == null) {
			// paint reads the selection list without a null check, so a model is created when none
			// is set.
			selectionModel = new SequenceSelectionModel();
			display.setSelectionModel(selectionModel);
		}

		// The handler is registered on the model present at install time.
		selectionModel.addSelectionListener(selectionHandler);

		return;
	}

	/**
	 * Uninstall this UI delegate for the selected component.
	 * @param c The component from which to uninstall this UI delegate.
	 */
	public void uninstallUI(JComponent c) {
		// Both uninstall steps read the display, so it is cleared only after them.
		uninstallDefaults();
		uninstallListeners();
		display.remove(rendererPane);
		rendererPane = null;
		display = null;

		return;
	}

	/**
	 * Uninstall the defaults to the display.
	 */
	protected void uninstallDefaults() {
		if (display.getRenderer() != null)
			display.setRenderer(null);

		if (display.getGeneRenderer() != null)
			display.setGeneRenderer(null);

		if (display.getLayoutModel() != null)
			display.setLayoutModel(null);

		return;
	}

	/**
	 * Remove listeners from the display.
	 */
	protected void uninstallListeners() {
		display.removeMouseListener(mouseHandler);
		display.removeMouseMotionListener(mouseHandler);
		display.removePropertyChangeListener(propertyHandler);

		SequenceSelectionModel model = display.getSelectionModel();

		if (model != null)
			model.removeSelectionListener(selectionHandler);

		return;
	}

	/**
	 * Paint the seqence display.
	 * @param g The current Graphics object.
	 * @param c The component were the painting occurs.
	 */
	public void paint(Graphics g, JComponent c) {
		SequenceModel model = display.getModel();

		if (model == null)
			return;

		SequenceRenderer renderer = display.getRenderer();

		if (renderer == null)
			return;

		SequenceSelectionModel selectionModel = display.getSelectionModel();
		// Relies on installListeners having created a selection model.
		List list = selectionModel.getSelection();

		// A single selection sets doSelection and requests a repaint of just that sequence's
		// bounds. This path paints that one sequence without relayout. The flag is turned off
		// first so the next paint is a full one, even after an early return.
		if (doSelection) {
			doSelection = false;

			Element seq = selectionModel.getSelected();
			// Here the highlight comes from the latest selection event, not from the selection
			// list.
			Component comp = renderer.getSequenceRenderer(seq, selectionHandler.isSelected(), false);

			if (comp == null)
				return;

			int layer = XMLUtilities.getLayer(seq);
			boolean isOdd = XMLUtilities.isOdd(seq);
			Rectangle rect = layoutModel.getBounds(seq, layer, isOdd);

			if (rect == null)
				return;

			rendererPane.paintComponent(g, comp, display, rect.x, rect.y, rect.width, rect.height, true);

			return;
		}

		// A full paint recomputes the layout before any bounds are read.
		layoutModel.relayout();
		// Get the clip bounds to limit the painting.
		paintBounds = g.getClipBounds();
		// paintBounds must be set before painting, because every sequence and gene clip is
		// intersected with it.
		paintRootSequence(g, renderer, list);
		g.dispose();

		return;
	}

	/**
	 * Paint the root sequence and there subsequences.
	 * @param g The Graphics object to paint with.
	 * @param renderer The sequence renderer to obtain the sequence components to
	 *            paint with.
	 * @param selected The list of elements to paint with selection.
	 */
	private void paintRootSequence(Graphics g, SequenceRenderer renderer, List selected) {
		Element root = display.getModel().getRoot();

		if (root == null)
			return;

		// The root is painted on layer 0 as an even layer.
		paintSequence(g, renderer, root, 0, false, selected);

		return;
	}

	/**
	 * Paint a seqeunce and all subsequences with the given renderer.
	 * @param g The Graphics object to paint with.
	 * @param renderer The sequence renderer to obtain the sequence components to
	 *            paint with.
	 * @param sequence The root sequence element.
	 * @param selected The list of elements to paint with selection.
	 */
	protected void paintSequence(Graphics g, SequenceRenderer renderer, Element sequence, List selected) {
		int layer = XMLUtilities.getLayer(sequence);
		boolean isOdd = XMLUtilities.isOdd(sequence);

		paintSequence(g, renderer, sequence, layer, isOdd, selected);

		return;
	}

	/**
	 * Paint a seqeunce and all subsequences with the given renderer. This method
	 * is responsible for the automatic painting of all subsequences and
	 * delegates the actual painting of a single sequenc to paintSingleSequence.
	 * @param g The Graphics object to paint with.
	 * @param renderer The sequence renderer to obtain the sequence components to
	 *            paint with.
	 * @param sequence The root sequence element.
	 * @param layer The sequence layer to paint.
	 * @param isOdd The flag to indicate wether to paint on a odd or even layer.
	 * @param selected The list of elements to paint with selection.
	 */
	protected void paintSequence(Graphics g, SequenceRenderer renderer, Element sequence, int layer, boolean isOdd, List selected) {
		if (sequence == null)
			return;

		// Paint the current sequence.
		paintSingleSequence(g, renderer, sequence, layer, isOdd, selected);

		// Child lookup uses the namespace taken from the last SequenceModel property change.
		Element sub = sequence.getChild("Subsequence", ns);

		if (sub == null)
			return;

		List list = sub.getChildren("Sequence", ns);

		// Start painting subsequences on next layer.
		currentLayer++;
		// currentLayer counts the recursion depth. It rises before the children and falls after
		// them, so the root's children get layer 1 and theirs layer 2. Parity alternates per
		// sibling, starting even: three subsequences are painted with odd false, true, false.
		boolean odd = false;

		// Paint all sub sequences.
		for (Iterator it = list.iterator(); it.hasNext();) {
			Element seq = (Element) it.next();
			paintSequence(g, renderer, seq, currentLayer, odd, selected);
			odd = !odd;
		}

		// Stop painting subsequences.
		currentLayer--;

		return;
	}

	/**
	 * Paint a single sequence. This method actually paints the sequence
	 * components. At the moment it doe notsupported subsequences.
	 * @param g The Graphics object to paint with.
	 * @param renderer The sequence renderer to obtain the sequence components to
	 *            paint with.
	 * @param sequence The sequence element to paint.
	 * @param layer The sequence layer to paint.
	 * @param isOdd The flag to indicate wether to paint on a odd or even layer.
	 * @param selected The list of elements to paint with selection.
	 */
	protected void paintSingleSequence(Graphics g, SequenceRenderer renderer, Element sequence, int layer, boolean isOdd, List selected) {
		Rectangle rect = layoutModel.getBounds(sequence, layer, isOdd);

		if (rect == null)
			return;

		// Paint a single pixel if the sequence extension is out of bounds.
		if (rect.width < 1)
			rect.width = 1;

		// The clip is the sequence rectangle intersected with the paint bounds. With no overlap
		// its width is 0 and painting stops.
		g.setClip(rect);
		g.clipRect(paintBounds.x, paintBounds.y, paintBounds.width, paintBounds.height);

		// If the seqeuen is outside the allowed painting bounds return.
		if (g.getClipBounds().width == 0)
			return;

		 // Here the highlight comes from membership in the selection list.
		 Component comp = renderer.getSequenceRenderer(sequence, selected.contains(sequence), false);

		if (comp == null)
			return;

		rendererPane.paintComponent(g, comp, display, rect.x, rect.y, rect.width, rect.height, true);

		// Paint the gene if present.
		if (selected.contains(sequence))
			paintGene(sequence, rect, g);

		return;
	}

	/**
	 * Paint the gene with the sequence.
	 * @param seq The clicked sequence.
	 * @param seqRect The rectangle of the sequence on the display.
	 * @param g The graphics object.
	 */
	private void paintGene(Element seq, Rectangle seqRect, Graphics g) {
		Element gene = seq.getChild("Gene", seq.getNamespace());

		if (gene == null)
			return;

		// If the range extent is unknown, the error is printed and the gene is rendered with bp 0.
		MapRange range = XMLUtilities.getMapRange(seq, seq.getNamespace());
		long bp = 0;

		try {
			bp = range.getExtend();
		}
		catch (UnknownPositionException e) {
			System.err.println("SequenceUI.paint(): " + e);
		}

		GeneRenderer geneRenderer = display.getGeneRenderer();
		Component comp = geneRenderer.getGeneRenderer(gene, display, bp);
		// The gene gets its own rectangle, derived from the sequence rectangle and clipped the
		// same way.
		Rectangle rect = layoutModel.getGeneBounds(seqRect);

		g.setClip(rect);
		g.clipRect(paintBounds.x, paintBounds.y, paintBounds.width, paintBounds.height);

		// If the seqeuen is outside the allowed painting bounds return.
		if (g.getClipBounds().width == 0)
			return;

		rendererPane.paintComponent(g, comp, display, rect.x, rect.y, rect.width, rect.height, true);

		// Connect Gene to sequence.
		int midX = (seqRect.x + seqRect.x + seqRect.width) / 2;
		// midX is the sequence's horizontal centre; for example, x 100 and width 40 give 120. The
		// clip is a one-pixel column starting at the gene's bottom edge, so only the vertical
		// connector can show.
		g.setClip(midX, rect.y + rect.height, 1, seqRect.y - rect.y);
		g.setColor(connColor);
		g.drawLine(midX, seqRect.y, midX, rect.y + rect.height);

		return;
	}

	/**
	 * Repaint a single sequence when it has been selected.
	 * @param seq The seq that has been selected.
	 */
	protected void paintSelectedSequence(Element seq) {

		// If the sequence contains a gene than repaint the entire display.
		if (seq.getChild("Gene", seq.getNamespace()) != null) {
			// A gene is painted outside its sequence's rectangle, so a partial repaint would miss
			// it. The whole display is repainted through the full paint path instead.
			doSelection = false;
			display.repaint();
			return;
		}

		int layer = XMLUtilities.getLayer(seq);
		boolean isOdd = XMLUtilities.isOdd(seq);
		Rectangle rect = layoutModel.getBounds(seq, layer, isOdd);

		if (rect == null)
			return;

		// The flag must be set before the repaint request, because the next paint call consumes
		// it.
		doSelection = true;
		display.repaint(rect.x, rect.y, rect.width, rect.height);

		return;
	}

	/**
	 * Event handler to update the seq display on a selection change.
	 */
	class SelectionEventHandler implements SequenceSelectionListener {
		/** Was the latest event a select. */
		private boolean isSelected;

		/**
		 * Repaint the display for a changed selection.
		 * @param e The selection event.
		 */
		public void valueChanged(SequenceSelectionEvent e) {
			// If multiple seq are selected just repaint
			// the seq display with highlightet seqs.
			if (e.isMultiSelected())
				display.repaint();
			else {
				Element seq = e.getSequence();
				// Stored before painting, since the partial paint reads it through isSelected().
				isSelected = e.isSelected();
				paintSelectedSequence(seq);
			}

			return;
		}

		/**
		 * Tells whether the latest event was a select.
		 * @return True if the latest event was a select.
		 */
		public boolean isSelected() {
			return isSelected;
		}
	}

	/**
	 * Event handler for the mouse. Handles selection and zoomin actions.
	 */
	class MouseEventHandler implements MouseInputListener {
		/** Mouse down has occured. */
		private boolean isZoom = false;

		/** Zoom Startposition. */
		private int inX, inY;

		/** The current graphics context. */
		private Graphics2D g2;

		/** The Zoom rectangle. */
		private Rectangle zoom = null;

		/**
		 * Mouse Press may activate zoomin mode.
		 * @param e The mouse event.
		 */
		public void mousePressed(MouseEvent e) {
			// The popup check comes first, so the popup gesture never starts a zoom.
			if (e.isPopupTrigger()) {
				if (display.getPopup() != null) {
					display.getPopup().show(display, e.getX(), e.getY());
				}
				return;
			}
			// Start a zoom if none is in progress.
			if (!isZoom) {
				inX = e.getX();
				inY = e.getY();
				isZoom = true;
				zoom = null;
				// The start dot is drawn straight onto the display's graphics outside paint, so
				// any repaint erases it. g2 is kept to draw the zoom outline on release.
				g2 = (Graphics2D) display.getGraphics();
				g2.setColor(Color.red);
				g2.fill(new Ellipse2D.Float(inX, inY, 1f, 1f));
			}

			return;
		}

		/**
		 * Mouse Entered.
		 * @param e The mouse event.
		 */
		public void mouseEntered(MouseEvent e) {
			return;
		}

		/**
		 * Mouse Click.
		 * @param e The mouse event.
		 */
		public void mouseClicked(MouseEvent e) {
			Element seq = layoutModel.getClosestElement(e.getX(), e.getY());

			if (seq == null) {
				// A click away from any sequence acts on a pending zoom rectangle: inside it
				// zooms, outside it erases the outline. The repaint is one pixel larger each way
				// because a drawn outline covers width + 1 by height + 1 pixels.
				if (zoom == null)
					return;

				if (zoom.contains(e.getPoint()))
					layoutModel.zoom(zoom);
				else
					display.repaint(zoom.x, zoom.y, zoom.width + 1, zoom.height + 1);

				zoom = null;
				isZoom = false;

				return;
			}

			// A click on a sequence toggles its selection.
			if (display.getSelectedSequences().contains(seq))
				display.deSelectSequence(seq);
			else
				display.setSelectedSequence(seq);

			isZoom = false;

			return;
		}

		/**
		 * Mouse Up.
		 * @param e The mouse event.
		 */
		public void mouseReleased(MouseEvent e) {
			if (e.isPopupTrigger()) {
				if (display.getPopup() != null) {
					display.getPopup().show(display, e.getX(), e.getY());
				}
				isZoom = false;
				return;
			}

			// Only the first release after a press defines the zoom rectangle. AWT delivers
			// mouseClicked after mouseReleased, so a click without movement first creates a
			// zero-size rectangle here.
			if (isZoom && zoom == null) {
				int outX = e.getX();
				int outY = e.getY();
				// The rectangle is kept at a positive size whichever way the drag goes.
				zoom = new Rectangle(Math.min(inX, outX), Math.min(inY, outY), Math.abs(outX - inX), Math.abs(outY - inY));
				g2.draw(zoom);
				g2.dispose();
			}

			return;
		}

		/**
		 * Mouse Exited.
		 * @param e The mouse event.
		 */
		public void mouseExited(MouseEvent e) {
			return;
		}

		/**
		 * The mouse has been dragged with button is pressed.
		 * @param e The mouse event.
		 */
		public void mouseDragged(MouseEvent e) {
			return;
		}

		/**
		 * The mouse has been dragged with out button being pressed.
		 * @param e The mouse event.
		 */
		public void mouseMoved(MouseEvent e) {
			// Update the current base pair position of the mouse.
			layoutModel.setMouseAt(layoutModel.fromXtoBp(e.getX()));
			return;
		}
	}

	/**
	 * The property change listener.
	 */
	class PropertyChangeHandler implements PropertyChangeListener {
		/**
		 * Update the display upon a sequnce fetch.
		 * @param e The property change event.
		 */
		public void propertyChange(PropertyChangeEvent e) {
			String name = e.getPropertyName();

			// Property names are compared without regard to case. The new value must be a non-null
			// SequenceModel, and its namespace is kept for subsequence lookup while painting.
			if (name.equalsIgnoreCase("SequenceModel")) {
				SequenceModel model = (SequenceModel) e.getNewValue();
				Element root = model.getRoot();
				ns = model.getNamespace();
				long[] pos = XMLUtilities.getPositions(root, ns);
				// The root's second position is used as the total length in base pairs.
				display.getLayoutModel().setTotalBP(pos[1]);
			}
			else if(name.equalsIgnoreCase("range"))
				display.setMapRange((MapRange)e.getNewValue());

			return;
		}
	}

}
