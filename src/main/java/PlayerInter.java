/*
 * Contract the frame and stage use to drive a player: draw, tick, pause, pair, exchange penalties.
 */
import java.awt.Graphics;

public interface PlayerInter{
  void paint(Graphics p,boolean off);
  void setOtherPlayer(PlayerInter o);
  void tick();
  boolean paused();
  boolean won();
  void setKeys(char left,char right,char rotate,char down);
  void togglePaused();
  void recieveBadEggs(int i);
  void youveWon();
  void kill();
}
