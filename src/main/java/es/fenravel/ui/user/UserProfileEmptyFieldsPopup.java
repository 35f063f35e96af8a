/*
 * Shows a dialog from the empty-fields layout that closes when its button is tapped. The dialog's
 * root view and its divider are handed back for skinning.
 */
package es.fenravel.ui.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import es.fenravel.R;
import es.fenravel.ui.base.fragment.SkinDialogFragment;

public class UserProfileEmptyFieldsPopup extends SkinDialogFragment {
	/**
	 * Assigned in onViewCreated, so it is null if getSkinViews runs before the view is created.
	 */
	private View divider;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.user_profile_empty_fields_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		divider = view.findViewById(R.id.divider);

		// The only action in the dialog is closing it; no result is sent back.
		view.findViewById(R.id.bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	protected View[] getSkinViews() {
		// getView() is the root inflated in onCreateView; both entries are null before the view
		// exists.
		return new View[]{getView(), divider};
	}
}
