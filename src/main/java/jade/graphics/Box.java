package jade.graphics;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Panel;

/** A rectangular area with a color and text label. These can be used to symbolize
* model objects such as a bases or a proteins. A Box is colorable.<br>
* Boxes can be used in maps if their parent panel is a jade.graphics.MapPaper, and 
* can react to mouse events in a lot of different styles:<br>
* 1) The base-class Box is an inert object only catching and ignoring mouse events for
* further retransmission to the Panel thread. <br>
* 2) Boxes can be picked if they override pick(). If the result of the
* picking is that the given box is active, it will render itself as such.<br>
* 3) Boxes can behave in a help-disposition mode if they override help(). 
*     This is possible if the Panel of the box has been turned into a 
*     jade.graphics.Graph help mode (usually by calling Graph method help()).
* 
*/

public class Box  extends Panel implements Colorable {
/** x top left */
public int x = 0;
/** y top left */
public int y = 0;
/** width */
public int w = 0;
/** height */
public int h = 0;
/** currently active (single-click) box */
static Box activeBox = null;
/** currently bi-active (double-click) box */
static Box biActiveBox = null;
/** color */
public Color col = Color.black;
/** background color */
public Color bCol = Color.white;
/** debugging flag */
private static boolean debug = false ;

/** Builds an empty box */
public Box () {
    	super();
}

/** Builds a box fitting area
* @param x_ x left of the bounding box
* @param y_ y top-left of the bounding box
* @param w_ width of the bounding box
* @param h_ height of the bounding box
*/
public Box (int x_, int y_, int w_, int h_) {
    x = x_;
    y = y_;
    w = w_;
    h = h_;
    // Keeps the AWT bounds in step with x, y, w and h.
    setBounds (x, y, w, h);
}

/**
 * activates the box (reversing the box from selected to unselected or vice-versa).
 */
protected boolean activate () {
    
    // A bi-active box is left as is; true tells the caller it was already selected.
    if (this==Box.biActiveBox) {
	return true;
    }
    
    // Any other bi-active box gets its own colors back and is cleared.
    if (Box.biActiveBox != this) {
	if (Box.biActiveBox != null) {
	    Box.biActiveBox.color(Box.biActiveBox.col, Box.biActiveBox.bCol); 
	}
	Box.biActiveBox = null;
    }
    
    // A second pick on the active box returns true so the caller can go on to biActive().
    if (this==Box.activeBox) {
	return true;
    }

    if (Box.debug) { System.out.println("box.activate " + this); }
    
    // unselect the previously active box
    if (Box.activeBox != null) {
	Box.activeBox.color(Box.activeBox.col, Box.activeBox.bCol);
    }
    Box.activeBox = null;
    
    // A box whose color is black never becomes active; it only clears the previous selection.
    if (col != Color.black) {
	color(col, Color.yellow);
	Box.activeBox = this;
    }
    
    // false means the box was just activated or cannot be.
    return false;
}

/**
 * bi-activates the box (second pick on an active box)
 */
protected boolean biActive () {
    
    if (this==Box.biActiveBox) {
	return true;
    }

    if (Box.debug) { System.out.println("box.activate " + this); }
    
    // highLight() clears activeBox when it is this box, so a box is never both active and
    // bi-active.
    Box.biActiveBox=this;
    highLight();
    
    return false;
}

/** set the color of the object */
public void color (Color fore, Color back) {
	setForeground (fore);
	setBackground (back);
	repaint();
}

/**
 * calls the Component method
 * @return dimension  object containing the size of the Box object
 */
public Dimension dimension() {
	// Built from the stored w and h, not from the current component size.
	return new Dimension (w,h);
}

/**
* If the panel is in a help-on mode (usually taken care by Select.mouseUp()
* always returns false.
* @param panel that can be set in helpOff mode by the help() method
* @return false if the help does no requires help.
*         true if the help is done.
*/
public boolean help (Graph panel) {
    return false;
}

/** Look for the graph in order to determine it questionMark mode */
private Graph helpOn () {
    // Only the nearest Graph ancestor decides; Graphs further up are not consulted.
    Component parent = this.getParent();
    
    while (parent != null) {
	if (parent instanceof Graph) {
	    Graph g = (Graph) parent;
	    if (g.helpMode) {
		return g;
	    } else {
		return null;
	    }
	}
	parent = parent.getParent();
    }

    return null;
}

/**
 * sets the Box object as bi-active ;
 * only High Light one
 */
protected void highLight () {
    if (Box.debug) { System.out.println("box.highLight " + this); }
    if (this == Box.activeBox) Box.activeBox=null;
    color (col, Color.orange);
}

/** Redirects a mouse down event if the panel is not in helpOn mode. */
@Override
public boolean mouseDown (Event evt, int ex, int ey) {
    if (Box.debug) { System.out.println("Box Mouse down: x=" + ex + " y= " + ey +
				 " \n ev=" + evt); }
    // In help mode the press is ignored so that mouseUp can show the help.
    if (helpOn() != null) return false;

    // Only plain clicks with no modifier keys pick.
    if (evt.modifiers == 0) return pick(ex, ey);
    return false;
}

/** Redirects a mouse up event. 
* In helpMode calls help(Graph)
*/
@Override
public boolean mouseUp (Event evt, int ex, int ey) {
    if (Box.debug) { System.out.println("Box Mouse up: x=" + ex + " y= " + ey +
				 " \n ev=" + evt); }
    Graph xhelp;
    if (evt.modifiers == 0) {
	if ((xhelp = helpOn()) != null) {
	    return help(xhelp);
	}
    }
    return false;
}

/** Redirects a mouse down event when the panel is not in helpOn mode.
*/
public boolean pick (int ex, int ey) {
    if (Box.debug) { System.out.println("box.pick() called "); }
    return true;
}

/**
 * sets a color to the Box object
 * @param col the color
 * @param bCol the background color
 */
public void setColor (Color col, Color bCol) {
	if (col != null) {
	    this.col = col;
	    setForeground (col);
	}
	if (bCol != null) {
	    this.bCol = bCol;
	    setBackground (bCol);
	}
	repaint();
}

}
