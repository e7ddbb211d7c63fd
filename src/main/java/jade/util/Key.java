package jade.util;

import jade.db.Accessor;

/**
 * Handle of a database object: its name, the accessor of its database and its status.<br>
 * Status: 1 not on the server, 2 on the server but not opened, 3 opened,
 * anything else plain text with no database.
 */
public class Key {
/** name of the object */
public String name;
/** status of the object, see above */
protected int status;
/** accessor of the database holding the object */
protected Accessor accessor;

public Key (String name, Accessor accessor, int status) {
    this.name = name;
    this.accessor = accessor;
    this.status = status;
}

public String name () {
    return name;
}

public int status () {
    return status;
}

public Accessor accessor () {
    return accessor;
}
}
