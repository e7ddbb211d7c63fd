package jade.graphics;

/**
* Brings up a color chooser.
* The chosen color is passed back to the colorable object.<br>
* Calling repaint is the responsability of the colorable object.
* @see Colorable
*/

public class ColorChooser extends Thread {

/** the object to colorize of the chooser */
Colorable colorable;
/** flag to keep alive the thread */
boolean reUsable = false;
/** Frame to kill when termination is asked.*/
private ColorChooserFrame frame;


public ColorChooser (Colorable colorable_) {
    this(colorable_, false);
}

/** Construct a new color chooser.
* @param colorable_ associated object to be colorized
* @param reUsable_ thread is persistent if true, called by termine to terminate 
* @see #termine               
*/
public ColorChooser (Colorable colorable_, boolean reUsable_) {
    colorable = colorable_;
    reUsable = reUsable_;
}

/** run the active thread.
*/
public void run () {
    // run() returns once the frame is shown; the frame stays open until termine() disposes it.
    frame = new ColorChooserFrame(this);
    frame.pack();
    frame.show();
}



/** terminate the Thread.
* Dispose the associated colorChooserFrame, then stop the thread.
*/
public void termine() {
    // Needs run() to have created the frame first.
    frame.dispose();
    stop();
}


}
