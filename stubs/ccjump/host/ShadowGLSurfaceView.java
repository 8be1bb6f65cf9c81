package ccjump.host;

import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's GL thread of a GLSurfaceView: the display stand-in draws on the main
 * thread, so work queued for the GL thread runs there at once.
 */
@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends org.robolectric.shadows.ShadowGLSurfaceView {

    @Implementation
    protected void queueEvent(Runnable r) {
        r.run();
    }
}
