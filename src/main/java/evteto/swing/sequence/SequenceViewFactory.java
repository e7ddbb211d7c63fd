/*
 * Builds a sequence view inside a frame or an applet: a vertical split pane with the sequence
 * display over its map scale on top and a tree display below, plus a toolbar that holds the shared
 * actions, a mini map cartoon and a mouse-position label. setUI must run before the toolbar and
 * popup are built, because it creates the display that they register listeners on and that the
 * actions are bound to. After construction, setSequenceFetcher loads a model into the display and
 * the tree and creates the adapter over both. clear later releases the adapter, display and tree.
 */
package evteto.swing.sequence;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;

/**
 * The factory builds a sequence view. It taks a handle to a approriate
 * container to add all necessary sub components.
 */
public class SequenceViewFactory {
	/**
	 * Created in setUI; the actions, popup, cartoon, position label and map scale are all bound to
	 * this one instance.
	 */
	private SequenceDisplay display = null;

	private HorizontalMapScale mapscale = null;

	private SequenceTreeDisplay treeDisplay = null;

	/**
	 * Created in setUpToolBar, which both initialize variants call, so setSequenceFetcher can use
	 * it after construction.
	 */
	private HorizontalMiniMapCartoon cartoon = null;

	/**
	 * Stays null until setSequenceFetcher runs, which is why clear checks it first.
	 */
	private SequenceDisplayAndTreeAdapter adapter = null;

	/** SAX driver class name */
	private final String saxdriver = "org.brownell.xml.aelfred2.SAXDriver";

	/**
	 * Create a SequenceViewFactory inside the given frame.
	 */
	public SequenceViewFactory(JFrame frame) {
		initialize(frame);
	}

	/**
	 * Create a SequenceViewFactory inside the given applet.
	 */
	public SequenceViewFactory(JApplet applet) {
		initialize(applet);
	}

	/**
	 * The window listener clears the factory and then hides and disposes the frame; it does not
	 * exit the program.
	 */
	private void initialize(final JFrame frame) {
		frame.setTitle("Sequence View: ");

		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				clear();
				frame.setVisible(false);
				frame.dispose();
			}
		});

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Leaves 30 pixels for the screen height; for example, a 1024x768 screen gives 1024 by
		// 738, so setUI makes the display 1000 wide.
		JSplitPane sp = setUI(screenSize.width, screenSize.height - 30);
		SequenceActions actions = SequenceActions.getInstance();
		// The display is handed to the actions before the toolbar, menu and popup take those
		// actions.
		actions.setSequenceDisplay(display);

		JToolBar toolBar = setUpToolBar(actions);
		JMenuBar menubar = setUpMenuBar(actions);
		JPopupMenu popup = setUpPopup(actions);
		// The display holds the popup, and SequenceUI's mouse handler shows it on a popup trigger
		// press or release.
		display.setPopup(popup);

		frame.getContentPane().add(toolBar, BorderLayout.NORTH);
		frame.getContentPane().add(new JScrollPane(sp), BorderLayout.CENTER);
		frame.setJMenuBar(menubar);
		frame.setSize(screenSize.width, screenSize.height - 30);
		frame.setVisible(true);

		return;
	}

	private void initialize(final JApplet applet) {
		// The size comes from the applet's current dimensions, not the screen, and this variant
		// builds no menu bar.
		JSplitPane sp = setUI(applet.getWidth(), applet.getHeight());
		// Unlike the frame variant, which calls getInstance(), this one asks for the actions
		// through getInstance(true).
		SequenceActions actions = SequenceActions.getInstance(true);
		actions.setSequenceDisplay(display);

		JToolBar toolBar = setUpToolBar(actions);
		JPopupMenu popup = setUpPopup(actions);
		display.setPopup(popup);

		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createEtchedBorder());
		panel.setLayout(new BorderLayout());
		panel.add(toolBar, BorderLayout.NORTH);
		panel.add(sp, BorderLayout.CENTER);

		applet.getContentPane().add(panel, BorderLayout.CENTER);

		return;
	}

	private JSplitPane setUI(int width, int height) {
		display = new SequenceDisplay();
		// Calls updateUI right after construction so that the display has its UI delegate before
		// the size and layout settings below.
		display.updateUI();
		mapscale = new HorizontalMapScale();
		// The map scale hears the display's property changes, just as the cartoon and position
		// label do later.
		display.addPropertyChangeListener(mapscale);
		JPanel panel1 = new JPanel();
		panel1.setBorder(BorderFactory.createEtchedBorder());
		panel1.setLayout(new BorderLayout());
		panel1.add(display, BorderLayout.CENTER);
		panel1.add(mapscale, BorderLayout.SOUTH);
		mapscale.setPreferredSize(new Dimension(width - 24, 25));
		display.setPreferredSize(new Dimension(width - 24, 325));
		// The minimum height of 350 equals the display's 325 plus the scale's 25, so the divider
		// cannot squeeze either of them.
		panel1.setMinimumSize(new Dimension(width - 24, 350));

		treeDisplay = new SequenceTreeDisplay();
		treeDisplay.setPreferredSize(new Dimension(width - 24, 250));

		JSplitPane sp = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		sp.setDividerSize(5);
		sp.add(panel1);
		sp.add(treeDisplay);

		return sp;
	}

	private JToolBar setUpToolBar(SequenceActions actions) {
		JToolBar toolBar = new JToolBar();
		toolBar.add(actions.getResetAction()).setToolTipText("Reset");
		toolBar.add(actions.getZoomAction()).setToolTipText("Zoom");
		toolBar.add(actions.getZoomInAction()).setToolTipText("Zoom In");
		toolBar.add(actions.getZoomOutAction()).setToolTipText("Zoom Out");
		toolBar.add(actions.getMoveLeftAction()).setToolTipText("Move Left");
		toolBar.add(actions.getMoveRightAction()).setToolTipText("Move Right");
		toolBar.addSeparator();
		toolBar.add(actions.getSearchAction()).setToolTipText("Search");

		cartoon = new HorizontalMiniMapCartoon();
		display.addPropertyChangeListener(cartoon);
		// Added beside the cartoon at the right end of the toolbar, and fed by the display's
		// property changes.
		PositionLabel posLabel = new PositionLabel(this);
		display.addPropertyChangeListener(posLabel);

		JPanel cartoonP = new JPanel();
		cartoonP.setLayout(new FlowLayout(FlowLayout.RIGHT));
		cartoonP.add(posLabel);
		cartoonP.add(cartoon);
		toolBar.add(cartoonP);

		return toolBar;
	}

	private JMenuBar setUpMenuBar(SequenceActions actions) {
		JMenuBar menubar = new JMenuBar();
		JMenu file = new JMenu("File");
		file.add(actions.getExitAction());
		JMenu view = new JMenu("View");
		view.add(actions.getZoomAction());
		view.add(actions.getZoomInAction());
		view.add(actions.getZoomOutAction());
		view.addSeparator();
		view.add(actions.getMoveLeftAction());
		view.add(actions.getMoveRightAction());
		view.addSeparator();
		view.add(actions.getResetAction());
		JMenu search = new JMenu("Search");
		search.add(actions.getSearchAction());
		JMenu help = new JMenu("Help");
		help.add(actions.getHelpAction());
		menubar.add(file);
		menubar.add(view);
		menubar.add(search);
		menubar.add(help);

		return menubar;
	}

	private JPopupMenu setUpPopup(SequenceActions actions) {
		JPopupMenu popup = new JPopupMenu();
		popup.add(actions.getZoomAction());
		popup.add(actions.getZoomInAction());
		popup.add(actions.getZoomOutAction());
		popup.addSeparator();
		popup.add(actions.getMoveLeftAction());
		popup.add(actions.getMoveRightAction());
		popup.addSeparator();
		popup.add(actions.getResetAction());

		return popup;
	}

	/**
	 * Sets the sequence fetcher and builds the model for the display and the tree.
	 */
	public void setSequenceFetcher(SequenceFetcher fetcher) {
		// A new model goes to the display first, so the tree's root and the cartoon's full range
		// below come from that model.
		SequenceModel model = new SequenceModel(fetcher);
		display.setModel(model);
		treeDisplay.setRootElement(model.getRoot());
		adapter = new SequenceDisplayAndTreeAdapter(display, treeDisplay);
		// Taking the range straight after setModel records the whole sequence as the cartoon's
		// full extent.
		cartoon.setFullMapRange(display.getMapRange());

		return;
	}

	/**
	 * Shortcut method to access the sequence search in the sequence display.
	 * @param sequence The name of the sequence to search for.
	 */
	public void search(String sequence) {
		// Keeps search from failing when the display has not been created.
		if (display != null)
			display.search(sequence);

		return;
	}

	/**
	 * Free all resources allocated for the display and delete there references.
	 */
	public void clear() {

		// Each part is checked for null, so clear is also safe before setSequenceFetcher has run.
		if (adapter != null)
			adapter.clear();

		if (display != null)
			display.clear();

		if (treeDisplay != null)
			treeDisplay.clear();

		return;
	}

	public SequenceDisplay getSequenceDisplay() {
		return display;
	}

	public SequenceTreeDisplay getTreeDisplay() {
		return treeDisplay;
	}

	/**
	 * This class handles the label that shows the position of the mouse in
	 * base pairs.
	 */
	static class PositionLabel extends JLabel implements PropertyChangeListener {
		private final SequenceViewFactory factory;

		/**
		 * Update the label text when the mouse position changes.
		 * @param e The property change event.
		 */
		public void propertyChange(PropertyChangeEvent e) {
			// Reacts only to "mousePosition" changes, matched without regard to case; any other
			// property name is ignored.
			if (e.getPropertyName().equalsIgnoreCase("mousePosition")) {
				Long pos = (Long) e.getNewValue();
				// Expects a Long value and formats it with the default locale, so 1234567 shows as
				// "Mouse at: 1,234,567 bp" in an English locale.
				String posString = NumberFormat.getNumberInstance().format(pos.longValue());
				setText("Mouse at: " + posString + " bp");
			}
		}

		/**
		 * Create a new PositonLabel object
		 * @param factory The factory that created this label.
		 */
		PositionLabel(SequenceViewFactory factory) {
			this.factory = factory;
		}
	}// -------- End class PositionLabel ---

}
