package core.gdx.base.graphics.net;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.obmebex.gdx.jade.JadeAsset;

/**
 * A sprite whose image is downloaded: it shows the placeholder (at the placeholder's size) until
 * the image at the URL has arrived, then that image at the same size. The asset keeps the
 * downloaded texture until it is disposed.
 */
public class NetSprite extends Sprite {

    private volatile boolean loaded;

    public NetSprite(final JadeAsset asset, final String url, Sprite placeholder) {
        super(placeholder);
        Net.HttpRequest request = new HttpRequestBuilder().newRequest().method(Net.HttpMethods.GET).url(url).build();
        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse response) {
                if (response.getStatus().getStatusCode() != 200) {
                    return;
                }
                final byte[] bytes = response.getResult();
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        Pixmap pixmap = new Pixmap(bytes, 0, bytes.length);
                        Texture texture = new Texture(pixmap);
                        pixmap.dispose();
                        asset.addTexture(url, texture);
                        setRegion(texture);
                        loaded = true;
                    }
                });
            }

            @Override
            public void failed(Throwable t) {
                Gdx.app.error("NetSprite", "cannot load " + url, t);
            }

            @Override
            public void cancelled() {
            }
        });
    }

    /**
     * Whether the downloaded image is shown.
     */
    public boolean isLoaded() {
        return loaded;
    }
}
