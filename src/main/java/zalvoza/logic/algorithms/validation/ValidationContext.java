package zalvoza.logic.algorithms.validation;

/**
 * Contexto de uma validação: o modo, o projeto e o usuário.
 */
public class ValidationContext {
  private final ValidationMode mode;
  private final Object projectId;
  private final String userId;

  public ValidationContext(ValidationMode mode, Object projectId, String userId) {
    this.mode = mode;
    this.projectId = projectId;
    this.userId = userId;
  }
}
