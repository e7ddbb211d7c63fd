package jade.graphics;

import java.awt.Color;

/**
 * interface to define an objet able to modify other object
 * according to a query. For example, a Boite object with such an interface can
 * change its color if a value is in a predifined Set of value.
*/

public interface Colorizable {
/**
 * Asks the colorizable object to change its color depending on the passed query
 * @param query the query. 
 * @param col color that the colorizable object is ask to consider.
*/


public void setQueryColor (String query, Color col);


}
