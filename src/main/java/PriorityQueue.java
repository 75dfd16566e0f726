/**
	A priority queue object controls which game entity is updated next during game movement
	updates.  Entities are ordered by Entity.getUpdateTime(), which returns the next time
	that entity needs to be updated.
*/
public interface PriorityQueue
{
	/**
		Adds an entity to the priority queue at the correct time position.
		@param entity Entity to be added to the priority queue.
	*/
	public void add(GameEntity entity);

	/**
		Removes the first entity from the priority queue.
		This method is used immediately prior to updating that entity.
	*/
	public void removeFirst();

	/**
		Gets first entity from the priority queue.
		This method is used for determining the next entity to update to maintain proper
		order.
		@return Entity that will be removed next.
	*/
	public GameEntity getFirst();
}
