import java.awt.Graphics;
import java.awt.Image;

/** Class representing a single egg, used in the fixed and falling egg structures. There are getX and getY methods that return the exact position within the screen of this egg. There is also a getDrop method that returns the pixels that this egg should drop each frame if it is falling. All the egg graphics are loaded into the all eggs Image allEggsImage using the initialise method and then cut up using the paint method. **/
public class Egg {
  private int x;                                 //The x pixel position of this egg
  private int y;                                 //The y pixel position of this egg
  private final int width = 16;                  //This does what you would expect to, as do the other 3 final ints in this class
  private final int height = 16;
  private final int drop = 4;                    //The number of pixels this egg drops each frame if it is falling
  private int type;                              //Egg colour (0-5), flower (6), edge (-1)
  private int animtype;                          //Its animation type - arms, blinking etc
  private int cellx;                             //Temporary values of cellx and celly set in setCorrectCellxCelly from type and animtype
  private int celly;
  private boolean edge = false;                  //True if this egg is just an edge of the playing area
  public boolean used;                           //Used when assessing eggs for destruction
  public int bump;                               //Nonzero while this egg is animating after landing in a column
  public static SuperFE superFE;                 //A reference to the SuperFE instance, used to load the image
  static private Image allEggsImage = null;      //All the graphics for all the eggs in one big ugly image.
  private int grphx;                             //The base coords of the game board
  private int grphy;
  private int bounce;                            //The number of pixels the egg should animate down and up by as the top block is dropped
  private int thismoved;                         //Whether this egg has moved in the last two frames.
  public static boolean moved=true;               //Whether any of the eggs on the board have moved in the last two frames (used for clocking repaints)
  public static boolean nothingmoved=true;        //Whether any eggs on either player's board have moved recently
  
  /** The constructor requires coordinates  for this egg, and its type, whether it is an edge, and the coordinates of the main play area. **/
  public Egg(int x, int y, boolean e, int newtype, int grphx, int grphy) {
    // Grid coordinates are turned into pixels here; everything after stores pixels, not cells.
    this.x = x * width;
    this.y = y * height;
    edge = e;
    type = changeType(newtype);
    this.grphx = grphx;
    this.grphy = grphy;
    moved=true;                                   //A new egg has been added to the region
  }
  /** Returns the x-coord of this egg **/
  public int getX() { return x; }
  /** Returns the y-coord of this egg **/
  public int getY() { return y; }
  /** Returns the number of pixels this egg should fall each frame **/
  public int getDrop(){ return drop; }
  /** Sets the x-coord of this egg **/
  public void setX(int x) {
    if (x!=this.x){
      // moved is only raised when the egg had settled; an egg already mid-update keeps its counter
      // reset without touching the shared flag.
      if (thismoved==2) moved=true;
      thismoved=0;
    }
    this.x = x;
  }
  /** Sets the y-coord of this egg **/
  public void setY(int y) {
    if (y!=this.y){
      if (thismoved==2) moved=true;
      thismoved=0;
    }
    this.y = y;
  }
  /** Returns the height of this egg **/
  public int getHeight() { return height; }
  /** Returns the width of this egg **/
  public int getWidth() { return width; }
  /** Sets the bounce (the number of pixels this should vertically displace the egg by) **/
  public void setBounce(int b) { 
    if (b!=bounce){
      if (thismoved==2) moved=true;
      thismoved=0;
    }
    bounce = b;
  }
  /** Returns true if this egg is just an edge **/
  public boolean isAnEdge() { return edge; }
  /** Returns this egg's type (0-5, flower, edge etc.). If it's an edge we hide this information, because sometimes we may have a particular egg type hidden behind the edge and we don't want to make it known that it should be there even if combining sets hypothetically there **/
  public int getType() { 
    if (edge)
      return -1;
    else
      return type; }
  /** Sets this egg's type **/
  public void setType(int newtype) { 
    if (newtype != type){
      if (thismoved==2) moved=true;
      thismoved=0;
    }
    type=changeType(newtype); }
  /** Changes the given egg type ensuring that the orange and orange flash are matched up to look good */
  private int changeType(int t){
    int result=t;
    // Types 3 and 4 are swapped in both directions, so applying this twice gives back the original
    // type; getType returns the swapped value, not the one passed in.
    if (t==3) result=4;
    if (t==4) result=3;
    return result;
  }
  /** Sets the animation type of this egg **/
  public void setAnimtype(int animtype) {
    if (animtype!=this.animtype) {
      if (thismoved==2) moved=true;
      thismoved=0;
    }
    this.animtype = animtype;
  }
  /** Returns the animation type of this egg **/
  public int getAnimtype() { return animtype; }
  /** Sets cellx and celly based on the current type and animtype **/
  public void setCorrectCellxCelly(){
    // Each type has 19 consecutive cells in a 16-cell-wide sheet of 16-pixel cells. Type 2,
    // animtype 5 gives index 43, so cell column 11 and row 2, which is pixel offset 176,32.
    int a = type*19+animtype;
    cellx = (a%16)*width;
    celly = (a/16)*height;
  }
  /** Loads all the egg graphic images into allEggsImage and sets the instance of SuperFE. This must be called before any eggs are painted **/
  static public void initialise(SuperFE sfe){
    // paint does nothing until this has run, since the image stays null.
    allEggsImage=sfe.loadImage("images/bob.gif");
    superFE=sfe;
  }
  /** Paints this egg with the given graphics context. As the paint method is very time hungry, we attempt to only actually do the painting when it is necessary */
  public void paint(Graphics g, boolean paintedbackground){
    // thismoved counts frames since the last change: 0 just changed, 1 painted once without a
    // background, 2 settled. A full background repaint redraws every egg that has moved since it
    // last settled, then marks it settled.
    if (paintedbackground && thismoved>0) {
      paint(g);
      thismoved=2;
      return;
    }
    // A second frame without a background repaint after a change raises the shared moved flag so
    // the next frame repaints the background.
    if (!paintedbackground && thismoved==1){
      moved=true;
      paint(g);
    }
    // First frame after a change paints over the old image and advances to 1; settled eggs are
    // skipped when the background was not repainted.
    if (!paintedbackground && thismoved==0){
      paint(g);
      thismoved=1;
      return;
    }
  }
  /** Directly paints this egg with the given graphics context. It uses the allEggsImage image, and cuts out the relevant 16x16 block */
  public void paint(Graphics g) {
    if (allEggsImage==null) return;
    // Edges hold type -1 from construction, so they never draw; bottom-row edges with a
    // non-negative type do draw.
    if (type<0) return;                           //It's an edge, return without drawing anything
    setCorrectCellxCelly();
    // The clip is exactly one 16x16 cell; drawing the whole sheet at minus the cell offset leaves
    // only that cell visible.
    Graphics g2 = g.create(grphx+x,y+grphy+bounce,width,height);
    g2.drawImage(allEggsImage,-cellx,-celly,superFE);
    g2.dispose();
  }
}
