import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JPanel;

/**
	SelectorPanel is used to select block or entity based on mouse selection with panel
	marked.
*/
abstract class SelectorPanel extends JPanel
{
	/**
		Creates selector panel.
		By default, nothing is selected and all lists start empty.
		Mouse listener is handled here, and some changes are adjusted by the
		abstract methods here and implemented in child classes.
		@param editor Screen editor holding this panel in the GUI.
	*/
	public SelectorPanel(ScreenEditor editor)
	{
		this.editor = editor;

		addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent event){mouseClickSelect(event);}
		});

	}

	/**
	 * One square cell per type, stacked down the panel.
	 */
	public Dimension getPreferredSize(){return new Dimension(DISPLAY_SIZE,DISPLAY_SIZE * getNumTypes());}

	public void paint(Graphics g)
	{
		g.setColor(Color.white);
		g.fillRect(0,0,getWidth(),getHeight());

		for(int i=0;i<getNumTypes();i++)
		{
			Image img = getImage(i);
			if(img != null)
			{
				g.drawImage(img,0,i*DISPLAY_SIZE,DISPLAY_SIZE,DISPLAY_SIZE,this);
			}
		}

		//highlights which image is selected
		if(numSelected >= 0)
		{
			g.setColor(Color.yellow);
			g.drawRect(0,numSelected * DISPLAY_SIZE,DISPLAY_SIZE-1,DISPLAY_SIZE-1);
		}
	}

	public int getNumTypes(){return vect.size();}
	public int getNumSelected(){return numSelected;}

	/**
		Unselects the image.
	*/
	public void unselect()
	{
		numSelected = -1;
		repaint();
	}

	public abstract Image getImage(int i);

	/** Used to update editor if a selection is made. */
	protected abstract void signalSelect();

	/**
		selects image based on mouse click.
	*/
	final void mouseClickSelect(MouseEvent event)
	{
		// The cell is found from y alone, so clicks anywhere across the panel's width pick by row.
		int selectNum = event.getY() / DISPLAY_SIZE;
		// Clicks below the last type clear the selection without signalling the editor.
		if(selectNum < 0 || selectNum >= getNumTypes())
		{
			//unselected scenario
			numSelected = -1;
		}
		else
		{
			numSelected = selectNum;
			//tell the screen editor to set a value
			signalSelect();
		}
		repaint();
	}

	/** selected number of block or entity type */
	private int numSelected = -1;
	/**
		Vector of blocks or entities.
	*/
	protected Vector vect = new Vector(5,5);
	private final static int DISPLAY_SIZE = 20;
	protected ScreenEditor editor;
}
