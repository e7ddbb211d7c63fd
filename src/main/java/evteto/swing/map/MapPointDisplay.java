package evteto.swing.map;

/**
 * A display of map points that a DisplayControl, a DisplayPopup and a LineMouse work on.
 */
public interface MapPointDisplay
{
	public void setRange(MapRange r);

	/** @param name "columnLayout" or "smartLayout" */
	public void setNameLayout(String name);

	public LocusLayout getNameLayout();

	public void setConnectShown(boolean b);

	public boolean isConnectShown();

	/** Highlights the point of that name; null highlights none. */
	public void setMouseInName(String name);
}
