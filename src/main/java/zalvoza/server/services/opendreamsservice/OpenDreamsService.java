/*
 * Publishes a new OpenDreams servant on the bus under OFFER_NAME when started. It relies on
 * OpenBusService already existing, which holds because the server creates every service before
 * starting any.
 */
package zalvoza.server.services.opendreamsservice;

import zalvoza.server.Service;
import zalvoza.server.services.openbusservice.OpenBusService;
import zalvoza.server.services.opendreamsservice.opendreams.v1_06.OpenDreams;

/**
 * Serviço que oferta o OpenDreams no barramento.
 */
public class OpenDreamsService extends Service {
  /** Nome da oferta no barramento. */
  public static final String OFFER_NAME = "OpenDreams";
  private static OpenDreamsService instance;

  public OpenDreamsService() {
    instance = this;
  }

  public static OpenDreamsService getInstance() {
    return instance;
  }

  @Override
  protected void start() {
    OpenBusService.getInstance().offer(OFFER_NAME, new OpenDreams());
  }
}
