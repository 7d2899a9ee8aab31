/*
 * Confirmation dialog for dismissing one or more generals. onCreateView reads the ids and a
 * dismiss flag from the arguments and picks a single or multiple title. The debounced dismiss
 * button shows a loading indicator and sends one multi-dismiss command. DismissResponseHandler
 * then updates the local item model, announces the change, closes this dialog, and closes the top
 * dialog too when dismissible is set. Finally it opens ItemsReceivedDialog with the loot ids. The
 * cancel button only closes the dialog.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.uilib.text.AutoResizeTextView;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.Loot;
import jp.talveren.warofnations.dialog.HCDialogFragment;

public class GeneralsDismissDialog extends HCDialogFragment implements View.OnClickListener {
    public boolean dismissible;
    /**
     * Replaced by the argument list in onCreateView; if there are no arguments it stays empty and
     * the dismiss button does nothing.
     */
    public ArrayList generalIds = new ArrayList();

    /**
     * Static accessors give the inner handler and the anonymous listener access to this dialog's
     * state.
     */
    public static ArrayList getGeneralIds(GeneralsDismissDialog dialog) {
        return dialog.generalIds;
    }

    public static boolean isDismissible(GeneralsDismissDialog dialog) {
        return dialog.dismissible;
    }

    public static void callCloseDialog(GeneralsDismissDialog dialog) {
        dialog.onCloseClicked();
    }

    public class DismissResponseHandler extends CommandCallback {
        public DismissResponseHandler() {
        }

        @Override
        public void onResponse(Object response) {
            handleResponse((CommandResponse) response);
        }

        public void handleResponse(CommandResponse commandResponse) {
            // Hidden before validation, so the indicator also goes away when the response is
            // rejected.
            LoadingIndicator.hide();
            // If validation fails nothing else happens, and the dialog stays open with its ids.
            if (ResponseValidator.validate(commandResponse, GeneralsDismissDialog.this.getActivity())) {
                GeneralMultiDismissResponse generalMultiDismissResponse = new GeneralMultiDismissResponse(commandResponse.getReturnValue());
                // The requested ids are removed first and the returned generals applied after, so
                // generals sent back by the server end up in the model.
                for (Integer generalId : (ArrayList<Integer>) GeneralsDismissDialog.getGeneralIds(GeneralsDismissDialog.this)) {
                    HCApplication.getDataStore().itemModel.removeGeneral(generalId.intValue());
                }
                HCApplication.getDataStore().itemModel.updateGenerals(generalMultiDismissResponse.generals);
                EventManager.getInstance().dispatchEvent("onLocalPlayerGeneralsChanged", new Bundle());
                Bundle bundle = new Bundle();
                ArrayList<Integer> lootIds = new ArrayList<>();
                for (Loot loot : (List<Loot>) generalMultiDismissResponse.loot) {
                    lootIds.add(Integer.valueOf(loot.lootId));
                }
                bundle.putIntegerArrayList("item_ids", lootIds);
                // This dialog is closed before the received-items dialog opens; the fragment
                // manager is still read from this fragment afterwards.
                GeneralsDismissDialog.this.dismiss();
                if (GeneralsDismissDialog.this.dismissible) {
                    HCDialogFragment.dismissTop();
                }
                HCDialogFragment.showDialogWithArgs(GeneralsDismissDialog.this.getFragmentManager(), new ItemsReceivedDialog(), bundle);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Empty id list means no request and no indicator.
        if (this.generalIds.size() > 0) {
            LoadingIndicator.show(getActivity());
            ServerCommands.dismissMultiGeneral(this.generalIds, new DismissResponseHandler());
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        View inflate = layoutInflater.inflate(LayoutIds.general_dismiss_dialog, viewGroup, false);
        inflate.findViewById(ViewIds2.dismiss_button).setOnClickListener(new DebouncedClickListener(this));
        inflate.findViewById(ViewIds.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GeneralsDismissDialog.callCloseDialog(GeneralsDismissDialog.this);
            }
        });
        TextView textView = (AutoResizeTextView) inflate.findViewById(ViewIds2.title_textview);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.generalIds = arguments.getIntegerArrayList("generalId");
            // Defaults to true when the "dismiss" key is absent.
            this.dismissible = arguments.getBoolean("dismiss", true);
            // More than one id gets the multiple-dismissal title; any other count gets the single
            // title.
            if (this.generalIds.size() > 1) {
                textView.setText(inflate.getResources().getString(StringIds.multiple_dismissal));
            } else {
                textView.setText(inflate.getResources().getString(StringIds.string_1216));
            }
        }
        return inflate;
    }
}
