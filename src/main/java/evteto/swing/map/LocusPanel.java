package evteto.swing.map;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * A column of locus names, each beside a tick at its position on the map. The map's end is at
 * the top.
 */
public class LocusPanel extends JPanel
{
	private MapRange range;

	private Vector loci = new Vector();

	private float yPadding = 10;

	public LocusPanel(MapRange range)
	{
		this.range = range;
		setLayout(null);
		setBackground(Color.white);
	}

	public void addLocus(LocusUI ui)
	{
		loci.addElement(ui);
		add(ui);
	}

	/** Places each name at its position. */
	public void doLayout()
	{
		try
		{
			float rel = (getHeight() - 2 * yPadding) / range.getExtendF();
			for (int i = 0; i < loci.size(); i++)
			{
				LocusUI ui = (LocusUI) loci.elementAt(i);
				float y = (range.getEndF() - ui.getPosition()) * rel + yPadding;
				ui.setBounds(0, (int) y - 5, getWidth() - 8, 10);
			}
		}
		catch (UnknownPositionException e)
		{
			System.err.println("LocusPanel.doLayout(): " + e);
		}
	}

	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(Color.gray);
		float x = getWidth() - 6;
		for (int i = 0; i < loci.size(); i++)
		{
			LocusUI ui = (LocusUI) loci.elementAt(i);
			float y = ui.getY() + 5;
			g2.draw(new Line2D.Float(x, y, x + 4, y));
		}
	}
}
