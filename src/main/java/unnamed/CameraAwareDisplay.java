/*
 * Builds two background sprites from one texture atlas and forwards camera movement to them while
 * the display is active. The subclass calls addSprites to put them into the container. activate
 * and activateWithExtras store the extras and subscribe to the two camera events at once. They
 * then queue a task that shows the display and calls onActivated. deactivate unsubscribes and
 * queues the hiding step and onDeactivated.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.PointF;
import android.os.Bundle;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.displays.SortedDisplayContainer;
import jp.talveren.warofnations.displays.texture.HCTextureManager;

public abstract class CameraAwareDisplay extends SortedDisplayContainer implements EventManager.OnEventReceivedListener {

    public Bundle extras;
    public GroundLayer primarySprite;
    public GrassBackgroundSprite secondarySprite;

    /**
     * Constructor
     *
     * @param resources             Android app Resources object
     * @param textureManager        texture manager
     * @param backgroundImage       resource id of the background texture
     * @param backgroundImageConfig XML resource id of the background texture layout
     */
    public CameraAwareDisplay(Resources resources, HCTextureManager textureManager, int backgroundImage, int backgroundImageConfig) {
        // Both resource ids must be positive; otherwise no sprites are built, both fields stay
        // null, and addSprites and onEvent skip them.
        if (backgroundImage > 0 && backgroundImageConfig > 0) {
            com.lorsarix.pure2D.gl.gl10.textures.ResourceTexture texture = textureManager.getTexture(backgroundImage);
            // The one atlas parsed from the XML layout and the same texture feed both sprites.
            XmlTextureAtlas atlas = new XmlTextureAtlas(resources.getXml(backgroundImageConfig), texture);
            this.primarySprite = new GroundLayer(atlas, texture);
            this.secondarySprite = new GrassBackgroundSprite(atlas, texture);
        }
    }

    /**
     * Add the sprites to the rendering group
     */
    public void addSprites() {
        // The constructor does not add the sprites, so nothing from them is drawn until this
        // method runs.
        if (this.primarySprite != null) {
            this.addChild(this.primarySprite);
        }
        if (this.secondarySprite != null) {
            this.addChild(this.secondarySprite);
        }
    }

    public void activate() {
        activateWithExtras(null);
    }

    public void activateWithExtras(Bundle extras) {
        // Stays null when entered through activate().
        this.extras = extras;
        EventManager.getInstance().addListener(this, "onCameraPositionChanging");
        EventManager.getInstance().addListener(this, "onCameraPositionChanged");
        // The listeners are registered right away, but visibility and the subclass hook wait for
        // the queued task, so camera events can reach the sprites before onActivated runs.
        this.queueEvent(new Runnable() {
            @Override
            public void run() {
                setVisible(true);
                onActivated();
            }
        });
    }

    public void deactivate() {
        EventManager.getInstance().removeListener(this, "onCameraPositionChanging");
        EventManager.getInstance().removeListener(this, "onCameraPositionChanged");
        this.queueEvent(new Runnable() {
            @Override
            public void run() {
                setVisible(false);
                onDeactivated();
            }
        });
    }

    public abstract void onActivated();

    public abstract void onDeactivated();

    @Override
    public void onEvent(String event, Bundle data) {
        // The in-progress and the final camera event are handled the same way.
        if ("onCameraPositionChanging".equals(event) || "onCameraPositionChanged".equals(event)) {
            PointF cameraPosition = data.getParcelable("cameraPosition");
            // A bundle without a "cameraPosition" entry yields null here, and the event is
            // ignored.
            if (cameraPosition != null) {
                if (this.primarySprite != null) {
                    this.primarySprite.onCameraMoved(cameraPosition);
                }
                if (this.secondarySprite != null) {
                    this.secondarySprite.onCameraMoved(cameraPosition);
                }
            }
        }
    }

    public Bundle getExtras() {
        return extras;
    }
}
