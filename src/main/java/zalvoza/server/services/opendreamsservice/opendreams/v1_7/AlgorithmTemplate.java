/*
 * Builds an algorithm submission from an OpenDreams job template by checking the template's
 * attributes in turn and throwing AlgorithmTemplateException at the first one that is rejected.
 * The constructor first parses args into an algorithm name and version and creates the algorithm
 * configurator, which later steps depend on: an empty remote command is filled in from the
 * configurator's type, and jobParameters are written into the configurator and then validated
 * against the project and user. Most other attributes pass only when absent, empty or zero, and
 * the output path's directory must exist in the project. The getters then expose the name, the
 * parsed version and the filled configurator.
 */
package zalvoza.server.services.opendreamsservice.opendreams.v1_7;

import zalvoza.exception.ParseException;
import zalvoza.exception.algorithms.AlgorithmNotFoundException;
import zalvoza.exception.algorithms.ParameterNotFoundException;
import zalvoza.logic.CommonClientProject;
import zalvoza.logic.Priority;
import zalvoza.logic.algorithms.AlgorithmConfigurator;
import zalvoza.logic.algorithms.AlgorithmVersionId;
import zalvoza.logic.algorithms.validation.LocalizedMessage;
import zalvoza.logic.algorithms.validation.Validation;
import zalvoza.logic.algorithms.validation.ValidationContext;
import zalvoza.logic.algorithms.validation.ValidationMode;
import zalvoza.server.services.algorithmservice.AlgorithmService;
import zalvoza.server.services.projectservice.ProjectService;

import java.rmi.RemoteException;
import java.util.Arrays;

import org.kohsuke.args4j.CmdLineException;
import org.kohsuke.args4j.CmdLineParser;
import org.kohsuke.args4j.Option;

import tecgraf.javautils.core.io.FileUtils;
import tecgraf.openbus.DRMAA.v1_7.JobSubmissionState;
import tecgraf.openbus.opendreams.v1_7.OpenDreamsJobTemplate;

/**
 *
 * Template que encapsula e valida as informações de um OpenDreamsJobTemplate
 *
 */
public class AlgorithmTemplate {
  /**
   * Filled by args4j from the "-name" option when validateArgs parses jt.args.
   */
  @Option(name = "-name")
  private String algoName;
  /**
   * Raw "-version" text from args; only its parsed form, versionId, is exposed.
   */
  @Option(name = "-version")
  private String algoVersion;
  /**
   * Created in validateArgs and then given the job parameters; it stays null until validateArgs
   * succeeds.
   */
  private AlgorithmConfigurator configurator;
  private AlgorithmVersionId versionId;
  private CommonClientProject project;
  private String userId;

  private static String EXEC_ALGO = "execAlgo";
  private static String EXEC_FLOW = "execFlow";
  private static String[] VALID_COMMANDS = new String[] { EXEC_ALGO, EXEC_FLOW };
  private static String[] VALID_JOB_CATEGORIES = new String[] { "ZalvoZa", "System" };

  /**
   * Construtor
   * 
   * @param project Projeto onde o algoritmo será submetido
   * @param userId Usuário que fez a submissão
   * @param jt Template de execução original fornecido pelo OpenDreams
   * @throws AlgorithmTemplateException Em caso de falha na criação do template
   */
  public AlgorithmTemplate(CommonClientProject project, String userId, OpenDreamsJobTemplate jt) throws AlgorithmTemplateException {
    // project and userId must be set before the checks run, because validateJobParameters and
    // validateOutputPath read them.
    this.project = project;
    this.userId = userId;
    // Must run first: it sets configurator, which validateRemoteCommand and validateJobParameters
    // dereference.
    validateArgs(jt);
    validateRemoteCommand(jt);
    validateJobParameters(jt);
    validateJobSubmissionState(jt);
    validateJobPriority(jt);
    validateJobEnvironment(jt);
    validateWorkingDirectory(jt);
    validateJobCategory(jt);
    validateNativeSpecification(jt);
    validateEmail(jt);
    validateBlockEmail(jt);
    validateJobName(jt);
    validateInputPath(jt);
    validateOutputPath(jt);
    validateErrorPath(jt);
    validateJoinFiles(jt);
    validateTransferFiles(jt);
    validateHardWallClockTimeLimit(jt);
    validateSoftWallClockTimeLimit(jt);
    validateHardRunDurationLimit(jt);
    validateSoftRunDurationLimit(jt);
  }

  /* remoteCommand */
  private void validateRemoteCommand(OpenDreamsJobTemplate jt) throws AlgorithmTemplateException {
    // A implementação atual do OpenDreams utiliza o remoteCommand para receber
    // o comando de execução de algoritmos (execAlgo) ou de execução de fluxos
    // (execFlow) 
    if (jt.remoteCommand.isEmpty()) {
      // An empty command is replaced in the template itself: a SIMPLE configurator gives execAlgo
      // and a FLOW configurator gives execFlow. Any other type leaves it empty and still returns
      // without error.
      switch (configurator.getConfiguratorType()) {
        case SIMPLE:
          jt.remoteCommand = EXEC_ALGO;
          break;
        case FLOW:
          jt.remoteCommand = EXEC_FLOW;
          break;
        default: 
      }
      return;
    }
    
    // A non-empty command must match one entry of VALID_COMMANDS exactly; comparison is
    // case-sensitive.
    for (String command : VALID_COMMANDS) {
      if (jt.remoteCommand.equals(command)) {
        return;
      }
    }
    throw new AlgorithmTemplateException("Falha na validação de remoteCommand:" + jt.remoteCommand);
  }
  
  /* args: opções -name (nome do algoritmo) e -version (versão do algoritmo) */
  private void validateArgs(OpenDreamsJobTemplate jt) throws AlgorithmTemplateException {
    // The parser is bound to this object, so its @Option fields algoName and algoVersion receive
    // the values of -name and -version.
    CmdLineParser parser = new CmdLineParser(this);
    try {
      // Faz o parse no args (preenche os campos algoName e algoVersion)
      parser.parseArgument(jt.args);
      // The algorithm is looked up with both the name and the parsed version. An unknown pair
      // turns AlgorithmNotFoundException into AlgorithmTemplateException.
      versionId = AlgorithmVersionId.create(algoVersion);
      configurator = AlgorithmService.getInstance().createAlgorithmConfigurator(getAlgoName(), getAlgoVersionId());
    }
    catch (CmdLineException e) {
      // Rebuilds the argument list for the error text, each argument followed by a space; e.g.
      // {"-name", "x"} becomes "-name x ".
      StringBuffer args = new StringBuffer();
      for (String arg : jt.args) {
        args.append(arg);
        args.append(" ");
      }
      throw new AlgorithmTemplateException("Falha na validação de args:" + args, e);
    }
    catch (AlgorithmNotFoundException e) {
      throw new AlgorithmTemplateException("Algoritmo " + getAlgoName() + " versão " + getAlgoVersionId() + 
          " não encontrados", e);
    }
  }

  /* jobParameters */
  /* Array de 2 dimensões, cada linha representa um par atributo/valor, sendo 
   * as primeiras posições o attributeId e o valor as segundas posições */
  private void validateJobParameters(OpenDreamsJobTemplate jt) throws AlgorithmTemplateException {
    // Collects every name/value pair seen so far, so an error message lists the failing pair
    // preceded by all earlier pairs.
    StringBuffer pars = new StringBuffer();
    for (String[] parameter : jt.jobParameters) {
      String name;
      String value;
      try {
        // Each row must have at least two entries: index 0 is the parameter name and index 1 its
        // textual value.
        name = parameter[0];
        value = parameter[1];
        pars.append(name + " " + value + " ");
        // Parsing happens per parameter. For rows {a, 1} and {b, z}, if "z" cannot be parsed the
        // message reads "a 1 b z ".
        configurator.setParameterValue(name, value);  
      }
      catch (ParseException e) {
        throw new AlgorithmTemplateException("O parâmetro " + pars + " possui o valor com formato inválido", e);
      }
      catch (ParameterNotFoundException e) {
        throw new AlgorithmTemplateException("O parâmetro " + pars + " não existe na configuração do algoritmo", e);
      }
    }
    // Verifica se todos os parâmetros fornecidos são válidos.
    try {
      // After all values are set, the whole configuration is checked in FULL mode for this project
      // and user, so errors involving several parameters together are caught here.
      ValidationContext context = new ValidationContext(ValidationMode.FULL, project.getId(), userId);
      Validation result = configurator.validate(context);
      // A failed validation is turned into an exception that carries the configurator's localized
      // message.
      if (!result.isWellSucceded()) {
        LocalizedMessage message = result.getMessage();
        throw new AlgorithmTemplateException("Validação dos parâmetros do algoritmo falhou: " + 
            message);
      }
    }
    catch (RemoteException e) {
      throw new AlgorithmTemplateException("Não foi possível validar os parâmetros do algoritmo", e);
    }
  }

  /* jobSubmissionState */
  private void validateJobSubmissionState(OpenDreamsJobTemplate jt) throws AlgorithmTemplateException {
    // O estado do job deve ser imediatamente colocado na fila
    if (!jt.jobSubmissionState.equals(JobSubmissionState.ACTIVE_STATE)) {
      // Any state other than ACTIVE_STATE is rejected, including the hold state.
      throw new AlgorithmTemplateException("O atributo jobSubmissionState deve ser ACTIVE_STATE");
    }
  }

  /* jobPriority */
  private void validateJobPriority(OpenDreamsJobTemplate jt) throws AlgorithmTemplateException {
    // Priority must be an index into Priority.values(), so the range is 0 up to the number of
    // priorities minus one; with four priorities, 3 passes and 4 fails.
    if ((jt.jobPriority < 0) || (jt.jobPriority >= Priority.values().length)) {
      throw new AlgorithmTemplateException("O atributo jobPriority deve ter um dos seguintes valores:" +
          " 0 (ROOT), 1 (HIGH), 2 (MEDIUM) ou 3 (LOW)");
    }
  }

  /* jobEnvironment */

  private void validateJobEnvironment(OpenDreamsJobTemplate jt) throws AlgorithmTemplateException {
    if ((jt.jobPriority < 0) || (jt.jobPriority >= Priority.values().length)) {
      throw new AlgorithmTemplateException("O atributo jobPriority deve ser maior ou igual a 0 " +
          "(prioridade ROOT) e menor ou igual a 3 (prioridade LOW)");
    }
  }

  /* workingDirectory */
  private void validateWorkingDirectory(OpenDreamsJobTemplate jt) throws AlgorithmTemplateException {
    // Não implementado neste momento.
    if ((jt.workingDirectory != null) && (!jt.workingDirectory.isEmpty())) {
      // A null or empty working directory passes; any other value is rejected.
      throw new AlgorithmTemplateException("O atributo workingDirectory não é implementado pelo OpenDreams");
    }
  }

  /* jobCategory */
  private void validateJobCategory(OpenDreamsJobTemplate jt) throws AlgorithmTemplateException {
    // 'System' ainda não está implementado
    if ((jt.jobCategory != null) && (!Arrays.asList(VALID_JOB_CATEGORIES).contains(jt.jobCategory))) {
      // A null category passes. Otherwise the value must be exactly "ZalvoZa" or "System".
      throw new AlgorithmTemplateException("O atributo jobCategory deve ser ZalvoZa ou System");
    }
    // "System" passes the list check but is rejected here, so only null or "ZalvoZa" get through
    // both checks.
    if ((jt.jobCategory != null) && (jt.jobCategory.equals("System"))) {
      throw new AlgorithmTemplateException("A categoria System ainda não está implementada no OpenDreams");
    }
  }

  /* nativeSpecification */
  private void validateNativeSpecification(OpenDreamsJobTemplate jt) throws AlgorithmTemplateException {
    // Não implementado neste momento
    if ((jt.nativeSpecification != null) && (!jt.nativeSpecification.isEmpty())) {
      // A null or empty native specification passes; any other value is rejected.
      throw new AlgorithmTemplateException("O atributo nativeSpecification não é implementado pelo OpenDreams");
    }
  }

  /* email */
  private void validateEmail(OpenDreamsJobTemplate jt) throws AlgorithmTemplateException {
    // Não é utilizado pelo OpenDreams
  }

  /* blockEmail */
  private void validateBlockEmail(OpenDreamsJobTemplate jt) throws AlgorithmTemplateException {
    // Não é utilizado pelo OpenDreams
  }

  /* jobName */
  private void validateJobName(OpenDreamsJobTemplate jt) throws AlgorithmTemplateException {
    // Não implementado neste momento
    if ((jt.jobName != null) && (!jt.jobName.isEmpty())) {
      // A null or empty job name passes; any other value is rejected.
      throw new AlgorithmTemplateException("O atributo jobName não é implementado pelo OpenDreams");
    }
  }

  /* inputPath */
  private void validateInputPath(OpenDreamsJobTemplate jt) throws AlgorithmTemplateException {
    // Não implementado neste momento
    if ((jt.inputPath != null) && (!jt.inputPath.isEmpty())) {
      // A null or empty input path passes; any other value is rejected.
      throw new AlgorithmTemplateException("O atributo inputPath não é implementado pelo OpenDreams");
    }
  }

  /* outputPath */
  private void validateOutputPath(OpenDreamsJobTemplate jt) throws AlgorithmTemplateException {
    // Only the directory part of the output path is checked, and it is split into path segments
    // for the project lookup.
    String dirPath = FileUtils.getFilePath(jt.outputPath); 
    String[] paths = FileUtils.splitPath(dirPath);
    // When the split gives no segments the check is skipped; otherwise the directory must already
    // exist in the project's file tree.
    if ((paths.length > 0) && (!ProjectService.getInstance().existsFile(project.getId(), paths))) {
      throw new AlgorithmTemplateException("O diretório " + dirPath + " não existe no projeto");
    }
  }

  /* errorPath */
  private void validateErrorPath(OpenDreamsJobTemplate jt) throws AlgorithmTemplateException {
    // Não implementado neste momento
    if ((jt.errorPath != null) && (!jt.errorPath.isEmpty())) {
      // A null or empty error path passes; any other value is rejected.
      throw new AlgorithmTemplateException("O atributo errorPath não é implementado pelo OpenDreams");
    }
  }

  /* joinFiles */
  private void validateJoinFiles(OpenDreamsJobTemplate jt) throws AlgorithmTemplateException {
    // Não é utilizado pelo OpenDreams
    
  }

  /* transferFiles */
  private void validateTransferFiles(OpenDreamsJobTemplate jt) throws AlgorithmTemplateException {
    // Não é utilizado pelo OpenDreams
  }

  /* hardWallClockTimeLimit */
  private void validateHardWallClockTimeLimit(OpenDreamsJobTemplate jt) throws AlgorithmTemplateException {
    // Não implementado neste momento
    if (jt.hardWallClockTimeLimit != 0) {
      // Only 0, meaning no limit was given, is accepted; any other value is rejected.
      throw new AlgorithmTemplateException("O atributo hardWallClockTimeLimit não é implementado pelo OpenDreams");
    }
  }

  /* softWallClockTimeLimit */
  private void validateSoftWallClockTimeLimit(OpenDreamsJobTemplate jt) throws AlgorithmTemplateException {
    // Não implementado neste momento
    if (jt.softWallClockTimeLimit != 0) {
      // Only 0 is accepted, as with the hard wall-clock limit.
      throw new AlgorithmTemplateException("O atributo softWallclockTimeLimit não é implementado pelo OpenDreams");
    }
  }

  /* hardRunDurationLimit */
  private void validateHardRunDurationLimit(OpenDreamsJobTemplate jt) throws AlgorithmTemplateException {
    // Não implementado neste momento
    if (jt.hardRunDurationLimit != 0) {
      // Only 0 is accepted; any run-duration limit is rejected.
      throw new AlgorithmTemplateException("O atributo hardRunDurationLimit não é implementado pelo OpenDreams");
    }
  }

  /* softRunDurationLimit */
  private void validateSoftRunDurationLimit(OpenDreamsJobTemplate jt) throws AlgorithmTemplateException {
    // Não implementado neste momento
    if (jt.softRunDurationLimit != 0) {
      // Only 0 is accepted, as with the hard run-duration limit.
      throw new AlgorithmTemplateException("O atributo softRunDurationLimit não é implementado pelo OpenDreams");
    }
  }

  /**
   * Name taken from the "-name" option of args.
   */
  public String getAlgoName() {
    return algoName;
  }

  /**
   * Returns the version parsed by AlgorithmVersionId.create, not the raw "-version" text.
   */
  public AlgorithmVersionId getAlgoVersionId() {
    return versionId;
  }

  /**
   * The configurator already holds the job parameter values and has passed FULL validation.
   */
  public AlgorithmConfigurator getAlgorithmConfigurator() {
    return configurator;
  }
}
