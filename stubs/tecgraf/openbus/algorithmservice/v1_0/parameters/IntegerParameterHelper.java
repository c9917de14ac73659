/* Substituto (stub) do helper CORBA de IntegerParameter: só o id de repositório. */
package tecgraf.openbus.algorithmservice.v1_0.parameters;

public class IntegerParameterHelper {
  public static String id() {
    return "IDL:tecgraf/openbus/algorithmservice/v1_0/parameters/IntegerParameter:1.0";
  }
}
