package zalvoza.logic.algorithms.validation;

/**
 * Modo de validação de um configurador.
 */
public enum ValidationMode {
  FULL
}
