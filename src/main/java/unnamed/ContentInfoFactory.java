/*
 * A static helper that creates a ContentInfo.Builder from a clip and its source.
 */
package unnamed;

import android.content.ClipData;
import android.view.ContentInfo;

public abstract class ContentInfoFactory
{
    public static ContentInfo.Builder newBuilder(ClipData clip, int source)
    {
        return new ContentInfo.Builder(clip, source);
    }
}
