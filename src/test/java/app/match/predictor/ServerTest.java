package app.match.predictor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import predictionserver.PredictionServer;

/**
 * Starts the prediction-server stand-in on a free port with the sample data and points ForALL.api
 * at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    private PredictionServer server;

    @Before
    public void startServer() throws Exception {
        // The path is relative to the working directory of the test run.
        server = new PredictionServer(Paths.get("stubs/server/data/predictions.txt"));
        // Port 0 lets start pick a free port and return it, so each test points ForALL.api at its
        // own server.
        ForALL.api = "http://localhost:" + server.start(0);
    }

    @After
    public void stopServer() {
        // Stopped after each test, so every test starts with a fresh server.
        server.stop();
    }

    /** Runs the main looper, letting time pass, until the condition holds or ten seconds are up. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // 1000 rounds of 10 ms sleep mean at least ten seconds. The sleep lets background requests
        // run; idleFor advances the looper clock so posted and delayed work on the main thread
        // runs. The assert below fails the test on timeout.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }
}
