package jade.graphics;

/**
 * Receives the picks of a BoxSensitiveImage.
 */
public interface BoxSensor {

/**
 * @param x,y the picked point in the box
 * @return true if the pick was handled
 */
public boolean pick (int x, int y);

}
