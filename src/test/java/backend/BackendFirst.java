package backend;

import com.common.common.net.ServerHost;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * For test classes that share one backend stand-in: it is started, and the server setting points
 * at it, before any test's Application is created, so the app's start-up fetches reach it.
 */
public abstract class BackendFirst {
    protected static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
        System.setProperty(ServerHost.PROPERTY, backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        System.clearProperty(ServerHost.PROPERTY);
    }
}
