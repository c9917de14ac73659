/* Substituto (stub) do OpenDreamsJobTemplate 1.7 do OpenDreams. */
package tecgraf.openbus.opendreams.v1_7;

import tecgraf.openbus.DRMAA.v1_7.JobSubmissionState;

/**
 * Field-only record: strings and arrays start empty, state starts at ACTIVE_STATE, and priority
 * starts at 0.
 */
public class OpenDreamsJobTemplate {
  public String remoteCommand = "";
  public String[] args = {};
  public String[][] jobParameters = {};
  public JobSubmissionState jobSubmissionState = JobSubmissionState.ACTIVE_STATE;
  public int jobPriority;
  public String workingDirectory = "";
  public String jobCategory = "";
  public String nativeSpecification = "";
  public String jobName = "";
  public String inputPath = "";
  public String outputPath = "";
  public String errorPath = "";
  public long hardWallClockTimeLimit;
  public long softWallClockTimeLimit;
  public long hardRunDurationLimit;
  public long softRunDurationLimit;
}
