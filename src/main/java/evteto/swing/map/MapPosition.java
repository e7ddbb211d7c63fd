package evteto.swing.map;

/**
 * Start and end positions of a map range
 *
 */
public interface MapPosition {

    /** 
     *  return start position for a certain range
     *  @return start
     */
    public long getStart() throws UnknownPositionException;

    /** 
     *  set start position for a certain range
     *  @param start position
     */
    public void setStart(long start);

    /** 
     *  return end position for a certain range
     *  @return end position
     */
    public long getEnd() throws UnknownPositionException;

    /** 
     *  set end position for a certain range
     *  @param end position
     */
    public void setEnd(long end);

    /**
     * Float counterpart of getStart(); it also throws while the start is unknown.
     */
    public float getStartF() throws UnknownPositionException;

    /** 
     *  set start position for a certain range
     *  @param start position
     */
    public void setStartF(float start);

    /** 
     *  return end position for a certain range
     *  @return end position
     */
    public float getEndF() throws UnknownPositionException;

    /** 
     *  set end position for a certain range
     *  @param end position
     */
    public void setEndF(float end);

}
