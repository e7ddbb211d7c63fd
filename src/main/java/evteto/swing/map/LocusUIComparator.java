/*
 * Sorts LocusUI labels by descending position, and equal positions by descending name: 5.0 comes
 * before 2.0, and "b" before "a". Float.compareTo ranks NaN above every number, so NaN positions
 * come first.
 */
package evteto.swing.map;

import java.util.Comparator;

final class LocusUIComparator implements Comparator 
{
	public int compare(Object o1, Object o2)
	{
		
		LocusUI locus1 = (LocusUI) o1;
		LocusUI locus2 = (LocusUI) o2;
		
		String name1 = locus1.getName();
		String name2 = locus2.getName();
		Float position1 = new Float(locus1.getPosition());
		Float position2 = new Float(locus2.getPosition());
		int result = position2.compareTo(position1);
		
		if(result != 0)
			return result;
		else
			return name2.compareTo(name1);
	}

	/**
	 * This two-argument overload compares MapPoint names ignoring case; sorting never calls it.
	 */
	public boolean equals(Object o1, Object o2)
	{
		MapPoint p1 = (MapPoint) o1;
		MapPoint p2 = (MapPoint) o2;
		
		String name1 = p1.getName();
		String name2 = p2.getName();
		
		return name1.equalsIgnoreCase(name2);
		
	}
	
}
