/* Substituto (stub) do FileUtils da biblioteca javautils: caminhos separados por '/'. */
package tecgraf.javautils.core.io;

public class FileUtils {
  public static String[] splitPath(String path) {
    return path.isEmpty() ? new String[0] : path.split("/");
  }

  public static String getFilePath(String path) {
    int index = path.lastIndexOf('/');
    return index < 0 ? "" : path.substring(0, index);
  }

  public static String getFileName(String path) {
    return path.substring(path.lastIndexOf('/') + 1);
  }
}
