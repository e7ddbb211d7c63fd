package evteto.swing.sequence;

import evteto.swing.map.DisplayControl;
import evteto.swing.map.LocusModel;
import evteto.swing.map.LocusUI;
import evteto.swing.map.MapPoint;
import evteto.swing.map.MapPointDisplay;
import evteto.swing.map.MapRange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A control for CloneDisplay
 */
public class CloneControl extends DisplayControl
{
  private CloneDisplay display = null;
  private CloneFetcher fetcher = null;
  private List assignedClones = null;

  private boolean debug = false;


  public CloneControl()
  {
  }


  public CloneControl(CloneDisplay view)
  {
    setCloneDisplay(view);
  }


  public CloneControl(CloneDisplay view, CloneFetcher fetcher)
  {
    setCloneDisplay(view);
    setCloneFetcher(fetcher);
  }


  public CloneControl(CloneDisplay view, LocusModel model)
  {
    setCloneDisplay(view);
    setModel(model);
  }


  /**
   * @param view The display view
   * Display view should be set
   */
  public void setCloneDisplay(CloneDisplay view)
  {
    this.display = view;
  }
   

   /**
    * @param f CloneFetcher
    * The clones of the fetcher are put into a new display model
    */
  public void setCloneFetcher(CloneFetcher f)
  {
    // Map keys must be Strings and values Clones. A null map keeps the previous model, but the
    // total map range is still taken from the fetcher.
    this.fetcher = f;
    LocusModel model;
    Map map = f.getClone();
    if(map != null){
      model = new LocusModel();
      setModel(model);
      Set keys = map.keySet();
      String name = null;
      Clone clone = null;
      Iterator iterator = keys.iterator();
      while(iterator.hasNext()){
        name = (String)iterator.next();
        clone = (Clone)map.get(name);
        model.addPoint(clone);
        if(debug)
          System.out.println(clone.toString());
      }
    }
    setTotalMapRange(f.getMapScale());
  }


  /**
   * @return List of (Clone)s
   * The clones are taken from the display model
   */
  public List getClones()
  {
    return Arrays.asList(getModel().getData());
  }



  /**
   * @return List of List of (Clone)s
   * Assign the clones in clones(which is fetched from the clone fetcher)
   * to one or many lists, in each of which clones will not overlap with
   * each other.
   * It is used to arrange the display in an nice style.
   */
  public List getAssignedClones()
  {
    // Computed on the first call and then cached. A later setCloneFetcher does not recompute it.
    if(assignedClones == null)
      assignClones(getClones());
    return assignedClones;
  }


  /**
   *@param list(of Clone)
   * Assign the clones to lists.
   */
  protected void assignClones(List list)
  {
    // First-fit: each clone goes into the first list where it intersects no clone, otherwise into
    // a new list. An empty input still yields one empty list. For example, A 0..10, B 5..15 and C
    // 12..20 give [[A, C], [B]].
    assignedClones = new ArrayList();
    List first = new ArrayList();
    assignedClones.add(first);
    Clone clone = null;
    for(Iterator iter = list.iterator(); iter.hasNext();){
      clone = (Clone)iter.next();     
      if(!add(assignedClones, clone)){
        List more = new ArrayList();
        more.add(clone);
        assignedClones.add(more);
      }
    }
  }


  /**
   * @param list (List of List)
   * @param clone (Clone)
   * @return True if the clone is added into the list;
   * otherwise False
   */
  private boolean add(List list, Clone clone)
  {
    boolean rtn = false;
    MapRange range = clone.getMapRange();
    // Lists are tried in order, so the result depends on the order of the clones.
    for(Iterator it1 = list.iterator(); it1.hasNext();){
      List l = (List)it1.next();
      boolean inter = false;

      // Check if two ranges intersect
      for(Iterator it2 = l.iterator(); it2.hasNext();){
        Clone aCln = (Clone)it2.next();
        MapRange range1 = aCln.getMapRange();
        if(range.intersect(range1)){
          inter = true;
          break;
        }
      }

      // If there is no intersection, then add into the list
      if(!inter){
        l.add(clone);
        rtn = true;
        break;
      }
    }
    
    return rtn;
  }


  public MapPointDisplay getDisplay()
  {
    return this.display;
  }

  /**
   * Arrange the display on GUI
   */
  protected void resetUI()
  {
    Clone clone = null;
    // Only the first min(showNumber, tPoints.length) points get a name label. Every point must be
    // a Clone for the cast below.
    int size = super.showNumber <= super.tPoints.length? 
      super.showNumber: super.tPoints.length;
    super.sPoints = new MapPoint[size];
    super.sLoci = new LocusUI[size];

    for(int i = 0; i < size; i++){
      super.sPoints[i] = super.tPoints[i];
      super.sLoci[i] = new LocusUI(super.tPoints[i]);

      // Set the tool tip text of each name
      clone = (Clone)super.tPoints[i];
      super.sLoci[i].setToolTipText(clone.getName() + " " + clone.getMapRange());
    }

    // With an active search pattern, doSearch takes over the refresh instead of updateUI.
    if(super.pattern != null)  
      doSearch(super.pattern);
    else 
      updateUI();
  }



  public void updateUI()
  {
    // Without a display, updateUI does nothing.
    if(this.display!= null) {
      this.display.setShowNames(super.sLoci);
      this.display.repaint();
      if(this.display.getPopup() != null)
        this.display.getPopup().checkShowMenu();
    }
  }
}
