package jade.graphics;

import java.awt.Graphics;
import java.awt.Image;

/**
* A box with associated image. Useful to draw images that you don't access pixel per pixel.
* It is assumed that the image is correctly centered.
*/

public class BoxImage extends Box {
/** Image associated with the box */
private Image image = null;
/** Margin inside the box */
private int margin = 0;

/** Constructs a box with an associated image.
* @param im image to be painted inside the box discounting the margin.
* @param x,y,w,h bounding box (x,y) is the left-bottom.
* @param margin that will be substracted from w,h to get the smallest subrectangle 
* suitable for refering to the image paint coordinates.
*/
public BoxImage (Image im, int x, int y, int w, int h, int margin) {
	super (x, y, w, h);
	image = im;
	this.margin = margin;
}

public void paint (Graphics g) {
	// Drawn unscaled at (margin, margin) in the box's own coordinates. The box is the image
	// observer, so it repaints as the image loads.
	g.drawImage (image, margin, margin, this);
}
}
