/*
 * Adapts a list of phrase strings into chat phrase cells. Each created holder puts one shared
 * click listener on its whole row, and binding casts the item to String and shows it in the
 * message view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class PhraseAdapter extends ObjectListAdapter {
    public final View.OnClickListener clickListener;
    public final LayoutInflater inflater;

    public PhraseAdapter(LayoutInflater inflater, View.OnClickListener clickListener) {
        this.inflater = inflater;
        this.clickListener = clickListener;
    }

    @Override
    public PhraseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(LayoutIds.chat_phrase_cell, parent, false);
        // Every row gets the same listener, so the listener has to tell rows apart by the clicked
        // view.
        return new PhraseViewHolder(view, clickListener);
    }

    public static class PhraseViewHolder extends BaseViewHolder {
        public final TextView messageView;

        public PhraseViewHolder(View itemView, final View.OnClickListener clickListener) {
            super(itemView);
            this.itemView.setOnClickListener(clickListener);
            messageView = itemView.findViewById(ViewIds2.chat_phrase_message);
        }

        @Override
        public void bind(Object object) {
            // Items are expected to be Strings; any other type throws ClassCastException here.
            setMessage((String)object);
        }

        public void setMessage(String msg) {
            messageView.setText(msg);
        }
    }

}
