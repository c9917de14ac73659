/*
 * Exposes a fixed version through one shared instance whose parts are compile-time constants.
 */
package zalvoza.logic;

/**
 * Versão do sistema.
 */
public class Version {
  private static final Version instance = new Version();
  private static final int MAJOR = 1;
  private static final int MINOR = 0;
  private static final int PATCH = 0;

  public static Version getInstance() {
    return instance;
  }

  public int getMajorVersion() {
    return MAJOR;
  }

  public int getMinorVersion() {
    return MINOR;
  }

  /**
   * Joins the three parts with dots, giving "1.0.0".
   */
  public String getVersion() {
    return MAJOR + "." + MINOR + "." + PATCH;
  }
}
