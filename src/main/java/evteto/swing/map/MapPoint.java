package evteto.swing.map;

/**
 * A named point of a map.
 */
public interface MapPoint
{
	public String getName();

	public float getPosition() throws UnknownPositionException;

	/**
	 * @return the error of the position; Float.MAX_VALUE when no error is known.
	 */
	public float getError();
}
