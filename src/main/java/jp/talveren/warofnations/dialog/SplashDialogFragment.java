/*
 * A full-screen loading dialog that shows a background picture and a progress bar with a step
 * label while startup components report in through the event manager. The background is read from
 * image files under the app's external files folder. The file is chosen by screen shape, screen
 * size and whether the last world logged into was classic, with bundled drawables used when a file
 * can't be read. Between onStart and onStop the fragment listens for seven events; onEvent records
 * download figures on the calling thread, then moves the bar and label on the UI thread. The bar
 * runs to 10000: five milestone events add 1250 each and the database download supplies the
 * remaining 3750.
 */
package jp.talveren.warofnations.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCBaseApplication;

import unnamed.AnimRes;
import unnamed.DrawableResources;
import unnamed.LayoutIds;
import unnamed.SoundIds;
import unnamed.StringIds;
import unnamed.UiThreadHelper;
import unnamed.ViewIds2;

public class SplashDialogFragment extends HCDialogFragment implements EventManager.OnEventReceivedListener {


    public TextView countdownText;
    public ImageView overlayImage;
    public ImageView backgroundImage;
    public Bitmap backgroundBitmap;
    public File storageDir;
    public String imagePath;
    public ProgressBar progressBar;
    /**
     * Bar position in units of 1/10000; onEvent adds each step's share to it.
     */
    public int progress = 0;
    /**
     * Set once the download size is known. If it never is, the databaseCached step adds the
     * download's full 3750 share itself.
     */
    public boolean dbSizeDetermined;
    public long downloadedBytes = 0;
    /**
     * Static like lastPercent, so both are shared by every instance; onCreateView sets both back
     * to 0.
     */
    public static long dbSize;
    /**
     * Download percentage already turned into bar progress. It advances only by whole progress
     * units, so truncated remainders carry into the next update.
     */
    public static float lastPercent;
    public boolean assetsLoaded;
    public boolean playServicesInitialized;

    @Override
    public String getDialogName() {
        return "SplashDialogFragment";
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);

        // Remove the title bar.
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return d;
    }

    public final void startBlinkAnimation() {
        if (overlayImage != null) {
            // Does nothing until onCreateView has found the overlay view.
            Animation animation = AnimationUtils.loadAnimation(getContext(), AnimRes.fade_in_out_launcher_blink);
            overlayImage.startAnimation(animation);
        }
    }

    public final void loadBackground(View root) {
        WindowManager windowManager = getActivity().getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        // width * 3 == height * 4 holds exactly for a 4:3 landscape screen, e.g. 2048 x 1536 gives
        // 6144 on both sides. Real metrics include the system bars, and any other shape leaves
        // things unchanged here.
        if (metrics.widthPixels * 3 == metrics.heightPixels * 4) {
            if (HCBaseApplication.currentConnectionManager().isLastLoggedinWorldClassic()) {
                imagePath = storageDir + "/Android/data/" + getContext().getPackageName() +
                        "/files/loadingScreens/hc_loading_screen_bg_4_3_cl.jpg";
            } else {
                imagePath = storageDir + "/Android/data/" + getContext().getPackageName() +
                        "/files/loadingScreens/hc_loading_screen_bg_4_3.jpg";
            }
            // backgroundBitmap is replaced here, so the code in onCreateView after this call works
            // with the 4:3 picture, or with null if that file couldn't be read.
            backgroundBitmap = loadBitmap(getContext(), imagePath);
            ImageView backgroundImage = (ImageView) root
                    .findViewById(ViewIds2.siv_splash_background);
            if (backgroundImage != null) {
                if (backgroundBitmap != null) {
                    backgroundImage.setImageBitmap(backgroundBitmap);
                } else {
                    backgroundImage.setImageResource(DrawableResources.gcg_loading_screen_bg_4_3);
                }
            }

            if (overlayImage != null) {
                if (backgroundBitmap != null) {
                    overlayImage.setImageBitmap(backgroundBitmap);
                } else {
                    overlayImage.setImageResource(DrawableResources.gcg_loading_screen_bg_4_3);
                }
            }
        }
    }

    /**
     * Returns null when the file is missing, can't be opened or doesn't decode as an image; the
     * stream is closed whenever it was opened.
     */
    public Bitmap loadBitmap(Context context, String picName){
        Bitmap bmp = null;
        FileInputStream fis = null;
        try {
            File imgFile = new  File(picName);
            fis = new FileInputStream(imgFile);
            bmp = BitmapFactory.decodeStream(fis);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bmp;
    }
    /**
     * Clears the progress and the milestone flags; the static dbSize and lastPercent are reset in
     * onCreateView.
     */
    public void resetProgress() {
        progress = 0;
        downloadedBytes = 0;
        dbSizeDetermined = false;
        assetsLoaded = false;
        playServicesInitialized = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View root = inflater.inflate(LayoutIds.splash_dialog, container, false);
        overlayImage = root.findViewById(ViewIds2.siv_splash_background_overlay);
        backgroundImage = root.findViewById(ViewIds2.siv_splash_background);
        // Image paths are built under the external storage root, then
        // Android/data/<package>/files/loadingScreens, with a _cl suffix when the last world
        // logged into was classic.
        storageDir = Environment.getExternalStorageDirectory();
        if (HCBaseApplication.currentConnectionManager().isLastLoggedinWorldClassic()) {
            imagePath = storageDir + "/Android/data/" + getContext().getPackageName() +
                    "/files/loadingScreens/hc_loading_screen_bg_cl.jpg";
        } else {
            imagePath = storageDir + "/Android/data/" + getContext().getPackageName() +
                    "/files/loadingScreens/hc_loading_screen_bg.jpg";
        }
        // The default picture is loaded first, then loadBackground may swap in the 4:3 version
        // before the checks below decide what the background view shows.
        backgroundBitmap = loadBitmap(getContext(), imagePath);
        loadBackground(root);

        if (backgroundBitmap != null) {
            // Small screens reload a _small image instead. A failed load there, or a missing
            // picture from the steps above, falls back to the bundled drawable, while the overlay
            // keeps what loadBackground gave it.
            int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            if (screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL) {
                if (HCBaseApplication.currentConnectionManager().isLastLoggedinWorldClassic()) {
                    imagePath = storageDir + "/Android/data/" + getContext().getPackageName() +
                            "/files/loadingScreens/hc_loading_screen_bg_small_cl.jpg";
                } else {
                    imagePath = storageDir + "/Android/data/" + getContext().getPackageName() +
                            "/files/loadingScreens/hc_loading_screen_bg_small.jpg";
                }
                backgroundBitmap = loadBitmap(getContext(), imagePath);
                if (backgroundBitmap != null) {
                    backgroundImage.setImageBitmap(backgroundBitmap);
                } else {
                    backgroundImage.setImageResource(DrawableResources.gcg_loading_screen_bg);
                }
            } else {
                backgroundImage.setImageBitmap(backgroundBitmap);
            }
        } else {
            backgroundImage.setImageResource(DrawableResources.gcg_loading_screen_bg);
        }
        startBlinkAnimation();
        countdownText = root.findViewById(ViewIds2.countdown_textview);
        countdownText.setText(StringIds.loading_step_authenticate);
        progressBar = root.findViewById(ViewIds2.countdown_progressbar);
        // 10000 leaves room for five 1250 milestone steps plus a 3750 share for the database
        // download.
        progressBar.setMax(10000);
        progressBar.setProgress(0);
        dbSize = 0;
        lastPercent = 0;

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registered here and removed in onStop, so events update the views only while the
        // fragment is started; both lists name the same seven events.
        EventManager.getInstance().addListener(this, "AuthenticateLifecycleComponent.loginSuccessful");
        EventManager.getInstance().addListener(this, "DatabaseLifecycleComponent.databaseCached");
        EventManager.getInstance().addListener(this, "LoadBlockingAssetsLifeCycle.onAssetsLoaded");
        EventManager.getInstance().addListener(this,
                "PlayServicesLifecycleComponent.playServicesInitialized");
        EventManager.getInstance().addListener(this, "ServerPickerLifecycleComponent.onServerConfigured");
        EventManager.getInstance().addListener(this, "HCAssetLoader.Update");
        EventManager.getInstance().addListener(this, "HCAssetLoader.Determined_db_download_size");
    }

    @Override
    public void onStop() {
        super.onStop();
        EventManager.getInstance().removeListener(this, "AuthenticateLifecycleComponent.loginSuccessful");
        EventManager.getInstance().removeListener(this, "DatabaseLifecycleComponent.databaseCached");
        EventManager.getInstance().removeListener(this, "ServerPickerLifecycleComponent.onServerConfigured");
        EventManager.getInstance().removeListener(this,
                "PlayServicesLifecycleComponent.playServicesInitialized");
        EventManager.getInstance().removeListener(this, "LoadBlockingAssetsLifeCycle.onAssetsLoaded");
        EventManager.getInstance().removeListener(this, "HCAssetLoader.Update");
        EventManager.getInstance().removeListener(this, "HCAssetLoader.Determined_db_download_size");
    }

    @Override
    public void onEvent(final String eventName, Bundle params) {
        // Download figures are copied on the calling thread before the UI work is posted.
        switch (eventName) {
            case "HCAssetLoader.Update":
                downloadedBytes = params.getLong("HCAssetLoader.downloaded");
                break;
            case "HCAssetLoader.Determined_db_download_size":
                dbSize = params.getLong("HCAssetLoader.DB_size");
                break;
        }
        UiThreadHelper.runOnUiThread(this, new Runnable() {
            @Override
            public void run() {
                String text = "";
                // Each case sets the label and adds its share to progress; the bar and label are
                // then written together at the end.
                synchronized (progressBar) {
                    switch (eventName) {
                        case "AuthenticateLifecycleComponent.loginSuccessful":
                            text = getString(StringIds.loading_step_loadDB);
                            progress += 1250;
                            break;
                        case "DatabaseLifecycleComponent.databaseCached":
                            // Add the download share if no download size was reported
                            if (!dbSizeDetermined) {
                                progress += 3750;
                            }

                            progress += 1250;
                            break;
                        case "PlayServicesLifecycleComponent.playServicesInitialized":

                            playServicesInitialized = true;
                            // Asset loading and play services can finish in either order. Each
                            // case checks the other's flag, so the complete label shows only once
                            // both are done.
                            if (assetsLoaded) {
                                text = getString(StringIds.loading_step_complete);
                            } else {
                                text = getString(StringIds.loading_step_download_assets);
                            }
                            progress += 1250;
                            break;
                        case "ServerPickerLifecycleComponent.onServerConfigured":
                            text = getString(StringIds.loading_step_authenticate);
                            progress += 1250;
                            break;
                        case "LoadBlockingAssetsLifeCycle.onAssetsLoaded":

                            assetsLoaded = true;
                            if (playServicesInitialized) {
                                text = getString(StringIds.loading_step_complete);
                            } else {
                                text = getString(StringIds.loading_step_init_GPGS);
                            }

                            progress += 1250;
                            break;
                        case "HCAssetLoader.Determined_db_download_size":
                            // Only marks the size as known and shows the download label with an
                            // empty figure; progress comes from the update events.
                            text = getString(StringIds.loading_step_downloadDB, "");
                            dbSizeDetermined = true;
                            break;
                        case "HCAssetLoader.Update":

                            // Scale the download percentage to its share of the progress bar
                            float percent = ((float) downloadedBytes / (float) dbSize) * 100;
                            // Scaling by 3 turns the whole download into 3 x 1250 = 3750 progress.
                            // E.g. 500 of 1000 bytes with lastPercent 0 gives percent 50,
                            // difference 150 and increase 1875, so progress grows by 1875 and
                            // lastPercent becomes 1875 / 1250 * 100 / 3 = 50.
                            float differenceBetweenCurrentAndLastPercentCompleted = (percent - lastPercent) * 3;
                            float progressIncrease = 1250 * differenceBetweenCurrentAndLastPercentCompleted / 100;
                            progress = progress + (int) progressIncrease;
                            lastPercent = lastPercent + (int) progressIncrease / 1250f * 100 / 3;

                            // The label shows the rounded percentage, capped at 100.
                            text = getString(StringIds.loading_step_downloadDB, Math.min(100, Math.round(percent)) + "%");
                            break;
                    }

                    progressBar.setProgress(progress);
                    countdownText.setText(text);
                }
            }
        });
    }

    /**
     * Returns the loading sound resource id and uses no instance state.
     */
    public static int getTosLoadingResId() {
        return SoundIds.tos_loading;
    }
}
