/*
 * Substituto (stand-in) do daemon SGA de um nó de execução: roda a linha de comando como processo
 * local (/bin/sh -c), com os valores dos parâmetros no ambiente, e informa o código de saída ao
 * terminar, sempre na sua própria thread.
 */
package standin;

import java.io.File;
import java.util.Map;
import java.util.function.Consumer;

public class SgaDaemon {
  /**
   * Executa o comando. O código de saída é null quando o processo não pôde ser iniciado.
   */
  public void execute(String commandLine, Map<String, String> environment,
    File workingDirectory, File standardOutput, Consumer<Integer> onExit) {
    new Thread(() -> {
      Integer exitCode = null;
      try {
        ProcessBuilder builder =
          new ProcessBuilder("/bin/sh", "-c", commandLine).directory(workingDirectory)
            .redirectOutput(standardOutput).redirectError(ProcessBuilder.Redirect.INHERIT);
        builder.environment().putAll(environment);
        exitCode = builder.start().waitFor();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      onExit.accept(exitCode);
    }).start();
  }
}
