/*
 * Turns the main display into a map editor. A left click places the palette's chosen block or
 * entity, a left drag paints a rectangle of the chosen block, and a right click selects the entity
 * under the pointer or moves the editor's viewpoint player to the clicked tile. The selection and
 * the drag rectangle are kept in fields and outlined in yellow on top of the normal rendering.
 * After each change the code refreshes the link labels and redraws through the editor player,
 * forcing a full redraw when blocks change.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Iterator;
import java.util.NoSuchElementException;

import javax.swing.JLabel;
import javax.swing.JPanel;

// -----------------------------------------------------------------------------------------------------
public class EditorDisplay extends MainDisplay implements MouseListener, MouseMotionListener {

  // -----------------------------------------------------------------------------------------------------
  // simple display of the screen the player is currently on
  public EditorDisplay(EditorPlayer player, ScreenEditor editor) {
    super(null);
    addMouseListener(this);
    addMouseMotionListener(this);
    this.player = player;
    this.editor = editor;
    // The label panel keeps a back-reference to this display and reads its current screen and
    // player each time its labels are set.
    linkPanel = new LinkDisplay(this);
  }
  
  // -----------------------------------------------------------------------------------------------------
  // returns the panel with the link status info
  public JPanel getLinkPanel() {
    return linkPanel;
  }

  // -----------------------------------------------------------------------------------------------------
  // Display method called by Java
  public void paint(Graphics g) {
    super.paint(g);  // draw everything like usual
    // A selection on a screen other than the one last drawn is dropped, and the early return also
    // skips drawing the drag rectangle for this paint.
    if(selectedEntity!=null) {
      Location loc = selectedEntity.getLocation();
      if(loc.getScreen()!=lastScreen) {
        selectedEntity=null;
        return;
      }
      g.setColor(Color.yellow);
      // Outlines the selected entity with one cell's width and height at its drawn position.
      g.drawRect(getDrawX(loc), getDrawY(loc), sizex, sizey);
    }
    // A startx of -1 means no left drag is in progress.
    if(startx!=-1) {
      g.setColor(Color.yellow);
      // Normalizes the corners so dragging up or left still draws; for example, start (50,40) and
      // end (20,10) draw at (20,10) with size 30x30.
      g.drawRect(Math.min(startx,endx), Math.min(starty,endy), Math.max(startx,endx)-Math.min(startx,endx),
                 Math.max(starty,endy)-Math.min(starty,endy));
    }
  }

  // -----------------------------------------------------------------------------------------------------
  public GameEntity getSelectedEntity() {
    return selectedEntity;
  }
  
  // -----------------------------------------------------------------------------------------------------
  public boolean removeEntity() {
    // Returns false only when nothing is selected; a failed removal still returns true after
    // printing the error, and the selection is then kept.
    if(selectedEntity == null)
      return false;
    try {
      // The entity is removed from the screen the editor player stands on, and the list throws
      // NoSuchElementException when no entry equals it.
      player.getLocation().getScreen().removeEntity(selectedEntity);
      selectedEntity = null;
      draw(player);
    }
    catch(NoSuchElementException e) {
      System.out.println("Didn't find "+selectedEntity+" on the entity list");
      e.printStackTrace();
    }
    return true;
  }

  // -----------------------------------------------------------------------------------------------------
  public void updateLocationLabels() {
    linkPanel.setLabels();
  }
  
  // -----------------------------------------------------------------------------------------------------
  // listens to mouse clicks and updates the screen the player sees accordingly
  public void mouseClicked(MouseEvent me) {
    // Converts the pixel position to a map location before deciding what the click means.
    Location loc = getClickLocation(me.getX(), me.getY());
    if((me.getModifiers()&InputEvent.BUTTON3_MASK)!=0) { // right-click selects an entity or teleports player
      Iterator iter = lastScreen.createEntityIterator();
      GameEntity ge;
      while(iter.hasNext()) {
        ge = (GameEntity)iter.next();
        // Hit test: the click's offset from the entity's drawn origin must fall inside one cell of
        // sizex by sizey, and the first match in list order, newest added first, is selected.
        int x = me.getX()-getDrawX(ge.getLocation());
        int y = me.getY()-getDrawY(ge.getLocation());
        if(x>=0 && x<sizex && y>=0 && y<sizey) {
          selectedEntity = ge;
          draw(player);
          return;
        }
      }
      selectedEntity = null; 
      // With no entity hit, the location is snapped to its whole tile by subtracting its partial
      // offsets before the viewpoint player moves there.
      loc = loc.partialMove(-loc.getPartialX(),-loc.getPartialY());
      player.setLocation(loc);
      linkPanel.setLabels();
      draw(player);
      return;
    }
    // A selected block takes precedence; an entity is placed only when no block is selected.
    Block block = editor.getSelectedBlock();
    if(block!=null) { // if block, set to block
      lastScreen.setBlock(loc.getLocX(), loc.getLocY(), block);
      linkPanel.setLabels();
      setForceDraw(); // makes sure the screen is redrawn
      draw(player);
    }
    else { // otherwise it's an entity, so adds that
      GameEntity p = editor.getSelectedGameEntity();
      if(p!=null) {
        // The placed entity keeps the click location including any partial offset, unlike the
        // snapped teleport above.
        p.setLocation(loc);
        lastScreen.addEntity(p);
        draw(player);
      }
    }
  }

  // -----------------------------------------------------------------------------------------------------
  public void mouseEntered(MouseEvent me) {
    draw(player);
  }

  // -----------------------------------------------------------------------------------------------------
  public void mouseExited(MouseEvent me) {
  }

  // -----------------------------------------------------------------------------------------------------
  public void mousePressed(MouseEvent me) {
    // A right press repeats the click's hit test so a following right drag can move the entity; a
    // miss clears the selection.
    if((me.getModifiers()&InputEvent.BUTTON3_MASK)!=0) {
      Iterator iter = lastScreen.createEntityIterator();
      GameEntity ge;
      while(iter.hasNext()) {
        ge = (GameEntity)iter.next();
        int x = me.getX()-getDrawX(ge.getLocation());
        int y = me.getY()-getDrawY(ge.getLocation());
        if(x>=0 && x<sizex && y>=0 && y<sizey) {
          selectedEntity = ge;
          draw(player);
          return;
        }
      }
      selectedEntity = null; 
    }
    else {
      // A left press records the anchor corner of the block-painting rectangle in display pixels.
      startx = me.getX();
      starty = me.getY();
    }
  }

  // -----------------------------------------------------------------------------------------------------
  public void mouseReleased(MouseEvent me) {
    // Right-button releases paint nothing; entity moves already happened during the drag.
    if((me.getModifiers()&InputEvent.BUTTON3_MASK)!=0)
      return;
    endx = me.getX();
    endy = me.getY();
    // Swaps corners so the loops run from the smaller to the larger tile; for example, a drag from
    // (90,60) to (30,20) becomes start (30,20) and end (90,60).
    if(endx<startx) {
      int temp = endx;
      endx = startx;
      startx = temp;
    }
    if(endy<starty) {
      int temp = endy;
      endy = starty;
      starty = temp;
    }
    Location firstloc = getClickLocation(startx, starty);
    Location lastloc = getClickLocation(endx, endy);
    // Bounds are inclusive, so a press and release inside one tile still paints that tile, and a
    // plain left click runs through here as well as through mouseClicked.
    for(int x=firstloc.getLocX(); x<=lastloc.getLocX(); x++) {
      for(int y=firstloc.getLocY(); y<=lastloc.getLocY(); y++) {
        // With no block selected the loops leave the grid unchanged.
        Block block = editor.getSelectedBlock();
        if(block!=null) { // if block, set to block
          lastScreen.setBlock(x,y, block);
        }
      }
    }
    linkPanel.setLabels();
    setForceDraw(); // makes sure the screen is redrawn
    draw(player);
    // Resetting the start corner to -1 stops paint from drawing the rectangle.
    startx = -1;
    starty = -1;
    repaint();
  }

  public void mouseMoved(MouseEvent me) {
  }

  public void mouseDragged(MouseEvent me) {
    // A left drag only moves the rectangle's free corner; a right drag moves the selected entity
    // to the location under the pointer.
    if((me.getModifiers()&InputEvent.BUTTON3_MASK)==0) {
      endx = me.getX();
      endy = me.getY();
      repaint();
    }
    else if(selectedEntity!=null) {
      selectedEntity.setLocation(getClickLocation(me.getX(), me.getY()));
      draw(player);
    }
  }

  private GameEntity selectedEntity = null;
  private EditorPlayer player;
  private ScreenEditor editor;
  /**
   * A value of -1 marks no active drag; all four values are display pixels, not tiles.
   */
  private int startx=-1, starty=-1, endx=-1, endy=-1;

  private LinkDisplay linkPanel;

  // -----------------------------------------------------------------------------------------------------
  static class LinkDisplay extends JPanel {
    /**
     * Lays out one row of three labels: link status, then the X and Y of the link target.
     */
    public LinkDisplay(EditorDisplay display) {
      super(new GridLayout(1,3));
      this.display = display;
      screenLabel = new JLabel("");
      add(screenLabel);
      xLabel = new JLabel("");
      add(xLabel);
      yLabel = new JLabel("");
      add(yLabel);
      setLabels();
    }

    public void setLabels() {
      // With no screen drawn yet or no player, the labels fall back to the no-link text.
      if(display.lastScreen==null || display.player==null) {
        screenLabel.setText("Link: no");
        xLabel.setText("X:");
        yLabel.setText("Y:");
        return;
      }
      // Looks up the block at the player's whole-tile position and shows that block's link target
      // if it has one.
      Location loc = display.lastScreen.getBlock(display.player.getLocation().getLocX(),display.player.getLocation().getLocY()).
                     getLinkLocation();
      if(loc==null) {
        screenLabel.setText("Link: no");
        xLabel.setText("X:");
        yLabel.setText("Y:");
      }
      else {
        screenLabel.setText("Link: yes");
        xLabel.setText("X: "+loc.getLocX());
        yLabel.setText("Y: "+loc.getLocY());
      }
    }

    private final EditorDisplay display;

    private JLabel screenLabel;
    private JLabel xLabel;
    private JLabel yLabel;
  }
}
