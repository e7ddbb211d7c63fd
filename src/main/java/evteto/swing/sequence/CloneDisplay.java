package evteto.swing.sequence;

import evteto.swing.map.DisplayControl;
import evteto.swing.map.LocusModel;
import evteto.swing.map.DisplayPopup;
import evteto.swing.map.DownKnob;
import evteto.swing.map.Knob;
import evteto.swing.map.LineMouse;
import evteto.swing.map.LocusLayout;
import evteto.swing.map.LocusUI;
import evteto.swing.map.MapPointDisplay;
import evteto.swing.map.MapRange;
import evteto.swing.map.SmartLocusLayout;
import evteto.swing.map.UnknownPositionException;
import evteto.swing.map.UpKnob;
import evteto.swing.util.Magnifier;
import evteto.swing.util.Zoomable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**This class is used to display a segment of
 * sequence map. On the JPanel there are a series 
 * of Clone objects, which occupy the entire space
 * of a vertical line. 
 * Each Clone occupies a vertical line, with the length
 * proportional to the length of the sequence. In addition,
 * the sequence is represented using a vertical line.
 */
public class CloneDisplay extends JPanel implements MapPointDisplay, Zoomable, MouseListener
{
  //Private data
  private CloneControl control = null;
  private List clones = null;
  private List assignedClones = null;
  private LocusUI[] names = null;
  private MapRange range = null;
  private boolean cShown = true;
  private String mouseInName = null;

  //Parameters of display
  private final float xPadding = 10f;
  private final float yPadding = 10f;
  private final float CLONE_WIDTH = 10f;
  private final int TOTAL_COLUMN = 4;
  /**
   * rel is pixels per map unit. offset is the range end, which maps to the top of the panel.
   */
  private float rel;
  private float offset;
  private float verticalP;
  private Rectangle2D.Float zoom = null;

  //Knobs
  private Knob upKnob = null;
  private Knob downKnob = null;

  private DisplayPopup pop = null;

  //Layouts
  private LocusLayout layout = null;
  private LocusLayout columnLayout = null;
  private LocusLayout smartLayout = null;

  private Magnifier mag = null;


  /**
   * Empty constructor
   */
  public CloneDisplay()
  {
    initialize();
  }


  /**
   * @param control Control
   * Construct with a set control, which has a CloneFetcher
   * and a explicit map range
  */
  public CloneDisplay(CloneControl control)
  {
    initialize();
    setCloneControl(control);
  }


  public CloneDisplay(LocusModel model)
  {
    initialize();
    setClones(Arrays.asList(model.getData()));
  }


  /**
   * Set Layout; Add the default knobs
  */
  private void initialize()
  {
    // A null layout manager is used because knobs and name labels are positioned with explicit
    // setBounds calls.
    this.setLayout(null);
    this.addMouseListener(this);
    // Called before any control exists, so the knobs are wired to the control later in
    // setCloneControl.
    setKnobs();
    this.mag = new Magnifier(this);
    columnLayout = new LocusLayout(xPadding, DisplayControl.NUMBER_PER_COLUMN, cShown, Color.lightGray);
    smartLayout = new SmartLocusLayout(xPadding, DisplayControl.NUMBER_PER_COLUMN, cShown, Color.lightGray);
    layout = columnLayout;
  }


  public DisplayPopup getPopup()
  {
    return pop;
  }



  /**
   * Set the default knobs
   * Users can choose the shapes of knobs, and add them
   * into the JPanel
   */
  private void setKnobs()
  {
    upKnob = new UpKnob();
    downKnob = new DownKnob();
    this.add(upKnob);
    this.add(downKnob);

    // Set the default shape to the new knobs
    upKnob.setBounds(0, 0, (int)CLONE_WIDTH, (int)CLONE_WIDTH);
    downKnob.setBounds(0, 0, (int)CLONE_WIDTH, (int)CLONE_WIDTH);
    
    // Set Default knobs to the default control
    if(this.control != null){
      this.control.setKnobs(upKnob, downKnob);
      upKnob.setDisplayControl(this.control);
      downKnob.setDisplayControl(this.control);
    }
  }


  /**
   * @param ctl CloneControl
   * Set the control to the display
   * The clones should also be set.
   */
  public void setCloneControl(CloneControl ctl)
  {
    this.control = ctl;
    this.pop = new DisplayPopup(this, this.control, "clone");
    setClones(this.control.getClones());
    this.assignedClones = this.control.getAssignedClones();

    // One CLONE_WIDTH column per assigned list, plus one, places the chromosome line. Two lists
    // put clones at x=10 and 20 and the line at 30. ctl must not be null.
    this.verticalP = this.CLONE_WIDTH*(this.assignedClones.size() + 1);
    this.mag.setVerticalPosition(this.verticalP);

    // Set Default knobs to the default control
    this.control.setKnobs(upKnob, downKnob);
    upKnob.setDisplayControl(this.control);
    downKnob.setDisplayControl(this.control);
  }


  /**
   * @param list List of clones
   * Set a set of Clone objects (User can just set 
   * clones without a control)
   * 
  */
  public void setClones(List list)
  {
    this.clones = list;
  }


  public void setRange(MapRange r)
  {
    this.range = r;
    this.repaint();
  }

  
  /**
   * Set the name column layout of display right hand of
   * the vertical line
   */
  public void setNameLayout(LocusLayout l)
  {
    this.layout = l;
    layout.setLocusUI(names);
    this.repaint();
  }

  public void setNameLayout(String name)
  {
    if(name.equalsIgnoreCase("columnLayout"))
      setNameLayout(this.columnLayout);
    else if(name.equalsIgnoreCase("smartLayout"))
      setNameLayout(this.smartLayout);
  }


  /**
   * Decide whether to connect the names to the clones by
   * draw a line
   * @param b boolean
   * If b is true then connect names to clones, otherwise
   * does not connect
   */
  public void setConnectShown(boolean b)
  {
    this.cShown = b;
    columnLayout.setConnect(b);
    smartLayout.setConnect(b);
    this.repaint();
  }


  public boolean isConnectShown()
  {
    return this.cShown;
  }



  /**
   * @param l LocusUI[]
   * Set a set of locus names to display
  */
  public void setShowNames(LocusUI[] l)
  {
    this.names = l;

    //Set the names as the child component
    //of the JPanel
    removeAll();
    // removeAll also removes the knobs, so they are added back first.
    add(upKnob);
    add(downKnob);
    if(names != null && names.length > 0){
      for(int i = 0; i < names.length; i++){
        add(names[i]);
        // Placeholder size; the name layout sets the final position.
        names[i].setBounds(0, 0, 40, 10);//just some proper bounds
        names[i].addMouseListener(new LineMouse(names[i], this));
      }
    }

    //Set the layout of names for display
    this.layout.setLocusUI(names);
  }


  /**
   * Paint four components:
   *  a. clones with colour when mouse moves across them
   *  b. chromosome filled in lightgray
   *  c. Name layout
   *  d. zooming area if mouse is in the dragging state
   * @param g Graphics
   * 
   */
  public void paintComponent(Graphics g)
  {
    super.paintComponent(g);

    // Initialize
    Graphics2D g2 = (Graphics2D)g;
    Dimension d2 = this.getSize();
    float w = (float)d2.getWidth();
    float h = (float)d2.getHeight();

    // The range must be set before the first paint, because only UnknownPositionException is
    // caught. An unset range keeps the previous offset and rel. An extent of 0 makes rel infinite.
    try{
      offset = this.range.getEndF();
      // Map value v is drawn at y = (offset - v) * rel + yPadding. For example, h=620 and range
      // 0..600 give rel 1, so 600 is drawn at y=10 and 0 at y=610.
      rel = (h - 2 * yPadding)/this.range.getExtendF();
    } catch(UnknownPositionException e){
      System.err.println("CloneDisplay.paintComponent(): " + e);
    }

    // Set the bk color
    g2.setPaint(Color.white);
    g2.fill(new Rectangle2D.Float(0f, 0f, w, h));

    // Draw the clones
    drawClones(g2, h);

    // Draw the chromosome
    drawChromosome(g2, h);

    // Draw the names
    this.layout.drawNames(verticalP + 5, h, offset, rel, g2);


    // Draw the posited windows when dragged
    if(zoom != null){
      g2.setPaint(Color.blue);
      g2.draw(zoom);
    }
  }


  /**
   * Draw the clones
   */
  private void drawClones(Graphics2D g2, float h)
  {
    if(this.assignedClones != null){
      Clone clone = null;
      List clones = null;
      float x = 0;
      for(Iterator it = this.assignedClones.iterator(); it.hasNext();){
        clones = (List)it.next();
        x += CLONE_WIDTH;

        // Draw each clone in the same directrix
        for(Iterator iter = clones.iterator(); iter.hasNext();){
          clone = (Clone)iter.next();
          drawClone(clone, g2, x, h);
        }
      }
    }
  }


  /**
   * Draw a single clone. It also draws a horizontal line
   * pointing to the chromosome if the mouse is on its name
   */
  private void drawClone(Clone clone, Graphics2D g2, float x, float h)
  {
    float start, end, pos;
    MapRange range = clone.getMapRange();
    try{
      float s = range.getStartF();
      float e = range.getEndF();
      float p = clone.getPosition();

      // INVERTSE THE VALUES
      // For positive value, start > end!
      start = (offset - s) * rel + yPadding;
      end = (offset - e) * rel + yPadding;
      pos = (offset - p) * rel + yPadding;

      // Check if the clone is shown i.e. in the range
      if(pos < yPadding || pos > h - yPadding)
        return;

      // mouseInName is null when no name is hovered, and equalsIgnoreCase(null) returns false.
      if(clone.getName().equalsIgnoreCase(this.mouseInName)){
        g2.setPaint(Color.red);
        g2.draw(new Line2D.Float(x, start, x, end));
        g2.setPaint(Color.red);
        g2.draw(new Line2D.Float(x, pos, verticalP + 5, pos));
      } else{
        g2.setPaint(Color.orange);
        g2.draw(new Line2D.Float(x, start, x, end));
        g2.setPaint(Color.black);
        g2.draw(new Line2D.Float(verticalP - 5, pos, verticalP + 5, pos));
      }

    } catch(UnknownPositionException e) {
      System.err.println("CloneDisplay.drawClone(): " + e);
    }
  }



  /**
   * Draw the chromosome and the knobs
   * the chromosome is represented as a linear
   * @param h float value of the display height
   */
  private void drawChromosome(Graphics2D g2, float h)
  {
    float x = verticalP;
    g2.setColor(Color.lightGray);

    // Chromosome
    g2.draw(new Line2D.Float(x, yPadding, x, h - yPadding));

    // Up knob
    this.upKnob.setBounds((int)(x - CLONE_WIDTH / 2 + 1), 2, (int)(CLONE_WIDTH - 2), (int)(CLONE_WIDTH - 2));

    // Down knob
    this.downKnob.setBounds((int)(x - CLONE_WIDTH / 2 + 1), (int)(h - yPadding), (int)(CLONE_WIDTH - 2), (int)(CLONE_WIDTH - 2));
  }


  public float getVerticalPosition()
  {
    return this.verticalP;
  }


  public void setZoom(Rectangle2D.Float zoom)
  {
    this.zoom = zoom;
  }


  /**
   * Zoom the display. If user zoom the display
   * , then it adopts the new range
   */
  public void doZooming()
  {
    if(this.zoom != null){
      float inY = (float)zoom.getMinY();   // smaller index
      float outY = (float)zoom.getMaxY();
      // This inverts the paint mapping: v = offset - (y - yPadding) / rel. The larger y gives the
      // start. With rel 1 and offset 600, a box from y 110 to 210 gives 400..500.
      float start = offset - (outY - yPadding)/rel;
      float end = offset - (inY - yPadding)/rel;
      MapRange r1 = new MapRange(start, end);
      // A control applies the zoom through its own range handling; without one, the range is set
      // directly.
      if(this.control != null)
        this.control.zoom(r1);
      else
        setRange(r1);
      this.zoom = null;
    }
  }


  /**
   * Whenever mouse release, check pop up 
   * Check if this is a context menu trigger
   */
  public void mouseReleased(MouseEvent event)
  {
    // Both press and release are checked because the popup trigger fires on different events on
    // different platforms.
    if(event.isPopupTrigger()){
      doPopup(event);
    }
  }


  public void mouseEntered(MouseEvent event){
  }

  public void mouseClicked(MouseEvent event){
  }


  /**
   * Whenever mouse is pressed, popup
   * the POPUP menu if required
   */
  public void mousePressed(MouseEvent event)
  {
    if(event.isPopupTrigger()){
      doPopup(event);
    }
  }


  public void mouseExited(MouseEvent event){
  }


  /**
   * Pop up the context menu at a given position
  */
  private void doPopup(MouseEvent e)
  {
    if(pop != null)
      pop.show(this, e.getX(), e.getY());
  }


  public void setMouseInName(String name)
  {
    this.mouseInName = name;
    this.repaint();
  }


  public static void main(String[] args)
  {
    // Create a fetcher
    CloneFetcher fetcher = new FileCloneFetcher("sequence_map_I");
    // Clones must be fetched before setCloneFetcher, and the fetcher set before setCloneControl,
    // which reads the clones from the control's model.
    fetcher.fetchClone();

    // Create a display
    CloneDisplay display = new CloneDisplay();

    // Create a control
    CloneControl control = new CloneControl(display);

    // Set initial range
    MapRange r = new MapRange(0L, 7867L);
    display.setRange(r);

    // Set fetcher for the control
    control.setCloneFetcher(fetcher);
    control.setMapRange(r);

    // Set control for the display
    display.setCloneControl(control);
    JFrame f = new JFrame("Clone Display: Chromosome I");
    f.addWindowListener(
      new WindowAdapter(){
        public void windowClosing(WindowEvent e){
          System.exit(0);
        }
      }
    );
    
    // Add the scroll pane to the JFrame
    f.getContentPane().add(new JScrollPane(display), BorderLayout.CENTER);

    // set size
    display.setSize(400, 600);
    f.setSize(400, 600);
    f.setVisible(true);
  }


  /**
   * Get the layout of the names of clones
  */
  public LocusLayout getNameLayout()
  {
    return this.layout;
  }
}
