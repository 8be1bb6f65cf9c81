package ccjump.host;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.DisplayClock;
import com.badlogic.gdx.backends.android.GLThreadStandIn;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the device's display: a GLSurfaceView gets no surface here, so this calls
 * libGDX's renderer itself on the main thread, with a 1200 x 800 surface refreshed at 60 Hz.
 */
public class Display {

    public static final int WIDTH = 1200;

    public static final int HEIGHT = 800;

    /** a 60 Hz display: each frame advances the game 1/60 s */
    private static final long FRAME_NANOS = 1000000000L / 60;

    private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] {GL10.class}, (proxy, method, args) ->
                    method.getReturnType() == String.class ? "OpenGL ES 2.0" : null);

    private AndroidGraphics graphics;

    /**
     * Draws one frame of the libGDX application that is current, creating its surface first
     * when it is new.
     */
    public void frame() {
        if (!(Gdx.graphics instanceof AndroidGraphics)) {
            return;
        }
        if (graphics != Gdx.graphics) {
            graphics = (AndroidGraphics) Gdx.graphics;
            graphics.onSurfaceCreated(GL, null);
            graphics.onSurfaceChanged(GL, WIDTH, HEIGHT);
            new GLThreadStandIn(graphics, GL).start();
        }
        DisplayClock.nextFrame(graphics, FRAME_NANOS);
        graphics.onDrawFrame(GL);
    }

    public AndroidGraphics getGraphics() {
        return graphics;
    }
}
