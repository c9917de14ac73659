/* Substituto (stub) da exceção DRMAA 1.0 do OpenDreams. */
package tecgraf.openbus.DRMAA.v1_06;

public class NoDefaultContactStringSelectedException extends Exception {
  public NoDefaultContactStringSelectedException(String message) {
    super(message);
  }
}
