/*
 * Builds the game's starting state in static fields. It sets five partial steps per whole tile,
 * makes a 20 by 100 screen, places the keyboard-driven player on it, and queues every entity of
 * every listed screen. constructVariables must run before the getters return anything but null,
 * and setMainFrame must run before Start Game is chosen, since starting uses the frame's display
 * and timer.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class GameSetup {

  public static void constructVariables() {
    Location.setPartialsInWhole(5);
  
    // The loop below enqueues the entities of each screen in this list.
    Vector<Screen> vect = new Vector<Screen>();
    firstScreen = new BasicScreen(20,100);
    vect.add(firstScreen);
    localPlayer = new BasicPlayer(new Location(firstScreen, 10, 10));
    // The player must be on the screen before the queue loop runs, or it would never be enqueued
    // for updates.
    firstScreen.addEntity(localPlayer);
    priorityQueue = new ListBasedPriorityQueue();
    for(int y=0; y<vect.size(); y++) {
      Iterator iter = vect.get(y).createEntityIterator();
      GameEntity ent;
      while(iter.hasNext()) {
        ent = (GameEntity)(iter.next());
        priorityQueue.add(ent);
      }
    }
  }
  
  public static void setMainFrame(MainFrame mf) {
    mainFrame = mf;
  }
  
  public static Player getLocalPlayer() {
    return localPlayer;
  }
  
  public static PriorityQueue getPriorityQueue() {
    return priorityQueue;
  }
  
  public static int getScrolling() {
    return -1;
  }
  
  public static boolean getScaling() {
    return true;
  }
  
  public static boolean useDrawOptimization() {
    return true;
  }

  public static JMenuBar getMenuBar() {
    JMenuBar mb = new JMenuBar();

    JMenu filemenu = new JMenu("File");
    
    JMenuItem startgame = new JMenuItem("Start Game");
    startgame.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        startGame();
      }
    });
    filemenu.add(startgame);

    JMenuItem exitm = new JMenuItem("Exit");
       
    exitm.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        System.exit(0);
      }
    });
    filemenu.add(exitm);
    mb.add(filemenu);

    return mb;
  }
  
  public static void stopGame() {
    // A dialog appears only for a win or a player death; any other status returns without showing
    // anything.
    if(getLocalPlayer().gameStatus()==Player.GAME_SUCCESS)
      JOptionPane.showMessageDialog(mainFrame, "You won the game!","Congratulations!", JOptionPane.INFORMATION_MESSAGE);
    else if(getLocalPlayer().gameStatus()==Player.PLAYER_DEAD)
      JOptionPane.showMessageDialog(mainFrame, "Sorry, you lost.","Oops", JOptionPane.ERROR_MESSAGE);
  }

  private static void startGame() {
    // Focus goes to the display first so keyboard input reaches it once the timer starts.
    mainFrame.getDisplay().requestFocus();
    mainFrame.getTimer().start();
  }

  private static Player localPlayer = null;
  private static PriorityQueue priorityQueue = null;
  private static Screen firstScreen;
  private static MainFrame mainFrame;
}
