package zalvoza.logic.algorithms.validation;

import java.io.Serializable;

/**
 * Resultado de uma validação.
 */
public class Validation implements Serializable {
  private final LocalizedMessage message;

  /**
   * @param message Motivo da falha, ou null para uma validação bem sucedida.
   */
  public Validation(LocalizedMessage message) {
    this.message = message;
  }

  public boolean isWellSucceded() {
    return message == null;
  }

  public LocalizedMessage getMessage() {
    return message;
  }
}
