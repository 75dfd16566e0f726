import java.io.Serializable;

/**
	A location specifies a spot on a game screen.  It is immutable.
	It exists in whole number increments and sub-increments.
	For example, x position can be from 0 to getScreen().getSize().width - 1, with
	getPartialX() giving more information between 0 and getPartialsInWhole() - 1 within
	each block.  Here is an example of how getPartialsInWhole() works.
	If the player is initially at a (locX,partialX) location of (2,4) and
	partialsInWhole is 10 and the player moves halfway through the
	block, it becomes (2,9).  If the player moves another full block, the new
	location will be (3,9).
*/
@SuppressWarnings("serial")
public class Location implements Serializable
{
	/**
		Constructor requires the screen object (for max screen size) and the specific
		location measured in local game blocks (not in pixels).
		@param screen Screen object for this location
		@param locX Element number in x direction.
		@param locY Element number in y direction.
	*/
	public Location(Screen screen,int locX,int locY)
	{
		this.screen = screen;
		this.locX = locX;
		this.locY = locY;
		partialX = 0;
		partialY = 0;
	}

	/**
		Constructor for a location with partials.  If a partial is greater than or
		equal to getPartialsInWhole(), whole blocks are carried over into locX and
		locY and the partial keeps only the remainder.
		@param screen Screen object for this location
		@param locX Element number in x direction.
		@param locY Element number in y direction.
		@param partialX x position within block, 0 to getPartialsInWhole() - 1.
		@param partialY y position within block, 0 to getPartialsInWhole() - 1
	*/
	public Location(Screen screen,int locX, int locY, int partialX, int partialY)
	{
		this.screen = screen;
		this.locX = locX;
		this.locY = locY;
		// Carry whole blocks out of the partial so it ends below getPartialsInWhole(); with 10
		// partials, (2, 23) becomes (4, 3). A negative partial is kept as given.
		while(partialX >= getPartialsInWhole())
		{
			partialX -= getPartialsInWhole();
			this.locX++;
		}
		this.partialX = partialX;
		// Same carry for y. A partialsInWhole of zero or less would keep this loop from ending.
		while(partialY >= getPartialsInWhole())
		{
			partialY -= getPartialsInWhole();
			this.locY++;
		}
		this.partialY = partialY;
	}

	/**
		Constructor for Location to copy values from another Location object.
	*/
	public Location(Location location)
	{
		screen = location.getScreen();
		locX = location.getLocX();
		locY = location.getLocY();
		partialX = location.getPartialX();
		partialY = location.getPartialY();
	}

	/**
		Gets screen object for this location.
		@return Screen object for this location.
	*/
	public Screen getScreen() {return screen;}

	/**
		Gets x location.
		@return Element number in x direction.
	*/
	public int getLocX() {return locX;}

	/**
		Gets y location.
		@return Element number in y direction.
	*/
	public int getLocY() {return locY;}

	/**
		Gets x partial position within block, 0 to getPartialsInWhole() - 1
		indicating positions between locX blocks.
		@return x position within block, 0 to getPartialsInWhole() - 1
	*/
	public int getPartialX() {return partialX;}

	/**
		Gets y partial position within block, 0 to getPartialsInWhole() - 1
		indicating positions between locY blocks.
		@return y position within block, 0 to getPartialsInWhole() - 1
	*/
	public int getPartialY() {return partialY;}

	/**
		Moves the location by the given amount of partial moves and adjusts partial positions
		and element positions accordingly.
		@param partialX How much to move in x direction, measured in partials
		where each partial is 1/getPartialsInWhole() of a whole block.
		@param partialY How much to move in y direction, measured in partials.
		@return New location for partial move outcome, kept within the screen edges.
	*/
	public Location partialMove(int partialX, int partialY)
	{
		// Work in partials relative to the current block, so a move of -3 from partial 2 becomes
		// -1 and the loop below borrows one block.
		partialX += this.partialX;
		partialY += this.partialY;

		int newLocX = locX;
		int newLocY = locY;

		//the loops below work for a single block step, but if
		//partialX or partialY is large negative or positive, they will
		//travel several blocks.

		while(partialX < 0)
		{
			partialX += getPartialsInWhole();
			newLocX--;
		}
		while(partialX >= getPartialsInWhole())
		{
			partialX -= getPartialsInWhole();
			newLocX++;
		}
		while(partialY < 0)
		{
			partialY += getPartialsInWhole();
			newLocY--;
		}
		while(partialY >= getPartialsInWhole())
		{
			partialY -= getPartialsInWhole();
			newLocY++;
		}
		//if at edge of screen bring back to edge
		if(newLocX < 0)
		{
			newLocX = 0;
			partialX = 0;
		}
		// The last column has no room for a partial offset, so a spot partway past width - 1 is
		// pulled back to the start of that block.
		if(newLocX >= screen.getSize().width || (newLocX == screen.getSize().width - 1 && partialX > 0))
		{
			newLocX = screen.getSize().width - 1;
			partialX = 0;
		}
		if(newLocY < 0)
		{
			newLocY = 0;
			partialY = 0;
		}
		// Same clamp for the bottom row, so a location never reaches into height.
		if(newLocY >= screen.getSize().height || (newLocY == screen.getSize().height - 1 && partialY > 0))
		{
			newLocY = screen.getSize().height - 1;
			partialY = 0;
		}

		// The partials are already in range here, so the constructor's carry loops do nothing;
		// this location is left unchanged.
		return new Location(screen,newLocX,newLocY,partialX,partialY);
	}

	/**
		Determines if another location object is equal to this one.
		@return True if locations are equal.
	*/
	public boolean equals(Object obj)
	{
		if(obj instanceof Location)
		{
			Location loc = (Location)obj;
			// Screens are compared by reference, so two equal-looking screens count as different.
			return(screen == loc.screen && locX == loc.locX &&
				locY == loc.locY && partialX == loc.partialX &&
				partialY == loc.partialY);
		}
		return false;
	}

	/**
		Gives equal locations the same hash code, taking the screen by reference as equals does.
		@return Hash code of this location.
	*/
	public int hashCode()
	{
		return 31 * (31 * (31 * (31 * System.identityHashCode(screen) + locX) + locY) + partialX) + partialY;
	}

	/**
		Gets the number of partial increments considered in a whole block
		for this game.
		@return Number of partial increments considered in a whole block.
	*/
	public static int getPartialsInWhole() {return partialsInWhole;}

	/**
		Sets the number of partial increments considered in a whole block
		for this game.  Default is 10.
		@param partialsInWhole Number of partial increments considered in a whole block.
	*/
	public static void setPartialsInWhole(int partialsInWhole)
	{Location.partialsInWhole = partialsInWhole;}

	private static int partialsInWhole = 10;

	private Screen screen;
	private int locX;
	private int locY;
	//position within block where up left corner is 0,0 and it goes
	//to partialMax,partialMax at down right
	private int partialX;
	private int partialY;
}
