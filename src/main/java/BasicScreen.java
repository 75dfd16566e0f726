/*
 * Holds one editable map screen as a grid of blocks indexed [x][y], every cell starting as the
 * light-gray block type, plus a linked list of the entities on it. It also serves as the catalogue
 * the editor palettes read, offering block types 0 and 1 and a single entity type.
 */
import java.awt.Container;
import java.awt.Dimension;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class BasicScreen implements Screen {

  private Block[][] block;
  private GameEntityList entityList;

  public BasicScreen() {
    // The default grid is 30 columns by 20 rows.
    block = new Block[30][20];
    for(int x=0; x<block.length; x++) {
      for(int y=0; y<block[x].length; y++) {
        block[x][y] = new BasicBlock();
      }
    }
    entityList = new GameEntityList();
  }
  
  public BasicScreen(int width, int height) {
    block = new Block[width][height];
    for(int x=0; x<block.length; x++) {
      for(int y=0; y<block[x].length; y++) {
        block[x][y] = new BasicBlock();
      }
    }
    entityList = new GameEntityList();
  }

  public Block getBlock(int x, int y) {
    // Out-of-range coordinates give null instead of an exception; the height is read from column
    // 0, which matches every column built by these constructors.
    if(x<0 || x>=block.length || y<0 || y>=block[0].length)
      return null;
    return block[x][y];
  }

  public Dimension getSize() {
    // A zero-width grid reports 0x0 rather than indexing column 0.
    if(block==null || block.length<1 || block[0]==null)
      return new Dimension(0,0);
    return new Dimension(block.length,block[0].length);
  }

  public int getNumBlockTypes() {
    return 2;
  }

  public int getNumEntityTypes() {
    return 1;
  }

  public void setBlock(int x, int y, Block block) {
    // Unlike getBlock there is no range check, so coordinates off the grid throw
    // ArrayIndexOutOfBoundsException.
    this.block[x][y] = block;
  }

  public Block getBlockOfType(int num) {
    // Numbers other than 0 and 1 give null; each call builds a fresh block.
    switch(num) {
      case 0:
        return new BasicBlock();
      case 1:
        return new BasicBlock1();
      default:
        return null;
    }
  }

  public GameEntity getEntityOfType(int num) {
    // Every type number yields a new base entity with no location set.
    return new  BasicEntity();
  }

  public void addEntity(GameEntity p) {
    entityList.add(p);
  }

  public void removeEntity(GameEntity p) throws NoSuchElementException {
    entityList.remove(p);
  }

  public Container editPropertiesPanel() {
    return null;
  }
  
  public Iterator createEntityIterator() {
    return entityList.createIterator();
  }
}
