import java.awt.Graphics;
import java.util.Vector;

/** The falling eggs structure.  After an egg is indicated as a member of a set and it is hence destroyed, any eggs above it will have to fall down. For the purposes of simplifying the drawing (and maybe because it looks slightly fancier), all the eggs that have to fall are removed from the fixed eggs array, and moved into the falling eggs vector.  They are then periodically assessed and moved down to be put back in the fixed structure where they belong. **/
public class FallingEggs {
  Vector fallingEggs = new Vector();      //The vector containing all the eggs that are currently falling
  private FixedEggs fixedEggs;            //A reference to the connected fixed eggs structure
  
  /** The constructor simply requires a reference to the connected fixed eggs structure **/
  public FallingEggs(FixedEggs f) {
    fixedEggs=f;
  }
  /** Returns true if there are no falling eggs **/
  public boolean noFallingEggs(){ return fallingEggs.size()==0; }
  /** Adds the given egg to this vector. Eggs that are not of type 6 get the falling animation type. **/
  public void addEgg(Egg e){
    // Flowers keep their animation type while falling; all other eggs switch to the falling cell
    // 18.
    if (e.getType()!=6) e.setAnimtype(18);
    fallingEggs.addElement(e);
  }
  /** Paints all the eggs currently in this vector **/
  public void paint(Graphics g){
    for (int i=0; i<fallingEggs.size(); i++){
      ((Egg)fallingEggs.elementAt(i)).paint(g);
    }
  }  
  /** Moves each egg currently in this vector down by its drop distance - this is called every frame. When an egg is exactly aligned with a grid square and the square below it is occupied, it is put back into the fixed eggs structure and taken out of the falling eggs vector. **/
  public void fallEggs(){
    for (int i=0; i<fallingEggs.size(); i++){
      Egg e = (Egg)fallingEggs.elementAt(i);      //The egg to examine
      int x=e.getX();
      int y=e.getY()+e.getDrop();                 //The new pixel position after dropping
      e.setY(y);
      int ex=x/e.getWidth();
      int ey=y/e.getHeight();
      // Landing is only checked when the egg sits exactly on a row boundary; drop 4 divides height
      // 16, so every egg reaches one every four frames.
      if (y%e.getHeight()==0 && y>=0){
        if (fixedEggs.getEggIn(ex,ey+1)!=null){         //The square below is not empty
          fixedEggs.putEggIn(ex, ey, e);
          fallingEggs.removeElement(e);                   //So remove it from this fall and you're done
          // Removal shifts later elements down, so the index steps back to avoid skipping the next
          // egg.
          i--;
        }
      }
    }
  }
}
