/*
 * Paints a vertical scale for a MapRange: an axis 6 pixels in from the right edge and eleven ticks
 * spaced evenly between 10-pixel paddings. The labels run from the range's end at the top down to
 * end minus extent at the bottom. The range comes from setRange or from a "range" property change,
 * and each change repaints.
 */
package evteto.swing.map;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

/**
 * A vertical scale of the shown range: ticks with their positions, the range's end at the top.
 */
public class MapScale1 extends JPanel implements PropertyChangeListener
{
	private MapRange range = null;

	private final int TOTAL_TICK = 10;

	private final float yPadding = 10;

	private Font labelFont = new Font("Dialog", Font.PLAIN, 9);

	public void setRange(MapRange r)
	{
		range = r;
		repaint();
	}

	public MapRange getRange()
	{
		return range;
	}

	public void propertyChange(PropertyChangeEvent e)
	{
		if (e.getPropertyName().equalsIgnoreCase("range"))
			setRange((MapRange) e.getNewValue());
	}

	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if (range == null)
			return;
		Graphics2D g2 = (Graphics2D) g;
		float w = getWidth(), h = getHeight();
		float x = w - 6;
		g2.setPaint(getForeground());
		g2.setFont(labelFont);
		g2.draw(new Line2D.Float(x, yPadding, x, h - yPadding));
		try
		{
			// With a height of 220 and an extent of 5, step is 20 pixels and value is 0.5, so the
			// labels read end, end-0.5, down to end-5.
			float step = (h - 2 * yPadding) / TOTAL_TICK;
			float value = range.getExtendF() / TOTAL_TICK;
			for (int i = 0; i <= TOTAL_TICK; i++)
			{
				float y = yPadding + i * step;
				g2.draw(new Line2D.Float(x - 4, y, x, y));
				// Rounds to one decimal: 12.345 becomes 123.45, rounds to 123, and divides back to
				// 12.3.
				String label = String.valueOf(Math.round((range.getEndF() - i * value) * 10) / 10f);
				g2.drawString(label, 2, y + 3);
			}
		}
		catch (UnknownPositionException e)
		{
			System.err.println("MapScale1.paintComponent(): " + e);
		}
	}
}
