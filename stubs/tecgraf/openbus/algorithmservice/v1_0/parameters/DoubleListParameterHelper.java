/* Substituto (stub) do helper CORBA de DoubleListParameter: só o id de repositório. */
package tecgraf.openbus.algorithmservice.v1_0.parameters;

public class DoubleListParameterHelper {
  public static String id() {
    return "IDL:tecgraf/openbus/algorithmservice/v1_0/parameters/DoubleListParameter:1.0";
  }
}
