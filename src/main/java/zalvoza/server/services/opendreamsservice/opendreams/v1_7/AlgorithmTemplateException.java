package zalvoza.server.services.opendreamsservice.opendreams.v1_7;

/**
 * Erro na validação de um job template de algoritmo.
 */
public class AlgorithmTemplateException extends Exception {
  public AlgorithmTemplateException(String message) {
    super(message);
  }

  public AlgorithmTemplateException(String message, Throwable cause) {
    super(message, cause);
  }
}
