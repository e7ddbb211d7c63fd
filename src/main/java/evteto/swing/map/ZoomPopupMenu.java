package evteto.swing.map;

import javax.swing.JFrame;
import javax.swing.JPopupMenu;

/**
 * The popup menu of a LocusContainer.
 */
public class ZoomPopupMenu extends JPopupMenu
{
	public ZoomPopupMenu(MapZoom view, JFrame frame)
	{
	}
}
