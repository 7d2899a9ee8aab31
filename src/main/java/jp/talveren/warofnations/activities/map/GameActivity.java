package jp.talveren.warofnations.activities.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.widget.Toast;

import jp.talveren.uilib.common.WaitDialog;

/**
 * Base activity that tracks whether fragment transactions may be committed and
 * provides helpers for starting fragments.
 */
public abstract class GameActivity extends FragmentActivity {
    /**
     * Key used for retrieving a requestCode from the saved arguments bundle of fragments.
     */
    public static final String REQUEST_KEY = "request";
    
    private Toast toast;
    
    private boolean canCommitFragments = false;
    
    /**
     * Shows the specified message as a toast at the top of the screen.
     * 
     * @param msg
     *            The message to growl.
     */
    public void growl(String msg) {
        if (canCommitFragments && msg != null && !msg.isEmpty()) {
            toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.show();
        }
    }
    
    /**
     * Shortcut for calling getSupportFragmentManager().popBackStackImmediate() if necessary.
     */
    public void popBackStack() {
        if (canCommitFragments) {
            getSupportFragmentManager().popBackStackImmediate();
        }
    }
    
    /**
     * Pops the whole back stack and dismisses the wait dialog.
     * 
     * @see WaitDialog#dismiss()
     */
    public void popBackStackExclusive() {
        if (canCommitFragments) {
            getSupportFragmentManager().popBackStackImmediate(null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        WaitDialog.dismiss();
    }
    
    /**
     * @param fragmentClass
     *            The class to perform a replace operation over.
     * @param contentId
     *            The content id to be replaced.
     */
    public <T extends Fragment> void startFragment(Class<T> fragmentClass, int contentId) {
        if (canCommitFragments) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(contentId,
                    Fragment.instantiate(this, fragmentClass.getName()), fragmentClass.getSimpleName());
            transaction.addToBackStack(fragmentClass.getSimpleName());
            transaction.commitAllowingStateLoss();
        }
    }
    
    /**
     * @param fragmentClass
     *            The class to perform a replace operation over.
     * @param contentId
     *            The content id to be replaced.
     * @param fragmentBundle
     *            The Bundle that will be given to the fragments arguments.
     */
    public <T extends Fragment> void startFragment(Class<T> fragmentClass, int contentId, Bundle fragmentBundle) {
        if (canCommitFragments) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(contentId, Fragment.instantiate(this, fragmentClass.getName(), fragmentBundle),
                    fragmentClass.getSimpleName());
            transaction.addToBackStack(fragmentClass.getSimpleName());
            transaction.commitAllowingStateLoss();
        }
    }
    
    /**
     * @param fragmentClass
     *            The class to perform a replace operation over.
     * @param contentId
     *            The content id to be replaced.
     * @param requestCode
     *            A request code to send to the fragment
     */
    public <T extends Fragment> void startFragmentForResult(Class<T> fragmentClass, int contentId, int requestCode) {
        startFragmentForResult(fragmentClass, contentId, requestCode, new Bundle());
    }
    
    /**
     * @param fragmentClass
     *            The class to perform a replace operation over.
     * @param contentId
     *            The content id to be replaced.
     * @param requestCode
     *            A request code to send to the fragment
     */
    public <T extends Fragment> void startFragmentForResult(Class<T> fragmentClass, int contentId, int requestCode,
            Bundle bundle) {
        if (canCommitFragments) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            bundle.putInt(REQUEST_KEY, requestCode);
            transaction.replace(contentId, Fragment.instantiate(this, fragmentClass.getName(), bundle),
                    fragmentClass.getSimpleName());
            transaction.addToBackStack(fragmentClass.getSimpleName());
            transaction.commit();
        }
    }
    
    @Override
    protected void onPause() {
        if (toast != null) {
            toast.cancel();
        }
        super.onPause();
    }

    /**
     * @see android.support.v4.app.FragmentActivity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        canCommitFragments = true;
    }

    /**
     * @see android.support.v4.app.FragmentActivity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        canCommitFragments = false;
    }

    /**
     * @see android.support.v4.app.FragmentActivity#onStart()
     */
    @Override
    protected void onStart() {
        super.onStart();
        canCommitFragments = true;
    }
}
