package evteto.swing.map;

/**
 * The control of any MapPointDisplay: a LocusControl whose display is given by getDisplay().
 */
public abstract class DisplayControl extends LocusControl
{
	public abstract MapPointDisplay getDisplay();

	/**
	 * Sets the whole map.
	 */
	public void setTotalMapRange(MapRange r)
	{
		map = r;
	}

	protected void setDisplayRange(MapRange r)
	{
		if (getDisplay() != null)
			getDisplay().setRange(r);
	}
}
