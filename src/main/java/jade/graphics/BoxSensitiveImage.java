package jade.graphics;

import java.awt.Image;

/**
* A box with associated image and jade.graphics.boxSensor .
*/

public class BoxSensitiveImage extends BoxImage  {
/** Box sensor which has to react when the box is activated in a mode
* dependant upon the current status of the panel.
*/
private BoxSensor boxSensor = null;
/** debugging flag */
private boolean debug = true;

/** Constructs a box with an associated image.
* @param im image to be painted inside the box discounting the margin.
* @param x,y,w,h bounding box (x,y) is the left-bottom.
* @param margin that will be substracted from w,h to get the smallest subrectangle 
* suitable for refering to the image paint coordinates.
* @param boxSensor sensor receiving the picks
*/
public BoxSensitiveImage (Image im, int x, int y, int w, int h, int margin, 
					BoxSensor boxSensor) {
	// The sensor is set after the image box is built; until then pick() sees null.
	super (im, x, y, w, h, margin);
	 this.boxSensor=boxSensor;
}

@Override
public boolean pick (int x,int y) {
   if (debug) { System.err.println("BoxSensitiveImage called x=" + x + " y=" + y ); }
   // Without a sensor the pick is not consumed, unlike Box.pick(), which returns true.
   if (boxSensor != null) {
   		return boxSensor.pick(x, y);
   }
   else return false;
}

}
