/*
 * Exercises a DRMAA 1.0 session of the OpenDreams offer against a server that is started once per
 * class in a temporary folder, with a single one-processor SGA that runs the shell algorithm.
 * Before each test, the thread logs in as ana through Bus and opens and initialises a fresh
 * session on project demo, so every test begins with an active session. Jobs are built by
 * template, run with runJob, and followed with _wait and jobStatus.
 */
package zalvoza.server.services.opendreamsservice.opendreams.v1_06;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import zalvoza.server.TestServer;
import zalvoza.server.services.opendreamsservice.OpenDreamsService;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.Bus;
import tecgraf.openbus.DRMAA.v1_06.AlreadyActiveSessionException;
import tecgraf.openbus.DRMAA.v1_06.DeniedByDrmException;
import tecgraf.openbus.DRMAA.v1_06.ExitTimeoutException;
import tecgraf.openbus.DRMAA.v1_06.InvalidContactStringException;
import tecgraf.openbus.DRMAA.v1_06.InvalidJobException;
import tecgraf.openbus.DRMAA.v1_06.InvalidJobTemplateException;
import tecgraf.openbus.DRMAA.v1_06.JobInfo;
import tecgraf.openbus.DRMAA.v1_06.JobState;
import tecgraf.openbus.DRMAA.v1_06.JobTemplate;
import tecgraf.openbus.DRMAA.v1_06.NoActiveSessionException;
import tecgraf.openbus.opendreams.v1_06.OpenDreamsJobTemplate;
import tecgraf.openbus.opendreams.v1_06.OpenDreamsJobTemplateImpl;

public class OpenDreamsSessionTest {
  @ClassRule
  public static TemporaryFolder folder = new TemporaryFolder();
  private Session session;

  @BeforeClass
  public static void startServer() throws Exception {
    TestServer.start(folder.getRoot());
  }

  @Before
  public void openSession() throws Exception {
    // Bus.login stores ana as this thread's caller login, so it must come before the offer is
    // used.
    Bus.login("ana");
    session = ((OpenDreams) Bus.find(OpenDreamsService.OFFER_NAME)).getSession("demo");
    // The empty contact string is accepted here, while sessionLife shows that a contact other than
    // the session's own is refused.
    session.init("");
  }

  /**
   * The shell algorithm evaluates script and then exits with codigo, so template("true", "3") ends
   * with exit status 3.
   */
  private OpenDreamsJobTemplate template(String script, String code) throws Exception {
    OpenDreamsJobTemplate jt = (OpenDreamsJobTemplate) session.createJobTemplate();
    jt.args = new String[] { "-name", "shell", "-version", "1.0.0" };
    jt.jobParameters = new String[][] { { "script", script }, { "codigo", code } };
    return jt;
  }

  @Test
  public void sessionLife() throws Exception {
    // A second init on an active session fails, and after exit both exit and createJobTemplate
    // fail until init is called again with the session's own contact.
    assertThrows(AlreadyActiveSessionException.class, () -> session.init(""));
    assertThrows(InvalidContactStringException.class, () -> session.init("outro:1"));
    session.exit();
    assertThrows(NoActiveSessionException.class, session::exit);
    assertThrows(NoActiveSessionException.class, session::createJobTemplate);
    session.init(session.contact());
    // The reopened session runs jobs again, and _wait, with a 10 second timeout, returns the
    // JobInfo of that same job.
    String id = session.runJob(template("true", "0"));
    assertEquals(id, session._wait(id, 10).jobId);
  }

  @Test
  public void jobTemplates() throws Exception {
    JobTemplate jt = session.createJobTemplate();
    session.deleteJobTemplate(jt);
    // Deleting a template twice, or deleting one this session never created, is reported as an
    // invalid template.
    assertThrows(InvalidJobTemplateException.class, () -> session.deleteJobTemplate(jt));
    assertThrows(InvalidJobTemplateException.class,
      () -> session.deleteJobTemplate(new OpenDreamsJobTemplateImpl()));
  }

  @Test
  public void runJobWritesOutputFile() throws Exception {
    OpenDreamsJobTemplate jt = template("echo ola", "0");
    // outputPath is relative to the project folder, so the echo output ends up in
    // projects/demo/saida.txt.
    jt.outputPath = "saida.txt";
    String id = session.runJob(jt);
    JobInfo info = session._wait(id, 10);
    assertEquals(id, info.jobId);
    assertTrue(info.hasExited);
    assertEquals(0, info.exitStatus);
    assertEquals(JobState.DONE, session.jobStatus(id));
    assertEquals("ola\n",
      Files.readString(new File(folder.getRoot(), "projects/demo/saida.txt").toPath()));
  }

  @Test
  public void failedJobAndWaitForAny() throws Exception {
    String id = session.runJob(template("true", "3"));
    // DRMAA_JOB_IDS_SESSION_ANY waits for any job of the session, and this session has run only
    // this one, so its id comes back; code 3 gives exitStatus 3 and state FAILED.
    JobInfo info = session._wait("DRMAA_JOB_IDS_SESSION_ANY", 10);
    assertEquals(id, info.jobId);
    assertEquals(3, info.exitStatus);
    assertEquals(JobState.FAILED, session.jobStatus(id));
  }

  @Test
  public void statusAsCommandsMove() throws Exception {
    // A SGA tem 1 processador e cada job pede 1: o segundo espera o primeiro.
    File go = new File(folder.getRoot(), "go");
    // The first job blocks until the go file exists and holds the only processor, so the second
    // job stays queued.
    String first = session.runJob(template(TestServer.waitFor(go), "0"));
    String second = session.runJob(template("true", "0"));
    assertEquals(JobState.RUNNING, session.jobStatus(first));
    assertEquals(JobState.QUEUED_ACTIVE, session.jobStatus(second));
    // A timeout of 0 on a running job times out at once, and an id the session does not know is an
    // invalid job.
    assertThrows(ExitTimeoutException.class, () -> session._wait(first, 0));
    assertThrows(InvalidJobException.class, () -> session._wait("nenhum", 0));
    // Once go exists, the first script returns, its end frees the processor, and the second job
    // runs.
    go.createNewFile();
    session._wait(first, 10);
    session._wait(second, 10);
    assertEquals(JobState.DONE, session.jobStatus(second));
  }

  @Test
  public void runJobDeniedByDrm() throws Exception {
    OpenDreamsJobTemplate unknown = template("true", "0");
    unknown.args = new String[] { "-name", "nenhum", "-version", "1.0.0" };
    // runJob refuses both an unknown algorithm and a codigo that is not an integer as DeniedByDrm.
    assertThrows(DeniedByDrmException.class, () -> session.runJob(unknown));
    assertThrows(DeniedByDrmException.class, () -> session.runJob(template("true", "abc")));
  }

  @Test
  public void drmsIdentity() {
    // Identity the session reports: its contact, DRMAA major version 1, and the implementation and
    // DRMS names.
    assertEquals("localhost:1099", session.contact());
    assertEquals(1, session.version().major);
    assertEquals("ZalvoZa 1.0.0", session.drmaaImplementation());
    assertEquals("ZalvoZa", session.drmsInfo());
  }
}
