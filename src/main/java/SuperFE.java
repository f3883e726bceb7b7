/*
 * Main window. It lays out Start and Options buttons above the IO panel, opens with a demo of two
 * computer players, and handles start, reset, quit and options commands plus keys. Scores are kept
 * in the title. gameThread being null means no game runs. startGame builds two new players from
 * one shared seed and starts a thread, and stopGame ends the thread and unregisters human players.
 */
import java.awt.Button;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Random;

public class SuperFE extends Frame implements InputInterface,ActionListener{

  /**
   * Index 0 is the left well and index 1 the right well, which starts at x 109.
   */
  public PlayerInter[] players;
  public int[] scores;
  public boolean[] compPlayer;
  /**
   * Created in init and also used by computer players to choose a column.
   */
  public static java.util.Random gameRandom;
  public IO iohandler;
  public GameThread gameThread;

  private GridBagLayout gbl=new GridBagLayout();
  private GridBagConstraints gbc=new GridBagConstraints();


  /**
   * init must run before start, and pack after init so the IO panel is sized in.
   */
  public static void main(String[] args) {
    SuperFE superFE = new SuperFE();
    superFE.setVisible(true);
    superFE.init();
    superFE.pack();
    superFE.start();
  }

  public void init() {
    Egg.initialise(this);
    iohandler=new IO(this);
    gbc.gridx=0;gbc.gridy=1;
    gbc.weightx=0;
    gbc.gridwidth=2;
    gbl.setConstraints(iohandler,gbc);
    add(iohandler);
    gameRandom=new java.util.Random();

    iohandler.addInterested(this);
    startGame(true,true);
  }

  protected void resetScores(){
    scores[0]=0;scores[1]=0;
    setTitle("Super Foul Egg -: 0 - 0");
  }

  public void actionPerformed(ActionEvent e){
    String command=e.getActionCommand();
    if (command.equals("start")){
      stopGame();
      startGame();
      // The first real start after the demo clears the demo's scores.
      if (iohandler.stage.demo){
	resetScores();
      }
      iohandler.stage.demo=false;
    }else if (command.equals("reset")){
      resetScores();
    }else if (command.equals("quit")){
      stopGame();
      dispose();
      System.exit(0);
    }else if (command.equals("options")){
      // Receives the compPlayer array itself, so any change it makes applies at the next
      // startGame.
      new Options(compPlayer,gameThread,iohandler,this);
    }
  }

  public void startGame(){
    startGame(compPlayer[0],compPlayer[1]);
  }

  private void startGame(boolean cp1,boolean cp2){
    iohandler.requestFocus();
    // Both players get the same seed, so both see the same egg sequence.
    int r=gameRandom.nextInt();
    players[0]=new Player(r,this,0,0,cp1);
    players[1]=new Player(r,this,109,0,cp2);
    players[0].setOtherPlayer(players[1]);
    players[1].setOtherPlayer(players[0]);
    // Player 0 keeps the default keys Z X F C.
    players[1].setKeys('N','M','O','K');

    //start game loop
    gameThread=new GameThread(iohandler);
    gameThread.start();
  }

  public void IWon(PlayerInter p){
    // Any player other than players[0] is credited to the right side.
    if (p==players[0]){
	scores[0]++;
    }else{
	scores[1]++;
    }
    setTitle("Super Foul Egg -: "+scores[0]+" - "+scores[1]);
  }

  //Stops the game without killing the window.
  public synchronized void stopGame(){
    if (gameThread==null){
      return;
    }
    gameThread.dontContinue();
    gameThread=null;
    for (int n=0;n<2;++n){
      // kill unregisters human players so old players stop getting keys.
      players[n].kill();
    }
  }

  //input
  public void keyDown(char key) {
    if (key=='P') {
      if (players[0]!=null){
	players[0].togglePaused();
	players[1].togglePaused();
      }
      return;
    }
    // Outside the demo, any key restarts a stopped game, and S always restarts.
    if (gameThread==null&&!iohandler.stage.demo){startGame();}
    if (key=='S'){
      stopGame();startGame();
      if (iohandler.stage.demo){
	resetScores();
      }
      iohandler.stage.demo=false;
    }
  }

  public void start() {
    iohandler.setEnabled(true);
  }


  public Image loadImage(String filename){
    //locate the jar this class was loaded from
    String jarPath=SuperFE.class.getResource("images/bob.gif").toString();
    // Drops the "jar:file:/" prefix and everything from "!" on, leaving the jar file path. A "/"
    // is put back when the path has no drive colon.
    jarPath=jarPath.substring(10,jarPath.indexOf("!"));
    if (jarPath.indexOf(":")==-1){
	jarPath="/"+jarPath;
    }
    Image image=null;
    JarResources jarResources=new JarResources(jarPath);
    try{
      MediaTracker mt=new MediaTracker(this);
      image=getToolkit().createImage(
	  jarResources.getResource(filename)
      );
      mt.addImage(image,0);
      // Blocks until the image is loaded. On failure, the error is printed and a null or partial
      // image is returned.
      mt.waitForAll();
    }catch(Exception e){
      System.err.println(e+" while loading image "+filename);
    }
    return image;
  }

  public SuperFE() {
    addWindowListener(new WindowAdapter(){
      public void windowClosing(WindowEvent e){
	dispose();
	System.exit(0);
      }
    });
    setLayout(gbl);
    Button startButton=new Button("Start");
    Button optionsButton=new Button("Options");
    startButton.addActionListener(this);
    startButton.setActionCommand("start");
    gbc.gridx=0;gbc.gridy=0;
    gbc.weightx=1;
    gbc.fill=gbc.BOTH;
    gbl.setConstraints(startButton,gbc);
    add(startButton);
    optionsButton.addActionListener(this);
    optionsButton.setActionCommand("options");
    gbc.gridy=0;
    gbc.gridx=1;
    gbl.setConstraints(optionsButton,gbc);
    add(optionsButton);
    setTitle("Super Foul Egg -: 0 - 0");
    players=new PlayerInter[2];
    scores=new int[2];
    compPlayer=new boolean[2];
    // The right-hand player defaults to computer and the left to human.
    compPlayer[1]=true;
  }
}
