/*
 * Shows a grid of recipes for one category, filled from the server, the local database or a text
 * search, chosen by the category id. onViewCreated builds the adapter, grid and paginator, then
 * requests page 1. Later pages come from the paginator callbacks through loadNextPageByCategory.
 * Server pages arrive in pageServerCallback. For id -1 it saves them to the database and reloads
 * from there; for other ids it hands them straight to the adapter. The isLoading flag, the page
 * counters and the pending callbacks are shared by all these paths, and onDestroyView cancels the
 * callbacks and unbinds the paginator.
 */
package es.fenravel.ui.nutritions;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.paginate.Paginate;
import com.paginate.recycler.RecyclerPaginate;

import es.fenravel.R;
import es.fenravel.common.PositionClickListener;
import es.fenravel.entities.nutrition.NutritionDbHelper;
import es.fenravel.entities.placements.Placement;
import es.fenravel.entities.screens.ScreenAds;
import es.fenravel.entities.screens.dao.ScreenAdsDbHelper;
import es.fenravel.entities.subscriptions.SubscriptionStatus;
import es.fenravel.interfaces.PageResultCallback;
import es.fenravel.interfaces.ResultCallback;
import es.fenravel.models.nutrition.MainCategory;
import es.fenravel.models.nutrition.Recipe;
import es.fenravel.network.PaginationDataWrapper;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.NutritionApi;
import es.fenravel.ui.auth.registration.RegisterNotificationPopupActivity;
import es.fenravel.ui.subscription.SubscribeActivity;
import es.fenravel.utils.AppDatabase;
import es.fenravel.utils.Broadcaster;
import es.fenravel.utils.GridItemsSpanHelper;
import es.fenravel.utils.ProportionItemDecoration;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UiUtil;
import es.fenravel.utils.UserSessionInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;

public class NutritionFragment extends Fragment {

	/**
	 * Key under which buildFragment stores the category Parcelable in the arguments Bundle.
	 */
	public static final String NUTRITION_CATEGORY_ID_KEY = "nut_cat_id";
	/**
	 * Category id for search mode. Results come only from updateSearchString and replace the
	 * adapter content as a single page.
	 */
	public static final int RECIPES_CATEGORY_SEARCH_ID = -2;

	private static final int SUBSCRIPTION_REQUEST_CODE = 103;

	private MainCategory mainCategory;

	private RecyclerView recyclerView;
	private View progressViewContainer;

	private RecyclerPaginate paginate;

	/**
	 * isLoading blocks overlapping loads and is reported to the paginator. pagesCount stays -1
	 * until a server page arrives, which keeps hasLoadedAllItems false. countPerPage is
	 * overwritten by the server's page size on each successful page.
	 */
	private boolean isLoading = false;
	private int pagesCount = -1;
	private int pagesLoaded = -1;
	private int countPerPage = 100;
	private int langId;

	private PageResultCallback<List<Recipe>> dbPageResultCallback;
	/**
	 * Pending database or save callbacks. A replaced or destroyed one is marked canceled, so its
	 * late result is dropped.
	 */
	private PageResultCallback<List<Recipe>> dbReloadPageCallback;
	private PageResultCallback<Boolean> saveRecipesServerCallback;

	private NutritionAdapter adapter;

	private View mSubcategoriesLayout;
	private TextView mOpenSubcategories;

	/**
	 * Whether the adapter had items at the last checkisShowPage call; a change is reported to a
	 * hosting NutritionActivity.
	 */
	private boolean isNeedToShow = true;

	public static NutritionFragment buildFragment(MainCategory category) {

		NutritionFragment nutritionFragment = new NutritionFragment();

		Bundle bundle = new Bundle();
		bundle.putParcelable(NUTRITION_CATEGORY_ID_KEY, category);
		nutritionFragment.setArguments(bundle);

		return nutritionFragment;
	}

	/**
	 * When subscription info is broadcast, re-reads the subscribed flag, redraws the visible items
	 * and reloads ads. Does nothing before the adapter and list exist.
	 */
	private BroadcastReceiver subscribeBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (adapter != null && recyclerView != null) {
				setAdapterSubscription();
				UiUtil.notifyVisibleItems(recyclerView, adapter);
				loadAds();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_nutrition, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		recyclerView = view.findViewById(R.id.recycler_view);
		progressViewContainer = view.findViewById(R.id.progress_bar_container);
		mSubcategoriesLayout = view.findViewById(R.id.subcategories_layout);
		mOpenSubcategories = view.findViewById(R.id.open_subcategories);

		// Without arguments no adapter, paginator or load is set up, and the view stays empty.
		if (getArguments() == null) {
			return;
		}

		mainCategory = getArguments().getParcelable(NUTRITION_CATEGORY_ID_KEY);
		Context context = view.getContext();


		if (mainCategory != null) {
			// Fields outlive the view, so loading state is reset for this new view.
			tryHideProgressView();
			isLoading = false;

			adapter = new NutritionAdapter(context);
			setAdapterSubscription();
			recyclerView.setAdapter(adapter);

			// Six-column grid. The span of each item comes from GridItemsSpanHelper, which the
			// item decoration shares, so the spacing follows the same spans.
			GridLayoutManager manager = new GridLayoutManager(context, 6);
			GridItemsSpanHelper spanHelper = new GridItemsSpanHelper();
			int spacing = context.getResources().getDimensionPixelOffset(R.dimen.item_grid_spacing);
			recyclerView.addItemDecoration(new ProportionItemDecoration(spacing, spanHelper));
			manager.setSpanSizeLookup(spanHelper);
			recyclerView.setLayoutManager(manager);

			// No load on attach, because page 1 is requested explicitly below. onLoadMore fires
			// when countPerPage / 2 items (50 with the initial 100) or fewer remain past the
			// visible ones.
			paginate = (RecyclerPaginate) Paginate.with(recyclerView, paginateCallback)
					.setTriggerLoadDataOnInitialization(false)
					.setLoadingTriggerThreshold(countPerPage / 2)
					.build();
			paginate.setLoadWhenAdapterNotified(false);

			adapter.setClickListener(new PositionClickListener() {
				@Override
				public void onClick(int position) {

					Recipe recipe = (Recipe) adapter.getItem(position);
					RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
					View view = manager == null ? null : manager.findViewByPosition(position);
					// The item view is passed on to the list screen, so a click does nothing while
					// that view cannot be found.
					if (recipe != null && view != null && getActivity() != null) {

						SubscriptionStatus status = UserSessionInfo.getActiveUserSubscription();
						// Locked recipe: with no profile the registration popup opens; with an
						// unknown subscription a refresh is started and the click is dropped;
						// subscribers open the list; others get the subscribe screen, whose result
						// comes back in onActivityResult.
						if (recipe.isLocked()) {

							if (UserSessionInfo.getUserProfile() == null) {
								FragmentActivity activity = getActivity();
								if (activity != null) {
									RegisterNotificationPopupActivity.startRegisterPopupScreen(activity);
								}
								return;
							}

							if (status == null) {
								UserSessionInfo.refreshActiveUserSubscription();
								return;
							}
							if (status.isSubscribed()) {
								NutritionsSwipeListActivity.showNutritionList(getActivity(), view, adapter.getDataItems(), recipe.getId());
							} else {
								startActivityForResult(SubscribeActivity.buildIntent(getActivity(), "nutrition"), SUBSCRIPTION_REQUEST_CODE);
							}
						} else {
							NutritionsSwipeListActivity.showNutritionList(getActivity(), view, adapter.getDataItems(), recipe.getId());
						}

					}
				}
			});

			mOpenSubcategories.setOnClickListener(openSubcategoriesClickListener);
			View closeSubcategories = view.findViewById(R.id.close_subcategories);
			closeSubcategories.setOnClickListener(closeSubcategoriesClickListener);

			// Read once; every later page and search request uses this language.
			langId = TextManager.getPossibleLanguageId();
			loadNextPageByCategory(1);
			Broadcaster.registerSubscriptionInfoReceiver(subscribeBroadcastReceiver);
		}

		loadAds();
	}

	private void setAdapterSubscription() {
		SubscriptionStatus status = UserSessionInfo.getActiveUserSubscription();
		adapter.setSubscription(status != null && status.isSubscribed());
	}

	/**
	 * Routes a page request by category id. The search id only creates searchCallback, since
	 * search results are driven by updateSearchString. -1 reads the database first, and any other
	 * id goes to the server.
	 */
	private void loadNextPageByCategory(int page) {

		if (mainCategory == null) {
			return;
		}

		switch (mainCategory.getId()) {
			case RECIPES_CATEGORY_SEARCH_ID:
				// Wraps the plain search list as one page, so pageServerCallback handles it like
				// paged results.
				searchCallback = new ServerCallback<List<Recipe>>() {
					@Override
					public void onSuccess(List<Recipe> data) {
						pageServerCallback.onSuccess(PaginationDataWrapper.singlePageWrapper(data));
					}

					@Override
					public void onError(String text, int errorCode) {
						pageServerCallback.onError(text, errorCode);
					}
				};
				break;
			case -1:
				loadPageFromDb(page);
				break;
			default:
				loadPageFromServer(page, false);
				break;
		}
	}

	/**
	 * forceLoadIgnoreLoading lets the database path, which has already set isLoading, follow up
	 * with a server request for the same page.
	 */
	private void loadPageFromServer(int page, boolean forceLoadIgnoreLoading) {
		if (paginate == null || mainCategory == null) {
			return;
		}

		if (!forceLoadIgnoreLoading && isLoading) {
			return;
		}

		if (isClosedActivity()) {
			return;
		}

		isLoading = true;
		tryShowProgressView();

		// Id -1 uses the general recipe endpoint; other ids request by category.
		if (mainCategory.getId() == -1) {
			NutritionApi.get().getRecipes(langId, page, pageServerCallback);
		} else {
			NutritionApi.get().getRecipesByCategoryId(mainCategory.getId(), langId, page, pageServerCallback);
		}
	}

	/**
	 * Shows cached recipes for the page at once, then always refreshes that page from the server.
	 * The progress view is hidden here only when the database returned rows; otherwise it stays
	 * until the server answers.
	 */
	private void loadPageFromDb(final int page) {
		if (paginate == null || mainCategory == null || isLoading) {
			return;
		}

		if (isClosedActivity()) {
			return;
		}

		isLoading = true;
		tryShowProgressView();

		if (dbPageResultCallback != null && dbReloadPageCallback.getPage() == page) {
			dbReloadPageCallback.setCanceled(true);
		}
		dbReloadPageCallback = new PageResultCallback<List<Recipe>>(page) {
			@Override
			public void onResult(List<Recipe> result) {
				if (isCanceled() || isClosedActivity()) {
					return;
				}

				adapter.setNutritions(result == null ? new ArrayList<>() : result, getPage(), countPerPage);
				if (result != null && result.size() > 0) {
					isLoading = false;
					tryHideProgressView();
				}
				notifyAdapter();

				loadPageFromServer(getPage(), true);
			}
		};
		NutritionDbHelper.getInstance().getRecipes(langId, page, countPerPage, dbReloadPageCallback);
	}

	private void notifyAdapter() {
		if (recyclerView.getAdapter() != null) {
			recyclerView.getAdapter().notifyDataSetChanged();
		}
	}

	/**
	 * Recomputes isNeedToShow from the adapter item count. NutritionActivity is told only when the
	 * value flips between empty and non-empty.
	 */
	private void checkisShowPage() {
		if (recyclerView.getAdapter() != null) {
			boolean lastValue = isNeedToShow;
			isNeedToShow = recyclerView.getAdapter().getItemCount() > 0;
			if (lastValue != isNeedToShow && getActivity() instanceof NutritionActivity) {
				((NutritionActivity) getActivity()).notifyPager(mainCategory);
			}
		}
	}

	/**
	 * Runs after a server page was saved. Replaces the page with the database copy, ends loading
	 * and marks the paginator as having no more data for now.
	 */
	private void reloadPageFromDb(final int page) {
		if (paginate == null || mainCategory == null) {
			return;
		}
		if (dbReloadPageCallback != null) {
			dbReloadPageCallback.setCanceled(true);
		}
		dbReloadPageCallback = new PageResultCallback<List<Recipe>>(page) {
			@Override
			public void onResult(List<Recipe> result) {
				if (isCanceled() || isClosedActivity()) {
					return;
				}

				isLoading = false;
				tryHideProgressView();
				adapter.setNutritions(result == null ? new ArrayList<>() : result, getPage(), countPerPage);
				if (paginate != null) {
					paginate.setHasMoreDataToLoad(false);
				}
				notifyAdapter();
				// Nudges the list after the data swap: up 10 px at once, then a smooth 20 px down
				// 50 ms later, a net 10 px down.
				recyclerView.post(new Runnable() {
					@Override
					public void run() {
						recyclerView.scrollBy(0, -10);
						recyclerView.postDelayed(new Runnable() {
							@Override
							public void run() {
								recyclerView.smoothScrollBy(0, 20);
							}
						}, 50);
					}
				});

			}
		};
		NutritionDbHelper.getInstance().getRecipes(langId, page, countPerPage, dbReloadPageCallback);
	}

	public static int getNextPage(int itemsCount, int countPerPage) {
		return getPage(itemsCount, countPerPage) + 1;
	}

	/**
	 * Pages touched by itemsCount items, at least 1. With 100 per page, 250 items give ceil(2.5) =
	 * 3; 0 items give 0, bumped to 1. Throws if countPerPage is below 1.
	 */
	public static int getPage(int itemsCount, int countPerPage) {
		if (countPerPage < 1) {
			throw new IllegalArgumentException("invalid count on page");
		}
		int currentPage = (int) Math.ceil(((float) itemsCount) / ((float) countPerPage));
		if (currentPage == 0) {
			currentPage++;
		}
		return currentPage;
	}

	/**
	 * Also true once detached, since getActivity() is then null. Async results check this before
	 * touching views.
	 */
	private boolean isClosedActivity() {
		return getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed();
	}

	private void loadAds() {
		ScreenAdsDbHelper.getInstance().getNutritionScreenThumbAds(adsCallback);
	}

	/**
	 * Puts the ads into the adapter when the session should show ads, and removes them otherwise.
	 * Skipped once the fragment has no context.
	 */
	private void updateAdsStatus(List<Pair<Placement, ScreenAds>> ads) {
		Context context = getContext();
		if (context == null) {
			return;
		}

		if (UserSessionInfo.isNeedShowAds(context)) {
			adapter.setScreenAdsList(ads);
		} else {
			adapter.removeScreenAds();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Refreshes the adapter's locale on each start, so language changes made while stopped
		// show up.
		if (adapter != null) {
			adapter.refreshLocale();
		}
	}

	@Override
	public void onDestroyView() {
		// Cancels every pending callback so results arriving after the view is gone are ignored,
		// then detaches the receiver and the paginator.
		if (dbPageResultCallback != null) {
			dbPageResultCallback.setCanceled(true);
			dbPageResultCallback = null;
		}
		if (dbReloadPageCallback != null) {
			dbReloadPageCallback.setCanceled(true);
			dbReloadPageCallback = null;
		}
		if (saveRecipesServerCallback != null) {
			saveRecipesServerCallback.setCanceled(true);
			saveRecipesServerCallback = null;
		}
		Broadcaster.unregisterReceiver(subscribeBroadcastReceiver);
		if (paginate != null) {
			paginate.unbind();
			paginate = null;
		}
		super.onDestroyView();
	}

	/**
	 * Receives every server or search page and takes its page count, current page and page size as
	 * the new paging state.
	 */
	private ServerCallback<PaginationDataWrapper<List<Recipe>>> pageServerCallback = new ServerCallback<PaginationDataWrapper<List<Recipe>>>() {

		@Override
		public void onSuccess(PaginationDataWrapper<List<Recipe>> result) {
			if (isClosedActivity()) {
				return;
			}
			pagesCount = result.getLastPage();
			pagesLoaded = result.getCurrentPage();
			countPerPage = result.getPerPageCount();

			if (mainCategory == null) {
				isLoading = false;
				tryHideProgressView();
			} else if (mainCategory.getId() == -1) {
				if (saveRecipesServerCallback != null) {
					saveRecipesServerCallback.setCanceled(true);
				}
				// Tied to the saved page number. A newer save cancels the older one, so only the
				// latest triggers reloadPageFromDb.
				saveRecipesServerCallback = new PageResultCallback<Boolean>(pagesLoaded) {
					@Override
					public void onResult(Boolean isRecipesSaved) {
						if (isCanceled()) {
							return;
						}
						if (Boolean.TRUE.equals(isRecipesSaved)) {
							reloadPageFromDb(getPage());
						} else {
							isLoading = false;
							tryHideProgressView();
							notifyAdapter();
						}
					}
				};
				NutritionDbHelper.getInstance().saveRecipes(result.getData(), TextManager.getPossibleLanguageId(), pagesLoaded, countPerPage, saveRecipesServerCallback);
			} else {
				isLoading = false;
				tryHideProgressView();
				List<Recipe> recipes = result.getData();
				// Server-path recipes get a random lock using the session's content lock chance.
				for (Recipe recipe : recipes) {
					recipe.setLocked(AppDatabase.BaseDbHelper.lockWithChance(UserSessionInfo.getFitnessContentLockChance()));
				}

				// Search results replace the list as page 1; category pages are appended.
				if (mainCategory.getId() == RECIPES_CATEGORY_SEARCH_ID) {
					adapter.setNutritions(recipes, 1, countPerPage);
				} else {
					adapter.addNutritions(recipes);
				}
				if (paginate != null) {
					paginate.setHasMoreDataToLoad(false);
				}
				notifyAdapter();
				checkisShowPage();
			}
		}

		@Override
		public void onError(String text, int errorCode) {
			// Ends loading and hides both the paginator's loading row and the progress view, so a
			// later scroll can retry.
			isLoading = false;

			if (paginate != null) {
				paginate.forceHideLoadingRow();
			}
			tryHideProgressView();
		}

	};

	private Paginate.Callbacks paginateCallback = new Paginate.Callbacks() {
		@Override
		public void onLoadMore() {
			int itemsCount = adapter.getDataItemsCount();
			// Asks for page 1 until a server page has arrived. After that it asks for the page
			// after the items held; for example, 200 items at 100 per page lead to page 3.
			int page = pagesLoaded > 0 ? getNextPage(itemsCount, countPerPage) : 1;
			loadNextPageByCategory(page);
		}

		@Override
		public boolean isLoading() {
			return NutritionFragment.this.isLoading;
		}

		@Override
		public boolean hasLoadedAllItems() {
			// Unknown page count means more may exist. Otherwise done once the next page would
			// exceed the server's last page.
			if (pagesCount == -1) {
				return false;
			}
			int nextPage = getNextPage(adapter.getDataItemsCount(), countPerPage);
			return nextPage > pagesCount;
		}
	};

	private ResultCallback<List<Pair<Placement, ScreenAds>>> adsCallback = new ResultCallback<List<Pair<Placement, ScreenAds>>>() {
		@Override
		public void onResult(List<Pair<Placement, ScreenAds>> result) {
			updateAdsStatus(result);
		}
	};

	/**
	 * Fades out the open button, then fades in the subcategory panel and raises it above its
	 * siblings; the close listener below does the reverse.
	 */
	private View.OnClickListener openSubcategoriesClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Animator hideButtonAnimator = UiUtil.getAlphaValueAnimator(mOpenSubcategories, 0f);
			Animator showSubcategoriesAnimator = UiUtil.getAlphaValueAnimator(mSubcategoriesLayout, 1f);

			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.playSequentially(hideButtonAnimator, showSubcategoriesAnimator);
			animatorSet.start();
			mSubcategoriesLayout.bringToFront();
		}
	};

	private View.OnClickListener closeSubcategoriesClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Animator hideSubcategoriesAnimator = UiUtil.getAlphaValueAnimator(mSubcategoriesLayout, 0f);
			Animator showButtonAnimator = UiUtil.getAlphaValueAnimator(mOpenSubcategories, 1f);

			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.playSequentially(hideSubcategoriesAnimator, showButtonAnimator);
			animatorSet.start();
			mOpenSubcategories.bringToFront();
		}
	};

	/**
	 * Shows the spinner only while loading into an empty list, so existing items are not covered.
	 */
	private void tryShowProgressView() {
		if (isLoading && adapter.getDataItemsCount() == 0) {
			UiUtil.setViewVisible(progressViewContainer);
		}
	}

	private void tryHideProgressView() {
		if (!isLoading) {
			UiUtil.setViewGone(progressViewContainer);
		}
	}

	/**
	 * After a successful subscribe screen, the subscription is refreshed. The broadcast receiver
	 * then updates the adapter.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case SUBSCRIPTION_REQUEST_CODE:
					UserSessionInfo.refreshActiveUserSubscription();
					break;
			}
		}
	}

	public boolean isNeedToShow() {
		return isNeedToShow;
	}

	public MainCategory getMainCategory() {
		return mainCategory;
	}

	/**
	 * Cancels any running search first. Empty text pushes an empty single page through
	 * pageServerCallback, which in search mode clears the list. Other text starts a search that
	 * answers through searchCallback.
	 */
	public void updateSearchString(String searchText) {
		if (call != null) {
			call.cancel();
		}

		if (TextUtils.isEmpty(searchText)) {
			pageServerCallback.onSuccess(PaginationDataWrapper.singlePageWrapper(Collections.emptyList()));
		} else {
			isLoading = true;
			UiUtil.setViewVisible(progressViewContainer);
			call = NutritionApi.get().findRecipes(searchText, langId, searchCallback);
		}
	}

	/**
	 * Set only by loadNextPageByCategory in search mode. call holds the running search so a newer
	 * query can cancel it.
	 */
	private ServerCallback<List<Recipe>> searchCallback;
	private Call<List<Recipe>> call;
}
