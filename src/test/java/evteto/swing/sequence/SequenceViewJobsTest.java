/*
 * Runs the viewer's jobs the way a user does: through an applet hosted with parameters, the
 * applet's standalone main, a frame built by SequenceViewFactory, and the mains of single
 * components. Component work goes through onEdt or later, idle is called after each change before
 * results are read, and find, waitForWindow and waitForFrame locate components and windows by
 * type, title or test. Most checks read the display's selected sequences and map range, which
 * actions, dialogs, mouse events and the tree all change. closeWindows disposes every window after
 * each test, so a later find cannot land in an earlier test's frame.
 */
package evteto.swing.sequence;

import static evteto.Gui.*;
import static org.junit.Assert.*;

import applethost.AppletHost;
import evteto.swing.map.MapRange;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.jdom.Element;
import org.junit.After;
import org.junit.Test;

/** The sequence viewer's jobs, run as a user runs them. */
public class SequenceViewJobsTest
{
	/**
	 * System.getProperty gives null when basedir is unset, and concatenation then puts the word
	 * null at the front of the path.
	 */
	static final String XML = System.getProperty("basedir") + "/examples/chromosome_i.xml";

	@After
	public void closeWindows()
	{
		for (Window w : Window.getWindows())
			w.dispose();
	}

	/** Packs the example chromosome as the viewer reads it: chromosome_i.jar holding chromosome_i.xml. */
	static File packChromosome(File dir) throws Exception
	{
		File jar = new File(dir, "chromosome_i.jar");
		// The try block closes the jar before it is returned, so its entry is complete when the
		// viewer opens it.
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar)))
		{
			out.putNextEntry(new JarEntry("chromosome_i.xml"));
			out.write(Files.readAllBytes(new File(XML).toPath()));
		}
		return jar;
	}

	static SequenceDisplay hostApplet(String sequence) throws Exception
	{
		// Each call gets its own temporary codebase, so hosted applets never share a jar.
		File dir = Files.createTempDirectory("codebase").toFile();
		packChromosome(dir);
		Map<String, String> params = new HashMap<String, String>();
		params.put("chromosome", "Chromosome_I");
		params.put("sequence", sequence);
		// The folder's URL becomes the applet's codebase, and the two parameters name the
		// chromosome and the sequence to select, as page parameters would.
		AppletHost host = new AppletHost(dir.toURI().toURL(), params);
		SequenceViewApplet applet = new SequenceViewApplet();
		onEdt(() -> host.open(applet, 1200, 800));
		idle();
		return find(applet.getContentPane(), SequenceDisplay.class);
	}

	static SequenceViewFactory frameView(JFrame frame) throws Exception
	{
		// A one-element array carries the factory out of the lambda, whose captured locals must be
		// effectively final.
		SequenceViewFactory[] f = new SequenceViewFactory[1];
		onEdt(() -> {
			f[0] = new SequenceViewFactory(frame);
			f[0].setSequenceFetcher(new SequenceXMLFetcher(XML));
		});
		idle();
		return f[0];
	}

	static String name(Element e)
	{
		return e.getAttributeValue("name");
	}

	/** The name of the sequence selected last. */
	static String selected(SequenceDisplay display)
	{
		java.util.List l = display.getSelectedSequences();
		return name((Element) l.get(l.size() - 1));
	}

	static void assertRange(long start, long end, MapRange r) throws Exception
	{
		assertEquals(start, r.getStart());
		assertEquals(end, r.getEnd());
	}

	@Test
	public void hostedAppletSelectsAndZoomsToTheNamedSequence() throws Exception
	{
		SequenceDisplay display = hostApplet("C27H6.1");
		assertEquals("Chromosome_I", name(display.getModel().getRoot()));
		assertEquals("C27H6.1", selected(display));
		assertRange(13000, 16500, display.getMapRange());
		JTabbedPane tabs = find(display.getRootPane(), JTabbedPane.class);
		assertEquals("C27H6.1", tabs.getTitleAt(0));
		javax.swing.JTable table = find((SequenceElementTableView) tabs.getComponentAt(0), javax.swing.JTable.class);
		assertEquals("Remark", table.getColumnName(2));
	}

	@Test
	public void standaloneAppletReadsTheJarOfTheWorkingFolder() throws Exception
	{
		// The standalone main reads from the working folder, so the jar is written to "." and
		// deleted again in finally.
		File jar = packChromosome(new File("."));
		try
		{
			IndividualSequenceView.setApplet(null); // as in a new program, whatever ran before
			onEdt(() -> SequenceViewApplet.main(new String[0]));
			Frame f = (Frame) waitForWindow(w -> w instanceof JFrame && "Applet View".equals(((JFrame) w).getTitle()));
			SequenceDisplay display = find(f, SequenceDisplay.class);
			assertEquals("Chromosome_I", name(display.getModel().getRoot()));
			assertTrue(display.getSelectedSequences().isEmpty());
			assertRange(1, 60000, display.getMapRange());

			// Without a browser, "more information" opens its own frame. A closed local proxy
			// keeps the page load off the network.
			System.setProperty("http.proxyHost", "localhost");
			// freePort returns a port with no listener, so the proxied request fails at once and
			// never leaves this machine.
			System.setProperty("http.proxyPort", String.valueOf(jade.db.DatabaseTest.freePort()));
			onEdt(() -> display.search("C27H6.1"));
			idle();
			JButton more = find(find(f, SequenceElementTableView.class), JButton.class, b -> b.getText().startsWith("For more information"));
			onEdt(more::doClick);
			assertNotNull(waitForFrame("Sequence: C27H6.1 in Wormbase"));
		}
		finally
		{
			// Cleared so that later tests in the same JVM do not send HTTP through the dead proxy.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			jar.delete();
		}
	}

	@Test
	public void reverseSequenceIsShownFromItsLeftEndToItsRightEnd() throws Exception
	{
		// For this reversed sequence the range still runs from the smaller number, 7600, to the
		// larger, 9800.
		assertRange(7600, 9800, hostApplet("C01F4.2").getMapRange());
	}

	@Test
	public void toolbarActionsMoveAndZoomTheView() throws Exception
	{
		SequenceDisplay display = frameView(new JFrame()).getSequenceDisplay();
		SequenceActions a = SequenceActions.getInstance();
		a.getZoomInAction().actionPerformed(null);
		assertRange(15000, 45001, display.getMapRange());
		a.getResetAction().actionPerformed(null);
		a.getMoveRightAction().actionPerformed(null);
		// Reset brings back 1..60000; moving right then stops at the chromosome's end, 60000.
		assertRange(15000, 60000, display.getMapRange());
		a.getMoveLeftAction().actionPerformed(null);
		// The 15000..60000 view is 45000 wide and shifts left by 11250, a quarter of that width,
		// giving 3750..48750.
		assertRange(3750, 48750, display.getMapRange());
		a.getZoomOutAction().actionPerformed(null);
		// Zooming out from 3750..48750 is held to the chromosome and lands on the full 1..60000.
		assertRange(1, 60000, display.getMapRange());

		// Specify a Range: bad input keeps the dialog open, good input zooms.
		later(() -> a.getZoomAction().actionPerformed(null));
		// The zoom action is queued with later, so this thread is free to look for the dialog it
		// opens.
		JDialog dialog = (JDialog) waitForWindow(w -> w instanceof RangeSpecifyDialog);
		JTextField start = find(dialog, JTextField.class);
		JTextField end = find(dialog, JTextField.class, t -> t != start);
		JButton ok = find(dialog, JButton.class, b -> b.getText().equals("OK"));
		// A start of abc is not a number, so OK leaves the dialog open.
		onEdt(() -> { start.setText("abc"); end.setText("9000"); ok.doClick(); });
		assertTrue(dialog.isShowing());
		// An empty start is refused as well.
		onEdt(() -> { start.setText(""); ok.doClick(); });
		assertTrue(dialog.isShowing());
		onEdt(() -> { start.setText("2000"); ok.doClick(); });
		idle();
		assertFalse(dialog.isShowing());
		assertRange(2000, 9000, display.getMapRange());

		// Search: a name selects and zooms; empty input does nothing.
		search("D1007");
		assertEquals("D1007", selected(display));
		assertRange(21000, 31000, display.getMapRange());
		// An empty search changes neither the selection nor the range.
		search("");
		assertEquals(1, display.getSelectedSequences().size());
		assertRange(21000, 31000, display.getMapRange());
	}

	static void search(String text) throws Exception
	{
		// As with the zoom dialog, the action is queued so the test can fill in the dialog it
		// opens.
		later(() -> SequenceActions.getInstance().getSearchAction().actionPerformed(null));
		Window w = waitForWindow(d -> d instanceof JDialog && "Sequence Search".equals(((JDialog) d).getTitle()));
		JTextField field = find((JDialog) w, JTextField.class);
		JButton ok = find((JDialog) w, JButton.class, b -> b.getText().equals("OK"));
		onEdt(() -> { field.setText(text); ok.doClick(); });
		idle();
	}

	@Test
	public void mouseSelectsZoomsAndTracksThePosition() throws Exception
	{
		JFrame frame = new JFrame();
		SequenceViewFactory factory = frameView(frame);
		SequenceDisplay display = factory.getSequenceDisplay();
		SequenceLayoutModel layout = display.getLayoutModel();
		Element seq = display.getModel().search("C01F4.1");
		// Both clicks land at the center of C01F4.1's layer-3 bounds.
		Rectangle r = layout.getBounds(seq, 3, false);

		// A click selects, a second click deselects.
		click(display, r.x + r.width / 2, r.y + r.height / 2);
		assertEquals(seq, display.getSelectedSequence());
		assertTrue(display.getSelectedSequences().contains(seq));

		// The selected gene shows its exons (yellow) above the sequence.
		Rectangle gene = layout.getGeneBounds(r);
		BufferedImage img = new BufferedImage(display.getWidth(), display.getHeight(), BufferedImage.TYPE_INT_RGB);
		onEdt(() -> display.paint(img.getGraphics()));
		boolean yellow = false;
		for (int x = gene.x; x < gene.x + gene.width; x++)
			yellow |= img.getRGB(x, gene.y + gene.height / 2) == Color.yellow.getRGB();
		assertTrue(yellow);

		click(display, r.x + r.width / 2, r.y + r.height / 2);
		assertFalse(display.getSelectedSequences().contains(seq));

		// Dragging a rectangle in an empty gap, then clicking in it, zooms to it; the second drag
		// goes from the lower right to the upper left.
		int h = display.getHeight();
		// Both drags span x 100 to 300 near the bottom, where no sequence is drawn; the second
		// gives the corners in reverse order and must yield the same range.
		int[][] drags = {{100, h - 50, 300, h - 30}, {300, h - 30, 100, h - 50}};
		for (int[] drag : drags)
		{
			// Read before each drag, because the first zoom changes the scale from pixels to base
			// pairs; the new range must equal the base pairs under x 100 and x 300 at that moment.
			long from = layout.fromXtoBp(100), to = layout.fromXtoBp(300);
			mouse(display, MouseEvent.MOUSE_PRESSED, drag[0], drag[1]);
			mouse(display, MouseEvent.MOUSE_RELEASED, drag[2], drag[3]);
			mouse(display, MouseEvent.MOUSE_CLICKED, 200, h - 40);
			idle();
			assertRange(from, to, display.getMapRange());
		}

		// Moving the mouse shows its position in base pairs.
		long bp = layout.fromXtoBp(400);
		mouse(display, MouseEvent.MOUSE_MOVED, 400, 50);
		SequenceViewFactory.PositionLabel label = find(frame.getContentPane(), SequenceViewFactory.PositionLabel.class);
		// The label formats with the default locale's number format, so the expected text is built
		// the same way.
		assertEquals("Mouse at: " + java.text.NumberFormat.getNumberInstance().format(bp) + " bp", label.getText());
	}

	@Test
	public void treeAndDisplaySelectEachOther() throws Exception
	{
		SequenceViewFactory factory = frameView(new JFrame());
		SequenceDisplay display = factory.getSequenceDisplay();
		JTree tree = factory.getTreeDisplay().getTree();
		// Row 1 is LINK_A; expanding it puts C01F4 and C27H6 at rows 2 and 3, and selecting both
		// selects two sequences, zooms to 1..22000 and opens a tab for each.
		onEdt(() -> { tree.expandRow(1); tree.setSelectionRows(new int[] {2, 3}); });
		idle();
		assertEquals(2, display.getSelectedSequences().size());
		assertRange(1, 22000, display.getMapRange());
		JTabbedPane tabs = find(factory.getTreeDisplay(), JTabbedPane.class);
		assertEquals("C01F4", tabs.getTitleAt(0));
		assertEquals("C27H6", tabs.getTitleAt(1));

		Element d1007 = display.getModel().search("D1007");
		// Selecting in the display adds D1007 to the tree's selection as a third path and keeps
		// the two earlier ones.
		onEdt(() -> display.setSelectedSequence(d1007));
		javax.swing.tree.TreePath[] paths = tree.getSelectionPaths();
		assertEquals(3, paths.length);
		assertEquals("D1007", paths[2].getLastPathComponent().toString());
	}

	@Test
	public void moreInformationGoesThroughTheAppletContext() throws Exception
	{
		SequenceDisplay display = hostApplet("C27H6.1");
		SequenceElementTableView view = find(display.getRootPane(), SequenceElementTableView.class);
		JButton more = find(view, JButton.class, b -> b.getText().startsWith("For more information"));
		// out captures what is printed; the hosted applet's context reports each showDocument call
		// there, together with the page address for the sequence.
		String printed = out(() -> onEdt(more::doClick));
		assertTrue(printed, printed.contains("showDocument: http://www.wormbase.org/perl/ace/elegans/seq/sequence?name=C27H6.1"));
	}

	@Test
	public void factoryBuildsTheViewInAFrameWithItsMenus() throws Exception
	{
		JFrame frame = new JFrame();
		SequenceViewFactory factory = frameView(frame);
		onEdt(() -> factory.search("F14E5"));
		JMenuBar bar = frame.getJMenuBar();
		String[] menus = {"File", "View", "Search", "Help"};
		for (int i = 0; i < menus.length; i++)
			assertEquals(menus[i], bar.getMenu(i).getText());
		assertEquals("Exit", bar.getMenu(0).getItem(0).getText());
		assertEquals("F14E5", selected(factory.getSequenceDisplay()));
		assertRange(30001, 42000, factory.getSequenceDisplay().getMapRange());
	}

	@Test
	public void mainsShowTheirFile() throws Exception
	{
		onEdt(() -> SequenceDisplay.main(new String[] {XML}));
		Frame f = (Frame) waitForWindow(w -> w instanceof JFrame && "Sequence Display".equals(((JFrame) w).getTitle()));
		idle();
		SequenceDisplay display = find(f, SequenceDisplay.class);
		assertTrue(display.getHeight() > 100);
		// Given only the file, the display starts with C01F4 selected.
		assertEquals("C01F4", selected(display));

		onEdt(() -> SequenceTreeDisplay.main(new String[] {XML}));
		f = (Frame) waitForWindow(w -> w instanceof JFrame && "Sequence Tree Display".equals(((JFrame) w).getTitle()));
		assertEquals("Chromosome_I", find(f, JTree.class).getModel().getRoot().toString());

		onEdt(() -> HorizontalMapScale.main(new String[0]));
		f = (Frame) waitForWindow(w -> w instanceof JFrame && "MapScale Test".equals(((JFrame) w).getTitle()));
		assertEquals(1000000L, find(f, HorizontalMapScale.class).getRange().getEnd());

		// Started on its own thread so that this test can go on to wait for the dialog while main
		// runs.
		new Thread(() -> RangeSpecifyDialog.main(new String[0])).start();
		assertNotNull(waitForWindow(w -> w instanceof RangeSpecifyDialog));
	}
}
