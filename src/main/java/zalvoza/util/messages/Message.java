/*
 * Carries one serializable body between services; BodyTypeFilter picks messages by the body's
 * runtime class.
 */
package zalvoza.util.messages;

import java.io.Serializable;

/**
 * Mensagem trocada entre os serviços.
 */
public class Message implements Serializable {
  private final Serializable body;

  public Message(Serializable body) {
    this.body = body;
  }

  public Serializable getBody() {
    return body;
  }
}
