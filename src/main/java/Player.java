/*
 * One side of a two-player falling-egg puzzle, driven one step per tick(). It keeps a grid of
 * settled eggs, the pair being steered, a two-egg preview and a row of icons for pending penalty
 * eggs. A state machine runs -1 → 0 → 1 → 2 → 3 → 4 → 5 → 6 and back to -1. In order, these steps
 * spawn a pair, steer it until it lands, settle falls, remove sets and repeat per cascade, send a
 * penalty to the opponent, drop received bad eggs, settle again, and check the spawn cells. If the
 * spawn cells are blocked, it dead-scrolls and hands the win to the opponent. keyDown only sets
 * flags that the next tick consumes, and setOtherPlayer must be called before the first landing
 * reaches state 3.
 */
import java.awt.Graphics;
import java.util.Random;
import java.util.Vector;

public class Player implements InputInterface,PlayerInter{

  //my state stuff;  
  private FallingEggs fallingEggs;
  private FixedEggs fixedEggs;
  /**
   * Starts at startstate (-1); 0 to 7 are the tick phases. Any other value does nothing.
   */
  private int state;
  private int cascades;
  private int eggsremoved;
  /**
   * Penalty eggs waiting to be dropped. A new batch is accepted only while this is 0.
   */
  private int badEggs;
  private Random random;
  public static int maxType = 4;
  private SuperFE superFE;

  private PlayersEggs playersEggs;
  /**
   * When true, the down flag stays set after a move, so one press keeps the pair dropping every
   * tick until it lands and the next spawn clears it.
   */
  public static boolean autoDown = true;

  private int graphx,graphy;
  private PlayerInter otherPlayer;
  private Egg nextEgg1,nextEgg2;
  private boolean dead=false;
  private boolean paused=false;
  private boolean won=false;
  private Vector badEggsToPrint=new Vector();

  private boolean computer=false;

  //keys=======================================================
  private char leftKey='Z',
		      rightKey='X',
		      downKey='C',
		      rotateKey='F';
  //actions
  private boolean rotate=false,
		  down=false,left=false,right=false;

  //initial state...
  private final int startstate=-1;

  public void kill(){
    if (!computer) superFE.iohandler.removeInterested(this);
  }

  public Player(int s,SuperFE superFE,int graphx,int graphy,boolean computer){

    this.computer=computer;
    this.graphx=graphx;
    this.graphy=graphy;
    state=startstate;
    this.superFE=superFE;
    fixedEggs=new FixedEggs(this.graphx,this.graphy);
    fallingEggs=fixedEggs.getFallingEggs();
    // Seeded from s, so two players built with the same seed draw the same sequence of egg types.
    random=new Random(s);

    if (!this.computer) this.superFE.iohandler.addInterested(this);

    // The first call only fills the preview. The second turns that preview into the active pair
    // and draws a new preview.
    nextEggs();
    nextEggs();
  }
  public void setOtherPlayer(PlayerInter p){
    otherPlayer=p;
  }

  public boolean won(){
    return won;
  }
  public boolean paused(){
    return paused;
  }

  public void setKeys(char left,char right,char rotate,char down){
    leftKey=left;rightKey=right;rotateKey=rotate;downKey=down;      
  }

  public void keyDown(char key) {
    if (key==leftKey) {
      this.left=true;
    }

    if (key==rightKey) {
      this.right=true;
    }
    if (key==downKey) {
      this.down=true;
    }
    if (key==rotateKey) {
      this.rotate=true;
    }
  }


  /**
   * A batch that arrives while another is still pending is dropped, not added.
   */
  public synchronized void recieveBadEggs(int howMuch){
    if (badEggs==0){
      badEggs=howMuch;
      setUpBadEggs();
    }
  }
  private void plotBadEggs(Graphics g,boolean off){
    for (int n=0;badEggsToPrint.size()>n;++n){
	Egg e=(Egg)badEggsToPrint.elementAt(n);
	e.paint(g,off);
    }
  }

  /**
   * Rebuilds the penalty icons as 18-egg icons, then 6-egg icons, then one icon per remaining egg.
   * For example, 25 gives one 18 icon and one 6 icon (first argument 1 and 2), then one single
   * with the count restarted at 1. Setting Egg.moved makes Stage redraw its static layer.
   */
  private void setUpBadEggs(){
    badEggsToPrint=new Vector();
    Egg.moved=true;
    int howMuch=badEggs;
    int n=1;
    while(howMuch>=18){
	Egg e=new Egg(n++,0,false,6,graphx,graphy);
	e.setAnimtype(14);
	badEggsToPrint.addElement(e);
	howMuch-=18;
    }
    while(howMuch>=6){
	Egg e=new Egg(n++,0,false,6,graphx,graphy);
	e.setAnimtype(13);
	badEggsToPrint.addElement(e);
	howMuch-=6;
    }
    n=1;
    while(howMuch>0){
	Egg e=new Egg(n++,1,false,6,graphx,graphy);
	e.setAnimtype(12);
	badEggsToPrint.addElement(e);
	howMuch--;
    }
  }

  public void youveWon(){
    won=true;
    superFE.IWon(this);
  }

  public void togglePaused(){
    paused=!paused;
  }

  /**
   * Encodes one grid row, columns 1 to 6, as six chars, each type*19+animtype, or 255 for an empty
   * cell. For example, type 2 with animtype 5 gives char 43.
   */
  public String readLine(int line){
    String s="";
    for (int n=1;n<7;++n){
      int next;
      Egg e=fixedEggs.eggs[n][line];
      if (e!=null){
	next=e.getType()*19+e.getAnimtype();
      }else{
	next=255;
      }
      s=s+(char)next;
    }
    return s;
  }


  /**
   * With off true it draws onto Stage's static layer. The falling eggs are drawn only on the
   * per-frame layer.
   */
  public void paint(Graphics p,boolean off){
    fixedEggs.paint(p,off);
    if(!off){
      fallingEggs.paint(p);
    }
    if (playersEggs!=null){
      playersEggs.paint(p,off);
    }
    if (nextEgg1!=null){
	nextEgg1.paint(p,off);
    }
    if (nextEgg2!=null){
	nextEgg2.paint(p,off);
    }
    plotBadEggs(p,off);
  }

  private int passOnHowMany(){
    // For example, 1 cascade and 4 removed eggs give 3, or 9 with an empty bottom row. A landing
    // that removes nothing gives -2, which is clamped to 0.
    int total=cascades+eggsremoved-2;
    boolean occupied=false;
    for (int n=1;n<7;++n){
      if (fixedEggs.eggs[n][14]!=null){
	occupied=true;
      }
    }
    // Any egg in the bottom row sets the flag; an empty bottom row adds 6 to the penalty.
    if (!occupied){
      total+=6;
    }
    if (total<0){
      total=0;
    }
    return total;
  }

  private void nextEggs(){
    // Promotes the current preview to the active pair only when a preview exists, so the first
    // constructor call skips it.
    if (nextEgg1!=null&&nextEgg2!=null){
      playersEggs=new PlayersEggs(nextEgg1,nextEgg2,fixedEggs,computer);
    }
    nextEgg1=new Egg(3,3,false,randomType(),graphx,graphy);
    nextEgg2=new Egg(4,3,false,randomType(),graphx,graphy);
    int x,y;
    if (graphx<100){
      x=65;
      y=30;
    }else{
      x=65;
      y=30;
    }
    nextEgg1.setX(x);
    // The second preview egg sits directly left of the first.
    nextEgg2.setX(x-nextEgg2.getWidth());
    nextEgg1.setY(y);
    nextEgg2.setY(y);
  }
  private int randomType(){
    // Negative draws are negated before the remainder by maxType.
    int r=random.nextInt();
    if (r<0){
      r=-r;
    }
    return r%maxType;
  }

  public void tick() {
    if (won){
      // Once won, every later tick asks the frame to stop the game.
      superFE.stopGame();
    }
    if (!won&&!dead&&!paused){
      switch (state){
	case startstate:
	  state++;
	  eggsremoved=0;
	  cascades=0;
	  down=false;
	  rotate=false;
	  right=false;
	  left=false;
	  nextEggs();
	  return;
	case 0:
	  // Move flags are cleared after each call, so each key press acts on one tick only.
	  boolean newEggs=playersEggs.move(left,right,rotate,down);
	  rotate=false;
	  right=false;
	  left=false;
	  if (!autoDown){
	    down=false;
	  }
	  // Falling through into case 1 lets settling start in the same tick as the landing.
	  if (newEggs){
	    state++;
	    playersEggs=null;
	  }else{
	    return;
	  }
	case 1://bounce and fall nicely now...
	  fallingEggs.fallEggs();
	  // The single & makes all three calls run every tick, not just until one fails.
	  if (fixedEggs.scanForFallsAndBumps()& fallingEggs.noFallingEggs() & !fixedEggs.bounce()){
	    state++;
	    return;
	  }else{
	    return;
	  }
	case 2://set arms and remove completed sets
	  fixedEggs.setAllArms();
	  // Any removal sends the machine back to settling and counts one more cascade, so chains
	  // raise the penalty.
	  int removed=fixedEggs.scanForSets();
	  eggsremoved+=removed;
	  if (removed==0){
	    state++;
	    return;
	  }else{
	    state=1;
	    cascades++;
	    return;
	  }
	case 3://pass on how many eggs removed and cascades
	  // Sent even when it is 0. The opponent ignores it if it already has a batch pending.
	  otherPlayer.recieveBadEggs(passOnHowMany());
	  if (badEggs!=0){
	    state++;
	    return;
	  }else{
	    state=6;
	    return;
	  }
	case 4://drop my bad eggs
	  fixedEggs.dropBadEggs(badEggs,graphx,graphy);
	  badEggs=0;
	  setUpBadEggs();
	  state++;
	  return;
	case 5://bounce and fall
	  fallingEggs.fallEggs();
	  if (fixedEggs.scanForFallsAndBumps()& fallingEggs.noFallingEggs() & !fixedEggs.bounce()){
	    state++;
	    return;
	  }else{
	    return;
	  }
	case 6://new eggs if the top is free, otherwise dead scroll
	  // Columns 3 and 4 of row 3 are where a new pair appears.
	  if (fixedEggs.eggs[3][3]==null&&fixedEggs.eggs[4][3]==null){
	    state=startstate;
	    return;
	  }else{
	    // Falls through to case 7 once the scroll reports it has finished.
	    if (fixedEggs.deadscroll()){
	      state++;
	    }else{
	      return;
	    }
	  }
	case 7://the other player has won
	  // Being marked dead stops every later tick for this player.
	  otherPlayer.youveWon();
	  dead=true;
	default:
	  break;
      }
    }
  }
}
