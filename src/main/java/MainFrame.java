import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JFrame;
import javax.swing.Timer;

public class MainFrame extends JFrame
{
	public static void main(String args[])
	{
		GameSetup.constructVariables();
		new MainFrame().setVisible(true);
	}

	public MainFrame()
	{
		GameSetup.setMainFrame(this);

		setJMenuBar(GameSetup.getMenuBar());

		//for each time step of the game, the doStep method is called by this timer.
		timer = new Timer(50,new ActionListener()
    	{
         public void actionPerformed(ActionEvent evt){doStep();}
      	});

		getContentPane().setLayout(new BorderLayout());
		display = new MainDisplay(this);
		Player player = GameSetup.getLocalPlayer();
		if(player instanceof KeyListener)
			display.addKeyListener((KeyListener)player);
		if(player instanceof MouseListener)
			display.addMouseListener((MouseListener)player);
		if(player instanceof MouseMotionListener)
			display.addMouseMotionListener((MouseMotionListener)player);
		getContentPane().add("Center",display);

		//get player side status panels if they exist.  they can be null if not used.
		Container northPane = player.getGameStatusPanel(Player.NORTH_PANEL);
		if(northPane != null)
			getContentPane().add("North",northPane);
		Container southPane = player.getGameStatusPanel(Player.SOUTH_PANEL);
		if(southPane != null)
			getContentPane().add("South",southPane);
		Container eastPane = player.getGameStatusPanel(Player.EAST_PANEL);
		if(eastPane != null)
			getContentPane().add("East",eastPane);
		Container westPane = player.getGameStatusPanel(Player.WEST_PANEL);
		if(westPane != null)
			getContentPane().add("West",westPane);


		//we size the main frame's dimensions before allowing its display
		int width = display.getPreferredSize().width;
		int height = display.getPreferredSize().height;
		//width and height are increased depending on how many sides get size preference
		//by size of the other panels.
		if(eastPane != null)
		{
			width += eastPane.getPreferredSize().width;
			height = Math.max(height,eastPane.getPreferredSize().height);
		}
		if(westPane != null)
		{
			width += westPane.getPreferredSize().width;
			height = Math.max(height,westPane.getPreferredSize().height);
		}
		if(northPane != null)
		{
			height += northPane.getPreferredSize().height;
			width = Math.max(width,northPane.getPreferredSize().width);
		}
		if(southPane != null)
		{
			height += southPane.getPreferredSize().height;
			width = Math.max(width,southPane.getPreferredSize().width);
		}
		//the frame's insets are added to the content size; they are known once it is displayable.
		addNotify();
		Insets insets = getInsets();
		setSize(width + (insets.left + insets.right),height + (insets.top+insets.bottom));

		//if we are not scaling then the frame can't be resized
		if(!GameSetup.getScaling())
			setResizable(false);
	}

	public Timer getTimer(){return timer;}
	public MainDisplay getDisplay(){return display;}

	/**
		step performs the following three tasks:  1.) updates the state of all game entities
		due at this time, 2.) moves entities across block links and puts them back into the
		priority queue and 3.) renders the display of the game at this time step.
		A new step is only executed when the old step is finished.
	*/
	private void doStep()
	{
		//a step must not begin while an earlier one is still running.
		if(inStep>0)
		{
			System.out.println("Warning: speed problems.  A step began before " +
				"the earlier one ended.");
			return;
		}
		inStep++;

		//here we process ~all~ events in the priority queue at this time step.
		GameEntity curEntity = GameSetup.getPriorityQueue().getFirst();
		// Handle every entity that is due at or before the current time, in queue order.
		while(curEntity != null && curEntity.getUpdateTime() <= time)
		{
			// The entity is taken out before its update, so a changed update time can be queued
			// again in the right place.
			GameSetup.getPriorityQueue().removeFirst();

			//we save the old location to see if the entity moved.
			Location oldLocation = curEntity.getLocation();
			curEntity.update(time);
			Location newLocation = curEntity.getLocation();

			//here we are enforcing in the main loop the tilelink follow movement.
			if(curEntity.followLinks() && newLocation.getPartialX()==0 &&
				newLocation.getPartialY()==0 && !newLocation.equals(oldLocation))
			{
				//movement just happened successfully, and we are at an even block location
				Location linkLocation = newLocation.getScreen().getBlock(
					newLocation.getLocX(),newLocation.getLocY()).getLinkLocation();
				if(linkLocation != null)
				{
					//we remove it from the current screen
					newLocation.getScreen().removeEntity(curEntity);
					//then we move it on the new screen by changing the location
					curEntity.setLocation(linkLocation);
					//we add it to the new Screen entity list (locations are handled from the screen).
					linkLocation.getScreen().addEntity(curEntity);
				}
			}

			//the updated entity goes back into the queue if it has an update time still to come.
			if(curEntity.getUpdateTime() > time)
				GameSetup.getPriorityQueue().add(curEntity);
			curEntity = GameSetup.getPriorityQueue().getFirst();
		}

		//draw to update display based on updated locations
		display.draw(GameSetup.getLocalPlayer());

		// The step ends on the current frame; the timer stops once the player's status is no
		// longer GAME_RUNNING.
		if(GameSetup.getLocalPlayer().gameStatus()!=Player.GAME_RUNNING)
			stopGame();

		inStep--;
		// Time moves forward only after the whole step, so every update in one step sees the same
		// time.
		time++;
	}

	private void stopGame()
	{
		timer.stop();
		GameSetup.stopGame();
	}

	private int inStep = 0;
	private int time = 0;	//increments at each timer event doStep.
	private MainDisplay display;
	private Timer timer;
}
