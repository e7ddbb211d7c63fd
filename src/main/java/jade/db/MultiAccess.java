package jade.db;

import jade.JadeBrowser;
import jade.graphics.Select;
import jade.maps.JadeSelector;

import java.util.Hashtable;

/**
 * An access to multidatabases (knowing the database by their title to
 * display the objects).<br>
 pick the original database and query it (all possible database)
 * ( so no active accessor is required).
*/

public class MultiAccess {
/** Build a jade.maps.JadeSelector on all databases accessible from Jade by MultiAccess.
*/
static public void browse(String title) {
    AceAccessor db;
    
    if ((db=getAccessor(title)) != null) {
	new JadeSelector(title, db);
    }
}

/** Find an object and display it in the appropriate database windows. 
* Calls a jade.graphics.select thread.
*/
static public void display (String title, String oclass, String oname) {
    AceAccessor db;
    
    if ((db=getAccessor(title)) != null) {
	AceObject obj = db.find_one(oclass, oname);
	if (obj != null) {
	    (new Select(db, obj)).start();
	} else {
	    db.close();
	}
	// Printed even when the object was not found.
	System.out.println("MultiAccess success "+obj+ " database " + db);
    }
}

/** Build and open a
 * command socket given the title of the database */
static private AceAccessor getAccessor(String title) {
    AceAccessor db=null;
    String  ports=null;
    Hashtable dbPorts = JadeBrowser.dbPorts;
    // Null means no port table or an unknown title; browse and display then do nothing.
    if (dbPorts == null) { return null;} //cannot locate the database
    
    if ((ports=((String) dbPorts.get(title)))==null)
	return null;
    
    // The port table maps each database title to its port as a string.
    int port=Integer.parseInt(ports);
    try	{
	db = new AceAccessor(JadeBrowser.serverName, port);
    }
    catch(Exception e) { 
	// A title whose connection fails is dropped from the shared table, so later calls return null
	// without retrying.
	dbPorts.remove(title);
	return null; }
    db.title = title;
    return db;
}

}
