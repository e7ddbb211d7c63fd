package evteto.swing.util;

import java.awt.Cursor;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;

/**
 * A component that a Magnifier zooms: it shows the rectangle being dragged and zooms to it.
 */
public interface Zoomable
{
	/** Shows the rectangle being dragged; null shows none. */
	public void setZoom(Rectangle2D.Float zoom);

	/** Zooms to the rectangle. */
	public void doZooming();

	/** @return the x position of the line left of which a drag may start */
	public float getVerticalPosition();

	public void addMouseListener(MouseListener l);

	public void addMouseMotionListener(MouseMotionListener l);

	public void setCursor(Cursor c);

	public void repaint();
}
