package evteto.swing.map;

/**
 * A represents an interval in the
 * coordinate of map application.
 * In the cloning project one range represents a clone's map location
 * range
 */
public class MapRange implements MapPosition
{
  /**
   * Long.MAX_VALUE and positive infinity mark a position as unset, and the getters throw
   * UnknownPositionException on them. A real position equal to Long.MAX_VALUE is therefore read as
   * unset.
   */
  private long start = Long.MAX_VALUE;
  private long end = Long.MAX_VALUE;
  private float startF = Float.POSITIVE_INFINITY;
  private float endF = Float.POSITIVE_INFINITY;
  private long extend;

  public MapRange() {}

  public MapRange(long start, long end)
  {
    setStart(start);
    setEnd(end);
  }


  public MapRange(float start, float end)
  {
    setStartF(start);
    setEndF(end);
  }


  /**
   * @param str_start start value as a String
   * @param str_end end value as a String
   * It parses the String values as integers, or as floats if that
   * fails, and stores the parsed values as start and end
   */
  public MapRange(String str_start, String str_end)
  {
    try {
      // Both strings must parse as int, or both are parsed as floats. Values outside the int range
      // go the float route. If both parses fail, the range stays unset and only a message is
      // printed.
      int start = Integer.parseInt(str_start);
      int end = Integer.parseInt(str_end);
      setStart(start);
      setEnd(end);
    } catch(NumberFormatException e) {
      try {
        float start = Float.parseFloat(str_start);
        float end = Float.parseFloat(str_end);
        setStartF(start);
        setEndF(end);
      } catch(NumberFormatException ex) {
        System.err.println("MapRange.init(): " + ex);
      }
    }
  }


  /**
   * @param start Start position
   * The end position is not set. The range will be invalid until setEnd()
   * is called.
   */
  public void setStart(long start)
  {
    this.start = start;
    // Keeps the float copy in step. Longs above 2^24 may lose precision as floats.
    this.startF = start;
  }


  /**
   * @param end End position
   * The start position is not set. The range will be invalid until setStart()
   * is called.
   */
  public void setEnd(long end)
  {
    this.end = end;
    this.endF = end;
  }


  /**
   * @return Start position
   * @exception if the start position is not set
   */
  public long getStart()  throws UnknownPositionException
  {
    if(this.start == Long.MAX_VALUE)
      throw new UnknownPositionException();

    return this.start;
  }


  /**
   * @return End position
   * @exception if the end position is not set
   */
  public long getEnd()  throws UnknownPositionException
  {
    if(end == Long.MAX_VALUE)
      throw new UnknownPositionException();

    return end;
  }


  /**
   * @return The extend value of the range
   * @exception if the start or end position is not set
   */
  public long getExtend()  throws UnknownPositionException
  {
    if(this.start == Long.MAX_VALUE || this.end == Long.MAX_VALUE)
      throw new UnknownPositionException();

    // Counts positions inclusively, and the sign gives the direction. For example, 0..9 gives 10
    // and 9..0 gives -10.
    long diff = this.end - this.start;
    return (diff >= 0)? 
      diff + 1: 
      diff - 1;
    
  }


  /**
   * @return The extend value of the range
   */
  public float getExtendF()  throws UnknownPositionException
  {
    if(this.startF == Float.POSITIVE_INFINITY || this.endF == Float.POSITIVE_INFINITY)
      throw new UnknownPositionException();

    // Unlike getExtend there is no +1, so 0..9 gives 9. The display scaling relies on this plain
    // difference.
    return this.endF - this.startF;
  }


  public String toString()
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append("Start: " + this.start);
    buffer.append("    ");
    buffer.append("End: " + this.end);
 
    return buffer.toString();
  }


  public String toStringF()
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append("Start: " + this.startF);
    buffer.append(" ");
    buffer.append("End: " + this.endF);
 
    return buffer.toString();
  }


  /** 
   * @param rg The to-be-compared range
   * @return True if the start and end position are equal
  */
  public boolean equals(MapRange rg)
  {
    boolean rtn = false;
    try {
      if(this.getStart() == rg.getStart() && this.getEnd() == rg.getEnd())
        rtn = true;
    } catch(UnknownPositionException e) {
      System.out.println(e);
    }

    return rtn;
  }


  /** 
   * @param rg The to-be-compared range
   * @return True if the start and end position are equal (float value)
  */
  public boolean equalsF(MapRange rg)
  {
    boolean rtn = false;
    try {
      if(this.getStartF() == rg.getStartF() && this.getEndF() == rg.getEndF())
        rtn = true;
    } catch(UnknownPositionException e) {
      System.out.println(e);
    }

    return rtn;
  }


  public float getStartF() throws UnknownPositionException
  {
    if(this.startF == Float.POSITIVE_INFINITY)
      throw new UnknownPositionException();

    return this.startF;
  }


  public float getEndF() throws UnknownPositionException
  {
    if(this.endF == Float.POSITIVE_INFINITY)
      throw new UnknownPositionException();

    return this.endF;
  }


  public void setStartF(float start)
  {
    this.startF = start;
    // The cast truncates toward zero, so 3.7 becomes 3 and -3.7 becomes -3.
    this.start = (long)start;
  }


  public void setEndF(float end)
  {
    this.endF = end;
    this.end = (long)end;
  }


  /**
   * Ranges that only touch do not intersect: 0..10 and 10..20 give false. This assumes start <=
   * end on both sides. If r has no position, the error is printed and true is returned.
   */
  public boolean intersect(MapRange r)
  {
    boolean rtn = true;

    try {

      float start = r.getStart();
      float end = r.getEnd();
      if(this.end <= start || this.start >= end)
        rtn = false;

    } catch(UnknownPositionException e) {
      System.err.println("MapRange.intersect: " + e);
    }
    
    return rtn;
  }


  public MapRange zoomIn(int step)
  {
    // The range shrinks by extent/step on each side, so 0..100 with step 4 gives 25..75. A step of
    // 0 throws ArithmeticException. The raw fields are used without an unset check.
    long extend = (this.end - this.start)/step;
    return new MapRange(this.start + extend, this.end - extend);
  }


  public MapRange zoomOut(int step)
  {
    long extend = (this.end - this.start)/step;
    // For example, 0..100 with step 4 gives -25..125.
    return new MapRange(this.start - extend, this.end + extend);
  }


  public MapRange moveUp(int step)
  {
    long extend = (this.end - this.start)/step;
    // Shifts by extent/step, so 0..100 with step 4 gives 25..125.
    return new MapRange(this.start + extend, this.end + extend);
  }


  public MapRange moveDown(int step)
  {
    long extend = (this.end - this.start)/step;
    return new MapRange(this.start - extend, this.end - extend);
  }


  public boolean contain(long value)
  {
    // Both ends are inclusive and either orientation is accepted.
    if(start < end)
      if(value >= start && value <= end)
        return true;
      else
        return false;
    else
      if(value >= end && value <= start )
        return true;
      else
        return false;
  }


  /**
   * Combine the this range with the range1.
   * It means it gets the minial start and the maximal end.
  */
  public MapRange combine(MapRange range1)
  {
    // Both ranges are normalised to start <= end before taking the minimum and maximum. For
    // example, 10..5 combined with 3..8 gives 3..10.
    if(range1 == null)
      return new MapRange(getLeftEnd(), getRightEnd());

    // This is used for converting a negative range, which start > end, to a positive
    // range, which start < end
    long start1 = start;
    long end1 = end;
    if(start1 > end1){
      start1 = end;
      end1 = start;
    }

    long start2 = 0;
    long end2 = 0;


    try {

      // This is used for converting a negative range to a positive range
      start2 = range1.getStart();
      end2 = range1.getEnd();
      if(start2 > end2) {
        start2 = range1.getEnd();
        end2  = range1.getStart();
      }
        
    } catch(UnknownPositionException e) {
      // A range without positions adds nothing, as with null.
      System.err.println("MapRange.combine(): " +  e);
      return combine(null);
    }

    long s = (start1 >= start2)? start2: start1;
    long e = (end1 <= end2)? end2: end1;
    return new MapRange(s, e);
  }

  public long getLeftEnd()
  {
    // When start equals end, both methods return the same value.
    if(start < end)
      return start;
    else
      return end;
  }

  public long getRightEnd()
  {
    if(start < end)
      return end;
    else
      return start;
  }
}
