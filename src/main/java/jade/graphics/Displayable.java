package jade.graphics;

import jade.db.Accessor;
import jade.util.Key;

/**
 * displayable class provides an interface for displaying 
 * an environment around model objects. These are use to display 
 * additional objects when muslti-selecting one or more objects such as 
 * subclones around a clone.
 * The displayable objects are not drawn but only a set generator is invoked.
 * they have usually to ask the active colorer to provide for new colors.
 * 
 * <br> There is two types of displayable:
 * 1) display resulting from user request to the accessor. These 
 * is done using invokeDisplay, returning void. If people whant to handle
 * this data, they will use callback or such things
 * 2) display resulting from graphic-object event (such as doubleClick).
*/

public interface Displayable {

/**
 * Invokes the main routine for a given displayable component.
 * Typicaly should build the interface and show the frame.
 * For example, it would populate an array of graphic objects
 * such as a phylogenetic tree.
 * @param acc the jade.db.Accessor to use.
 * @param key the jade.util.Key to use.
 */
public void invokeDisplay(Accessor acc, Key key);

/**
 * Returns the about tabs of the element to display.
 * the returned table will provide informations about the dbs element to display
 * such as titles of the defined tabs in the choices menu.
 * The tabs names will be used internally to ask for a display.
 * so pay more attention to this names.<br>
 * For example, a Display can return a table containing {"clone", "sequence"} for 
 * a cloneSbh.
 * @return String[] the table for tabs.
 */
public String[] about();

/**
 * Returns the name of what you want to display in the menu of the displays.
 * @return String.
 */
public String nickName();

/**
 * Returns true if the displayable object is reDisplayable.
 * @return boolean
 */
public boolean reDisplayable();



}
