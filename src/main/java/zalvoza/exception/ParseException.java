package zalvoza.exception;

/**
 * Valor que o seu tipo não reconhece.
 */
public class ParseException extends Exception {
  public ParseException(String message) {
    super(message);
  }
}
