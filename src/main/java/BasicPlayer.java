/*
 * Models the keyboard-driven player figure. Key events set or clear one flag per arrow key, and
 * each update call then moves the location one partial step per held key before the next update
 * time is derived. Movement happens only inside update, not when a key is pressed, so speed
 * depends on how often update is called. The gray sprite is drawn once in the constructor, and
 * gameStatus always reports the game as running.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;

public class BasicPlayer implements Player, KeyListener {

  BasicPlayer(Location loc) {
    this.loc = loc;

    // Unlike the entity class, the sprite is built eagerly here and the array field is not
    // transient.
    img=new BufferedImage[1];
    img[0] = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
    for(int x=0; x<20; x++) {
      for(int y=0; y<20; y++) {
        img[0].setRGB(x, y, 0x00000000);
      }
    }
    Graphics z = img[0].getGraphics();
    z.setColor(Color.gray);
    z.fillOval(6,0,8,8);
    z.fillRect(8,8,4,6);
    z.drawLine(2,8,8,8);
    z.drawLine(18,8,12,8);
    z.drawLine(8,14,5,20);
    z.drawLine(12,14,15,20);
    
    this.frame=0;
    
  }

  public int gameStatus() {
    return GAME_RUNNING;
  }

  public Container getGameStatusPanel(int orientation) {
    return null;
  }

  public void update(int update_time) {
    lastUpdateTime = update_time;
    // The four checks are independent, so two arrows move diagonally and opposite arrows cancel;
    // for example, up plus right applies partialMove(0,-1) and then partialMove(1,0).
    if(upPressed)
      loc = loc.partialMove(0,-1);
    if(downPressed)
      loc = loc.partialMove(0,1);
    if(leftPressed)
      loc = loc.partialMove(-1,0);
    if(rightPressed)
      loc = loc.partialMove(1,0);
  }
  
  public int getUpdateTime() {
    // Requests the next update one tick after the last one, e.g. update(4) gives 5.
    return lastUpdateTime+1;
  }

  public Location getLocation() {
    return loc;
  }

  public void setLocation(Location loc) {
    this.loc = loc;
  }

  public Image getImage() {
    // With one frame in the array the index always stays 0.
    frame=(frame+1)%img.length;
    return img[frame];
  }

  public Container getEditPropertiesPanel() {
    return null;
  }

  public void keyPressed(KeyEvent ke) {
    // Keys other than the arrows and space are ignored; each flag stays set until the matching
    // release arrives in keyReleased.
    switch(ke.getKeyCode()) {
      case KeyEvent.VK_UP :
        upPressed = true;
        break;
      case KeyEvent.VK_DOWN :
        downPressed = true;
        break;
      case KeyEvent.VK_LEFT :
        leftPressed = true;
        break;
      case KeyEvent.VK_RIGHT :
        rightPressed = true;
        break;
      // The space flag is tracked, but nothing reads it yet.
      case KeyEvent.VK_SPACE :
        spacePressed = true;
        break;
    }
  }

  public void keyReleased(KeyEvent ke) {
    switch(ke.getKeyCode()) {
      case KeyEvent.VK_UP :
        upPressed = false;
        break;
      case KeyEvent.VK_DOWN :
        downPressed = false;
        break;
      case KeyEvent.VK_LEFT :
        leftPressed = false;
        break;
      case KeyEvent.VK_RIGHT :
        rightPressed = false;
        break;
      case KeyEvent.VK_SPACE :
        spacePressed = false;
        break;
    }
  }

  public void keyTyped(KeyEvent ke) {}  
  
  public boolean followLinks() {
    return true;
  }

  private int lastUpdateTime = 0;
  private Location loc = null;
  private int frame;
  private BufferedImage[] img;
  
  private boolean upPressed = false;
  private boolean downPressed = false;
  private boolean leftPressed = false;
  private boolean rightPressed = false;
  private boolean spacePressed = false;
}
