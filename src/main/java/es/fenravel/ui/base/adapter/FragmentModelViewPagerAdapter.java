/*
 * Base pager adapter that copies the given models into its own list, so the page count stays tied
 * to the models passed in, whatever the caller does to its list later. Subclasses supply the
 * fragments.
 */
package es.fenravel.ui.base.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class FragmentModelViewPagerAdapter<Model> extends FragmentPagerAdapter {

	protected final List<Model> models;

	public FragmentModelViewPagerAdapter(List<Model> models, FragmentManager fm) {
		super(fm);
		this.models = new ArrayList<>();
		this.models.addAll(models);
	}

	@Override
	public int getCount() {
		return models.size();
	}

}
