package jade.graphics;

import java.awt.Color;

/**
 * colorable class provides an interface for setting 
 * the color [foreground & background] for a graphic object.
 * 
*/

public interface Colorable {


/**
 * Box.setColor treats a null argument as keeping the current color.
 */
public void setColor (Color colfore, Color colback);


}
