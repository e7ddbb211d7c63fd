package evteto.swing.map;

/**
 * Thrown when a map position is read that has not been set.
 */
public class UnknownPositionException extends Exception
{
	public UnknownPositionException()
	{
		super("Position unknown");
	}
}
