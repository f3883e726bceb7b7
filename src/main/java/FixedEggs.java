import java.awt.Graphics;
import java.util.Random;

/** The fixed eggs structure represents an entire play field. It is an array of Egg objects and has associated methods to perform all the operations that might be needed to alter it. An array of Egg objects is used (rather than a vector as for the falling eggs) because it has to be possible to get to any point in it very quickly. **/
public class FixedEggs {
  public Egg eggs[][];                   //All the eggs in the field
  private final int edgetype=-1;         //Edge type
  /**
   * The index is the sum of neighbour bits; for example up plus right is 9, giving animtype 5.
   */
  private int arms[]= {                  //Animation type for each combination of same-type neighbours (1 up, 2 down, 4 left, 8 right)
  0,3,1,5,
  4,10,8,12,
  2,9,7,11,
  6,13,14,15};
  private FallingEggs fallingEggs;       //Reference to the associated falling eggs array
  private int columnWobble[];            //Pairs of numbers representing the displacement and direction of wobble for each column
  private int scroll;                    //Number of pixels the eggs really want to scroll by when players die
  
  /** A Fixed Eggs instance requires to be given the coordinates of the main game board, and thus where the bottom row is. **/
  public FixedEggs(int grphx, int grphy){
    // Columns 0 and 7 and row 15 form the border; playable squares are columns 1-6, rows 1-14,
    // which keeps neighbour lookups of playable squares within bounds.
    eggs = new Egg[8][16];
    columnWobble = new int[12];
    fallingEggs = new FallingEggs(this);
    for (int y=0; y<16; y++){                    //Set up edges along the left and right sides of the board
      eggs[0][y]=new Egg(0,y,true,edgetype,grphx,grphy);
      eggs[7][y]=new Egg(7,y,true,edgetype,grphx,grphy);
    }
    eggs[0][15]=new Egg(0,15,true,edgetype,grphx,grphy);     //Then again at the bottom
    eggs[7][15]=new Egg(7,15,true,edgetype,grphx,grphy);
    for (int pos=1; pos<7; pos++) {              //Set up the eggs along the bottom
      // Bottom-row pieces are edges but carry type 0 and large animtypes so they draw as floor
      // tiles; getType still reports them as -1.
      eggs[pos][15]=new Egg(pos,15,true,0,grphx,grphy);
      eggs[pos][15].setAnimtype(147);
    }
    eggs[1][15].setAnimtype(146);                //Corner pieces
    eggs[6][15].setAnimtype(148);
  }
  /** Returns a reference to the associated falling eggs array **/
  public FallingEggs getFallingEggs() { return fallingEggs; }
  /** Scrolls the whole field down by a further 4 pixels - this is when a player has died. Returns true once it has scrolled more than 224 pixels **/
  public boolean deadscroll(){
    // Each call adds 4 pixels to the offset of every egg, so it returns true on the 57th call, at
    // 228 pixels.
    scroll+=4;
    for (int x=0; x<8; x++)
      for (int y=0; y<16; y++)
        if (eggs[x][y]!=null)
          eggs[x][y].setBounce(scroll);
    return scroll>224;
  }
  /** Make each column bounce up and down a little by altering the columnWobble array. Each column's displacement is advanced by its direction; the direction is reset to 0 once the displacement reaches 0 and reversed once it reaches 5. Returns whether any column is still displaced and hence it is worth bouncing more. **/
  public boolean bounce(){
    int bounce[] = new int[8];
    bounce[0]=0;
    bounce[7]=0;
    boolean anybounce=false;
    for (int i=0; i<6; i++){
      columnWobble[i*2]+=columnWobble[i*2+1];
      // Displacement rises by one each frame from 0 to 5, then falls back and stops at 0.
      if (columnWobble[i*2]<=0) {columnWobble[i*2+1]=0;}       //At its lowest setting it stops
      else anybounce=true;
      if (columnWobble[i*2]>=5) {columnWobble[i*2+1]=-1;}      //At its highest setting it turns back
      bounce[i+1]=columnWobble[i*2];
    }
    for (int i=1;i<7;i++)                                      //Actually do the bouncing
      for (int i2=0;i2<16;i2++){
        if (eggs[i][i2]!=null)
          eggs[i][i2].setBounce(bounce[i]);
      }
    return anybounce;
  }
  /** Paints the fixed eggs field. Doesn't paint squares that are empty **/
  public void paint(Graphics g, boolean alreadypainted) {
    for (int x=0; x<8; x++)
      for (int y=0; y<16; y++)
        if (eggs[x][y]!=null)
          eggs[x][y].paint(g,alreadypainted);
  }
  /** Returns the egg occupying the specified location. **/
  public Egg getEggIn(int x, int y) {
    return eggs[x][y];
  }
  /** Puts the given egg in the specified location. A normal egg gets its landing bump animation; an egg of type 6 gets no bump but starts its column wobbling. **/
  public void putEggIn(int x, int y, Egg e) {
    if (e.getType()!=6) e.bump=1;
    else {
      e.bump=0;
      // Column x maps to wobble pair x-1; x is expected to be 1-6.
      columnWobble[(x-1)*2]=0;           //Column displacement starts from 0
      columnWobble[(x-1)*2+1]=1;         //Column starts moving down
    }
    eggs[x][y]=e;
  }
  /** Recurse is used both to count eggs belonging to a set around the given position (marking them as used) and also to kill them once they are known to be a valid set (when destroy is true). Returns the number of eggs visited. **/
  private int recurse(int x, int y, int type, boolean destroy) {
    if (eggs[x][y]==null) return 0;         //Empty
    if (eggs[x][y].getType()!=type) return 0; //We don't want this type
    // During counting only unused eggs are taken; during destroying only eggs marked used by the
    // count are taken, and killing turns them into type 6 so they are not revisited.
    if (eggs[x][y].used!=destroy) return 0;   //Already handled in this pass
    if (destroy)
      killEgg(x,y);
    else
      eggs[x][y].used=true;                   //We are counting an egg
    // The border stops recursion, since edges report type -1, which never matches a set type.
    return recurse(x+1,y,type,destroy)+recurse(x-1,y,type,destroy)+recurse(x,y-1,type,destroy)+recurse(x,y+1,type,destroy)+1;
  }
  /** Turns the given egg into a flower, set the animtype and then also set any surrounding spaces that are flowers to be drawn off */
  private void killEgg(int x, int y){
    eggs[x][y].setType(6);
    eggs[x][y].setAnimtype(7);
    killbadegg(x-1,y);
    killbadegg(x+1,y);
    killbadegg(x,y-1);
    killbadegg(x,y+1);
  }
  /** If the given square is of type 6 and not yet animating, start its animation. */
  private void killbadegg(int x, int y){
    Egg e = eggs[x][y];
    if (e==null) return;
    if (e.getType()==6) {
      if (e.getAnimtype()==0){
        e.setAnimtype(1);
      }
    }
  }
  /** This method does the check-for-sets recursion.  A square is only checked for a set if it isn't in a set that was already considered. used is set to false for all eggs first. Then, a valid set of 4 or more is killed. Returns the number of eggs destroyed. **/                    
  public int scanForSets() {
    int total=0;
    for (int x=1; x<7; x++)
      for (int y=1; y<15; y++)
        if (eggs[x][y]!=null) eggs[x][y].used=false;
    for (int x=1; x<7; x++)                                   //Check the entire board for sets
      for (int y=1; y<15; y++) {
        Egg e = eggs[x][y];                      //Reference to egg in this square
        if (e!=null)                             //An egg is there
          if (e.getType()!=6)                    //This is a nice normal, set-forming egg
            if (e.getType()>=0)                  //It is not an edge
              if (!e.used){                      //It has not already been allocated to another set
                int t=recurse(x,y,e.getType(),false);    //Count how big this set is
                // Fewer than 4 connected eggs of one type leave them marked used, so later scans
                // this pass do not recount them.
                if (t>=4) {                       //It is valid
                  total+=t;                       //Add on its size to our total of points scored
                  recurse(x,y,e.getType(),true);         //Destroy all the egg that are a part of this set
                }
              }
      }
    return total;
  }
  /** Moves unsupported eggs into the falling eggs structure and advances the landing and flower animations. Returns true if nothing on the board is still falling or animating. **/
  public boolean scanForFallsAndBumps(){
    boolean settled=true;
    for (int x=1; x<7; x++)
      for (int y=14; y>0; y--){                  //Y loops backwards, so careful!
        Egg e = eggs[x][y];
        if (e != null)                           //Square is not empty so do something to it
        {
          if (eggs[x][y+1]==null)                //The square under this one is empty
            if (e.getAnimtype()==0 || e.getType()!=6){  //and this is not an animating flower
              fallingEggs.addEgg(e);           //It needs to fall, so add it to the falling eggs structure
              eggs[x][y]=null;                 //This location is now empty
              settled=false;
            }
          if (e.bump!=0)                         //This egg has just landed - animate it
            if (e.getType()!=6) {
              e.bump++;
              // The landing bump runs bump values 2-6: cells 16, 17, 16, then back to normal at 6.
              if (e.bump==4)                     //Flatten the egg down
                e.setAnimtype(17);
              else if (e.bump>2)
                e.setAnimtype(16);
              if (e.bump==6) {
                e.bump=0;
                e.setAnimtype(0);                //It is normal now
              } 
              else settled=false;
            }
          if (e.getType()==6)                    //A flower, so examine its animation
            if (e.getAnimtype()!=0){
              int a=e.getAnimtype()+1;
              e.setAnimtype(a);
              // Death animations end at 7 after starting at 1, or at 12 after starting at 7 from
              // killEgg; at those points the square is cleared.
              if (a==7 || a==12) eggs[x][y]=null;       //It has disappeared from the board
              else settled=false;
            }
        }
      }
    return settled;
  }
  /** Scans for what sort of arms each egg should have, based on what's in the vicinity. **/
  public void setAllArms(){
    for (int x=1; x<7; x++)
      for (int y=1; y<15; y++)
        setArms(x,y);
  }
  /** Sets the given egg's arms from its neighbours **/
  private void setArms(int x, int y){
    if (eggs[x][y]==null) return;                    //This space is empty
    int type=eggs[x][y].getType();                   //Egg to set arms for
    if (type==edgetype) return;                      //There are no arms if this is an edge
    if (type==6) return;                             //Flower has no arms
    boolean up=eggThereSame(type,x,y-1);
    boolean down=eggThereSame(type,x,y+1);
    boolean left=eggThereSame(type,x-1,y);
    boolean right=eggThereSame(type,x+1,y);
    int h=0;
    if (up) h++;
    if (down) h+=2;
    if (left) h+=4;
    if (right) h+=8;
    eggs[x][y].setAnimtype(arms[h]);
  }
  /** Returns true if the given square holds a non-edge egg of the given type **/
  private boolean eggThereSame(int type, int x, int y){
    Egg e = eggs[x][y];
    if (e==null) return false;
    if (e.getType()!=type) return false;
    if (e.isAnEdge()) return false;
    return true;
  }
  /** Spreads num eggs of type 6 over the six columns, starting at row 3 of each column and only filling empty squares. The remainder after an even split goes to random columns. basex and basey are the coordinates of the game board. **/
  public void dropBadEggs(int num,int basex, int basey){
    int[] set = new int[6];
    for (int i=0; i<6; i++){
      set[i]=num/6;
    }
    Random r = new Random();
    int left=num%6;
    for (int i=0; i<left; i++) {
      // The modulo can be negative for negative numbers, so it is made positive to index 0-5.
      int toAdd=r.nextInt() % 6;
      if (toAdd<0) toAdd=-toAdd;
      set[toAdd]++;
    }
    for (int i=0; i<6; i++){
      // Rows 3 onward are filled per column; squares already occupied are skipped, so fewer than
      // num eggs may be added.
      for (int y=3; y<3+set[i]; y++){
        if (eggs[i+1][y]==null)
        {
          eggs[i+1][y]=new Egg(i+1,y,false,6,basex, basey);
        }
      }
    }
  }
}
