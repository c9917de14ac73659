package zalvoza.server.services.opendreamsservice.opendreams.v1_06;

import zalvoza.exception.ParseException;
import zalvoza.exception.algorithms.AlgorithmNotFoundException;
import zalvoza.exception.algorithms.ParameterNotFoundException;
import zalvoza.logic.CommonClientProject;
import zalvoza.logic.algorithms.AlgorithmConfigurator;
import zalvoza.logic.algorithms.AlgorithmVersionId;
import zalvoza.logic.algorithms.validation.Validation;
import zalvoza.logic.algorithms.validation.ValidationContext;
import zalvoza.logic.algorithms.validation.ValidationMode;
import zalvoza.server.services.algorithmservice.AlgorithmService;

import java.rmi.RemoteException;

import org.kohsuke.args4j.CmdLineException;
import org.kohsuke.args4j.CmdLineParser;
import org.kohsuke.args4j.Option;

import tecgraf.openbus.opendreams.v1_06.OpenDreamsJobTemplate;

/**
 * Cria e valida o configurador do algoritmo pedido num OpenDreamsJobTemplate.
 */
public class AlgorithmTemplate {
  @Option(name = "-name")
  private String algoName;
  @Option(name = "-version")
  private String algoVersion;
  private AlgorithmConfigurator configurator;

  /**
   * Construtor.
   * 
   * @param project Projeto onde o algoritmo será submetido.
   * @param userId Usuário que fez a submissão.
   * @param jt Template com o algoritmo (args -name e -version) e os seus parâmetros.
   * @throws AlgorithmTemplateException Se o algoritmo ou os parâmetros são inválidos.
   */
  public AlgorithmTemplate(CommonClientProject project, String userId, OpenDreamsJobTemplate jt)
    throws AlgorithmTemplateException {
    try {
      new CmdLineParser(this).parseArgument(jt.args);
      configurator =
        AlgorithmService.getInstance().createAlgorithmConfigurator(algoName,
          AlgorithmVersionId.create(algoVersion));
      for (String[] parameter : jt.jobParameters) {
        configurator.setParameterValue(parameter[0], parameter[1]);
      }
      Validation result =
        configurator.validate(new ValidationContext(ValidationMode.FULL, project.getId(), userId));
      if (!result.isWellSucceded()) {
        throw new AlgorithmTemplateException("Validação dos parâmetros do algoritmo falhou: "
          + result.getMessage());
      }
    }
    catch (CmdLineException e) {
      throw new AlgorithmTemplateException("Falha na validação de args: "
        + String.join(" ", jt.args), e);
    }
    catch (AlgorithmNotFoundException | ParameterNotFoundException | ParseException
      | RemoteException e) {
      throw new AlgorithmTemplateException(e.getMessage(), e);
    }
  }

  public AlgorithmConfigurator getAlgorithmConfigurator() {
    return configurator;
  }
}
