/*
 * Claims guild gifts from the server and shows them. onCreateView shows a wait dialog, creates the
 * handler and sends the claim command with this fragment as listener. onCommandComplete hides the
 * wait dialog and, on success, parses the "guild_gifts" object into a SparseIntArray for
 * showGifts; on failure it dismisses. UI changes are posted through the handler, so onCreateView
 * must run before the response arrives.
 */
package jp.talveren.warofnations.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.dialog.gold.GoldStoreDialog;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.CommandCompleteListener;
import jp.talveren.warofnations.util.ItemHelper;
import jp.talveren.warofnations.util.JSONParsingUtil;

import unnamed.GiftAdapter;

public class GuildGiftsDialogFragment extends HCDialogFragment implements CommandCompleteListener<CommandResponse> {
    HorizontalListView giftList;
    ViewGroup giftContainer;
    private Handler handler;
    /**
     * The view with id close opens the gold store and then dismisses this dialog.
     */
    private final View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showAddGoldAndDismiss();
        }
    };

    @Override
    public void onCommandComplete(CommandResponse commandResponse) {
        // Hidden first, on both success and failure, so the wait dialog never outlives the
        // response.
        WaitDialog.dismiss();

        if (CommandUtil.checkCommandResponse(commandResponse, getFragmentManager())) {
            // The "guild_gifts" object is turned back into text and parsed again into a
            // SparseIntArray by JSONParsingUtil.
            showGifts(JSONParsingUtil.getSparseIntArray(JSONParsingUtil.getJSONObject(commandResponse.returnValue, "guild_gifts").toString()));
        }
        else {
            // Dismiss is posted to the handler built in onCreateView, which is tied to the thread
            // that created it, so it runs there rather than in the callback's thread.
            handler.post(new Runnable() {
                             @Override
                             public void run() {
                                 dismiss();
                             }
                         }

            );
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.guild_gift_fragment, container, false);
        giftContainer = root.findViewById(R.id.gift_container);
        giftList = giftContainer.findViewById(R.id.gift_list_view);
        WaitDialog.show(getActivity());
        // Created before the command is sent on the next step, so the response callback finds it
        // set.
        handler = new Handler();

        CommandUtil.sendClaimGuildGiftsCommand(this);

        root.findViewById(R.id.close).setOnClickListener(closeClickListener);

        return root;
    }

    final void showAddGoldAndDismiss() {
        HCDialogFragment.showDialog(getFragmentManager(), new GoldStoreDialog());
        dismiss();
    }

    private void showGifts(final SparseIntArray giftArray) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A single entry skips the list: it is hidden, and one item cell built from the
                // entry's key and value is added to the container. Any other size, zero included,
                // goes through a GiftAdapter.
                if (giftArray.size() == 1) {
                    giftList.setVisibility(View.GONE);
                    View itemView = ItemHelper.getDefaultItemCell(getActivity(), giftArray.keyAt(0), giftArray.valueAt(0));

                    giftContainer.addView(itemView);
                }
                else {
                    GiftAdapter adapter = new GiftAdapter(GuildGiftsDialogFragment.this, null);
                    adapter.setGifts(giftArray);
                    giftList.setAdapter(adapter);
                }
            }
        });
    }

}
