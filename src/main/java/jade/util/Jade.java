/*
 * Holds four shared 12- and 9-point Dialog fonts, with their metrics and line heights, all
 * computed once when the class loads.
 */
package jade.util;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

/**
 * The fonts of the boxes and their metrics.
 */
public class Jade {
public static final Font plainFont = new Font("Dialog", Font.PLAIN, 12);
public static final Font italicFont = new Font("Dialog", Font.ITALIC, 12);
public static final Font boldFont = new Font("Dialog", Font.BOLD, 12);
public static final Font smallFont = new Font("Dialog", Font.PLAIN, 9);

public static final FontMetrics fmPlain = metrics(plainFont);
public static final FontMetrics fmItalic = metrics(italicFont);
public static final FontMetrics fmBold = metrics(boldFont);
public static final FontMetrics fmSmall = metrics(smallFont);

/**
 * These read the metrics fields above, so they must stay after them, because static fields are set
 * up in textual order.
 */
public static final int fmPlainHeight = fmPlain.getHeight();
public static final int fmItalicHeight = fmItalic.getHeight();
public static final int fmBoldHeight = fmBold.getHeight();
public static final int fmSmallHeight = fmSmall.getHeight();

private static FontMetrics metrics (Font font) {
    // Metrics come from the graphics of a 1x1 off-screen image, so text can be measured before any
    // component is shown.
    Graphics g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics();
    return g.getFontMetrics(font);
}
}
