/*
 * Declares what a map tile provides: its image, an edit panel, and a settable link location, with
 * tiles serializable as part of a screen.
 */
import java.awt.Container;
import java.awt.Image;
import java.io.Serializable;

public interface Block extends Serializable {

  public Image getImage();
  public Container getEditPropertiesPanel();
  public Location getLinkLocation();
  public void setLinkLocation(Location loc);

}
