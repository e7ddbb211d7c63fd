package evteto.swing.map;

/**
 * The knob at the bottom end of a display.
 */
public class DownKnob extends Knob
{
}
