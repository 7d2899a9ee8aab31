/*
 * Fills a dialog's views with a server's deploy details and runs a six-second progress bar that,
 * unless cancelled, presses the dialog's positive button when it finishes. start and cancel drive
 * the animation, and the listener checks the animationCancelled flag through the static accessors
 * to tell a natural finish from a cancel.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

public class DeployInfoViewHolder {

    public final TextView createdByView;
    public final TextView deployTimeView;
    public final TextView gitBranchView;
    public final TextView gitCommitView;
    public final TextView messageView;
    public final TextView serverNameView;
    public final ProgressBar progressBar;

    public final AlertDialog dialog;

    public ObjectAnimator progressAnimator;
    /**
     * Set only by cancel and checked when the animation ends, to suppress the automatic button
     * press.
     */
    public boolean animationCancelled;

    public DeployInfoViewHolder(View rootView, AlertDialog dialog) {
        this.dialog = dialog;
        serverNameView = rootView.findViewById(ServerLayoutIds.server_name);
        messageView = rootView.findViewById(ServerLayoutIds.message);
        gitBranchView = rootView.findViewById(ServerLayoutIds.git_branch);
        gitCommitView = rootView.findViewById(ServerLayoutIds.git_commit);
        createdByView = rootView.findViewById(ServerLayoutIds.created_by);
        deployTimeView = rootView.findViewById(ServerLayoutIds.data_deploy_time);
        progressBar = rootView.findViewById(ServerLayoutIds.progressbar);
    }

    public static boolean isCancelled(DeployInfoViewHolder holder) {
        return holder.animationCancelled;
    }

    public static AlertDialog getDialog(DeployInfoViewHolder holder) {
        return holder.dialog;
    }

    public void start() {
        startProgressAnimation();
    }

    public void cancel() {
        // The flag must be set before cancelling because Animator.cancel also calls
        // onAnimationEnd; without it, cancelling would still press the positive button. Requires
        // start to have run first, as progressAnimator is only assigned there.
        animationCancelled = true;
        progressAnimator.cancel();
    }

    public final void startProgressAnimation() {
        // Each call builds a new animator from 0 to 100 over 6000 ms, decelerating so the bar
        // slows near the end; an earlier animator is replaced, not stopped.
        progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", 0, 100);
        progressAnimator.setDuration(6000);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a finish that wasn't cancelled triggers the positive button, acting as if
                // the user had tapped it.
                if (!isCancelled(DeployInfoViewHolder.this)) {
                    getDialog(DeployInfoViewHolder.this).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
        progressAnimator.start();
    }

    public void bindDeployInfo(ServerInfo info) {
        serverNameView.setText(info.name);
        deployTimeView.setText(info.deployState);
        // An empty field blanks its label instead of showing a bare prefix; a null field is not
        // equal to "" and so is formatted, e.g. "Created By: null".
        if (!"".equals(info.deployOwner)) {
            createdByView.setText(String.format("Created By: %s", info.deployOwner));
        } else {
            createdByView.setText("");
        }

        if (!"".equals(info.gitBranch)) {
            gitBranchView.setText(String.format("Git Branch: %s", info.gitBranch));
        } else {
            gitBranchView.setText("");
        }

        if (!"".equals(info.gitCommit)) {
            gitCommitView.setText(String.format("Git Commit: %s", info.gitCommit));
        } else {
            gitCommitView.setText("");
        }

        if (!"".equals(info.deployMessage)) {
            messageView.setText(info.deployMessage);
        } else {
            messageView.setText("");
        }
    }
}
