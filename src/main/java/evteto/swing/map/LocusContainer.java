package evteto.swing.map;

/**
 * A locus view that takes a ZoomPopupMenu.
 */
public interface LocusContainer extends MapZoom
{
}
