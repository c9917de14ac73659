/*
 * Stores each CommandInfo with Java serialization in the project's .cmds folder as <command
 * id>.cmd and reads it back. Both operations lock the service instance, so a read never overlaps a
 * write. The project directory is resolved through ProjectService on each call. I/O failures are
 * logged, not thrown.
 */
package zalvoza.server.services.commandpersistenceservice;

import zalvoza.logic.CommandInfo;
import zalvoza.server.Server;
import zalvoza.server.Service;
import zalvoza.server.services.projectservice.ProjectService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Guarda cada comando num arquivo da pasta de comandos do seu projeto.
 */
public class CommandPersistenceService extends Service {
  /** Pasta de comandos de cada projeto. */
  public static final String COMMANDS_DIRECTORY = ".cmds";
  private static CommandPersistenceService instance;

  public CommandPersistenceService() {
    instance = this;
  }

  public static CommandPersistenceService getInstance() {
    return instance;
  }

  /**
   * For project p and command 42 this gives the directory of p, then .cmds/42.cmd.
   */
  private File getFile(String projectId, String commandId) {
    return new File(new File(ProjectService.getInstance().getProjectDirectory(projectId),
      COMMANDS_DIRECTORY), commandId + ".cmd");
  }

  public synchronized void saveCommandInfo(CommandInfo command) {
    File file = getFile(command.getProjectId(), command.getId());
    // Creates .cmds on first save. If that fails, opening the stream throws an IOException, which
    // is logged.
    file.getParentFile().mkdirs();
    // An existing file is overwritten, so each save replaces the command's previous state.
    try (ObjectOutputStream output = new ObjectOutputStream(new FileOutputStream(file))) {
      output.writeObject(command);
    }
    catch (IOException e) {
      Server.logSevereMessage("Erro ao gravar o comando " + command.getId(), e);
    }
  }

  /**
   * @param projectId Projeto.
   * @param commandId Identificador do comando.
   * @return O comando gravado, ou null se não existe.
   */
  public synchronized CommandInfo getCommandInfo(String projectId, String commandId) {
    File file = getFile(projectId, commandId);
    // A command that was never saved yields null, the same result as a read failure.
    if (!file.isFile()) {
      return null;
    }
    try (ObjectInputStream input = new ObjectInputStream(new FileInputStream(file))) {
      return (CommandInfo) input.readObject();
    }
    catch (IOException | ClassNotFoundException e) {
      Server.logSevereMessage("Erro ao ler o comando " + commandId, e);
      return null;
    }
  }
}
