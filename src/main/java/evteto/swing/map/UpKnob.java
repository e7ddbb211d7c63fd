package evteto.swing.map;

/**
 * The knob at the top end of a display.
 */
public class UpKnob extends Knob
{
}
