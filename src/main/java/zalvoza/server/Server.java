package zalvoza.server;

import zalvoza.server.services.algorithmservice.AlgorithmService;
import zalvoza.server.services.commandpersistenceservice.CommandPersistenceService;
import zalvoza.server.services.messageservice.MessageService;
import zalvoza.server.services.openbusservice.OpenBusService;
import zalvoza.server.services.opendreamsservice.OpenDreamsService;
import zalvoza.server.services.projectservice.ProjectService;
import zalvoza.server.services.schedulerservice.SchedulerService;
import zalvoza.server.services.sgaservice.SGAService;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Servidor ZalvoZa: lê as configurações, cria e inicia os serviços.
 */
public class Server {
  private static final Logger logger = Logger.getLogger("zalvoza");
  private static Server instance;
  private final Properties settings;

  private Server(Properties settings) {
    this.settings = settings;
  }

  public static Server getInstance() {
    return instance;
  }

  /**
   * Obtém uma propriedade do arquivo de configuração.
   * 
   * @param name Nome da propriedade.
   * @return Valor, ou null se não definida.
   */
  public String getProperty(String name) {
    return settings.getProperty(name);
  }

  public String getHostName() {
    return settings.getProperty("host.name", "localhost");
  }

  public int getRegistryPort() {
    return Integer.parseInt(settings.getProperty("registry.port", "1099"));
  }

  public String getSystemName() {
    return settings.getProperty("system.name", "ZalvoZa");
  }

  /**
   * Inicia o servidor. Todos os serviços são criados antes de qualquer um ser iniciado.
   * 
   * @param args Caminho do arquivo de configuração (opcional).
   * @throws Exception Em caso de falha na leitura das configurações ou na iniciação.
   */
  public static void main(String[] args) throws Exception {
    Properties settings = new Properties();
    String path = args.length > 0 ? args[0] : "config/zalvoza.properties";
    try (Reader reader = Files.newBufferedReader(Paths.get(path))) {
      settings.load(reader);
    }
    instance = new Server(settings);
    Service[] services =
      { new MessageService(), new ProjectService(), new AlgorithmService(),
          new CommandPersistenceService(), new SGAService(), new SchedulerService(),
          new OpenBusService(), new OpenDreamsService() };
    for (Service service : services) {
      service.start();
    }
    logFineMessage("Servidor " + instance.getSystemName() + " iniciado com " + path);
  }

  public static void logFineMessage(String message) {
    logger.fine(message);
  }

  public static void logWarningMessage(String message) {
    logger.warning(message);
  }

  public static void logSevereMessage(String message) {
    logger.severe(message);
  }

  public static void logSevereMessage(String message, Throwable error) {
    logger.log(Level.SEVERE, message, error);
  }
}
