/*
 * Adapts a Glide Resource<Bitmap> into a Resource<BitmapDrawable>. Size, recycling and
 * initialization are handed to the wrapped bitmap resource, while get() wraps that bitmap in a
 * BitmapDrawable tied to the given Resources.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;

public final class BitmapDrawableResource implements Resource<BitmapDrawable>, Initializable
{
    public final Resources resources;
    public final Resource<Bitmap> resource;

    /**
     * A null bitmap resource gives a null result here, whereas the constructor rejects null
     * through Preconditions2.
     */
    @Nullable
    public static Resource<BitmapDrawable> wrap(Resources resources, @Nullable Resource<Bitmap> bitmapResource)
    {
        if (bitmapResource == null) {
            return null;
        }
        return new BitmapDrawableResource(resources, bitmapResource);
    }

    @SuppressWarnings("unchecked")
    public BitmapDrawableResource(Resources resources, Resource<Bitmap> bitmapResource)
    {
        this.resources = (Resources) Preconditions2.checkNotNull(resources);
        this.resource = (Resource<Bitmap>) Preconditions2.checkNotNull(bitmapResource);
    }

    @Override
    public Class<BitmapDrawable> getResourceClass()
    {
        return BitmapDrawable.class;
    }

    @Override
    public BitmapDrawable get()
    {
        // Creates a new drawable on every call, each wrapping the bitmap returned by the wrapped
        // resource.
        return new BitmapDrawable(resources, resource.get());
    }

    @Override
    public int getSize()
    {
        return resource.getSize();
    }

    @Override
    public void recycle()
    {
        resource.recycle();
    }

    @Override
    public void initialize()
    {
        // Initialization is forwarded only when the wrapped resource implements Initializable;
        // otherwise this method does nothing.
        Resource wrapped = resource;
        if (wrapped instanceof Initializable) {
            ((Initializable)wrapped).initialize();
        }
    }
}
