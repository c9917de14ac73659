package zalvoza.logic.algorithms;

import zalvoza.exception.ParseException;
import zalvoza.exception.algorithms.ParameterNotFoundException;
import zalvoza.logic.algorithms.validation.LocalizedMessage;
import zalvoza.logic.algorithms.validation.Validation;
import zalvoza.logic.algorithms.validation.ValidationContext;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

/**
 * Configuração de uma execução de um algoritmo: comando, parâmetros e seus valores, recursos
 * pedidos e arquivos de saída padrão.
 */
public class AlgorithmConfigurator implements Serializable {
  /** Tipo do configurador. */
  public enum ConfiguratorType {
    SIMPLE, FLOW
  }

  private static final String PARAMETER_PREFIX = "parameter.";
  private static final String LIST_PREFIX = "LIST_OF_";
  private final ConfiguratorType configuratorType;
  private ExecutionType executionType = ExecutionType.SIMPLE;
  private final String command;
  private final float cpuAmount;
  private final float memoryAmount;
  private final Map<String, String> parameterTypes = new TreeMap<String, String>();
  private final Map<String, String> parameterValues = new TreeMap<String, String>();
  private final Set<FileParameterValue> standardOutputFiles = new HashSet<FileParameterValue>();

  /**
   * Construtor.
   * 
   * @param definition Definição do algoritmo: type, command, cpu, memory (MB) e
   *        parameter.&lt;nome&gt;=&lt;tipo&gt;.
   */
  public AlgorithmConfigurator(Properties definition) {
    configuratorType = ConfiguratorType.valueOf(definition.getProperty("type", "SIMPLE"));
    command = definition.getProperty("command");
    cpuAmount = Float.parseFloat(definition.getProperty("cpu", "0"));
    memoryAmount = Float.parseFloat(definition.getProperty("memory", "0"));
    for (String key : definition.stringPropertyNames()) {
      if (key.startsWith(PARAMETER_PREFIX)) {
        parameterTypes.put(key.substring(PARAMETER_PREFIX.length()), definition.getProperty(key));
      }
    }
  }

  public ConfiguratorType getConfiguratorType() {
    return configuratorType;
  }

  public ExecutionType getExecutionType() {
    return executionType;
  }

  public void setExecutionType(ExecutionType executionType) {
    this.executionType = executionType;
  }

  public String getCommandLine() {
    return command;
  }

  public float getCpuAmount() {
    return cpuAmount;
  }

  public float getMemoryAmount() {
    return memoryAmount;
  }

  /**
   * @return Valores dos parâmetros, por nome.
   */
  public Map<String, String> getParameterValues() {
    return new TreeMap<String, String>(parameterValues);
  }

  /**
   * Atribui o valor de um parâmetro. Listas têm os itens separados por vírgula.
   * 
   * @param name Nome do parâmetro.
   * @param value Valor.
   * @throws ParameterNotFoundException Se o algoritmo não tem o parâmetro.
   * @throws ParseException Se o valor não é do tipo do parâmetro.
   */
  public void setParameterValue(String name, String value) throws ParameterNotFoundException,
    ParseException {
    String type = parameterTypes.get(name);
    if (type == null) {
      throw new ParameterNotFoundException("O parâmetro " + name + " não existe no algoritmo");
    }
    boolean list = type.startsWith(LIST_PREFIX);
    String itemType = list ? type.substring(LIST_PREFIX.length(), type.length() - 1) : type;
    for (String item : list ? value.split(",") : new String[] { value }) {
      try {
        switch (itemType) {
          case "INTEGER":
            Integer.parseInt(item.trim());
            break;
          case "DOUBLE":
            Double.parseDouble(item.trim());
            break;
          case "BOOLEAN":
            if (!item.equals("true") && !item.equals("false")) {
              throw new NumberFormatException(item);
            }
            break;
          default:
        }
      }
      catch (NumberFormatException e) {
        throw new ParseException("O valor " + value + " do parâmetro " + name
          + " não é do tipo " + type);
      }
    }
    parameterValues.put(name, value);
  }

  /**
   * Verifica se todos os parâmetros têm valor.
   * 
   * @param context Contexto da validação.
   * @return Resultado, com o nome do primeiro parâmetro sem valor.
   * @throws RemoteException Em caso de falha de comunicação.
   */
  public Validation validate(ValidationContext context) throws RemoteException {
    for (String name : parameterTypes.keySet()) {
      if (!parameterValues.containsKey(name)) {
        return new Validation(new LocalizedMessage("O parâmetro " + name + " não tem valor"));
      }
    }
    return new Validation(null);
  }

  public Set<FileParameterValue> getStandardOutputFiles() {
    return standardOutputFiles;
  }

  public void addStandardOutputFile(FileParameterValue file) {
    standardOutputFiles.add(file);
  }
}
