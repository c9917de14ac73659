/* Substituto (stub) da exceção DRMAA 1.0 do OpenDreams. */
package tecgraf.openbus.DRMAA.v1_06;

public class NoActiveSessionException extends Exception {
  public NoActiveSessionException(String message) {
    super(message);
  }
}
