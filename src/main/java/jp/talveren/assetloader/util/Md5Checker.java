/*
 * Computes MD5 hashes of keyed content in the background and hands each key with its hex digest to
 * the indexer. check records the key and its cache in a shared concurrent map and calls
 * schedulePass, which starts at most one low-priority worker at a time, guarded by the running
 * flag. The worker drains the map, hashing each key from the app's bundled assets first and from
 * its disk cache only when no asset can be read. It then clears running and reschedules, so keys
 * added meanwhile are picked up.
 */
package jp.talveren.assetloader.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jp.talveren.assetloader.cache.DiskCache;
import jp.talveren.assetloader.index.Indexer;

public class Md5Checker {
    private static final String TAG = Md5Checker.class.getCanonicalName();

    private final Context context;
    private final Indexer indexer;

    /**
     * Set inside synchronized schedulePass and cleared by the worker just before it calls
     * schedulePass again.
     */
    volatile boolean running;

    /**
     * Keys waiting to be hashed, mapped to the cache to read them from; repeating a key before its
     * pass only replaces the cache, so the key is hashed once.
     */
    final ConcurrentHashMap<String, DiskCache<?>> pendingChecks;

    public Md5Checker(Context context, Indexer indexer){
        this.context = context;
        this.indexer = indexer;
        pendingChecks = new ConcurrentHashMap<String, DiskCache<?>>();
    }

    /**
     * Push an entry to the queue, and start the process of calculating the Md5.
     */
    public void check(DiskCache<?> cache, String key) {
        if(cache == null || key == null){
            return;
        }

        pendingChecks.put(key, cache);
        schedulePass();
    }

    /**
     * Start a new thread to calculate the Md5s for the pending list if one is not already started
     */
    private synchronized void schedulePass(){
        if(!running && pendingChecks.size() > 0){
            running = true;
            // work in a separate thread
            Thread thread =  new Thread(new Runnable(){
                public void run() {
                    Iterator<Map.Entry<String, DiskCache<?>>> pendingIterator;

                    pendingIterator = pendingChecks.entrySet().iterator();

                    while(pendingIterator.hasNext()){
                        Map.Entry<String, DiskCache<?>> entry = pendingIterator.next();
                        DiskCache<?> cache = entry.getValue();
                        String key = entry.getKey();
                        // Removing before hashing means a key re-queued by check during its hash
                        // stays in the map for a later pass.
                        pendingIterator.remove();
                        if(key != null){
                            verifyEntry(cache, key);
                        }
                    }
                    running = false;
                    // ConcurrentHashMap iterators are weakly consistent, so entries added during
                    // the loop may be missed; this call starts another pass if any remain.
                    schedulePass();
                }
            }, "md5Check");
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.start();
        }
    }

    private void verifyEntry(DiskCache<?> cache, String key){
        if(!hashAsset(key)){
            hashCacheEntry(cache, key);
        }
    }

    private boolean hashAsset(String key){
        InputStream inputStream = null;
        AssetManager mgr = context.getAssets();
        String assetPath = key;
        try {
            // Asset paths are relative to the assets folder, so "/img/a.png" opens "img/a.png".
            while (assetPath.startsWith("/"))
                assetPath = assetPath.substring(1);
            inputStream = mgr.open(assetPath);
            if(inputStream != null)
                hashStream(inputStream, key);
            else
                return false;
        }
        catch(IOException e){
            // A missing asset or a read failure lands here, and verifyEntry then falls back to the
            // disk cache.
            return false;
        }
        finally{
            if(inputStream != null){
                try{inputStream.close();}catch(Exception e){}
            }
        }

        return true;
    }

    private void hashCacheEntry(DiskCache<?> cache, String key){
        InputStream inputStream = null;

        if (cache != null){
            try{
                inputStream = cache.openInputstream(key);
                if(inputStream != null)
                    hashStream(inputStream, key);
            }
            catch(IOException e){
                return;
            }
            finally{
                if(inputStream != null){
                    try{inputStream.close();}catch(Exception e){};
                }
            }
        }
    }

    private void hashStream(InputStream inputStream, String key) throws IOException{
        DigestInputStream digestInputStream = null;
        MessageDigest md5Digest = null;

        try {
            md5Digest = MessageDigest.getInstance("MD5");
            digestInputStream = new DigestInputStream(inputStream, md5Digest);
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, digestInputStream stays null and nothing is pushed for this
            // key.
            e.printStackTrace();
        }

        if(digestInputStream != null){
            while(digestInputStream.read() != -1){
                // We have to read the entire stream to compute the digest
            }

            String md5Hash = null;
            if(md5Digest != null){
                // Sign 1 keeps the 128-bit digest positive, but leading zero nibbles vanish from
                // the hex, so the loop below pads to 32 digits; a digest starting with byte 0x0a
                // yields 31 digits and gets one leading zero.
                md5Hash = new BigInteger(1, md5Digest.digest()).toString(16);
                while(md5Hash.length() < 32 ) {
                    md5Hash = "0" + md5Hash;
                }
                indexer.addToPushList(key, md5Hash);
            }
        }
    }
}
