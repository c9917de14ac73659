/* Substituto (stub) do enumerado JobState do DRMAA 1.0 do OpenDreams. */
package tecgraf.openbus.DRMAA.v1_06;

public enum JobState {
  QUEUED_ACTIVE, RUNNING, DONE, FAILED, UNDETERMINED
}
