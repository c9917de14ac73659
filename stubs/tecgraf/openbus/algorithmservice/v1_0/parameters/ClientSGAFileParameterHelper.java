/* Substituto (stub) do helper CORBA de ClientSGAFileParameter: só o id de repositório. */
package tecgraf.openbus.algorithmservice.v1_0.parameters;

public class ClientSGAFileParameterHelper {
  public static String id() {
    return "IDL:tecgraf/openbus/algorithmservice/v1_0/parameters/ClientSGAFileParameter:1.0";
  }
}
