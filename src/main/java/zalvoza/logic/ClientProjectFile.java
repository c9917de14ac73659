package zalvoza.logic;

/**
 * Arquivo de um projeto.
 */
public class ClientProjectFile {
  private final String[] path;

  public ClientProjectFile(String[] path) {
    this.path = path;
  }

  /**
   * @return Caminho no projeto, com os elementos separados por '/'.
   */
  public String getStringPath() {
    return String.join("/", path);
  }
}
