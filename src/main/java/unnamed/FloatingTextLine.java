package unnamed;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.activities.map.FloatingTextView;

/**
 * One floating text of a {@link FloatingTextView}: its lines, their colours and bold flags, where
 * they start and how many 60 fps frames they still live. Lines are centred on the given x.
 */
public class FloatingTextLine {
    /** Frames a line lives once it starts to rise (it ends 125 px above its start). */
    private static final int LIFETIME = 125;

    private final FloatingTextView owner;
    public final List<String> messages = new ArrayList<String>();
    public final List<Integer> colors = new ArrayList<Integer>();
    public final List<Boolean> boldFlags = new ArrayList<Boolean>();
    public float[] xPositions = new float[0];
    public float startY;
    public float timeToLive;
    public long lastUpdateMillis = -1;
    public FloatingTextView.AnimationType animationType;

    /** The second argument is unused (the view passes null). */
    public FloatingTextLine(FloatingTextView owner, Object unused) {
        this.owner = owner;
    }

    public void setup(List<String> texts, List<Integer> textColors, float x, float y, FloatingTextView.AnimationType animation, List<Boolean> bold, int delay) {
        messages.clear();
        messages.addAll(texts);
        colors.clear();
        boldFlags.clear();
        xPositions = new float[texts.size()];
        for (int i = 0; i < texts.size(); i++) {
            // One colour serves every line; otherwise there is one per line.
            colors.add(textColors.get(textColors.size() == 1 ? 0 : i));
            boldFlags.add(i < bold.size() && bold.get(i));
            xPositions[i] = x - FloatingTextView.getSecondaryPaint(owner).measureText(texts.get(i)) / 2;
        }
        startY = y;
        animationType = animation;
        // A delayed line waits out the delay (in frames) before it is drawn.
        timeToLive = LIFETIME + (animation == FloatingTextView.AnimationType.GOING_UP_WITH_DELAY ? delay : 0);
        lastUpdateMillis = -1;
    }
}
