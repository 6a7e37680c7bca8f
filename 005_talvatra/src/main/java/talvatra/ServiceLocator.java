package talvatra;

import com.miratra.openapi.deprecated.talvatra.action.ActionServices;

/**
 * Gives a plugin's action the services it performs with, for example an ActionServicesImpl over the
 * ApplicationContext.
 */
public interface ServiceLocator {

    ActionServices getActionServices();
}
