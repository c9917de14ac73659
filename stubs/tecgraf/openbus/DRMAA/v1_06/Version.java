/* Substituto (stub) da estrutura Version do DRMAA 1.0 do OpenDreams. */
package tecgraf.openbus.DRMAA.v1_06;

public class Version {
  public int major;
  public int minor;

  public Version(int major, int minor) {
    this.major = major;
    this.minor = minor;
  }
}
