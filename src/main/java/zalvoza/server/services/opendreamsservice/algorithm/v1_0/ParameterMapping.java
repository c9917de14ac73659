/*
 * Translates parameter type names such as "INTEGER" or "LIST_OF_TEXTS" into the IDL type ids
 * reported by the OpenBus algorithm service parameter helpers. A single lazily created instance
 * holds a fixed table of sixteen entries filled in its constructor, and callers reach it through
 * getInstance and then look names up with getIDLType.
 */
package zalvoza.server.services.opendreamsservice.algorithm.v1_0;

import java.util.HashMap;
import java.util.Map;

import tecgraf.openbus.algorithmservice.v1_0.parameters.BooleanParameterHelper;
import tecgraf.openbus.algorithmservice.v1_0.parameters.ClientSGAFileParameterHelper;
import tecgraf.openbus.algorithmservice.v1_0.parameters.DoubleListParameterHelper;
import tecgraf.openbus.algorithmservice.v1_0.parameters.DoubleParameterHelper;
import tecgraf.openbus.algorithmservice.v1_0.parameters.EnumerationListParameterHelper;
import tecgraf.openbus.algorithmservice.v1_0.parameters.EnumerationParameterHelper;
import tecgraf.openbus.algorithmservice.v1_0.parameters.FormulaParameterHelper;
import tecgraf.openbus.algorithmservice.v1_0.parameters.InputFileListParameterHelper;
import tecgraf.openbus.algorithmservice.v1_0.parameters.InputFileParameterHelper;
import tecgraf.openbus.algorithmservice.v1_0.parameters.IntegerListParameterHelper;
import tecgraf.openbus.algorithmservice.v1_0.parameters.IntegerParameterHelper;
import tecgraf.openbus.algorithmservice.v1_0.parameters.OutputFileListParameterHelper;
import tecgraf.openbus.algorithmservice.v1_0.parameters.OutputFileParameterHelper;
import tecgraf.openbus.algorithmservice.v1_0.parameters.TableParameterHelper;
import tecgraf.openbus.algorithmservice.v1_0.parameters.TextListParameterHelper;
import tecgraf.openbus.algorithmservice.v1_0.parameters.TextParameterHelper;

public class ParameterMapping {
  /**
   * Keys are the exact upper-case type names and values are whatever each helper's id() returns;
   * only the constructor writes to it.
   */
  private Map<String, String> map = new HashMap<String, String>();

  /**
   * Stays null until the first getInstance call.
   */
  private static ParameterMapping instance;

  /**
   * Fills the map once.
   */
  private ParameterMapping() {
    // Most list names use the LIST_OF_ prefix, but enumerations use ENUMERATION_LIST, so callers
    // must pass that exact form.
    map.put("BOOLEAN", BooleanParameterHelper.id());
    map.put("CLIENT_SGA_FILE", ClientSGAFileParameterHelper.id());
    map.put("LIST_OF_DOUBLES", DoubleListParameterHelper.id());
    map.put("DOUBLE", DoubleParameterHelper.id());
    map.put("ENUMERATION_LIST", EnumerationListParameterHelper.id());
    map.put("ENUMERATION", EnumerationParameterHelper.id());
    map.put("FORMULA", FormulaParameterHelper.id());
    map.put("LIST_OF_INPUT_FILES", InputFileListParameterHelper.id());
    map.put("INPUT_FILE", InputFileParameterHelper.id());
    map.put("LIST_OF_INTEGERS", IntegerListParameterHelper.id());
    map.put("INTEGER", IntegerParameterHelper.id());
    map.put("LIST_OF_OUTPUT_FILES", OutputFileListParameterHelper.id());
    map.put("OUTPUT_FILE", OutputFileParameterHelper.id());
    map.put("TABLE", TableParameterHelper.id());
    map.put("LIST_OF_TEXTS", TextListParameterHelper.id());
    map.put("TEXT", TextParameterHelper.id());

  }

  /**
   * Builds the instance on the first call and returns that same object on every later one.
   */
  public static ParameterMapping getInstance() {
    if (instance == null) {
      instance = new ParameterMapping();
    }
    return instance;
  }

  /**
   * Lookup is exact and case-sensitive: "INTEGER" yields IntegerParameterHelper.id(), while
   * "integer", an unknown name or null yields null, so callers must handle a null result.
   */
  public String getIDLType(String parameterType) {
    return map.get(parameterType);
  }

}
