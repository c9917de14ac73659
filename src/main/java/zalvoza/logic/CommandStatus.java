package zalvoza.logic;

/**
 * Estado de um comando.
 */
public enum CommandStatus {
  SCHEDULED, INIT, UPLOADING, EXECUTING, DOWNLOADING, FINISHED
}
