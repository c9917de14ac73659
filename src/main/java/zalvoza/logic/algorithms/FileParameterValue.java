package zalvoza.logic.algorithms;

import java.io.Serializable;

import tecgraf.javautils.core.io.FileUtils;

/**
 * Arquivo de um projeto usado por um algoritmo.
 */
public class FileParameterValue implements Serializable {
  private final String path;

  /**
   * @param path Caminho no projeto, com os elementos separados por '/'.
   */
  public FileParameterValue(String path) {
    this.path = path;
  }

  public String getPath() {
    return path;
  }

  public String[] getPathAsArray() {
    return FileUtils.splitPath(path);
  }
}
