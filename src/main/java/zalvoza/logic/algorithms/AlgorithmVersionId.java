package zalvoza.logic.algorithms;

import java.io.Serializable;

/**
 * Versão de um algoritmo, na forma maior.menor.revisão.
 */
public class AlgorithmVersionId implements Serializable {
  private final String id;

  private AlgorithmVersionId(String id) {
    this.id = id;
  }

  /**
   * @param version Texto da versão, por exemplo "1.0.0".
   * @return A versão, ou null se o texto não tem essa forma.
   */
  public static AlgorithmVersionId create(String version) {
    return version != null && version.matches("\\d+\\.\\d+\\.\\d+")
      ? new AlgorithmVersionId(version) : null;
  }

  @Override
  public String toString() {
    return id;
  }
}
