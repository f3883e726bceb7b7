/*
 * Drives the game window end to end through the AWT event queue: each test builds the frame in the
 * launch order, then presses keys, clicks buttons and steps frames, and checks wells, the title
 * and the static settings. All touches of AWT or game state go through run or get, which block on
 * EventQueue.invokeAndWait, so the test thread waits while the event thread does the work. Tests
 * that step frames by hand call freeze first, so that only tick moves the players. close puts the
 * static settings back to 4, true and 4, because statics outlive each test.
 */
import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The jobs of the game window. Runs from the packaged jar (SuperFE loads its images from it) and needs a display. */
class SuperFEIT {
  private SuperFE superFE;

  @BeforeEach
  void startAsMainDoes() throws Exception {
    // All five steps run in one event-thread task, so no other queued event is handled between
    // them.
    run(() -> {
      superFE=new SuperFE();
      superFE.setVisible(true);
      superFE.init();
      superFE.pack();
      superFE.start();
    });
  }

  @AfterEach
  void close() throws Exception {
    run(() -> {
      superFE.stopGame();
      superFE.dispose();
      Frame options=options();
      if (options!=null) options.dispose();
    });
    Player.maxType=4;
    Player.autoDown=true;
    PlayersEggs.compspeeddown=4;
  }

  @Test
  void theDemoOfTwoComputerPlayersRuns() throws Exception {
    assertTrue(get(() -> superFE.iohandler.stage.demo&&!human(0)&&!human(1)));
    // The repaint thread is still running here, so this waits on real time, up to 60 seconds, for
    // a landed egg in both wells.
    long end=System.currentTimeMillis()+60000;
    while (!get(() -> board(0).contains("#")&&board(1).contains("#"))){
      assertTrue(System.currentTimeMillis()<end,"both demo players should have eggs on their boards");
      Thread.sleep(100);
    }
  }

  @Test
  void startEndsTheDemoAndBeginsAGameOfAHumanAgainstTheComputer() throws Exception {
    // Giving player 0 a win makes the score 1 - 0, so the later 0 - 0 shows that Start resets it.
    run(() -> superFE.IWon(superFE.players[0]));
    assertTrue(get(() -> superFE.getTitle()).endsWith("1 - 0"));
    run(() -> click(superFE,"Start"));
    assertFalse(get(() -> superFE.iohandler.stage.demo));
    assertTrue(get(() -> superFE.getTitle()).endsWith("0 - 0"));
    assertTrue(get(() -> human(0)&&!human(1)));

    run(() -> {
      // Player 2 is made non-computer first, which the two-human assertion relies on.
      superFE.compPlayer[1]=false;
      press(VK_S,'s');
    });
    assertTrue(get(() -> human(0)&&human(1)),"the S key starts a game of two humans");
  }

  @Test
  void keysSteerThePairsAndTheyLandWhereTheyWereSteered() throws Exception {
    run(() -> {
      superFE.compPlayer[1]=false;
      click(superFE,"Start");
    });
    freeze();
    run(() -> {
      tick();
      // A tick after each press lets the move take effect before the next key.
      press(VK_LEFT,CHAR_UNDEFINED);tick();
      press(VK_LEFT,CHAR_UNDEFINED);tick();
      press(VK_LEFT,CHAR_UNDEFINED);tick();     //into the wall
      press(VK_DOWN,CHAR_UNDEFINED);
      press(VK_N,'n');tick();
      press(VK_K,'k');
    });
    // Both pairs fall under ticks until each bottom row holds an egg.
    tickUntil(() -> !cells(0,14).equals("......")&&!cells(1,14).equals("......"));
    assertEquals("##....",get(() -> cells(0,14)));
    assertEquals(".##...",get(() -> cells(1,14)));

    run(() -> {
      for (int n=0;n<30;++n) tick();            //the next pair comes into play
      // The space key turns the pair, which the upright landing in column 4 then shows: row 13
      // gets one egg and row 14 the other.
      press(VK_SPACE,' ');tick();
      press(VK_RIGHT,CHAR_UNDEFINED);tick();
      press(VK_DOWN,CHAR_UNDEFINED);
    });
    tickUntil(() -> !cells(0,13).equals("......"));
    assertEquals("....#.",get(() -> cells(0,13)),"the rotated pair stands upright");
    assertEquals("##..#.",get(() -> cells(0,14)));
  }

  @Test
  void whatOnePlayerClearsDropsOnTheOtherAsBadEggs() throws Exception {
    Player.maxType=1;                                //every egg of one colour: two pairs make a set
    run(() -> {
      superFE.compPlayer[1]=false;
      click(superFE,"Start");
    });
    freeze();
    // Player 1 drops pair after pair onto one spot and clears a set every second pair, while player
    // 2's first pair still falls; the batches after the first arrive while it is pending.
    String board=get(() -> {
      // At most 1000 drops; the loop ends as soon as a bad egg shows anywhere in player 2's well.
      for (int n=0;n<1000&&board(1).indexOf('b')<0;++n){
        press(VK_DOWN,CHAR_UNDEFINED);
        tick();
      }
      return board(1);
    });
    // 1 cascade + 4 removed - 2, plus 6 for the empty bottom row: 9, one in each column of row 3
    // and 3 more
    assertEquals(9,board.replaceAll("[^b]","").length());
    // board joins rows 1 to 14 at six characters each, so characters 12 to 17 are row 3.
    assertEquals("bbbbbb",board.substring(12,18));
  }

  @Test
  void aPlayerWhoseTopIsTakenLosesAndAnyKeyStartsTheNextGame() throws Exception {
    run(() -> click(superFE,"Start"));
    freeze();
    // The player is kept so that assertNotSame can show the key press built a new one.
    PlayerInter loser=get(() -> superFE.players[0]);
    run(() -> loser.recieveBadEggs(72));              //fills the well to the top
    // gameThread becomes null when the game ends; the win goes to player 2, so the title reads 0 -
    // 1.
    tickUntil(() -> superFE.gameThread==null);
    assertTrue(get(() -> superFE.getTitle()).endsWith("0 - 1"));
    run(() -> press(VK_A,'a'));
    assertNotNull(get(() -> superFE.gameThread));
    assertNotSame(loser,get(() -> superFE.players[0]));
    assertFalse(get(() -> superFE.iohandler.stage.demo));
  }

  @Test
  void pPausesBothPlayersAndPAgainResumes() throws Exception {
    run(() -> click(superFE,"Start"));
    freeze();
    run(() -> {
      press(VK_P,'p');
      for (int n=0;n<400;++n) tick();
    });
    // Two bottom rows of six characters each; all twelve must still be empty after 400 ticks.
    assertEquals("............",get(() -> cells(0,14)+cells(1,14)),"nothing lands while paused");
    run(() -> press(VK_P,'p'));
    tickUntil(() -> !cells(0,14).equals("......")&&!cells(1,14).equals("......"));
  }

  @Test
  void optionsOkAppliesTheSettingsAndRestartsARunningGame() throws Exception {
    // Kept to show that OK during the demo leaves the same player in place.
    PlayerInter demoPlayer=get(() -> superFE.players[0]);
    run(() -> {
      click(superFE,"Options");
      click(options(),"OK");
    });
    assertSame(demoPlayer,get(() -> superFE.players[0]),"the demo goes on");
    assertNull(get(() -> options()));

    run(() -> click(superFE,"Start"));
    PlayerInter gamePlayer=get(() -> superFE.players[0]);
    run(() -> {
      click(superFE,"Options");
      Frame options=options();
      // The index counts only components of that type, in the order getComponents returns them.
      component(options,Checkbox.class,0).setState(true);       //two-player mode
      component(options,Checkbox.class,1).setState(false);      //automatic drop
      component(options,Choice.class,0).select("5 Eggs");
      component(options,Choice.class,1).select("Stupidly Hard CPU");
      click(options,"OK");
    });
    assertEquals(5,Player.maxType);
    assertFalse(Player.autoDown);
    // The "Stupidly Hard CPU" choice sets compspeeddown to 1.
    assertEquals(1,PlayersEggs.compspeeddown);
    assertNotSame(gamePlayer,get(() -> superFE.players[0]),"the running game restarts");
    assertTrue(get(() -> human(0)&&human(1)));
    assertNull(get(() -> options()));
  }

  @Test
  void optionsResetScoresAndClosingTheWindowAppliesNothing() throws Exception {
    run(() -> {
      superFE.IWon(superFE.players[1]);
      click(superFE,"Options");
      click(options(),"Reset Scores");
    });
    assertTrue(get(() -> superFE.getTitle()).endsWith("0 - 0"));
    run(() -> {
      Frame options=options();
      component(options,Checkbox.class,0).setState(true);
      component(options,Choice.class,0).select("6 Eggs");
      // A window-closing event stands for the close box; afterwards maxType is still 4 and
      // compPlayer[1] still true, so neither edit took effect.
      options.dispatchEvent(new WindowEvent(options,WindowEvent.WINDOW_CLOSING));
    });
    assertNull(get(() -> options()));
    assertEquals(4,Player.maxType);
    assertTrue(get(() -> superFE.compPlayer[1]));
  }

  @Test
  void imagesComeFromTheJar() throws Exception {
    Image image=get(() -> superFE.loadImage("images/playfield2.gif"));
    assertEquals(230,image.getWidth(null));
    assertEquals(256,image.getHeight(null));

    PrintStream err=System.err;
    ByteArrayOutputStream report=new ByteArrayOutputStream();
    // Error output is captured to check that the missing name is reported, and put back in finally
    // so later tests keep the real stream.
    System.setErr(new PrintStream(report,true));
    try{
      assertNull(get(() -> superFE.loadImage("images/missing.gif")));
    }finally{
      System.setErr(err);
    }
    assertTrue(report.toString().contains("images/missing.gif"));
  }

  //helpers; those that touch AWT state are called on the event thread

  /** Stops the repaint thread but leaves the game running, so that the test drives the ticks **/
  private void freeze() throws Exception {
    GameThread thread=get(() -> superFE.gameThread);
    // dontContinue asks the thread to stop, and join waits until it has, so no frame runs after
    // freeze returns except through tick.
    thread.dontContinue();
    thread.join();
  }

  /** Advances both players one frame, as Stage.paint does **/
  private void tick(){
    superFE.players[0].tick();
    superFE.players[1].tick();
  }

  private void tickUntil(BooleanSupplier done) throws Exception {
    assertTrue(get(() -> {
      // The 3000-frame cap makes a condition that never holds fail instead of hanging; the final
      // check gives the result.
      for (int n=0;n<3000&&!done.getAsBoolean();++n) tick();
      return done.getAsBoolean();
    }));
  }

  /** A key press as it reaches the IO panel **/
  private void press(int code,char c){
    // The event goes straight to the IO panel, so the result does not depend on which window has
    // focus.
    superFE.iohandler.dispatchEvent(new KeyEvent(superFE.iohandler,KEY_PRESSED,0,0,code,c));
  }

  private static void click(Container window,String label){
    Button button=null;
    for (Component c: window.getComponents()){
      if (c instanceof Button && ((Button)c).getLabel().equals(label)) button=(Button)c;
    }
    // The label must match a button placed directly in the window; if several match, the last one
    // is clicked, and with none, button is null and this throws.
    button.dispatchEvent(new ActionEvent(button,ActionEvent.ACTION_PERFORMED,button.getActionCommand()));
  }

  private static Frame options(){
    for (Frame f: Frame.getFrames()){
      // Frame.getFrames also lists disposed frames, so only a displayable Options window counts as
      // open.
      if (f instanceof Options && f.isDisplayable()) return f;
    }
    return null;
  }

  private static <T> T component(Container window,Class<T> type,int index){
    for (Component c: window.getComponents()){
      // index drops on each match of the type, so the match at the given zero-based position is
      // returned, or null if there are fewer.
      if (type.isInstance(c) && index--==0) return type.cast(c);
    }
    return null;
  }

  private boolean human(int p){
    // A player counts as human when the IO panel passes keys to it.
    return superFE.iohandler.interested.contains(superFE.players[p]);
  }

  /** A row of a player's well, a character a column: . empty, b a bad egg, # any other egg **/
  private String cells(int p,int line){
    String s="";
    // readLine belongs to Player, so the player must be a Player for this cast.
    for (char c: ((Player)superFE.players[p]).readLine(line).toCharArray()){
      s+=c==255 ? '.' : c==6*19 ? 'b' : '#';
    }
    return s;
  }

  private String board(int p){
    String s="";
    // Rows 1 to 14 give 84 characters.
    for (int line=1;line<15;++line) s+=cells(p,line);
    return s;
  }

  private static void run(Runnable r) throws Exception {
    // invokeAndWait rethrows an exception from the task wrapped in InvocationTargetException, so a
    // failed assertion inside still fails the test.
    EventQueue.invokeAndWait(r);
  }

  private static <T> T get(Callable<T> c) throws Exception {
    FutureTask<T> task=new FutureTask<>(c);
    // FutureTask catches what the callable throws, and task.get rethrows it wrapped in
    // ExecutionException, along with the result.
    EventQueue.invokeAndWait(task);
    return task.get();
  }
}
