package zalvoza.logic;

import java.io.Serializable;

/**
 * Notificação do término de um comando.
 */
public class CommandNotification implements Serializable {
  private final Serializable commandId;
  private final Integer exitCode;

  /**
   * Construtor.
   * 
   * @param commandId Identificador do comando.
   * @param exitCode Código de saída do processo, ou null se ele não pôde ser iniciado.
   */
  public CommandNotification(Serializable commandId, Integer exitCode) {
    this.commandId = commandId;
    this.exitCode = exitCode;
  }

  public Object getCommandId() {
    return commandId;
  }

  public Integer getExitCode() {
    return exitCode;
  }
}
