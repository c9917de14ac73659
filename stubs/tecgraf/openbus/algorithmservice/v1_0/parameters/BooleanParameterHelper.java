/* Substituto (stub) do helper CORBA de BooleanParameter: só o id de repositório. */
package tecgraf.openbus.algorithmservice.v1_0.parameters;

public class BooleanParameterHelper {
  public static String id() {
    return "IDL:tecgraf/openbus/algorithmservice/v1_0/parameters/BooleanParameter:1.0";
  }
}
