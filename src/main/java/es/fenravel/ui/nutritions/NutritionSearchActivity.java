/*
 * Hosts a NutritionFragment in search mode and passes it every edit of the toolbar search field.
 * onCreate builds a category with the search id and the current language, then puts the fragment
 * into the content area. onCreateOptionsMenu adds the search field and attaches a text watcher
 * that calls updateSearchString after each change. A skin listener is registered only between
 * onStart and onStop and reskins the bottom menu.
 */
package es.fenravel.ui.nutritions;

import android.os.Bundle;
import android.text.Editable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;

import es.fenravel.R;
import es.fenravel.models.nutrition.MainCategory;
import es.fenravel.skins.AppSkins;
import es.fenravel.ui.base.activity.BackToolBarActivity;
import es.fenravel.ui.views.BottomMenuView;
import es.fenravel.utils.BaseTextWatcher;
import es.fenravel.utils.BottomMenuBuilder;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.Utils;

public class NutritionSearchActivity extends BackToolBarActivity {

	private BottomMenuView bottomMenuView;

	private AppSkins mAppSkins = AppSkins.getInstance();

	private NutritionFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_nutrition_search);
		bottomMenuView = (BottomMenuView) findViewById(R.id.bottom_menu);
		bottomMenuView.setListener(new BottomMenuBuilder(this));

		// The title is blank because the search field takes its place.
		Utils.setTitle(this, "");

		MainCategory category = new MainCategory();
		category.setId(NutritionFragment.RECIPES_CATEGORY_SEARCH_ID);
		category.setLangId(TextManager.getPossibleLanguageId());
		fragment = NutritionFragment.buildFragment(category);
		// replace swaps out any fragment already in the content container.
		getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
	}

	@Override
	protected void onDestroy() {
		// Dropping the reference makes text changes that arrive after destruction skip the
		// fragment.
		fragment = null;
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
		mAppSkins.addListener(skinsListener);
	}

	@Override
	public void onStop() {
		mAppSkins.removeListener(skinsListener);
		super.onStop();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.menu_search_input, menu);

		// The search field is taken from the action view of the first menu item, which comes from
		// menu_search_input.
		View searchViewItem = menu.getItem(0).getActionView();
		if (searchViewItem != null) {
			EditText mSearchEditText = searchViewItem.findViewById(R.id.searchEditText);
			mSearchEditText.addTextChangedListener(new BaseTextWatcher() {
				@Override
				public void afterTextChanged(Editable s) {
					if (fragment != null) {
						fragment.updateSearchString(s.toString());
					}
				}
			});
		}

		// The close menu is inflated after the search menu, so its item follows the search field.
		menuInflater.inflate(R.menu.menu_close, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The close item finishes the activity; the item still goes on to the superclass handler.
		if (item.getItemId() == R.id.menu_action_close) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void configureActionBar(ActionBar actionBar) {

	}

	@Override
	protected View[] getSkinViews() {
		return null;
	}

	private AppSkins.AppSkinsListener skinsListener = new AppSkins.AppSkinsListener() {
		@Override
		public void onAttachSkinListener(String skin) {
			updateSkin(skin);
		}

		@Override
		public void onChangeSkin(String skin) {
			updateSkin(skin);
		}

		private void updateSkin(String skin) {
			bottomMenuView.applySkin(mAppSkins);
		}
	};
}
