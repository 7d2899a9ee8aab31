/*
 * Shows a small overlay window at the top of the screen announcing a received achievement, then
 * removes it after a delay or on tap. show adds the view built by createPopupView to the
 * WindowManager with createLayoutParams and plays a sound. The icon load that createPopupView
 * starts calls back into onLoadingEnded or onLoadingFailed, and either result runs the shine and
 * reflection animations. popupView is the shared state: non-null means a popup is attached, so
 * only one shows at a time and dismiss must run before another can appear. A tap dismisses the
 * popup and opens a profile or guild dialog for the achievement.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import jp.talveren.uilib.image.AsyncImageView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Achievement;
import jp.talveren.warofnations.data.json.ServerAchievement;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;

public class AchievementPopup implements AsyncImageView.OnImageViewLoadListener {
    public final int dismissDelay = 3500;
    public final int animDuration = 500;
    public final int startOffset = 110;
    public final int fadeDuration = 160;
    public final int rotateAngle = 90;
    public final float scaleFrom = 0.66f;
    public final float scaleTo = 1.0f;
    public final int slideDuration = 1250;
    public final FragmentActivity activity;
    public final WindowManager windowManager;
    public View popupView = null;
    public HCAsyncImageView iconView;
    public View shineView;
    public View reflectionView;
    public ServerAchievement serverAchievement;
    public Achievement achievement;

    public AchievementPopup(FragmentActivity fragmentActivity) {
        this.activity = fragmentActivity;
        // "window" is the WindowManager service name; the overlay is added to and removed from the
        // screen through this manager.
        this.windowManager = (WindowManager) this.activity.getSystemService("window");
    }

    @Override
    public void onLoadingStarted(int id, AsyncImageView asyncImageView) {
    }

    /**
     * Runs after the icon arrives so the animations play over a drawn icon; a failed load takes
     * the same path below, so the effects play even without an image.
     */
    @Override
    public void onLoadingEnded(int id, AsyncImageView asyncImageView, BitmapDrawable bitmapDrawable) {
        playPopAnimation();
        playSlideAnimation(asyncImageView.getContext().getResources());
    }

    @Override
    public void onLoadingFailed(int id, AsyncImageView asyncImageView) {
        playPopAnimation();
        playSlideAnimation(asyncImageView.getContext().getResources());
    }

    public void dismiss() {
        // Guarding on popupView lets the delayed dismiss from scheduleDismiss run harmlessly after
        // a tap has already removed the view.
        if (isShowing()) {
            this.windowManager.removeView(this.popupView);
            // Clearing the reference is what makes isShowing false again and lets show attach a
            // new popup.
            this.popupView = null;
        }
    }

    public final View createPopupView(final ServerAchievement serverAchievement) {
        LayoutInflater from = LayoutInflater.from(this.activity);
        int i = LayoutIds.achievement_received_popup;
        View inflate = from.inflate(i, null, false);
        this.iconView = inflate.findViewById(ViewIds2.icon_imageview);
        this.shineView = inflate.findViewById(ViewIds2.shine_view);
        // Both effect views start hidden; ViewVisibilityListener makes each visible only while its
        // animation runs.
        this.shineView.setVisibility(View.INVISIBLE);
        this.reflectionView = inflate.findViewById(ViewIds2.reflection_view);
        this.reflectionView.setVisibility(View.INVISIBLE);
        this.achievement = HCBaseApplication.currentComponentRegistry().getAchievement(serverAchievement.achievementId);
        this.serverAchievement = serverAchievement;
        // When the registry has no entry for achievementId, no text is set, no icon loads, no
        // animation plays and no auto-dismiss is scheduled, so the popup stays until tapped.
        if (this.achievement != null) {
            ((TextView) inflate.findViewById(ViewIds2.description_textview)).setText(this.achievement.name);
            TextView textView = inflate.findViewById(ViewIds2.rank_textview);
            textView.setText(String.valueOf(serverAchievement.rank));
            int visibility = View.GONE;
            // A rank of 0 or below hides the rank label: rank 0 gives GONE, while rank 2 shows
            // "2".
            if (serverAchievement.rank > 0) {
                visibility = View.VISIBLE;
            }
            textView.setVisibility(visibility);
            // The listener must be set before loadImage so the load result reaches onLoadingEnded
            // or onLoadingFailed.
            this.iconView.setOnImageLoadListener(this);
            this.iconView.loadImage(ImagePaths.getItemImagePath(this.achievement.iconBaseCacheKey));
            scheduleDismiss();
        }
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AchievementPopup.this.dismiss();
                // Both dialogs open on starting tab 4 with the server achievement id; the profile
                // dialog is chosen when MarkupEscaper.isProfileAchievement accepts the
                // achievement, otherwise the guild dialog.
                if (AchievementPopup.this.achievement != null && serverAchievement != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("selected_achievement_id", serverAchievement.id);
                    if (MarkupEscaper.isProfileAchievement(AchievementPopup.this.achievement)) {
                        bundle.putInt("jp.talveren.warofnations.extras.startingTab", 4);
                        HCDialogFragment.showDialogWithArgs(AchievementPopup.this.activity.getSupportFragmentManager(), new ProfileDialogFragment(), bundle);
                        return;
                    }
                    bundle.putInt("jp.talveren.warofnations.extras.startingTab", 4);
                    HCDialogFragment.showDialogWithArgs(AchievementPopup.this.activity.getSupportFragmentManager(), new GuildDialogFragment(), bundle);
                }
            }
        });
        return inflate;
    }

    public final WindowManager.LayoutParams createLayoutParams() {
        Resources resources = this.activity.getResources();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = (int) resources.getDimension(DimenIds.pixel_300dp);
        layoutParams.height = (int) resources.getDimension(DimenIds.pixel_100dp);
        // Not focusable keeps input focus in the activity; not touch modal lets touches outside
        // the 300dp by 100dp window reach the windows behind it; watch outside touch still reports
        // those outside touches to this window.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layoutParams.packageName = this.activity.getPackageName();
        // With top gravity, y pushes the popup 25dp down from the top edge of the screen.
        layoutParams.y = (int) resources.getDimension(DimenIds.pixel_25dp);
        layoutParams.windowAnimations = StyleResources2.TopPopupSlideAnimation;
        return layoutParams;
    }

    public boolean isShowing() {
        return this.popupView != null;
    }

    public void show(ServerAchievement serverAchievement) {
        // A second show while one popup is attached is ignored, not queued; the enableAchievements
        // property turns popups off entirely.
        if (!isShowing()) {
            if (HCApplication.getDataStore().sharedGameProperty.enableAchievements) {
                this.popupView = createPopupView(serverAchievement);
                this.windowManager.addView(this.popupView, createLayoutParams());
                HCApplication.currentContextManager().playSound(GameSound.dailyReward);
            }
        }
    }

    public final void scheduleDismiss() {
        // The no-argument Handler binds to the calling thread's Looper, so this must be called on
        // a thread that has one, here the thread building the view.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AchievementPopup.this.dismiss();
            }
        }, 3500);
    }

    public final void playSlideAnimation(Resources resources) {
        // The reflection slides diagonally from upper left to lower right; at 2 pixels per dp it
        // travels from (-70, -70) to (60, 60) pixels over 1250 ms.
        int fromOffset = -(int) resources.getDimension(DimenIds.pixel_35dp);
        int toOffset = (int) resources.getDimension(DimenIds.pixel_30dp);
        Animation translateAnimation = new TranslateAnimation((float) fromOffset, (float) toOffset, (float) fromOffset, (float) toOffset);
        translateAnimation.setDuration(1250);
        translateAnimation.setAnimationListener(new ViewVisibilityListener(this.reflectionView));
        this.reflectionView.startAnimation(translateAnimation);
    }

    public final void playPopAnimation() {
        // false lets each child keep its own interpolator, so only the sideways move eases in and
        // out.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setStartOffset(110);
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 90.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(500);
        animationSet.addAnimation(rotateAnimation);
        // The icon width is read when this method runs, so the icon must already be laid out; a
        // width of 0 would leave the shine in place horizontally.
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, (float) this.iconView.getWidth(), 0.0f, 0.0f);
        translateAnimation.setDuration(500);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.addAnimation(translateAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(160);
        animationSet.addAnimation(alphaAnimation);
        // The fade-in covers the first 160 ms and this fade-out runs from 340 ms to 500 ms, ending
        // together with the rotation, scale and move. The whole set begins 110 ms late because of
        // its start offset.
        AlphaAnimation alphaAnimation2 = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation2.setDuration(160);
        alphaAnimation2.setStartOffset(340);
        animationSet.addAnimation(alphaAnimation2);
        // Integer division happens before the float conversion, so an odd size rounds down: width
        // 101 gives a pivot x of 50. The pivot is in absolute pixels, so the shine grows from its
        // center.
        float width = this.shineView.getWidth() / 2;
        float height = this.shineView.getHeight() / 2;
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.66f, 1.0f, 0.66f, 1.0f, width, height);
        scaleAnimation.setDuration(500);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setAnimationListener(new ViewVisibilityListener(this.shineView));
        this.shineView.startAnimation(animationSet);
    }

    // Shows the view while its animation runs and hides it afterwards
    public static class ViewVisibilityListener implements Animation.AnimationListener {
        public final View view;

        public ViewVisibilityListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            this.view.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            this.view.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
