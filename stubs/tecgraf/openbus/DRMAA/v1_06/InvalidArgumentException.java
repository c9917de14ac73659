/* Substituto (stub) da exceção DRMAA 1.0 do OpenDreams. */
package tecgraf.openbus.DRMAA.v1_06;

public class InvalidArgumentException extends Exception {
  public InvalidArgumentException(String message) {
    super(message);
  }
}
