/*
 * Checks the clone map of a sequence map. It covers how clone text is read into contigs and
 * clones, how clones are spread into columns and placed at the middle of their range, and how the
 * clone display and the sequence map view respond to the user. The file tests run the fetcher's
 * main and capture what it prints. The display tests drive the display's own frame through its
 * popup, the mouse and the knobs. The parsing tests feed text straight to an anonymous fetcher,
 * and every window is disposed after each test.
 */
package evteto.swing.sequence;

import static evteto.Gui.*;
import static org.junit.Assert.*;

import evteto.swing.classView.MapViewContainer;
import evteto.swing.classView.SequenceMapView;
import evteto.swing.map.DisplayPopup;
import evteto.swing.map.Knob;
import evteto.swing.map.LocusModel;
import evteto.swing.map.LocusUI;
import evteto.swing.map.MapPoint;
import evteto.swing.map.MapRange;
import evteto.swing.map.MapScale1;
import evteto.swing.map.RangeControlPanel;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

/** The clone map's jobs and the rules they rest on. */
public class CloneTest
{
	/**
	 * The clone map kept among the resources, resolved against the basedir property.
	 */
	static final File CLONES = new File(System.getProperty("basedir"),
			"src/main/resources/evteto/swing/sequence/sequence_map_I");

	@After
	public void closeWindows()
	{
		for (Window w : Window.getWindows())
			w.dispose();
	}

	@Test
	public void fileCloneFetcherPrintsClonesContigsAndExtent() throws Exception
	{
		// main reads the named file and prints one line per clone, then the contig count and the
		// map extent.
		String printed = out(() -> FileCloneFetcher.main(new String[] {CLONES.getPath()}));
		assertTrue(printed, printed.contains("C01F4 Start: 0    End: 900 in ctg1"));
		assertTrue(printed, printed.contains("Y71F9 Start: 5100    End: 5700\n"));
		// Splitting on " Start: " gives one piece more than there are matches. The extent line
		// holds one more match, which leaves 14 clones.
		assertEquals(14, printed.split(" Start: ").length - 1 - 1);
		assertTrue(printed, printed.contains("Contig number: 3"));
		assertTrue(printed, printed.contains("Map extent: Start: 0    End: 7867"));
		// A name that is neither a file nor a resource gives no clones.
		printed = out(() -> FileCloneFetcher.main(new String[] {CLONES.getPath() + ".missing"}));
		assertFalse(printed, printed.contains("Contig number"));

		// Runs in a separate JVM on the test's class path, with no argument; its first output line
		// must ask for a file name.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), FileCloneFetcher.class.getName()).start();
		assertEquals("Provide a file name", new BufferedReader(new InputStreamReader(p.getInputStream())).readLine());
	}

	static List<String> names(java.awt.Container c)
	{
		// Sorted so that checks do not depend on layout order.
		List<String> names = new ArrayList<String>();
		for (LocusUI ui : findAll(c, LocusUI.class))
			names.add(ui.getName());
		java.util.Collections.sort(names);
		return names;
	}

	static CloneDisplay cloneDisplayMain() throws Exception
	{
		// idle lets the new frame lay out before the display is used.
		onEdt(() -> CloneDisplay.main(new String[0]));
		CloneDisplay d = find(waitForFrame("Clone Display: Chromosome I"), CloneDisplay.class);
		idle();
		return d;
	}

	static MenuItems items(DisplayPopup popup)
	{
		return new MenuItems(popup);
	}

	/**
	 * Wraps a popup to find its items by text, and its layout radio buttons inside the layouts
	 * submenu.
	 */
	static class MenuItems
	{
		DisplayPopup popup;

		MenuItems(DisplayPopup popup)
		{
			this.popup = popup;
		}

		JMenuItem get(String text)
		{
			return find(popup, JMenuItem.class, i -> text.equals(i.getText()));
		}

		JRadioButton layout(String text)
		{
			return find(find(popup, JMenu.class).getPopupMenu(), JRadioButton.class, b -> text.equals(b.getText()));
		}
	}

	@Test
	public void cloneDisplayShowsTheMapAndItsPopupWorks() throws Exception
	{
		CloneDisplay d = cloneDisplayMain();
		assertEquals(14, names(d).size());
		assertEquals(2, findAll(d, Knob.class).size());
		// Three columns of clones that do not overlap put the chromosome line at x = 40.
		assertEquals(40f, d.getVerticalPosition(), 0f);

		MenuItems m = items(d.getPopup());
		assertTrue(m.layout("column Layout").isSelected());
		onEdt(m.layout("Smart Layout")::doClick);
		// The smart layout reports its name as smartLayout.
		assertEquals("smartLayout", d.getNameLayout().getName());
		onEdt(m.get("Hide Lines")::doClick);
		assertFalse(d.isConnectShown());
		assertEquals("Show Lines", m.get("Show Lines").getText());

		later(m.get("Search clone")::doClick);
		JDialog dialog = (JDialog) waitForWindow(w -> w instanceof JDialog && "Search clone".equals(((JDialog) w).getTitle()));
		onEdt(() -> {
			// Lower-case f5 marks names containing F5, so the search ignores case.
			find(dialog, JTextField.class).setText("f5");
			find(dialog, JButton.class, b -> "OK".equals(b.getText())).doClick();
		});
		idle();
		for (LocusUI ui : findAll(d, LocusUI.class))
			assertEquals(ui.getName(), ui.getName().contains("F5") ? Color.blue : Color.black, ui.getForeOutColor());
		// All 14 clones fit one column: more, less and reset are off.
		assertFalse(m.get("Show more...").isEnabled() || m.get("Show less...").isEnabled() || m.get("Reset").isEnabled());
		onEdt(m.get("DeSearch")::doClick);
		for (LocusUI ui : findAll(d, LocusUI.class))
			assertEquals(Color.black, ui.getForeOutColor());

		// A rectangle dragged left of the line, then clicked in, zooms; the knobs then move.
		int h = d.getHeight();
		// A rectangle from a quarter of the way down to halfway, left of the line at x 40; the
		// click lands inside it.
		int y1 = 10 + (h - 20) / 4, y2 = 10 + (h - 20) / 2;
		mouse(d, MouseEvent.MOUSE_DRAGGED, 5, y1);
		mouse(d, MouseEvent.MOUSE_DRAGGED, 25, y2);
		mouse(d, MouseEvent.MOUSE_CLICKED, 15, (y1 + y2) / 2);
		idle();
		// The zoomed range shows these four clones.
		assertEquals(Arrays.asList("T22A3", "Y48G1", "Y71F9", "ZK265"), names(d));
		// The knob above y 10 is the top one.
		Knob up = find(d, Knob.class, k -> k.getY() < 10);
		assertEquals("Move up", up.getToolTipText());
		// Moving up shows a new set of clones that still includes Y71F9.
		mouse(up, MouseEvent.MOUSE_PRESSED, 2, 2);
		assertEquals(Arrays.asList("B0041", "C53H9", "F52F12", "Y71F9"), names(d));
		// Zoom out brings back all 14 clones, where the top knob can no longer move.
		onEdt(m.get("Zoom out")::doClick);
		assertEquals(14, names(d).size());
		assertEquals("No moving", up.getToolTipText());

		// Hovering a name reddens its clone and draws its line to the chromosome.
		LocusUI name = find(d, LocusUI.class, u -> u.getName().equals("T22A3"));
		mouse(name, MouseEvent.MOUSE_ENTERED, 1, 1);
		BufferedImage img = new BufferedImage(d.getWidth(), d.getHeight(), BufferedImage.TYPE_INT_RGB);
		onEdt(() -> d.paint(img.getGraphics()));
		int reds = 0;
		// Counts exact red pixels in the 30 columns left of the line.
		for (int x = 0; x < 30; x++)
			for (int y = 0; y < h; y++)
				if (img.getRGB(x, y) == Color.red.getRGB())
					reds++;
		assertTrue(reds > 20);
	}

	@Test
	public void sequenceMapViewOpensACloneFileIntoItsContainer() throws Exception
	{
		onEdt(() -> SequenceMapView.main(new String[0]));
		// Before a file is opened, the title ends after the colon and there is no display.
		MapViewContainer c = (MapViewContainer) waitForFrame("Sequence Map View: ");
		assertNull(find(c, CloneDisplay.class));
		// The first File item opens the modal chooser, so the click is posted with later.
		later(c.getJMenuBar().getMenu(0).getItem(0)::doClick);
		JDialog d = (JDialog) waitForWindow(w -> w instanceof JDialog && find((JDialog) w, JFileChooser.class) != null);
		JFileChooser chooser = find(d, JFileChooser.class);
		onEdt(() -> { chooser.setSelectedFile(CLONES); chooser.approveSelection(); });
		idle();
		// Once the file is open, the title takes the file's name.
		assertEquals("Sequence Map View: sequence_map_I", c.getTitle());
		CloneDisplay display = find(c, CloneDisplay.class);
		assertTrue(display.isShowing());
		RangeControlPanel panel = find(c, RangeControlPanel.class);
		assertTrue(panel.isShowing());
		List<MapScale1> scales = findAll(c, MapScale1.class);
		assertTrue(scales.get(0).isShowing() && scales.get(1).isShowing());

		JTextField start = find(panel, JTextField.class);
		JTextField end = find(panel, JTextField.class, t -> t != start);
		// The range 3000 to 5000 reaches both scales and leaves four clones shown.
		onEdt(() -> { start.setText("3000"); end.setText("5000"); find(panel, JButton.class, b -> "OK".equals(b.getText())).doClick(); });
		idle();
		for (MapScale1 s : scales)
			assertEquals(5000f, s.getRange().getEndF(), 0f);
		assertEquals(Arrays.asList("K04F10", "T22A3", "Y48G1", "ZK265"), names(display));
	}

	static CloneFetcher fetcher(String text)
	{
		// An anonymous fetcher whose getCloneInfor returns the given text; fetchClone then parses
		// it.
		CloneFetcher f = new CloneFetcher()
		{
			public String getCloneInfor()
			{
				return text;
			}
		};
		f.fetchClone();
		return f;
	}

	@Test
	public void fetcherReadsEachSectionAndLineForm() throws Exception
	{
		// This text parses into 2 contigs, 3 clones A, B and C, and a map scale ending at 200.
		CloneFetcher f = fetcher("M\nM_contig\nc1\nFormat x\nM  10  90\n// l\nM  10  90\n//\nc2\nc2  0  5\nM  100  105\nM  100  105\n//\n\n"
				+ "M_contig_clone\nA  c1  10  30\nB  c2  100  104\n\nM_clone\nFormat x\nA  1  20\nC  40  50\n\nM_infor\nFormat\nM  0  200\n//\n");
		assertEquals("M", f.getMapName());
		assertEquals(2, f.getContig().size());
		assertEquals("c2", ((Contig) f.getContig().get("c2")).getName());
		assertEquals(3, f.getClone().size());
		// A clone listed twice keeps its first entry.
		assertEquals(10, ((Clone) f.getClone().get("A")).getMapRange().getStart());
		assertTrue(f.getClone().get("B").toString().endsWith("in c2"));
		assertEquals(200, f.getMapScale().getEnd());
		// Text holding only a map name leaves the contig table null.
		assertNull(fetcher("M\n").getContig());
	}

	@Test
	public void clonesGoToTheFirstColumnTheyDoNotOverlap()
	{
		// Columns fill greedily. A at 0..10 opens column 0, and B at 5..15 overlaps A, so it opens
		// column 1. C at 12..20 clears A and joins column 0. T at 20..30 only touches C at 20,
		// which is not an overlap, so it joins column 0 as well.
		Clone a = new Clone("A", new MapRange(0, 10)), b = new Clone("B", new MapRange(5, 15)),
				c = new Clone("C", new MapRange(12, 20)), t = new Clone("T", new MapRange(20, 30));
		CloneControl control = new CloneControl();
		control.assignClones(Arrays.asList(a, b, c, t));
		assertEquals(Arrays.asList(Arrays.asList(a, c, t), Arrays.asList(b)), control.getAssignedClones());
		// An empty list still yields one column, which is empty.
		control.assignClones(new ArrayList());
		assertEquals(1, control.getAssignedClones().size());
	}

	@Test
	public void clonesStandAtTheMiddleOfTheirRange() throws Exception
	{
		// A at 0..10 stands at 5 and B at 8..30 stands at 19. So the range 6..25 holds only B,
		// even though A's range reaches into it.
		Clone a = new Clone("A", new MapRange(0, 10)), b = new Clone("B", new MapRange(8, 30));
		assertEquals(5f, a.getPosition(), 0f);
		LocusModel m = new LocusModel();
		m.addPoint(a);
		m.addPoint(b);
		MapPoint[] shown = m.getLociShown(new MapRange(6f, 25f));
		assertEquals(1, shown.length);
		assertSame(b, shown[0]);
	}
}
