/*
 * Declares what anything on a screen must provide: a location, an image, an update call with the
 * time it next wants updating, link-following behavior, and serializability.
 */
import java.awt.Container;
import java.awt.Image;
import java.io.Serializable;

public interface GameEntity extends Serializable {

  public int getUpdateTime();
  public void update(int update_time);
  public Location getLocation();
  public void setLocation(Location loc);
  public Image getImage();
  public Container getEditPropertiesPanel();
  public boolean followLinks();

}
