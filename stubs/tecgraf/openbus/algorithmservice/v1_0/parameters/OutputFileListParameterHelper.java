/* Substituto (stub) do helper CORBA de OutputFileListParameter: só o id de repositório. */
package tecgraf.openbus.algorithmservice.v1_0.parameters;

public class OutputFileListParameterHelper {
  public static String id() {
    return "IDL:tecgraf/openbus/algorithmservice/v1_0/parameters/OutputFileListParameter:1.0";
  }
}
