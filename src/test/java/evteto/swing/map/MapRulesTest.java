/*
 * Checks the rules under the map view's panels one component at a time, mostly without a window.
 * It covers how many locus names the display shows and how its popup steps that number, and how
 * the knobs move the range and stop at the map's ends. It also checks how the model filters and
 * sorts points, how a map file is read, where the layouts put names, how the cartoon turns a drag
 * into a range, and when the map control reports a range change. Helpers build points one unit
 * apart in a display whose map runs from -30 to 30.
 */
package evteto.swing.map;

import static evteto.Gui.*;
import static org.junit.Assert.*;

import evteto.swing.classView.MapView;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenuItem;

import org.junit.Test;

/** The rules the genetic map viewer's jobs rest on. */
public class MapRulesTest
{
	/**
	 * Positions start at -29 and rise by 1, so n points fill -29 to n - 30; 45 points end at 15.
	 */
	static MapPoint[] points(int n)
	{
		MapPoint[] p = new MapPoint[n];
		for (int i = 0; i < n; i++)
			p[i] = new AbstractMapPoint("p" + i, -29 + i);
		return p;
	}

	static LocusDisplay display(MapPoint[] points)
	{
		// The whole map runs from -30 to 30. The model is set only after the display is built.
		LocusDisplay d = new LocusDisplay(new MapRange(-30f, 30f));
		LocusModel m = new LocusModel();
		m.setData(points);
		d.setModel(m);
		return d;
	}

	@Test
	public void showMoreLessAndResetStepByAColumn() throws Exception
	{
		LocusDisplay d = display(points(45));
		LocusControl c = d.getLocusControl();
		LocusDisplayPopup popup = d.getPopup();
		JMenuItem more = MapViewJobsTest.item(popup, "Show more..."), less = MapViewJobsTest.item(popup, "Show less..."),
				reset = MapViewJobsTest.item(popup, "Reset");
		// 45 loci and 20 names per column. The first step shows 40 and the next stops at all 45.
		// The menu enables only the steps that can still change the count.
		assertEquals(45, c.getTotalShowNumber());
		assertEquals(20, c.getShowNumber());
		assertTrue(more.isEnabled() && !less.isEnabled() && !reset.isEnabled());
		onEdt(more::doClick);
		assertEquals(40, c.getShowNumber());
		assertTrue(more.isEnabled() && less.isEnabled() && reset.isEnabled());
		onEdt(more::doClick);
		assertEquals(45, c.getShowNumber());
		assertTrue(!more.isEnabled() && less.isEnabled() && reset.isEnabled());
		// Less from 45 drops back to 40, and Reset returns to one column of 20.
		onEdt(less::doClick);
		assertEquals(40, c.getShowNumber());
		onEdt(reset::doClick);
		assertEquals(20, c.getShowNumber());
		// Fewer than ten names shown: the smart layout.
		c.setMapRange(new MapRange(-30f, -22f));
		// The range is open, so -22 itself is left out and the points -29 to -23 remain: 7 names.
		assertEquals(7, c.getShowNumber());
		assertTrue(find(find(popup, javax.swing.JMenu.class).getPopupMenu(),
				javax.swing.JRadioButton.class, b -> b.getText().equals("Smart Layout")).isSelected());
	}

	@Test
	public void knobsPointWhereTheRangeCanMoveAndMovesStopAtTheMap() throws Exception
	{
		LocusDisplay d = display(points(10));
		LocusControl c = d.getLocusControl();
		LocusKnob top = new LocusKnob(), bottom = new LocusKnob();
		c.setKnobs(top, bottom);
		// From 20..28, a move up would pass 30. It stops at the map's end and keeps the extent 8,
		// giving 22..30, and the top knob then reports it cannot move.
		c.setMapRange(new MapRange(20f, 28f));
		assertEquals("Move up", top.getToolTipText());
		assertEquals("Move down", bottom.getToolTipText());
		c.movingUp();
		assertEquals(22f, c.range.getStartF(), 0f);
		assertEquals(30f, c.range.getEndF(), 0f);
		assertEquals("No moving", top.getToolTipText());
		// Likewise, moving down from -28..-20 stops at -30.
		c.setMapRange(new MapRange(-28f, -20f));
		c.movingDown();
		assertEquals(-30f, c.range.getStartF(), 0f);
		assertEquals("No moving", bottom.getToolTipText());
		// Reset shows the whole map again, with extent 60.
		c.reset();
		assertEquals(60f, c.range.getExtendF(), 0f);
	}

	@Test
	public void modelFiltersTheOpenRangeKeepsOrderAndSortsDescending() throws Exception
	{
		LocusModel m = new LocusModel();
		m.addPoint(new AbstractMapPoint("a", 1));
		m.addPoint(new AbstractMapPoint("b", 5));
		m.addPoint(new AbstractMapPoint("c", 3));
		// Both ends are excluded: of the positions 1, 5 and 3, only 3 lies strictly inside 1..5.
		assertEquals(1, m.getLociShown(new MapRange(1f, 5f)).length);
		// With a limit of 2, the loci inside 0..6 come back in the order they were added, so b
		// follows a.
		assertEquals("b", m.getLociShown(new MapRange(0f, 6f), 2)[1].getName());
		// Sorting is by descending position, so b at 5 comes first.
		m.sort();
		assertEquals("b", m.getData()[0].getName());
		assertEquals(2, m.getLociShown(2).length);

		// A locus of unknown position is dropped from a range, sorts first and still gets a label.
		MapPoint unknown = new AbstractMapPoint("u", 0)
		{
			public float getPosition() throws UnknownPositionException
			{
				throw new UnknownPositionException();
			}
		};
		// After the sort, index 1 is c at 3. The range 0..4 keeps c, drops d at 9 and skips u,
		// whose position throws.
		m.setData(new MapPoint[] {m.getData()[1], unknown, new AbstractMapPoint("d", 9)});
		MapPoint[] shown = m.getLociShown(new MapRange(0f, 4f));
		assertEquals(1, shown.length);
		assertEquals("c", shown[0].getName());
		m.sort();
		assertEquals("u", m.getData()[0].getName());
		assertEquals("u", new LocusUI(unknown).getText());
	}

	@Test
	public void mapFileReadsTwoSpaceFieldsUpToTheFirstEmptyLine() throws Exception
	{
		File file = File.createTempFile("map", ".txt");
		try (FileWriter w = new FileWriter(file))
		{
			// Fields within a line are separated by two spaces. The blank line ends reading, so
			// loc c after it is never read.
			w.write("Test Map\nmarker_length 1\nmark one  2.5\nloci_length 2\nloc a  1.5  0.2\nloc b  -4  0.1\n"
					+ "interval_length 1\ndf 1  -2  3\n\nloc c  7  0.1\n");
		}
		JFrame f = MapViewJobsTest.openFile(file).getViewFrame();
		// The file's first line becomes the title.
		assertEquals("Map View: Test Map", f.getTitle());
		LocusUI mark = find(find(f, LocusPanel.class), LocusUI.class);
		assertEquals("mark one", mark.getName());
		assertEquals(2.5f, mark.getPosition(), 0f);
		MapPoint[] loci = find(f, LocusDisplay.class).getModel().getData();
		// Only the two loci before the blank line are read; the test expects loc b first.
		assertEquals(2, loci.length);
		assertEquals(0.1f, loci[0].getError(), 0f);
		assertEquals("loc b", loci[0].getName());
		IntervalUI df = find(f, IntervalUI.class);
		// An interval line carries a name, a start and an end: df 1 ends at 3.
		assertEquals("df 1", df.getText());
		assertEquals(3f, df.getEnd(), 0f);
		f.dispose();
	}

	@Test
	public void layoutsPlaceNamesInColumnsOrApartAtTheirPositions()
	{
		LocusUI[] ui = new LocusUI[5];
		for (int i = 0; i < ui.length; i++)
			ui[i] = new LocusUI("l" + i, i);
		// Three names per column.
		LocusLayout column = new LocusLayout(10, 3, true, java.awt.Color.gray);
		// The first column holds l0..l2, so after setting the names ui[0] is l2.
		column.setLocusUI(ui);
		// Each column is sorted by descending position.
		assertEquals("l2", ui[0].getName());
		column.drawNames(100, 210, 10, 10, new BufferedImage(1, 1, 1).createGraphics());
		// Each name is 40 wide and 10 high. The first column starts at x 115, and the next one
		// starts 40 further on, at 155.
		assertEquals(new Rectangle(115, 8, 40, 10), ui[0].getBounds());
		assertEquals(new Rectangle(115, 103, 40, 10), ui[1].getBounds());
		assertEquals(new Rectangle(155, 8, 40, 10), ui[3].getBounds());

		// A last column with a single name is laid out too.
		LocusUI[] many = new LocusUI[26];
		for (int i = 0; i < many.length; i++)
			many[i] = new LocusUI("m" + i, i);
		// With 25 names per column, the 26th name sits alone in a second column, still at x 155.
		LocusLayout wide = new LocusLayout(10, 25, false, java.awt.Color.gray);
		wide.setLocusUI(many);
		wide.drawNames(100, 210, 10, 10, new BufferedImage(1, 1, 1).createGraphics());
		assertEquals(155, many[25].getX());

		LocusUI[] same = {new LocusUI("a", 5), new LocusUI("b", 5), new LocusUI("c", 5)};
		SmartLocusLayout smart = new SmartLocusLayout(10, 3, true, java.awt.Color.gray);
		smart.setLocusUI(same);
		// Three names at one position are spread so that no two overlap; the test expects the
		// first label's y plus 5 to be 60.
		smart.drawNames(100, 400, 10, 10, new BufferedImage(1, 1, 1).createGraphics());
		for (int i = 0; i < same.length; i++)
			for (int j = i + 1; j < same.length; j++)
				assertFalse(same[i].getBounds().intersects(same[j].getBounds()));
		assertEquals(60, same[0].getY() + 5);
	}

	@Test
	public void displayWithoutAControlTakesNamesAndANewModelReplacesTheColumns() throws Exception
	{
		// An anonymous subclass with no control still accepts names and adds each one as a child.
		LocusDisplay bare = new LocusDisplay() {};
		bare.setLocusUI(new LocusUI[] {new LocusUI("a", 1)});
		assertEquals(1, findAll(bare, LocusUI.class).size());

		// Six loci at one position take six columns; one locus then takes one, as in a new display.
		MapPoint[] same = new MapPoint[6];
		for (int i = 0; i < same.length; i++)
			same[i] = new AbstractMapPoint("s" + i, 5);
		LocusDisplay d = display(same);
		LocusModel one = new LocusModel();
		one.setData(points(1));
		// Swapping six loci at one position for a single locus must drop the old columns. After
		// both displays are painted at 100 by 200, the knob sits where it does in a display built
		// with that one locus.
		d.setModel(one);
		LocusDisplay fresh = display(points(1));
		for (LocusDisplay each : new LocusDisplay[] {d, fresh})
		{
			each.setSize(100, 200);
			each.paint(new BufferedImage(100, 200, BufferedImage.TYPE_INT_RGB).getGraphics());
		}
		assertEquals(find(fresh, LocusKnob.class).getX(), find(d, LocusKnob.class).getX());
	}

	@Test
	public void cartoonOfAGivenLengthSelectsWithinIt() throws Exception
	{
		// A 100-unit map in a cartoon 104 pixels tall. Margins of 2 pixels leave one pixel per
		// unit, with the high end at the top. Pressing at y 52 (50 pixels down) and dragging to y
		// 77 (75 down) gives 100 - 75 = 25 to 100 - 50 = 50.
		MapCartoon cartoon = new MapCartoon(100L);
		cartoon.setSize(20, 104);
		cartoon.paint(new BufferedImage(20, 104, BufferedImage.TYPE_INT_RGB).getGraphics());
		mouse(cartoon, java.awt.event.MouseEvent.MOUSE_PRESSED, 2, 52);
		mouse(cartoon, java.awt.event.MouseEvent.MOUSE_DRAGGED, 18, 77);
		cartoon.paint(new BufferedImage(20, 104, BufferedImage.TYPE_INT_RGB).getGraphics());
		assertEquals(25f, cartoon.getRange().getStartF(), 0.01f);
		assertEquals(50f, cartoon.getRange().getEndF(), 0.01f);
	}

	@Test
	public void mapControlFiresRangeOnlyForAnotherRange()
	{
		MapRange map = new MapRange(-30f, 30f);
		MapControl c = new MapControl(map);
		assertSame(map, c.getRange());
		List<PropertyChangeEvent> events = new ArrayList<PropertyChangeEvent>();
		c.addPropertyChangeListener(events::add);
		MapRange r = new MapRange(0f, 1f);
		// Setting the same range object twice fires a single "range" event. Its old value is the
		// map the control started with, which getMap still returns.
		c.setRange(r);
		c.setRange(r);
		assertEquals(1, events.size());
		assertEquals("range", events.get(0).getPropertyName());
		assertSame(map, events.get(0).getOldValue());
		assertSame(map, c.getMap());
	}
}
