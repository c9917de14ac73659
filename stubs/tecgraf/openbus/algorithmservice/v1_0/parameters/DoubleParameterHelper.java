/* Substituto (stub) do helper CORBA de DoubleParameter: só o id de repositório. */
package tecgraf.openbus.algorithmservice.v1_0.parameters;

public class DoubleParameterHelper {
  public static String id() {
    return "IDL:tecgraf/openbus/algorithmservice/v1_0/parameters/DoubleParameter:1.0";
  }
}
