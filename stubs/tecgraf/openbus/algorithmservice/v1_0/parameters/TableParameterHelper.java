/* Substituto (stub) do helper CORBA de TableParameter: só o id de repositório. */
package tecgraf.openbus.algorithmservice.v1_0.parameters;

public class TableParameterHelper {
  public static String id() {
    return "IDL:tecgraf/openbus/algorithmservice/v1_0/parameters/TableParameter:1.0";
  }
}
