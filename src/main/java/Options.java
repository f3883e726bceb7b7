import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Options displays a popup frame with all the options of the game, and then sets them accordingly when the OK button is pressed. Closing the window discards the changes. */
public class Options extends Frame implements ActionListener {
  
  private Choice level=new Choice();                //The level selector.
  private Choice eggs=new Choice();
  private Checkbox twoPlayer = new Checkbox("Two Player mode");    //Checkbox for the 1P/2P option
  private Checkbox autoDrop = new Checkbox("Automatically drop eggs");
  private Button ok = new Button("OK");                  //Buttons
  private Button reset = new Button("Reset Scores");
  private boolean compPlayer[];                     //Remembers which players are computer controlled
  private GameThread gameThread;                    //Connected GameThread instance - so we can check that there is an existing game
  private IO iohandler;                             //IO instance so we can tell whether the demo is running
  private SuperFE superfe;                          //reference to the main applet class
  
  /** The constructor fills in the internal variables with the references passed in, then adds all the controls to the window with a grid bag layout and shows it */
  public Options(boolean[] compPlayer,GameThread gameThread, IO iohandler, SuperFE superfe) {
    // Closing the window disposes it without applying any of the selections.
    addWindowListener(new WindowAdapter() { public void windowClosing(WindowEvent w){ dispose(); } });
    this.compPlayer = compPlayer;
    this.gameThread = gameThread;
    this.iohandler=iohandler;
    this.superfe = superfe;
    GridBagLayout gb = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    setLayout (gb);
    setSize(230,280);
    // The checkbox shows two-player mode when player 1 is not computer controlled.
    twoPlayer.setState(!compPlayer[1]);
    gbc.gridx=0;    
    gbc.gridy=0;
    gb.setConstraints(twoPlayer,gbc);
    add (twoPlayer);
    autoDrop.setState(Player.autoDown);
    gbc.gridy=1;
    gb.setConstraints(autoDrop,gbc);
    add (autoDrop);
    eggs.add("3 Eggs");
    eggs.add("4 Eggs");
    eggs.add("5 Eggs");
    eggs.add("6 Eggs");
    // Index 0 stands for 3 egg types, so maxType must be between 3 and 6.
    eggs.select(Player.maxType-3);
    Label numeggs = new Label ("Number of Eggs");
    gbc.gridy=2;
    gb.setConstraints(numeggs,gbc);
    add(numeggs);
    gbc.gridy=3;
    gb.setConstraints(eggs, gbc);
    add(eggs);
    level.add("Stupidly Hard CPU");
    level.add("Very Hard CPU");
    level.add("Hard CPU");
    level.add("Normal CPU");
    level.add("Easy CPU");
    level.add("Very Easy CPU");
    // compspeeddown is stored one above the selected index, so it is expected to be 1-6.
    level.select(PlayersEggs.compspeeddown-1);
    Label levelLabel = new Label("Level");
    gbc.gridy=4;
    gb.setConstraints (levelLabel,gbc);
    add (levelLabel);
    gbc.gridy=5;
    gb.setConstraints (level,gbc);
    add (level);
    reset.addActionListener(this);
    reset.setActionCommand("reset");
    gbc.gridy=6;
    gbc.insets = new Insets(5,0,0,0);
    gb.setConstraints (reset,gbc);
    add (reset);
    ok.addActionListener(this);
    ok.setActionCommand("ok");
    gbc.gridy=7;    
    gbc.ipadx=20;
    gb.setConstraints (ok,gbc);
    add (ok);
    
    setVisible(true);
  }
  /** Sets up all the various controls based on the selected options */
  public void actionPerformed(ActionEvent e){
    String command = e.getActionCommand();
    if (command.equals("ok")){
      // Player 0 is always set to human; only player 1 can be made computer controlled.
      compPlayer[0]=false;
      compPlayer[1]= !twoPlayer.getState();
      PlayersEggs.compspeeddown = (level.getSelectedIndex()+1);
      Player.maxType = eggs.getSelectedIndex()+3;
      Player.autoDown = autoDrop.getState();
      // A running non-demo game is restarted so the new settings take effect at once; otherwise
      // they apply to the next game.
      if (gameThread!=null && !iohandler.stage.demo) {
        superfe.stopGame();
        superfe.startGame();
      }
      dispose();
    }
    if (command.equals("reset")){
      superfe.resetScores();
    }
  }

  
}
