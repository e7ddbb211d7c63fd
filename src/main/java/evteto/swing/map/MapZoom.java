package evteto.swing.map;

/**
 * A view that a ZoomPopupMenu can zoom.
 */
public interface MapZoom
{
}
