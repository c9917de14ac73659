package zalvoza.logic;

import java.io.Serializable;

/**
 * Projeto de um usuário: uma pasta na área de projetos do servidor.
 */
public class CommonClientProject implements Serializable {
  private final String id;

  public CommonClientProject(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }
}
