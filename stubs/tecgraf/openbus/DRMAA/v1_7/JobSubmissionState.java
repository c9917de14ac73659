/* Substituto (stub) do enumerado JobSubmissionState do DRMAA 1.7 do OpenDreams. */
package tecgraf.openbus.DRMAA.v1_7;

public enum JobSubmissionState {
  ACTIVE_STATE, HOLD_STATE
}
