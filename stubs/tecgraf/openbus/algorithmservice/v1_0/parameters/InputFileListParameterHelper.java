/* Substituto (stub) do helper CORBA de InputFileListParameter: só o id de repositório. */
package tecgraf.openbus.algorithmservice.v1_0.parameters;

public class InputFileListParameterHelper {
  public static String id() {
    return "IDL:tecgraf/openbus/algorithmservice/v1_0/parameters/InputFileListParameter:1.0";
  }
}
