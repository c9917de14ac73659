/* Substituto (stub) do helper CORBA de FormulaParameter: só o id de repositório. */
package tecgraf.openbus.algorithmservice.v1_0.parameters;

public class FormulaParameterHelper {
  public static String id() {
    return "IDL:tecgraf/openbus/algorithmservice/v1_0/parameters/FormulaParameter:1.0";
  }
}
