/*
 * Runnable that logs "Service disconnected" with level 2 through the given ServiceLogger.
 */
package unnamed;

public final class ServiceDisconnectedTask implements Runnable {
    public final ServiceLogger logger;

    public ServiceDisconnectedTask(ServiceLogger logger){
        this.logger = logger;
    }

    @Override
    public final void run(){
        logger.log(2, "Service disconnected");
    }
}
