/* Substituto (stub) do helper CORBA de EnumerationParameter: só o id de repositório. */
package tecgraf.openbus.algorithmservice.v1_0.parameters;

public class EnumerationParameterHelper {
  public static String id() {
    return "IDL:tecgraf/openbus/algorithmservice/v1_0/parameters/EnumerationParameter:1.0";
  }
}
