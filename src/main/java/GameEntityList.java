import java.io.Serializable;
import java.util.Iterator;
import java.util.NoSuchElementException;

// simple linked list of game entities
public class GameEntityList implements Serializable {

  // constructor
  public GameEntityList() {
    first = null;
  }

  // creates an iterator for this list
  public Iterator createIterator() {
    return new GameEntityIterator();
  }

  // adds a game entity to the list
  public void add(GameEntity ge) {
    // Adds at the front in constant time, so iteration goes newest first.
    GameEntityNode node = new GameEntityNode(ge);
    node.setNext(first);
    first = node;
  }

  // removes a game entity from the list, throws if it can't be found
  public void remove(GameEntity ge) throws NoSuchElementException {
    GameEntityNode cur = first;
    GameEntityNode prev = null;
    // Matches with equals, from the newest entry, so only the most recently added equal entity is
    // removed.
    while(cur!=null && !cur.getEntity().equals(ge)) {
      prev = cur;
      cur = cur.getNext();
    }
    if(cur==null)
      throw new NoSuchElementException();
    // prev is null when the match is the head node.
    if(prev==null) 
      first = cur.getNext();
    else 
      prev.setNext(cur.getNext());
  }

  // first node of the list
  private GameEntityNode first = null;
  
  // simple class that stores a GameEntity and provides a linked list
  private static class GameEntityNode implements Serializable {
    public GameEntityNode(GameEntity ge) {
      this.ge = ge;
    }
    public GameEntity getEntity() {
      return ge;
    }
    public GameEntityNode getNext() {
      return next;
    }
    public void setNext(GameEntityNode next) {
      this.next = next;
    }
    private GameEntity ge;
    private GameEntityNode next = null;
  }

  // iterator to go through a list
  private class GameEntityIterator implements Iterator {
    /**
     * The iterator keeps going through the list after later changes; an entity added afterward at
     * the head is not seen.
     */
    public GameEntityIterator() {
      current = first;
    }
    public boolean hasNext() {
      return (current != null);
    }
    public Object next() {
      if(current == null)
        throw new NoSuchElementException("Attempt to get next from "+
          "Entity list.");
      GameEntity next = current.getEntity();
      current = current.getNext();
      return next;
    }
    public void remove() {
      throw new UnsupportedOperationException("The iterator for " +
        "game entity lists doesn't support remove.");
    }
    private GameEntityNode current;
  }
}
