/**
 * A priority queue kept as a singly linked list sorted by ascending getUpdateTime. getFirst and
 * removeFirst work on the head in constant time, while add walks the list to its insertion point.
 * Both getFirst and removeFirst accept an empty list: the first returns null and the second does
 * nothing.
 */
public class ListBasedPriorityQueue implements PriorityQueue
{

    private static class ListNode
    {
        public GameEntity entity;
        public ListNode next;
    }
   
    private ListNode head = null;
   
    // Inserts so that the list stays sorted by ascending update time
    public void add( GameEntity entity )
    {
        ListNode pointer = head;
        ListNode trailer = null;
        // The walk stops at the first node whose time is equal or later, so a new entity goes
        // before existing ones with the same time.
        while( pointer != null && entity.getUpdateTime() > pointer.entity.getUpdateTime() )
        {
            trailer = pointer;
            pointer = pointer.next;
        }
        ListNode node = new ListNode();
        node.entity = entity;
        node.next = pointer;
        // With no trailer the node belongs at the front, either because the list is empty or
        // because the entity's time is earliest.
        if( trailer != null )
        {
            trailer.next = node;
        }
        else
        {
            head = node;
        }
    }

    public void removeFirst()
    {
        if( head != null )
        {
            head = head.next;
        }
    }

    public GameEntity getFirst()
    {
        if( head == null )
        {
            return null;
        }
        return head.entity;
    }
}
