package backend;

import com.common.common.net.ServerHost;

import org.junit.After;
import org.junit.Before;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * For test classes that start a backend stand-in of their own for each test: it is started, and
 * the server setting points at it, before the test creates the Application (loaded lazily, for
 * each subclass too), so the app's start-up fetches reach it.
 */
@LazyApplication(LazyApplication.LazyLoad.ON)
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
