package zalvoza.server.services.opendreamsservice.opendreams.v1_06;

import zalvoza.logic.CommonClientProject;
import zalvoza.server.services.openbusservice.OpenBusService;

/**
 * Servant OpenDreams: fornece as sessões DRMAA.
 */
public class OpenDreams {
  /**
   * Cria uma sessão do usuário que faz a chamada no projeto dado.
   * 
   * @param projectId Identificador do projeto.
   * @return Sessão.
   */
  public Session getSession(String projectId) {
    OpenBusService openBus = OpenBusService.getInstance();
    try {
      OpenDreamsSession session = new OpenDreamsSession();
      session.setUser(openBus.initZalvoZaAccess());
      session.setProject(new CommonClientProject(projectId));
      return session;
    }
    finally {
      openBus.finishZalvoZaAccess();
    }
  }

  /**
   * Formata a mensagem de um erro reportado ao cliente.
   * 
   * @param cause Causa do erro.
   * @param message Mensagem.
   * @return A mensagem seguida do texto da causa.
   */
  public static String formatMessage(Throwable cause, String message) {
    return message + ": "
      + (cause.getMessage() != null ? cause.getMessage() : cause.toString());
  }
}
