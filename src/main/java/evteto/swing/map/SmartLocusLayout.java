package evteto.swing.map;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A Layout for loci which tries to avoid name collisions when drawing the locus name.
 */
public class SmartLocusLayout extends LocusLayout
{
	/**
	 * Creates a new SmartLocusLayout
	 * @param yPadding The vertical space kept above and below the locus drawing.
	 * @param numberPerColumn The number of names shown in each column.
	 * @param connectorShow If true the locus names will be connected with a line to the locus marker.
	 * @param connectorColor The color of the locus name connectors.
	 */
	public SmartLocusLayout(float yPadding, int numberPerColumn, boolean connectorShow, Color connectorColor)
	{
		super(yPadding, numberPerColumn, connectorShow, connectorColor);
	}

	/**
	 * Sort the LocusUI objects by position.
	 */
	private void doSorting()
	{
		// Arrays.asList is backed by locusUIs, so this sorts the array itself in place.
		Collections.sort(Arrays.asList(locusUIs), comp);
	}

	/**
	 * Draws the locus names so that they do not overlap.
	 * @param xOrigin The x position of the left border.
	 * @param yOrigin The y position of the lower left corner.
	 * @param displayedRange The end of the displayed range.
	 * @param cmToPixelFactor The conversion factor from cM to px.
	 * @param g the graphics.
	 */
	public void drawNames(float xOrigin, float yOrigin, float displayedRange,
							 float cmToPixelFactor, Graphics2D g)
	{
		if (this.locusUIs == null)
		{
			return;
		}
		int siz = this.locusUIs.length;
		float startx = xOrigin + 15;
		// Boxes placed so far. Each name avoids only those drawn before it, so the order of locusUIs
		// decides which names keep their preferred spot.
		List nearval = new ArrayList();
		for(int i=0; i<siz; i++)
		{
			// Loci nearer the range end are drawn higher. For example, range 100, position 40,
			// factor 2 and padding 10 give y = 130.
			float y = (displayedRange - this.locusUIs[i].getPosition()) * cmToPixelFactor + yPadding;
			// The 10-pixel box starts 5 above the locus, so it is centred on it. The connector
			// below ends at that centre (point.y + 5).
			Point point = findPos(nearval, startx, y-5, yOrigin);
			this.locusUIs[i].setBounds((int)point.getX(), (int)point.getY(), 40, 10);
			nearval.add(new Rectangle((int)point.getX(), (int)point.getY(), 40, 10));

			if (connected)
			{
				if (this.mouseInName != null && this.locusUIs[i].getName().equals(this.mouseInName))
				{
					g.setColor(Color.red);
				}
				else
				{
					g.setColor(connectColor);
				}
				g.draw(new Line2D.Float(xOrigin - 10, y, (float)point.getX(), (float)point.getY() + 5));
			}
		}
	}

	/**
	 * Finds a position for a name box that does not intersect any of the already placed boxes.
	 * The box is first moved vertically; if no free place is found it is shifted to the right.
	 * @param curVal The already placed name boxes.
	 * @param x The preferred x position.
	 * @param y The preferred y position.
	 * @param yorigin The largest allowed y position.
	 * @return Point the upper left corner of the free position.
	 */
	private Point findPos(List curVal, float x, float y, float yorigin)
	{
		Rectangle drawPos = new Rectangle((int)x, (int)y, 40, 10);
		Point drawPoint = new Point(0,0);
		boolean rectangleFound = false;
		// The moves add up, so the offsets checked from y are 0, -10, +10 and -30 before moving to
		// the next column.
		int[] move = {-10, 20, -40, 60};

		while (true)
		{
			for (int i = 0; i < move.length; i++)
			{
				// k counts the boxes before the first overlap. It equals the size only when none
				// overlaps, which includes an empty list.
				int k = 0;
				for (Iterator iter = curVal.iterator(); iter.hasNext();)
				{
					if (!((Rectangle) iter.next()).intersects(drawPos))
					{
						k = k + 1;
					}
					else
					{
						break;
					}
				}
				if (k == curVal.size())
				{
					rectangleFound = true;
					break;
				}
				// A move that would leave 0..yorigin ends this column early.
				if (drawPos.y + move[i] < 0 || drawPos.y + move[i] > yorigin)
				{
					break;
				}
				drawPos.setLocation(drawPos.x, drawPos.y + move[i]);
			}
			if (rectangleFound)
			{
				drawPoint.setLocation(drawPos.x, drawPos.y);
				return drawPoint;
			}
			else
			{
				// The next column is 40 pixels right, back at the preferred y. There are finitely
				// many placed boxes, so the loop ends once a column clears them all.
				drawPos.setLocation(drawPos.x + 40, (int)y);
			}
		}
	}

	public String getName()
	{
		return new String("smartLayout");
	}
}
