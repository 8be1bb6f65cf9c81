package com.obmebex.lib.gdx.core.rad;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.widget.ButtonEntity;

/**
 * The home screen's account button: one image while nobody is logged in (restore purchases,
 * which asks for a login), another while a user is (log out).
 */
public class AccountButton extends ButtonEntity {

    private TextureRegion loggedOut;
    private TextureRegion loggedIn;
    private boolean userLoggedIn;

    public AccountButton() {
        super((TextureRegion) null);
    }

    public void setTextures(TextureRegion loggedOut, TextureRegion loggedIn) {
        this.loggedOut = loggedOut;
        this.loggedIn = loggedIn;
    }

    public boolean isLoggedIn() {
        return userLoggedIn;
    }

    /**
     * Reads the login state again and shows its image.
     */
    public void refresh() {
        userLoggedIn = RadWorld.isUserLoggedIn();
        TextureRegion region = userLoggedIn ? loggedIn : loggedOut;
        if (region != null) {
            setTextureRegion(region);
        }
    }
}
