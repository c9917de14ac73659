/* Substituto (stub) da estrutura JobInfo do DRMAA 1.0 do OpenDreams. */
package tecgraf.openbus.DRMAA.v1_06;

public class JobInfo {
  public String jobId;
  public boolean hasExited;
  public int exitStatus;
}
