/*
 * Checks the scheduler against the one-processor SGA set up by TestServer. Each shell command here
 * blocks until its go file exists, so a test can hold the processor and see what waits. Status is
 * read back through CommandPersistenceService, where submitCommand and SGAService save each
 * change.
 */
package zalvoza.server.services.schedulerservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import zalvoza.logic.CommandInfo;
import zalvoza.logic.CommandStatus;
import zalvoza.logic.CommandSubmission;
import zalvoza.logic.SGASet;
import zalvoza.logic.algorithms.AlgorithmConfigurator;
import zalvoza.logic.algorithms.AlgorithmVersionId;
import zalvoza.server.TestServer;
import zalvoza.server.services.algorithmservice.AlgorithmService;
import zalvoza.server.services.commandpersistenceservice.CommandPersistenceService;
import zalvoza.server.services.sgaservice.SGAService;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SchedulerServiceTest {
  @ClassRule
  public static TemporaryFolder folder = new TemporaryFolder();

  @BeforeClass
  public static void startServer() throws Exception {
    TestServer.start(folder.getRoot());
  }

  /** Submete o algoritmo "shell", que pede 1 cpu, com um script que espera o arquivo dado. */
  private CommandInfo submitWaitingFor(File go) throws Exception {
    // Builds a shell command asking for 1 cpu whose script waits on go and then exits with 0.
    AlgorithmConfigurator configurator =
      AlgorithmService.getInstance().createAlgorithmConfigurator("shell",
        AlgorithmVersionId.create("1.0.0"));
    configurator.setParameterValue("script", TestServer.waitFor(go));
    configurator.setParameterValue("codigo", "0");
    // submitCommand returns a one-element set, so iterator().next() is the command it created.
    return SchedulerService.getInstance()
      .submitCommand(new CommandSubmission(configurator, "demo")).iterator().next();
  }

  private CommandStatus statusOf(CommandInfo command) {
    return CommandPersistenceService.getInstance().getCommandInfo("demo", command.getId())
      .getStatus();
  }

  /**
   * Creates go so the waiting scripts return, then polls every 50 ms, at most 200 times (about 10
   * s), until the last command is FINISHED, leaving the processor free for the next test.
   */
  private void end(File go, CommandInfo last) throws Exception {
    go.createNewFile();
    for (int i = 0; i < 200 && statusOf(last) != CommandStatus.FINISHED; i++) {
      Thread.sleep(50);
    }
    assertEquals(CommandStatus.FINISHED, statusOf(last));
  }

  @Test
  public void secondCommandWaitsUntilTheFirstEnds() throws Exception {
    File go = new File(folder.getRoot(), "go1");
    CommandInfo first = submitWaitingFor(go);
    CommandInfo second = submitWaitingFor(go);
    // The first command took the only processor and is EXECUTING, while the second stays SCHEDULED
    // in the queue.
    assertEquals(CommandStatus.EXECUTING, statusOf(first));
    assertEquals(CommandStatus.SCHEDULED, statusOf(second));
    // Waiting on the second command covers the first too, because the second only starts after the
    // first ends.
    end(go, second);
  }

  @Test
  public void reloadedReservationIsCounted() throws Exception {
    File go = new File(folder.getRoot(), "go2");
    CommandInfo running = submitWaitingFor(go);
    // A new controller is built on the same backup file as the server's, so it starts without the
    // server's in-memory reservations.
    SchedulerResourcesController controller =
      new SchedulerResourcesController(true, folder.getRoot() + "/resources.bak");
    SGASet sga = SGAService.getInstance().getAllSGAs().iterator().next();
    // A primeira consulta a uma SGA já conta as reservas dos comandos que ainda rodam nela.
    assertFalse(controller.checkControllerResources(sga, 1, 0));
    end(go, running);
  }
}
