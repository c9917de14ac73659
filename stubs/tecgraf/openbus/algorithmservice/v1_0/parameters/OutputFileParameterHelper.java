/* Substituto (stub) do helper CORBA de OutputFileParameter: só o id de repositório. */
package tecgraf.openbus.algorithmservice.v1_0.parameters;

public class OutputFileParameterHelper {
  public static String id() {
    return "IDL:tecgraf/openbus/algorithmservice/v1_0/parameters/OutputFileParameter:1.0";
  }
}
