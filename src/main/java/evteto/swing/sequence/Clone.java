package evteto.swing.sequence;

import evteto.swing.map.MapPoint;
import evteto.swing.map.MapRange;
import evteto.swing.map.UnknownPositionException;

/**
 * A clone: a named range of the map, maybe in a contig. Its position is the middle of its range.
 */
public class Clone implements MapPoint
{
	private String name;

	private MapRange range;

	private Contig contig;

	public Clone(String name, MapRange range)
	{
		this(name, range, null);
	}

	public Clone(String name, MapRange range, Contig contig)
	{
		this.name = name;
		this.range = range;
		this.contig = contig;
	}

	public String getName()
	{
		return name;
	}

	public MapRange getMapRange()
	{
		return range;
	}

	public float getPosition() throws UnknownPositionException
	{
		return (range.getStartF() + range.getEndF()) / 2;
	}

	public float getError()
	{
		return Float.MAX_VALUE;
	}

	public String toString()
	{
		return name + " " + range + (contig == null ? "" : " in " + contig.getName());
	}
}
