package evteto.swing.sequence;

import evteto.swing.map.MapRange;
import evteto.swing.map.UnknownPositionException;
import evteto.xml.XMLUtilities;

import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Layout of a sequence tree as horizontal rows of rectangles. Layer 0 holds the root and sits at
 * the bottom; deeper layers are stacked upward. Each base pair maps to x through the current
 * range: x = xPadding + rel * (bp - offset).
 */
public class SequenceLayoutModel 
{
	/** display for new layout */
    private SequenceDisplay display = null;

	/** space around the sequences overview on the x-axis */
	protected float xPadding = 10f;
	/** space around the sequences overview on the y-axis */
	protected float yPadding = 10f;
	/** space between two sequence layers on the y-axis */
	protected float distance = 30f;
	/** hight of one sequence panel */
	protected float height = 15f;

	/** relation between base pair and one point */
	private double rel;
	/** the offset of base pair from left boundary area */
	private long offset;

	/** the hight of the sequences overview */
	private int currentH;
	/** the width of the sequences overview */
	private int currentW;

	/** the region between the leftEnd and the rightEnd range boundary
	 * is shown on the panel */
	private MapRange range = null;

	/** the value of step to set the range */
	protected final int ZOOM_STEP = 4;

	/** the curse postion at present */
	private long mouseAt;

	/** totalLayers is the number of level of sequences overview,
	 *	top-level sequence is level 0. */
	protected int totalLayers = 6;

	/** There are two lines of genes on each sequence line. 
	 * this is up line */
	protected int IS_UP = 0;

	/** There are two lines of genes on each sequence line.
	 * this is low line */
	protected int IS_LOW = 1;

	/** total length of base pair */
	protected long totalBP;

	/** linear structure */
	protected List boxes = null;

	/** built-in comparator for sort sequence elements
	 * it is used by getElementRightTo method.
	 */
	private Comparator leftSortComp;
	/** built-in comparator for sort sequence elements
	 * it is used by getElementLeftTo method.
	 */
	private Comparator rightSortComp;

	/**
	 *  default constructor.
	 */
	public SequenceLayoutModel() {
    	/** create left side comparator */
		leftSortComp=new Comparator()
    	{
    		// Compares by left end, ascending. Comparing explicitly instead of subtracting keeps a
    		// long difference from being cut to an int with the wrong sign. Equal ends give 0, and
    		// Collections.sort is stable, so ties keep their earlier order.
    		public int compare(Object o1, Object o2)
    		{
    			Element seq1=(Element)o1;
    			Element seq2=(Element)o2;
    			/* get MapRange for two sequences */
    			MapRange range1=XMLUtilities.getMapRange(seq1, seq1.getNamespace());
    			MapRange range2=XMLUtilities.getMapRange(seq2, seq2.getNamespace());
    			long left1=range1.getLeftEnd();
    			long left2=range2.getLeftEnd();
    			
    			int rtn=0;
    			if(left1>left2)
    				rtn=1;
    			else if(left1<left2)
    				rtn=-1;
    			return rtn;
    		}
    	};
    	
    	/** create right side comparator */ 
    	rightSortComp=new Comparator()
    	{
    		// Same as the left comparator, but ordered by right end.
    		public int compare(Object o1, Object o2)
    		{
    			Element seq1=(Element)o1;
    			Element seq2=(Element)o2;
    			/* get MapRange for two sequences */
    			MapRange range1=XMLUtilities.getMapRange(seq1, seq1.getNamespace());
    			MapRange range2=XMLUtilities.getMapRange(seq2, seq2.getNamespace());
    			long right1=range1.getRightEnd();
    			long right2=range2.getRightEnd();
    			
    			int rtn=0;
    			if(right1>right2)
    				rtn=1;
    			else if(right1<right2)
    				rtn=-1;
    			return rtn;			
    		}
    	};
	}	
	
	/**
	 * @param display the display to lay out
	 */
	public SequenceLayoutModel(SequenceDisplay display) {
    	/** create left side comparator */
    
		leftSortComp=new Comparator()
    	{
    		public int compare(Object o1, Object o2)
    		{
    			Element seq1=(Element)o1;
    			Element seq2=(Element)o2;
    			/* get MapRange for two sequences */
    			MapRange range1=XMLUtilities.getMapRange(seq1, seq1.getNamespace());
    			MapRange range2=XMLUtilities.getMapRange(seq2, seq2.getNamespace());
    			long left1=range1.getLeftEnd();
    			long left2=range2.getLeftEnd();
    			
    			int rtn=0;
    			if(left1>left2)
    				rtn=1;
    			else if(left1<left2)
    				rtn=-1;
    			return rtn;
    		}
    	};
    	
    	/** create right side comparator */ 
    	rightSortComp=new Comparator()
    	{
    		public int compare(Object o1, Object o2)
    		{
    			Element seq1=(Element)o1;
    			Element seq2=(Element)o2;
    			/* get MapRange for two sequences */
    			MapRange range1=XMLUtilities.getMapRange(seq1, seq1.getNamespace());
    			MapRange range2=XMLUtilities.getMapRange(seq2, seq2.getNamespace());
    			long right1=range1.getRightEnd();
    			long right2=range2.getRightEnd();
    			
    			int rtn=0;
    			if(right1>right2)
    				rtn=1;
    			else if(right1<right2)
    				rtn=-1;
    			return rtn;			
    		}
    	};

		
		this.display = display;
	}

	/**
	 * @param layer the initial number of layers
	 * @param display the display to lay out
	 */
	public SequenceLayoutModel(int layer, SequenceDisplay display) {
    	/** create left side comparator */
	
		leftSortComp=new Comparator()
    	{
    		public int compare(Object o1, Object o2)
    		{
    			Element seq1=(Element)o1;
    			Element seq2=(Element)o2;
    			/* get MapRange for two sequences */
    			MapRange range1=XMLUtilities.getMapRange(seq1, seq1.getNamespace());
    			MapRange range2=XMLUtilities.getMapRange(seq2, seq2.getNamespace());
    			long left1=range1.getLeftEnd();
    			long left2=range2.getLeftEnd();
    			
    			int rtn=0;
    			if(left1>left2)
    				rtn=1;
    			else if(left1<left2)
    				rtn=-1;
    			return rtn;
    		}
    	};
    	
    	/** create right side comparator */ 
    	rightSortComp=new Comparator()
    	{
    		public int compare(Object o1, Object o2)
    		{
    			Element seq1=(Element)o1;
    			Element seq2=(Element)o2;
    			/* get MapRange for two sequences */
    			MapRange range1=XMLUtilities.getMapRange(seq1, seq1.getNamespace());
    			MapRange range2=XMLUtilities.getMapRange(seq2, seq2.getNamespace());
    			long right1=range1.getRightEnd();
    			long right2=range2.getRightEnd();
    			
    			int rtn=0;
    			if(right1>right2)
    				rtn=1;
    			else if(right1<right2)
    				rtn=-1;
    			return rtn;			
    		}
    	};

		
		// This count is used only for the first rectangle build. Later rebuilds take the count
		// from the existing rectangles.
		totalLayers = layer;
		this.display = display;
	}
	
	/**
	 *  Relayout uses the same data structure model  
	 *  to run after display been changed.
	 */
	protected void relayout()
	{
		if(range==null)
			return;
		/** insets value */
		Insets insets=display.getInsets();
		/** get present width of display */
		int w1=display.getWidth();
		/** the maximize width that can be drawn */
		float w=w1-2*xPadding-insets.left-insets.right;
		/** get present hight of display */
		int h1=display.getHeight();
		// Rectangles are rebuilt only when the display size changes. rel and offset are recomputed
		// on every call, because the range can change while the size stays the same.
		if((h1!=currentH)||(w1!=currentW))
		{
			currentW=w1;
			currentH=h1;
			
			/** y is the first y-axis on panel */	
			float y = h1-yPadding-insets.bottom;
			/** x is on the first x-axis of panel */
			float x = xPadding+insets.left;
			/** build up a linear structure for quickly addressing rectangle */
			if(boxes==null)
			{
				boxes = new ArrayList();
			}else{
				// Layers added later by createNewLayer are kept on the next rebuild, because the
				// count is taken from the existing list.
				totalLayers = boxes.size();
				boxes.clear();
			}
			// Rectangles are built bottom-up, so list order runs from largest y to smallest. With
			// height 400, no insets, and paddings, height and distance at their defaults: layer 0
			// gets y 375 and height 15, layer 1 gets y 315 and height 30, layer 2 gets y 255.
			for(int i=0;i<totalLayers;i++)
			{
				// Deeper layers get two rows, an up line and a low line. Layer 0 gets one row
				// because it holds only the root.
				float rectH = 2*height;
				/** There is an exception for top-level rectangle is one-layer */
				if(i==0)
				{
					rectH = height;
				}
				y -= rectH;
				boxes.add(new Rectangle2D.Float(x,y,w,rectH));
			
				y -= distance; 		
			}
		}
		
		try{
			long extend = range.getExtend();
			offset = range.getStart();
			// This is float division, so an extend of 0 gives an infinite rel instead of an
			// exception. For example, a width of 800 and an extend of 4000 give 0.2 points per
			// base pair.
			rel = w/extend;
		}catch(UnknownPositionException upe)
		{
			System.out.println("SequenceLayoutModel.relayout(): "+upe);
		};

	}
	
	/**
	 * This method should be called just after totalBP is setted or changed
	 */
	public void setTotalBP(long total)
	{
		totalBP = total;
		// Base pairs are numbered from 1, so the full view is 1..total.
		setMapRange(new MapRange(1,total));
	}
	
	/**	
	 *  set the new range and fire property changed event.
	 */
	public void setMapRange(MapRange range)
	{
		MapRange oldValue = this.range;
		this.range=range;
		
		display.repaint();
	
		display.firePropertyChange("range",oldValue,range);
	}
	
	/**
	 * 
	 * @return the status of mapRange
	 */
	public MapRange getMapRange(){
		return range;
	}
	
	/**
	 * @param sequence
	 * @param layer
	 * @return Rectangle or null  The Rectangle will be drawn in panel
	 */
	public Rectangle getBounds(Element sequence, int layer, boolean isOdd)
	{
		if(sequence==null)
			return null;
		
		/** get position of the sequence */
		long pos[]=XMLUtilities.getPositions(sequence, display.getModel().getNamespace());
		/** change base pair number to corresponding location */
		float startX = fromBpToX(pos[0]);
		float endX = fromBpToX(pos[1]);
		
		/** check whether startX or endX is out of range end */
		if(!checkIn(startX,endX))
			return null;
		// Positions may be stored in reverse order. The swap keeps the width non-negative.
		if(startX>endX)
		{
			float x=startX;
			startX=endX;
			endX=x;
		}
		
		/** limit the range between leftEnd and rightEnd */
		if(startX<-1)
			startX=-1;
		// Ends are clamped to just outside the visible width, so a clipped rectangle shows no
		// closing edge.
		if(endX>display.getWidth()+2)
			endX=display.getWidth()+2;

		Rectangle2D.Float rect1=null;
		try{
			/** get the rectangle in the same layer */
			rect1=(Rectangle2D.Float)boxes.get(layer);	
		}catch(IndexOutOfBoundsException ex)
		{
			/** create a new layer */
			rect1=createNewLayer(layer);
		};
	
		float y=(float)rect1.getY();
		/** if isOdd == true, the sequence is placed on the low line of the layer */
		if(isOdd){
			// The low line sits one row below the up line inside the same two-row rectangle.
			y+=height;
		}
		
		return new Rectangle((int)(startX),(int)(y),(int)(endX-startX), (int)height);
	}
	
	/*
	 * @param sequence
	 * @param layer
	 * @return sequence rectangle and gene rectangle or null The Rectangle will be drawn in panel
	 */
	public Rectangle getSequenceAndGeneBounds(Element sequence, int layer, boolean isOdd)
	{
		Rectangle rect=getBounds(sequence, layer, isOdd);
		if(rect==null)
			return null;
		// Grows the rectangle upward by distance + height to cover the gene row above it. For
		// example, y 315 and height 15 become y 270 and height 60.
		rect.y=rect.y-(int)distance-(int)height;
		rect.height=rect.height+(int)distance+(int)height;
		return rect;
	}
	
	/**
	 * 
	 * @param rect :sequence rectangle
	 * @return gene layer rectangle
	 */
	public Rectangle getGeneBounds(Rectangle rect)
	{
		Rectangle geneRect=new Rectangle();
		geneRect.x=rect.x;
		
		// Same size as the sequence rectangle, shifted up by distance + height.
		geneRect.y=rect.y-(int)distance-(int)height;
		
		geneRect.width=rect.width;
		
		geneRect.height=rect.height;
		return geneRect;
	}
	
	/**
	 * create a new layer rectangle
	 * @param layer
	 * @return Rectangle2D.Float rect
	 */
	private Rectangle2D.Float createNewLayer(int layer)
	{
		/** get the top-level Rectangle */
		Rectangle2D.Float rect0=(Rectangle2D.Float)boxes.get(0);
		/** get the x value of the rectangle */
		float x=rect0.x;
		/** compute the y value of the rectangle */
		float y=rect0.y-distance*layer-height*2*layer;
		Rectangle2D.Float newRect=new Rectangle2D.Float(x,y,rect0.width,height*2);
		/**add the new Rectangle into boxes */
		boxes.add(newRect);	
		return newRect;
	}

	/**
	 * @param bp
	 * @return baseposition of x-axis 
	 */
	protected float fromBpToX(long bp)
	{
		return (float)(xPadding + rel*(bp-offset));
	}
	
	protected long fromXtoBp(float x)
	{
		// Inverse of fromBpToX, truncated toward zero. For example, with rel 0.2 and offset 1, x =
		// 110 maps to bp 501.
		return offset+(long)((x-xPadding)/rel);	
	}
	
	
	/**	
	 *  Test if the start and end point is in range (leftEnd + rightEnd).
	 *  Test proceeds as follows:<br>
	 *  if both points are smaller then left range or
	 *  both points are greater then right range or
	 *  <br>then return false, else return true
	 * @param startX
	 * @param endX
	 * @return boolen 
	 */
	private boolean checkIn(float startX, float endX)
	{
		Insets insets=display.getInsets();
		float x0 = xPadding + insets.left;
		if(startX<x0&&endX<x0)
			return false;
		int w1 = display.getWidth();
		float xm = w1-insets.right-xPadding;
		if(startX>xm&&endX>xm)
			return false;
		
		return true;
	}
	
	/**
	 * @param x
	 * @param y
	 * @return the sequence element on the present cursor scope
	 * 	return null if the cursor is out of the range(leftEnd + rightEnd) of panel or the Y-coordination less then the first positon
	 */
	public Element getClosestElement(int x, int y)
	{
		/** get the box and up-low mark by y */
		int[] box=getBoxFromY(x,y);
		if(box[0]==-1){
			return null;
		}
		// Layer 0 always resolves to the root, whatever x is.
		if(box[0]==0){
			return display.getModel().getRoot();
		}
		/** get the bp location for x value */
		/** find out which sub-sequence element contains the bp */
		long bp=fromXtoBp(x);
		/** search the sequence element */
		return searchElement(box,bp);
	}
	
	
	
	/**
	 * 
	 * @param rect :gene rectangle move to sequence layer to get sequences
	 * @return the list of all the sequences between the gene box
	 */
	protected List getElementsBetween(Rectangle rect)
	{
		List list=null;
		
		// Boxes are ordered by decreasing y, so this returns the lowest layer whose top is at or
		// above the rectangle's bottom. If it returns -1, the loop below does not run, and all
		// first-level subsequences are returned unfiltered.
		int box=getBoxAboveY((float)rect.getMaxY());
		
		Element root=display.getModel().getRoot();
		if(box==0){
			list=new ArrayList();
			list.add(root);
			return list;		
		}
		long bp1=fromXtoBp(rect.x);
		// bp values are clamped to 1..totalBP before searching.
		if(bp1<=0)
			bp1=1;
		else if(bp1>totalBP)
			bp1=totalBP;
		long bp2=fromXtoBp((float)rect.getMaxX());
		if(bp2<=0)
			bp2=1;
		else if(bp2>totalBP)
			bp2=totalBP;
		System.out.println("bp1 "+bp1+" bp2 "+bp2);		
		Element leftEnd=null;
		Element rightEnd=null;
		/** get the all the sequences on the first layer under the root */
		list=XMLUtilities.getSubSequences(root, root.getNamespace());
		/** loop for boxes times */
		for(int i=1;i<=box;i++)
		{	
			/** get the left end sequence to bp */
			leftEnd=getElementLeftTo(bp1,list);
			/** get the right end sequence from bp */
			rightEnd=getElementRightTo(bp2,list);
			/** get the sub list from leftEnd to rightEnd */
			list=getSubListElements(list, leftEnd, rightEnd);
		}
		return list;
	}
	
	/**
	 * get the part list of elements from list start with left element and end with right element
	 * @param list
	 * @param left
	 * @param right
	 * @return the part list 
	 */
	private List getSubListElements(List list, Element left,Element right)
	{
		int index1;
		// A missing bound means the sublist is open on that side.
		if(left==null)
			index1=0;
		else
			index1=list.indexOf(left);
			
		int index2;
		if(right==null)
			index2=list.size()-1;
		else
			index2=list.indexOf(right);
			
		// subList is inclusive of right because of the +1.
		List list1=list.subList(index1,index2+1);
		
		/** extend sub list to next layer */
		List total=new ArrayList();
		List l=null;
		Element elm=null;
		for(Iterator it=list1.iterator();it.hasNext();)
		{
			elm=(Element)it.next();
			l=XMLUtilities.getSubSequences(elm, elm.getNamespace());
			if(l!=null)
				total.addAll(l);
		}
		return total;
	}
	
	/**
	 * get the right most sequence element to base pair bp
	 * @param bp
	 * @param list
	 * @return the right most sequence element to base pair bp
	 */
	private Element getElementRightTo(long bp,List list)
	{
		// Sorts the list passed in, in place.
		Collections.sort(list,leftSortComp);
		return searchRightMostElement(list,bp,0,list.size());
	}
	
	/**
	 * binary search the right most sequence element to base pair bp
	 * @param list
	 * @param bp
	 * @param start
	 * @param end
	 * @return the right most sequence to base pair bp
	 */
	private Element searchRightMostElement(List list,long bp,int start, int end)
	{
		if(start==end)
			return null;
		
		int index=(start+end)/2;
		
		MapRange range1=null;
		Element sequence1=null;
		MapRange range2=null;
		Element sequence2=null;
		Element found=null;
		
		sequence1=(Element)list.get(index);
		range1=XMLUtilities.getMapRange(sequence1, sequence1.getNamespace());
		
		long left1=range1.getLeftEnd();
		
		// With no predecessor, the first element matches only when it starts at or after bp.
		if(index==0){
			if(left1>=bp)
				return sequence1;
			else
				return null;
		}
		
		sequence2=(Element)list.get(index-1);
		range2=XMLUtilities.getMapRange(sequence2, sequence2.getNamespace());
		
		long left2=range2.getLeftEnd();
		
		// Match condition: the predecessor starts before bp and this element starts at or after
		// it.
		if(bp<=left1&&bp>left2){
			return sequence1;
		}else if(bp<=left1){
			return searchRightMostElement(list,bp,start,index);
		}else{
			return searchRightMostElement(list,bp,index+1,end);
		}
	}
	
	/**
	 * get the left most sequence element to base pair bp
	 * @param bp
	 * @param list
	 * @return the left most sequence element to base pair bp
	 */
	private Element getElementLeftTo(long bp,List list)
	{
		Collections.sort(list,rightSortComp);
		return searchLeftMostElement(list,bp,0,list.size());
	}
	
	/**
	 * binary search the left most sequence element to base pair bp
	 * @param list
	 * @param bp
	 * @param start
	 * @param end
	 * @return the left most sequence to base pair bp
	 */
	private Element searchLeftMostElement(List list,long bp,int start, int end)
	{
		if(start==end)
			return null;
		
		int index=(start+end)/2;
		
		MapRange range1=null;
		Element sequence1=null;
		MapRange range2=null;
		Element sequence2=null;
		Element found=null;

		sequence1=(Element)list.get(index);
		range1=XMLUtilities.getMapRange(sequence1, sequence1.getNamespace());
		
		long right1=range1.getRightEnd();
		
		// With no successor, the last element matches when it ends at or before bp; otherwise the
		// match lies before it.
		if(index==list.size()-1){
			if(right1<=bp)
				return sequence1;
			else
				return searchLeftMostElement(list,bp,start,index);
		}
		
		sequence2=(Element)list.get(index+1);
		range2=XMLUtilities.getMapRange(sequence2, sequence2.getNamespace());
		
		long right2=range2.getRightEnd();
		
		// Match condition: this element ends at or before bp and the next one ends after it.
		if(bp>=right1&&bp<right2){
			return sequence1;
		}else if(bp>=right1){
			return searchLeftMostElement(list,bp,index+1,end);
		}else{
			return searchLeftMostElement(list,bp,start,index);
		}
	}
	
	/**
	 * @param x
	 * @param y
	 * @return a int array: [0] for layer,a [1] for IS_UP or IS_LOW. [0] is -1 if no box contains the point
	 */
	protected int[] getBoxFromY(float x,float y)
	{
		int[] rtn=new int[2];
		rtn[0] = -1;
		/** To check which rectangle includes cursor */
		for(Iterator i=boxes.iterator();i.hasNext();)
		{
			Rectangle2D.Float rect=(Rectangle2D.Float)i.next();
			// Tests x as well as y, so points in the side padding find no box.
			if(rect.contains(x,y))
			{
				rtn[0]=boxes.indexOf(rect);
				// The first height of a rectangle is the up line, the rest is the low line. Layer
				// 0 is only one row high, so it always reports IS_UP.
				if(y-rect.getY()<height)
					rtn[1]=IS_UP;
				else
					rtn[1]=IS_LOW;
				break;
			}
		}
		
		return rtn;
	}
	
	/**
	 *  Get the first rectangle after y
	 * @param y
	 * @return return the rect's index   ,return -1 if there is no rect 
	 * 	 
	 */
	protected int getBoxAboveY(float y)
	{
		int rtn=-1;
		for(Iterator it=boxes.iterator();it.hasNext();)
		{
			Rectangle2D.Float rect=(Rectangle2D.Float)it.next();
			if(rect.y<=y)
			{
				rtn=boxes.indexOf(rect);
				break;
			}
		}
		return rtn;
	}
	
	/**
	 *  Get the last rectangle before y
	 * @param y
	 * @return return the rect's index   ,return -1 if there is no rect 
	 */
	protected int getBoxBelowY(float y)
	{
		int rtn=-1;
		// Scans from the topmost layer down and returns the highest-index box whose bottom reaches
		// y.
		for(int i=boxes.size()-1;i>=0;i--)
		{
			Rectangle2D.Float rect=(Rectangle2D.Float)boxes.get(i);
			if(rect.getMaxY()>=y)
			{
				rtn=i;
				break;
			}
		}
		return rtn;
	}

	
	/**
	 * @param box :the index array[0] for layer,a [1] for IS_UP or IS_LOW.
	 * @param bp
	 * @return get which sequence contains the bp on the specified box
	 */
	protected Element searchElement(int[] box,long bp)
	{
		Element root=display.getModel().getRoot();
		Namespace ns=display.getModel().getNamespace();
		Element sequence=root;
		/** loop for boxes times */
		for(int i=1;i<=box[0];i++)
		{
			/** when get to the layer of box */
			if(i==box[0])
				sequence=doSearchElement(sequence,ns,bp,box[1]);
			else
				sequence=doSearchElement(sequence,ns,bp);	
		}

		return sequence;
	}
	
	/**
	 * search the element on the layer above box
	 * @param sequence
	 * @param ns
	 * @return the found element
	 */
	private Element doSearchElement(Element sequence,Namespace ns,long bp)
	{
		/** if not found, return null */
		if(sequence==null)
			return null;
		
		List list=XMLUtilities.getSubSequences(sequence, ns);
		/** if not found, return null */
		if((list==null)||(list.size()==0))
			return null;
		/** if found, do binary search on the list */	
		int end=list.size();
		
		return checkElement(list,bp,ns,0,end);
	}
	
	/**
	 * search the element on the layer above box which is in the box
	 * @param sequence
	 * @param ns
	 * @param upOrLow whether the element is up-line/low-line of its parent   
	 * @return the found element
	 */
	private Element doSearchElement(Element sequence,Namespace ns,long bp,int upOrLow)
	{
		/** if not found, return null */
		if(sequence == null)
			return null;
		
		List list=XMLUtilities.getSubSequences(sequence, ns);
		/** if not found, return null */
		if((list==null)||(list.size()==0))
			return null;
		/** if found, do binary search on the list */	
		int end=list.size();
		
		Element elm=checkElement(list,bp,ns,0,end);
		if(elm==null)
			return null;

		int index=list.indexOf(elm);

		/** if it's even[upline]*/
		if((index%2==0)&&(upOrLow==IS_UP))
		{
			return elm;
		/** if it's odd[lowline] */		
		}else if((index%2!=0)&&(upOrLow==IS_LOW))
		{
			return elm;
		}
		/** check the neighbor to determine which line it is in */
		return checkNeighbor(list, index, bp, ns);
	}
	
	/**
	 * return the sequence which should be in the upOrLow line, while the
	 * current one is not. This method is to help us to get the correct box
	 * info while there are more than one sequence on same place, the closest
	 * one can not contain the wanted bp
	 * @param list
	 * @param index
	 * @param bp
	 * @param ns
	 * @return the neighbor containing bp, or null
	 */
	private Element checkNeighbor(List list, int index, long bp, Namespace ns)
	{
		/** get the leftside element */
		if(index>0)
		{
			Element left=(Element)list.get(index-1);
			if(containsBp(left, bp, ns))
				return left;
		}
		/** get the rightside element */
		if(index<list.size()-1)
		{
			Element right=(Element)list.get(index+1);
			if(containsBp(right,bp,ns))
				return right;
		}
		/** if never get a suitable one, return null */
		return null;
	}
	
	/**
	 * return true if bp is in between the MapRange
	 * @param seq
	 * @param bp
	 * @param ns
	 * @return whether the range of seq contains bp
	 */
	private boolean containsBp(Element seq, long bp, Namespace ns)
	{
		MapRange range=XMLUtilities.getMapRange(seq, ns);
		return range.contain(bp);
	}

	/**
	 * binary search the sequence element which contains the bp  
	 * @param list
	 * @param bp
	 * @param ns
	 * @param start
	 * @param end
	 */
	private Element checkElement(List list,long bp, Namespace ns,int start,int end)
	{
		if(end==start)
			return null;
		
		int index=(end+start)/2;
		Element seq=(Element)list.get(index);	
		long[] pos=XMLUtilities.getPositions(seq, ns);
		
		// Both ends are inclusive. Reversed positions are handled by swapping which end bounds the
		// search. This assumes siblings are ordered by position.
		if(pos[0]<pos[1]){
			if(bp<pos[0]){
				return checkElement(list,bp,ns,start,index);
			}else if(bp>pos[1]){
				return checkElement(list,bp,ns,index+1,end);
			}else{
				return seq;
			}
		}else{
			if(bp<pos[1]){
				return checkElement(list,bp,ns,start,index);
			}else if(bp>pos[0]){
				return checkElement(list,bp,ns,index+1,end);
			}else{
				return seq;
			}		
		}
	}
	
	/**
	 *  Zoom in 1 step
	 */
	public void zoomIn()
	{
		// The result is not clamped to 1..totalBP, unlike zoomOut and the moves.
		MapRange newValue=range.zoomIn(ZOOM_STEP);
		setMapRange(newValue);
	}
	
	/**
	 *  Zoom out 1 step
	 */
	public void zoomOut()
	{
		MapRange newValue = checkRange(range.zoomOut(ZOOM_STEP));
		setMapRange(newValue);
	}
	
	/**
	 *  move left 1 step
	 */
	public void moveLeft()
	{
		MapRange newValue=checkRange(range.moveDown(ZOOM_STEP));
		setMapRange(newValue);
	}
	
	/**
	 * move right 1 step
	 */
	public void moveRight()
	{
		MapRange newValue=checkRange(range.moveUp(ZOOM_STEP));
		setMapRange(newValue);
	}
	
	/**
	 * reset view range to the start range.
	 */
	public void reset()
	{
		setMapRange(new MapRange(1,totalBP));
	}
	
	/**
	 *  Zoom into the selected area. 
	 * @param rect
	 */
	public void zoom(Rectangle rect)
	{
		int x1=rect.x;
		int x2=rect.x+rect.width;
		long start=fromXtoBp(x1);
		long end=fromXtoBp(x2);
		// Uses the current mapping, so a zero-width rectangle gives start == end.
		setMapRange(new MapRange(start,end));
	}
	
	/**
	 * whether the range is out  boundary
	 * @param range
	 * @return MapRange 
	 */
	private MapRange checkRange(MapRange range)
	{
		// Adjusts the given range in place. If a position is unknown, the range is returned
		// unchanged.
		try{
			long start=range.getStart();
			if(start<1)
				range.setStart(1);
			long end=range.getEnd();
			if(end>totalBP)
				range.setEnd(totalBP);			
		}catch(UnknownPositionException upe)
		{
			System.err.println("SequenceLayoutModel.checkRange(): "+upe);
		};
		return range;
	}
	
	/**
	 *  set the mouse position in base pair  
	 * @param p
	 */
	public void setMouseAt(long p)
	{
		// The equality test runs before clamping. An out-of-range p that clamps to the current
		// value still reaches the event call, with equal old and new values.
		if(mouseAt==p)
			return;
			
		if(p<1)
			p=1;
		if(p>totalBP)
			p=totalBP;
		long tmp=mouseAt;
		mouseAt=p;
		
		/** set the position and fire propertyChangeEvent */
		display.firePropertyChange("mousePosition",new Long(tmp),new Long(mouseAt));
	}
	/**
	 * @return present mouse position
	 */
	public long getMouseAt()
	{
		return mouseAt;
	}
	
	/**
	 * output to see the sequence name and positions
	 * @param list
	 */
	protected void outputSequenceList(List list)
	{
		Element seq=null;
		MapRange range=null;
		String name=null;
		StringBuffer buffer=new StringBuffer();
		buffer.append("List: ");
		for(Iterator it=list.iterator();it.hasNext();)
		{
			seq=(Element)it.next();
			name=seq.getAttributeValue("name");
			buffer.append(name);
			buffer.append(" ");
			range=XMLUtilities.getMapRange(seq, seq.getNamespace());
			try{
				buffer.append(range.getStart()+" ");			
				buffer.append(range.getEnd()+" ");		
			}catch(UnknownPositionException upe)
			{
				System.err.println("SequenceLayoutModel.outputSequenceList(): "+upe);
			};

		}
		System.out.println(buffer.toString());
	}

}
