package zalvoza.logic;

/**
 * Prioridade de execução de um comando, da maior para a menor.
 */
public enum Priority {
  ROOT, HIGH, MEDIUM, LOW
}
