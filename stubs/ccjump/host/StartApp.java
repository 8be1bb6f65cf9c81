package ccjump.host;

import android.content.Intent;

import com.badlogic.gdx.math.MathUtils;
import com.obmebex.lms.ccjump.android.LmsCcjumpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start command: launches the app under Robolectric with the device stand-ins, runs the
 * steps file given by -Dsteps and prints what the screen shows after the launch and each step.
 * -Dbundle_game_type and -Dbundle_game_arguments (comma-separated) launch it as another app's
 * intent that names a game does; -Dseed seeds libGDX's random numbers.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        Intent intent = null;
        String type = System.getProperty("bundle_game_type");
        if (type != null) {
            intent = new Intent(RuntimeEnvironment.getApplication(), LmsCcjumpActivity.class)
                    .putExtra("bundle_game_type", type);
            String arguments = System.getProperty("bundle_game_arguments");
            if (arguments != null) {
                intent.putExtra("bundle_game_arguments", arguments.split(",", -1));
            }
        }
        // a seed fixes libGDX's random numbers: which block of a round is right, and the gaps
        if (System.getProperty("seed") != null) {
            MathUtils.random.setSeed(Long.getLong("seed"));
        }
        Host host = new Host().launch(intent);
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
