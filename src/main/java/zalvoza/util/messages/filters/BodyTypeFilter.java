package zalvoza.util.messages.filters;

import zalvoza.util.messages.Message;

/**
 * Filtro que aceita as mensagens cujo corpo é do tipo dado.
 */
public class BodyTypeFilter {
  private final Class<?> bodyType;

  public BodyTypeFilter(Class<?> bodyType) {
    this.bodyType = bodyType;
  }

  public boolean accept(Message message) {
    return bodyType.isInstance(message.getBody());
  }
}
