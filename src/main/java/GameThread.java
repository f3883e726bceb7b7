/** The game thread's only purpose is to periodically cause the graphics of the IO objects to be updated at the rate that we require */
public class GameThread extends Thread {
  private Stage stage;              //Stage refers to the Stage to redraw
  private volatile boolean cont = true;          //Whether this thread should carry on running
  private IO io;                 //A reference to the connected IO object

  /** The GameThread constructor simply fills in a link to the IO object for updating **/
  public GameThread(IO io){
    stage=io.stage;
    this.io=io;
  }
  /** Runs the thread and repaints as often as we ask **/
  public void run(){
    try {
      while (cont){
        // 40 ms between repaints gives about 25 frames per second.
        Thread.sleep(40);          //Wait for 40 milliseconds
        stage.repaint();
      }
    }catch (Exception e){
      System.out.println(e);
    }
  }
  /** When the thread needs to be stopped, this method must be called. It will stop after the next Thread.sleep operation **/
  public void dontContinue(){
    cont=false;
  }
}
