/* Substituto (stub) do OpenDreamsJobTemplate 1.06 do OpenDreams. */
package tecgraf.openbus.opendreams.v1_06;

import tecgraf.openbus.DRMAA.v1_06.JobTemplate;

public abstract class OpenDreamsJobTemplate extends JobTemplate {
  public String[][] jobParameters = {};
  public String jobDescription = "";
  public int jobPriority;
}
