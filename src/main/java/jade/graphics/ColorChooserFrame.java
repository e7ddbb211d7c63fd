package jade.graphics;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;

/**
 * A frame holding one Swatch per available jade color.
 */
class ColorChooserFrame extends Frame {

/**
 * Creates a ColorChooserFrame putting all jade-available
 * colors as buttons and linking each color object to the calling program.
 * @param cpt the associated colorChooser thread.
 */
public ColorChooserFrame (ColorChooser cpt) {
	super("Color Chooser");
	
	setLayout(new FlowLayout());

	// Each Swatch gets the chooser so a pick can reach its Colorable. FlowLayout shows the
	// swatches in this order.
	add (new Swatch (cpt, Color.blue));
	add (new Swatch (cpt, Color.cyan));
	add (new Swatch (cpt, Color.green));
	add (new Swatch (cpt, Color.yellow));
	add (new Swatch (cpt, Color.orange));
	add (new Swatch (cpt, Color.pink));
	add (new Swatch (cpt, Color.magenta));
	add (new Swatch (cpt, Color.red));
	add (new Swatch (cpt, Color.black));
	add (new Swatch (cpt, Color.white));
	add (new Swatch (cpt, Color.darkGray));
	add (new Swatch (cpt, Color.lightGray));
	add (new Swatch (cpt, Color.gray));
}

}
