package evteto.swing.classView;

/**
 * A view of a class of database objects, such as a map.
 */
public abstract class ClassView
{
}
