package evteto.swing.map;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Holds the whole map and the range shown of it. Every panel of a map view listens to it for the
 * property "range".
 */
public class MapControl
{
	private PropertyChangeSupport support = new PropertyChangeSupport(this);

	private MapRange map = null;

	private MapRange range = null;

	public MapControl()
	{
	}

	public MapControl(MapRange map)
	{
		setMap(map);
	}

	/**
	 * Sets the whole map, which is also shown whole.
	 */
	public void setMap(MapRange map)
	{
		this.map = map;
		this.range = map;
	}

	public MapRange getMap()
	{
		return map;
	}

	public MapRange getRange()
	{
		return range;
	}

	/**
	 * Shows another range and fires "range".
	 */
	public void setRange(MapRange r)
	{
		MapRange old = range;
		range = r;
		support.firePropertyChange("range", old, r);
	}

	public void addPropertyChangeListener(PropertyChangeListener l)
	{
		support.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l)
	{
		support.removePropertyChangeListener(l);
	}
}
