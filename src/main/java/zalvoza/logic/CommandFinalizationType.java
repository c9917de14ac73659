package zalvoza.logic;

/**
 * Forma como um comando terminou.
 */
public enum CommandFinalizationType {
  UNKNOWN, END, SUCCESS, EXECUTION_ERROR, FAILED, KILLED, NO_EXIT_CODE
}
