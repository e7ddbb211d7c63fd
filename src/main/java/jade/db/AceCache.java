package jade.db;

import java.util.Hashtable;

/**
 * Cache for db ObjectAce objects.
 * <br>This class does the dutty of an ace object cache. 
 * It is used internally by the accessors.
 * It is not part of the public API.
*/
class AceCache {
/** hard limit on the number of objects, 
 * garbage-collecion starts if this is passed */
protected int maxObjects = 1500;
/** soft limit on the number of objects. 
 * garbage-collecion will try to bring the storage down to this value */
protected int minObjects = 1000;

/** maximum number of objects actually in the cache since last call to clearStats()*/
protected int highWaterMark = Integer.MIN_VALUE;
/** minimum number of objects in the cache since last call to clearStats()*/
protected int lowWaterMark = Integer.MAX_VALUE;
/** number of objects added to the cache since last call to clearStats() */
protected int objectsAdded = 0;
/** number of cache hits (objects found in cache) since last call to clearStats()*/
protected int cacheHits = 0;
/** number of cache misses (objects not found in cache) since last call to clearStats()*/
protected int cacheMisses = 0;

/** head of the LRU list (most recently used side) */
private AceNode listTop = new AceNode();
/** tail of the LRU list (least recently used side) */
private AceNode listBottom = new AceNode(null, listTop);
/** marker node for entries reserved while an object is being fetched */
private AceNode reservedNode = new AceNode();

/** dictionnary to retrieve objects according to their classe and registration_id */
private Hashtable dictionary;

/** debugging flag */
private static boolean debug=false;

/** construct an empty cache. */
AceCache () {
    // Initial capacity only; the table holds up to maxObjects entries before gc() trims it.
    dictionary = new Hashtable(minObjects);
}

/** construct an empty cache.
 * @param min soft limit on the number of objects in the cache.
 * @param max hard limit on the number of objects in the cache.
 */
AceCache (int min, int max) {
    minObjects = min;
    maxObjects = max;
    dictionary = new Hashtable(minObjects);
}

/** add an obj to the cache */
protected synchronized void add (AceObject obj) {
    // The new node goes right after listTop, the most recently used end. The put replaces any
    // reservation marker for the same key.
    AceNode	nd = new AceNode(obj, listTop);
    objectsAdded++;
    dictionary.put(hash(obj.classe(), obj.registration_id()), nd);
    // Wakes threads blocked in lookup() on a reserved key so they read the entry again.
    notifyAll();
    gc();
}

/**
 * initialise cache performance statistics
 * @see #dumpStats()
 */
protected void clearStats () {
    lowWaterMark = Integer.MAX_VALUE;
    highWaterMark = Integer.MIN_VALUE;
    objectsAdded = 0;
    cacheHits = 0;
    cacheMisses = 0;
}

/** dumps cache performance statistics on standard error stream 
 * @see #clearStats()
 */
protected void dumpStats () {
    System.err.println ("============= cache statistics ============");
    System.err.println ("Low water mark (objects):  " + lowWaterMark);
    System.err.println ("High water mark (objects): " + highWaterMark);
    System.err.println ("Objects added:             " + objectsAdded);
    System.err.println ("Cache hits:                " + cacheHits);
    System.err.println ("Cache misses:              " + cacheMisses);
    // Guards the division when no fetch has happened since clearStats().
    if (cacheHits+cacheMisses > 0)
        System.err.println ("Hit rate (%):              " + (100.0 * cacheHits)/(cacheHits+cacheMisses));
}

/** Fetch an ace object from the cache. 
 */
protected synchronized AceObject fetch (String classe, String name, boolean reserve)
{
    AceNode nd;

    if (debug) {
	System.err.println("AceCache.fetch() called for " + hash(classe, name));
    }

    nd = lookup(classe, name);

    if (nd == null) {
	cacheMisses++;
	if (reserve) { reserve(classe, name); }
	return (null);
    } else {
	cacheHits++;
	touch(nd);
	if (debug) {
	    System.err.println("AceCache.fetch() cache hit on " + nd.object);
	}
	return (nd.object);
    }
}

/**
 * Cleans up the cache; if it contains more than {@link #maxObjects},
 * then frees up space by deleting the least recently used or touched objects 
 * so that only {@link #minObjects} remain.
*/
protected void gc () {
    AceNode la;
    // The peak is recorded before trimming, so highWaterMark sees the size that triggered gc.
    int count = dictionary.size();

    if (count > highWaterMark) {
	highWaterMark = count;
    }

    if (count > maxObjects) {
	// Trims to just under the soft limit: with 1501 entries and minObjects 1000, 499 nodes go from
	// the bottom. The loop also stops when the list is empty.
	count = count - minObjects - 2;		/* number to free up */
	while ((count--) > 0 && listBottom.left != listTop) {
	    la = listBottom.left;
	    if (debug) {
		System.err.println ("AceCache.gc(): uncaching object " + la.object);
	    }
	    if (la.object == null) {
		System.err.println ("AceCache.gc(): tried to delete a NULL ace object from the cache");
	    } else {
		la.object.unfill();
	    }
	    dictionary.remove(hash(la.object.classe(), la.object.registration_id()));
	    listBottom.left.delete();
	}
    }

    count = dictionary.size();
    if (count < lowWaterMark) {
	lowWaterMark = count;
    }
}

/** builds the dictionary key of an object from its class and id */
protected String hash(String tag, String id) {
    // Each part is fenced by '?', so class "ab" with id "c" and class "a" with id "bc" give
    // different keys.
    return "?" + tag + "?" + id + "?";
}

/** fetch an ace object response node from the cache */
protected AceNode lookup(AceObject obj) {
    return lookup (obj.classe(), obj.registration_id());
}

/** fetch an ace object response node from the cache */
protected synchronized AceNode lookup(String classe, String id) {
    AceNode lu = (AceNode) dictionary.get(hash(classe, id));

    if (debug) {
	System.err.println("AceCache.lookup(): got " + lu);
    }

    // A reserved marker means another thread is fetching this object. wait() releases the monitor
    // until add() or unreserve() changes the entry. Interrupts are ignored and the wait resumes.
    while (lu == reservedNode) {
	try {
	    if (debug) {
		System.err.println("Waiting on a reserved node...");
	    }
	    wait ();
	    lu = (AceNode) dictionary.get(hash(classe, id));
	}
	catch (InterruptedException ignored) {}
    }

    return lu;
}

/**
 * reserves a spot in the cache for an object
 */
protected synchronized void reserve (String tag, String id) {

    AceNode	blob;
    
    // check to see if reservation exists; if so, return
    blob = (AceNode) dictionary.get(hash(tag, id));
    // Any existing entry, real or reserved, is left alone.
    if (blob != null) return;

    if (debug) {
	System.err.println ("AceCache: reserving ?" + tag + "?" + id + "?");
    }

    // All reservations share one marker node, which is never linked into the LRU list.
    dictionary.put(hash(tag, id), reservedNode);
}

/** bring an object up to the top of the LRU list */
protected void touch(AceNode nd) {
    if (debug) {
	System.err.println("Touching " + nd);
    }
    // insert() unlinks the node first, so this moves it to the top rather than duplicating it.
    nd.insert (listTop);
}

/** notify that an object was touched (fetched from caller).
 */
synchronized void touch (AceObject obj) {
    AceNode nd;

    nd = (AceNode) dictionary.get(hash(obj.classe, obj.registration_id()));
    // A missing or reserved entry is filled by add(), which also wakes the waiters.
    if (nd == null || nd == reservedNode) {
	if (debug) {
	    System.err.println ("Cache: adding " + obj);
	}
	add(obj);
	return;
    }
    touch (nd);
}

/** unreserve a spot in the cache that was previously reserved */
protected synchronized void unreserve (String tag, String id) {
    if (debug) {
	System.err.println ("AceCache: unreserving ?" + tag + "?" + id + "?");
    }

    // Only a reservation is removed; an object cached in the meantime stays.
    if (dictionary.get(hash(tag, id)) != reservedNode)
	return;

    dictionary.remove(hash(tag, id));

    notifyAll();
}

}
