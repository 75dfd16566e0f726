import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
	Finds the parts of the programs' windows and gives them what a user's mouse and dialog
	answers give.
*/
class Ui
{
	/** Every component of the type inside the container, in the order they were added. */
	static <T> List<T> all(Container container, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		for(Component c : container.getComponents())
		{
			if(type.isInstance(c))
				found.add(type.cast(c));
			// Every Swing component is a Container, so the search reaches all descendants, depth
			// first.
			if(c instanceof Container)
				found.addAll(all((Container)c, type));
		}
		return found;
	}

	static JFrame frame(String title)
	{
		// Disposed frames can still be listed by getFrames, so only showing ones count.
		for(Frame f : Frame.getFrames())
			if(f.isShowing() && title.equals(f.getTitle()))
				return (JFrame)f;
		throw new AssertionError("no window " + title);
	}

	static void menu(JFrame frame, String menu, String item)
	{
		for(int i = 0; i < frame.getJMenuBar().getMenuCount(); i++)
		{
			JMenu m = frame.getJMenuBar().getMenu(i);
			// The text test in the loop condition skips menus with other names. The first matching
			// item is clicked.
			for(int j = 0; m.getText().equals(menu) && j < m.getItemCount(); j++)
				if(m.getItem(j).getText().equals(item))
				{
					// doClick runs the action on this thread, so a modal dialog blocks here until
					// it is answered.
					m.getItem(j).doClick(0);
					return;
				}
		}
		throw new AssertionError("no menu item " + menu + " > " + item);
	}

	/** One mouse event; button is 1 or 3, and is held down for a press or a drag. */
	static void mouse(Component c, int id, int x, int y, int button)
	{
		// Any button other than 1 is sent as button 3.
		int held = button == 1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
		boolean down = id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_DRAGGED;
		c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), down ? held : 0, x, y, 1, false,
			id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.NOBUTTON : button));
	}

	/** A click as the mouse gives it: it enters, moves there, presses, releases and clicks. */
	static void click(Component c, int x, int y, int button)
	{
		int[] ids = {MouseEvent.MOUSE_ENTERED, MouseEvent.MOUSE_MOVED, MouseEvent.MOUSE_PRESSED,
			MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED};
		for(int id : ids)
			mouse(c, id, x, y, button);
	}

	/**
		From a second thread, answers the next dialogs in turn: for a File, the file dialog
		chooses it; for a String, the option pane gets it typed into its field, where it has one,
		and its OK pressed; for null, its Cancel is pressed.
		@return What each option pane said.
	*/
	static FutureTask<List<String>> answer(Object... answers)
	{
		FutureTask<List<String>> task = new FutureTask<List<String>>(() ->
		{
			List<String> said = new ArrayList<String>();
			Window last = null;
			for(Object answer : answers)
			{
				// Skipping the last answered dialog keeps it from being answered twice while it is
				// still closing.
				Window dialog = next(last);
				last = dialog;
				// Swing components are touched only on the event thread, and each answer finishes
				// before the next dialog is sought.
				SwingUtilities.invokeAndWait(() ->
				{
					if(answer instanceof File)
					{
						JFileChooser chooser = all(dialog, JFileChooser.class).get(0);
						chooser.setSelectedFile((File)answer);
						chooser.approveSelection();
						return;
					}
					// Only option panes record their message. A file dialog adds nothing.
					said.add(String.valueOf(all(dialog, JOptionPane.class).get(0).getMessage()));
					for(JTextField field : all(dialog, JTextField.class))
						field.setText((String)answer);
					for(JButton button : all(dialog, JButton.class))
						if(button.getText().equals(answer == null ? "Cancel" : "OK"))
							button.doClick(0);
				});
			}
			return said;
		});
		// The answers need their own thread, because the caller blocks inside the modal dialog.
		new Thread(task).start();
		return task;
	}

	private static Window next(Window last) throws InterruptedException
	{
		// The thread polls 200 times at 50 ms, waiting 10 seconds before failing.
		for(int i = 0; i < 200; i++)
		{
			for(Window w : Window.getWindows())
				if(w instanceof JDialog && w != last && w.isShowing())
					return w;
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog showed");
	}
}
