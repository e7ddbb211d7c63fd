package jade.db;

/**
 * Doublely-linked list element in the cache.
 * This representation is driven by the requirements of {@link jade.db.AceCache}
 * although it could be used, as a very crude implementation, for general lists.
 * <br>A node containing a cached object and its connecting edges
 * used by the LRU cache to organise AceObjects by access time.
 * Nodes are used by the cache for fast access to objects
 * and a least-recently-used ordering as well.<br>
 * Each node contains an AceObject
 * and links to the previous and next (Ace)Node in an LRU 
 * list of the objects. The first element in the list is the most recently used. 
 * <br><b> This class is not part of the public API</b><br>
*/
class AceNode {
/** the ace object associated with the node.
The left and right nodes are stored in order to help delete the node without searching of
its ancestor */
AceObject object = null;
/** left neighbour */
AceNode left = null;
/** right neighbour */
AceNode right = null;

AceNode () {}

AceNode (AceObject ao) {
    object = ao;
}

/**
 * Builds the node and links it right after l in one step.
 */
AceNode (AceObject ao, AceNode l) {
    this (ao);
    insert(l);
}

/** delete the node and reconnect same level nodes (synchronized) */
synchronized void delete () {
    // Joins the neighbours around this node, then clears its own links.
    if (left != null) left.right = right;
    if (right != null) right.left = left;
    right = null;
    left = null;
}

/** insert the node after the node passed to the method (synchronized) */
synchronized void insert (AceNode l) {
	// Unlinking first lets a node already in the list be moved without leaving stale neighbours.
	this.delete();
	left = l;
	// With a null l the node ends up unlinked.
	if (left != null) {
	    right = left.right;
	    left.right = this;
	}
	if (right != null) right.left = this;
}

/** print an ascci represention of the object */
@Override
public String toString() {
	if (object == null) {
	    return super.toString();
	} else {
	    return "Node: " + object.toString();
	}
}
}
