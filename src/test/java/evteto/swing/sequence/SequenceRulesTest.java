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
		assertNull(XMLUtilities.getPositions(seq("LINK_A").getChild("Subsequence")));
		assertEquals(0, XMLUtilities.getLayer(root));
		assertEquals(2, XMLUtilities.getLayer(seq("C27H6")));
		assertFalse(XMLUtilities.isOdd(seq("C01F4")));
		assertTrue(XMLUtilities.isOdd(seq("C27H6")));
		assertNull(XMLUtilities.getSubSequences(seq("D1007")));
		assertEquals(3, XMLUtilities.getSubSequences(seq("LINK_A")).size());
	}

	@Test
	public void searchFindsTheRootIgnoringCaseAndNestedNames()
	{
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
		for (String name : new String[] {"B1", "cTel7X", "D1", "E1"})
			seqs += "<Sequence name=\"" + name + "\"><Range start=\"1\" end=\"9\"/></Sequence>";
		java.nio.file.Files.write(xml.toPath(), ("<Chromosome name=\"X\"><Subsequence>" + seqs
				+ "</Subsequence></Chromosome>").getBytes());
		assertNotNull(new SequenceModel(new SequenceXMLFetcher(xml.getPath())).search("cTel7X"));
	}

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
		layout.moveLeft();
		assertEquals(1, layout.getMapRange().getStart());
		assertEquals(45001, layout.getMapRange().getEnd());
		layout.setMapRange(new MapRange(40000, 60000));
		layout.zoomIn();
		assertEquals(45000, layout.getMapRange().getStart());

		List<PropertyChangeEvent> events = new ArrayList<PropertyChangeEvent>();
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
		assertEquals(30001, layout.fromXtoBp(layout.fromBpToX(30001)), 1);
	}

	@Test
	public void selectionModelNotifiesSelectAndDeselect()
	{
		SequenceSelectionModel m = new SequenceSelectionModel();
		List<SequenceSelectionEvent> events = new ArrayList<SequenceSelectionEvent>();
		m.addSelectionListener(events::add);
		Element a = seq("C01F4"), b = seq("D1007");
		m.setSelectedElement(a);
		m.setSelectedElement(b);
		assertTrue(events.get(1).isSelected());
		assertSame(b, m.getSelectedElement());
		m.deSelectSequence(a);
		assertFalse(events.get(2).isSelected());
		assertSame(a, events.get(2).getSequence());
		m.deSelectSequence(a);
		assertEquals(3, events.size());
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
		assertEquals(new SequenceTreeNode(seq("LINK_A")), c01f4.getParent());
		assertNull(node.getParent());
		SequenceTreeNode leaf = new SequenceTreeNode(seq("D1007"));
		assertTrue(leaf.isLeaf());
		assertEquals(-1, leaf.getChildCount());
		assertEquals(1, new SequenceTreeNode(seq("LINK_A")).getIndex(new SequenceTreeNode(seq("C27H6"))));
	}
}
