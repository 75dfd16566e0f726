/*
 * Checks the engine's position arithmetic, its entity queue and its entity list through their
 * public calls alone. The Location tests run on a 10 by 8 screen with five partials to a block, so
 * a partial offset runs from 0 to 4, and moving past it carries into the block coordinate or
 * borrows from it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

public class EngineRulesTest
{
	private Screen screen = new BasicScreen(10, 8);

	@Before
	public void fivePartialsABlock()
	{
		// The partial count is static and shared by every Location, so it is set again before each
		// test.
		Location.setPartialsInWhole(5);
	}

	@Test
	public void constructorCarriesWholeBlocksOutOfThePartials()
	{
		// x is 2 blocks plus 12 partials, which makes 2 more blocks and 2 partials, giving (4, 2);
		// y is 3 blocks plus 5 partials, which is exactly one block, giving (4, 0).
		Location loc = new Location(screen, 2, 3, 12, 5);
		assertEquals(4, loc.getLocX());
		assertEquals(2, loc.getPartialX());
		assertEquals(4, loc.getLocY());
		assertEquals(0, loc.getPartialY());
	}

	@Test
	public void partialMoveBorrowsAndCarriesAcrossBlocksBothWays()
	{
		Location loc = new Location(screen, 5, 5, 2, 4);
		// The x partial 2 - 3 = -1 borrows a block, giving 4 and 4; the y partial 4 + 1 = 5
		// carries, giving 6 and 0.
		assertEquals(new Location(screen, 4, 6, 4, 0), loc.partialMove(-3, 1));
		// The x partial 2 + 9 = 11 carries two blocks, giving 7 and 1; the y partial 4 - 9 = -5
		// borrows one block, giving 4 and 0.
		assertEquals(new Location(screen, 7, 4, 1, 0), loc.partialMove(9, -9));
	}

	@Test
	public void partialMoveStopsAtAllFourEdgesAndTheLastColumnAndRowTakeNoPartial()
	{
		assertEquals(new Location(screen, 0, 0), new Location(screen, 0, 0, 1, 1).partialMove(-2, -2));
		// On the 10 by 8 screen, block (9, 7) is the last one, so no move can add a partial to it.
		assertEquals(new Location(screen, 9, 7), new Location(screen, 9, 7).partialMove(5, 5));
		assertEquals(new Location(screen, 9, 7), new Location(screen, 9, 7).partialMove(2, 3));
		// Moving back one partial from the last block borrows into block (8, 6) with the highest
		// partial, 4.
		assertEquals(new Location(screen, 8, 6, 4, 4), new Location(screen, 9, 7).partialMove(-1, -1));
	}

	@Test
	public void equalLocationsAreOneKeyInAHashSet()
	{
		// Two equal locations become one key only if hashCode agrees with equals.
		Set<Location> set = new HashSet<Location>(Arrays.asList(new Location(screen, 2, 3, 1, 4),
			new Location(screen, 2, 3, 1, 4)));
		assertEquals(1, set.size());
		assertTrue(set.contains(new Location(screen, 2, 3, 1, 4)));
	}

	private static BasicEntity dueAt(int time)
	{
		BasicEntity entity = new BasicEntity();
		// The queue test relies only on entities updated at larger times coming out later.
		entity.update(time - 1);
		return entity;
	}

	@Test
	public void queueGivesEntitiesByAscendingUpdateTimeWhateverTheOrderTheyCameIn()
	{
		PriorityQueue queue = new ListBasedPriorityQueue();
		assertNull(queue.getFirst());
		BasicEntity[] byTime = {dueAt(2), dueAt(4), dueAt(7), dueAt(9)};
		// The entities are added in time order 7, 2, 9, 4.
		for(int i : new int[] {2, 0, 3, 1})
			queue.add(byTime[i]);
		for(BasicEntity entity : byTime)
		{
			assertSame(entity, queue.getFirst());
			queue.removeFirst();
		}
		assertNull(queue.getFirst());
	}

	private static List<Object> entities(GameEntityList list)
	{
		List<Object> found = new ArrayList<Object>();
		for(Iterator iter = list.createIterator(); iter.hasNext();)
			found.add(iter.next());
		return found;
	}

	@Test
	public void entityListIteratesNewestFirstAndRemovesTheHeadAMiddleOneAndNoStranger()
	{
		GameEntityList list = new GameEntityList();
		BasicEntity a = new BasicEntity(), b = new BasicEntity(), c = new BasicEntity(), d = new BasicEntity();
		list.add(a);
		list.add(b);
		list.add(c);
		list.add(d);
		assertEquals(Arrays.asList(d, c, b, a), entities(list));
		list.remove(d);
		list.remove(b);
		assertEquals(Arrays.asList(c, a), entities(list));
		try
		{
			list.remove(new BasicEntity());
			fail("removed an entity that was not on the list");
		}
		catch(NoSuchElementException e)
		{
			assertEquals(Arrays.asList(c, a), entities(list));
		}
	}
}
