package zalvoza.logic.algorithms;

/**
 * Tipo de execução de um algoritmo.
 */
public enum ExecutionType {
  SIMPLE, MULTIPLE
}
