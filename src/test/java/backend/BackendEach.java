package backend;

import com.common.common.net.ServerHost;

import org.junit.After;
import org.junit.Before;

/**
 * For test classes that start a backend stand-in of their own for each test: it is started, and
 * the server setting points at it, before the test creates the Application (the class loads it
 * lazily), so the app's start-up fetches reach it.
 */
public abstract class BackendEach {
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        System.setProperty(ServerHost.PROPERTY, backend.url());
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty(ServerHost.PROPERTY);
    }
}
