/*
 * Checks the rules the sequence viewer rests on. Before every test, read() rebuilds the
 * SequenceModel from the example chromosome. The XML helpers, the model's search and the fetcher's
 * errors are tested on parsed elements alone. Layout, hit testing and area selection need a
 * display that display() has sized and laid out first. The remaining tests cover the mini map's
 * painting, the table view, selection events and the tree nodes that wrap elements, all against
 * the same example sequences.
 */
package evteto.swing.sequence;

import static org.junit.Assert.*;

import evteto.swing.map.MapRange;
import evteto.xml.XMLUtilities;

import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.junit.Before;
import org.junit.Test;

/** The rules the sequence viewer's jobs rest on. */
public class SequenceRulesTest
{
	SequenceModel model;
	Element root;

	@Before
	public void read()
	{
		model = new SequenceModel(new SequenceXMLFetcher(SequenceViewJobsTest.XML));
		root = model.getRoot();
	}

	Element seq(String name)
	{
		return model.search(name);
	}

	@Test
	public void xmlUtilitiesReadPositionsLayersAndSiblings()
	{
		// The fetcher gives the chromosome a Range up to the end of its last subsequence.
		assertArrayEquals(new long[] {1, 60000}, XMLUtilities.getPositions(root, root.getNamespace()));
		// The Subsequence wrapper under LINK_A carries no position pair, so getPositions gives
		// null instead of an array.
		assertNull(XMLUtilities.getPositions(seq("LINK_A").getChild("Subsequence")));
		assertEquals(0, XMLUtilities.getLayer(root));
		// Layers count depth from the root: Chromosome_I is 0, LINK_A 1, and C27H6, a child of
		// LINK_A, is 2.
		assertEquals(2, XMLUtilities.getLayer(seq("C27H6")));
		assertFalse(XMLUtilities.isOdd(seq("C01F4")));
		assertTrue(XMLUtilities.isOdd(seq("C27H6")));
		// A sequence without subsequences gives null, not an empty list, so callers must test for
		// null before iterating.
		assertNull(XMLUtilities.getSubSequences(seq("D1007")));
		assertEquals(3, XMLUtilities.getSubSequences(seq("LINK_A")).size());
	}

	@Test
	public void searchFindsTheRootIgnoringCaseAndNestedNames()
	{
		// The lower-case name still finds Chromosome_I, so the root itself is searched as well as
		// its descendants.
		assertSame(root, seq("chromosome_i"));
		assertEquals("F14E5.1", seq("F14E5.1").getAttributeValue("name"));
		assertNull(seq("nothing"));
	}

	@Test
	public void searchFollowsTheLowerCasedOrderOfTheChildren() throws Exception
	{
		java.io.File xml = java.io.File.createTempFile("chromosome", ".xml");
		xml.deleteOnExit();
		String seqs = "";
		// "cTel7X" falls between B1 and D1 only when names are compared in lower case; compared as
		// they stand, a lower-case c sorts after every upper-case letter. The search is expected
		// to find it in that lower-cased order.
		for (String name : new String[] {"B1", "cTel7X", "D1", "E1"})
			seqs += "<Sequence name=\"" + name + "\"><Range start=\"1\" end=\"9\"/></Sequence>";
		java.nio.file.Files.write(xml.toPath(), ("<Chromosome name=\"X\"><Subsequence>" + seqs
				+ "</Subsequence></Chromosome>").getBytes());
		assertNotNull(new SequenceModel(new SequenceXMLFetcher(xml.getPath())).search("cTel7X"));
	}

	@Test
	public void fetcherReportsAMissingFileAndMalformedXml() throws Exception
	{
		try
		{
			new SequenceXMLFetcher(SequenceViewJobsTest.XML + ".missing");
			fail();
		}
		catch (java.io.UncheckedIOException e)
		{
			assertTrue(e.getCause() instanceof java.io.FileNotFoundException);
		}
		// null selects the plain constructor, the other value the one that names a SAX driver;
		// both must wrap the JDOMException in an IllegalArgumentException.
		for (String driver : new String[] {null, "org.brownell.xml.aelfred2.SAXDriver"})
			try
			{
				// Built anew each round because a parse consumes its stream; the Range tag is
				// never closed, so the document is malformed.
				java.io.InputStream bad = new java.io.ByteArrayInputStream("<Chromosome><Range></Chromosome>".getBytes());
				if (driver == null)
					new SequenceXMLFetcher(bad);
				else
					new SequenceXMLFetcher(bad, driver);
				fail();
			}
			catch (IllegalArgumentException e)
			{
				assertTrue(e.getCause() instanceof org.jdom.JDOMException);
			}
	}

	/**
	 * The order matters: the UI is installed, the 1024-pixel width sets the scale from base pairs
	 * to x, the model supplies the elements, and relayout computes the bounds that the hit tests
	 * read.
	 */
	SequenceDisplay display()
	{
		SequenceDisplay d = new SequenceDisplay();
		d.updateUI();
		d.setSize(1024, 400);
		d.setModel(model);
		d.getLayoutModel().relayout();
		return d;
	}

	@Test
	public void layoutClampsMovesAndTheMouseToTheChromosome() throws Exception
	{
		SequenceDisplay d = display();
		SequenceLayoutModel layout = d.getLayoutModel();
		// Moving left from the first view stops at base pair 1 instead of going below it.
		layout.moveLeft();
		assertEquals(1, layout.getMapRange().getStart());
		assertEquals(45001, layout.getMapRange().getEnd());
		layout.setMapRange(new MapRange(40000, 60000));
		layout.zoomIn();
		assertEquals(45000, layout.getMapRange().getStart());

		List<PropertyChangeEvent> events = new ArrayList<PropertyChangeEvent>();
		// Each setMouseAt call fires a mousePosition change on the display, even when its value
		// was clamped.
		d.addPropertyChangeListener("mousePosition", events::add);
		layout.setMouseAt(-5);
		assertEquals(1, layout.getMouseAt());
		layout.setMouseAt(1000000);
		assertEquals(60000, layout.getMouseAt());
		assertEquals(2, events.size());
	}

	@Test
	public void hitTestingFindsTheSequenceUnderThePoint()
	{
		SequenceDisplay d = display();
		SequenceLayoutModel layout = d.getLayoutModel();
		Element c27 = seq("C27H6");
		Rectangle r = layout.getBounds(c27, 2, true);
		assertSame(c27, layout.getClosestElement(r.x + r.width / 2, r.y + r.height / 2));
		Rectangle bottom = layout.getBounds(root, 0, false);
		assertSame(root, layout.getClosestElement(500, bottom.y + 5));
		assertNull(layout.getClosestElement(500, bottom.y - 10));
		// A reversed sequence still gets a positive width.
		assertTrue(layout.getBounds(seq("C01F4.2"), 3, true).width > 0);
		// A round trip through pixels can drift by a rounding step, hence the tolerance of 1 bp.
		assertEquals(30001, layout.fromXtoBp(layout.fromBpToX(30001)), 1);
	}

	/** the names of the sequences under a gene row rectangle from bp1 to bp2 */
	static List<String> between(SequenceLayoutModel layout, long bp1, long bp2)
	{
		// The casts truncate the pixel positions; the rectangle is 10 pixels high at y 300, in the
		// gene row of the 400-pixel display.
		int x1 = (int) layout.fromBpToX(bp1), x2 = (int) layout.fromBpToX(bp2);
		List<String> names = new ArrayList<String>();
		for (Object e : layout.getElementsBetween(new Rectangle(x1, 300, x2 - x1, 10)))
			names.add(((Element) e).getAttributeValue("name"));
		return names;
	}

	@Test
	public void areaTakesTheSequencesFromTheOneEndingBeforeItToTheOneStartingAfterIt()
	{
		SequenceLayoutModel layout = display().getLayoutModel();
		assertEquals(java.util.Arrays.asList("C01F4.1", "C01F4.2", "C27H6.1"), between(layout, 2000, 5000));
		assertEquals(java.util.Arrays.asList("F14E5.1"), between(layout, 45000, 50000));
	}

	@Test
	public void aNewUiAndAHiddenSequenceLeaveNoStaleHandlerOrBounds()
	{
		SequenceDisplay d = display();
		d.updateUI();
		d.setModel(new SequenceModel(new SequenceXMLFetcher(SequenceViewJobsTest.XML)));
		d.getLayoutModel().setMapRange(new MapRange(40000, 60000));
		assertNull(d.getLayoutModel().getSequenceAndGeneBounds(seq("C27H6"), 2, true));
	}

	@Test
	public void miniMapPlacesTheViewWithinTheFullRange()
	{
		HorizontalMiniMapCartoon mini = new HorizontalMiniMapCartoon();
		mini.setSize(104, 30);
		// The view 501..600 is the first fifth of the full range 501..1000, so the green box
		// covers roughly the first fifth of the 104 pixels: x 10 lies inside it, x 50 outside.
		mini.setFullMapRange(new MapRange(501, 1000));
		mini.setMapRange(new MapRange(501, 600));
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(104, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
		mini.paint(img.getGraphics());
		assertEquals(java.awt.Color.green.getRGB(), img.getRGB(10, 15));
		assertNotEquals(java.awt.Color.green.getRGB(), img.getRGB(50, 15));
	}

	@Test
	public void tableViewShowsASequenceWithoutRangeOrExons()
	{
		Element seq = new Element("Sequence").addAttribute("name", "x");
		seq.addContent(new Element("Gene"));
		javax.swing.JTable table = new SequenceElementTableView(seq).getTable();
		assertEquals(2, table.getColumnCount());
		assertNotNull(table.getCellRenderer(0, 1));
	}

	@Test
	public void selectionModelNotifiesSelectAndDeselect()
	{
		SequenceSelectionModel m = new SequenceSelectionModel();
		List<SequenceSelectionEvent> events = new ArrayList<SequenceSelectionEvent>();
		m.addSelectionListener(events::add);
		Element a = seq("C01F4"), b = seq("D1007");
		// Selections add up: selecting b keeps a selected, so these two calls give just two
		// events, both selections.
		m.setSelectedElement(a);
		m.setSelectedElement(b);
		assertTrue(events.get(1).isSelected());
		assertSame(b, m.getSelectedElement());
		m.deSelectSequence(a);
		assertFalse(events.get(2).isSelected());
		assertSame(a, events.get(2).getSequence());
		// Deselecting a sequence that is no longer selected fires nothing, which leaves three
		// events.
		m.deSelectSequence(a);
		assertEquals(3, events.size());
		// Clearing fires one multi-selection event listing what was left, here only b.
		m.clearSelection();
		assertTrue(events.get(3).isMultiSelected());
		assertEquals(1, events.get(3).getSequences().size());
		assertTrue(m.getSelection().isEmpty());
	}

	@Test
	public void treeNodesListSubsequencesByNameAndFindTheirParent()
	{
		SequenceTreeNode node = new SequenceTreeNode(root);
		assertEquals(2, node.getChildCount());
		assertEquals("LINK_A", node.getChildAt(0).toString());
		SequenceTreeNode c01f4 = new SequenceTreeNode(seq("C01F4"));
		// Nodes compare by the element they wrap, so a new node for LINK_A equals the parent of
		// C01F4.
		assertEquals(new SequenceTreeNode(seq("LINK_A")), c01f4.getParent());
		assertNull(node.getParent());
		SequenceTreeNode leaf = new SequenceTreeNode(seq("D1007"));
		assertTrue(leaf.isLeaf());
		assertEquals(-1, leaf.getChildCount());
		assertEquals(1, new SequenceTreeNode(seq("LINK_A")).getIndex(new SequenceTreeNode(seq("C27H6"))));
		// A tree keeps a row expanded, though it makes new nodes for it each time.
		javax.swing.JTree tree = new javax.swing.JTree(node);
		// Row 1 is LINK_A. The check builds its path from new nodes, and it succeeds only because
		// equal nodes match the path the tree stored as expanded.
		tree.expandRow(1);
		assertTrue(tree.isExpanded(new javax.swing.tree.TreePath(new Object[] {node, new SequenceTreeNode(seq("LINK_A"))})));
	}
}
