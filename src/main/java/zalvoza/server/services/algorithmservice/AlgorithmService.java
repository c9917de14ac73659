package zalvoza.server.services.algorithmservice;

import zalvoza.exception.algorithms.AlgorithmNotFoundException;
import zalvoza.logic.algorithms.AlgorithmConfigurator;
import zalvoza.logic.algorithms.AlgorithmVersionId;
import zalvoza.server.Server;
import zalvoza.server.Service;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * Repositório de algoritmos: cada versão é definida em &lt;pasta&gt;/&lt;nome&gt;/&lt;versão&gt;.properties.
 */
public class AlgorithmService extends Service {
  private static AlgorithmService instance;
  private final Path algorithmsDirectory;

  public AlgorithmService() {
    instance = this;
    algorithmsDirectory = Paths.get(Server.getInstance().getProperty("algorithms.dir"));
  }

  public static AlgorithmService getInstance() {
    return instance;
  }

  /**
   * Cria um configurador para uma versão de um algoritmo.
   * 
   * @param name Nome do algoritmo.
   * @param versionId Versão.
   * @return Configurador sem valores de parâmetros.
   * @throws AlgorithmNotFoundException Se a versão do algoritmo não está no repositório.
   */
  public AlgorithmConfigurator createAlgorithmConfigurator(String name,
    AlgorithmVersionId versionId) throws AlgorithmNotFoundException {
    Properties definition = new Properties();
    try (Reader reader =
      Files.newBufferedReader(algorithmsDirectory.resolve(name + "/" + versionId + ".properties"))) {
      definition.load(reader);
    }
    catch (IOException e) {
      throw new AlgorithmNotFoundException("Algoritmo " + name + " versão " + versionId
        + " não encontrado");
    }
    return new AlgorithmConfigurator(definition);
  }
}
