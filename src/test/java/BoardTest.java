import static org.junit.jupiter.api.Assertions.*;

import java.util.Random;
import org.junit.jupiter.api.Test;

/** The board rules, which need no window: sets, falling eggs and the computer's choice of column. */
class BoardTest {
  private final FixedEggs fixed=new FixedEggs(0,0);

  private Egg put(int x,int y,int type){
    Egg e=new Egg(x,y,false,type,0,0);
    fixed.putEggIn(x,y,e);
    return e;
  }

  /** Runs the falls and animations until the board is still, as Player does after a pair lands **/
  private void settle(){
    FallingEggs falling=fixed.getFallingEggs();
    // At most 200 passes, so a board that never comes to rest fails the test rather than hanging
    // it.
    for (int n=0;n<200;++n){
      falling.fallEggs();
      // The single & evaluates both sides, so the board is scanned on every pass even while eggs
      // are still falling.
      if (fixed.scanForFallsAndBumps()&falling.noFallingEggs()) return;
    }
    fail("the board never settled");
  }

  @Test
  void fourTouchingEggsOfOneColourFlowerAndVanishAndWhatIsAboveFalls(){
    put(1,14,0);put(2,14,0);put(3,14,0);
    Egg above=put(1,13,1);
    put(4,14,6);                                   //a bad egg beside the set
    assertEquals(0,fixed.scanForSets(),"three eggs are no set");
    put(3,13,0);
    assertEquals(4,fixed.scanForSets());
    assertEquals(6,fixed.eggs[3][13].getType(),"a set turns into flowers");
    settle();
    assertSame(above,fixed.eggs[1][14],"the egg above the set falls onto the floor");
    assertNull(fixed.eggs[1][13]);
    // Column 4 holds the bad egg, which vanishes with the set beside it.
    for (int x=2;x<5;++x){
      assertNull(fixed.eggs[x][14],"column "+x);
    }
    assertNull(fixed.eggs[3][13]);
  }

  @Test
  void computerPutsItsPairBesideEggsOfItsColoursAwayFromFullColumns(){
    // A fixed seed makes the computer choose the same column on every run.
    SuperFE.gameRandom=new Random(1);
    put(2,14,2);put(3,14,1);
    Egg right=new Egg(3,3,false,1,0,0),left=new Egg(4,3,false,2,0,0);
    new PlayersEggs(right,left,fixed,true);
    // Dividing the x position by 16 gives the column, as the egg made at column 3 shows.
    assertEquals(2,left.getX()/16);
    assertEquals(3,right.getX()/16);

    // Column 2 is filled from row 3 down to the egg already at row 14.
    for (int y=3;y<14;++y){
      put(2,y,0);
    }
    right=new Egg(3,3,false,1,0,0);left=new Egg(4,3,false,2,0,0);
    new PlayersEggs(right,left,fixed,true);
    assertTrue(left.getX()/16>=3,"the pair keeps off the full column 2");
  }
}
