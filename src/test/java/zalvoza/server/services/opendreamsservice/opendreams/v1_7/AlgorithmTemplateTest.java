/*
 * Checks that AlgorithmTemplate validates a v1_7 OpenDreams job template for project demo and user
 * ana against the algorithms that TestServer writes. A valid template gets its remoteCommand
 * filled according to the algorithm's type. Each rejected attribute raises
 * AlgorithmTemplateException with a message that names the problem.
 */
package zalvoza.server.services.opendreamsservice.opendreams.v1_7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import zalvoza.logic.CommonClientProject;
import zalvoza.server.TestServer;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import tecgraf.openbus.opendreams.v1_7.OpenDreamsJobTemplate;

public class AlgorithmTemplateTest {
  @ClassRule
  public static TemporaryFolder folder = new TemporaryFolder();
  private static final CommonClientProject project = new CommonClientProject("demo");

  @BeforeClass
  public static void startServer() throws Exception {
    TestServer.start(folder.getRoot());
  }

  private OpenDreamsJobTemplate template(String algorithm, String code) {
    OpenDreamsJobTemplate jt = new OpenDreamsJobTemplate();
    jt.args = new String[] { "-name", algorithm, "-version", "1.0.0" };
    jt.jobParameters = new String[][] { { "script", "true" }, { "codigo", code } };
    jt.jobCategory = "ZalvoZa";
    return jt;
  }

  /**
   * Only a fragment of the message is matched, so the wording around it may change, but the
   * fragment may not.
   */
  private void assertRejected(OpenDreamsJobTemplate jt, String message) {
    AlgorithmTemplateException e =
      assertThrows(AlgorithmTemplateException.class, () -> new AlgorithmTemplate(project, "ana", jt));
    assertTrue(e.getMessage(), e.getMessage().contains(message));
  }

  @Test
  public void validTemplateSetsRemoteCommand() throws Exception {
    OpenDreamsJobTemplate jt = template("shell", "0");
    assertNotNull(new AlgorithmTemplate(project, "ana", jt).getAlgorithmConfigurator());
    // A plain algorithm gets execAlgo, while the flow algorithm, which declares no parameters and
    // so is given none, gets execFlow.
    assertEquals("execAlgo", jt.remoteCommand);
    OpenDreamsJobTemplate flow = template("fluxo", "0");
    flow.jobParameters = new String[0][];
    new AlgorithmTemplate(project, "ana", flow);
    assertEquals("execFlow", flow.remoteCommand);
  }

  @Test
  public void rejectedAttributes() {
    assertRejected(template("nenhum", "0"), "Algoritmo nenhum versão 1.0.0 não encontrados");
    assertRejected(template("shell", "abc"), "valor com formato inválido");
    OpenDreamsJobTemplate missing = template("shell", "0");
    missing.jobParameters = new String[][] { { "script", "true" } };
    // Leaving out codigo fails parameter validation, and the message names the missing parameter.
    assertRejected(missing, "Validação dos parâmetros do algoritmo falhou: O parâmetro codigo");
    OpenDreamsJobTemplate command = template("shell", "0");
    command.remoteCommand = "rodar";
    // A caller-set remoteCommand is refused, with the attribute and its value in the message.
    assertRejected(command, "remoteCommand:rodar");
    OpenDreamsJobTemplate priority = template("shell", "0");
    priority.jobPriority = 4;
    assertRejected(priority, "jobPriority");
    OpenDreamsJobTemplate output = template("shell", "0");
    output.outputPath = "nada/saida.txt";
    // The folder of outputPath must already exist in the project, and nada does not.
    assertRejected(output, "O diretório nada não existe no projeto");
    OpenDreamsJobTemplate directory = template("shell", "0");
    directory.workingDirectory = "tmp";
    // Setting workingDirectory at all is refused as not implemented.
    assertRejected(directory, "workingDirectory não é implementado");
  }
}
