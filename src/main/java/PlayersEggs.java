/*
 * The pair the player steers. It tracks positions in half rows, steps down every speeddown calls
 * to move or on the down key, and writes both eggs into the grid when the next step is blocked.
 * Computer pairs start in a column picked by scoring the neighbours of each column's top free
 * cell.
 */
import java.awt.Graphics;

public class PlayersEggs  {
  private Egg e1,e2;
  private int position; //0 = side by side, 1 = stacked
  private FixedEggs fixed;
  /**
   * Calls left until the next automatic half-row step. The computer steps every 4 calls, a human
   * every 10.
   */
  private int lastdown;
  private int speeddown;
  public static int compspeeddown=4;
  public static int humanspeeddown=10;

  private boolean comp=false;

  public PlayersEggs(Egg e1,Egg e2,FixedEggs fixed,boolean comp){
    if (comp){
      speeddown=compspeeddown;
    }else{
      speeddown=humanspeeddown;
    }
    this.comp=comp;
    this.e1=e1;
    this.e2=e2;
    this.e1.setAnimtype(18);
    this.e2.setAnimtype(18);
    this.fixed=fixed;
    position=0;
    lastdown=speeddown;
    int pos=3;
    if (this.comp){
      // Called with the eggs swapped, so the method's first egg is this pair's left egg e2.
      pos=getCompPos(e2,e1,fixed);
    }
    // e2 goes in column pos and e1 in column pos+1, both in row 3. The default pos of 3 matches
    // the spawn cells Player checks.
    this.e1.setX((pos+1)*e1.getWidth());
    this.e2.setX(pos*e2.getWidth());
    this.e1.setY(3*e1.getHeight());
    this.e2.setY(3*e2.getHeight());
  }

  //returns the position that the computer would like to put
  //it's eggs
  public int getCompPos(Egg e1,Egg e2,FixedEggs fixed){
    // scores[k] rates placing the pair in columns k+1 and k+2. neigh[c-1] holds the types below,
    // left and right of column c's lowest free cell, with -1 meaning none.
    int[] scores = new int[5];
    int[][] neigh = new int[6][3];
    //per column: types below, left and right of the first free cell
    for (int n = 1; n < 7; ++n) {
      neigh[n-1][0] = -1;
      neigh[n-1][1] = -1;
      neigh[n-1][2] = -1;
    }
    for (int i = 1; i < 7; ++i) {
      // Scans upward from the bottom row 14. Setting j to 0 ends the scan at the first free cell.
      // A column full up to row 3 keeps all -1.
      for (int j = 14;j > 2; --j) {
	if (fixed.eggs[i][j] == null) {
	  Egg under = fixed.eggs[i][j + 1];
	  if (under != null) {
	    neigh[i-1][0] = under.getType();
	  }
	  else {
	    neigh[i-1][0]= - 1;
	  }
	  Egg left = fixed.eggs[i - 1][j];
	  if (left != null) {
	    neigh[i-1][1] = left.getType();
	  }
	  else {
	    neigh[i-1][1] = -1;
	  }
	  Egg right = fixed.eggs[i + 1][j];
	  if (right != null) {
	    neigh[i-1][2] = right.getType();
	  }
	  else {
	    neigh[i-1][2] = -1;
	  }
	  j = 0;
	}
      }
    }

    //score already filled gets -50
    for (int n = 1; n < 6; ++n) {
      if ( (fixed.eggs[n][3] != null) ||
	  (fixed.eggs[n+1][3] != null)) {
	scores[n-1] -= 50;
      }
    }

    //match neighbours for egg 1
    int type = e1.getType();
    // The first egg, which goes in the left column, matches column n+1, the left column of
    // scores[n].
    for (int n = 0; n < 5; ++n) {
      for (int i = 0; i < 3; ++i) {
	if (neigh[n][i]==type) scores[n]++;
      }
    }

    //match neighbours for egg 2
    type = e2.getType();
    // The second egg matches column n+1, the right column of scores[n-1].
    for (int n = 1; n < 6; ++n) {
      for (int i = 0; i < 3; ++i) {
	if (neigh[n][i]==type) scores[n-1]++;
      }
    }

    // Marks down the default columns 3 and 4 by one.
    scores[2]--;

    // Starts from a random slot in 0 to 4 and moves only on a strictly higher score, so a tie with
    // the start keeps the random pick.
    int i=SuperFE.gameRandom.nextInt()%5;
    if (i<0){
      i=-i;
    }
    int max=scores[i];
    for (int n = 0; n < 5; ++n) {
      if (max<scores[n]){
	max=scores[n];
	i=n;
      }
    }
    return i+1;
  }

  //moves and rotates the pair; returns true once it has landed
  public boolean move(boolean l,boolean r,boolean rot,boolean dow){
    boolean newEgg=false;
    lastdown--;
    // y is counted in half rows. For example, Y of 3 heights gives 6.
    int x1=e1.getX()/e1.getWidth();
    int x2=e2.getX()/e2.getWidth();
    int y1=2*e1.getY()/e1.getHeight();
    int y2=2*e2.getY()/e2.getHeight();
    if (l&&empty(x1-1,y1,x2-1,y2)){
      x1--;
      x2--;
    }
    if (r&&empty(x1+1,y1,x2+1,y2)){
      x1++;
      x2++;
    }
    if (rot){
      switch (position){
	case 0:
	  if (empty(x1,y1,x1,y1+2)){
	    x2=x1;y2=y1+2;position=1;
	  }
	  break;
	case 1:
	  // Turning back to side by side puts the lower egg at the top right and the other to its
	  // left. Swapping keeps e1 as the right-hand egg.
	  if (empty(x1,y1,x1-1,y1)){
	    x2=x1-1;y2=y1;
	    Egg t=e1;e1=e2;e2=t;
	    position=0;
	  }
	  break;
      }
    }
    e1.setX(x1*e1.getWidth());
    e2.setX(x2*e2.getWidth());
    e1.setY(y1*e1.getHeight()/2);
    e2.setY(y2*e2.getHeight()/2);

    //auto and manual down:
    if (dow||lastdown<=0){
      lastdown=speeddown;
      // Steps half a row. For example, from 6 to 7: if row (7+1)/2=4 is taken, the egg lands in
      // row 7/2=3.
      y1++;y2++;
      if (!empty(x1,y1,x2,y2)){
	fixed.putEggIn(x1,y1/2,e1);
	fixed.putEggIn(x2,y2/2,e2);
	newEgg=true;
      }else{
	e1.setY(y1*e1.getHeight()/2);
	e2.setY(y2*e2.getHeight()/2);
      }
    }
    return newEgg;
  }
  private boolean empty(int x1,int y1,int x2,int y2){
    // Rounds half rows up, so an egg between two rows is tested against the lower one.
    y1=(y1+1)/2;
    y2=(y2+1)/2;
    return fixed.eggs[x1][y1]==null&&fixed.eggs[x2][y2]==null;
  }
  public void paint(Graphics p,boolean off){
    e1.paint(p,off);
    e2.paint(p,off);
  }
}
