/*
 * Shows the child photo-editing screen, taking its save, cancel and description texts from
 * child-specific string resources; everything else it does comes from BaseEditPhotoFragment.
 */
package es.fenravel.ui.measurement.thermometer;

import android.content.Context;

import es.fenravel.R;
import es.fenravel.ui.base.fragment.BaseEditPhotoFragment;
import es.fenravel.utils.TextManager;

public class ChildEditPhotoFragment extends BaseEditPhotoFragment
{
	/**
	 * Creates the fragment and passes photoUrl to the base class's packPhotoPath before returning
	 * it, so instances should be made through this method rather than the bare constructor.
	 */
	public static ChildEditPhotoFragment newInstance(final String photoUrl)
	{
		ChildEditPhotoFragment childEditPhotoFragment = new ChildEditPhotoFragment();
		childEditPhotoFragment.packPhotoPath(photoUrl);

		return childEditPhotoFragment;
	}

	@Override
	protected String getSaveButtonText(final Context context)
	{
		return TextManager.getTextByRes(context, R.string.child_edit_photo_save);
	}

	@Override
	protected String getCancelButtonText(final Context context)
	{
		return TextManager.getTextByRes(context, R.string.child_edit_photo_cancel);
	}

	@Override
	protected String getDescriptionText(final Context context)
	{
		return TextManager.getTextByRes(context,R.string.child_edit_photo_text);
	}
}
