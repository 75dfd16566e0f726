/*
 * Drives the image editor's menus, mouse and dialogs through Ui, then reads the files it saved
 * back with readImageArray2D. The answers are queued with Ui.answer before the menu call that
 * opens the dialogs. They are given from another thread, in the order the dialogs appear, while
 * the menu action waits on each modal dialog. Each option pane's message is recorded, so a test
 * can assert the exact prompts and warnings that were shown.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JColorChooser;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

public class ImageEditorTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/** A dialog nobody answers fails the test instead of holding it. */
	@Rule
	public Timeout timeout = Timeout.seconds(60);

	/**
	 * These are the exact option pane messages that the answer lists are compared against.
	 */
	private static final String NEW_SIZE = "Enter the default size of images in pixels as width,height";
	private static final String INVALID = "Invalid size string entered.";

	private ImageEditor editor = new ImageEditor();

	@After
	public void close()
	{
		editor.dispose();
	}

	/** Widens the window to show the image panel beside the colour chooser, and paints red. */
	private ImageEditor.ImagePanel redPaint()
	{
		editor.setSize(1200, 500);
		// The layout must run before the panel's width and height are read for click positions.
		editor.validate();
		Ui.all(editor, JColorChooser.class).get(0).setColor(Color.red);
		return Ui.all(editor, ImageEditor.ImagePanel.class).get(0);
	}

	@Test
	public void aPaintedPixelAndADraggedRectangleAreSavedInTheImageFile() throws Exception
	{
		ImageEditor.ImagePanel panel = redPaint();
		Ui.answer("4,3");
		Ui.menu(editor, "File", "New");
		// the middle of pixel (2,1) of the 4 by 3 image stretched over the panel
		Ui.click(panel, panel.getWidth() * 5 / 8, panel.getHeight() / 2, 1);
		// from pixel (1,2) to a release below and left of the panel: the fill stops at the edges
		int w = panel.getWidth(), h = panel.getHeight();
		// On the 4 by 3 image, 3/8 of the width and 5/6 of the height fall in pixel (1, 2).
		Ui.mouse(panel, MouseEvent.MOUSE_PRESSED, w * 3 / 8, h * 5 / 6, 1);
		Ui.mouse(panel, MouseEvent.MOUSE_DRAGGED, -50, h + 50, 1);
		Ui.mouse(panel, MouseEvent.MOUSE_RELEASED, -50, h + 50, 1);
		File file = new File(tmp.getRoot(), "sprite.img");
		Ui.answer(file);
		Ui.menu(editor, "File", "Save As");

		// The save holds one row with one image.
		BufferedImage[][] images = ImageEditor.readImageArray2D(file.getPath());
		assertEquals(1, images.length);
		assertEquals(1, images[0].length);
		assertEquals(4, images[0][0].getWidth());
		assertEquals(3, images[0][0].getHeight());
		for(int x = 0; x < 4; x++)
			for(int y = 0; y < 3; y++)
				assertEquals("pixel " + x + "," + y, x == 2 && y == 1 || x < 2 && y == 2 ? 0xFFFF0000 : 0,
					images[0][0].getRGB(x, y));
	}

	@Test
	public void aNewOrOpenedDocumentIsPaintedFromItsFirstImage() throws Exception
	{
		ImageEditor.ImagePanel panel = redPaint();
		ImageEditor.ImageSelectionPanel thumbnails = Ui.all(editor, ImageEditor.ImageSelectionPanel.class).get(0);
		File file = new File(tmp.getRoot(), "one.img");
		// The answers go in order to: the first New's size, Add Columns' count, the second New's
		// size, Save's file for the unnamed document, the second Add Columns' count, and Open's
		// file.
		Ui.answer("2,2", "1", "2,2", file, "1", file);
		Ui.menu(editor, "File", "New");
		// each time, a second image is added to the row and selected before the document changes
		Ui.menu(editor, "Edit", "Add Columns");
		Ui.click(thumbnails, 50, 20, 1);
		Ui.menu(editor, "File", "New");
		// A quarter of the panel's width and height is pixel (0, 0) of the 2 by 2 image.
		Ui.click(panel, panel.getWidth() / 4, panel.getHeight() / 4, 1);
		Ui.menu(editor, "File", "Save");
		Ui.menu(editor, "Edit", "Add Columns");
		Ui.click(thumbnails, 50, 20, 1);
		Ui.menu(editor, "File", "Open");
		Ui.click(panel, panel.getWidth() * 3 / 4, panel.getHeight() / 4, 1);
		Ui.menu(editor, "File", "Save");

		BufferedImage[][] images = ImageEditor.readImageArray2D(file.getPath());
		// The open replaced the document that held the second image, so the saved row has one
		// image carrying both painted pixels.
		assertEquals(1, images[0].length);
		assertEquals(0xFFFF0000, images[0][0].getRGB(0, 0));
		assertEquals(0xFFFF0000, images[0][0].getRGB(1, 0));
	}

	@Test
	public void anInvalidOrCancelledSizeWarns() throws Exception
	{
		// New gets "abc" and then a warning; a cancelled New also warns; "2,2" is accepted; a
		// cancelled Set Image Size warns too. Each "" closes a warning with OK.
		FutureTask<List<String>> said = Ui.answer("abc", "", null, "", "2,2", null, "");
		Ui.menu(editor, "File", "New");
		Ui.menu(editor, "File", "New");
		Ui.menu(editor, "File", "New");
		Ui.menu(editor, "Edit", "Set Image Size");
		assertEquals(Arrays.asList(NEW_SIZE, INVALID, NEW_SIZE, INVALID, NEW_SIZE,
			"Enter the new size of this image in pixels as width,height", INVALID), said.get(10, TimeUnit.SECONDS));
	}

	@Test
	public void pasteWithNothingCopiedAndAFailedOpenLeaveTheDocumentAsItWas() throws Exception
	{
		// an empty file has no row count to read
		File bad = tmp.newFile("bad.img");
		File saved = new File(tmp.getRoot(), "saved.img");
		// The paste shows no dialog, so the next answer, bad, goes to Open; the "" closes the read
		// error and saved goes to Save.
		FutureTask<List<String>> said = Ui.answer("2,2", bad, "", saved);
		Ui.menu(editor, "File", "New");
		Ui.menu(editor, "Edit", "Paste");
		Ui.menu(editor, "File", "Open");
		// the document is still unnamed, so Save asks where to write it
		Ui.menu(editor, "File", "Save");
		assertEquals(Arrays.asList(NEW_SIZE, "Error reading file."), said.get(10, TimeUnit.SECONDS));
		// The failed open left the bad file empty.
		assertEquals(0, bad.length());
		// The document saved is still the 2 by 2 one made by New.
		assertEquals(2, ImageEditor.readImageArray2D(saved.getPath())[0][0].getWidth());
	}

	@Test
	public void imageFileKeepsNonSquareImagesAndRowsOfDifferentLengths() throws Exception
	{
		// The images are not square, and the rows hold one and two images.
		BufferedImage[][] images = {{image(3, 2, 0)}, {image(2, 5, 100), image(1, 1, 200)}};
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageEditor.writeImageArray2D(images, new DataOutputStream(bytes));
		BufferedImage[][] read = ImageEditor.readImageArray2D(
			new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		assertEquals(images.length, read.length);
		for(int i = 0; i < images.length; i++)
		{
			assertEquals(images[i].length, read[i].length);
			for(int j = 0; j < images[i].length; j++)
			{
				assertEquals(images[i][j].getWidth(), read[i][j].getWidth());
				assertEquals(images[i][j].getHeight(), read[i][j].getHeight());
				for(int x = 0; x < images[i][j].getWidth(); x++)
					for(int y = 0; y < images[i][j].getHeight(); y++)
						assertEquals(images[i][j].getRGB(x, y), read[i][j].getRGB(x, y));
			}
		}
	}

	/** An image whose every pixel has its own value. */
	private static BufferedImage image(int width, int height, int base)
	{
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		for(int x = 0; x < width; x++)
			for(int y = 0; y < height; y++)
				img.setRGB(x, y, 0xFF000000 | (base + 10 * x + y));
		return img;
	}
}
