/*
 * A task that moves the radar cursor to the renderer's current hex and rewrites the coordinate
 * label as "column, row". updateCameraPosition queues it, so these changes are applied when the
 * scene runs its queued events.
 */
package jp.talveren.warofnations.displays;

class RadarRenderer$1 implements Runnable {
    final RadarRenderer renderer;

    RadarRenderer$1(RadarRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        renderer.cursor.setPosition(renderer.hexToScreenPoint(renderer.currentHex));
        renderer.coordLabel.setText(String.format("%1$d, %2$d", new Object[] {
                  Integer.valueOf(renderer.currentHex.column), Integer.valueOf(renderer.currentHex.row)
        }), renderer.textOptions, true);
    }
}
