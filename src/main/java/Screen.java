import java.awt.Container;
import java.awt.Dimension;
import java.io.Serializable;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
	The screen object integrates the map (block grid) with the objects (entities movable
	on the map).
	The Screen object returns available block types and entity types for an editor
	to allow them to be dynamically changed by the user.
*/
public interface Screen extends Serializable
{
	/**
		Gets block object for this location
		@param locX Element number in x direction.
		@param locY Element number in y direction.
		@return Block object for this location.
	*/
	public Block getBlock(int locX, int locY);

	/**
		Gets max size of screen in x and y.
		@return Max size of screen in x and y.
	*/
	public Dimension getSize();

	/**
		Creates an Iterator loop through GameEntity objects in screen.
		@return Iterator through GameEntity objects in this location.
	*/
	public Iterator createEntityIterator();

	/**
		Adds an entity to the screen's list of known entities.
		@param entity GameEntity to be added.
	*/
	public void addEntity(GameEntity entity);

	/**
		Removes an entity from the screen's list of known entities.
		@param entity GameEntity to be removed.
		@throws java.util.NoSuchElementException If entity is not in object list.
	*/
	public void removeEntity(GameEntity entity) throws NoSuchElementException;

	/**
		Gets the total number of allowed block types for this screen type.
		@return Total number of allowed block types.
	*/
	public int getNumBlockTypes();

	/**
		Sets the specific block object for this array position.
		@param locX Element number in x direction.
		@param locY Element number in y direction.
		@param block Block object for this location.
	*/
	public void setBlock(int locX, int locY,Block block);

	/**
		Gets a specific block object for this block type.  Allows a level editor
		to dynamically choose its own list of blocks.
		@param blockType Block type for this screen type.
		@return Block object for that type.
	*/
	public Block getBlockOfType(int blockType);

	/**
		Gets the total number of allowed entity types for this screen type.
		@return Total number of allowed entity types.
	*/
	public int getNumEntityTypes();

	/**
		Gets a specific entity object for this entity type.  Allows a level editor
		to dynamically choose its own list of entities.
		@param entityType Entity type for this screen type.
		@return Entity object for that type.
	*/
	public GameEntity getEntityOfType(int entityType);

	/**
		Gets the part of the level editor for this screen type that defines properties.
		@return Panel for defining properties.
	*/
	public Container editPropertiesPanel();
}
