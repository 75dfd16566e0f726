/*
 * Defines a map tile that draws as a 30x30 light-gray square with a red 10x10 top-left corner, and
 * holds an optional link location that callers set and read through the two link accessors.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

public class BasicBlock implements Block {

  public Image getImage() {
    // The image lives in a static field, so it is drawn once on the first request and every
    // instance then returns that same image.
    if(img==null) {
      img = new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB);
      Graphics g = img.getGraphics();
      g.setColor(Color.lightGray);
      g.fillRect(0, 0, 30, 30);
      g.setColor(Color.red);
      g.fillRect(0, 0, 10, 10);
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
