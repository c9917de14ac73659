/*
 * Wraps a text for the user, and toString returns it unchanged, null included.
 */
package zalvoza.logic.algorithms.validation;

import java.io.Serializable;

/**
 * Mensagem para o usuário.
 */
public class LocalizedMessage implements Serializable {
  private final String text;

  public LocalizedMessage(String text) {
    this.text = text;
  }

  @Override
  public String toString() {
    return text;
  }
}
