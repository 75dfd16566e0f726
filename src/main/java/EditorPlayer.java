/*
 * Provides the editor's viewpoint marker: a semi-transparent yellow 20x20 square that ignores
 * update calls, reports -1 as its update time, and does not follow block links.
 */
import java.awt.Container;
import java.awt.Image;
import java.awt.image.BufferedImage;

public class EditorPlayer implements Player {

  public EditorPlayer() {
    img = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
    for(int x=0; x<20; x++) {
      for(int y=0; y<20; y++) {
        // With TYPE_INT_ARGB the top byte is alpha, so 0x77 makes the yellow partly transparent
        // and the tiles beneath stay visible.
        img.setRGB(x, y, 0x77FFFF00);
      }
    }
  }

  public int gameStatus() {
    return GAME_RUNNING;
  }

  public Container getGameStatusPanel(int orientation) {
    return null;
  }
  
  public void update(int update_time) {
  }
  
  public int getUpdateTime() {
    return -1;
  }

  public Location getLocation() {
    return loc;
  }

  public void setLocation(Location loc) {
    this.loc = loc;
  }

  public Image getImage() {
    return img;
  }
  
  public boolean followLinks() {
    return false;
  }

  public Container getEditPropertiesPanel() {
    return null;
  }  

  private Location loc;
  private transient BufferedImage img;
}
