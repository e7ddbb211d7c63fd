package evteto.swing.map;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * The control of a LocusDisplay. It keeps the loci of the shown range, shows the names of the
 * first of them, moves the range (through the MapControl when there is one), sets the knobs'
 * directions and searches the shown names.
 */
public class LocusControl implements PropertyChangeListener
{
	/** number of names in one column */
	public static final int NUMBER_PER_COLUMN = 20;

	private LocusDisplay display = null;

	private LocusModel model = null;

	/** the whole map */
	protected MapRange map = null;

	/** the shown range */
	protected MapRange range = null;

	private MapControl mapControl = null;

	private LocusKnob top = null;

	private LocusKnob bottom = null;

	/** how many names may be shown */
	protected int showNumber = NUMBER_PER_COLUMN;

	/** the points in the shown range */
	protected MapPoint[] tPoints = new MapPoint[0];

	/** the points whose names are shown */
	protected MapPoint[] sPoints = new MapPoint[0];

	/** the names shown */
	protected LocusUI[] sLoci = new LocusUI[0];

	/** the search pattern, null when none */
	protected String pattern = null;

	public LocusControl()
	{
	}

	public LocusControl(LocusDisplay display)
	{
		this.display = display;
	}

	public void setModel(LocusModel m)
	{
		model = m;
		refresh();
	}

	public LocusModel getModel()
	{
		return model;
	}

	/**
	 * Shows a range. The first range set is also taken as the whole map until a MapControl
	 * tells it.
	 */
	public void setMapRange(MapRange r)
	{
		range = r;
		if (map == null)
			map = r;
		setDisplayRange(r);
		refresh();
	}

	/** hands the range on to the display */
	protected void setDisplayRange(MapRange r)
	{
		if (display != null)
			display.setRange(r);
	}

	public void setMapControl(MapControl c)
	{
		mapControl = c;
		map = c.getMap();
		setDirections();
	}

	public void propertyChange(PropertyChangeEvent e)
	{
		if (e.getPropertyName().equalsIgnoreCase("range"))
			setMapRange((MapRange) e.getNewValue());
	}

	/**
	 * Shows the range r, through the MapControl when there is one.
	 */
	public void zoom(MapRange r)
	{
		if (mapControl != null)
			mapControl.setRange(r);
		else
			setMapRange(r);
	}

	/** Zooms out to the whole map. */
	public void reset()
	{
		zoom(map);
	}

	public void setKnobs(LocusKnob top, LocusKnob bottom)
	{
		this.top = top;
		this.bottom = bottom;
		top.setLocusControl(this);
		bottom.setLocusControl(this);
		setDirections();
	}

	/** Moves the range up by half its extent, not past the map's end. */
	public void movingUp()
	{
		move(0.5f);
	}

	/** Moves the range down by half its extent, not past the map's start. */
	public void movingDown()
	{
		move(-0.5f);
	}

	private void move(float part)
	{
		try
		{
			float extent = range.getExtendF();
			float start = range.getStartF() + extent * part;
			float end = start + extent;
			if (end > map.getEndF())
			{
				end = map.getEndF();
				start = end - extent;
			}
			if (start < map.getStartF())
			{
				start = map.getStartF();
				end = start + extent;
			}
			zoom(new MapRange(start, end));
		}
		catch (UnknownPositionException e)
		{
			System.err.println("LocusControl.move(): " + e);
		}
	}

	/** A knob shows an arrow only where the range can move. */
	private void setDirections()
	{
		if (top == null || range == null || map == null)
			return;
		try
		{
			top.setDirection(range.getEndF() < map.getEndF() ? LocusKnob.DIRECTION_UP : LocusKnob.DIRECTION_NO);
			bottom.setDirection(range.getStartF() > map.getStartF() ? LocusKnob.DIRECTION_DOWN : LocusKnob.DIRECTION_NO);
		}
		catch (UnknownPositionException e)
		{
			System.err.println("LocusControl.setDirections(): " + e);
		}
	}

	/** Reads the points of the shown range and shows them. */
	private void refresh()
	{
		setDirections();
		if (model == null || range == null)
			return;
		tPoints = model.getLociShown(range);
		resetUI();
	}

	public void showMore()
	{
		showNumber += NUMBER_PER_COLUMN;
		resetUI();
	}

	public void showLess()
	{
		showNumber -= NUMBER_PER_COLUMN;
		resetUI();
	}

	public void showReset()
	{
		showNumber = NUMBER_PER_COLUMN;
		resetUI();
	}

	/** @return the number of names shown */
	public int getShowNumber()
	{
		return sLoci.length;
	}

	/** @return the number of points in the shown range */
	public int getTotalShowNumber()
	{
		return tPoints.length;
	}

	/**
	 * Makes the names of the first showNumber points of the range.
	 */
	protected void resetUI()
	{
		int size = Math.min(showNumber, tPoints.length);
		sPoints = new MapPoint[size];
		sLoci = new LocusUI[size];
		for (int i = 0; i < size; i++)
		{
			sPoints[i] = tPoints[i];
			sLoci[i] = new LocusUI(tPoints[i]);
		}
		if (pattern != null)
			doSearch(pattern);
		else
			updateUI();
	}

	/**
	 * Hands the names and points to the display.
	 */
	protected void updateUI()
	{
		if (display == null)
			return;
		display.setLocusUI(sLoci);
		display.setTotalLocus(tPoints);
		display.repaint();
		if (display.getPopup() != null)
			display.getPopup().checkShowMenu();
	}

	/**
	 * Highlights the shown names that contain the pattern, ignoring case.
	 */
	public void doSearch(String pattern)
	{
		this.pattern = pattern;
		Color high = (display != null) ? display.highLightColor : Color.blue;
		Color normal = (display != null) ? display.nColor : Color.black;
		for (int i = 0; i < sLoci.length; i++)
		{
			boolean found = sLoci[i].getName().toLowerCase().indexOf(pattern.toLowerCase()) != -1;
			sLoci[i].setForeOutColor(found ? high : normal);
		}
		updateUI();
	}

	/** Ends the search: every shown name gets its normal colour. */
	public void deSearch()
	{
		pattern = null;
		Color normal = (display != null) ? display.nColor : Color.black;
		for (int i = 0; i < sLoci.length; i++)
			sLoci[i].setForeOutColor(normal);
		updateUI();
	}
}
