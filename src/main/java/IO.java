import java.awt.Panel;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

/** The IO class is a Panel that holds an instance of Stage (a link is maintained for obvious reasons). It also reads key events and passes them on to interested objects */

public class IO extends Panel  {
  Vector interested;                      //A vector of items that are interested in being notified about key presses
  public Stage stage;                     //The instance of Stage that we use
  private SuperFE superFE;                //Reference to superFE - the main applet class
  
  /** Constructor sets up the key listener and the vector and takes as a parameter a reference to superFE. The constructor of Stage is called and this is added to the panel and a reference maintained **/
  public IO(SuperFE superFE) {
    addKeyListener (new KeyAdapter(){
      public void keyPressed(KeyEvent e) {
        char c;
        // Arrow keys and space are mapped to the letters that listeners expect; other keys pass
        // through upper-cased, so listeners see one case only.
        if (e.getKeyCode()==e.VK_LEFT) c='Z';
        else if (e.getKeyCode()==e.VK_RIGHT) c='X';
        else if (e.getKeyCode()==e.VK_DOWN) c='C';
        else if (e.getKeyCode()==e.VK_SPACE) c='F';
        else c=Character.toUpperCase(e.getKeyChar());
        // Listeners are called on the AWT event thread in the order they were added.
        for (int i=0; i<interested.size(); i++)    //Iterate through the vector sending each object the character
          ((InputInterface)interested.elementAt(i)).keyDown(c);
      }
    });
    // The vector is created after the listener is registered but before the constructor returns,
    // so no key event can reach a null vector in practice.
    interested = new Vector();
    this.superFE=superFE;
    stage = new Stage(this.superFE);
    add(stage);
  }
  /** Adds an object that is interested in being informed of key presses to an internal vector as requested **/
  public void addInterested(Object o){
    interested.addElement(o);
  }
  /** Removes an interested object from this vector **/
  public void removeInterested(Object o){
    interested.removeElement(o);
  }
}
