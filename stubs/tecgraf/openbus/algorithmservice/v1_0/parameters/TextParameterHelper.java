/* Substituto (stub) do helper CORBA de TextParameter: só o id de repositório. */
package tecgraf.openbus.algorithmservice.v1_0.parameters;

public class TextParameterHelper {
  public static String id() {
    return "IDL:tecgraf/openbus/algorithmservice/v1_0/parameters/TextParameter:1.0";
  }
}
