import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** JarResources reads entries out of a jar file, so that the images packed into the game's jar can be handed to the toolkit as bytes. */
public class JarResources {
  private String jarFileName;             //The jar file that the entries are read from

  /** The constructor simply remembers which jar file to read **/
  public JarResources(String jarFileName) {
    this.jarFileName=jarFileName;
  }
  /** Returns the bytes of the named entry of the jar, or null if it is not there or the jar cannot be read **/
  public byte[] getResource(String name){
    // The jar is opened again on every call and closed on the way out, so no file stays open
    // between calls.
    try (ZipFile jar=new ZipFile(jarFileName)){
      ZipEntry entry=jar.getEntry(name);
      // A missing entry gives null without a report; only read failures are printed.
      if (entry==null) return null;
      try (InputStream in=jar.getInputStream(entry)){
        return in.readAllBytes();
      }
    }catch(IOException e){
      // Any IOException, a missing or unreadable jar included, is reported with the entry and jar
      // names and turns into null.
      System.err.println(e+" while reading "+name+" from "+jarFileName);
      return null;
    }
  }
}
