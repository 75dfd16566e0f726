/*
 * Defines a plain pink 30x30 map tile which, like the light-gray block type, stores an optional
 * link location set and read through its accessors.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

public class BasicBlock1 implements Block {

  public Image getImage() {
    // Built lazily on the first call and kept in a static field, so all instances share one image
    // object.
    if(img==null) {
      img = new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB);
      Graphics g = img.getGraphics();
      g.setColor(Color.pink);
      g.fillRect(0, 0, 30, 30);
    }
    return img;
  }

  public Container getEditPropertiesPanel() {
    return null; 
  }

  public Location getLinkLocation() {
    return link;
  }

  public void setLinkLocation(Location link_loc) {
    link = link_loc;
  }

  private Location link = null;
  private static transient Image img = null;
}
