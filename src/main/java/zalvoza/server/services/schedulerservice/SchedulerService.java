package zalvoza.server.services.schedulerservice;

import zalvoza.logic.CommandInfo;
import zalvoza.logic.CommandNotification;
import zalvoza.logic.CommandSubmission;
import zalvoza.logic.SGASet;
import zalvoza.logic.algorithms.AlgorithmConfigurator;
import zalvoza.logic.algorithms.FileParameterValue;
import zalvoza.server.Server;
import zalvoza.server.Service;
import zalvoza.server.services.commandpersistenceservice.CommandPersistenceService;
import zalvoza.server.services.messageservice.MessageService;
import zalvoza.server.services.sgaservice.SGAService;
import zalvoza.util.messages.filters.BodyTypeFilter;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Escalonador: mantém a fila de comandos, por prioridade, e os envia às SGAs que têm os recursos
 * que eles pedem.
 */
public class SchedulerService extends Service {
  private static SchedulerService instance;
  private final List<CommandInfo> queue = new ArrayList<CommandInfo>();
  private SchedulerResourcesController resourcesController;

  public SchedulerService() {
    instance = this;
  }

  public static SchedulerService getInstance() {
    return instance;
  }

  /**
   * Cria o controlador de recursos e passa a reescalonar a fila ao término de cada comando.
   */
  @Override
  protected void start() {
    Server server = Server.getInstance();
    resourcesController =
      new SchedulerResourcesController(Boolean.parseBoolean(server
        .getProperty("scheduler.resources.control")), server
        .getProperty("scheduler.resources.backup"));
    MessageService.getInstance().setServerMessageListener(messages -> schedule(),
      new BodyTypeFilter(CommandNotification.class));
  }

  /**
   * Coloca um comando na fila.
   * 
   * @param submission Pedido de execução.
   * @return O comando criado.
   * @throws RemoteException Em caso de falha na obtenção do configurador.
   */
  public synchronized Set<CommandInfo> submitCommand(CommandSubmission submission)
    throws RemoteException {
    String id = UUID.randomUUID().toString();
    submission.getConfigurator().addStandardOutputFile(
      new FileParameterValue(CommandPersistenceService.COMMANDS_DIRECTORY + "/" + id + ".log"));
    CommandInfo command = new CommandInfo(id, submission);
    CommandPersistenceService.getInstance().saveCommandInfo(command);
    queue.add(command);
    queue.sort(Comparator.comparing(CommandInfo::getPriority));
    schedule();
    return Collections.singleton(command);
  }

  /**
   * Envia cada comando da fila à primeira SGA com recursos para ele.
   */
  private synchronized void schedule() throws RemoteException {
    Iterator<CommandInfo> iterator = queue.iterator();
    while (iterator.hasNext()) {
      CommandInfo command = iterator.next();
      AlgorithmConfigurator configurator = command.getConfigurator();
      for (SGASet sga : SGAService.getInstance().getAllSGAs()) {
        if (resourcesController.checkControllerResources(sga, configurator.getCpuAmount(),
          configurator.getMemoryAmount())) {
          command.setSGAName(sga.getName());
          resourcesController.makeReservation(command);
          iterator.remove();
          SGAService.getInstance().executeCommand(command);
          break;
        }
      }
    }
  }
}
