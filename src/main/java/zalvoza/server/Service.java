package zalvoza.server;

/**
 * Base dos serviços do servidor.
 */
public abstract class Service {
  private static final ThreadLocal<String> userId = new ThreadLocal<String>();

  /**
   * Define o usuário em nome de quem a thread corrente trabalha.
   * 
   * @param userId Identificador do usuário, ou null para nenhum.
   */
  public static void setUserId(String userId) {
    Service.userId.set(userId);
  }

  /**
   * Inicia o serviço; chamado depois que todos os serviços foram criados.
   * 
   * @throws Exception Em caso de falha na iniciação.
   */
  protected void start() throws Exception {
  }
}
