/* Substituto (stub) do helper CORBA de IntegerListParameter: só o id de repositório. */
package tecgraf.openbus.algorithmservice.v1_0.parameters;

public class IntegerListParameterHelper {
  public static String id() {
    return "IDL:tecgraf/openbus/algorithmservice/v1_0/parameters/IntegerListParameter:1.0";
  }
}
