/*
 * Canvas that draws both wells with layers. The background is loaded once. fixedImage is redrawn
 * only when Egg.moved is set and holds the settled eggs and winner labels. bgImage is built on
 * every paint from fixedImage plus moving eggs, pause labels and demo text. Each paint also ticks
 * both players, so the game advances once per repaint.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

public class Stage extends Canvas{

  private SuperFE superFE;
  private Graphics bgGraphics,fixedGraphics;
  private Image background,bgImage,fixedImage,winner,paused,pressakey;
  public boolean demo=true;

  public Stage(SuperFE parent) {
    superFE=parent;
    bgImage=superFE.createImage(230,256);
    bgGraphics=bgImage.getGraphics();
    background=superFE.createImage(230,256);
    Graphics p=background.getGraphics();
    p.drawImage(superFE.loadImage("images/playfield2.gif"),0,0,superFE);
    winner=superFE.createImage(96,16);
    paused=superFE.createImage(96,16);
    pressakey=superFE.createImage(44,38);
    // The labels are cut from the artwork before the wells are filled black, since they sit inside
    // the well areas.
    winner.getGraphics().drawImage(background,-16,-146,superFE);
    paused.getGraphics().drawImage(background,-16,-125,superFE);
    pressakey.getGraphics().drawImage(background,-42,-168,superFE);
    // Each well is blacked out 96x208: six 16-pixel columns, from row 3 down to the bottom.
    p.setColor(java.awt.Color.black);
    p.fillRect(16,48,16+80,48+160);
    p.fillRect(125,48,96,208);
    fixedImage=superFE.createImage(230,256);
    fixedGraphics=fixedImage.getGraphics();
    fixedGraphics.drawImage(background,0,0,superFE);
  }

  public Dimension getSize(){
    return new Dimension(230,256);
  }

  /**
   * Skips AWT's default clear so the frame is replaced without flicker.
   */
  public void update(Graphics g){
    paint(g);
  }


  private void plotscores(Graphics p) {

  }


  public void paint(Graphics p){
    // With no game running, the last static layer is shown unchanged.
    if (superFE.gameThread==null){
      p.drawImage(fixedImage,0,0,superFE);
      return;
    }
    superFE.players[0].tick();
    superFE.players[1].tick();

    if (Egg.moved){
      Egg.moved=false;
      fixedGraphics.drawImage(background,0,0,superFE);
      superFE.players[0].paint(fixedGraphics,true);
      superFE.players[1].paint(fixedGraphics,true);
    }

    if (superFE.players[0].won()){
	// The winner label goes in the winner's well and the press-a-key art on the other side. Drawn
	// on the static layer, they stay until the next Egg.moved redraw.
	fixedGraphics.drawImage(winner,16,128,superFE);
	fixedGraphics.drawImage(pressakey,151,110,superFE);
    }
    if (superFE.players[1].won()){
	fixedGraphics.drawImage(winner,125,128,superFE);
	fixedGraphics.drawImage(pressakey,42,110,superFE);
    }

    bgGraphics.drawImage(fixedImage,0,0,superFE);

    superFE.players[0].paint(bgGraphics,false);
    superFE.players[1].paint(bgGraphics,false);

    if (superFE.players[0].paused()){
	bgGraphics.drawImage(paused,16,144,superFE);
    }
    if (superFE.players[1].paused()){
	bgGraphics.drawImage(paused,125,144,superFE);
    }

    if (demo){
	bgGraphics.setColor(Color.red);
	bgGraphics.drawString("Demo",20,64);
    }

    p.drawImage(bgImage,0,0,this);

  }
}
