package ccjump.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start command: launches the app under Robolectric with the device stand-ins, runs the
 * steps file given by -Dsteps and prints what the screen shows after the launch and each step.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        Host host = new Host().launch();
        System.out.println("== launch\n" + host.screen());
        String steps = System.getProperty("steps");
        if (steps == null) {
            return;
        }
        for (String line : Files.readAllLines(Paths.get(steps), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                continue;
            }
            host.step(line);
            System.out.println("== " + line.trim() + "\n" + host.screen());
        }
    }
}
