/* Substituto (stub) do helper CORBA de EnumerationListParameter: só o id de repositório. */
package tecgraf.openbus.algorithmservice.v1_0.parameters;

public class EnumerationListParameterHelper {
  public static String id() {
    return "IDL:tecgraf/openbus/algorithmservice/v1_0/parameters/EnumerationListParameter:1.0";
  }
}
