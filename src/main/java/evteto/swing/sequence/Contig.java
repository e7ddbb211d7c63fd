package evteto.swing.sequence;

import evteto.swing.map.MapRange;

/**
 * A contig: a run of overlapping clones, with its extent and its place on the map.
 */
public class Contig
{
	private String name = null;

	private MapRange extendF = null;

	private MapRange extend = null;

	private MapRange pMap = null;

	public void setName(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	/** the extent of the contig within its parent */
	public void setExtendF(MapRange r)
	{
		extendF = r;
	}

	/** the extent of the contig within the map */
	public void setExtend(MapRange r)
	{
		extend = r;
	}

	/** the place of the contig on the physical map */
	public void setPMap(MapRange r)
	{
		pMap = r;
	}
}
