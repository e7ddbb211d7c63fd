package jade.db;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
* An enumeration supporter for a jade.db.Accessor.
* <br> The enumerator caches queries by submiting partial
* queries to the db by using the no-row interval option of ACEDB queries.
* This allows interactive delay when transfering large queries 
* in ACEDB (like Show -a in ACEDB ).
*/

class AceEnumerator implements Enumeration {
/** query request */
private String		theQuery = "";
/** cache size */
private int		cacheSize = 0;
/** cached objects */
private AceObject	cache[] = null;
/** position in the cache */
private int		position = 0;
/** starting row of the next partial query */
private	int		current = 0;
/** flag admitting more elements in the next partial query */
private boolean	more = true;
/** Accessor that created the enumerator */
private AceAccessor	db = null;
/** default size of the cache */
private static int DEFAULTCACHE = 1000;
/** debugging flag */
private static boolean debugging = false;
/** measured number of object as told by the last reply from the server */
public int totalCount = 0;

/** Builds an enumerator with default cache size.
* @param querystring query that will be submited to the db in AceDB syntax
* @param a accessor that built the enumerator (reference kept for the real work)
*/
AceEnumerator (String querystring, AceAccessor a) {
	this(querystring, a, DEFAULTCACHE);
}
/** Builds an enumerator by specifying the cache size.
* 
*/
AceEnumerator (String querystring, AceAccessor a, int csize) {
	theQuery = querystring;
	db = a;
	cacheSize = csize;
}

/** Filling the cache.
* If querying for the next cacheSize objects fails return false
* else return true.
*/
private boolean fill_cache () {
	if (debugging) System.err.println ("Filling cache...");

	String xquery = "query " + theQuery;

	// Asks for up to cacheSize objects from row current. Each fill advances current by the count
	// actually returned, e.g. 0, then 1000, then 2000.
	cache = db.requestObjects (xquery, current, cacheSize); //db.requestObjects() returns AceObject[]
	totalCount=db.totalCount;
	// A null or empty batch ends the enumeration. more is never set back to true, so no later call
	// queries again.
	if (cache == null || cache.length == 0)
	{
		if (debugging) System.err.println("Query failed");
	    return false;
	}
	if (debugging) System.err.println("Cache filled..." + cache.length +
	" objects");
	position = 0;
	current += cache.length;
	return true;
}

/** return true if the enumeration contains more elements. 
*   More elements are searched by submiting queryies to the db.
*/
public boolean hasMoreElements() {
	// Once exhausted, no further query is sent.
	if (!more) return false;
	if (cache == null || position >= cache.length) {
		more = fill_cache();
	}
	return more;
}

/** Returns the next element of the enumeration.
* More elements are searched by submiting queryies to the db.
* @exception NoSuchElementException if no more elements.

*/
public Object nextElement() {
	// Refills on its own, so it works without a prior hasMoreElements() call.
	if (cache == null || position >= cache.length) {
		more = fill_cache();
	}
	if (!more) throw new NoSuchElementException("No more Ace objects");
	return cache[position++];
}
}
