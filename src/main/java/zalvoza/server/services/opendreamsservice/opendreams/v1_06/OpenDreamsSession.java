/*
 * Adapts the DRMAA session interface to the server's command scheduler. Templates made in an
 * active session are validated and turned into command submissions, and each command id becomes
 * the job name. A server message listener receives command notifications. It is registered at
 * construction and again on each init. For commands this session submitted, it copies their
 * standard output into the template's output file and records the exit in jobInfoQueue, which
 * _wait and jobStatus read. Every operation from init through jobStatus logs its failures before
 * rethrowing them; runJob needs init, then a template from createJobTemplate.
 */
package zalvoza.server.services.opendreamsservice.opendreams.v1_06;

import zalvoza.logic.ClientProjectFile;
import zalvoza.logic.CommandFinalizationType;
import zalvoza.logic.CommandInfo;
import zalvoza.logic.CommandNotification;
import zalvoza.logic.CommandStatus;
import zalvoza.logic.CommandSubmission;
import zalvoza.logic.CommonClientProject;
import zalvoza.logic.Priority;
import zalvoza.logic.algorithms.AlgorithmConfigurator;
import zalvoza.logic.algorithms.ExecutionType;
import zalvoza.logic.algorithms.FileParameterValue;
import zalvoza.server.Server;
import zalvoza.server.Service;
import zalvoza.server.services.commandpersistenceservice.CommandPersistenceService;
import zalvoza.server.services.messageservice.MessageService;
import zalvoza.server.services.openbusservice.OpenBusService;
import zalvoza.server.services.opendreamsservice.OpenDreamsService;
import zalvoza.server.services.projectservice.ProjectService;
import zalvoza.server.services.schedulerservice.SchedulerService;
import zalvoza.util.messages.IMessageListener;
import zalvoza.util.messages.Message;
import zalvoza.util.messages.filters.BodyTypeFilter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import tecgraf.javautils.core.io.FileUtils;
import tecgraf.openbus.DRMAA.v1_06.AlreadyActiveSessionException;
import tecgraf.openbus.DRMAA.v1_06.AuthorizationException;
import tecgraf.openbus.DRMAA.v1_06.DefaultContactStringException;
import tecgraf.openbus.DRMAA.v1_06.DeniedByDrmException;
import tecgraf.openbus.DRMAA.v1_06.DrmCommunicationException;
import tecgraf.openbus.DRMAA.v1_06.DrmsExitException;
import tecgraf.openbus.DRMAA.v1_06.DrmsInitException;
import tecgraf.openbus.DRMAA.v1_06.ExitTimeoutException;
import tecgraf.openbus.DRMAA.v1_06.InternalException;
import tecgraf.openbus.DRMAA.v1_06.InvalidArgumentException;
import tecgraf.openbus.DRMAA.v1_06.InvalidContactStringException;
import tecgraf.openbus.DRMAA.v1_06.InvalidJobException;
import tecgraf.openbus.DRMAA.v1_06.InvalidJobTemplateException;
import tecgraf.openbus.DRMAA.v1_06.JobInfo;
import tecgraf.openbus.DRMAA.v1_06.JobState;
import tecgraf.openbus.DRMAA.v1_06.JobTemplate;
import tecgraf.openbus.DRMAA.v1_06.NoActiveSessionException;
import tecgraf.openbus.DRMAA.v1_06.NoDefaultContactStringSelectedException;
import tecgraf.openbus.DRMAA.v1_06.OutOfMemoryException;
import tecgraf.openbus.DRMAA.v1_06.TryLaterException;
import tecgraf.openbus.DRMAA.v1_06.Version;
import tecgraf.openbus.opendreams.v1_06.OpenDreamsJobTemplate;
import tecgraf.openbus.opendreams.v1_06.OpenDreamsJobTemplateImpl;

/**
 * Implementação específica para o ZalvoZa do OpenDRMS.
 * 
 * Esta implementação é um wrapper em torno da solução Opendreams.
 */
public class OpenDreamsSession extends Session {
  /**
   * Supplies the project id for scheduling, status lookups and output files, so setProject must be
   * called before runJob, jobStatus or a command notification uses it.
   */
  private CommonClientProject project;
  /**
   * Read only by the message listener; the public operations each use the id returned by
   * initZalvoZaAccess instead, and setUser is the only writer.
   */
  private String userId;
  /**
   * Set only by init and cleared only by exit; operations that use validJobTemplates check it
   * first, because the set is null outside an active session.
   */
  private boolean isActive;
  /**
   * Holds the templates made by createJobTemplate in the current session; membership is what makes
   * a template valid for deleteJobTemplate and runJob.
   */
  private Set<JobTemplate> validJobTemplates;
  /**
   * Tracks submitted jobs and their exits: runJob adds entries, commandFinished records exits, and
   * _wait and jobStatus read them.
   */
  private JobInfoQueue jobInfoQueue;
  private final OpenDreamsService service;
  private Version drmsVersion;
  private String drmsInfo;
  private String drmaaImplementation;
  private String drmsContact;
  /**
   * Maps each submitted command id to its template, so the listener can find the output path and
   * skip notifications for commands this session did not submit.
   */
  private Map<String, OpenDreamsJobTemplate> contexts;
  /**
   * Id returned by the message service for the current listener; init and exit pass it back to
   * remove that listener.
   */
  private Serializable consumerId;

  /**
   * Construtor.
   */
  public OpenDreamsSession() {
    this.isActive = false;
    this.jobInfoQueue = new JobInfoQueue();
    zalvoza.logic.Version version = zalvoza.logic.Version.getInstance();
    // The DRMAA version carries only the server's major and minor numbers.
    this.drmsVersion =
      new Version(version.getMajorVersion(),
        version.getMinorVersion());
    // Host name and registry port joined by a colon, e.g. host h1 and port 1099 give h1:1099; init
    // accepts only this value, null or empty.
    this.drmsContact =
      Server.getInstance().getHostName() + ":"
        + Server.getInstance().getRegistryPort();
    this.drmsInfo = Server.getInstance().getSystemName();
    this.drmaaImplementation =
      Server.getInstance().getSystemName() + " " + version.getVersion();
    this.service = OpenDreamsService.getInstance();
    this.contexts = new Hashtable<String, OpenDreamsJobTemplate>();
    // Registered before init already, but contexts stays empty until runJob, so notifications
    // arriving earlier are ignored.
    registerListener();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void init(String contactString) throws DefaultContactStringException,
    NoDefaultContactStringSelectedException, InvalidArgumentException,
    AlreadyActiveSessionException, InternalException, DrmsInitException,
    AuthorizationException, DrmCommunicationException,
    InvalidContactStringException, OutOfMemoryException {

    // Stays null in the log messages if initZalvoZaAccess itself fails.
    String userId = null;

    try {

      Server.logFineMessage("OpenDreamsSession: init (" + contactString + ")");
      userId = OpenBusService.getInstance().initZalvoZaAccess();

      // A null or empty contact string selects this session's own contact; any other value must
      // match it exactly.
      if (contactString != null && !contactString.equals("")) {
        if (!contactString.equals(this.drmsContact)) {
          throw new InvalidContactStringException(
            "Não existe um DRMS com nome " + contactString);
        }
      }

      // Checked after the contact string, so a wrong contact is reported even when the session is
      // already active.
      if (this.isActive) {
        throw new AlreadyActiveSessionException("A sessão já está ativa");
      }

      this.isActive = true;
      // A fresh set means templates from an earlier session are no longer valid.
      this.validJobTemplates = new HashSet<JobTemplate>();
      // The listener from the constructor or a previous init is removed before a new one is
      // registered, so each notification is handled by a single listener of this session.
      MessageService.getInstance().clearServerMessageListener(this.consumerId);
      registerListener();
    }
    catch (InvalidContactStringException e) {
      String msg =
        "Erro na inicialização da sessão do usuário " + userId;
      Server.logSevereMessage(msg, e);
      throw e;
    }
    catch (AlreadyActiveSessionException e) {
      String msg =
        "Erro na inicialização da sessão do usuário " + userId;
      Server.logSevereMessage(msg, e);
      throw e;
    }
    catch (Throwable e) {
      String msg =
        "Erro na inicialização da sessão do usuário " + userId;
      Server.logSevereMessage(msg, e);
      throw new InternalException(OpenDreams.formatMessage(e, msg));
    }
    finally {
      // Every initZalvoZaAccess is paired with finishZalvoZaAccess here, on success and on failure
      // alike.
      OpenBusService.getInstance().finishZalvoZaAccess();
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void exit() throws OutOfMemoryException, DrmsExitException,
    AuthorizationException, NoActiveSessionException, InternalException,
    DrmCommunicationException {

    String userId = null;

    try {

      Server.logFineMessage("OpenDreamsSession: exit");
      userId = OpenBusService.getInstance().initZalvoZaAccess();

      // Calling exit twice fails here with NoActiveSessionException.
      if (!this.isActive) {
        throw new NoActiveSessionException("A sessão já está fechada");
      }

      this.validJobTemplates.clear();

      // Nulling the set relies on isActive being false, which the template operations check before
      // they touch it.
      this.validJobTemplates = null;
      this.isActive = false;
    }
    catch (NoActiveSessionException e) {
      String msg =
        "Erro na finalização da sessão do usuário " + userId;
      Server.logSevereMessage(msg, e);
      throw e;
    }
    catch (Throwable e) {
      String msg =
        "Erro na finalização da sessão do usuário " + userId;
      Server.logSevereMessage(msg, e);
      throw new InternalException(OpenDreams.formatMessage(e, msg));
    }
    finally {
      OpenBusService.getInstance().finishZalvoZaAccess();
      // The message listener is removed even when exit fails. Until init registers it again,
      // commands that finish produce neither an output file nor a job exit in the queue.
      MessageService.getInstance().clearServerMessageListener(this.consumerId);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public JobTemplate createJobTemplate() throws OutOfMemoryException,
    AuthorizationException, NoActiveSessionException, InternalException,
    DrmCommunicationException {

    String userId = null;

    try {

      Server.logFineMessage("OpenDreamsSession: createJobTemplate");
      userId = OpenBusService.getInstance().initZalvoZaAccess();

      if (!this.isActive) {
        throw new NoActiveSessionException("A sessão já está fechada");
      }

      // Only templates registered here pass isValidJobTemplate, so a template built elsewhere
      // cannot be run or deleted.
      JobTemplate jt = new OpenDreamsJobTemplateImpl();
      this.validJobTemplates.add(jt);

      return jt;
    }
    catch (NoActiveSessionException e) {
      String msg =
        "Erro na criação de um jobtemplate pelo usuário " + userId;
      Server.logSevereMessage(msg, e);
      throw e;
    }
    catch (Throwable e) {
      String msg =
        "Erro na criação de um jobtemplate pelo usuário " + userId;
      Server.logSevereMessage(msg, e);
      throw new InternalException(OpenDreams.formatMessage(e, msg));
    }
    finally {
      OpenBusService.getInstance().finishZalvoZaAccess();
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void deleteJobTemplate(JobTemplate jt) throws OutOfMemoryException,
    InvalidJobTemplateException, AuthorizationException,
    NoActiveSessionException, InvalidArgumentException, InternalException,
    DrmCommunicationException {

    String userId = null;

    try {

      Server.logFineMessage("OpenDreamsSession: deleteJobTemplate");
      userId = OpenBusService.getInstance().initZalvoZaAccess();

      if (!this.isActive) {
        throw new NoActiveSessionException("A sessão já está fechada");
      }

      // Unknown, already deleted or null templates fail here, since HashSet.contains returns false
      // for them.
      if (!this.isValidJobTemplate(jt)) {
        throw new InvalidJobTemplateException("Não é um job template válido");
      }

      // Removal only stops future runs; commands already submitted from this template keep their
      // entry in contexts.
      this.validJobTemplates.remove(jt);
    }
    catch (NoActiveSessionException e) {
      String msg =
        "Erro na remoção de um jobtemplate pelo usuário " + userId;
      Server.logSevereMessage(msg, e);
      throw e;
    }
    catch (InvalidJobTemplateException e) {
      String msg =
        "Erro na remoção de um jobtemplate pelo usuário " + userId;
      Server.logSevereMessage(msg, e);
      throw e;
    }
    catch (Throwable e) {
      String msg =
        "Erro na remoção de um jobtemplate pelo usuário " + userId;
      Server.logSevereMessage(msg, e);
      throw new InternalException(OpenDreams.formatMessage(e, msg));
    }
    finally {
      OpenBusService.getInstance().finishZalvoZaAccess();
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String runJob(JobTemplate jt) throws InvalidArgumentException,
    InternalException, AuthorizationException, DrmCommunicationException,
    DeniedByDrmException, InvalidJobTemplateException,
    NoActiveSessionException, TryLaterException, OutOfMemoryException {

    String userId = null;

    try {

      Server.logFineMessage("OpenDreamsSession: runJob");
      userId = OpenBusService.getInstance().initZalvoZaAccess();

      if (!this.isActive) {
        throw new NoActiveSessionException("A sessão já está fechada");
      }
      if (!this.isValidJobTemplate(jt)) {
        throw new InvalidJobTemplateException("Não é um job template válido");
      }

      // A registered template that is not an OpenDreamsJobTemplate gives a null job id instead of
      // an error.
      if (!OpenDreamsJobTemplate.class.isInstance(jt)) {
        return null;
      }
      return execAlgorithm(userId, OpenDreamsJobTemplate.class.cast(jt));
    }
    catch (NoActiveSessionException e) {
      String msg =
        "Erro na submissão do comando pelo usuário " + userId;
      Server.logSevereMessage(msg, e);
      throw e;
    }
    catch (InvalidJobTemplateException e) {
      String msg =
        "Erro na submissão do comando pelo usuário " + userId;
      Server.logSevereMessage(msg, e);
      throw e;
    }
    catch (AlgorithmTemplateException e) {
      String msg =
        "Erro na submissão do comando pelo usuário " + userId;
      Server.logSevereMessage(msg, e);
      throw new DeniedByDrmException(OpenDreams.formatMessage(e, msg));
    }
    catch (Throwable e) {
      String msg =
        "Erro na submissão do comando pelo usuário " + userId;
      Server.logSevereMessage(msg, e);
      throw new InternalException(OpenDreams.formatMessage(e, msg));
    }
    finally {
      OpenBusService.getInstance().finishZalvoZaAccess();
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public JobInfo _wait(String jobName, long timeout)
    throws OutOfMemoryException, AuthorizationException,
    NoActiveSessionException, ExitTimeoutException, InvalidArgumentException,
    InternalException, InvalidJobException, DrmCommunicationException {

    String userId = null;

    try {

      Server.logFineMessage("OpenDreamsSession: _wait (" + jobName + ", "
        + timeout + ")");
      userId = OpenBusService.getInstance().initZalvoZaAccess();

      // This literal asks for any job of the session; any other name waits for that job only. A
      // null jobName throws here and comes back as InternalException.
      if (jobName.equals("DRMAA_JOB_IDS_SESSION_ANY")) {
        return this.jobInfoQueue.waitForAnyJob(timeout);
      }
      return this.jobInfoQueue.waitFor(jobName, timeout);
    }
    catch (ExitTimeoutException e) {
      Server.logSevereMessage(
        "Erro na espara pelo término do comando pelo usuário " + userId, e);
      throw e;
    }
    catch (InvalidJobException e) {
      Server.logSevereMessage(
        "Erro na espara pelo término do comando pelo usuário " + userId, e);
      throw e;
    }
    catch (Throwable e) {
      Server.logSevereMessage(
        "Erro na espera pelo término do comando pelo usuário " + userId, e);
      // Unlike the other operations, only the cause's text is wrapped, without the log message.
      throw new InternalException(e.toString());
    }
    finally {
      OpenBusService.getInstance().finishZalvoZaAccess();
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public JobState jobStatus(String jobName) throws OutOfMemoryException,
    AuthorizationException, NoActiveSessionException,
    InvalidArgumentException, InternalException, InvalidJobException,
    DrmCommunicationException {

    Server.logFineMessage("OpenDreamsSession: jobStatus (" + jobName + ")");
    // Called before the try, so a failure here bypasses the logging handlers and the finally
    // below.
    String userId = OpenBusService.getInstance().initZalvoZaAccess();

    try {
      try {
        // The queue answers first: a recorded exit with status 0 is DONE and any other status
        // FAILED; a job not yet exited falls through to the persisted command.
        JobInfo jobInfo = this.jobInfoQueue.getJobInfo(jobName);

        if (jobInfo.hasExited) {
          return jobInfo.exitStatus == 0 ? JobState.DONE : JobState.FAILED;
        }
      }
      catch (InvalidJobException exception) {
      }

      // A job unknown to both the queue and persistence is the only case reported as
      // InvalidJobException.
      CommandInfo commandInfo =
        CommandPersistenceService.getInstance().getCommandInfo(
          this.project.getId(), jobName);

      if (commandInfo == null) {
        throw new InvalidJobException(
          "Não foi encontrado um job com o nome especificado: " + jobName);
      }

      CommandStatus status = commandInfo.getStatus();

      // Persisted statuses map as follows: SCHEDULED is queued, the four transfer and execution
      // phases are RUNNING, and FINISHED depends on how the command ended.
      if (status == CommandStatus.SCHEDULED) {
        return JobState.QUEUED_ACTIVE;
      }
      else if (status == CommandStatus.INIT
        || status == CommandStatus.UPLOADING
        || status == CommandStatus.EXECUTING
        || status == CommandStatus.DOWNLOADING) {
        /* TODO: Verificar RUNNING, SYSTEM_ON_HOLD, USER_ON_HOLD */
        return JobState.RUNNING;
      }
      else if (status == CommandStatus.FINISHED) {
        // E.g. a KILLED command gives FAILED, while UNKNOWN is counted as DONE.
        CommandFinalizationType finalizationType = commandInfo.getFinalizationType();

        if (finalizationType == CommandFinalizationType.UNKNOWN
          || finalizationType == CommandFinalizationType.END
          || finalizationType == CommandFinalizationType.SUCCESS) {
          return JobState.DONE;
        }
        else if (finalizationType == CommandFinalizationType.EXECUTION_ERROR
          || finalizationType == CommandFinalizationType.FAILED
          || finalizationType == CommandFinalizationType.KILLED
          || finalizationType == CommandFinalizationType.NO_EXIT_CODE) {
          return JobState.FAILED;
        }
      }

      // Reached by any other status, or a finalization type outside both lists.
      return JobState.UNDETERMINED;
    }
    catch (InvalidJobException e) {
      Server.logSevereMessage(
        "Erro na recuperação do estado do job " + jobName
          + " pelo usuário " + userId, e);
      throw e;
    }
    catch (Throwable e) {
      Server.logSevereMessage(
        "Erro na recuperação do estado do job " + jobName
          + " pelo usuário " + userId, e);
      throw new InternalException(e.toString());
    }
    finally {
      OpenBusService.getInstance().finishZalvoZaAccess();
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String contact() {
    return this.drmsContact;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Version version() {
    return this.drmsVersion;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String drmaaImplementation() {
    return this.drmaaImplementation;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String drmsInfo() {
    return this.drmsInfo;
  }

  /**
   * Configura o projeto.
   * 
   * @param project Projeto.
   */
  public void setProject(CommonClientProject project) {
    // Not tied to the session state, so the project can change at any time and later notifications
    // use the new one.
    this.project = project;
  }
  
  /**
   * Obtém o projeto ativo.
   *  
   * @return Projeto ativo.
   */
  public CommonClientProject getProject() {
    return this.project;
  }

  /**
   * Configura o identificador do usuário da sessão.
   * 
   * @param userId Identificador do usuário.
   */
  public void setUser(String userId) {
    this.userId = userId;
  }
  
  /**
   * Verifica se o JobTemplate é válido.
   * 
   * @param jt Job template
   * 
   * @return Resultado da operação.
   */
  private boolean isValidJobTemplate(JobTemplate jt) {
    // Throws NullPointerException when no session is active, because the set is null then; callers
    // check isActive first.
    return this.validJobTemplates.contains(jt);
  }

  /**
   * Executa um algoritmo remoto.
   * 
   * @param userId Identificador do usuário.
   * @param jt Job template
   * 
   * @return Identificador do comando submetido.
   * 
   * @throws AlgorithmTemplateException
   * @throws RemoteException Em caso de falha na submissão ao escalonador.
   */
  @SuppressWarnings("rawtypes")
  private String execAlgorithm(String userId, OpenDreamsJobTemplate jt) throws AlgorithmTemplateException,
    RemoteException {
    
    // Validation of the template against the project and user comes out as
    // AlgorithmTemplateException, which runJob turns into DeniedByDrmException.
    AlgorithmTemplate validator =
      new AlgorithmTemplate(this.project, userId, jt);

    AlgorithmConfigurator configurator =
      validator.getAlgorithmConfigurator();

    // A MULTIPLE configuration is switched to SIMPLE before submission, so the command runs as a
    // simple execution.
    if (configurator.getExecutionType().equals(ExecutionType.MULTIPLE)) {
      configurator.setExecutionType(ExecutionType.SIMPLE);
    }

    CommandSubmission submission =
      new CommandSubmission(configurator, this.project.getId());

    submission.setDescription(jt.jobDescription);
    // jobPriority indexes Priority's constants, e.g. 0 selects the first; an out-of-range value
    // throws and runJob reports it as InternalException.
    submission.setPriority(Priority.values()[jt.jobPriority]);
    submission.setEmailList(jt.email);
    // Mail is sent at the end unless the template blocks email.
    submission.setMailAtEnd(!jt.blockEmail);
    
    Set<CommandInfo> commandInfos = SchedulerService
      .getInstance()
      .submitCommand(submission);

    // Only the first element of the returned set is used as the job id; an empty set throws here.
    String cmdId =
        (commandInfos.toArray(new CommandInfo[0]))[0].getId();

    // The queue learns of the job before its context is stored; the listener skips any
    // notification whose id is not yet in contexts.
    this.jobInfoQueue.jobSubmited(cmdId);
    this.contexts.put(cmdId, jt);

    return cmdId;
  }

  /**
   * Registra um listener para receber eventos de término de execução dos
   * comandos.
   */
  private void registerListener() {
    MessageService messageService = MessageService.getInstance();

    // The returned id is what clearServerMessageListener later needs; the filter passes only
    // CommandNotification bodies, which keeps the cast below valid.
    this.consumerId =
      messageService.setServerMessageListener(new IMessageListener() {

        @Override
        public void
          onMessagesReceived(Message... messages) throws Exception {
          for (Message message : messages) {
            CommandNotification notification =
              (CommandNotification) message.getBody();

            String cmdId =
              (String) notification.getCommandId();

            OpenDreamsJobTemplate jt =
              contexts.get(cmdId);

            // Commands submitted elsewhere, including by other sessions, have no template in this
            // map and are skipped.
            if (jt != null) {
              try {
                // userId here is the session field set by setUser; it is installed for the project
                // calls in commandFinished and reset to null after each message, even on failure.
                Service.setUserId(userId);
                commandFinished(notification, jt, userId);
              }
              catch (Exception e) {
                Server.logSevereMessage(
                  "Erro ao finalizar o comando " + jt.jobName, e);
              }
              finally {
                Service.setUserId(null);
              }
            }

          }
        }
      }, new BodyTypeFilter(CommandNotification.class));
  }

  /**
   * Manipula o comando finalizado.
   * 
   * @param notification Objeto de notificação.
   * @param template Objeto jobtemplate.
   * @param userId Identificador do usuário.
   */
  private void commandFinished(CommandNotification notification,
    OpenDreamsJobTemplate template, String userId) {

    try {
      // Output is copied only when the template names a non-empty output path; otherwise only the
      // exit is recorded.
      if (template.outputPath != null && !template.outputPath.isEmpty()) {
        String jobId = notification.getCommandId().toString();

        CommandInfo info =
          CommandPersistenceService.getInstance().getCommandInfo(
            this.project.getId(), jobId);

        try {
          @SuppressWarnings("rawtypes")
          Set<FileParameterValue> files =
            info.getConfigurator().getStandardOutputFiles();

          // Any failure while copying is logged by the handlers below and does not stop the exit
          // from being recorded.
          createOutputFile(userId, files, template.outputPath);
        }
        catch (RemoteException e) {
          Server.logSevereMessage(
            "Erro na recuperação do configurador do comando.", e);
        }
      }
    }
    catch (Throwable e) {
      Server.logSevereMessage(
        "Erro na recuperação do log de saída do comando.", e);
    }

    // Recorded after the output attempt whatever its outcome, so a job's exit is always queued
    // once its notification is handled.
    this.jobInfoQueue.jobExit(notification);
  }

  /**
   * Cria o arquivo de saída do comando executado.
   * 
   * @param userId Identificador do usuário.
   * @param stdOutputFiles Arquivos de saída padrão do comando.
   * @param outputFile Arquivo de saída.
   * 
   * @return Resultado da operação.
   */
  @SuppressWarnings({ "null", "rawtypes" })
  private boolean createOutputFile(String userId,
    Set<FileParameterValue> stdOutputFiles, String outputFile) {
    
    ProjectService projectService = ProjectService.getInstance();
    String[] outputFilePath = FileUtils.splitPath(outputFile);

    // An existing file at the output path is removed first so the new file starts empty.
    if (projectService.existsFile(this.project.getId(), outputFilePath)) {
      projectService.removeFile(this.project.getId(), outputFilePath);
    }

    String[] outputDirPath =
      FileUtils.splitPath(FileUtils.getFilePath(outputFile));

    String newFileName =
      FileUtils.getFileName(outputFile);

    // Created as a TEXT file in the directory of the output path; cpf serves only the log
    // messages.
    projectService.createFile(this.project.getId(), outputDirPath,
      newFileName, "TEXT");

    ClientProjectFile cpf = projectService.getChild(this.project.getId(),
      outputDirPath, newFileName);

    OutputStream fileTo = null;

    try {
      fileTo = projectService.getOutputStream(this.project.getId(), outputFilePath);
      PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(fileTo));

      for (FileParameterValue stdOutputFile : stdOutputFiles) {
        String[] stdOutputFilePath = stdOutputFile.getPathAsArray();
        InputStream fileFrom = null;
        
        try {
          // With several standard output files each is preceded by a header line with its path; a
          // single file is copied without one.
          if (stdOutputFiles.size() > 1) {
            printWriter.printf(
              "\n---- %s ----\n", stdOutputFile.getPath());
          }

          // A source file that does not exist is skipped, though its header may already have been
          // written.
          if (projectService.existsFile(this.project.getId(), stdOutputFilePath)) {
            fileFrom = projectService.getInputStream(this.project.getId(), stdOutputFilePath);
            BufferedReader bufferedReader =
              new BufferedReader(new InputStreamReader(fileFrom));

            String line;
            for (line = bufferedReader.readLine(); line != null; line =
              bufferedReader.readLine()) {
              printWriter.println(line);
            }
            // Flushing after each file pushes the text through the writer to fileTo; only fileTo
            // is closed, in the finally below.
            printWriter.flush();
          }
        }
        catch (IOException e) {
          Server.logSevereMessage("Erro na gravação do arquivo "
            + stdOutputFile.getPath() + " em " + cpf.getStringPath(), e);
        }
        catch (Exception e) {
          Server.logSevereMessage(
            "Erro na recuperação do inputstream do arquivo "
              + stdOutputFile.getPath(), e);
        }
        finally {
          try {
            if (fileFrom != null) {
              fileFrom.close();
            }
          }
          catch (IOException e) {
            Server.logSevereMessage("Erro no fechamento do inputStream do arquivo "
              + stdOutputFile.getPath(), e);
          }
        }
      }
    }
    catch (Exception e) {
      // Only a failure outside the per-file handlers, such as opening the output stream, gives
      // false; per-file errors still end with true.
      Server.logSevereMessage(
        "Erro na recuperação do outputsream do arquivo de saída "
          + cpf.getStringPath(), e);
      return false;
    }
    finally {
      if (fileTo != null) {
        try {
          fileTo.close();
        }
        catch (IOException e) {
          Server.logSevereMessage(
            "Erro no fechamento do outputsream do arquivo de saída "
              + cpf.getStringPath(), e);
        }
      }
    }

    return true;
  }
}
