import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

public class ScreenEditorTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/** A dialog nobody answers fails the test instead of holding it. */
	@Rule
	public Timeout timeout = Timeout.seconds(60);

	private JFrame frame;
	private List<EditorDisplay> displays;

	/** Starts the editor on a BasicScreen world and lets the mouse enter both displays. */
	private void open(File file)
	{
		// The constructor opens its own window, so the window is found by its title.
		new ScreenEditor("BasicScreen", file.getPath());
		frame = Ui.frame("Screen Editor");
		displays = Ui.all(frame, EditorDisplay.class);
		for(EditorDisplay display : displays)
			Ui.mouse(display, MouseEvent.MOUSE_ENTERED, 0, 0, 1);
	}

	@After
	public void close()
	{
		if(frame != null)
			frame.dispose();
	}

	/** Clicks the middle of a cell of a display showing a BasicScreen of 30 by 20 blocks. */
	private void clickCell(EditorDisplay display, int x, int y, int button)
	{
		// Integer cell sizes are used, so the point is in the middle of the cell even when the
		// display size is not a multiple of 30 or 20.
		int w = display.getWidth() / 30, h = display.getHeight() / 20;
		Ui.click(display, x * w + w / 2, y * h + h / 2, button);
	}

	@Test
	public void savedWorldReadsBackAndReopensWithItsScreens() throws Exception
	{
		File file = new File(tmp.getRoot(), "world.scr");
		open(file);
		// the pink block is the second in the block column
		Ui.click(Ui.all(frame, BlockSelectorPanel.class).get(0), 5, 25, 1);
		// A left click places the selected block in the left display's screen.
		clickCell(displays.get(0), 4, 6, 1);
		// The second screen makes the later checks on two distinct screens meaningful.
		Ui.menu(frame, "File", "New Screen");
		Ui.menu(frame, "File", "Save");
		frame.dispose();

		Vector screens = ScreenEditor.readScreenVector(file.getPath());
		assertEquals(2, screens.size());
		assertTrue(((Screen)screens.get(0)).getBlock(4, 6) instanceof BasicBlock1);
		// A cell that was not clicked keeps the default block.
		assertTrue(((Screen)screens.get(0)).getBlock(5, 6) instanceof BasicBlock);

		open(file);
		assertTrue(displays.get(0).lastScreen.getBlock(4, 6) instanceof BasicBlock1);
		assertNotSame(displays.get(0).lastScreen, displays.get(1).lastScreen);
		frame.dispose();

		// without its layout file the world still opens with both its screens
		assertTrue(new File(file.getPath() + ".sel").delete());
		open(file);
		assertTrue(displays.get(0).lastScreen.getBlock(4, 6) instanceof BasicBlock1);
		assertNotSame(displays.get(0).lastScreen, displays.get(1).lastScreen);
	}

	@Test
	public void newLinkGoesFromTheLeftCursorToTheRightCursorAndRemoveLinkTakesItOff()
	{
		open(new File(tmp.getRoot(), "links.scr"));
		Ui.menu(frame, "File", "New Screen");
		// both dots start in the corner: drag the first screen's away, then right click the second
		ScreenEditor.ScreenSelector map = Ui.all(frame, ScreenEditor.ScreenSelector.class).get(0);
		Ui.mouse(map, MouseEvent.MOUSE_MOVED, 5, 5, 1);
		Ui.mouse(map, MouseEvent.MOUSE_DRAGGED, 100, 100, 1);
		// After the drag, only the second screen's dot is at (5,5), so the right cursor goes
		// there.
		Ui.click(map, 5, 5, 3);
		clickCell(displays.get(1), 4, 5, 3);
		Screen left = displays.get(0).lastScreen;
		Screen right = displays.get(1).lastScreen;
		assertNotSame(left, right);

		Ui.menu(frame, "Edit Left", "New Link");
		// The left cursor was never moved, so the link sits on block (0,0).
		assertEquals(new Location(right, 4, 5), left.getBlock(0, 0).getLinkLocation());
		Ui.menu(frame, "Edit Left", "Remove Link");
		assertNull(left.getBlock(0, 0).getLinkLocation());
	}

	@Test
	public void aFileThatIsNotAWorldWarnsAndStartsAFreshWorldOfOneScreen() throws Exception
	{
		File file = tmp.newFile("string.scr");
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
		out.writeObject("not a world");
		out.close();
		// The warning dialog is answered before open, because open blocks while the dialog shows.
		FutureTask<List<String>> warning = Ui.answer("");
		open(file);
		assertEquals(Arrays.asList("Object in file not a Vector."), warning.get(10, TimeUnit.SECONDS));
		// with one screen both cursors start on it
		assertSame(displays.get(0).lastScreen, displays.get(1).lastScreen);
	}

	@Test
	public void screenLayoutWritesBackAsItWasRead() throws Exception
	{
		// two screens: at (10,20) linking to screen 1, at (30,40) linking to 0 and to itself
		ByteArrayOutputStream layout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(layout);
		// The layout is a screen count, then for each screen x, y, a link count and the linked
		// screen indices.
		for(int value : new int[] {2, 10, 20, 1, 1, 30, 40, 2, 0, 1})
			out.writeInt(value);
		// Only reading and writing are exercised, so no editor is passed.
		ScreenEditor.ScreenSelector selector = new ScreenEditor.ScreenSelector(null);
		selector.readScreenReps(new ByteArrayInputStream(layout.toByteArray()));
		ByteArrayOutputStream written = new ByteArrayOutputStream();
		selector.writeScreenReps(written);
		// The written layout must match the bytes that were read, byte for byte.
		assertArrayEquals(layout.toByteArray(), written.toByteArray());
	}
}
