package zalvoza.server.services.opendreamsservice.opendreams.v1_06;

import tecgraf.openbus.DRMAA.v1_06.SessionOperations;

/**
 * Base das sessões DRMAA 1.0 do OpenDreams.
 */
public abstract class Session implements SessionOperations {
}
