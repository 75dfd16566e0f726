import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.GridLayout;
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
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

// Screen Editor
//
// In this editor, you can create a set of game screens which make up one coherent world.
// The editor can edit the properties of already existing screens as well as add new ones.
// Within a screen, the bulk of the map is composed of blocks of various sorts.
//
// This program creates a file with a vector of screens in it.
//
//
// You need to provide the class name for the screens you will make.
// The class must be inherited from Screen and have a default constructor
public class ScreenEditor
{
	public static void main(String args[])
	{
		if(args.length != 2)
		{
			System.out.println("Usage: java ScreenEditor className fileName");
			return;
		}
		
		new ScreenEditor(args[0],args[1]);
	}
	
	public ScreenEditor(String screenClassName, String fileName)
	{
		super();
		
		// get a link to the screen class
		try
		{
			// cut off the .class if it happens to be there
			if(screenClassName.endsWith(".class"))
				screenClassName = screenClassName.substring(0,screenClassName.length()-6);
			
			screenClass = Class.forName(screenClassName);
		}
		catch(ClassNotFoundException e)
		{
			System.out.println("Specified class not found.");
			e.printStackTrace();
			System.exit(0);
		}
		
		// make screen selector
		scrSelector = new ScreenSelector(this);

		this.fileName = fileName;
		try
		{
			loadFile();
		}
		catch(FileNotFoundException e)
		{
			// if couldn't read in file, make a new screen
			screens = new Vector();
			
			// The fresh vector gets one screen here so index 0 exists for the players and the
			// selector panels below.
			addNewScreen();
		}

		// create the two editor cursor players
		player = new EditorPlayer[2];
		player[0] = new EditorPlayer();
		player[1] = new EditorPlayer();
		
		// if there's screens already set things up here
		if(screens.size()>0)
		{
			// With one screen both players start on screen 0; with two or more, the right player
			// starts on screen 1.
			player[0].setLocation(new Location((Screen)screens.elementAt(0),0,0));
			((Screen)screens.elementAt(0)).addEntity(player[0]);
			scrSelector.setSelectedScreen(0,0);
			
			if(screens.size()>1)
			{
				player[1].setLocation(new Location((Screen)screens.elementAt(1),0,0));
				((Screen)screens.elementAt(1)).addEntity(player[1]);
				scrSelector.setSelectedScreen(1,1);
			}
			else
			{
				player[1].setLocation(new Location((Screen)screens.elementAt(0),0,0));
				((Screen)screens.elementAt(0)).addEntity(player[1]);
				scrSelector.setSelectedScreen(1,0);
			}
		}
		
		// create screen view displays
		mainFrame = new JFrame("Screen Editor");
		mainFrame.getContentPane().setLayout(new BorderLayout());
		Container panel1 = new JPanel(new GridLayout(1,3));
		
		Container panel3 = new JPanel(new BorderLayout());
		display = new EditorDisplay[2];
		display[0] = new EditorDisplay(player[0],this);
		panel3.add("Center",display[0]);
		panel3.add("South",display[0].getLinkPanel());
		panel1.add(panel3);
		
		Container panel4 = new JPanel(new BorderLayout());
		display[1] = new EditorDisplay(player[1],this);
		panel4.add("Center",display[1]);
		panel4.add("South",display[1].getLinkPanel());
		panel1.add(panel4);
		
		panel1.add(scrSelector);
		mainFrame.getContentPane().add("Center",panel1);
		
		// screen selector panel
		Container panel2 = new JPanel(new GridLayout(1,2));

		// put in two selectors, one for blocks and one for entities
		blockPanel = new BlockSelectorPanel((Screen)screens.elementAt(0),this);
		panel2.add(blockPanel);

		entityPanel = new EntitySelectorPanel((Screen)screens.elementAt(0),this);
		panel2.add(entityPanel);

		mainFrame.getContentPane().add("West",panel2);


		// now the menu system
		JMenuBar menuBar = new JMenuBar();
		mainFrame.setJMenuBar(menuBar);
		
		// File menu
		JMenu menu0 = new JMenu("File");
		menuBar.add(menu0);
		
		JMenuItem item = new JMenuItem("New Screen");
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				addNewScreen();
			}
		});
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,InputEvent.CTRL_MASK));
		menu0.add(item);
		
		item = new JMenuItem("Save");
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				save();
			}
		});
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,InputEvent.CTRL_MASK));
		menu0.add(item);
		
		item = new JMenuItem("Exit");
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				save();
				
				System.exit(0);
			}
		});
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,InputEvent.CTRL_MASK));
		menu0.add(item);
		
		// Edit Left menu
		JMenu menu1 = new JMenu("Edit Left");
		menuBar.add(menu1);
		
		item = new JMenuItem("New Link");
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				addNewLink(0);
			}
		});
		menu1.add(item);
		
		item = new JMenuItem("Remove Link");
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				removeLink(0);
			}
		});
		menu1.add(item);
		
		item = new JMenuItem("Screen Properties");
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				screenProperties(0);
			}
		});
		menu1.add(item);
		
		item = new JMenuItem("Block Properties");
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				blockProperties(0);
			}
		});
		menu1.add(item);
		
		item = new JMenuItem("Entity Properties");
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				entityProperties(0);
			}
		});
		menu1.add(item);

		item = new JMenuItem("Remove Entity");
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				removeEntity(0);
			}
		});
		menu1.add(item);
		
		// Edit Right menu
		JMenu menu2 = new JMenu("Edit Right");
		menuBar.add(menu2);
		
		item = new JMenuItem("New Link");
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				addNewLink(1);
			}
		});
		menu2.add(item);

		item = new JMenuItem("Remove Link");
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				removeLink(1);
			}
		});
		menu2.add(item);
		
		item = new JMenuItem("Screen Properties");
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				screenProperties(1);
			}
		});
		menu2.add(item);
		
		item = new JMenuItem("Block Properties");
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				blockProperties(1);
			}
		});
		menu2.add(item);
		
		item = new JMenuItem("Entity Properties");
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				entityProperties(1);
			}
		});
		menu2.add(item);
		
		item = new JMenuItem("Remove Entity");
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				removeEntity(1);
			}
		});
		menu2.add(item);
		
		// set the size and pop the frame
		mainFrame.setSize(1200,500);
		mainFrame.show();
	}

	public Block getSelectedBlock()
	{
		// if something not selected just return null
		int blockType = blockPanel.getNumSelected();
		if(blockType < 0) return null;

		// return the selected block type
		return ((Screen)screens.elementAt(0)).getBlockOfType(blockType);
	}

	public GameEntity getSelectedGameEntity()
	{
		// if something not selected just come up blanks
		int entityType = entityPanel.getNumSelected();
		if(entityType < 0) return null;

		// return the selected entity type
		return ((Screen)screens.elementAt(0)).getEntityOfType(entityType);
	}

	public void blockSelected()
	{
		entityPanel.unselect();
	}

	public void entitySelected()
	{
		blockPanel.unselect();
	}

	public static Vector readScreenVector(String filename)
		throws FileNotFoundException, IOException, ClassNotFoundException
	{
		try(FileInputStream s = new FileInputStream(filename))
		{
			return readScreenVector(s);
		}
	}
			
	public static Vector readScreenVector(InputStream stream)
		throws IOException, ClassNotFoundException
	{
		ObjectInputStream oStream = new ObjectInputStream(stream);
		return (Vector)oStream.readObject();
	}
			
	private void loadFile() throws FileNotFoundException
	{
		FileInputStream s = new FileInputStream(fileName);
		// The stream is opened outside the try, so a missing file still reaches the caller, and
		// closed on every path.
		try(s)
		{
			try
			{
				// The ".sel" file is read only after the screen vector; without it the loaded
				// screens each get a new representation, and keep no symbolic links.
				screens = readScreenVector(s);
				try(FileInputStream selStream = new FileInputStream(fileName+".sel"))
				{
					scrSelector.readScreenReps(selStream);
				}
				catch(FileNotFoundException e)
				{
					for(int i=0;i<screens.size();i++)
						scrSelector.addScreen(i);
				}
			}
			catch(ClassCastException e)
			{
				// On a non-Vector object a fresh world of one screen is started, as for a missing file.
				JOptionPane.showMessageDialog(mainFrame,"Object in file not a Vector.",
											  "Warning",JOptionPane.WARNING_MESSAGE);
				screens = new Vector();
				addNewScreen();
			}
		}
		catch(ClassNotFoundException e)
		{
			JOptionPane.showMessageDialog(mainFrame,"Class file not found for the object in the file.",
										  "Warning",JOptionPane.WARNING_MESSAGE);
			e.printStackTrace();
			// Read failures are turned into FileNotFoundException so the constructor falls back to
			// creating a single new screen.
			throw new FileNotFoundException();
		}
		catch(IOException e)
		{
			JOptionPane.showMessageDialog(mainFrame,"IOException while reading in the file.",
										  "Warning",JOptionPane.WARNING_MESSAGE);
			e.printStackTrace();
			throw new FileNotFoundException();
		}
	}
	
	/**
	 * The selector must get one representation per screen, in the same order, since links and
	 * selection use vector indexes.
	 */
	private void addNewScreen()
	{
		Screen scr = newScreen();
		screens.addElement(scr);
		scrSelector.addScreen(screens.size()-1);
	}
	
	/**
	 * Returns null when the class is unset or construction fails; addNewScreen still appends that
	 * null to the vector.
	 */
	private Screen newScreen()
	{
		// if creating this screen failed, print out a warning and return null
		if(screenClass==null)
		{
			JOptionPane.showMessageDialog(mainFrame,"You have to specify a proper screen class first.",
										  "Warning",JOptionPane.WARNING_MESSAGE);
			return null;
		}
		
		// create the new screen with the default constructor
		try
		{
			System.out.println("Class about to be created is "+screenClass.toString());
			System.out.println("Using constructor "+screenClass.getConstructor().toString());
			// Requires a public no-argument constructor; getConstructor() finds only public
			// constructors.
			return (Screen)screenClass.getConstructor().newInstance();
		}
		catch (NoSuchMethodException e)
		{
			JOptionPane.showMessageDialog(mainFrame,"Could not find a default constructor for the screen class.",
										  "Warning",JOptionPane.WARNING_MESSAGE);
			e.printStackTrace();
		}
		catch (InstantiationException e)
		{
			JOptionPane.showMessageDialog(mainFrame,"Could not instantiate using the default constructor.",
										  "Warning",JOptionPane.WARNING_MESSAGE);
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			JOptionPane.showMessageDialog(mainFrame,"IllegalAccessException thrown while trying to call the default constructor.",
										  "Warning",JOptionPane.WARNING_MESSAGE);
			e.printStackTrace();
		}
		catch (InvocationTargetException e)
		{
			JOptionPane.showMessageDialog(mainFrame,"InvocationTargetException thrown while trying to call the default constructor.",
										  "Warning",JOptionPane.WARNING_MESSAGE);
			e.printStackTrace();
		}
		
		// seems to have screwed up along the way, return null and hope for the best
		return null;
	}
	
	private void save()
	{
		// save the screen and screen selector data
		
		// remove the players
		Screen leftScr = null, rightScr = null;
		// Both cursor players are taken off their screens before serialising so the saved vector
		// holds no editor-only entities; they are put back afterwards whether or not the write
		// succeeded.
		if(scrSelector.getSelectedScreen(0)>=0)
			leftScr = (Screen)screens.elementAt(scrSelector.getSelectedScreen(0));
		try
		{
			if(leftScr!=null) leftScr.removeEntity(player[0]);
		}
		catch(NoSuchElementException e) {}	// doesn't matter if not there
		if(scrSelector.getSelectedScreen(1)>=0)
			rightScr = (Screen)screens.elementAt(scrSelector.getSelectedScreen(1));
		try
		{
			if(rightScr!=null) rightScr.removeEntity(player[1]);
		}
		catch(NoSuchElementException e) {}	// doesn't matter if not there
			
		// write the vector of screens
		try(FileOutputStream ostream = new FileOutputStream(fileName))
		{
			// The screen vector file and the ".sel" layout file must be written together; loadFile
			// reads both, and the layout indexes refer to positions in the screen vector.
			ObjectOutputStream oStream = new ObjectOutputStream(ostream);

			oStream.writeObject(screens);
		}
		catch(IOException e)
		{
			JOptionPane.showMessageDialog(mainFrame,"Exception writing the screen vector.",
										  "Warning",JOptionPane.WARNING_MESSAGE);
			e.printStackTrace();
		}
		
		// replace the players
		if(leftScr!=null)
			leftScr.addEntity(player[0]);
		if(rightScr!=null)
			rightScr.addEntity(player[1]);
			
		// write out the screen positions for next invocation
		try(FileOutputStream ostream = new FileOutputStream(fileName+".sel"))
		{
			scrSelector.writeScreenReps(ostream);
		}
		catch(IOException e)
		{
			JOptionPane.showMessageDialog(mainFrame,"Exception writing the graph layout.",
										  "Warning",JOptionPane.WARNING_MESSAGE);
			e.printStackTrace();
		}
	}
	
	/**
	 * Side 0 puts a link on the left player's block pointing at the right player's location; side
	 * 1 does the reverse.
	 */
	private void addNewLink(int side)
	{
		// makes a link from the where the player has set for the other side
		// i.e. adding a link on the right side makes a link to the where the player is on the left

		Screen leftScr = null, rightScr = null;
		if(scrSelector.getSelectedScreen(0)>=0)
			leftScr = (Screen)screens.elementAt(scrSelector.getSelectedScreen(0));
		if(scrSelector.getSelectedScreen(1)>=0)
			rightScr = (Screen)screens.elementAt(scrSelector.getSelectedScreen(1));
			
		// if either of the screens aren't there yet print an error msg
		if((leftScr==null)||(rightScr==null))
		{
			JOptionPane.showMessageDialog(mainFrame,"Both left and right screens must be selected to add a link.",
										  "Warning",JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		// add a new link
		// grab the block where the player is
		if(side==0)
		{
			Block block = leftScr.getBlock((player[0].getLocation()).getLocX(),
										   (player[0].getLocation()).getLocY());
			// The link is set first and then read back; a block type that ignores setLinkLocation
			// reports null, which is how unsupported blocks are detected.
			block.setLinkLocation(player[1].getLocation());
			
			// if not a block that supports links get out of there
			if(block.getLinkLocation()==null)
			{
				JOptionPane.showMessageDialog(mainFrame,"This block type does not support links.",
											  "Warning",JOptionPane.WARNING_MESSAGE);
				return;
			}
			
			// The symbolic link goes from the side being edited to the other side, matching the
			// direction of the block link.
			scrSelector.addLink(scrSelector.getSelectedScreen(0),scrSelector.getSelectedScreen(1));
		}
		else
		{
			Block block = rightScr.getBlock((player[1].getLocation()).getLocX(),
											(player[1].getLocation()).getLocY());
			block.setLinkLocation(player[0].getLocation());
			
			// if not a block that supports links get out of there
			if(block.getLinkLocation()==null)
			{
				JOptionPane.showMessageDialog(mainFrame,"This block type does not support links.",
											  "Warning",JOptionPane.WARNING_MESSAGE);
				return;
			}
			
			scrSelector.addLink(scrSelector.getSelectedScreen(1),scrSelector.getSelectedScreen(0));
		}
		
		// if an update is necessary do it
		display[side].updateLocationLabels();
	}
	
	private void removeLink(int side)
	{
		// removes a link on the side currently selected where the player is
		
		Screen scr = null;
		if(scrSelector.getSelectedScreen(side)>=0)
			scr = (Screen)screens.elementAt(scrSelector.getSelectedScreen(side));
			
		// if the screen isn't there yet quit
		if(scr==null)
			return;
			
		// grab the block where the player is
		Block block = scr.getBlock((player[side].getLocation()).getLocX(),
								   (player[side].getLocation()).getLocY());
		
		// if not a block that supports links get out of there
		if(block.getLinkLocation()==null)
			return;
		
		// the screen the link goes to
		Screen linkScr = block.getLinkLocation().getScreen();
		
		// remove the link
		block.setLinkLocation(null);
		
		// now also get rid of the symbolic link
		int linkNum = screens.indexOf(linkScr);
		if(linkNum>=0)
		{
			scrSelector.removeLink(scrSelector.getSelectedScreen(side),linkNum);
		}
		
		// update the location labels for this display
		display[side].updateLocationLabels();
	}
	
	private void screenProperties(int side)
	{
		try
		{
			// An unselected side gives index -1, so elementAt throws and the catch reports no
			// screen selected.
			Container container = ((Screen)screens.elementAt(scrSelector.getSelectedScreen(side))).editPropertiesPanel();
			if(container==null)
			{
				JOptionPane.showMessageDialog(mainFrame,"Your screen type does not have a properties editor.",
											  "Warning",JOptionPane.WARNING_MESSAGE);
				return;
			}
			new PropertiesDialog(mainFrame,"Screen Properties",container);
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			JOptionPane.showMessageDialog(mainFrame,"No screen was selected.",
										  "Warning",JOptionPane.WARNING_MESSAGE);
		}
	}
	
	private void blockProperties(int side)
	{
		try
		{
			Block block = ((Screen)screens.elementAt(scrSelector.getSelectedScreen(side))).getBlock(
															player[side].getLocation().getLocX(),
															player[side].getLocation().getLocY());
			if(block==null)
			{
				JOptionPane.showMessageDialog(mainFrame,"No block selected for that screen.",
											  "Warning",JOptionPane.WARNING_MESSAGE);
				return;
			}
			
			Container container = block.getEditPropertiesPanel();
			if(container==null)
			{
				JOptionPane.showMessageDialog(mainFrame,"The selected block does not have a properties editor.",
											  "Warning",JOptionPane.WARNING_MESSAGE);
				return;
			}
			// The dialog is modal, so the constructor blocks until Done is pressed.
			new PropertiesDialog(mainFrame,"Screen Properties",container);
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			JOptionPane.showMessageDialog(mainFrame,"No screen was selected.",
										  "Warning",JOptionPane.WARNING_MESSAGE);
		}
	}
	
	private void entityProperties(int side)
	{
		// get the selected GameEntity
		GameEntity entity = display[side].getSelectedEntity();
		if(entity==null)
		{
			JOptionPane.showMessageDialog(mainFrame,"No entity has been selected for that screen.",
										  "Warning",JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		// if that entity has an edit panel pop up a dialog with it, otherwise warn
		Container container = entity.getEditPropertiesPanel();
		if(container==null)
		{
			JOptionPane.showMessageDialog(mainFrame,"The selected block does not have a properties editor.",
										  "Warning",JOptionPane.WARNING_MESSAGE);
			return;
		}
		new PropertiesDialog(mainFrame,"Screen Properties",container);
	}

	private void removeEntity(int side)
	{
		// Entities are chosen by right-click in the display before they can be removed.
		if(display[side].removeEntity()==false)
			JOptionPane.showMessageDialog(mainFrame,"You have to select and entity to remove first (right click).",
										  "Warning",JOptionPane.WARNING_MESSAGE);
	}

	private void forceDisplayDraw()
	{
		display[0].setForceDraw();
		display[0].draw(player[0]);
		
		display[1].setForceDraw();
		display[1].draw(player[1]);
	}
	
	private JFrame mainFrame;
	private Class screenClass = null;
	private String fileName = null;
	private Vector screens;
	private EditorDisplay display[] = null;
	private EditorPlayer player[] = null;
	private BlockSelectorPanel blockPanel = null;
	private EntitySelectorPanel entityPanel = null;
	private ScreenSelector scrSelector = null;
	
	// little class which contains information about a screen in graphical represention
	static class ScreenRepresentation
	{
		public int x, y;
		public Vector links;	// vector of screen indexes
		
		public ScreenRepresentation(int x, int y)
		{
			this.x = x;
			this.y = y;
			links = new Vector();
		}
	}
	
	static class ScreenSelector extends JPanel implements MouseListener, MouseMotionListener
	{
		public ScreenSelector(ScreenEditor screenEditor)
		{
			super();
			this.screenEditor = screenEditor;
			
			screenReps = null;
			
			// initially nothing selected and nothing close
			selected = null;
			closest = -1;
			
			// add the interface bells and whistles
			addMouseListener(this);
			addMouseMotionListener(this);
			
			// fill in the info array
			screenReps = new Vector();
			
			// set up selection
			selected = new int[2];	// selection for left and right player
			selected[0] = -1;
			selected[1] = -1;
		}
		
		public void addScreen(int scrNo)
		{
			// add a new screen
			ScreenRepresentation repScr = new ScreenRepresentation(0,0);
			screenReps.addElement(repScr);
			
			redraw();
		}
		
		/**
		 * Links are stored as Integer screen indexes; duplicates are allowed, and removeLink drops
		 * only the first match.
		 */
		public void addLink(int lft, int rgt)
		{
			// add a new link
			((ScreenRepresentation)(screenReps.elementAt(lft))).links.addElement(new Integer(rgt));
			
			redraw();
		}
		
		public void removeLink(int lft, int rgt)
		{
			// remove a link from left to rgt
			boolean bringItOn = true;
			ScreenRepresentation repScr1 = (ScreenRepresentation)(screenReps.elementAt(lft));
			// Stops after the first matching entry so only one of any duplicate links is removed.
			for(int k=0;(k<repScr1.links.size())&&(bringItOn);k++)
			{
				if(((Integer)(repScr1.links.elementAt(k))).intValue()==rgt)
				{
					// found a match, remove this link and get out
					System.out.println("Removing element "+rgt+" at "+k);
					repScr1.links.removeElementAt(k);
					bringItOn = false;
				}
			}
			
			redraw();
		}
		
		public int getSelectedScreen(int n)
		{
			return selected[n];
		}
		
		/**
		 * Removes the player from the old screen before switching but does not add it to the new
		 * one; callers do that.
		 */
		public void setSelectedScreen(int n, int s)
		{
			// put the cursor dingy out of the old place
			if(selected[n]>-1)
			{
				Screen scr = (Screen)(screenEditor.screens.elementAt(selected[n]));
				scr.removeEntity(screenEditor.player[n]);
				
				// now reset the links that might go out of here
				redoLinks(selected[n]);
			}
			
			selected[n] = s;
			
			// put in new links from this one
			redoLinks(selected[n]);
			
			redraw();
		}
		
		/**
		 * Format: count, then per screen x, y, link count and that many link indexes, all as
		 * 4-byte ints; readScreenReps reads the same order.
		 */
		public void writeScreenReps(OutputStream o) throws IOException
		{
			DataOutputStream out = new DataOutputStream(o);
			
			// first the number of screen representations
			out.writeInt(screenReps.size());
			
			// output each of the screen representations
			for(int i=0;i<screenReps.size();i++)
			{
				ScreenRepresentation repScr = (ScreenRepresentation)(screenReps.elementAt(i));
				
				// write out the screen representations
				out.writeInt(repScr.x);
				out.writeInt(repScr.y);
				
				out.writeInt(repScr.links.size());
				for(int k=0;k<repScr.links.size();k++)
				{
					out.writeInt(((Integer)(repScr.links.elementAt(k))).intValue());
				}
			}
		}
		
		public void readScreenReps(InputStream i) throws IOException
		{
			// clean and reset the screen representations
			screenReps.removeAllElements();
			image = null;
			// Selection is reset because old indexes may not fit the newly read list; the
			// constructor sets them again afterwards.
			selected[0] = -1;
			selected[1] = -1;
			closest = -1;
			
			// start reading in all the data
			DataInputStream in = new DataInputStream(i);
			int numScreens = in.readInt();
			
			// read in the screens
			for(int j=0;j<numScreens;j++)
			{
				// Java evaluates arguments left to right, so x is read before y, matching the
				// write order.
				ScreenRepresentation repScr = new ScreenRepresentation(in.readInt(),in.readInt());
				screenReps.addElement(repScr);
				
				int numLinks = in.readInt();
				for(int k=0;k<numLinks;k++)
				{
					repScr.links.addElement(new Integer(in.readInt()));
				}
			}
			
			redraw();
		}
		
		public void paint(Graphics g)
		{
			if(image==null)
				return;

			g.drawImage(image,0,0,this);
			
			// put in a highlighted dot for the currently selected screens
			if(selected[0]>=0)
			{
				ScreenRepresentation selScr = (ScreenRepresentation)(screenReps.elementAt(selected[0]));
							
				// make the dot green to designate the first player
				g.setColor(Color.green);
				// Dots are 9x9 drawn from the top-left corner, so the centre is at x+4/y+4; the
				// code uses +5 as the centre offset.
				g.fillOval(selScr.x,selScr.y,9,9);
			}
			if(selected[1]>=0)
			{
				ScreenRepresentation selScr = (ScreenRepresentation)(screenReps.elementAt(selected[1]));
							
				// make the dot blue to designate the second player
				g.setColor(Color.blue);
				g.fillOval(selScr.x,selScr.y,9,9);
			}
			if(closest>=0)
			{
				ScreenRepresentation selScr = (ScreenRepresentation)(screenReps.elementAt(closest));
							
				// make the dot yellow to designate the currently close screen
				g.setColor(Color.yellow);
				g.fillOval(selScr.x,selScr.y,9,9);
			}
		}
		
		//
		// implementation of MouseListener
		//
		
		public void mouseClicked(MouseEvent e)
		{
			// META_MASK is set for a right click, so the right button moves the right player and
			// any other button moves the left one.
			if((e.getModifiers()&InputEvent.META_MASK)!=0)
			{
				// right click
				if(selected[1]>-1)
				{
					// remove from old selected place
					Screen scr = (Screen)(screenEditor.screens.elementAt(selected[1]));
					scr.removeEntity(screenEditor.player[1]);
					redoLinks(selected[1]);
				}
					
				// If the pointer is over no dot, closest is -1 and the elementAt calls below fail.
				selected[1] = closest;
				redoLinks(selected[1]);
				
				// put the player there
				Screen scr = (Screen)(screenEditor.screens.elementAt(selected[1]));
				screenEditor.player[1].setLocation(new Location(scr,0,0));
				scr.addEntity(screenEditor.player[1]);
				
				screenEditor.forceDisplayDraw();	// force player to be included in draw
			}
			else
			{
				// left click
				if(selected[0]>-1)
				{
					// remove from old selected place
					Screen scr = (Screen)(screenEditor.screens.elementAt(selected[0]));
					scr.removeEntity(screenEditor.player[0]);
					redoLinks(selected[0]);
				}
										
				selected[0] = closest;
				redoLinks(selected[0]);
				
				// put the player there
				Screen scr = (Screen)(screenEditor.screens.elementAt(selected[0]));
				screenEditor.player[0].setLocation(new Location(scr,0,0));
				scr.addEntity(screenEditor.player[0]);
				
				screenEditor.forceDisplayDraw();	// force player to be included in draw
			}
		}
		
		public void mouseEntered(MouseEvent e) { }
		
		public void mouseExited(MouseEvent e) { }
		
		public void mousePressed(MouseEvent e) { }
		
		public void mouseReleased(MouseEvent e) { }
		
		//
		// implementation of MouseMotionListener
		//
		
		public void mouseDragged(MouseEvent e)
		{
			// Dragging moves whichever dot was nearest at the last mouse move; with no screens
			// closest is -1 and elementAt throws.
			ScreenRepresentation repScr = (ScreenRepresentation)(screenReps.elementAt(closest));

			// The 5-pixel offset centres the dot under the pointer, e.g. a drag to (100,60) puts
			// the dot's corner at (95,55).
			repScr.x = e.getX()-5;
			repScr.y = e.getY()-5;
			
			redraw();
		}
		
		public void mouseMoved(MouseEvent e)
		{
			int prevClose = closest;
			closest = findClosest(e.getX(),e.getY());
			
			if(closest!=prevClose)
				redraw();	// highlight a new screen rep dot
		}
		
		//
		// private methods
		//
		
		private int findClosest(int x, int y)
		{
			// find the closest screen representation to x, y
			
			int bestIndex = -1;
			// Works as infinity; Manhattan distances on screen stay far below it. An empty list
			// returns -1.
			int bestDiff = 1000000;
			for(int i=0;i<screenReps.size();i++)
			{
				ScreenRepresentation repScr = (ScreenRepresentation)(screenReps.elementAt(i));
				
				// Measures from the dot centre; pointer (20,30) and dot at (10,10) give
				// |20-15|+|30-15| = 20.
				int diff = Math.abs(x-repScr.x-5)+Math.abs(y-repScr.y-5);
				if(diff<0) diff = -diff;
				
				if(diff<bestDiff)
				{
					bestDiff = diff;
					bestIndex = i;
				}
			}
			
			return bestIndex;
		}
		
		private void redraw()
		{
			// don't mess around until get width and height
			if((getWidth()==0)||(getHeight()==0)) return;
			
			// if image already exists and is the right size, fine
			// if not, make a new one
			if((image==null)||(image.getWidth()!=getWidth())||
               (image.getHeight()!=getHeight()))
			{
				image = new BufferedImage(getWidth(),getHeight(),BufferedImage.TYPE_INT_ARGB);
			}
			
			// draw the background
			Graphics g = image.getGraphics();
			g.setColor(Color.black);
			g.fillRect(0,0,image.getWidth(),image.getHeight());
			g.setColor(Color.white);
			
			// draw the dots
			for(int i=0;i<screenReps.size();i++)
			{
				ScreenRepresentation repScr = (ScreenRepresentation)(screenReps.elementAt(i));
				
				// fill in the circle
				g.fillOval(repScr.x,repScr.y,9,9);
				
				// put in lines to all the links from here
				for(int j=0;j<repScr.links.size();j++)
				{
					// Each link index must be a valid position in screenReps, or drawing throws.
					ScreenRepresentation linkScr = (ScreenRepresentation)(screenReps.elementAt(
						((Integer)(repScr.links.elementAt(j))).intValue()));
						
					g.drawLine(repScr.x+5,repScr.y+5,linkScr.x+5,linkScr.y+5);
				}
			}
			
			repaint();
		}
		
		/**
		 * Rebuilds the symbolic links from the blocks themselves, so they always follow the actual
		 * link blocks on that screen.
		 */
		private void redoLinks(int i)
		{
			// determines the links for screen i and places them in the vector
			Screen scr = (Screen)(screenEditor.screens.elementAt(i));
			ScreenRepresentation repScr = (ScreenRepresentation)(screenReps.elementAt(i));
			repScr.links.removeAllElements();
			
			// go through scanning the screen for link blocks
			for(int x=0;x<scr.getSize().width;x++)
			  for(int y=0;y<scr.getSize().height;y++)
			  {
			  	Block block = scr.getBlock(x,y);
			  	Location link = block.getLinkLocation();
				
				if(link!=null)
				{
					// found a link, look up the screen number and add it
					Screen otherScr = link.getScreen();
					// A link to a screen not in the vector adds -1, which makes redraw fail.
					repScr.links.addElement(new Integer(screenEditor.screens.indexOf(otherScr)));
				}
			  }
		}
		
		private ScreenEditor screenEditor;
		private BufferedImage image;
		private Vector screenReps;	// one ScreenRepresentation per screen
		private int selected[];		// selected for left and right side (values either index of selected screen reps
									// or -1 if nothing selected
		private int closest;		// the screen that's closest to the cursor (for editing position)
	}
	
	static class PropertiesDialog extends JDialog
	{
		public PropertiesDialog(JFrame mainFrame,String title,Container container)
		{
			super(mainFrame,title,true);
			
			getContentPane().setLayout(new BorderLayout());
			getContentPane().add("Center",container);

			JButton button = new JButton("Done");
			button.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					hide();
					dispose();
				}
			});
			getContentPane().add("South",button);
			// The 10 and 60 pixels leave room for the dialog frame and title bar around the panel
			// and button.
			setSize(container.getPreferredSize().width+10,container.getPreferredSize().height+
					button.getPreferredSize().height+60);
			show();
		}
	}
}
