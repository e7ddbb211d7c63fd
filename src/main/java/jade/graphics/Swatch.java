package jade.graphics;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;

/**
 * One colour of a ColorChooserFrame. Picking it gives the colour to the chooser's Colorable
 * (as its foreground) and ends a chooser that is not reusable.
 */
public class Swatch extends Canvas {
/** the chooser of this swatch */
private ColorChooser chooser;
/** the colour shown */
private Color color;

public Swatch (ColorChooser chooser, Color color) {
    this.chooser = chooser;
    this.color = color;
    setBackground(color);
}

public Dimension getPreferredSize () {
    return new Dimension(20, 20);
}

public void paint (Graphics g) {
    g.setColor(Color.black);
    g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
}

@Override
public boolean mouseDown (Event evt, int x, int y) {
    chooser.colorable.setColor(color, null);
    if (!chooser.reUsable) chooser.termine();
    return true;
}
}
