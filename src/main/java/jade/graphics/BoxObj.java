package jade.graphics;

import jade.maps.SetDisplay;
import jade.util.HelpOut;
import jade.util.Jade;
import jade.util.Key;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;

/** Graphic object representing an <b> Ace object </b> or its name in the form of text.<br>
* The color is determined by the existence of this object in the database (accessor) passed
* to the BoxObj constructor:<br>
* - black if not existent in the buffer of the accessor<br>
* - blue if existent but not opened<br>
* - red if existent and opened<br>
* If the model has been converted by the maps editor and the Box layed out,
* every object image is linked to a model SetDisplay panel which calls its setActiveKey().
*/


public class BoxObj extends Box {
/** associated model components (identifier, accessor) */
Key him;
/** debugging flag */
private boolean debug = true;

/** Construct a new box associated with a Jade Ace model component.<br>
*  Guess the font variation (size and style) according to the status of the obj passed.
* @param obj a key to a jade model object that the graphic object represents.
* @param x center point in maps coordinates
* @param y center point in maps coordinates
*/
public BoxObj (Key obj, int x, int y) {
    FontMetrics fm;
    
    him = obj;

    // initially, reserve a 4x4 area for the box
    h = 4;
    // With no key the 4x4 size is kept, and x, y and the bounds are left unset.
    w = 4;
    
    // if there is no object to be associated then
    // return w/ the 4x4 pixel area reserved
    if (him == null) {
        return;
    }

    // start from the default font metrics
    fm = Jade.fmPlain;

    // the status picks font and color
    switch (him.status()) {
    // Status 1 to 3 give italic black, plain blue and bold red; any other value gives plain black.
    // Height is the font height plus 4.
    case 1:
	col = Color.black;
	setFont (Jade.italicFont);
	fm = Jade.fmItalic;
	h = Jade.fmItalicHeight + 4;
	break;

    case 2:
	col = Color.blue;
	setFont (Jade.plainFont);
	fm = Jade.fmPlain;
	h = Jade.fmPlainHeight + 4;
	break;

    case 3:
	col = Color.red;
	setFont (Jade.boldFont);
	fm = Jade.fmBold;
	h = Jade.fmBoldHeight + 4;
	break;
    default:
	col = Color.black;
	setFont (Jade.plainFont);
        fm = Jade.fmPlain;
        h = Jade.fmPlainHeight + 4;
        break;
    }

    bCol = Color.white;
    setForeground (col);
    setBackground (bCol);

    // Without font metrics the width falls back to 100 pixels.
    if (fm == null) {
	w = 100;
	System.err.println ("null font metric in box obj");
    } else {
	// Width is the text width plus 2 pixels on each side.
	w = fm.stringWidth(obj.name) + 4;
    }
    
    // x and y are the center of the box 
    // translate to top-left
    this.x = x;
    // Turns the centre into the top edge: centre 50 with h 16 gives top 50 - 8 - 2 = 40.
    this.y = y - h/2 - 2;
    
    // setBounds limits where the box can be painted
    setBounds(this.x, this.y, w, h);
}

/**
* What to do in order to get help (call HelpOut dialog box).
* @param panel graph in helpOn mode.
* @return always true, help is done.
*/
@Override
public boolean help (Graph panel) {
    String msg;
    switch (him.status()) {
	case 1:
	    msg = "I do not exist on the server";
	    break;
	case 2:
	    msg = "Picking me will send request to the server";
	    break;
	case 3:
	    msg = "I am here, pick me and I'll pop";
	    break;
	default:
	    msg = "You cannot pick me, i am just text";
	    break;
    }

    new HelpOut (msg, panel);
    return true;
}

    

/** Paint the object.
* The paint is done if the graphics g is defined and the object is holded.
*/
public void paint (Graphics g) {
    if (him != null && debug) {
	System.err.println ("box.paint: " + him);
    }

    // The baseline sits 4 pixels above the bottom edge, e.g. y 12 when h is 16.
    if (g != null && him != null && him.name() != null) {
	g.setColor (getForeground());
	g.drawString (him.name(), 2, h - 4);
    }
}


/** Redirects a mouse down event if the panel is not in helpOn mode.
*/
@Override
public boolean pick (int ex, int ey) {
    if (debug) { System.err.println("box.pick() called on " + him +
	"status =" + him.status() ); }
    // The active key is set on every pick, even one that goes no further.
    setActiveKey();
    // A first pick only activates. A second pick bi-activates and starts a Select on the server.
    // Later picks stop at biActive().
    if (activate()) {
	if (biActive()) return true;
	highLight();
	if (debug) { System.err.println("box.pick() selecting " + him +
	    "status =" + him.status() ); }
	(new Select(him.accessor(), him)).start();
    }
    // Always true, so the event is consumed whatever happened.
    return true;
}

/** Find the nearest SetDisplay ancestor in order to call its setActiveKey().
*/
private void setActiveKey () {
    Component parent = this.getParent();

    while (parent != null) {
	// Stops at the nearest SetDisplay; if there is none, nothing is called.
	if (parent instanceof SetDisplay) {
	    ((SetDisplay) parent).setActiveKey(him);
	    break;
	}
	parent = parent.getParent();
    }
}

}
