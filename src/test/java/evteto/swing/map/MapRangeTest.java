/*
 * Checks MapRange's arithmetic by building ranges from ints, floats and strings and comparing
 * their ends and extents.
 */
package evteto.swing.map;

import static org.junit.Assert.*;

import org.junit.Test;

/** The range arithmetic that the map and sequence views rest on. */
public class MapRangeTest
{
	/**
	 * Compares both ends as whole numbers; either getter throws UnknownPositionException when its
	 * end is unset.
	 */
	static void assertRange(long start, long end, MapRange r) throws Exception
	{
		assertEquals(start, r.getStart());
		assertEquals(end, r.getEnd());
	}

	@Test
	public void extentCountsInclusivelyWithDirectionAndFloatsKeepTheDifference() throws Exception
	{
		// The integer extent counts both ends and keeps direction: 0..9 holds 10 positions and
		// 9..0 gives -10. The float extent is the plain difference, 9.
		assertEquals(10, new MapRange(0, 9).getExtend());
		assertEquals(-10, new MapRange(9, 0).getExtend());
		assertEquals(9f, new MapRange(0f, 9f).getExtendF(), 0f);
		// A float start reads back truncated as an integer: 3.7 gives 3.
		assertEquals(3, new MapRange(3.7f, 9f).getStart());
		try
		{
			new MapRange().getExtendF();
			fail();
		}
		catch (UnknownPositionException e)
		{
		}
	}

	@Test(expected = UnknownPositionException.class)
	public void unsetPositionsThrow() throws Exception
	{
		new MapRange().getStart();
	}

	@Test
	public void stringsParseAsIntegersThenAsFloatsElseStayUnset() throws Exception
	{
		// "1.5" is not an integer, so it parses as a float and reads back as 1 through the integer
		// getter. "a" parses as neither, which leaves the end unset.
		assertRange(10, 20, new MapRange("10", "20"));
		MapRange f = new MapRange("1.5", "2.5");
		assertEquals(1.5f, f.getStartF(), 0f);
		assertEquals(1, f.getStart());
		try
		{
			new MapRange("a", "b").getEnd();
			fail();
		}
		catch (UnknownPositionException e)
		{
		}
	}

	@Test
	public void touchingRangesDoNotIntersect()
	{
		// Ranges that share only the point 10 count as apart.
		assertFalse(new MapRange(0, 10).intersect(new MapRange(10, 20)));
		assertTrue(new MapRange(0, 10).intersect(new MapRange(5, 20)));
	}

	@Test
	public void zoomAndMoveStepByAPartOfTheExtent() throws Exception
	{
		// Each step is a quarter of the extent 100, so 25. zoomIn pulls both ends in by 25 and
		// zoomOut pushes them out; moveUp and moveDown shift both ends the same way.
		MapRange r = new MapRange(0, 100);
		assertRange(25, 75, r.zoomIn(4));
		assertRange(-25, 125, r.zoomOut(4));
		assertRange(25, 125, r.moveUp(4));
		assertRange(-25, 75, r.moveDown(4));
	}

	@Test
	public void containCombineAndEndsAcceptEitherOrientation() throws Exception
	{
		// 10..5 is handled as 5..10. Combined with 3..8 it spans 3..10, and combined with null it
		// gives 5..10. The left end is the lower value and the right end the higher.
		assertTrue(new MapRange(10, 5).contain(7));
		assertFalse(new MapRange(5, 10).contain(11));
		assertRange(3, 10, new MapRange(10, 5).combine(new MapRange(3, 8)));
		assertRange(5, 10, new MapRange(10, 5).combine(null));
		assertEquals(5, new MapRange(10, 5).getLeftEnd());
		assertEquals(10, new MapRange(10, 5).getRightEnd());
	}
}
