/*
 * Runs the genetic map viewer end to end as a user would. Each test opens MapView and loads a map,
 * either through the modal file chooser or from a test database server. It then clicks buttons,
 * menus and popups, types into fields and drags with the mouse. After each action it flushes the
 * event queue and checks that every panel shows the same range of the example map, which runs from
 * -30 to 30. Each test ends by closing every window, so later window searches see only their own.
 */
package evteto.swing.map;

import static evteto.Gui.*;
import static org.junit.Assert.*;

import aceserver.AceServer;
import applethost.AppletHost;
import evteto.swing.ObjectLabel;
import evteto.swing.OpenFrames;
import evteto.swing.classView.MapView;
import jade.db.AceAccessor;
import jade.db.AceObject;
import jade.db.DatabaseTest;
import jadeSocket.ConnectPanel;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

/** The genetic map viewer's jobs, run through MapView as a user runs them. */
public class MapViewJobsTest
{
	/**
	 * The example map, resolved against the basedir system property.
	 */
	static final File MAP = new File(System.getProperty("basedir"), "examples/genetic_map_i.txt");

	@After
	public void closeWindows()
	{
		// Clears the applet set by the applet test, and disposes every window so later searches
		// find only new ones.
		OpenFrames.getInstance().setApplet(null);
		for (Window w : Window.getWindows())
			w.dispose();
	}

	static JMenuItem item(JMenu menu, String text)
	{
		// getItem returns null for entries that are not menu items, such as separators, so those
		// are skipped.
		for (int i = 0; i < menu.getItemCount(); i++)
			if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText()))
				return menu.getItem(i);
		throw new AssertionError(text);
	}

	static MapView openFile(File file) throws Exception
	{
		// A one-element array, because a lambda cannot assign a local variable.
		MapView[] view = new MapView[1];
		onEdt(() -> view[0] = new MapView());
		JMenuItem open = item(view[0].getViewFrame().getJMenuBar().getMenu(0), "Open");
		// The chooser is modal, so doClick would block until it closes; later posts the click and
		// returns at once.
		later(open::doClick);
		JDialog d = (JDialog) waitForWindow(w -> w instanceof JDialog && find((JDialog) w, JFileChooser.class) != null);
		JFileChooser chooser = find(d, JFileChooser.class);
		// Approving on the dispatch thread closes the chooser and starts the load; idle lets the
		// load finish before the view is returned.
		onEdt(() -> { chooser.setSelectedFile(file); chooser.approveSelection(); });
		idle();
		return view[0];
	}

	static MapRange shown(JFrame f)
	{
		return find(f, MapScale1.class).getRange();
	}

	static void assertShown(float start, float end, JFrame f) throws Exception
	{
		// Every scale, the cartoon's start and the locus control's end must agree within 0.05.
		for (MapScale1 scale : findAll(f, MapScale1.class))
		{
			assertEquals(start, scale.getRange().getStartF(), 0.05f);
			assertEquals(end, scale.getRange().getEndF(), 0.05f);
		}
		assertEquals(start, find(f, MapCartoon.class).getRange().getStartF(), 0.05f);
		assertEquals(end, find(f, LocusDisplay.class).getLocusControl().range.getEndF(), 0.05f);
	}

	static IntervalUI interval(JFrame f, String name)
	{
		return find(f, IntervalUI.class, u -> u.getText().equals(name));
	}

	@Test
	public void startsWithFileOnlyThenOpensTheExampleMap() throws Exception
	{
		MapView[] view = new MapView[1];
		onEdt(() -> view[0] = new MapView());
		JMenuBar bar = view[0].getViewFrame().getJMenuBar();
		// Before any file is opened, only the first menu shows.
		assertTrue(bar.getMenu(0).isVisible());
		assertFalse(bar.getMenu(1).isVisible());
		view[0].getViewFrame().dispose();

		// A file that cannot be read opens no map.
		assertNull(find(openFile(new File(MAP.getPath() + ".missing")).getViewFrame(), LocusDisplay.class));

		JFrame f = openFile(MAP).getViewFrame();
		assertEquals("Map View: Genetic Map of chromosome I (made-up example)", f.getTitle());
		// The example has 4 markers, 4 intervals and 12 loci, each locus with its own name
		// component, plus 2 knobs and 2 scales.
		assertEquals(4, findAll(find(f, LocusPanel.class), LocusUI.class).size());
		assertNotNull(find(f, MapCartoon.class));
		assertNotNull(find(f, RangeControlPanel.class));
		assertEquals(2, findAll(f, MapScale1.class).size());
		assertEquals(4, findAll(find(f, IntervalContainer.class), IntervalUI.class).size());
		LocusDisplay loci = find(f, LocusDisplay.class);
		assertEquals(12, loci.getModel().getData().length);
		assertEquals(12, findAll(loci, LocusUI.class).size());
		assertEquals(2, findAll(loci, LocusKnob.class).size());
		assertTrue(f.getJMenuBar().getMenu(1).isVisible());
		assertTrue(f.getJMenuBar().getMenu(2).isVisible());
		// A newly opened map shows the whole map.
		assertShown(-30, 30, f);
	}

	@Test
	public void oneRangeDrivesEveryPanel() throws Exception
	{
		JFrame f = openFile(MAP).getViewFrame();
		RangeControlPanel panel = find(f, RangeControlPanel.class);
		JTextField start = find(panel, JTextField.class);
		JTextField end = find(panel, JTextField.class, t -> t != start);
		JButton ok = find(panel, JButton.class, b -> "OK".equals(b.getText()));
		// 25 and 12 are typed in reverse order. They are shown as 12 to 25, and the start field is
		// rewritten as 12.0.
		onEdt(() -> { start.setText("25"); end.setText("12"); ok.doClick(); });
		idle();
		assertEquals("12.0", start.getText());
		assertShown(12, 25, f);
		// Only intervals inside the range stay visible, and 2 loci fall within it.
		assertTrue(interval(f, "hT2").isVisible());
		assertFalse(interval(f, "szT1").isVisible());
		assertEquals(2, find(f, LocusDisplay.class).getLocusControl().getTotalShowNumber());

		// An empty field is not a number: the range stays.
		onEdt(() -> start.setText(""));
		// The NumberFormatException from OK comes back wrapped by invokeAndWait. Either way, the
		// range must not change.
		try
		{
			onEdt(ok::doClick);
		}
		catch (InvocationTargetException e)
		{
			assertTrue(e.getCause() instanceof NumberFormatException);
		}
		assertShown(12, 25, f);

		onEdt(find(panel, JButton.class, b -> "Reset".equals(b.getText()))::doClick);
		idle();
		assertShown(-30, 30, f);

		ZoomButtonControl zoom = find(f, ZoomButtonControl.class);
		String[] commands = {"zoomIn", "up", "down", "zoomOut"};
		// The expected range after each button, in order, starting from the whole map; zooming out
		// ends back at the whole map.
		float[][] ranges = {{-27, 27}, {-9, 30}, {-22, 17}, {-30, 30}};
		for (int i = 0; i < commands.length; i++)
		{
			String command = commands[i];
			onEdt(find(zoom, JButton.class, b -> command.equals(b.getActionCommand()))::doClick);
			idle();
			assertShown(ranges[i][0], ranges[i][1], f);
		}

		// A rectangle dragged around the locator's bar shows that part of the map.
		MapCartoon locator = find(f, MapCartoon.class);
		int w = locator.getWidth(), h = locator.getHeight();
		// The bar has 2-pixel margins, so h - 4 pixels span the 60 units, with 30 at the top.
		// Dragging from a quarter of the way down to halfway selects 30 - 30 = 0 to 30 - 15 = 15,
		// up to the rounding of integer pixels.
		mouse(locator, MouseEvent.MOUSE_PRESSED, w / 2 - 10, 2 + (h - 4) / 4);
		mouse(locator, MouseEvent.MOUSE_DRAGGED, w / 2 + 10, 2 + (h - 4) / 2);
		mouse(locator, MouseEvent.MOUSE_RELEASED, w / 2 + 10, 2 + (h - 4) / 2);
		idle();
		float perPixel = 60f / (h - 4);
		assertShown(30 - (h - 4) / 2 * perPixel, 30 - (h - 4) / 4 * perPixel, f);

		// Dragging over the loci dots, then clicking in the rectangle, zooms to it.
		LocusDisplay loci = find(f, LocusDisplay.class);
		// The display keeps 10 pixels above and below, so rel is pixels per unit of the current
		// range. Dragging from a third of the way down to two thirds and clicking between selects
		// the middle third: from 0..15, that gives 5..10.
		int lh = loci.getHeight(), y1 = 10 + (lh - 20) / 3, y2 = 10 + 2 * (lh - 20) / 3;
		MapRange before = shown(f);
		float top0 = before.getEndF(), rel = (lh - 20) / before.getExtendF();
		mouse(loci, MouseEvent.MOUSE_DRAGGED, 2, y1);
		mouse(loci, MouseEvent.MOUSE_DRAGGED, 100, y2);
		mouse(loci, MouseEvent.MOUSE_CLICKED, 50, (y1 + y2) / 2);
		idle();
		float s1 = top0 - (y2 - 10) / rel, e1 = top0 - (y1 - 10) / rel;
		assertShown(s1, e1, f);

		// The knobs move the range where it can move.
		List<LocusKnob> knobs = findAll(loci, LocusKnob.class);
		// The knob nearer the top is the one that moves the range up.
		LocusKnob top = knobs.get(0).getY() < knobs.get(1).getY() ? knobs.get(0) : knobs.get(1);
		assertEquals("Move up", top.getToolTipText());
		// Pressing it moves the range up by half its extent, so 5..10 becomes 7.5..12.5.
		mouse(top, MouseEvent.MOUSE_PRESSED, 4, 4);
		idle();
		assertShown(s1 + (e1 - s1) / 2, e1 + (e1 - s1) / 2, f);

		// Zoom out in the popup returns to the whole map, where the top knob can no longer move.
		onEdt(item(loci.getPopup(), "Zoom out")::doClick);
		idle();
		assertShown(-30, 30, f);
		assertEquals("No moving", top.getToolTipText());
	}

	static JMenuItem item(javax.swing.JPopupMenu popup, String text)
	{
		// Returns null, not an error, when no item has that text.
		return find(popup, JMenuItem.class, i -> text.equals(i.getText()));
	}

	@Test
	public void lociPopupLayoutLinesNumbersAndSearch() throws Exception
	{
		JFrame f = openFile(MAP).getViewFrame();
		LocusDisplay loci = find(f, LocusDisplay.class);
		LocusDisplayPopup popup = loci.getPopup();
		JMenu layouts = find(popup, JMenu.class);
		AbstractButton smart = find(layouts.getPopupMenu(), AbstractButton.class, b -> "Smart Layout".equals(b.getText()));
		AbstractButton column = find(layouts.getPopupMenu(), AbstractButton.class, b -> "column Layout".equals(b.getText()));
		// Column layout is selected at the start.
		assertTrue(column.isSelected());
		onEdt(smart::doClick);
		assertTrue(smart.isSelected());
		onEdt(column::doClick);

		JMenuItem lines = item(popup, "Hide Lines");
		onEdt(lines::doClick);
		// The item changes its own text as the lines are hidden and shown.
		assertFalse(loci.isConnectShown());
		assertEquals("Show Lines", lines.getText());
		onEdt(lines::doClick);
		assertTrue(loci.isConnectShown());

		// All 12 loci fit one column: more, less and reset are off.
		assertFalse(item(popup, "Show more...").isEnabled());
		assertFalse(item(popup, "Show less...").isEnabled());
		assertFalse(item(popup, "Reset").isEnabled());

		// A search marks names containing the text in blue and all others in black.
		search(popup, "unc");
		for (LocusUI ui : findAll(loci, LocusUI.class))
			assertEquals(ui.getName(), ui.getName().contains("unc") ? Color.blue : Color.black, ui.getForeOutColor());
		// An empty search leaves the earlier marks; only DeSearch clears them.
		search(popup, "");
		assertEquals(Color.blue, find(loci, LocusUI.class, u -> u.getName().equals("unc-13")).getForeOutColor());
		onEdt(item(popup, "DeSearch")::doClick);
		assertEquals(Color.black, find(loci, LocusUI.class, u -> u.getName().equals("unc-13")).getForeOutColor());

		// Hovering a name reddens it and its connector line.
		LocusUI ui = find(loci, LocusUI.class, u -> u.getName().equals("lin-17"));
		BufferedImage before = paint(loci);
		// Entering a name turns it red. After a repaint there must be more red to its left, where
		// its connector line runs.
		mouse(ui, MouseEvent.MOUSE_ENTERED, 1, 1);
		assertEquals(Color.red, ui.getForeground());
		assertTrue(reds(paint(loci), ui) > reds(before, ui));
	}

	static void search(javax.swing.JPopupMenu popup, String text) throws Exception
	{
		// The search dialog is modal, so the click is posted with later and the dialog is then
		// found by its title.
		later(item(popup, "Search Loci")::doClick);
		JDialog d = (JDialog) waitForWindow(w -> w instanceof JDialog && "Locus Search".equals(((JDialog) w).getTitle()));
		JTextField field = find(d, JTextField.class);
		onEdt(() -> { field.setText(text); find(d, JButton.class, b -> "OK".equals(b.getText())).doClick(); });
		idle();
	}

	static BufferedImage paint(javax.swing.JComponent c) throws Exception
	{
		// Sized to the component and painted on the dispatch thread.
		BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
		onEdt(() -> c.paint(img.getGraphics()));
		return img;
	}

	/** red pixels left of the name, where its line runs */
	static int reds(BufferedImage img, LocusUI ui)
	{
		// Only exact RGB matches count, so blended edge pixels are ignored.
		int n = 0;
		for (int x = 0; x < ui.getX(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				if (img.getRGB(x, y) == Color.red.getRGB())
					n++;
		return n;
	}

	@Test
	public void viewMenuHelpAndClose() throws Exception
	{
		MapView view = openFile(MAP);
		JFrame f = view.getViewFrame();
		// The first item of the View menu is a submenu whose check boxes show and hide parts of
		// the view.
		JMenu items = (JMenu) view.getViewFrame().getJMenuBar().getMenu(1).getItem(0);
		String[] boxes = {"Left Scale", "Loci", "Interval (IT)"};
		Class[] shown = {MapScale1.class, LocusDisplay.class, IntervalContainer.class};
		for (int i = 0; i < boxes.length; i++)
		{
			String name = boxes[i];
			JCheckBox box = find(items.getPopupMenu(), JCheckBox.class, b -> name.equals(b.getText()));
			// An unchecked cast through the raw Class array, so each part is found by its own
			// class.
			java.awt.Component part = find(f, (Class<java.awt.Component>) shown[i]);
			onEdt(box::doClick);
			// Unchecking a box hides its part, and checking it again shows the part.
			assertFalse(name, part.isShowing());
			onEdt(box::doClick);
			assertTrue(name, part.isShowing());
		}

		later(item(f.getJMenuBar().getMenu(2), "Help")::doClick);
		Frame help = (Frame) waitForFrame("Help");
		assertTrue(find(help, HelpPane.class).getText().contains("File > Open"));

		ZoomButtonControl zoom = find(f, ZoomButtonControl.class);
		// Zooming before close checks that the reopened map does not keep the old range.
		onEdt(find(zoom, JButton.class, b -> "zoomIn".equals(b.getActionCommand()))::doClick);
		onEdt(item(f.getJMenuBar().getMenu(0), "close")::doClick);
		// Close empties the frame and hides the View menu, but keeps the frame for the next Open.
		assertEquals(0, f.getContentPane().getComponentCount());
		assertFalse(f.getJMenuBar().getMenu(1).isVisible());
		later(item(f.getJMenuBar().getMenu(0), "Open")::doClick);
		JDialog d = (JDialog) waitForWindow(w -> w instanceof JDialog && find((JDialog) w, JFileChooser.class) != null);
		JFileChooser chooser = find(d, JFileChooser.class);
		onEdt(() -> { chooser.setSelectedFile(MAP); chooser.approveSelection(); });
		idle();
		assertNotNull(find(f, LocusDisplay.class));
		assertTrue(f.getJMenuBar().getMenu(1).isVisible());
		// The map opened again zooms from the whole map.
		zoom = find(f, ZoomButtonControl.class);
		onEdt(find(zoom, JButton.class, b -> "zoomIn".equals(b.getActionCommand()))::doClick);
		idle();
		assertShown(-27, 27, f);
	}

	@Test
	public void connectListsTheGeneticMapsAndOpensThem() throws Exception
	{
		// A database server for this test; getPort tells where to connect.
		AceServer server = DatabaseTest.startServer(0);
		try
		{
			MapView[] view = new MapView[1];
			onEdt(() -> view[0] = new MapView());
			JMenuItem connect = item(view[0].getViewFrame().getJMenuBar().getMenu(0), "Connect");

			// The connect frame is not modal, so the click can be waited for on the dispatch
			// thread.
			onEdt(connect::doClick);
			ConnectPanel panel = find(waitForFrame("Connect..."), ConnectPanel.class);
			// Pressing the button with the form as it first opened must not show any map list.
			onEdt(find(panel, JButton.class)::doClick);
			idle();
			for (Window w : Window.getWindows())
				assertFalse(w instanceof Frame && ((Frame) w).getTitle().startsWith("Genetic_map") && w.isShowing());

			onEdt(connect::doClick);
			Frame connectFrame = (Frame) waitForWindow(w -> w instanceof Frame && w.isShowing() && "Connect...".equals(((Frame) w).getTitle()));
			panel = find(connectFrame, ConnectPanel.class);
			// The only empty field takes the server's port.
			find(panel, JTextField.class, t -> t.getText().isEmpty()).setText("" + server.getPort());
			onEdt(find(panel, JButton.class)::doClick);
			// A successful connect disposes the connect frame, and the list then opens.
			assertFalse(connectFrame.isDisplayable());
			Frame list = (Frame) waitForFrame("Genetic_map: 2");
			ObjectLabel label = find(list, ObjectLabel.class, l -> l.getText().equals("Genetic_map_I"));
			// Pressing a map's label opens it in a view titled after that object.
			mouse(label, MouseEvent.MOUSE_PRESSED, 1, 1);
			JFrame map = (JFrame) waitForFrame("Map View: Map Genetic_map_I");
			idle();
			assertEquals(12, find(map, LocusDisplay.class).getModel().getData().length);
			assertEquals(4, findAll(find(map, LocusPanel.class), LocusUI.class).size());

			LocusUI locus = find(find(map, LocusDisplay.class), LocusUI.class, u -> u.getName().equals("unc-13"));
			// Pressing a locus name or an interval name opens a frame for that object.
			mouse(locus, MouseEvent.MOUSE_PRESSED, 1, 1);
			assertNotNull(waitForFrame("Locus:unc-13"));
			mouse(interval(map, "hDf6"), MouseEvent.MOUSE_PRESSED, 1, 1);
			assertNotNull(waitForFrame("Rearrangement:hDf6"));

			// An object that is not a genetic map makes the constructor throw ClassCastException.
			AceObject notAMap = new AceAccessor("localhost", server.getPort()).find_one("Locus", "unc-13");
			try
			{
				new MapView(notAMap);
				fail();
			}
			catch (ClassCastException expected)
			{
			}
		}
		finally
		{
			// Closed in finally so a failing test does not leave the server running.
			server.close();
		}
	}

	@Test
	public void appletVariantShowsPagesThroughTheAppletContext() throws Exception
	{
		AceServer server = DatabaseTest.startServer(0);
		try
		{
			AceObject map = new AceAccessor("localhost", server.getPort()).find_one("Genetic_map", "Genetic_map_II");
			// An applet host with the current directory as its base and no parameters.
			AppletHost host = new AppletHost(new File(".").toURI().toURL(), new HashMap<String, String>());
			Applet applet = new Applet();
			onEdt(() -> host.open(applet, 100, 100));
			MapView[] view = new MapView[1];
			// When given an applet, the view's first menu is View rather than File, and it uses
			// 16-pixel icons.
			onEdt(() -> view[0] = new MapView(map, applet));
			JFrame f = view[0].getViewFrame();
			assertEquals("View", f.getJMenuBar().getMenu(0).getText());
			JButton up = find(find(f, ZoomButtonControl.class), JButton.class);
			assertEquals(16, up.getIcon().getIconWidth());
			LocusUI locus = find(find(f, LocusDisplay.class), LocusUI.class, u -> u.getName().equals("rol-6"));
			// In the applet variant, pressing a locus asks the applet context to show a page for
			// it. The host prints that request, and out captures it.
			String printed = out(() -> mouse(locus, MouseEvent.MOUSE_PRESSED, 1, 1));
			assertTrue(printed, printed.contains("showDocument: http://www.wormbase.org/perl/ace/elegans/gene/locus?name=rol-6 in rol-6"));
		}
		finally
		{
			server.close();
		}
	}

	@Test
	public void componentMainsStart() throws Exception
	{
		// Each component's main opens its own frame, which is then found by its title.
		onEdt(() -> LocusDisplay.main(new String[0]));
		assertEquals(20, find(waitForFrame("Locus Display"), LocusDisplay.class).getModel().getData().length);
		onEdt(() -> LocusKnob.main(new String[0]));
		assertNotNull(find(waitForFrame("LocusKnob Testing"), LocusKnob.class));
		onEdt(() -> MapMenuBar.main(new String[0]));
		assertEquals("File", ((JFrame) waitForFrame("MenuBar Test")).getJMenuBar().getMenu(0).getText());
		// A menu bar made for a plain frame closes it without a view.
		JFrame plain = new JFrame("plain");
		plain.getContentPane().add(new JButton());
		// close also works on a frame that holds no view; it simply empties the content pane.
		onEdt(item(new MapMenuBar(plain).getMenu(0), "close")::doClick);
		assertEquals(0, plain.getContentPane().getComponentCount());
		onEdt(() -> RangeControlPanel.main(new String[0]));
		// This frame has an empty title.
		assertNotNull(find(waitForFrame(""), RangeControlPanel.class));
		onEdt(() -> ZoomButtonControl.main(new String[0]));
		assertEquals(4, findAll(waitForFrame("ButtonControl Panel"), JButton.class).size());

		onEdt(() -> MapCartoon.main(new String[0]));
		MapCartoon cartoon = find(waitForFrame("MapCartoon Test"), MapCartoon.class);
		idle();
		// The cartoon's frame starts at about -3.5 to 20.
		assertEquals(-3.5f, cartoon.getRange().getStartF(), 0.2f);
		assertEquals(20f, cartoon.getRange().getEndF(), 0.2f);
		// Pressing and dragging in that frame prints the new range.
		String printed = out(() -> {
			mouse(cartoon, MouseEvent.MOUSE_PRESSED, 80, 50);
			mouse(cartoon, MouseEvent.MOUSE_DRAGGED, 120, 150);
		});
		assertTrue(printed, printed.contains("Start: "));
	}
}
