package evteto.swing.map;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * LocusModel encapsulates all the data related with the
 * loci positions, it stores them and sort them according to to user's request
 */

public class LocusModel 
{
	private List loci = null;
	
	private Comparator comp = null;
	
	public LocusModel()
	{
		loci = new ArrayList();
		
		// The default order is by descending position. An unknown position counts as
		// Float.MAX_VALUE, so such loci come first.
		comp = new Comparator() 
		{
			public int compare(Object o1, Object o2)
			{
				MapPoint locus1 = (MapPoint) o1;
				MapPoint locus2 = (MapPoint) o2;
				Float position1 = new Float(Float.MAX_VALUE), position2 = position1;
				try
				{	
					position1 = new Float(locus1.getPosition());
				}
				catch (UnknownPositionException e)
				{
					System.err.println(e);
				}
				try
				{	
					position2 = new Float(locus2.getPosition());
				}
				catch (UnknownPositionException e)
				{
					System.err.println(e);
				}
				
				return position2.compareTo(position1);
			}

			public boolean equals(Object o1, Object o2)
			{
				MapPoint p1 = (MapPoint) o1;
				MapPoint p2 = (MapPoint) o2;
				
				String name1 = p1.getName();
				String name2 = p2.getName();
				
				return name1.equalsIgnoreCase(name2);
				
			}
		};	
		
	}
	
	public void addPoint(MapPoint locus)
	{
		loci.add(locus);
	}
	
	/**
	 * User can call this method to set the data set
	 */
	public void setData(Vector data)
	{
		// Takes a copy, so later changes to the Vector are not seen here.
		loci = new ArrayList(data);
	}
	
	/**
	 * When using this method, LocusModel make use of the List made by others
	 * instead of making a copy
	 */
	public void setData(List data)
	{
		loci = data;
	}
	
	public void setData(MapPoint [] data)
	{
		// The list is fixed-size and backed by the array. After this call addPoint throws
		// UnsupportedOperationException, and sort() reorders the caller's array.
		loci = Arrays.asList(data);
	}
	
	public MapPoint[] getData()
	{
		return (MapPoint[]) loci.toArray(new MapPoint[0]);
	}
	
	public MapPoint[] getLociShown(int count)
	{
		// Works on a copy so loci itself is never cut or changed.
		List l = new ArrayList(loci);	
		List sub = l.subList(0, Math.min(count, l.size()));
		return (MapPoint[]) sub.toArray(new MapPoint[0]);
	}
	
	public MapPoint[] getLociShown(MapRange r)
	{
		List l = new ArrayList(loci);
		try
		{
			float start = r.getStartF();
			float end = r.getEndF();
			ListIterator i = l.listIterator();
			while(i.hasNext())
			{
				MapPoint p = (MapPoint) i.next();
				// The interval is open, so points exactly at start or end are dropped, and so are
				// points whose position is unknown.
				try
				{
					float f = p.getPosition();
					if(f <= start || f >= end)
					{
						i.remove();
					}
				}
				catch (UnknownPositionException e)
				{
					System.err.println(e);
					i.remove();
				}
			}
		}
		catch (UnknownPositionException e)
		{
			System.err.println(e);
		}
		
		return (MapPoint []) l.toArray(new MapPoint[0]);
	}
	
	public MapPoint [] getLociShown(MapRange r, int count)
	{
		MapPoint res[] = getLociShown(r);
		// Takes the first count in stored order, so sort beforehand to get the highest positions.
		int number = res.length < count ? res.length : count;
		MapPoint ret[] = new MapPoint[number];
		for(int i = 0; i < number; i++)
		{
			ret[i] = res[i];
		}
		return ret;
	}
	/**
	 * If the user change the comparator, then the
	 * sort method will use the new comparator to sort loci
	 */
	public void setComparator(Comparator c)
	{
		comp = c;
	}
	
	public Comparator getComparator()
	{
		return comp;
	}
	
	public void sort()
	{
		Collections.sort(loci, comp);
	}
	
	public void sort(Comparator c)
	{
		Collections.sort(loci, c);
	}
	
	/**
	 * Sorts the caller's array in place through the asList view.
	 */
	public void sort(MapPoint [] points, Comparator c)
	{
		List l = Arrays.asList(points);
		Collections.sort(l, c);	
	}	
	
	public void sort(MapPoint [] points)
	{
		sort(points, comp);
	}	
	
	public void sort(List points)
	{
		Collections.sort(points, comp);
	}
}
