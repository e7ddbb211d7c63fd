/*
 * A panel that listens for property changes and accepts a model, points, a popup menu, a cartoon
 * and search text; each of these calls leaves the panel unchanged, and getLocusControl returns
 * null.
 */
package evteto.swing.map;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class LocusShow extends JPanel implements PropertyChangeListener
{
	public void setModel(LocusModel model)
	{
	}
	
	public void addPoint(MapPoint p)
	{
	}
	
	public void propertyChange(PropertyChangeEvent e)
	{
	}

	public void setPopup(JPopupMenu menu)
	{
	}

	public void setMapCartoon(MapCartoon c)
	{
	}

	public void doSearch(String string)
	{
	}
	
	public LocusControl getLocusControl()
	{
		return null;
	}
}
