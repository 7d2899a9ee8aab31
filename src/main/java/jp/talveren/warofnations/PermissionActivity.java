/*
 * Gate screen that shows a consent layout until a boolean flag is saved, then opens WoNActivity
 * and closes itself. The flag is read and written through the connection manager's getBoolean and
 * edit calls under permissionGrantedKey, with false as the default when nothing is saved.
 */
package jp.talveren.warofnations;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.R;

public class PermissionActivity extends Activity {

    public static String permissionGrantedKey = "permission_granted";
    public TextView continueButton;
    public TextView cancelButton;

    public boolean proceedIfGranted() {
        boolean granted = HCApplication.currentApplication().getConnectionManager().getBoolean(permissionGrantedKey, false);
        if (granted) {
            Intent intent = new Intent(this, WoNActivity.class);
            // Copies the incoming intent's extras onto the forwarding intent, so whatever launched
            // this screen still reaches WoNActivity.
            if (getIntent() != null) {
                intent.putExtras(getIntent());
            }
            startActivity(intent);
            finish();
        }
        return granted;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // When the flag is already set, proceedIfGranted has already started WoNActivity and
        // called finish, so no layout is built.
        if (!proceedIfGranted()) {
            setContentView(R.layout.permission_activity);
            continueButton = findViewById(R.id.confirm_button);
            cancelButton = findViewById(R.id.cancel_button);

            continueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // commit writes synchronously, so the proceedIfGranted call right after it
                    // reads true and forwards.
                    HCApplication.currentApplication().getConnectionManager().edit().putBoolean(permissionGrantedKey, true).commit();
                    proceedIfGranted();
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Leaves the flag unset, so this screen appears again on the next launch.
                    finish();
                }
            });
        }
    }
}
