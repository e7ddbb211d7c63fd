package jade.db;

import jade.util.Key;

/**
 * An object of an ACeDB database, known by its class and name.
 * Its content is loaded when it is opened and forgotten when the cache drops it.
 */
public class AceObject extends Key {
/** class of the object */
String classe;
/** content of the opened object */
String content = null;

AceObject (String classe, String name, AceAccessor db) {
    super(name, db, 2);
    this.classe = classe;
}

public String classe () {
    return classe;
}

/** the name identifies an object within its class */
public String registration_id () {
    return name;
}

/** keeps the content of an opened object */
void fill (String text) {
    content = text;
    status = (text == null) ? 1 : 3;
}

/** forgets the loaded content; the object is on the server but not opened */
public void unfill () {
    content = null;
    status = 2;
}

/**
 * Runs a stored table of the object's database.
 * @param table name of the stored table
 * @param title title of the table (not used by the query)
 * @param params parameters of the table
 * @param format one letter per column: k an AceObject, f a Float
 */
public Object[][] getTable (String table, String title, String[] params, String format) {
    return ((AceAccessor) accessor).getTable(table, params, format);
}

public String toString () {
    return classe + ":" + name;
}
}
