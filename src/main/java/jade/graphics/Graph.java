package jade.graphics;

import java.awt.Panel;

/**
 * A panel holding boxes at their own bounds. In help mode, releasing the mouse on a box
 * shows that box's help instead of picking it.
 */
public class Graph extends Panel {
/** true while the next mouse release on a box shows its help */
public boolean helpMode = false;

public Graph () {
    setLayout(null);
}

/** turns help mode on */
public void help () {
    helpMode = true;
}
}
