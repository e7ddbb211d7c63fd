package jade.graphics;

import jade.util.Jade;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**   Graphic object representing the text of an <b> Ace object </b> or its name in the form of text.<br>

*/


public class BoxText extends Box {
/** text displayed in the box */
String s;

/** Construct a new box associated with a text string.<br>
* @param str a string to be dispayed in the box.
* @param x in maps coordinates
* @param y center point in maps coordinates
*/
public BoxText (String str, int x, int y) {
    FontMetrics fm;
    
    s = str;

    // if there is no text then
    // return with an empty box
    if (s == null) {
        // With null text the box keeps zero size and no bounds.
        return;
    }

    fm = null;

    col = Color.black;
    setFont (Jade.plainFont);
    fm = Jade.fmPlain;
    // Height is the plain font height plus 4. Width below adds 2 pixels on each side.
    h = Jade.fmPlainHeight + 4;

    bCol = Color.white;
    setForeground (col);
    setBackground (bCol);

    w = fm.stringWidth(str) + 4;
    
    // x and y are the center of the box 
    // translate to top-left and pass thru reshape
    this.x = x;
    // Same centring as BoxObj: centre 50 with h 14 gives top 50 - 7 - 2 = 41.
    this.y = y - h/2 - 2;
    
    // reshape limits where the box can be painted
    reshape(this.x, this.y, w, h);
}

/** Construct a new box associated with a text string.<br>
* In small font.
* @param str a string to be dispayed in the box.
* @param x in maps coordinates
* @param y center point in maps coordinates
* @param smallFont flag 
*/
public BoxText (String str, int x, int y, boolean smallFont) {
    // The flag's value is never read; calling this constructor is what selects the small font.
    FontMetrics fm;
    
    s = str;

    // if there is no text then
    // return with an empty box
    if (s == null) {
        return;
    }

    fm = null;

    col = Color.black;
    setFont (Jade.smallFont);
    fm = Jade.fmSmall;
    h = Jade.fmSmallHeight + 4;

    bCol = Color.white;
    setForeground (col);
    setBackground (bCol);

    w = fm.stringWidth(str) + 4;
    
    // x and y are the center of the box 
    // translate to top-left and pass thru reshape
    this.x = x;
    this.y = y - h/2 - 2;
    
    // reshape limits where the box can be painted
    reshape(this.x, this.y, w, h);
}



/** Paint the text of the box.
*/
public void paint (Graphics g) {

	// The baseline sits 4 pixels above the bottom edge.
	g.setColor (getForeground());
	g.drawString (s, 2, h - 4);
}

}
