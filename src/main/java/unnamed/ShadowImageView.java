/*
 * Paints a coloured circle behind an image, with a shadow from either elevation or a software
 * shadow layer. isElevationSupported always returns true, so the constructor takes the elevation
 * branch: a plain oval with 4dp of elevation. ShadowOvalShape, the extra padding and the enlarged
 * measurement apply only when that method returns false. Animation start and end callbacks are
 * forwarded to an optional listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

public class ShadowImageView extends ImageView {

    public int shadowRadius;
    public Animation.AnimationListener animationListener;

    public ShadowImageView(Context context, int color) {
        super(context);
        float density = getContext().getResources().getDisplayMetrics().density;

        // Offsets and radius are dp values converted to whole pixels. At density 2.0, the y offset
        // is 3px and the radius is 7px.
        int yOffset = (int) (1.75F * density);
        int xOffset = (int) (0.0F * density);
        shadowRadius = (int) (3.5F * density);

        ShapeDrawable circle;
        if (isElevationSupported()) {
            circle = new ShapeDrawable(new OvalShape());
            ViewCompat.setElevation(this, 4.0f * density);
        } else {
            OvalShape oval = new ShadowOvalShape(shadowRadius);
            circle = new ShapeDrawable(oval);
            // A shadow layer on a shape's paint needs software rendering, so the view's layer is
            // switched to software using the circle's paint.
            setLayerType(LAYER_TYPE_SOFTWARE, circle.getPaint());
            circle.getPaint().setShadowLayer(shadowRadius, xOffset, yOffset, 0x1E000000);
            // Padding of shadowRadius on every side keeps the image inside the circle and leaves
            // room for the shadow ring.
            setPadding(shadowRadius, shadowRadius, shadowRadius, shadowRadius);
        }
        // The colour is set after either branch, so both branches use the color passed to the
        // constructor.
        circle.getPaint().setColor(color);
        ViewCompat.setBackground(this, circle);
    }

    public final boolean isElevationSupported() {
        return true;
    }

    public void setAnimationListener(Animation.AnimationListener listener) {
        animationListener = listener;
    }

    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        if (animationListener != null) {
            animationListener.onAnimationEnd(getAnimation());
        }
    }

    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        if (animationListener != null) {
            animationListener.onAnimationStart(getAnimation());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!isElevationSupported()) {
            // Without elevation, the view grows by the shadow on both sides. For example, a 48px
            // width with radius 7 becomes 62px.
            setMeasuredDimension(getMeasuredWidth() + shadowRadius * 2, getMeasuredHeight() + shadowRadius * 2);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // Recolours the existing circle in place, keeping its shape and shadow. A background that
        // is not a ShapeDrawable is left unchanged, and super is never called.
        if (getBackground() instanceof ShapeDrawable) {
            ((ShapeDrawable) getBackground()).getPaint().setColor(color);
        }
    }

    public class ShadowOvalShape extends OvalShape {
        public RadialGradient mRadialGradient;
        public Paint mShadowPaint = new Paint();

        public ShadowOvalShape(int shadowRadius) {
            // Writes the outer view's shadowRadius, which both the gradient and draw() read.
            ShadowImageView.this.shadowRadius = shadowRadius;
            // rect() is still empty at this point, so the first gradient is built for width 0.
            // onResize rebuilds it at the real size.
            updateGradient((int) rect().width());
        }

        public final void updateGradient(int width) {
            // The gradient is centred at half the width and fades from translucent black to
            // transparent over shadowRadius.
            mRadialGradient = new RadialGradient(width / 2, width / 2, shadowRadius, new int[]{
                    0x3D000000, Color.TRANSPARENT}, null, Shader.TileMode.CLAMP);

            mShadowPaint.setShader(mRadialGradient);
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            final int viewWidth = ShadowImageView.this.getWidth();
            final int viewHeight = ShadowImageView.this.getHeight();

            // Draws the shadow circle at the full half-width, then the filled circle shrunk by
            // shadowRadius, leaving a ring of shadow. Both circles are centred on the view rather
            // than on the shape's own rect.
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, (viewWidth / 2), mShadowPaint);
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, (viewWidth / 2) - shadowRadius, paint);
        }

        @Override
        public void onResize(float w, float h) {
            super.onResize(w, h);
            updateGradient((int) w);
        }
    }
}
