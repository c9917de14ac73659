/* Substituto (stub) das operações da interface Session do DRMAA 1.0 do OpenDreams. */
package tecgraf.openbus.DRMAA.v1_06;

/**
 * Declares only the signatures of the DRMAA 1.0 session calls, from init through runJob, _wait and
 * jobStatus to exit, and lists for each the checked exceptions a caller must catch or declare.
 */
public interface SessionOperations {
  void init(String contactString) throws DefaultContactStringException,
    NoDefaultContactStringSelectedException, InvalidArgumentException,
    AlreadyActiveSessionException, InternalException, DrmsInitException,
    AuthorizationException, DrmCommunicationException,
    InvalidContactStringException, OutOfMemoryException;

  void exit() throws OutOfMemoryException, DrmsExitException,
    AuthorizationException, NoActiveSessionException, InternalException,
    DrmCommunicationException;

  JobTemplate createJobTemplate() throws OutOfMemoryException,
    AuthorizationException, NoActiveSessionException, InternalException,
    DrmCommunicationException;

  void deleteJobTemplate(JobTemplate jt) throws OutOfMemoryException,
    InvalidJobTemplateException, AuthorizationException,
    NoActiveSessionException, InvalidArgumentException, InternalException,
    DrmCommunicationException;

  String runJob(JobTemplate jt) throws InvalidArgumentException,
    InternalException, AuthorizationException, DrmCommunicationException,
    DeniedByDrmException, InvalidJobTemplateException,
    NoActiveSessionException, TryLaterException, OutOfMemoryException;

  JobInfo _wait(String jobName, long timeout) throws OutOfMemoryException,
    AuthorizationException, NoActiveSessionException, ExitTimeoutException,
    InvalidArgumentException, InternalException, InvalidJobException,
    DrmCommunicationException;

  JobState jobStatus(String jobName) throws OutOfMemoryException,
    AuthorizationException, NoActiveSessionException,
    InvalidArgumentException, InternalException, InvalidJobException,
    DrmCommunicationException;

  String contact();

  Version version();

  String drmaaImplementation();

  String drmsInfo();
}
