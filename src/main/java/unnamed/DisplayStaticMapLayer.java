/*
 * Draws the static hex-map sprites on a GL layer and keeps them in step with the visible rectangle
 * of the world map. The world map fills a pooled SparseArray, keyed by int, with CenteredSprites
 * taken from spareCache. The layer's children are then changed only inside runnables passed to
 * queueEvent. applyItemsInRect only adds sprites and keeps the loaded set as currentItems.
 * syncItemsInRect also removes shown sprites whose keys are in neither the new set nor
 * currentItems. Sprites that are not used go back to spareCache, and arrays go back to dataBuffer.
 */
package unnamed;

import android.graphics.Rect;
import android.opengl.GLES20;
import android.util.SparseArray;

import com.lorsarix.pure2D.gl.gl10.GLState;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.util.HexUtil;

public class DisplayStaticMapLayer extends BaseLayer {

   /**
    * Maps patch type codes 1 to 4 to their sprite names; it is filled by an instance initializer
    * in an anonymous subclass.
    */
   public static final SparseArray PATCH_TYPE_NAMES = new SparseArray() {
      {
         this.put(1, "ironpatch");
         this.put(2, "oilpatch");
         this.put(3, "titaniumpatch");
         this.put(4, "uraniumpatch");
      }
   };
   /**
    * The set handed over by the last applyItemsInRect; syncItemsInRect keeps shown sprites whose
    * keys appear here even when the new load lacks them.
    */
   public SparseArray currentItems;
   public final SparseArrayPool dataBuffer;
   public final XmlTextureAtlas tileProvider;
   /**
    * Pools CenteredSprites so that sprites built for the map are reused; its recycle hook does
    * nothing, so a sprite is returned unchanged.
    */
   public final ObjectPool3 spareCache;

   public DisplayStaticMapLayer(Texture texture, XmlTextureAtlas provider) {
      this.spareCache = new ObjectPool3() {
         @Override
         public CenteredSprite createObject() {
            return new CenteredSprite();
         }

         @Override
         public void resetObject(Object item) {
            this.onItemRecycled((CenteredSprite) item);
         }

         public void onItemRecycled(CenteredSprite item) {
         }
      };
      this.currentItems = new SparseArray();
      this.dataBuffer = new SparseArrayPool();
      this.initTexture(texture);
      this.tileProvider = provider;
   }

   @Override
   public void applyUniforms(GLState state) {
      state.c();
      int location = state.getUniformLocation("u_MVTransform");
      // A negative location means the active shader has no such uniform, so the upload is skipped.
      if (location >= 0) {
         GLES20.glUniformMatrix4fv(location, 1, false, state.getTransform().matrix, 0);
      }

      location = state.getUniformLocation("u_Radius");
      if (location >= 0) {
         // The shader gets a tenth of the hex radius, so a radius of 40 sends 4.0.
         GLES20.glUniform1f(location, HexUtil.getRadius() * 0.1F);
      }
   }

   public final void loadItemsInRect(Rect rect, SparseArray target) {
      // Fills target with sprites for the hexes inside rect, drawing them from spareCache.
      HCApplication.getDataStore().worldMap.buildHexSprites(rect, this.spareCache, target, this.tileProvider);
   }

   public void applyItemsInRect(final Rect rect) {
      final SparseArray loaded = this.dataBuffer.obtain();
      this.loadItemsInRect(rect, loaded);
      // When nothing was loaded, no work is queued and the previous currentItems stay as they are.
      if (loaded.size() > 0) {
         this.queueEvent(new Runnable() {
            @Override
            public void run() {
               if (DisplayStaticMapLayer.this.currentItems != null) {
                  // The previous set goes back to the pool before loaded replaces it, because the
                  // layer keeps only one current set.
                  DisplayStaticMapLayer.this.dataBuffer.release(DisplayStaticMapLayer.this.currentItems);
               }

               DisplayStaticMapLayer.this.currentItems = loaded;

               for (int index = 0; index < loaded.size(); ++index) {
                  int key = loaded.keyAt(index);
                  CenteredSprite item = (CenteredSprite) loaded.get(key);
                  // A key that is already shown keeps its existing sprite; the new sprite, like a
                  // null entry, goes back to the pool.
                  if (DisplayStaticMapLayer.this.items.get(key) == null && item != null) {
                     DisplayStaticMapLayer.this.addItem(item, key);
                  } else {
                     DisplayStaticMapLayer.this.spareCache.recycle(item);
                  }
               }

            }
         });
      }
   }

   public void syncItemsInRect(final Rect rect) {
      final SparseArray loaded = this.dataBuffer.obtain();
      this.loadItemsInRect(rect, loaded);
      // The event goes out at once, before the queued runnable below has changed any children.
      EventManager.getInstance().sendEvent("onStaticMapDataUpdated");
      this.queueEvent(new Runnable() {
         @Override
         public void run() {
            int index;
            // Drop shown items that are neither in the new data nor in the current items
            for (index = DisplayStaticMapLayer.this.items.size() - 1; index >= 0; --index) {
               int key = DisplayStaticMapLayer.this.items.keyAt(index);
               if (loaded.indexOfKey(key) < 0 && DisplayStaticMapLayer.this.currentItems.indexOfKey(key) < 0) {
                  CenteredSprite item = (CenteredSprite) DisplayStaticMapLayer.this.getItem(key);
                  DisplayStaticMapLayer.this.spareCache.recycle(item);
                  DisplayStaticMapLayer.this.removeItem(item);
               } else {
                  // The shown sprite is kept, so the newly built duplicate is recycled and its key
                  // is dropped; this leaves only keys that are not yet shown for the next loop.
                  DisplayStaticMapLayer.this.spareCache.recycle((CenteredSprite) loaded.get(key));
                  loaded.remove(key);
               }
            }

            for (index = 0; index < loaded.size(); ++index) {
               int key = loaded.keyAt(index);
               CenteredSprite item = (CenteredSprite) loaded.get(key);
               if (DisplayStaticMapLayer.this.items.get(key) == null && item != null) {
                  DisplayStaticMapLayer.this.addItem(item, key);
               } else {
                  DisplayStaticMapLayer.this.spareCache.recycle(item);
               }
            }

            // Unlike applyItemsInRect, this method does not keep loaded as currentItems, so the
            // array is returned to the pool once its sprites are placed.
            DisplayStaticMapLayer.this.dataBuffer.release(loaded);
         }
      });
   }

   public void reset() {
      this.removeAllChildren();
      // currentItems is cleared, so a later sync no longer keeps the keys from the last apply.
      this.currentItems.clear();
   }

   @Override
   public String toString() {
      return "DisplayStaticMapLayer{child=" + this.getNumChildren() + "spare=" + this.spareCache.size() + "}";
   }

   public static String appendWorldSuffix(String name) {
      HCApplication application = HCApplication.getHCApplication();
      ThemeEventManager themeManager = application.getStorageManager();
      // Appends the theme suffix only when a storage manager exists and its theme is not the
      // default; otherwise the name is returned unchanged.
      return themeManager != null && !themeManager.isDefaultTheme() ? name + themeManager.getThemeSuffix() : name;
   }
}
