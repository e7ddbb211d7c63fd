package jade.db;

import java.io.IOException;

/**
 * Pool of connexion to the database.<br>
 * An AccessorPool represents a max number of AceAccessors
 * to access the same database server. 
 *
*/
final class AccessorPool {
/** name of the database host */
private	String		theHost;
/** network port */
private	int		thePort;
/** list of accessors */
private	AceAccessor	theList[];
/** rank of the last used accessor */
private	int		lastUsed;
/** number currently opened */
private	int		numberActive;

/**
* Builds a new accesor pool by specifying the size.
* no connection is opened until required by a call to createOrPick().
* @param host database server host
* @param port database server port
* @param size maximum size of the pool
*/
AccessorPool (String host, int port, int size) {
    theHost = host;
    thePort = port;
    theList = new AceAccessor[size];
    lastUsed = 0;
    numberActive = 0;
}

/**
 * Finds a good connexion to the database server.
 * Tries to create another connexion to the database if 
 * required (max size not reached). 
 * If the connexion is broken reopen it (semi-lazy strategy :-).
 * @param wantConnect creates absolutly a connexion if it is not
              already opened.
 * @exception IOException (unknown host).
 * @return AceAccessor the required connexion.
*/
synchronized AceAccessor createOrPick (boolean wantConnect) throws IOException {
    AceAccessor ac;

    // While below capacity a new accessor is tried first, so the pool grows to its full size
    // before any existing connection is reused.
    if (numberActive < theList.length) {
	// not length reached create a new accessor
	if ((ac = new AceAccessor (theHost, thePort, false, wantConnect)).good) {
	    theList[numberActive] = ac;
	    lastUsed = numberActive++;
	    return (ac);
	}
    }

    // Reached when nothing is open yet and the new accessor was not good; callers must handle
    // null.
    if (numberActive <= 0) {
	// pool just created or a failure but accept
	// not to create a connexion
	return (null);
    }

    // here we have active connexions
    lastUsed++;
    // Round-robin over the opened accessors: with 3 active and lastUsed 2, the next pick is index
    // 0.
    if (lastUsed >= numberActive) { lastUsed = 0; }

    // check the connexion and rebuild it if necessary (semi-lazy).
    ac = theList[lastUsed];
    // A broken connection is rebuilt only when it is picked, and a failed rebuild gives null
    // rather than an exception.
    if (!ac.good) {
	try {
	    ac.rebuildConnection();
	} catch (IOException e) {
	    return (null);
	}
    }

    return (ac);
}
}
