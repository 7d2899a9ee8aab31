/*
 * Shows an about dialog with the client version name, the build number and the database version,
 * each appended to its localized label. It also shows the modification time of classes.dex inside
 * the installed package. That time is read by opening the app's source package as a zip and taking
 * the entry's timestamp. Any exception in that step leaves the dex text view unchanged.
 */
package jp.talveren.warofnations.dialog.settings;

import jp.talveren.warofnations.data.DatabaseCurator;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import jp.talveren.warofnations.Config;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.data.DatabaseCurator;

public class AboutDialogFragment extends HCDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.about_dialog_fragment, container, false);

        TextView versionTextView = view.findViewById(R.id.versionTextView);
        TextView buildTextView = view.findViewById(R.id.buildTextView);
        TextView dexTimeTextView = view.findViewById(R.id.dexDateTextView);
        TextView databaseversion = view.findViewById(R.id.databaseVersion);

        Resources res = getResources();
        // Labels are joined directly to the values, so any separator must be part of the string
        // resource.
        versionTextView.setText(res.getString(R.string.version) + Config.clientVersionName);
        buildTextView.setText(res.getString(R.string.build) + Config.clientBuild);
        databaseversion.setText(res.getString(R.string.databaseVersion) + DatabaseCurator.instance.version);

        // Get the timestamp of the package classes.dex
        try {
            ApplicationInfo applicationInfo = getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(), 0);
            ZipFile zf = new ZipFile(applicationInfo.sourceDir);
            ZipEntry ze = zf.getEntry("classes.dex");
            // ZipEntry.getTime returns epoch milliseconds, or -1 when the entry has no time.
            long time = ze.getTime();
            zf.close();
            // The time is formatted with the default date and time format and passed to the
            // dexDate string resource as its format argument.
            dexTimeTextView.setText(res.getString(R.string.dexDate, DateFormat.getInstance().format(new Date(time))));
        } catch (Exception e) {

        }

        return view;
    }
}
