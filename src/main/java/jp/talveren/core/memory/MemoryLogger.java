/*
 * Samples memory usage on a dedicated looper thread at a fixed interval. Each sample's text goes
 * to the overridable onMemoryLog hook and, when an output path exists, is appended to a text file.
 * start creates the thread once, waits for its Handler, then posts a reset of the self-reposting
 * sample chain; stop removes that chain and quits the looper.
 */
package jp.talveren.core.memory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class MemoryLogger {
    private PrintWriter writer = null;
    private final String outputPath;

    int interval;
    Handler handler;
    String tag;

    /**
     * Forces collection before sampling, then reposts itself, so a single post keeps producing a
     * sample every interval ms until it is removed.
     */
    final Runnable sampleTask = new Runnable() {

        @Override
        public void run() {
            System.gc();
            System.gc();
            System.gc();
            logMemoryUsage(tag);
            handler.postDelayed(sampleTask, interval);
        }
    };

    /**
     * No-op hook called with every sample before any file write; subclasses override it to receive
     * the text.
     */
    public void onMemoryLog(String tag, String memoryLog){};

    private Thread loggerThread;

    private final MemoryUtils memoryUtils;

    public static final String TAG = "MemoryLogger";

    public MemoryLogger(){
        // A null path means samples reach only onMemoryLog.
        outputPath = null;
        memoryUtils = new MemoryUtils();
    }

    @SuppressLint("SdCardPath")
    public MemoryLogger(Context context){
        String outputPath;
        File extRootFilesDir = context.getExternalFilesDir(null);

        if (extRootFilesDir != null){
            outputPath = extRootFilesDir.getAbsolutePath() + "/memtrace.txt";
        } else {
            // Fallback used when getExternalFilesDir returns null because external storage is
            // unavailable.
            outputPath = "/sdcard/memtrace.txt";
        }

        this.outputPath = outputPath;

        memoryUtils = new MemoryUtils();
        Log.v(TAG, "Logging memory usage to " + outputPath);
    }

    public synchronized void start(int interval, String tag){
        this.interval = interval;
        this.tag = tag;
        if(loggerThread == null){
            loggerThread = new Thread(new Runnable(){

                @Override
                public void run() {
                    Looper.prepare();
                    handler = new Handler();
                    Looper.loop();
                }});
            loggerThread.start();
        }
        boolean posted = false;
        // Polls every 200 ms until the logger thread has created its Handler and the post
        // succeeds; the caller stays blocked for at least one sleep.
        while(handler == null || !posted){
            if(handler != null){
                final Handler target = handler;
                posted = target.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the logger thread, so any pending sample is replaced and only one chain remains.
                        target.removeCallbacks(sampleTask);
                        target.postDelayed(sampleTask, interval);
                    }
                });
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
            }
        }
    }

    public synchronized void stop(){
        // Requires start to have run, since handler is only created on the logger thread; clearing
        // loggerThread lets the next start create a new thread.
        handler.removeCallbacks(sampleTask);
        handler.getLooper().quit();
        loggerThread = null;
    }

    public void logMemoryUsage(String tag){
        String memoryLog = memoryUtils.toString();
        onMemoryLog(tag, memoryLog);
        String path = outputPath;

        try {
            if(path != null){
                File file = new File(path);
                if(writer == null){
                    // Opened lazily in append mode on the first sample and reused; if opening
                    // throws, writer stays null and the next sample tries again.
                    writer = new PrintWriter(new BufferedWriter(new FileWriter(file, true)));
                }

                if (tag != null) {
                    writer.println(memoryLog + " " + tag);
                } else {
                    writer.println(memoryLog);
                }
                writer.flush();
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString(){
        return memoryUtils.toString();
    }

}
