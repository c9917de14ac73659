/*
 * Exemplo que faz o papel do cliente remoto (a parte do hospedeiro): inicia o servidor no mesmo
 * processo com config/zalvoza.properties, autentica-se no substituto do barramento, obtém a oferta
 * do OpenDreams e roda um job.
 * Argumentos: projeto algoritmo versão arquivoDeSaída [parâmetro=valor ...]
 */
package standin;

import zalvoza.server.Server;
import zalvoza.server.services.opendreamsservice.OpenDreamsService;
import zalvoza.server.services.opendreamsservice.opendreams.v1_06.OpenDreams;
import zalvoza.server.services.opendreamsservice.opendreams.v1_06.Session;
import zalvoza.server.services.projectservice.ProjectService;

import java.nio.file.Files;

import tecgraf.openbus.DRMAA.v1_06.DeniedByDrmException;
import tecgraf.openbus.opendreams.v1_06.OpenDreamsJobTemplate;

public class RemoteClient {
  public static void main(String[] args) throws Exception {
    Server.main(new String[0]);
    Bus.login(System.getProperty("user.name"));
    Session session = ((OpenDreams) Bus.find(OpenDreamsService.OFFER_NAME)).getSession(args[0]);
    session.init("");
    OpenDreamsJobTemplate jt = (OpenDreamsJobTemplate) session.createJobTemplate();
    jt.args = new String[] { "-name", args[1], "-version", args[2] };
    jt.outputPath = args[3];
    jt.jobParameters = new String[args.length - 4][];
    for (int i = 4; i < args.length; i++) {
      jt.jobParameters[i - 4] = args[i].split("=", 2);
    }
    try {
      String id = session.runJob(jt);
      System.out.println("Job: " + id);
      System.out.println("Código de saída: " + session._wait(id, -1).exitStatus);
      System.out.println("Estado: " + session.jobStatus(id));
      System.out.println("Arquivo " + args[3] + ":");
      System.out.print(Files.readString(ProjectService.getInstance()
        .getProjectDirectory(args[0]).toPath().resolve(args[3])));
    }
    catch (DeniedByDrmException e) {
      System.out.println("Job recusado: " + e.getMessage());
    }
    session.exit();
  }
}
