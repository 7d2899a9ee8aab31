/*
 * Binds a GeneralInfo model into a list row: bindTrait casts the model and passes it to bindInfo,
 * which shows the type label with the promotion medal text for special entries or the model's own
 * type otherwise.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import jp.talveren.warofnations.models.LocalModel;
import jp.talveren.warofnations.models.classinterface.GeneralInfo;

public class GeneralInfoViewHolder extends BaseViewHolder {

    public final TextView typeView;

    public GeneralInfoViewHolder(View view) {
        super(view);
        typeView = view.findViewById(ViewIds2.type_textview);
    }

    @Override
    public void bindTrait(LocalModel model, View.OnClickListener onClickListener) {
        bindInfo((GeneralInfo) model, onClickListener);
    }

    public void bindInfo(GeneralInfo generalInfo, View.OnClickListener onClickListener) {
        // Layouts without this text view leave typeView null, and binding then does nothing.
        if (typeView == null) {
            return;
        }
        typeView.setVisibility(View.VISIBLE);
        if (generalInfo.isSpecial()){
            typeView.setText(getResources().getString(StringIds.promotion_medal));
        }else{
            typeView.setText(generalInfo.getType());
        }
    }

}
