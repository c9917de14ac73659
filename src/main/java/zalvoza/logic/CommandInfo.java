/*
 * Holds one submitted command. The constructor copies the project id, configurator and priority
 * from a CommandSubmission. Later code sets the SGA name, status and finalization type through
 * setters. Being Serializable, it can be written out only if its fields, the configurator
 * included, are serializable too.
 */
package zalvoza.logic;

import zalvoza.logic.algorithms.AlgorithmConfigurator;

import java.io.Serializable;
import java.rmi.RemoteException;

/**
 * Comando submetido: o algoritmo configurado, a SGA que o executa e o seu estado.
 */
public class CommandInfo implements Serializable {
  private final String id;
  private final String projectId;
  private final AlgorithmConfigurator configurator;
  private final Priority priority;
  private String sgaName;
  /**
   * Every new command starts as SCHEDULED, while finalizationType stays null until
   * setFinalizationType is called.
   */
  private CommandStatus status = CommandStatus.SCHEDULED;
  private CommandFinalizationType finalizationType;

  /**
   * The submission's description, email list and mail flag are not copied, so they are not kept
   * here.
   */
  public CommandInfo(String id, CommandSubmission submission) {
    this.id = id;
    this.projectId = submission.getProjectId();
    this.configurator = submission.getConfigurator();
    this.priority = submission.getPriority();
  }

  public String getId() {
    return id;
  }

  public String getProjectId() {
    return projectId;
  }

  public AlgorithmConfigurator getConfigurator() throws RemoteException {
    return configurator;
  }

  public Priority getPriority() {
    return priority;
  }

  public String getSGAName() {
    return sgaName;
  }

  public void setSGAName(String sgaName) {
    this.sgaName = sgaName;
  }

  public CommandStatus getStatus() {
    return status;
  }

  public void setStatus(CommandStatus status) {
    this.status = status;
  }

  public CommandFinalizationType getFinalizationType() {
    return finalizationType;
  }

  public void setFinalizationType(CommandFinalizationType finalizationType) {
    this.finalizationType = finalizationType;
  }
}
