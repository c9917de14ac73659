package zalvoza.server;

import java.io.File;
import java.nio.file.Files;

/**
 * Inicia o servidor numa pasta temporária: uma SGA de 1 processador com controle de recursos, o
 * projeto "demo", o algoritmo "shell" (roda $script e sai com $codigo, pede 1 cpu) e o fluxo
 * "fluxo".
 */
public class TestServer {
  public static void start(File folder) throws Exception {
    new File(folder, "projects/demo").mkdirs();
    write(folder, "algorithms/shell/1.0.0.properties", "command=eval \"$script\"; exit $codigo\n"
      + "parameter.script=TEXT\nparameter.codigo=INTEGER\ncpu=1\nmemory=10\n");
    write(folder, "algorithms/fluxo/1.0.0.properties", "type=FLOW\ncommand=true\n");
    write(folder, "zalvoza.properties", "projects.dir=" + folder + "/projects\nalgorithms.dir="
      + folder + "/algorithms\nscheduler.resources.control=true\nscheduler.resources.backup="
      + folder + "/resources.bak\nsgas=sga1\nsga.sga1.processors=1\nsga.sga1.memory=100\n");
    Server.main(new String[] { folder + "/zalvoza.properties" });
  }

  /** Script que espera o arquivo dado existir, por 10 s no máximo. */
  public static String waitFor(File go) {
    return "for i in $(seq 200); do [ -f " + go + " ] && break; sleep 0.05; done";
  }

  private static void write(File folder, String path, String text) throws Exception {
    File file = new File(folder, path);
    file.getParentFile().mkdirs();
    Files.writeString(file.toPath(), text);
  }
}
