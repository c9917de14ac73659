package zalvoza.server.services.schedulerservice;

import zalvoza.logic.CommandInfo;
import zalvoza.logic.CommandNotification;
import zalvoza.logic.SGASet;
import zalvoza.logic.algorithms.AlgorithmConfigurator;
import zalvoza.server.Server;
import zalvoza.server.services.messageservice.MessageService;
import zalvoza.server.services.sgaservice.SGAService;
import zalvoza.util.messages.IMessageListener;
import zalvoza.util.messages.Message;
import zalvoza.util.messages.filters.BodyTypeFilter;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Controla o consumo de recursos por comandos de todas as SGAs existentes no
 * Servidor.
 * <p>
 * Este controle no consumo de recursos por comandos serve para que nao execute
 * mais comandos do que as quantidades de recursos disponiveis em cada SGA.
 * </p>
 *
 */
public class SchedulerResourcesController {
  /**
   * O serviço de escalonamento
   */
  private SchedulerService service;

  /**
   * Serviço de gerenciamento de sgas.
   */
  private final SGAService sgaService;

  /**
   * Indica se o controlador está ativo. Se false, o controlador não está ativo.
   */
  private boolean control;

  /**
   * Caminho do arquivo de backup da lista de recursos reservados por comandos.
   */
  private String backupFilePath;
  
  /**
   * Mapeamento para recursos usados pelos comandos.
   * Chave: id do comando que está utilizando uma dada quantidade de recurso;
   * valor: quantidade de recurso que o comando está utilizando. <br>
   * 
   * Quando um comando é adicionado a essa tabela, essa quantidade de 
   * recursos deve ser subtraída do total dos recursos disponíveis na 
   * respectiva sga desse commando.
   */
  private ConcurrentHashMap<String, CommandResources> commands;

  /**
   * Recursos em uso em cada SGA, indexados pelo nome da SGA.
   */
  private ConcurrentHashMap<String, SGAResources> sgas;

  /**
   * Constrói um novo controlador de recursos dos comandos nas SGAs.
   * 
   * @param control indica se o controlador de recursos deve ser levantado
   * @param backupFilePath caminho do arquivo de backup onde os recursos
   * reservados em execução ficam salvos
   */
  SchedulerResourcesController(boolean control, String backupFilePath) {
    this.control = control;
    this.backupFilePath = backupFilePath;
    service = SchedulerService.getInstance();
    sgaService = SGAService.getInstance();
    commands = new ConcurrentHashMap<String, CommandResources>();
    sgas = new ConcurrentHashMap<String, SGAResources>();
    registerListener();
    loadUsedResources();
  }

  /**
   * Registra um listener que libera os recursos do comando no controlador
   * quando recebe uma notificacao de comando.
   */
  private void registerListener() {
    MessageService messageService = MessageService.getInstance();
    messageService.setServerMessageListener(new IMessageListener() {
      @Override
      public void onMessagesReceived(Message... messages) throws Exception {
        for (Message message : messages) {
          CommandNotification notification =
              (CommandNotification) message.getBody();
          String cmdId = (String) notification.getCommandId();
          removeCommandResources(cmdId);
        }
      }
    }, new BodyTypeFilter(CommandNotification.class));
  }

  /**
   * Refaz todas as reservas de recursos em cada SGA existente. <br />
   * Isso e feito a partir de um arquivo de backup onde sao salvas as sgas onde cada
   * comando está sendo executado e os seus recursos usados. <br />
   * Isso serve para o servidor, na inicializacao, nao levantar mais comandos do
   * que pode para cada SGA.
   */
  private synchronized void loadUsedResources() {
    if (!control) {
      return;
    }
    File backupFile = new File(this.backupFilePath);
    if (!backupFile.exists()) {
      Server.logWarningMessage("Arquivo de backup não encontrado. Recursos de " +
          "comandos em execução não recuperados na inicialização do servidor.");
      return;
    }
    ObjectInputStream input = null;
    try {
      input = new ObjectInputStream(new FileInputStream(backupFilePath));
      Object obj = null;
      while ((obj = input.readObject()) != null) {
        String cmdId = (String) obj;
        @SuppressWarnings("unchecked")
        Map<String, Object> resourcesContents = (Map<String, Object>) input.readObject();
        addCommandResources(cmdId, resourcesContents);
      }
    } catch (EOFException eofe) {
      // fim do arquivo, ignore exceção
    } catch (Exception e) {
      Server.logSevereMessage("Erro ao carregar os recursos de comandos.", e);
    } finally {
      if (input != null) {
        try {
          input.close();
        } catch (IOException ioe) {
          Server.logSevereMessage("Erro ao fechar stream de leitura dos recursos de comandos.", ioe);
        }
      }
    }
  }

  /**
   * Salva em arquivo os recursos usados por cada comando nas SGAs.
   */
  private synchronized void saveUsedResources() {
    ObjectOutput output = null;
    try {
      output = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(backupFilePath)));
      for (Map.Entry<String, CommandResources> entry : commands.entrySet()) {
        output.writeObject(entry.getKey());
        output.writeObject(entry.getValue().getContent());
      }
    } catch (IOException ioe) {
      Server.logSevereMessage("Erro ao gravar os recursos de comandos.", ioe);
    } finally {
      try {
        if (output != null) output.close();
      } catch (IOException ioe) {
        Server.logSevereMessage("Erro ao fechar stream de gravação dos recursos de comandos.", ioe);
      }
    }
  }

  /**
   * Faz uma reserva de recursos para um comando.
   * Essa reserva subtrai os recursos do comando dos recursos gerais da sua SGA
   * 
   * @param cmd
   *          comando
   */
  void makeReservation(CommandInfo cmd)  {

    if (!control) {
      return;
    }
    try {
      AlgorithmConfigurator configurator = cmd.getConfigurator();
      float cpu = configurator.getCpuAmount();
      float mem = configurator.getMemoryAmount();
      addCommandResources(cmd.getId(), cmd.getSGAName(), cpu, mem);
    } catch (RemoteException re) {
      Server.logSevereMessage(String.format("Erro ao adicionar o comando %s" +
          " à lista de recursos do sga %s.", cmd.getId(), cmd.getSGAName()), re);
    }
  }

  /**
   * Adiciona um novo comando à lista de comandos.
   *
   * @param cmdId o Id do comando
   * @param resources os recursos usados pelo comando
   */
  private void addCommandResources(String cmdId, Map<String, Object> resources) {
    addCommandResources(cmdId, new CommandResources(resources));
  }

  /**
   * Adiciona um novo comando à lista de comandos.
   *
   * @param cmdId     o Id do comando
   * @param sgaName   o nome da sga na qual o comando foi executado
   * @param cpu       a quantidade de CPU que o comando consume
   * @param mem       a quantidade de memória que o comando consume
   */
  private void addCommandResources(String cmdId, String sgaName, float cpu, float mem) {
    addCommandResources(cmdId, new CommandResources(cpu, mem, sgaName));
    saveUsedResources();
  }

  /**
   * Adiciona um novo comando à lista de comandos.
   *
   * @param cmdId o Id do comando
   * @param newResources os recursos usados pelo comando
   */
  private void addCommandResources(String cmdId, CommandResources newResources) {
    String sgaName = newResources.getSGAName();
    // adiciona o recurso em uso do comando no controlador
    Server.logFineMessage("Adicionando recursos " + cmdId + " ao sga " + sgaName);
    commands.put(cmdId, newResources);
    // atualiza os recursos usados na sga
    SGAResources sgaResources = sgas.get(sgaName);
    if (sgaResources != null) {
      sgaResources.addCpuAmount(newResources.getCpuAmount());
      sgaResources.addMemoryAmount(newResources.getMemoryAmount());
    }
  }

  /**
   * Remove os recursos reservados para um comando quando a execucao dele termina.
   * <br /> Os recursos devem ser devolvidos para a SGA na qual o comando estava executando.
   *
   * @param cmdId id do comando que está sendo finalizado
   */
  private void removeCommandResources(String cmdId) {
    Server.logFineMessage("Removendo recursos " + cmdId);
    if (!commands.containsKey(cmdId)) {
      return;
    }
    CommandResources resources = commands.remove(cmdId);
    if (resources != null) {
      saveUsedResources();
      // atualiza os recursos usados na sga
      SGAResources sgaResources = sgas.get(resources.getSGAName());
      if (sgaResources != null) {
        sgaResources.subCpuAmount(resources.getCpuAmount());
        sgaResources.subMemoryAmount(resources.getMemoryAmount());
      }
    } else {
      Server.logSevereMessage(String.format("Erro ao remover o comando %s da " +
          "lista de recursos.", cmdId));
    }
  }

  /**
   * Verifica se os recursos estao disponiveis para execucao de comandos.
   *
   * @param sgaSet a sga
   * @param cpuAmount quantidade de cpu requisitada
   * @param memoryAmount quantidade de memória requisitada
   *
   * @return se recurso é suficiente
   */
  boolean checkControllerResources(SGASet sgaSet, float cpuAmount, float memoryAmount) {
    if (!control) {
      return true;
    }
    if (cpuAmount <= 0 && memoryAmount <= 0) {
      return true;
    }

    Server.logFineMessage("Verificando recursos:");
    // caso seja a primeira vez que essa SGA é utilizada e ainda nao haja
    // recursos reservados para ela
    String sgaName = sgaSet.getName();
    SGAResources sgaResources = sgas.get(sgaName);
    if (sgaResources == null) {
      sgaResources = new SGAResources();
      sgas.put(sgaName, sgaResources);

      // contabiliza na SGA os recursos já reservados pelos comandos associados
      // a ela
      for (String cmdId : commands.keySet()) {
        CommandResources resources = commands.get(cmdId);
        if (sgaName.equals(resources.getSGAName())) {
          CommandInfo command = sgaService.getSGACommand(sgaName, cmdId);
          if (command == null) {
            //  Ignora comandos que não estão na sga.
            continue;
          }

          sgaResources.addCpuAmount(resources.getCpuAmount());
          sgaResources.addMemoryAmount(resources.getMemoryAmount());
        }
      }
    }
    // calcula os recursos atual da SGA
    float freeCPU = sgaSet.getNumProcessors() - sgaResources.getCpuTotalAmount();
    float freeMem = sgaSet.getRAMMemoryInfoMb() - sgaResources.getMemoryTotalAmount();

    Server.logFineMessage("=======================\nController");

    Server.logFineMessage("=======================");
    Server.logFineMessage("cpuAmount ="+cpuAmount);
    Server.logFineMessage("freeCPU ="+freeCPU);
    Server.logFineMessage("memoryAmount ="+memoryAmount);
    Server.logFineMessage("freeMem ="+freeMem);
    // verifica os recursos requisitados
    return  cpuAmount <= freeCPU && memoryAmount <= freeMem;
  }

  class CommandResources {

    private static final String CPU_AMOUNT = "CPU_AMOUNT";

    private static final String MEMORY_AMOUNT = "MEMORY_AMOUNT";

    private static final String SGA_NAME = "SGA_NAME";

    /**
     * Quantidade de CPU consumida pelo comando na SGA.
     */
    private float cpuAmount;

    /**
     * Quantidade de memória consumida pelo comando na SGA.
     */
    private float memoryAmount;

    /**
     * Nome da SGA onde o comando está sendo executado.
     */
    private String sgaName;

    /**
     * Construtor.
     * <p></p>
     * @param cpuAmount quantidade de CPU consumida pelo comando
     * @param memoryAmount quantidade de memória em MB consumida pelo comando
     * @param sgaName sga onde o comando está sendo executado
     */
    CommandResources(float cpuAmount, float memoryAmount, String sgaName) {
      this.cpuAmount = cpuAmount;
      this.memoryAmount = memoryAmount;
      this.sgaName = sgaName;
    }

    /**
     * Construtor para recuperação através do conteúdo armazenado em persistência.
     * <p></p>
     * @param map conteúdo armazenado dos recursos do comando
     */
    CommandResources(Map<String, Object> map) {
      this.cpuAmount = (Float) map.get(CPU_AMOUNT);
      this.memoryAmount = (Float) map.get(MEMORY_AMOUNT);
      this.sgaName = (String) map.get(SGA_NAME);
    }

    float getCpuAmount() {
      return cpuAmount;
    }

    float getMemoryAmount() {
      return memoryAmount;
    }

    String getSGAName() {
      return sgaName;
    }

    /**
     * Recupera o conteúdo dos recursos do comando para armazenamento em persistência.
     * <p></p>
     * @return map com o conteúdo
     */
    Map<String, Object> getContent() {
      Map<String, Object> map = new HashMap<String, Object>();
      map.put(CPU_AMOUNT, cpuAmount);
      map.put(MEMORY_AMOUNT, memoryAmount);
      map.put(SGA_NAME, sgaName);
      return map;
    }
  }

  class SGAResources {

    /**
     * Quantidade atual de CPU utilizada na SGA.
     */
    private float cpuTotalAmount;
    
    /**
     * Quantidade atual de memória utilizada na SGA. 
     */
    private float memoryTotalAmount;

    SGAResources() {
      this.cpuTotalAmount = 0;
      this.memoryTotalAmount = 0;
    }
    
    float getCpuTotalAmount() {
      return cpuTotalAmount;
    }

    synchronized void addCpuAmount(float add) {
      this.cpuTotalAmount +=add;
      Server.logFineMessage("ADD cpuTotalAmount ="+cpuTotalAmount);
    }
    
    synchronized void subCpuAmount(float sub) {
      this.cpuTotalAmount -=sub;
      Server.logFineMessage("SUB cpuTotalAmount ="+cpuTotalAmount);
    }
    
    float getMemoryTotalAmount() {
      return memoryTotalAmount;
    }
    
    synchronized void addMemoryAmount(float add) {
      this.memoryTotalAmount += add;
      Server.logFineMessage("ADD memoryTotalAmount ="+memoryTotalAmount);
    }
    
    synchronized void subMemoryAmount(float sub) {
      this.memoryTotalAmount -= sub;
      Server.logFineMessage("SUB memoryTotalAmount ="+memoryTotalAmount);
    }
  }
}
