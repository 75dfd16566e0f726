/*
 * Fills the editor palette with one sample entity per entity type the screen reports, returns each
 * sample's current image by palette index, and notifies the editor when an entity is chosen.
 */
import java.awt.Image;

class EntitySelectorPanel extends SelectorPanel {

  public EntitySelectorPanel(Screen screen, ScreenEditor editor) {
    super(editor);
    for(int x = 0; x<screen.getNumEntityTypes(); x++) {
      vect.add(screen.getEntityOfType(x));
    }
  }

  public Image getImage(int num) {
    return ((GameEntity)vect.elementAt(num)).getImage();
  }

  protected void signalSelect() {
    editor.entitySelected();
  }
}
