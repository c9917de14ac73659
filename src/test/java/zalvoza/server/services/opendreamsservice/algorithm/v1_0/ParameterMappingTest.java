package zalvoza.server.services.opendreamsservice.algorithm.v1_0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ParameterMappingTest {
  @Test
  public void typeNameGivesHelperRepositoryId() {
    ParameterMapping mapping = ParameterMapping.getInstance();
    assertEquals("IDL:tecgraf/openbus/algorithmservice/v1_0/parameters/IntegerParameter:1.0",
      mapping.getIDLType("INTEGER"));
    assertNull(mapping.getIDLType("integer"));
    assertNull(mapping.getIDLType(null));
  }
}
