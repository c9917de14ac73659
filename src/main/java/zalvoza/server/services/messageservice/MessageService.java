package zalvoza.server.services.messageservice;

import zalvoza.server.Server;
import zalvoza.server.Service;
import zalvoza.util.messages.IMessageListener;
import zalvoza.util.messages.Message;
import zalvoza.util.messages.filters.BodyTypeFilter;

import java.io.Serializable;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Entrega as mensagens do servidor aos ouvintes registrados, na ordem de registro.
 */
public class MessageService extends Service {
  private static MessageService instance;
  private final Map<Long, Entry<IMessageListener, BodyTypeFilter>> listeners =
    new LinkedHashMap<Long, Entry<IMessageListener, BodyTypeFilter>>();
  private long lastId;

  public MessageService() {
    instance = this;
  }

  public static MessageService getInstance() {
    return instance;
  }

  /**
   * Registra um ouvinte.
   * 
   * @param listener Ouvinte.
   * @param filter Filtro das mensagens que o ouvinte recebe.
   * @return Identificador do registro.
   */
  public synchronized Serializable setServerMessageListener(IMessageListener listener,
    BodyTypeFilter filter) {
    listeners.put(++lastId, new SimpleEntry<IMessageListener, BodyTypeFilter>(listener, filter));
    return lastId;
  }

  public synchronized void clearServerMessageListener(Serializable id) {
    listeners.remove(id);
  }

  /**
   * Entrega a mensagem, na thread corrente, a cada ouvinte cujo filtro a aceita.
   * 
   * @param message Mensagem.
   */
  public void send(Message message) {
    List<Entry<IMessageListener, BodyTypeFilter>> entries;
    synchronized (this) {
      entries = new ArrayList<Entry<IMessageListener, BodyTypeFilter>>(listeners.values());
    }
    for (Entry<IMessageListener, BodyTypeFilter> entry : entries) {
      if (entry.getValue().accept(message)) {
        try {
          entry.getKey().onMessagesReceived(message);
        }
        catch (Exception e) {
          Server.logSevereMessage("Erro no tratamento de uma mensagem.", e);
        }
      }
    }
  }
}
