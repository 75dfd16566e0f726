/*
 * Runs the whole game in a shown window. Each test calls the timer's listener itself and
 * dispatches key events to the display, so a step happens only when the test asks for one.
 * GameSetup.constructVariables must run before the frame is built, and the player is taken from
 * GameSetup after that. Each test disposes of the frame.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.Iterator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class GameTest
{
	private MainFrame frame;
	private Player player;

	@Before
	public void startGame()
	{
		GameSetup.constructVariables();
		frame = new MainFrame();
		frame.setVisible(true);
		player = GameSetup.getLocalPlayer();
	}

	@After
	public void closeGame()
	{
		frame.dispose();
	}

	/** Runs the timer's own action, one game step each. */
	private void steps(int n)
	{
		for(int i = 0; i < n; i++)
			frame.getTimer().getActionListeners()[0].actionPerformed(null);
	}

	private void rightArrow(int id)
	{
		frame.getDisplay().dispatchEvent(new KeyEvent(frame.getDisplay(), id, System.currentTimeMillis(), 0,
			KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED));
	}

	private static boolean isOn(Screen screen, GameEntity entity)
	{
		// Entities are matched by identity, not by equals.
		for(Iterator iter = screen.createEntityIterator(); iter.hasNext();)
			if(iter.next() == entity)
				return true;
		return false;
	}

	@Test
	public void rightArrowMovesThePlayerOnePartialAStepUntilReleased()
	{
		// the step at time 0 updates nothing: the player is first due at time 1
		steps(1);
		rightArrow(KeyEvent.KEY_PRESSED);
		// Three steps with the key held move the player three partials; the two steps after
		// release add none.
		steps(3);
		rightArrow(KeyEvent.KEY_RELEASED);
		steps(2);
		assertEquals(new Location(player.getLocation().getScreen(), 10, 10, 3, 0), player.getLocation());
	}

	@Test
	public void steppingFullyOntoALinkedBlockMovesThePlayerToTheLinkedScreen()
	{
		Screen first = player.getLocation().getScreen();
		Screen second = new BasicScreen();
		// This block is left empty for the paint check at the end.
		second.setBlock(3, 5, null);
		Location target = new Location(second, 3, 4);
		// Block (11, 10) is one block to the right of the player's start.
		first.getBlock(11, 10).setLinkLocation(target);
		rightArrow(KeyEvent.KEY_PRESSED);
		// The first of these five steps updates nothing, so the player moves four partials, one
		// short of reaching the linked block.
		steps(5);
		assertEquals(new Location(first, 10, 10, 4, 0), player.getLocation());
		// The sixth partial reaches block 11 as a whole block, so the link moves the player to the
		// second screen.
		steps(1);
		assertEquals(target, player.getLocation());
		assertTrue(isOn(second, player));
		assertFalse(isOn(first, player));

		// the empty block under the player shows black, not what the first screen had there
		MainDisplay display = frame.getDisplay();
		BufferedImage shown = new BufferedImage(display.getWidth(), display.getHeight(), BufferedImage.TYPE_INT_RGB);
		display.paint(shown.getGraphics());
		Location empty = new Location(second, 3, 5);
		// The mask drops the alpha byte, so only the RGB value has to be zero.
		assertEquals(0, shown.getRGB(display.getDrawX(empty) + display.sizex / 2,
			display.getDrawY(empty) + display.sizey / 2) & 0xFFFFFF);
	}

	@Test(timeout = 10000)
	public void anEntityStillDueAtTheTimeItWasUpdatedLeavesTheQueueAndTheStepEnds()
	{
		// This entity always reports update time 1, so it is still due after its update at that
		// time; the timeout turns an endless step into a failure.
		GameSetup.getPriorityQueue().add(new BasicEntity(player.getLocation())
		{
			public int getUpdateTime()
			{
				return 1;
			}
		});
		steps(2);
		assertSame(player, GameSetup.getPriorityQueue().getFirst());
	}

	@Test
	public void aClickOnTheDrawnPixelsOfALocationGivesThatLocation()
	{
		steps(1);
		MainDisplay display = frame.getDisplay();
		Location loc = new Location(player.getLocation().getScreen(), 7, 12, 3, 2);
		// Mapping a location with partial offsets to its drawn pixel and back must give the same
		// location.
		assertEquals(loc, display.getClickLocation(display.getDrawX(loc), display.getDrawY(loc)));
	}
}
