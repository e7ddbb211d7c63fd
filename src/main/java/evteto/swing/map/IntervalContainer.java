/*
 * Draws intervals as vertical orange bars in columns, each with its name label to the right.
 * Positions map to heights so that the range's end is at the top. addInterval puts each interval
 * in the first column where it overlaps none, and that column's index fixes both the bar's x and
 * the label's strip. setRange or a "range" property change replaces the range and repaints. A
 * press on a bar asks the MapControl, when one is set, for that interval's range.
 */
package evteto.swing.map;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Shows intervals of a map, such as rearrangements, as vertical bars over the shown range, in
 * columns where none overlap, each with its name. The range's end is at the top. Pressing a bar
 * zooms to its interval.
 */
public class IntervalContainer extends JPanel implements PropertyChangeListener
{
	private MapRange range;

	private MapControl control = null;

	/** columns of intervals that do not overlap */
	private Vector columns = new Vector();

	private final float yPadding = 10;

	private final float step = 8;

	private final int labelWidth = 60;

	public IntervalContainer(MapRange range)
	{
		this.range = range;
		// With no layout manager, paintComponent places every label itself through setBounds.
		setLayout(null);
		setBackground(Color.white);
		setPreferredSize(new Dimension(300, 400));
		addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				IntervalUI ui = intervalAt(e.getX(), e.getY());
				// A press away from any bar, or with no MapControl set, does nothing.
				if (ui != null && control != null)
					control.setRange(new MapRange(ui.getStart(), ui.getEnd()));
			}
		});
	}

	/** Puts the interval in the first column where it overlaps none. */
	public void addInterval(IntervalUI ui)
	{
		Vector column = null;
		for (int i = 0; i < columns.size() && column == null; i++)
		{
			column = (Vector) columns.elementAt(i);
			for (int j = 0; j < column.size(); j++)
			{
				IntervalUI other = (IntervalUI) column.elementAt(j);
				// This is a closed overlap test, so intervals sharing only an end, such as 0..10
				// and 10..20, overlap and go to different columns.
				if (ui.getStart() <= other.getEnd() && other.getStart() <= ui.getEnd())
				{
					// Clearing column marks this one as taken, so the outer loop goes on to try
					// the next column.
					column = null;
					break;
				}
			}
		}
		if (column == null)
		{
			column = new Vector();
			columns.addElement(column);
		}
		column.addElement(ui);
		add(ui);
	}

	public void setRange(MapRange r)
	{
		range = r;
		repaint();
	}

	public void propertyChange(PropertyChangeEvent e)
	{
		if (e.getPropertyName().equalsIgnoreCase("range"))
			setRange((MapRange) e.getNewValue());
	}

	public void setMapControl(MapControl c)
	{
		control = c;
	}

	/**
	 * Highlights the names that contain the pattern, ignoring case.
	 */
	public void doSearch(String pattern)
	{
		for (int i = 0; i < columns.size(); i++)
		{
			Vector column = (Vector) columns.elementAt(i);
			for (int j = 0; j < column.size(); j++)
			{
				IntervalUI ui = (IntervalUI) column.elementAt(j);
				boolean found = ui.getText().toLowerCase().indexOf(pattern.toLowerCase()) != -1;
				ui.setForeground(found ? Color.blue : Color.black);
			}
		}
		repaint();
	}

	private float y(float position) throws UnknownPositionException
	{
		// With start 0, end 100, height 220 and padding 10, position 100 gives y 10 and position 0
		// gives y 210.
		return (range.getEndF() - position) * (getHeight() - 2 * yPadding) / range.getExtendF() + yPadding;
	}

	/** @return the interval whose bar is at x, y, or null */
	private IntervalUI intervalAt(int x, int y)
	{
		// This reverses the bar x of paintComponent, where column i is drawn at (i+1)*step. With
		// step 8, x from 12 to 19 gives column 1, which is half a step on either side of its bar
		// at 16.
		int i = (int) ((x - step / 2) / step);
		if (i < 0 || i >= columns.size())
			return null;
		Vector column = (Vector) columns.elementAt(i);
		try
		{
			for (int j = 0; j < column.size(); j++)
			{
				IntervalUI ui = (IntervalUI) column.elementAt(j);
				// y grows downward, so a hit lies between the y of the interval's end and the y of
				// its start.
				if (y >= y(ui.getEnd()) && y <= y(ui.getStart()))
					return ui;
			}
		}
		catch (UnknownPositionException e)
		{
			System.err.println("IntervalContainer.intervalAt(): " + e);
		}
		return null;
	}

	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		float h = getHeight();
		float labelX = (columns.size() + 2) * step;
		try
		{
			for (int i = 0; i < columns.size(); i++)
			{
				Vector column = (Vector) columns.elementAt(i);
				float x = (i + 1) * step;
				for (int j = 0; j < column.size(); j++)
				{
					IntervalUI ui = (IntervalUI) column.elementAt(j);
					// Bars are clipped to the padded area. An interval wholly outside the range
					// gets top below bottom, so its label is hidden and skipped.
					float top = Math.max(y(ui.getEnd()), yPadding);
					float bottom = Math.min(y(ui.getStart()), h - yPadding);
					ui.setVisible(top <= bottom);
					if (top > bottom)
						continue;
					g2.setColor(Color.orange);
					g2.draw(new Line2D.Float(x, top, x, bottom));
					float mid = (top + bottom) / 2;
					// The labels of each column get their own 60 pixel strip, starting two steps
					// right of the last bar column. A grey line joins each bar's midpoint to its
					// label.
					float lx = labelX + i * labelWidth;
					ui.setBounds((int) lx, (int) mid - 5, labelWidth - 4, 10);
					g2.setColor(Color.lightGray);
					g2.draw(new Line2D.Float(x, mid, lx, mid));
				}
			}
		}
		catch (UnknownPositionException e)
		{
			System.err.println("IntervalContainer.paintComponent(): " + e);
		}
	}
}
