/*
 * Shows a dialog with an image, a title and a description for an ancient skill, all taken from the
 * fragment arguments. onCreateView inflates the layout, copies the three argument strings into
 * fields, then looks up the views and fills them from those fields; a click only plays a sound.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;

public class AncientSkillInfoDialog extends HCDialogFragment implements View.OnClickListener
{

	public HCAsyncImageView imageView;
	public CustomTextView descriptionView;
	public CustomTextView titleView;

	public String ancientSkillImagePath;
    public String ancientSkillDesc;
    public String ancientSkillTitle;

    @Override
	public void onClick( View view)
	{
		HCApplication.getSoundManager().play( GameSound.pickUpItem );
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		super.onCreateView( inflater, container, savedInstanceState );
		View dialogView = inflater.inflate( LayoutIds.ancient_active_skill_info_dialog, container, false );
        Bundle args = getArguments();

        // Each key falls back to an empty string when it is missing; with no arguments at all, the
        // three fields keep whatever values they held before.
        if( args !=  null ) {
            ancientSkillImagePath = args.getString( "ancient_skill_img_path", "" );
            ancientSkillDesc = args.getString( "ancient_skill_desc", "" );
            ancientSkillTitle = args.getString( "ancient_skill_title", "" );
        }
		imageView = dialogView.findViewById( ViewIds2.image_asyncimageview );
		descriptionView = dialogView.findViewById( ViewIds2.skill_desc_textview );
		titleView = dialogView.findViewById( ViewIds2.title_textview );

		// The views are filled only after the arguments have been read, so they show the values
		// just stored.
		imageView.loadImage( ancientSkillImagePath );
		descriptionView.setText(ancientSkillDesc);
		titleView.setText(ancientSkillTitle);


		return dialogView;
	}
}
