/* Substituto (stub) do JobTemplate do DRMAA 1.0 do OpenDreams. */
package tecgraf.openbus.DRMAA.v1_06;

public abstract class JobTemplate {
  public String[] args = {};
  public String[] email = {};
  public boolean blockEmail;
  public String jobName = "";
  public String outputPath = "";
}
