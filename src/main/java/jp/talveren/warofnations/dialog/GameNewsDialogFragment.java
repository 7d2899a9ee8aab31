/*
 * Fills the game_news_dialog layout's title, subtitle, body and button label from one GameNews
 * entry. With no arguments or no entry under the key, the layout's own texts remain.
 */
package jp.talveren.warofnations.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.GameNews;

/**
 * Shows one GameNews entry, passed as a Serializable under its class's simple name. The button's
 * click goes to onCloseClicked.
 */
public class GameNewsDialogFragment extends HCDialogFragment implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // The dialog button is the only view given this listener, so every click here closes
        // through onCloseClicked.
        onCloseClicked();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.game_news_dialog, container, false);
        TextView button = root.findViewById(R.id.dialog_button);
        button.setOnClickListener(this);
        TextView title = root.findViewById(R.id.sub_title_text);
        TextView subtitle = root.findViewById(R.id.description_title);
        TextView news = root.findViewById(R.id.description_text);

        Bundle args = getArguments();
        if (args != null) {
            // The key is the string "GameNews", so callers must store the entry under
            // GameNews.class.getSimpleName(); a value of another type would fail the cast.
            GameNews item = (GameNews) args.getSerializable(GameNews.class.getSimpleName());
            if (item != null) {
                title.setText(item.mTitle);
                subtitle.setText(item.mSubtitle);
                news.setText(item.mBody);
                button.setText(item.mButton);
            }
        }

        return root;

    }

}
