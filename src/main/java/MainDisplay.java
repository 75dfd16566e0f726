import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Iterator;

import javax.swing.JPanel;

/**
	The MainDisplay class handles the interface with the actual game screen display.
	It creates graphics and handles screen scrolling.
*/
public class MainDisplay extends JPanel
{
	/**
		Creates display based on game setup.  Game setup may involve scroll info
		and preferred size of screen.
		@param mainFrame Parent frame window.
	*/
	public MainDisplay(MainFrame mainFrame)
	{
		this.mainFrame = mainFrame;
		try
		{
			//to set the size of the main drawing window we use
			//the first block.  We set the size accordingly.  If
			//no first block is available, a default size of 20 by 20 is used.
			//To do this check we use GameSetup to pick the current screen
			Block block = GameSetup.getLocalPlayer().getLocation().getScreen().getBlock(0,0);
			// Block (0,0) sets the pixel size for every block; an empty corner falls back to 20 by
			// 20.
			if(block==null)
			{
				sizex=20;
				sizey=20;
			}
			else
			{
				sizex = block.getImage().getWidth(this);
				sizey = block.getImage().getHeight(this);
			}
			// A positive scrolling value is the number of blocks shown across and down; otherwise
			// the whole screen is shown.
			int numInRow = GameSetup.getScrolling();
			if(numInRow > 0)
				preferredSize = new Dimension(sizex * numInRow,sizey * numInRow);
			else
				preferredSize = new Dimension(sizex * GameSetup.getLocalPlayer().
					getLocation().getScreen().getSize().width,sizey *
					GameSetup.getLocalPlayer().getLocation().getScreen().getSize().height);
		}
		catch(NullPointerException e){System.err.println("Null pointer in MainDisplay " +
			"constructor.  This is ok for ScreenEditor,\notherwise check your GameSetup " +
			"to make sure player and player location are initialized.");e.printStackTrace();}

	}

	/**
		Draws next frame of game screen with scroll related to player's position.
		Draws blocks and game entities on the given game screen.
		This code is inherently slow, so it has been optimized with special buffered image
		and only changes to blocks and scrolling are redrawn.
		@param player Player object giving screen and its location on screen.
	*/
	public void draw(Player player)
	{
		// Without scaling, sizex and sizey stay as set from the block image in the constructor.
		if(!GameSetup.getScaling())
		{
			drawWithoutScaling(player);
			return;
		}
		//If we are forcing redraw (forceDraw)
		//we are redrawing with no buffer (backImage)
		boolean redrawOptimized = forceDraw;
		Location curLocation = player.getLocation();
		Screen screen = curLocation.getScreen();

		//if the screen changes we always redraw entire with no efficiency.
		if(lastScreen == null || screen != lastScreen)
			redrawOptimized = true;
		lastScreen = screen;

		int numInRow = GameSetup.getScrolling();
		if(numInRow>0)
		{
			// Integer division leaves a remainder of pixels; that is handled by resizing the frame
			// below.
			sizex = getSize().width / numInRow;
			sizey = getSize().height / numInRow;

			//here we are setting the amount we are offset from normal drawing coordinates
			//so that, when scrolling, we can shift the block drawing to match.  This
			//offset is first set to get us the block the original way without scrolling
			//and then we add in the scroll amount.
			offsetx = (getSize().width - sizex) / 2 - (curLocation.getLocX() * sizex +
				curLocation.getPartialX() * sizex / Location.getPartialsInWhole());
			offsety = (getSize().height - sizey) / 2 - (curLocation.getLocY() * sizey +
				curLocation.getPartialY() * sizey / Location.getPartialsInWhole());
		}
		else
		{
			offsetx = 0;
			offsety = 0;
			sizex = getSize().width / screen.getSize().width;
			sizey = getSize().height / screen.getSize().height;
		}

		// The buffers are rebuilt whenever the panel size changes, and every block is redrawn
		// afterwards.
		if(image == null || image.getWidth()!=getWidth() || image.getHeight()!=getHeight())
		{
			//this can happen during initialization
			if(getWidth()==0 || getHeight()==0)return;

			// A scrolling value of zero or less shows the whole screen, as in the > 0 test above.
			int widthUsed = GameSetup.getScrolling()<=0 ? screen.getSize().width : GameSetup.getScrolling();
			int heightUsed = GameSetup.getScrolling()<=0 ? screen.getSize().height : GameSetup.getScrolling();
			int extraWidth = getWidth() - sizex * widthUsed;
			int extraHeight = getHeight() - sizey * heightUsed;
			// Shrink the frame by the leftover pixels so the panel ends up an exact multiple of
			// the block size.
			if(mainFrame!=null && (extraWidth!=0 || extraHeight!=0))
			{
				//we can't shrink panel to perfect size because of remainders so we need to resize
				//the frame by its perfect fit we need to fit the imperfect fit of the main display
				Dimension dim = mainFrame.getSize();
				dim.width -= extraWidth;
				dim.height -= extraHeight;
				mainFrame.setSize(dim);
				mainFrame.validate();
			}
			image = new BufferedImage(getWidth(),getHeight(),BufferedImage.TYPE_INT_RGB);
			// With optimization, backImage holds the whole screen unshifted at block size and is
			// moved by the offset when copied; without it, blocks are drawn already shifted at
			// panel size.
			if(GameSetup.useDrawOptimization())
				backImage = new BufferedImage(sizex*screen.getSize().width,sizey*screen.getSize().height,
					BufferedImage.TYPE_INT_RGB);
			else
				backImage = new BufferedImage(getWidth(),getHeight(),BufferedImage.TYPE_INT_RGB);
			redrawOptimized = true;
		}

		Graphics g = image.getGraphics();
		// With optimization, blocks are redrawn only on a forced draw, a screen change or a
		// resize; otherwise the cached backImage is reused.
		if(redrawOptimized || !GameSetup.useDrawOptimization())
		{
			Graphics bg = backImage.getGraphics();
			// Cleared first, so empty cells and edges keep no pixels of an earlier frame.
			bg.setColor(Color.black);
			bg.fillRect(0,0,backImage.getWidth(),backImage.getHeight());

			//background blocks loop
			int i, j;
			int sizeX = screen.getSize().width;
			int sizeY = screen.getSize().height;
			for(i=0;i<sizeX;i++)for(j=0;j<sizeY;j++)
			{
				Block block = screen.getBlock(i,j);
				//each block could be null...just use no block or have some default
				if(block != null)
				{
					Image img = block.getImage();
					if(img != null)
					{
						//Now the task of choosing and drawing blocks correctly.
						//Remember that we have three different possibilities here:
						//normal drawing, optimized with no scrolling, optimized with scrolling.
						if(numInRow>0)
						{
							//if using optimization then we have a special backImage buffer.
							if(GameSetup.useDrawOptimization())
							{
								bg.drawImage(img, i*sizex,j*sizey,sizex,sizey,this);
							}
							else	//no optimization, so direct into image.
							{
								bg.drawImage(img, i*sizex + offsetx,j*sizey + offsety,sizex,sizey,this);
							}
						}
						else	//no optimization, so direct into image.
						{
							//this is normal image drawing for non-scrolling no optimization.
							bg.drawImage(img, i*sizex + offsetx,j*sizey + offsety,sizex,sizey,this);
						}
					}
				}
			}
			bg.dispose();
		}

		//background of panel
		g.setColor(Color.black);
		// Clear to black so areas outside the screen do not keep old pixels.
		g.fillRect(0,0,getWidth(),getHeight());

		//WARNING:  The *offsetx and *offsety goes away in certain cases!
		//It has already been used for blocks above, and it must be dropped here.
		//Here they only occur when we have optimization and scrolling.
		if(GameSetup.useDrawOptimization())
			g.drawImage(backImage,offsetx,offsety,this);
		else
			g.drawImage(backImage,0,0,this);

		// Cleared only after a full draw; the early return on a zero size leaves the force in
		// place.
		forceDraw = false;

		//entity loop
		Iterator iter = screen.createEntityIterator();
		while(iter.hasNext())
		{
			GameEntity entity = (GameEntity)(iter.next());
			Image img = entity.getImage();
			if(img != null)
			{
				Location location = entity.getLocation();
				if(location==null)
				{
					System.out.println("Null location for " + entity.toString());
					continue;
				}
				g.drawImage(img,getDrawX(location),getDrawY(location),sizex,sizey,this);
			}
		}
		g.dispose();
		//the finished image is painted onto the panel in paintComponent.
		repaint();
	}

	/**
		Draws next frame of game screen with scroll related to player's position.
		Draws blocks and game entities on the given game screen.
		This code is inherently slow, so it has been optimized.
		This version assumes no scaling is necessary.
		@param player Player object giving screen and its location on screen.
	*/
	private void drawWithoutScaling(Player player)
	{
		//If we are forcing redraw (forceDraw)
		//we are redrawing with no buffer (backImage)
		boolean redrawOptimized = forceDraw;
		Location curLocation = player.getLocation();
		Screen screen = curLocation.getScreen();

		//if the screen changes we always redraw entire with no efficiency.
		if(lastScreen == null || screen != lastScreen)
			redrawOptimized = true;
		lastScreen = screen;

		// sizex and sizey here come only from the constructor, and images are drawn at their own
		// size.
		int numInRow = GameSetup.getScrolling();
		if(numInRow>0)
		{
			//here we are setting the amount we are offset from normal drawing coordinates
			//so that, when scrolling, we can shift the block drawing to match.  This
			//offset is first set to get us the block the original way without scrolling
			//and then we add in the scroll amount.
			offsetx = (getSize().width - sizex) / 2 - (curLocation.getLocX() * sizex +
				curLocation.getPartialX() * sizex / Location.getPartialsInWhole());
			offsety = (getSize().height - sizey) / 2 - (curLocation.getLocY() * sizey +
				curLocation.getPartialY() * sizey / Location.getPartialsInWhole());
		}
		else
		{
			offsetx = 0;
			offsety = 0;
		}

		// Frame resizing is skipped here because the frame cannot be resized when scaling is off.
		if(image == null || image.getWidth()!=getWidth() || image.getHeight()!=getHeight())
		{
			//this can happen during initialization
			if(getWidth()==0 || getHeight()==0)return;

			image = new BufferedImage(getWidth(),getHeight(),BufferedImage.TYPE_INT_RGB);
			if(GameSetup.useDrawOptimization())
				backImage = new BufferedImage(sizex*screen.getSize().width,sizey*screen.getSize().height,
					BufferedImage.TYPE_INT_RGB);
			else
				backImage = new BufferedImage(getWidth(),getHeight(),BufferedImage.TYPE_INT_RGB);
			redrawOptimized = true;
		}

		Graphics g = image.getGraphics();
		if(redrawOptimized || !GameSetup.useDrawOptimization())
		{
			Graphics bg = backImage.getGraphics();
			// Cleared first, so empty cells and edges keep no pixels of an earlier frame.
			bg.setColor(Color.black);
			bg.fillRect(0,0,backImage.getWidth(),backImage.getHeight());

			//background blocks loop
			int i, j;
			int sizeX = screen.getSize().width;
			int sizeY = screen.getSize().height;
			for(i=0;i<sizeX;i++)for(j=0;j<sizeY;j++)
			{
				Block block = screen.getBlock(i,j);
				//each block could be null...just use no block or have some default
				if(block != null)
				{
					Image img = block.getImage();
					if(img != null)
					{
						//Now the task of choosing and drawing blocks correctly.
						//Remember that we have three different possibilities here:
						//normal drawing, optimized with no scrolling, optimized with scrolling.
						if(numInRow>0)
						{
							//if using optimization then we have a special backImage buffer.
							if(GameSetup.useDrawOptimization())
							{
								bg.drawImage(img, i*sizex,j*sizey,this);
							}
							else	//no optimization, so direct into image.
							{
								bg.drawImage(img, i*sizex + offsetx,j*sizey + offsety,this);
							}
						}
						else	//no optimization, so direct into image.
						{
							//this is normal image drawing for non-scrolling no optimization.
							bg.drawImage(img, i*sizex + offsetx,j*sizey + offsety,this);
						}
					}
				}
			}
			bg.dispose();
		}

		//background of panel
		g.setColor(Color.black);
		g.fillRect(0,0,getWidth(),getHeight());

		//WARNING:  The *offsetx and *offsety goes away in certain cases!
		//It has already been used for blocks above, and it must be dropped here.
		//Here they only occur when we have optimization and scrolling.
		if(GameSetup.useDrawOptimization())
			g.drawImage(backImage,offsetx,offsety,this);
		else
			g.drawImage(backImage,0,0,this);

		forceDraw = false;

		//entity loop
		Iterator iter = screen.createEntityIterator();
		while(iter.hasNext())
		{
			GameEntity entity = (GameEntity)(iter.next());
			Image img = entity.getImage();
			if(img != null)
			{
				Location location = entity.getLocation();
				if(location==null)
				{
					System.out.println("Null location for " + entity.toString());
					continue;
				}
				g.drawImage(img,getDrawX(location),getDrawY(location),this);
			}
		}
		g.dispose();
		//the finished image is painted onto the panel in paintComponent.
		repaint();
	}

   public void paintComponent(Graphics g)
   {
		if(image == null)
			return;
		//paint image on screen
		g.drawImage(image,0,0,this);
   }

	/**
		Schedule a forced full redraw of the screen that will happen on the next update.
	*/
	public void setForceDraw()
	{
		forceDraw = true;
	}

	/**
		Return Location on screen translated from pixel click to game location on the current screen.
		No changes are made on the object for subsequent calls.
		@param drawX x pixel click relative to window (0 is top left corner of screen)
		@param drawY y pixel click relative to window (0 is top left corner of screen)
		@return Location corresponding to the pixels given.
	*/
	public Location getClickLocation(int drawX,int drawY)
	{
		// This undoes getDrawX. Clicks left of or above the grid give negative blocks, as the
		// division rounds down.
		int locX = Math.floorDiv(drawX - offsetx, sizex);
		int locY = Math.floorDiv(drawY - offsety, sizey);
		// The partial whose drawn span holds the pixel; 10 pixels into a 20-pixel block with 10
		// partials gives 5, and 11 pixels into a 29-pixel block with 5 partials gives 2.
		int partialX = (Location.getPartialsInWhole() *
			(drawX - (locX * sizex + offsetx) + 1) - 1) / sizex;
		int partialY = (Location.getPartialsInWhole() *
			(drawY - (locY * sizey + offsety) + 1) - 1) / sizey;
		// The location uses the last drawn screen; it is null before the first draw.
		return new Location(lastScreen,locX,locY,partialX,partialY);
	}

	/**
		Translates the screen (and partial) coordinates to pixels for drawing.
		No changes are made on the object for subsequent calls.
		@param location Screen location of object to be drawn.
	*/
	public int getDrawX(Location location)
	{
		// Pixel x = block start + fraction of a block + scroll offset. The partial is scaled by
		// integer division, so it rounds down.
		return location.getLocX() * sizex + location.getPartialX() * sizex /
			Location.getPartialsInWhole() + offsetx;
	}

	/**
		Translates the screen (and partial) coordinates to pixels for drawing.
		No changes are made on the object for subsequent calls.
		@param location Screen location of object to be drawn.
	*/
	public int getDrawY(Location location)
	{
		return location.getLocY() * sizey + location.getPartialY() * sizey /
			Location.getPartialsInWhole() + offsety;
	}

	public Dimension getPreferredSize(){return preferredSize;}

	private BufferedImage image = null;
	/**
	the backImage sometimes contains a portion of the total image with no scrolling or scaling
	if optimization is used.  In that case the enclosing image is scrolled into and scaled onto
	*/
	private BufferedImage backImage = null;
	//the last drawn screen is saved so that a screen change forces a full redraw
	protected Screen lastScreen = null;
	private int offsetx, offsety;
	protected int sizex, sizey;	//drawn block size in pixels
	//forceDraw makes the next draw redraw all blocks.
	private boolean forceDraw = true;
	private Dimension preferredSize;
	//mainFrame is used to resize the entire frame to fit the optimized size
	private MainFrame mainFrame;
}
