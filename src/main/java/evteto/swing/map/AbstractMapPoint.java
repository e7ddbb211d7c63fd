package evteto.swing.map;

/**
 * A map point with a name and a position, and no known error.
 */
public class AbstractMapPoint implements MapPoint
{
	private String name;

	private float position;

	public AbstractMapPoint(String name, float position)
	{
		this.name = name;
		this.position = position;
	}

	public String getName()
	{
		return name;
	}

	public float getPosition() throws UnknownPositionException
	{
		return position;
	}

	public float getError()
	{
		return Float.MAX_VALUE;
	}
}
