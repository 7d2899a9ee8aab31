/*
 * Wires one copy button found under the given root. initialize hooks the click and hides the
 * button, and bind stores the battle's round-info text and shows the button only when that text is
 * non-empty. onClick then copies the stored text. initialize belongs before bind, because
 * initialize hides the button whatever bind decided.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import jp.talveren.warofnations.data.json.PlayerBattle;

/**
 * The battle report's "copy round infos" button: it shows only for a battle that carries its
 * round infos (JSON) and puts them on the clipboard.
 */
public class RoundInfoHelper implements View.OnClickListener {
    public final Context context;
    public final View copyButton;
    public String roundInfos;

    public RoundInfoHelper(Context context, View root) {
        this.context = context;
        // Null when the layout has no such view; every method checks for that before touching the
        // button.
        this.copyButton = root.findViewById(ViewIds2.button_copybattleroundinfosjson);
    }

    public void initialize() {
        if (copyButton != null) {
            copyButton.setOnClickListener(this);
            copyButton.setVisibility(View.GONE);
        }
    }

    public void bind(PlayerBattle battle) {
        // A null battle clears the stored text, so the button is hidden on the next line.
        roundInfos = battle != null ? battle.roundInfos : null;
        if (copyButton != null) {
            copyButton.setVisibility(roundInfos == null || roundInfos.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    public void setEnabled(boolean enabled) {
        if (copyButton != null) {
            copyButton.setEnabled(enabled);
        }
    }

    @Override
    public void onClick(View view) {
        // Copies whatever bind last stored, under the clip label battle_round_infos.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("battle_round_infos", roundInfos));
    }
}
