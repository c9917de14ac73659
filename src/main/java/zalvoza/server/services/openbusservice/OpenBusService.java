package zalvoza.server.services.openbusservice;

import zalvoza.server.Server;
import zalvoza.server.Service;
import standin.Bus;

/**
 * Acesso ao barramento OpenBus.
 */
public class OpenBusService extends Service {
  private static OpenBusService instance;

  public OpenBusService() {
    instance = this;
  }

  public static OpenBusService getInstance() {
    return instance;
  }

  /**
   * Inicia o acesso de quem fez a chamada corrente no barramento.
   * 
   * @return Login de quem fez a chamada.
   */
  public String initZalvoZaAccess() {
    String login = Bus.getCallerLogin();
    setUserId(login);
    return login;
  }

  public void finishZalvoZaAccess() {
    setUserId(null);
  }

  /**
   * Oferta um servant no barramento.
   * 
   * @param name Nome da oferta.
   * @param servant Servant ofertado.
   */
  public void offer(String name, Object servant) {
    Bus.offer(name, servant);
    Server.logFineMessage("Oferta " + name + " publicada no barramento");
  }
}
