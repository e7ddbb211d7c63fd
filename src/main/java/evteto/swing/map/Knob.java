package evteto.swing.map;

/**
 * A knob of any MapPointDisplay; pressing it asks its DisplayControl to move.
 */
public class Knob extends LocusKnob
{
	public void setDisplayControl(DisplayControl c)
	{
		setLocusControl(c);
	}
}
