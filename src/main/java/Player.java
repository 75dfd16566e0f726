import java.awt.Container;

/**
	An interface that must be implemented for each local player object that will be used
	in a game.
*/
public interface Player extends GameEntity
{
	/**
		Gets (player-defined) game status as follows: 0 indicates game running, 1 indicates
		player dead, 2 indicates game goal accomplished success.
		@return Game status: 0 - running, 1 - dead, 2 - success.
	*/
	public int gameStatus();

	/**
		Gets player-defined game status panel for the given side.  For different side
		choices, the constants are used.  Note that the position of this panel is
		determined in MainFrame which calls this method.
		@param side side for this panel, using the NORTH_PANEL, EAST_PANEL, SOUTH_PANEL or
		WEST_PANEL constants.
		@return Panel returned for this side (or null if the side doesn't exist).
	*/
	public Container getGameStatusPanel(int side);

	//possible game status results
	/** Game is still running.*/
	public static final int GAME_RUNNING = 0;
	/** Player doesn't have any lives left - game over.*/
	public static final int PLAYER_DEAD = 1;
	/**Game has been successful - game over.*/
	public static final int GAME_SUCCESS = 2;

	//constants for getGameStatusPanel sides
	/** Status panel north side */
	public static final int NORTH_PANEL = 0;
	/** Status panel east side */
	public static final int EAST_PANEL = 1;
	/** Status panel south side */
	public static final int SOUTH_PANEL = 2;
	/** Status panel west side */
	public static final int WEST_PANEL = 3;
}
