package zalvoza.exception.algorithms;

/**
 * Algoritmo ou versão que não está no repositório.
 */
public class AlgorithmNotFoundException extends Exception {
  public AlgorithmNotFoundException(String message) {
    super(message);
  }
}
