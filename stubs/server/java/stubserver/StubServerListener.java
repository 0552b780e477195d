// Stand-in for the app's backend: starts it before a JUnit run, resets its state before each
// test and stops it after.
package stubserver;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

public class StubServerListener extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        Server.start(Integer.getInteger("stub.port", 18089));
    }

    @Override
    public void testStarted(Description description) {
        Server.reset();
    }

    @Override
    public void testRunFinished(Result result) {
        Server.stop();
    }
}
