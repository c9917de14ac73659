/*
 * Collects a request to run a configured algorithm in a project. The configurator and project id
 * are fixed at construction, while priority, description, recipients and the mail flag are set
 * afterwards through setters.
 */
package zalvoza.logic;

import zalvoza.logic.algorithms.AlgorithmConfigurator;

/**
 * Pedido de execução de um algoritmo num projeto.
 */
public class CommandSubmission {
  private final AlgorithmConfigurator configurator;
  private final String projectId;
  /**
   * Defaults to MEDIUM when setPriority is never called.
   */
  private Priority priority = Priority.MEDIUM;
  private String description;
  private String[] emailList;
  private boolean mailAtEnd;

  public CommandSubmission(AlgorithmConfigurator configurator, String projectId) {
    this.configurator = configurator;
    this.projectId = projectId;
  }

  public AlgorithmConfigurator getConfigurator() {
    return configurator;
  }

  public String getProjectId() {
    return projectId;
  }

  public Priority getPriority() {
    return priority;
  }

  public void setPriority(Priority priority) {
    this.priority = priority;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * The array reference is stored as given, not copied.
   */
  public void setEmailList(String[] emailList) {
    this.emailList = emailList;
  }

  public void setMailAtEnd(boolean mailAtEnd) {
    this.mailAtEnd = mailAtEnd;
  }
}
