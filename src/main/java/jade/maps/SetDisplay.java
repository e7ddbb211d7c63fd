package jade.maps;

import jade.util.Key;

/**
 * A panel told which object its boxes made active.
 */
public interface SetDisplay {

public void setActiveKey (Key key);

}
