/*
 * Binds a commander image into a cell that holds a foreground async image, a background image and
 * a progress bar. When there is no background view, the image is locked or the model is not
 * visible, the foreground image is shown inside a frame. Otherwise the image is loaded with Glide
 * into the background view, the foreground is hidden and the background's frame animation is
 * started. showDefaultFrame is static, so setting it on one holder changes how every holder binds.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import jp.talveren.warofnations.models.LocalModel;
import jp.talveren.warofnations.models.classinterface.ImageAssetPath;
import jp.talveren.warofnations.ui.HCAsyncImageView;

public class CommanderViewHolder2 extends BaseViewHolder {

    /**
     * Per-holder flag; while true, bindImage always takes the framed foreground path.
     */
    public boolean imageLocked = false;
    public final HCAsyncImageView image;
    public final ImageView background;
    public final ProgressBar progressBar;
    /**
     * Shared by all instances; when true, the locked path skips setting the frame background, and
     * the unlocked path sends even an empty path to Glide.
     */
    public static boolean showDefaultFrame;

    public CommanderViewHolder2(View view) {
        super(view);
        this.image = view.findViewById(ViewIds2.image_asyncimageview);
        this.background = view.findViewById(ViewIds2.image_asyncimageview_bg);
        this.progressBar = view.findViewById(ViewIds2.image_loader);
    }

    @Override
    public void bindTrait(LocalModel model, View.OnClickListener listener) {
        // The cast means only models that implement ImageAssetPath can be bound here.
        bindImage((ImageAssetPath)model,listener);
    }
    public void bindImage(ImageAssetPath model, View.OnClickListener listener) {
        if (image == null) {
            return;
        }
        if(background == null || imageLocked || !model.isVisible()) {
            if(!showDefaultFrame) {
                image.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.background_frame_commander, null));
            }
            // A non-empty path is loaded from the network; anything else shows the
            // unknown-commander icon.
            if(model != null && model.getImagePath() != null && !model.getImagePath().isEmpty()) {
                image.loadImage(model.getImagePath());
            } else {
                image.setImageResource(DrawableResources.icon_commander_unknown);
            }
            image.setVisibility(View.VISIBLE);
            // INVISIBLE hides the background but keeps its layout space.
            if(this.background != null) {
                background.setVisibility(View.INVISIBLE);
            }
        } else {
            model.getImagePath();
            model.isVisible();
            // The path is appended to the CDN prefix; the progress bar is hidden again in both the
            // failure and the success callback, and returning false lets Glide set the image or
            // the error drawable itself.
            if (model.getImagePath() != null && (!model.getImagePath().isEmpty() || showDefaultFrame)) {
                progressBar.setVisibility(View.VISIBLE);
                ((com.bumptech.glide.RequestBuilder<Drawable>) Glide.with(view)
                        .load(HCAsyncImageView.CDNPrefix + model.getImagePath())
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                progressBar.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                progressBar.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(background);
            } else {
                image.setBackground(ResourcesCompat.getDrawable(getResources(), DrawableResources.background_frame_commander, null));
                if(model.getImagePath() != null && !model.getImagePath().isEmpty()) {
                    image.loadImage(model.getImagePath());
                } else {
                    image.setImageResource(DrawableResources.icon_commander_unknown);
                }
                image.setVisibility(View.VISIBLE);
                background.setVisibility(View.INVISIBLE);
            }

            // These run after either branch, so even the fallback branch ends with the foreground
            // invisible and the background visible.
            image.setVisibility(View.INVISIBLE);
            background.setVisibility(View.VISIBLE);
            // The background view's own background must be an AnimationDrawable or null; starting
            // it is posted to the view's queue, so it runs after this binding returns.
            final AnimationDrawable animation = (AnimationDrawable) background.getBackground();
            background.post( new Runnable() {
                @Override
                public void run() {
                    if (animation != null) {
                        animation.start();
                    }
                }
            });
        }

        // A null listener leaves any listener from an earlier bind in place.
        if(listener != null) {
            this.image.setOnClickListener(listener);
        }
    }

    public void setImageLocked(boolean imageLocked) {
        this.imageLocked = imageLocked;
    }

    /**
     * An instance method, but it writes the static flag and so changes every holder.
     */
    public void setShowDefaultFrame(boolean showDefaultFrame) {
        CommanderViewHolder2.showDefaultFrame = showDefaultFrame;
    }
}
