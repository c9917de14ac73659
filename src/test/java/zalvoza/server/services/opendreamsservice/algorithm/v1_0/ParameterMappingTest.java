/*
 * Checks that the shared ParameterMapping instance turns algorithm parameter type names into the
 * CORBA repository ids of the matching parameter helper classes, which are either written out or
 * taken from each helper's id().
 */
package zalvoza.server.services.opendreamsservice.algorithm.v1_0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import tecgraf.openbus.algorithmservice.v1_0.parameters.InputFileListParameterHelper;
import tecgraf.openbus.algorithmservice.v1_0.parameters.InputFileParameterHelper;
import tecgraf.openbus.algorithmservice.v1_0.parameters.OutputFileListParameterHelper;
import tecgraf.openbus.algorithmservice.v1_0.parameters.OutputFileParameterHelper;

public class ParameterMappingTest {
  @Test
  public void typeNameGivesHelperRepositoryId() {
    ParameterMapping mapping = ParameterMapping.getInstance();
    assertEquals("IDL:tecgraf/openbus/algorithmservice/v1_0/parameters/IntegerParameter:1.0",
      mapping.getIDLType("INTEGER"));
    // As listas de arquivos têm chave própria e não tomam o lugar do arquivo único.
    assertEquals(InputFileListParameterHelper.id(), mapping.getIDLType("LIST_OF_INPUT_FILES"));
    assertEquals(InputFileParameterHelper.id(), mapping.getIDLType("INPUT_FILE"));
    assertEquals(OutputFileListParameterHelper.id(), mapping.getIDLType("LIST_OF_OUTPUT_FILES"));
    assertEquals(OutputFileParameterHelper.id(), mapping.getIDLType("OUTPUT_FILE"));
    // The lookup is case-sensitive: the lowercase name yields null, and so does a null key, with
    // no exception.
    assertNull(mapping.getIDLType("integer"));
    assertNull(mapping.getIDLType(null));
  }
}
