package evteto.swing.util;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

/**
 * Drag-a-rectangle-then-click zoom for a Zoomable: a drag that starts left of its vertical line
 * draws a rectangle; a click in the rectangle zooms to it, a click elsewhere drops it.
 */
public class Magnifier extends MouseAdapter
{
	private Zoomable zoomable;

	private float verticalP;

	private boolean dragging = false;

	private float inX, inY;

	private Rectangle2D.Float zoom = new Rectangle2D.Float();

	public Magnifier(Zoomable zoomable)
	{
		this.zoomable = zoomable;
		zoomable.addMouseListener(this);
		zoomable.addMouseMotionListener(this);
	}

	public void setVerticalPosition(float x)
	{
		verticalP = x;
	}

	public void mouseDragged(MouseEvent e)
	{
		if (!dragging)
		{
			if (e.getX() > verticalP)
				return;
			inX = e.getX();
			inY = e.getY();
			zoom.setRect(inX, inY, 0, 0);
			dragging = true;
			return;
		}
		zoom.setRect(Math.min(inX, e.getX()), Math.min(inY, e.getY()), Math.abs(e.getX() - inX), Math.abs(e.getY() - inY));
		zoomable.setZoom(zoom);
		zoomable.repaint();
	}

	public void mouseMoved(MouseEvent e)
	{
		if (dragging)
			zoomable.setCursor(Cursor.getPredefinedCursor(zoom.contains(e.getPoint()) ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR));
	}

	public void mouseClicked(MouseEvent e)
	{
		if (!dragging)
			return;
		dragging = false;
		if (zoom.contains(e.getPoint()))
			zoomable.doZooming();
		else
			zoomable.setZoom(null);
		zoomable.setCursor(Cursor.getDefaultCursor());
		zoomable.repaint();
	}
}
