/*
 * On a lowercase 'p' it toggles pause for both players once they exist. Any other key starts a
 * game when none is running and demo mode is off. Every key char is printed.
 */
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyHandler extends KeyAdapter {
  private final SuperFE superFE;

  KeyHandler(SuperFE superFE) {
    this.superFE=superFE;
  }
  public void keyPressed(KeyEvent e){
    char c=e.getKeyChar();
    System.out.println(c);
    if (c=='p') {
      if (superFE.players[0]!=null){
	superFE.players[0].togglePaused();
	superFE.players[1].togglePaused();
      }
      return;
    }
    if (superFE.gameThread==null&&!superFE.iohandler.stage.demo){superFE.startGame();}
  }
}
