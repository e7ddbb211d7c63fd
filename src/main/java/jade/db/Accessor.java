package jade.db;

import jade.util.Key;

/**
 * A connection to a database.
 */
public interface Accessor {

/**
 * Fetches the content of the object the key stands for; the object is then opened.
 * @return the object's content, or null if the database does not hold it.
 */
public String show (Key key);

}
