/* Substituto (stub) da implementação concreta do OpenDreamsJobTemplate 1.06. */
package tecgraf.openbus.opendreams.v1_06;

public class OpenDreamsJobTemplateImpl extends OpenDreamsJobTemplate {
  public OpenDreamsJobTemplateImpl() {
    // Prioridade MEDIUM.
    jobPriority = 2;
  }
}
