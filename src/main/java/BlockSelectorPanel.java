/*
 * Fills the editor's palette with one sample block per block type the screen reports, serves their
 * images by palette index, and tells the editor when a block is chosen.
 */
import java.awt.Image;

class BlockSelectorPanel extends SelectorPanel {

  public BlockSelectorPanel(Screen screen, ScreenEditor editor) {
    super(editor);
    for(int x = 0; x<screen.getNumBlockTypes(); x++) {
      vect.add(screen.getBlockOfType(x));
    }
  }

  public Image getImage(int num) {
    return ((Block)vect.elementAt(num)).getImage();
  }

  protected void signalSelect() {
    editor.blockSelected();
  }
}
