package zalvoza.server.services.projectservice;

import zalvoza.logic.ClientProjectFile;
import zalvoza.server.Server;
import zalvoza.server.Service;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Arrays;

/**
 * Projetos dos usuários: cada projeto é uma pasta da área de projetos, identificada pelo seu nome.
 * Os arquivos são dados pelo caminho no projeto, um elemento por pasta.
 */
public class ProjectService extends Service {
  private static ProjectService instance;
  private final File projectsDirectory;

  public ProjectService() {
    instance = this;
    projectsDirectory = new File(Server.getInstance().getProperty("projects.dir"));
  }

  public static ProjectService getInstance() {
    return instance;
  }

  public File getProjectDirectory(String projectId) {
    return new File(projectsDirectory, projectId);
  }

  private File getFile(String projectId, String[] path) {
    return new File(getProjectDirectory(projectId), String.join(File.separator, path));
  }

  public boolean existsFile(String projectId, String[] path) {
    return getFile(projectId, path).exists();
  }

  public void removeFile(String projectId, String[] path) {
    getFile(projectId, path).delete();
  }

  /**
   * Cria um arquivo vazio.
   * 
   * @param projectId Projeto.
   * @param dirPath Pasta onde o arquivo é criado.
   * @param name Nome do arquivo.
   * @param type Tipo do arquivo, por exemplo "TEXT".
   */
  public void createFile(String projectId, String[] dirPath, String name, String type) {
    try {
      new File(getFile(projectId, dirPath), name).createNewFile();
    }
    catch (IOException e) {
      throw new UncheckedIOException("Erro na criação do arquivo " + name, e);
    }
  }

  public ClientProjectFile getChild(String projectId, String[] dirPath, String name) {
    String[] path = Arrays.copyOf(dirPath, dirPath.length + 1);
    path[dirPath.length] = name;
    return new ClientProjectFile(path);
  }

  public OutputStream getOutputStream(String projectId, String[] path) throws IOException {
    return new FileOutputStream(getFile(projectId, path));
  }

  public InputStream getInputStream(String projectId, String[] path) throws IOException {
    return new FileInputStream(getFile(projectId, path));
  }
}
