/** The InputInterface interface simply represents a method that should be implemented so that an object can request to be notified when a key is pressed. */
public interface InputInterface {
  /** Called when a key has been pressed */
  public void keyDown(char key);
}
