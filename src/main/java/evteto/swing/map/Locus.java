package evteto.swing.map;

import jade.db.AceObject;

/**
 * A locus of a genetic map: a point with an error and, when it comes from a database, its object.
 */
public class Locus extends AbstractMapPoint
{
	private float error;

	private AceObject object;

	public Locus(String name, float position, float error, AceObject object)
	{
		super(name, position);
		this.error = error;
		this.object = object;
	}

	public float getError()
	{
		return error;
	}

	public AceObject getAceObject()
	{
		return object;
	}
}
