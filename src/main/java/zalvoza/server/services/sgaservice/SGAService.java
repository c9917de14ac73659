package zalvoza.server.services.sgaservice;

import zalvoza.logic.CommandFinalizationType;
import zalvoza.logic.CommandInfo;
import zalvoza.logic.CommandNotification;
import zalvoza.logic.CommandStatus;
import zalvoza.logic.SGASet;
import zalvoza.logic.algorithms.AlgorithmConfigurator;
import zalvoza.server.Server;
import zalvoza.server.Service;
import zalvoza.server.services.commandpersistenceservice.CommandPersistenceService;
import zalvoza.server.services.messageservice.MessageService;
import zalvoza.server.services.projectservice.ProjectService;
import zalvoza.util.messages.Message;

import java.io.File;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.SgaDaemon;

/**
 * SGAs do servidor e os comandos em execução em cada uma.
 */
public class SGAService extends Service {
  private static SGAService instance;
  private final Map<String, SGASet> sgas = new LinkedHashMap<String, SGASet>();
  private final Map<String, SgaDaemon> daemons = new ConcurrentHashMap<String, SgaDaemon>();
  private final Map<String, Map<String, CommandInfo>> commands =
    new ConcurrentHashMap<String, Map<String, CommandInfo>>();

  /**
   * Cria as SGAs da configuração: sgas=nome,... e, para cada uma, sga.&lt;nome&gt;.processors e
   * sga.&lt;nome&gt;.memory (MB).
   */
  public SGAService() {
    instance = this;
    Server server = Server.getInstance();
    for (String name : server.getProperty("sgas").split(",")) {
      name = name.trim();
      sgas.put(name, new SGASet(name,
        Integer.parseInt(server.getProperty("sga." + name + ".processors")),
        Integer.parseInt(server.getProperty("sga." + name + ".memory"))));
      daemons.put(name, new SgaDaemon());
      commands.put(name, new ConcurrentHashMap<String, CommandInfo>());
    }
  }

  public static SGAService getInstance() {
    return instance;
  }

  public Collection<SGASet> getAllSGAs() {
    return sgas.values();
  }

  /**
   * @param sgaName Nome da SGA.
   * @param cmdId Identificador do comando.
   * @return O comando, ou null se ele não está em execução nessa SGA.
   */
  public CommandInfo getSGACommand(String sgaName, String cmdId) {
    Map<String, CommandInfo> sgaCommands = commands.get(sgaName);
    return sgaCommands == null ? null : sgaCommands.get(cmdId);
  }

  /**
   * Executa o comando na SGA que ele indica, na pasta do seu projeto.
   * 
   * @param command Comando.
   * @throws RemoteException Em caso de falha na obtenção do configurador.
   */
  public void executeCommand(CommandInfo command) throws RemoteException {
    AlgorithmConfigurator configurator = command.getConfigurator();
    File projectDirectory =
      ProjectService.getInstance().getProjectDirectory(command.getProjectId());
    File output =
      new File(projectDirectory, configurator.getStandardOutputFiles().iterator().next().getPath());
    command.setStatus(CommandStatus.EXECUTING);
    commands.get(command.getSGAName()).put(command.getId(), command);
    CommandPersistenceService.getInstance().saveCommandInfo(command);
    daemons.get(command.getSGAName()).execute(configurator.getCommandLine(),
      configurator.getParameterValues(), projectDirectory, output,
      exitCode -> commandEnded(command, exitCode));
  }

  private void commandEnded(CommandInfo command, Integer exitCode) {
    commands.get(command.getSGAName()).remove(command.getId());
    command.setStatus(CommandStatus.FINISHED);
    command.setFinalizationType(exitCode == null ? CommandFinalizationType.FAILED
      : exitCode == 0 ? CommandFinalizationType.SUCCESS : CommandFinalizationType.EXECUTION_ERROR);
    CommandPersistenceService.getInstance().saveCommandInfo(command);
    MessageService.getInstance().send(
      new Message(new CommandNotification(command.getId(), exitCode)));
  }
}
