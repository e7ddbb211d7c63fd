package evteto.swing.map;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * This class performs the layout of the columns of Locus names.
 * It decides how to lay out the Locus names according to their positions.
 */
public class LocusLayout 
{
	/**
	 * This determines the vertical space of a column
	 */
	float yPadding;
	/**
	 * This is the number of points shown in each column
	 */
	int NUMBER_PER_COLUMN;
	/**
	 * This will determine whether the ui will use connect lines to connect
	 * the name and their position
	 */
	boolean connected;
	Color connectColor;
	
	LocusUI [] locusUIs = null;
	String mouseInName;
	
	Comparator comp;
	
	/**
	 * Every comparison the layout makes is done by comp, which orders labels by descending
	 * position and then by descending name.
	 */
	public LocusLayout(float yPadding, int number_per_column, boolean connected,
				Color connectColor)
	{
		mouseInName = null;
		comp = new LocusUIComparator();
		this.yPadding = yPadding;
		NUMBER_PER_COLUMN = number_per_column;
		this.connected = connected;
		this.connectColor = connectColor;
	}
	
	private void doSorting()
	{
		sortOnColumn();
	}
	
	/**
	 * Sets the bounds of the name labels column by column and, if enabled,
	 * draws lines connecting each name to its position
	 */
	public void drawNames(float x, float h, float base, float ratio,
								Graphics2D g)
	{
		if (locusUIs == null) return;
		
		int count = locusUIs.length;
		
		float cx = x + 15;
		float cy = yPadding - 2;
		int nameHeight = 10;
		// Spaces NUMBER_PER_COLUMN labels so the first and last sit yPadding from the edges. A
		// value of 1 divides by zero.
		float stepy = (h - 2 * yPadding) / (NUMBER_PER_COLUMN - 1);
		float stepx = 40;
		int n = 0;
		float y = 0.0f;
		// Rounds up, so a partly filled last column counts. For example, 21 names at 10 per column
		// give 3 columns, while 20 names give 2.
		int column_count = (count + NUMBER_PER_COLUMN - 1) / NUMBER_PER_COLUMN;
		for (int j=0; j<column_count; j++)
		{
			for (int i=0; i<NUMBER_PER_COLUMN; i++)
			{
				// The last column may be partly filled, so drawing stops once every label is
				// placed.
				if (n == count) return;
				locusUIs[n].setBounds((int) cx, (int) (cy), 40, nameHeight);
				if (connected)
				{
					// Higher positions get smaller y, with base drawn at yPadding. For example,
					// base 10, position 4 and ratio 20 give 120 + yPadding.
					y = (base - locusUIs[n].getPosition()) * ratio + yPadding;
					if (mouseInName != null && 
						locusUIs[n].getName().equals(mouseInName))
						g.setColor(Color.red);
					else
						g.setColor(connectColor);
					// The line ends at the label's vertical middle, which is half of nameHeight.
					g.draw(new Line2D.Float(x - 10, y, cx, cy + 5));
				}
				cy += stepy;
				n++;
			}
			cx += stepx;
			cy = yPadding - 2;
		}
	}

	public String getName() {
		return new String("columnLayout");
	}

	public void setConnect(boolean connected) {
		this.connected = connected;
	}

	/**
	 * Arrays.asList is a view, so the sort reorders the caller's array.
	 */
	public void setLocusUI(LocusUI[] locus) {
		this.locusUIs = locus;
		doSorting();
	}

	protected void setMouseInName(String name) {
		this.mouseInName = name;
	}
	
	/**
	 * Sorts each NUMBER_PER_COLUMN slice on its own, matching the grouping drawNames uses. Labels
	 * never move between columns.
	 */
	private void sortOnColumn()
	{
		int NUMBER_PER_COLUMN = this.NUMBER_PER_COLUMN;
		int length = locusUIs.length;
		int column_count = (length + NUMBER_PER_COLUMN - 1) / NUMBER_PER_COLUMN;
		List l = Arrays.asList(locusUIs);
		int start = 0, end;
		for (int i=1; i<=column_count; i++)
		{
			end = start + NUMBER_PER_COLUMN;
			if (end > length)
				end = length;
			Collections.sort(l.subList(start, end), comp);	
			start = end;
		}
	}		
}
