/* Substituto (stub) do helper CORBA de InputFileParameter: só o id de repositório. */
package tecgraf.openbus.algorithmservice.v1_0.parameters;

public class InputFileParameterHelper {
  public static String id() {
    return "IDL:tecgraf/openbus/algorithmservice/v1_0/parameters/InputFileParameter:1.0";
  }
}
