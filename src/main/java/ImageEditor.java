/*
 * A Swing pixel editor for a grid of ARGB images kept in the jagged array img, which the frame and
 * both nested panels share. The selection panel draws thumbnails and holds the selected row and
 * column. The drawing panel and each edit action read that selection to pick the image they work
 * on, then repaint. Left-click paints one pixel, left-drag fills a rectangle, and right-click
 * loads the pixel's color and alpha into the chooser and slider. Files are a stream of ints: row
 * count, then per row an image count, then per image width, height and pixels. Edit actions return
 * early while img is null.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.KeyStroke;

public class ImageEditor extends JFrame
{
	public static void main( String[] args )
	{
		// The constructor builds the window and makes it visible, so creating the frame is all
		// that startup needs.
		new ImageEditor();
	}
	
	/**
	 * Clipboard for Copy and Paste; Paste does nothing while this is still null.
	 */
	private BufferedImage copyImage = null;
	
	public ImageEditor()
	{
		// The drawing panel goes in the center, the thumbnails on the east inside a scroll pane,
		// and the color chooser with the alpha slider on the west.
		getContentPane().setLayout( new BorderLayout() );

		imagePanel = new ImagePanel( this );
		getContentPane().add( "Center", imagePanel );
		imageSelectionPanel = new ImageSelectionPanel( this );
		getContentPane().add( "East", new JScrollPane( imageSelectionPanel ) );
		{
			JPanel panel = new JPanel( new BorderLayout() );
			colorChooser = new JColorChooser( Color.black );
			{
				JPanel p1 = new JPanel( new BorderLayout() );
				p1.add( "West", new JLabel( "Alpha" ) );
				// Alpha runs 0 to 255 and starts at 255, so new strokes are opaque until the
				// slider is moved.
				alphaSlider = new JSlider( JSlider.HORIZONTAL, 0, 255, 255 );
				p1.add( "Center", alphaSlider );
				panel.add( "North", p1 );
			}
			panel.add( "Center", colorChooser );
			getContentPane().add( "West", panel );
		}
		
		JMenuBar menuBar = new JMenuBar();
		{
			JMenu menu = new JMenu( "File" );
			{
				JMenuItem item = new JMenuItem( "New" );
				item.addActionListener( new ActionListener()
				{
					public void actionPerformed( ActionEvent e )
					{
						newImages();
					}
				});
				item.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_N, InputEvent.CTRL_MASK ) );
				menu.add( item );
				item = new JMenuItem( "Open" );
				item.addActionListener( new ActionListener()
				{
					public void actionPerformed( ActionEvent e )
					{
						loadImages();
					}
				});
				item.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_O, InputEvent.CTRL_MASK ) );
				menu.add( item );
				item = new JMenuItem( "Save" );
				item.addActionListener( new ActionListener()
				{
					public void actionPerformed( ActionEvent e )
					{
						saveImages();
					}
				});
				item.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_S, InputEvent.CTRL_MASK ) );
				menu.add( item );
				item = new JMenuItem( "Save As" );
				item.addActionListener( new ActionListener()
				{
					public void actionPerformed( ActionEvent e )
					{
						saveImagesAs();
					}
				});
				menu.add( item );
				item = new JMenuItem( "Exit" );
				item.addActionListener( new ActionListener()
				{
					public void actionPerformed( ActionEvent e )
					{
						// Saves before exiting; with no file name this opens the Save As dialog,
						// and the program exits whether or not that dialog is approved.
						saveImages();
						System.exit(0);
					}
				});
				item.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_X, InputEvent.CTRL_MASK ) );
				menu.add( item );
			}
			menuBar.add( menu );
			menu = new JMenu( "Edit" );
			{
				JMenuItem item = new JMenuItem( "Copy" );
				item.addActionListener( new ActionListener()
				{
					public void actionPerformed( ActionEvent e )
					{
						copy();
					}
				});
				item.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_C, InputEvent.CTRL_MASK ) );
				menu.add( item );
				item = new JMenuItem( "Paste" );
				item.addActionListener( new ActionListener()
				{
					public void actionPerformed( ActionEvent e )
					{
						paste();
					}
				});
				item.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_V, InputEvent.CTRL_MASK ) );
				menu.add( item );
				item = new JMenuItem( "Set Image Size" );
				item.addActionListener( new ActionListener()
				{
					public void actionPerformed( ActionEvent e )
					{
						setImageSize();
					}
				});
				menu.add( item );
				item = new JMenuItem( "Add Rows" );
				item.addActionListener( new ActionListener()
				{
					public void actionPerformed( ActionEvent e )
					{
						addRows();
					}
				});
				menu.add( item );
				item = new JMenuItem( "Add Columns" );
				item.addActionListener( new ActionListener()
				{
					public void actionPerformed( ActionEvent e )
					{
						addColumns();
					}
				});
				menu.add( item );
				item = new JMenuItem( "Remove Image" );
				item.addActionListener( new ActionListener()
				{
					public void actionPerformed( ActionEvent e )
					{
						removeCurrentImage();
					}
				});
				menu.add( item );
				item = new JMenuItem( "Remove Row" );
				item.addActionListener( new ActionListener()
				{
					public void actionPerformed( ActionEvent e )
					{
						removeCurrentRow();
					}
				});
				menu.add( item );
			}
			menuBar.add( menu );
		}
		setJMenuBar( menuBar );
		
		setSize( 800, 400 );
		// The window is sized and shown only after every component and menu exists.
		show();
	}
	
	/**
	 * The document: rows of images, where rows may hold different numbers of images. It is null
	 * until New or Open succeeds.
	 */
	private BufferedImage[][] img;
	
	public static BufferedImage[][] readImageArray2D( String file ) throws IOException
	{
		try ( DataInputStream in = new DataInputStream( new FileInputStream( file ) ) )
		{
			return readImageArray2D( in );
		}
	}
	
	/**
	 * Reads the row count, then each row as its own count-prefixed list, so rows come back with
	 * the lengths they were written with.
	 */
	public static BufferedImage[][] readImageArray2D( DataInputStream in ) throws IOException
	{
		int size = in.readInt();
		BufferedImage[][] arr = new BufferedImage[size][];
		for ( int i = 0; i < size; i++ )
		{
			arr[i] = readImageArray( in );
		}
		return arr;
	}
	
	private static BufferedImage[] readImageArray( DataInputStream in ) throws IOException
	{
		int size = in.readInt();
		BufferedImage[] arr = new BufferedImage[size];
		for ( int i = 0; i < size; i++ )
		{
			arr[i] = readImage( in );
		}
		return arr;
	}
	
	private static BufferedImage readImage( DataInputStream in ) throws IOException
	{
		// Java evaluates arguments left to right, so the first int read is the width and the
		// second the height, matching writeImage.
		BufferedImage img = new BufferedImage( in.readInt(), in.readInt(), BufferedImage.TYPE_INT_ARGB );
		// Pixels are read column by column (x outer, y inner); this order must match writeImage or
		// images load transposed.
		for ( int x = 0; x < img.getWidth(); x++ )
		{
			for ( int y = 0; y < img.getHeight(); y++ )
			{
				img.setRGB( x, y, in.readInt() );
			}
		}
		return img;
	}
	
	public static void writeImageArray2D( BufferedImage[][] img, String file ) throws IOException
	{
		try ( DataOutputStream out = new DataOutputStream( new FileOutputStream( file ) ) )
		{
			writeImageArray2D( img, out );
		}
	}
	
	public static void writeImageArray2D( BufferedImage[][] img, DataOutputStream out ) throws IOException
	{
		// The row count comes first so the reader knows how many row arrays follow.
		out.writeInt( img.length );
		for ( int i = 0; i < img.length; i++ )
		{
			writeImageArray( img[i], out );
		}
	}
	
	private static void writeImageArray( BufferedImage[] img, DataOutputStream out ) throws IOException
	{
		out.writeInt( img.length );
		for ( int i = 0; i < img.length; i++ )
		{
			writeImage( img[i], out );
		}
	}
	
	private static void writeImage( BufferedImage img, DataOutputStream out ) throws IOException
	{
		out.writeInt( img.getWidth() );
		out.writeInt( img.getHeight() );
		// Column-major order, x outer and y inner, mirroring readImage.
		for ( int x = 0; x < img.getWidth(); x++ )
		{
			for ( int y = 0; y < img.getHeight(); y++ )
			{
				out.writeInt( img.getRGB( x, y ) );
			}
		}
	}
	
	private void newImages()
	{
		// A cancelled dialog returns null, which fails in indexOf and lands in the same catch as
		// malformed text such as "16" or "a,b".
		String sizeStr = JOptionPane.showInputDialog( "Enter the default size of images in pixels as width,height" );
		int width, height;
		try
		{
			int index = sizeStr.indexOf( ',' );
			width = Integer.parseInt( sizeStr.substring( 0, index ) );
			height = Integer.parseInt( sizeStr.substring( index + 1 ) );
		}
		catch( Exception ex )
		{
			JOptionPane.showMessageDialog( this, "Invalid size string entered.", "Invalid Input", JOptionPane.WARNING_MESSAGE );
			ex.printStackTrace();
			return;
		}
		// Only a document that already has a file name is saved first; an unnamed one is replaced
		// without saving.
		if ( fileName != null )
		{
			saveImages();
		}
		fileName = null;
		// A new document is one row holding one image.
		img = new BufferedImage[1][1];
		img[0][0] = new BufferedImage( width, height, BufferedImage.TYPE_INT_ARGB );
		for ( int x = 0; x < width; x++ )
		{
			for ( int y = 0; y < height; y++ )
			{
				// Each pixel starts as 0, fully transparent.
				img[0][0].setRGB( x, y, 0 );
			}
		}
		// Resets the selection to row 0, column 0, which is the only valid cell in the new
		// one-by-one grid, and repaints the thumbnails.
		imageSelectionPanel.imageRemoved();
	}
	
	private void saveImages()
	{
		if ( img == null )
		{
			return;
		}
		// A document never saved has no path yet, so Save falls back to Save As.
		if ( fileName == null )
		{
			saveImagesAs();
			return;
		}
		try
		{
			writeImageArray2D( img, fileName );
		}
		catch( IOException ex )
		{
			JOptionPane.showMessageDialog( this, "Error writting file.", "Output Error", JOptionPane.WARNING_MESSAGE );
		}
	}
	
	private void saveImagesAs()
	{
		if ( img == null )
		{
			return;
		}
		JFileChooser chooser = new JFileChooser();
		if ( chooser.showSaveDialog( this ) == JFileChooser.APPROVE_OPTION )
		{
			// The path is stored before writing, so later Saves target it even if this write
			// fails.
			fileName = chooser.getSelectedFile().toString();
			try
			{
				writeImageArray2D( img, fileName );
			}
			catch( IOException ex )
			{
				JOptionPane.showMessageDialog( this, "Error writting file.", "Output Error", JOptionPane.WARNING_MESSAGE );
			}
		}
	}
	
	private void loadImages()
	{
		JFileChooser chooser = new JFileChooser();
		if ( chooser.showOpenDialog( this ) == JFileChooser.APPROVE_OPTION )
		{
			try
			{
				img = readImageArray2D( chooser.getSelectedFile().toString() );
				// The name is set only after a successful read; on failure both img and fileName
				// keep their old values.
				fileName = chooser.getSelectedFile().toString();
			}
			catch( IOException ex )
			{
				JOptionPane.showMessageDialog( this, "Error reading file.", "Input Error", JOptionPane.WARNING_MESSAGE );
			}
			// The opened document may have fewer rows or images than the old selection.
			imageSelectionPanel.imageRemoved();
		}
	}
	
	private void copy()
	{
		if ( img == null )
		{
			return;
		}
		// The clipboard gets a pixel-by-pixel copy, so later painting on the source image does not
		// change what Paste inserts.
		BufferedImage current = img[imageSelectionPanel.getSelectedRow()][imageSelectionPanel.getSelectedColumn()];
		copyImage = new BufferedImage( current.getWidth(), current.getHeight(), BufferedImage.TYPE_INT_ARGB );
		for ( int x = 0; x < current.getWidth(); x++ )
		{
			for ( int y = 0; y < current.getHeight(); y++ )
			{
				copyImage.setRGB( x, y, current.getRGB( x, y ) );
			}
		}
	}
	
	private void paste()
	{
		if ( img == null || copyImage == null )
		{
			return;
		}
		// The selected image is replaced by a new image with the clipboard's size, so Paste can
		// change that image's dimensions.
		img[imageSelectionPanel.getSelectedRow()][imageSelectionPanel.getSelectedColumn()] = new BufferedImage( copyImage.getWidth(), copyImage.getHeight(), BufferedImage.TYPE_INT_ARGB );
		BufferedImage current = img[imageSelectionPanel.getSelectedRow()][imageSelectionPanel.getSelectedColumn()];
		// Pixels are copied rather than storing copyImage itself, so each paste is independent and
		// editing one pasted image leaves the clipboard and other pastes untouched.
		for ( int x = 0; x < current.getWidth(); x++ )
		{
			for ( int y = 0; y < current.getHeight(); y++ )
			{
				current.setRGB( x, y, copyImage.getRGB( x, y ) );
			}
		}
		imageSelectionPanel.repaint();
		imagePanel.repaint();
	}
	
	private void setImageSize()
	{
		if ( img == null )
		{
			return;
		}
		String sizeStr = JOptionPane.showInputDialog( "Enter the new size of this image in pixels as width,height" );
		int width, height;
		try
		{
			int index = sizeStr.indexOf( ',' );
			width = Integer.parseInt( sizeStr.substring( 0, index ) );
			height = Integer.parseInt( sizeStr.substring( index + 1 ) );
		}
		catch( Exception ex )
		{
			JOptionPane.showMessageDialog( this, "Invalid size string entered.", "Invalid Input", JOptionPane.WARNING_MESSAGE );
			ex.printStackTrace();
			return;
		}
		BufferedImage current = img[imageSelectionPanel.getSelectedRow()][imageSelectionPanel.getSelectedColumn()];
		BufferedImage newImage = new BufferedImage( width, height, BufferedImage.TYPE_INT_ARGB );
		// Only the overlap is copied: resizing 16x16 to 8x20 keeps columns 0 to 7 of rows 0 to 15,
		// and rows 16 to 19 stay transparent.
		for ( int x = 0; x < Math.min( current.getWidth(), width ); x++ )
		{
			for ( int y = 0; y < Math.min( current.getHeight(), height ); y++ )
			{
				newImage.setRGB( x, y, current.getRGB( x, y ) );
			}
		}
		img[imageSelectionPanel.getSelectedRow()][imageSelectionPanel.getSelectedColumn()] = newImage;
		imageSelectionPanel.repaint();
		imagePanel.repaint();
	}
	
	/**
	 * Null means the document has no file yet.
	 */
	private String fileName = null;
	private ImagePanel imagePanel;
	private ImageSelectionPanel imageSelectionPanel;
	private JColorChooser colorChooser;
	private JSlider alphaSlider;
	
	static class ImagePanel extends JPanel implements MouseListener, MouseMotionListener
	{
		public ImagePanel( ImageEditor editor )
		{
			this.editor = editor;
			backgroundImage = null;
			mouseDown = false;
			addMouseListener( this );
			addMouseMotionListener( this );
		}
		
		private BufferedImage backgroundImage;
		private final ImageEditor editor;
		
		public void paint( Graphics g )
		{
			if ( backgroundImage == null )
			{
				// The checkerboard is built once on first paint and reused. Pixels where x+y is
				// even are light, the others gray. It is stretched under the image so transparent
				// pixels show it.
				backgroundImage = new BufferedImage( 50, 50, BufferedImage.TYPE_INT_RGB );
				for ( int x = 0; x < 50; x++ )
				{
					for ( int y = 0; y < 50; y++ )
					{
						if ( ( x + y ) % 2 == 0 )
						{
							backgroundImage.setRGB( x, y, 0xffffff );
						}
						else
						{
							backgroundImage.setRGB( x, y, 0x777777 );
						}
					}
				}
			}
			g.drawImage( backgroundImage, 0, 0, getWidth(), getHeight(), this );
			if ( editor.img == null )
			{
				return;
			}
			BufferedImage img = editor.img[editor.imageSelectionPanel.getSelectedRow()][editor.imageSelectionPanel.getSelectedColumn()];
			if ( editor.img != null )
			{
				// The image is stretched to fill the whole panel; calcXPixel and calcYPixel undo
				// this scaling for mouse input.
				g.drawImage( img, 0, 0, getWidth(), getHeight(), this );
			}
			if ( mouseDown )
			{
				g.setColor( Color.yellow );
				// The drag outline is drawn in panel coordinates, normalized with min and abs so
				// dragging up or left still gives a positive width and height.
				g.drawRect( Math.min( startx, endx ), Math.min( starty, endy ), Math.abs( startx - endx ), Math.abs( starty - endy ) );
			}
		}
		
		private boolean mouseDown;
		private int startx, starty, endx, endy;

		public void mouseClicked( MouseEvent e )
		{
		}
		
		public void mouseEntered( MouseEvent e )
		{
		}
		
		public void mouseExited( MouseEvent e )
		{
		}
		
		public void mousePressed( MouseEvent e )
		{
			// Button 3 picks the color under the cursor; any other button paints the pressed pixel
			// at once and records the drag start.
			if ( ( e.getModifiers() & MouseEvent.BUTTON3_MASK ) > 0 )
			{
				setColorSelect( e );
			}
			else 
			{
				drawColor( e );
				startx = e.getX();
				starty = e.getY();
			}
		}
		
		public void mouseReleased( MouseEvent e )
		{
			if ( ( e.getModifiers() & MouseEvent.BUTTON3_MASK ) > 0 )
			{
				setColorSelect( e );
			}
			else
			{
				endx = e.getX();
				endy = e.getY();
				// A release at the press point paints that single pixel; otherwise the rectangle
				// between press and release is filled.
				if ( endx == startx && endy == starty )
				{
					drawColor( e );
				}
				else
				{
					fillRectWithColor();
				}
				// Clearing the flag stops paint from drawing the outline.
				mouseDown = false;
			}
		}
		
		public void mouseDragged( MouseEvent e )
		{
			// Only drags without button 3 update the rectangle end and redraw the outline.
			if ( ( e.getModifiers() & MouseEvent.BUTTON3_MASK ) == 0 )
			{
				mouseDown = true;
				endx = e.getX();
				endy = e.getY();
				repaint();
			}
		}
		
		public void mouseMoved( MouseEvent e )
		{
		}
		
		private void setColorSelect( MouseEvent e )
		{
			if ( editor.img == null )
			{
				return;
			}
			int x = calcXPixel( e.getX() );
			int y = calcYPixel( e.getY() );
			BufferedImage img = editor.img[editor.imageSelectionPanel.getSelectedRow()][editor.imageSelectionPanel.getSelectedColumn()];
			// The unsigned shift keeps the top 8 bits as alpha, so 0x80FF0000 gives 128.
			editor.alphaSlider.setValue( img.getRGB( x, y ) >>> 24 );
			editor.colorChooser.setColor( img.getRGB( x, y ) );
		}
		
		private void drawColor( MouseEvent e )
		{
			if ( editor.img == null )
			{
				return;
			}
			int x = calcXPixel( e.getX() );
			int y = calcYPixel( e.getY() );
			// The chooser's RGB is merged with the slider's alpha: RGB 0x123456 with alpha 128
			// stores 0x80123456.
			editor.img[editor.imageSelectionPanel.getSelectedRow()][editor.imageSelectionPanel.getSelectedColumn()].setRGB( x, y, ( editor.colorChooser.getColor().getRGB() & 0xFFFFFF ) | ( editor.alphaSlider.getValue() << 24 ) );
			repaint();
		}
		
		private void fillRectWithColor()
		{
			if ( editor.img == null )
			{
				return;
			}
			// Both corners are converted from panel to pixel coordinates, then swapped as needed
			// so the loops run from low to high.
			int startx = calcXPixel( this.startx );
			int starty = calcYPixel( this.starty );
			int endx = calcXPixel( this.endx );
			int endy = calcYPixel( this.endy );
			if ( startx > endx )
			{
				int temp = startx;
				startx = endx;
				endx = temp;
			}
			if ( starty > endy )
			{
				int temp = starty;
				starty = endy;
				endy = temp;
			}
			BufferedImage img = editor.img[editor.imageSelectionPanel.getSelectedRow()][editor.imageSelectionPanel.getSelectedColumn()];
			Color color = editor.colorChooser.getColor();
			// Bounds are inclusive, so both corner pixels are painted; a drag within one pixel
			// still fills that pixel.
			for ( int x = startx; x <= endx; x++ )
			{
				for ( int y = starty; y <= endy; y++ )
				{
					img.setRGB( x, y, ( color.getRGB() & 0xFFFFFF ) | ( editor.alphaSlider.getValue() << 24 ) );
				}
			}
			repaint();
		}
		
		private int calcXPixel( int x )
		{
			// Maps a panel coordinate to an image pixel by scaling, since the image is stretched
			// to fill the panel. A 16-pixel-wide image in a 400-pixel panel maps x=399 to 15. A
			// mouse released outside the panel gives the nearest edge pixel.
			int width = editor.img[editor.imageSelectionPanel.getSelectedRow()][editor.imageSelectionPanel.getSelectedColumn()].getWidth();
			return Math.max( 0, Math.min( width - 1, width * x / getWidth() ) );
		}
		
		private int calcYPixel( int y )
		{
			// Same scaling as calcXPixel: with 16 rows in a 400-pixel panel, y=25 maps to
			// 16*25/400 = 1. A release above the panel gives a negative value, which is clamped to
			// 0.
			int height = editor.img[editor.imageSelectionPanel.getSelectedRow()][editor.imageSelectionPanel.getSelectedColumn()].getHeight();
			return Math.max( 0, Math.min( height - 1, height * y / getHeight() ) );
		}
	}
	
	static class ImageSelectionPanel extends JPanel implements MouseListener
	{
		public ImageSelectionPanel( ImageEditor editor )
		{
			this.editor = editor;
			// The selection starts at the first image; every reader indexes img with it, so it
			// must stay inside the grid.
			selectedRow = 0;
			selectedColumn = 0;
			markerImg = null;
			addMouseListener( this );
		}
		
		private int selectedRow, selectedColumn;
		private BufferedImage markerImg;
		private final ImageEditor editor;
		
		public void paint( Graphics g )
		{
			g.setColor( Color.lightGray );
			g.fillRect( 0, 0, getWidth(), getHeight() );
			if ( editor.img == null )
			{
				return;
			}
			g.setColor( Color.yellow );
			// A yellow vertical line joins the first thumbnail of each row, and each row adds a
			// horizontal line through its thumbnails.
			g.drawLine( 22, 22, 22, 22 + 30*( editor.img.length - 1 ) );
			for ( int i = 0; i < editor.img.length; i++ )
			{
				g.drawLine( 22, 22 + 30*i, 22 + 30*( editor.img[i].length - 1 ), 22 + 30*i );
				for ( int j = 0; j < editor.img[i].length; j++ )
				{
					// Each thumbnail is 15x15 at 15 + 30 times its index, inside a 16-pixel frame
					// drawn one pixel outside it.
					g.drawImage( editor.img[i][j], 15 + 30*j, 15 + 30*i, 15, 15, this );
					g.drawRect( 14 + 30*j, 14 + 30*i, 16, 16 );
				}
			}
			g.setColor( Color.red );
			if ( markerImg == null )
			{
				// The marker image is built once on first paint and reused.
				markerImg = new BufferedImage( 15, 15, BufferedImage.TYPE_INT_ARGB );
				for ( int x = 0; x < 15; x++ )
				{
					for ( int y = 0; y < 15; y++ )
					{
						markerImg.setRGB( x, y, 0x55ff0000 );
					}
				}
			}
			// The translucent red square marks the selected image.
			g.drawImage( markerImg, 15 + 30*selectedColumn, 15 + 30*selectedRow, this );
		}
		
		/**
		 * Called after the grid shrinks or is replaced; it moves the selection to the first image
		 * because the old index may no longer exist.
		 */
		public void imageRemoved()
		{
			selectedRow = 0;
			selectedColumn = 0;
			repaint();
		}
		
		public int getSelectedRow()
		{
			return selectedRow;
		}

		public int getSelectedColumn()
		{
			return selectedColumn;
		}
		
		/**
		 * The scroll pane uses this size, so a large grid becomes scrollable. It allows 30 pixels
		 * per cell plus one cell of margin, with a minimum of 200: 3 rows whose longest has 8
		 * images gives 270 by 200.
		 */
		public Dimension getPreferredSize()
		{
			if ( editor.img == null )
			{
				return new Dimension( 200, 200 );
			}
			int max = 0;
			for ( int i = 0; i < editor.img.length; i++ )
			{
				if ( editor.img[i].length > max )
				{
					max = editor.img[i].length;
				}
			}
			return new Dimension( Math.max( 200, 30 * ( max+1 ) ), Math.max( 200, 30 * ( editor.img.length+1 ) ) );
		}
		
		public void mouseClicked( MouseEvent e ){}
		public void mouseEntered( MouseEvent e ){}
		public void mouseExited( MouseEvent e ){}
		
		public void mousePressed( MouseEvent e )
		{
			// Each thumbnail cell is 30 pixels with a 15-pixel margin. x=50 gives column 1.
			int column = ( e.getX() - 15 ) / 30;
			// Integer division truncates toward zero, so clicks in the 15-pixel margin also map to
			// index 0.
			int row = ( e.getY() - 15 ) / 30;
			// Clicks past the end of the grid, or past the end of a shorter row, leave the
			// selection unchanged.
			if ( editor.img == null || editor.img.length <= row || editor.img[row].length <= column )
			{
				return;
			}
			selectedRow = row;
			selectedColumn = column;
			repaint();
			editor.imagePanel.repaint();
		}
		
		public void mouseReleased( MouseEvent e ){}
	}

	private void addColumns()
	{
		if ( img == null )
		{
			return;
		}
		String result = JOptionPane.showInputDialog( "How many columns do you want to add?" );
		int cols;
		try
		{
			cols = Integer.parseInt( result );
		}
		catch( Exception ex )
		{
			JOptionPane.showMessageDialog( this, "Invalid number entered.", "Invalid Input", JOptionPane.WARNING_MESSAGE );
			ex.printStackTrace();
			return;
		}
		if ( cols < 1 )
		{
			return;
		}
		// Only the selected row grows: a row of 2 with 3 added becomes 5, and other rows keep
		// their length.
		BufferedImage[] newImg = new BufferedImage[ img[ imageSelectionPanel.getSelectedRow() ].length + cols ];
		for ( int i = 0; i < newImg.length; i++ )
		{
			if ( i < img[ imageSelectionPanel.getSelectedRow() ].length )
			{
				newImg[i] = img[ imageSelectionPanel.getSelectedRow() ][ i ];
			}
			else
			{
				// Each new image is transparent and sized like the first image of the same row.
				newImg[i] = new BufferedImage( img[ imageSelectionPanel.getSelectedRow() ][ 0 ].getWidth(), img[ imageSelectionPanel.getSelectedRow() ][ 0 ].getHeight(), BufferedImage.TYPE_INT_ARGB );
			}
		}
		img[ imageSelectionPanel.getSelectedRow() ] = newImg;
		imageSelectionPanel.repaint();
	}
	
	private void addRows()
	{
		if ( img == null )
		{
			return;
		}
		String result = JOptionPane.showInputDialog( "How many rows do you want to add?" );
		int rows;
		try
		{
			rows = Integer.parseInt( result );
		}
		catch( Exception ex )
		{
			JOptionPane.showMessageDialog( this, "Invalid number entered.", "Invalid Input", JOptionPane.WARNING_MESSAGE );
			ex.printStackTrace();
			return;
		}
		if ( rows < 1 )
		{
			return;
		}
		BufferedImage[][] newImg = new BufferedImage[ img.length + rows ][];
		for ( int i = 0; i < newImg.length; i++ )
		{
			if ( i < img.length )
			{
				newImg[i] = img[ i ];
			}
			else
			{
				newImg[i] = new BufferedImage[ 1 ];
				// Each added row holds one transparent image sized like img[0][0].
				newImg[i][0] = new BufferedImage( img[ 0 ][ 0 ].getWidth(), img[ 0 ][ 0 ].getHeight(), BufferedImage.TYPE_INT_ARGB );
			}
		}
		img = newImg;
		imageSelectionPanel.repaint();
	}
	
	private void removeCurrentImage()
	{
		// A row with one image is left alone, so every row keeps at least one image.
		if ( img == null || img[ imageSelectionPanel.getSelectedRow() ].length < 2 )
		{
			return;
		}
		BufferedImage[] newImg = new BufferedImage[ img[ imageSelectionPanel.getSelectedRow() ].length - 1 ];
		// Images before the selected column keep their index; those after it move left by one.
		for ( int i = 0; i < imageSelectionPanel.getSelectedColumn(); i++ )
		{
			newImg[i] = img[ imageSelectionPanel.getSelectedRow() ][ i ];
		}
		for ( int i = imageSelectionPanel.getSelectedColumn(); i < newImg.length; i++ )
		{
			newImg[i] = img[ imageSelectionPanel.getSelectedRow() ][ i+1 ];
		}
		img[ imageSelectionPanel.getSelectedRow() ] = newImg;
		// The selection returns to the first image because the old column may now be out of range.
		imageSelectionPanel.imageRemoved();
		imagePanel.repaint();
	}
	
	private void removeCurrentRow()
	{
		// The last remaining row cannot be removed.
		if ( img == null || img.length < 2 )
		{
			return;
		}
		BufferedImage[][] newImg = new BufferedImage[ img.length - 1 ][];
		for ( int i = 0; i < imageSelectionPanel.getSelectedRow(); i++ )
		{
			newImg[i] = img[i];
		}
		for ( int i = imageSelectionPanel.getSelectedRow(); i < newImg.length; i++ )
		{
			newImg[i] = img[i+1];
		}
		img = newImg;
		imageSelectionPanel.imageRemoved();
		imagePanel.repaint();
	}
}
