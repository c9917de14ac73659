package zalvoza.util.messages;

/**
 * Ouvinte de mensagens do servidor.
 */
public interface IMessageListener {
  void onMessagesReceived(Message... messages) throws Exception;
}
