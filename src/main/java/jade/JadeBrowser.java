package jade;

import java.util.Hashtable;

/**
 * Where the databases are: their servers' host, and the port of each database by its title.
 */
public class JadeBrowser {
/** database title -> port of its server, as a String */
public static Hashtable dbPorts = new Hashtable();
/** host of the database servers */
public static String serverName = "localhost";
}
