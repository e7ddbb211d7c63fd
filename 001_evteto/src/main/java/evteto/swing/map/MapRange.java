package evteto.swing.map;

/**
 * Used to define a genetic map range
 * i.e. define a start and an end
 */

public class MapRange implements MapPosition {
    
    /**
     * Long.MAX_VALUE marks an unset position, and the getters throw while it is present; storing
     * that value yourself has the same effect.
     */
    private long start = Long.MAX_VALUE;
    private long end = Long.MAX_VALUE;
    
    /**
     * Positive infinity marks an unset float position; NaN is not treated as unset.
     */
    private float startF = Float.POSITIVE_INFINITY;
    private float endF = Float.POSITIVE_INFINITY;
    
    private long extend;
    
    /**
     * Construct MapRange with given range  
     * @param start position
     * @param end position
     */
    public MapRange(long start, long end) {
        this.start = start;
        this.end = end;
    }
    
    /**
     * Only the float pair is set, so getStart(), getEnd() and getExtend() throw for a range built
     * this way; the long constructor likewise leaves the float pair unset.
     */
    public MapRange(float startF, float endF) {
        this.startF = startF;
        this.endF = endF;
    }
    
    /** constructor */
    public MapRange() {}
    
    /**
     * Set position of start
     * @param start position
     */
    public void setStart(long start) {
        this.start = start;
    }
    
    /**
     * Set Position of end
     * @param end position
     */
    public void setEnd(long end) {
        this.end = end;
    }

    /** 
     *  return start position for a certain range
     *  @return start
     */
    public long getStart() throws UnknownPositionException {
        if(start == Long.MAX_VALUE) {
            throw new UnknownPositionException();
        }
        return start;
    }

    /** 
     *  return end position for a certain range
     *  @return end position
     */
    public long getEnd() throws UnknownPositionException {
        if(end == Long.MAX_VALUE) {
            throw new UnknownPositionException();
        }
        return end;
    }
    
    /**
     * Returns extend of MapRange calculated by 
     * (end - start)
     * @return extend
     */
    public long getExtend() throws UnknownPositionException {
        if(start == Long.MAX_VALUE || end == Long.MAX_VALUE) {
            throw new UnknownPositionException();
        }
        // For example, start 10 and end 25 give 15; the result is negative when end is below
        // start.
        return end-start;
    }
    
    /**
     * Returns extend of MapRange calculated by 
     * (endF - startF)
     * @return extend
     */
    public float getExtendF() throws UnknownPositionException {
        if(startF == Float.POSITIVE_INFINITY || endF == Float.POSITIVE_INFINITY) {
            throw new UnknownPositionException();
        }
        return endF-startF;
    }
    
    /**
     *  Return string for this range
     *  @return String
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        // The raw fields are printed, so an unset position shows as 9223372036854775807.
        buffer.append("Start: " + start);
        buffer.append("    ");
        buffer.append("End: " + end);
        return buffer.toString();
    }
    /**
     *  Return string for this range
     *  @return String
     */
    public String toStringF() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("Start: " + startF);
        buffer.append(" ");
        buffer.append("End: " + endF);
        return buffer.toString();
    }
    /**
     *  displays equality of given range and this range
     *  @param range MapRange
     *  @return <code>true<code> if ranges are equal, otherwise <code>false<code>
     */
    public boolean equals(MapRange range) {
        // This takes a MapRange, so it overloads equals(Object) rather than overriding it, and
        // collections never call it. If either range has an unknown position, the exception is
        // printed and false is returned.
        boolean z = false;
        try {
            if(this.getStart() == range.getStart() && this.getEnd() == range.getEnd())
                z = true;
        } catch(UnknownPositionException e) {
            System.out.println(e);
        }
        return z;
    }
    
    /**
     *  displays equality of given range and this range
     *  @param range MapRange
     *  @return <code>true<code> if ranges are equal, otherwise <code>false<code>
     */
    public boolean equalsF(MapRange range) {
        boolean z = false;
        try {
            // The floats are compared exactly, with no tolerance.
            if(this.getStartF() == range.getStartF() && this.getEndF() == range.getEndF())
                z = true;
        } catch(UnknownPositionException e) {
            System.out.println(e);
        }
        return z;
    }

    /** 
     *  return start position for a certain range
     *  @return start
     */
    public float getStartF() throws UnknownPositionException {
        if(startF == Float.POSITIVE_INFINITY) {
            throw new UnknownPositionException();
        }
        return startF;
    }

    /** 
     *  return end position for a certain range
     *  @return end position
     */
    public float getEndF() throws UnknownPositionException {
        if(endF == Float.POSITIVE_INFINITY) {
            throw new UnknownPositionException();
        }
        return endF;
    }
    
    /**
     * Set position of start
     * @param start position
     */
    public void setStartF(float startF) {
        this.startF = startF;
    }
    
    /**
     * Set Position of end
     * @param end position
     */
    public void setEndF(float endF) {
        this.endF = endF;
    }
    
}
