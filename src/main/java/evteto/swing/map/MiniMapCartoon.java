package evteto.swing.map;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

/**
 * A small vertical locator: the whole map as a black bar, the shown range on it in green. The
 * map's end is at the top.
 */
public class MiniMapCartoon extends JPanel
{
	private MapRange map;

	private MapRange range;

	private float padding = 2;

	public MiniMapCartoon(MapRange map)
	{
		this.map = map;
		this.range = map;
	}

	public void setRange(MapRange r)
	{
		range = r;
		repaint();
	}

	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		float w = getWidth(), h = getHeight();
		g2.setPaint(Color.white);
		g2.fill(new Rectangle2D.Float(0, 0, w, h));
		float length = h - 2 * padding;
		g2.setPaint(Color.black);
		g2.fill(new Rectangle2D.Float(w / 3, padding, w / 3, length));
		try
		{
			float rel = length / map.getExtendF();
			float top = (map.getEndF() - Math.min(range.getEndF(), map.getEndF())) * rel + padding;
			float bottom = (map.getEndF() - Math.max(range.getStartF(), map.getStartF())) * rel + padding;
			g2.setPaint(Color.green);
			g2.fill(new Rectangle2D.Float(w / 3, top, w / 3, Math.max(bottom - top, 1)));
		}
		catch (UnknownPositionException e)
		{
			System.err.println("MiniMapCartoon.paintComponent(): " + e);
		}
	}
}
