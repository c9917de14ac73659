package zalvoza.exception.algorithms;

/**
 * Parâmetro que o algoritmo não tem.
 */
public class ParameterNotFoundException extends Exception {
  public ParameterNotFoundException(String message) {
    super(message);
  }
}
