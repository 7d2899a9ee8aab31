package unnamed;

import com.lorsarix.pure2D.BaseScene;
import com.lorsarix.pure2D.Camera;
import com.lorsarix.pure2D.Stage;

/**
 * Stand-in of the Pure2D engine's scene as the game's map scenes name its parts: the camera in
 * use (activeCamera) and the stage. Nothing is drawn.
 */
public class CameraScene extends BaseScene {
    protected Camera activeCamera;
    protected Stage stage;

    @Override
    public void setStage(Stage stage) {
        super.setStage(stage);
        this.stage = stage;
    }

    @Override
    public Camera getCamera() {
        return activeCamera != null ? activeCamera : super.getCamera();
    }

    @Override
    public void setCamera(Camera camera) {
        super.setCamera(camera);
        activeCamera = camera;
    }
}
