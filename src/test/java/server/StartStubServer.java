package server;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the API server stand-in before the first test, so that the app finds it from its start
 * on, as a device finds its server.
 */
public class StartStubServer extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        StubServer.start();
    }
}
