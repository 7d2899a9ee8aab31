/*
 * Shows an image decoded at a reduced sample size chosen from the view's layout size, taken from
 * either a resource id or an asset path. The constructor reads both sources from styled
 * attributes. On attach to a window, the id is used if set, and the path otherwise. Each loader
 * turns MATCH_PARENT in the layout params into the display size and decodes through BitmapUtils. A
 * bitmap carrying nine-patch data becomes a NinePatchDrawable background; any other result, null
 * included, becomes the image bitmap. The setters store a new source and load it at once.
 */
package jp.talveren.uilib.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import unnamed.BitmapUtils;
import unnamed.ViewAttributeIds;

public class ResampleImageView extends ImageView {

    /**
     * -1 means no resource id, and onAttachedToWindow then falls back to drawablePath.
     */
    public int drawableId;
    public String drawablePath;

    public ResampleImageView(Context context) {
        super(context);
        // This constructor reads no attributes, so drawablePath stays null and nothing loads on
        // attach until a setter is called.
        drawableId = -1;
    }

    public ResampleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResampleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray attrsArr = context.obtainStyledAttributes(attrs, ViewAttributeIds.ResampleImageView, defStyle, 0);
        drawableId = attrsArr.getResourceId(ViewAttributeIds.ResampleImageView_drawableId, -1);
        drawablePath = attrsArr.getString(ViewAttributeIds.ResampleImageView_drawablePath);
        attrsArr.recycle();
    }

    public final void loadDrawableFromId() {
        // Relies on the view already having layout params; fixed pixel sizes pass through
        // unchanged as the target size.
        final ViewGroup.LayoutParams lp = getLayoutParams();
        int viewWidth = lp.width;
        int viewHeight = lp.height;

        final DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);

        // For example, on a 1080 by 1920 display a MATCH_PARENT width becomes a 1080 pixel target.
        if (viewWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
            viewWidth = displayMetrics.widthPixels;
        }

        if (viewHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
            viewHeight = displayMetrics.heightPixels;
        }

        final Bitmap bitmap = BitmapUtils.decodeSampledResource(getResources(), drawableId, viewWidth, viewHeight);
        // if we can't load the drawable as a NinePatch,
        // treat it as a regular drawable
        if (bitmap == null || bitmap.getNinePatchChunk() == null) {
            setImageBitmap(bitmap);
        } else {
            // A bitmap with nine-patch data is set as the background with an empty padding rect,
            // and the image bitmap is not touched.
            setBackgroundDrawable(new NinePatchDrawable(getContext().getResources(), bitmap, bitmap.getNinePatchChunk(), new Rect(), null));
        }
    }

    public final void loadDrawableFromPath() {
        final ViewGroup.LayoutParams lp = getLayoutParams();
        int viewWidth = lp.width;
        int viewHeight = lp.height;

        final DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);

        if (viewWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
            viewWidth = displayMetrics.widthPixels;
        }

        if (viewHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
            viewHeight = displayMetrics.heightPixels;
        }

        // Stays null if the asset can't be opened or read, and the null then clears the image
        // below.
        Bitmap bitmap = null;
        InputStream istr = null;
		try {
			istr = getResources().getAssets().open(drawablePath);
			bitmap = BitmapUtils.decodeSampledStream(istr, viewWidth, viewHeight);
		} catch (IOException e) {
			// the bitmap stays null
		} finally {
			// The stream is closed in every case, whether decoding finished or failed.
			if (istr != null) {
				try {
					istr.close();
				} catch (IOException e) {
					// nothing more to release
				}
			}
		}
       
        // if we can't load the drawable as a NinePatch,
        // treat it as a regular drawable
        if (bitmap == null || bitmap.getNinePatchChunk() == null) {
            setImageBitmap(bitmap);
        } else {
            setBackgroundDrawable(new NinePatchDrawable(getContext().getResources(), bitmap, bitmap.getNinePatchChunk(), new Rect(), null));
        }
    }

	@Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The id takes precedence; the path is used only when no id is set.
        if (drawableId != -1) {
            loadDrawableFromId();
        } else if (drawablePath != null) {
            loadDrawableFromPath();
        }
    }

    /**
     * Changes the resource used for the drawable
     */
    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
        // Loads straight away, so the view must already have layout params.
        loadDrawableFromId();
    }

    /**
     * Changes the path used for the drawable
     */
    public void setDrawablePath(String drawablePath) {
        this.drawablePath = drawablePath;
        // Loads straight away like setDrawableId, with the same need for layout params.
        loadDrawableFromPath();
    }
}
