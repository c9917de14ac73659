package zalvoza.server.services.opendreamsservice.opendreams.v1_06;

import zalvoza.logic.CommandNotification;

import java.util.LinkedHashMap;
import java.util.Map;

import tecgraf.openbus.DRMAA.v1_06.ExitTimeoutException;
import tecgraf.openbus.DRMAA.v1_06.InvalidJobException;
import tecgraf.openbus.DRMAA.v1_06.JobInfo;

/**
 * Jobs de uma sessão, submetidos e terminados, e a espera pelo seu término.
 */
public class JobInfoQueue {
  private final Map<String, JobInfo> running = new LinkedHashMap<String, JobInfo>();
  private final Map<String, JobInfo> ended = new LinkedHashMap<String, JobInfo>();

  public synchronized void jobSubmited(String jobId) {
    JobInfo info = new JobInfo();
    info.jobId = jobId;
    running.put(jobId, info);
  }

  /**
   * Registra o término de um job e acorda quem espera por ele.
   * 
   * @param notification Notificação do término do comando.
   */
  public synchronized void jobExit(CommandNotification notification) {
    JobInfo info = running.remove(notification.getCommandId());
    if (info != null) {
      // Sem código de saída o processo não chegou a terminar normalmente.
      info.hasExited = notification.getExitCode() != null;
      info.exitStatus = info.hasExited ? notification.getExitCode() : -1;
      ended.put(info.jobId, info);
      notifyAll();
    }
  }

  public synchronized JobInfo getJobInfo(String jobId) throws InvalidJobException {
    JobInfo info = ended.containsKey(jobId) ? ended.get(jobId) : running.get(jobId);
    if (info == null) {
      throw new InvalidJobException("Job desconhecido: " + jobId);
    }
    return info;
  }

  /**
   * Espera o término do job e o retira da fila.
   * 
   * @param jobId Identificador do job.
   * @param timeout Segundos de espera; negativo espera sem limite.
   * @return Informações do job terminado.
   * @throws InvalidJobException Se o job não é conhecido.
   * @throws ExitTimeoutException Se o tempo acaba antes do término.
   * @throws InterruptedException Se a espera é interrompida.
   */
  public synchronized JobInfo waitFor(String jobId, long timeout) throws InvalidJobException,
    ExitTimeoutException, InterruptedException {
    getJobInfo(jobId);
    return take(jobId, timeout);
  }

  /**
   * Espera o término de qualquer job da sessão e o retira da fila.
   * 
   * @param timeout Segundos de espera; negativo espera sem limite.
   * @return Informações do job terminado.
   * @throws ExitTimeoutException Se o tempo acaba antes de algum término.
   * @throws InterruptedException Se a espera é interrompida.
   */
  public synchronized JobInfo waitForAnyJob(long timeout) throws ExitTimeoutException,
    InterruptedException {
    return take(null, timeout);
  }

  private JobInfo take(String jobId, long timeout) throws ExitTimeoutException,
    InterruptedException {
    long end = System.currentTimeMillis() + timeout * 1000;
    while (true) {
      for (String id : ended.keySet()) {
        if (jobId == null || jobId.equals(id)) {
          return ended.remove(id);
        }
      }
      long left = end - System.currentTimeMillis();
      if (timeout >= 0 && left <= 0) {
        throw new ExitTimeoutException("Tempo de espera esgotado");
      }
      wait(timeout < 0 ? 0 : left);
    }
  }
}
