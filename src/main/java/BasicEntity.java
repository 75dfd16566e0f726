/*
 * Models a simple on-screen figure: a 20x20 blue stick-figure sprite, a location, and the time of
 * its last update, which it turns into the time it next wants updating.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

public class BasicEntity implements GameEntity {

  BasicEntity(Location loc) {
    this.loc = loc;
    this.frame=0;

  }  

  BasicEntity() {
    this.frame=0;
  }

  public void update(int update_time) {
    lastUpdateTime = update_time;
  }
  
  public int getUpdateTime() {
    // Asks to be updated one tick after the last update; for example, update(7) makes this return
    // 8.
    return lastUpdateTime+1;
  }

  public Location getLocation() {
    return loc;
  }

  public void setLocation(Location loc) {
    this.loc = loc;
  }

  public Image getImage() {
    // The sprite array is per instance and transient, so after deserialization it is null and gets
    // redrawn here.
    if(img==null) {
      img=new BufferedImage[1];
      img[0] = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
      // Sets every pixel to fully transparent so only the drawn figure covers the tile beneath.
      for(int x=0; x<20; x++) {
        for(int y=0; y<20; y++) {
          img[0].setRGB(x, y, 0x00000000);
        }
      }
      Graphics z = img[0].getGraphics();
      z.setColor(Color.blue);
      z.fillOval(6,0,8,8);
      z.fillRect(8,8,4,6);
      z.drawLine(2,8,8,8);
      z.drawLine(18,8,12,8);
      z.drawLine(8,14,5,20);
      z.drawLine(12,14,15,20);
    }
    // Advances the frame before returning it; with a single frame, (0+1)%1 keeps the index at 0.
    frame=(frame+1)%img.length;
    return img[frame];
  }

  public Container getEditPropertiesPanel() {
    return null;
  }

  public boolean followLinks() {
    return true;
  }

  private int lastUpdateTime = 0;
  private Location loc = null;
  private int frame;
  private transient BufferedImage[] img;
}
