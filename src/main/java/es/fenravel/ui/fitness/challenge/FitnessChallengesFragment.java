/*
 * Shows a paged list of fitness challenges, loading each page first from the local database and
 * then from the server. loadNextPage sets isLoading and asks ChallengeVideoDbHelper for the page;
 * its callback shows any cached rows and then requests the same page from FitnessChallengeApi,
 * whose success callback merges the page into the adapter, stores the pagination state and saves
 * the rows to the database. The scroll listener asks for more only while isLoading is false and
 * the last page has not been reached. Tapping a challenge that has not started shows a note
 * overlay instead of its details, and onBackPressed closes that overlay.
 */
package es.fenravel.ui.fitness.challenge;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.common.PaginationScrollListener;
import es.fenravel.common.PositionClickListener;
import es.fenravel.db.helpers.ChallengeVideoDbHelper;
import es.fenravel.entities.routines.ChallengeVideo;
import es.fenravel.interfaces.IBackHolder;
import es.fenravel.interfaces.PageResultCallback;
import es.fenravel.network.PaginationDataWrapper;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.FitnessChallengeApi;
import es.fenravel.skins.AppSkins;
import es.fenravel.ui.base.activity.BaseToolbarActivity;
import es.fenravel.ui.views.complex.GaryNoteView;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FitnessChallengesFragment extends Fragment implements IBackHolder {
    /**
     * Page size shared by the database query, the server request, the cache save and the adapter's
     * page arithmetic; they must agree for pages to line up.
     */
    private static final int COUNT_PER_PAGE = 20;
    /**
     * Language captured when the view is created and used for database reads and saves, while
     * server requests read the language again each time.
     */
    private int langId;
    /**
     * Pagination state from the last server success; null until then, which makes the scroll
     * listener request page 1 and treat the list as unfinished.
     */
    private PaginationDataWrapper<List<ChallengeVideo>> paginationDataWrapper;
    private FitnessChallengesAdapter challengesAdapter;
    /**
     * Guards against overlapping loads; set by loadNextPage and cleared when cached rows arrive or
     * the server answers.
     */
    private boolean isLoading;
    /**
     * The note overlay currently shown, or null; onBackPressed uses it to decide whether back is
     * consumed.
     */
    private GaryNoteView garyNoteView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fitness_routines, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isLoading = false;
        Context context = view.getContext();
        // The inflated layout root must be the RecyclerView itself, or this cast throws.
        RecyclerView recyclerView = (RecyclerView) view;
        challengesAdapter = new FitnessChallengesAdapter(context);
        langId = TextManager.getPossibleLanguageId();

        // The first load starts before the recycler view is configured; its callbacks only touch
        // challengesAdapter, which already exists at this point.
        loadNextPage(1);

        LinearLayoutManager llm = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(llm);
        Resources res = getResources();
        final int itemBottomTopMargin = res.getDimensionPixelSize(R.dimen.fitness_item_bottom_top_margin);
        final int itemLeftRightMargin = res.getDimensionPixelSize(R.dimen.fitness_item_left_right_margin);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every row gets side margins and a bottom margin, and only the first row also
                // gets a top margin, so neighbouring rows are separated by a single margin.
                int position = parent.getChildLayoutPosition(view);
                outRect.left = outRect.right = itemLeftRightMargin;
                if (position == 0) {
                    outRect.top = itemBottomTopMargin;
                }
                outRect.bottom = itemBottomTopMargin;
            }
        });
        recyclerView.setAdapter(challengesAdapter);
        recyclerView.addOnScrollListener(new PaginationScrollListener(llm) {
            @Override
            protected void loadMoreItems() {
                int nextPage;
                // Before any server answer, paging starts again from page 1.
                if (paginationDataWrapper == null) {
                    nextPage = 1;
                } else {
                    nextPage = paginationDataWrapper.getNextPage();
                }
                loadNextPage(nextPage);
            }

            @Override
            public boolean isLastPage() {
                // The list counts as finished when the server reports no next page (0) or the
                // current page equals the last page; with no server answer yet it is never
                // finished.
                return paginationDataWrapper != null &&
                        (paginationDataWrapper.getNextPage() == 0 ||
                                paginationDataWrapper.getLastPage() == paginationDataWrapper.getCurrentPage());
            }

            @Override
            public boolean isLoading() {
                return FitnessChallengesFragment.this.isLoading;
            }
        });

        challengesAdapter.setClickListener(new PositionClickListener() {

            @Override
            public void onClick(int position) {
                ChallengeVideo challengeVideo = challengesAdapter.getItem(position);
                if (challengeVideo != null) {
                    long availableFromTime = challengeVideo.getAvailableFromTime();
                    // Challenges that are not available yet only show a popup with their start date
                    if (availableFromTime > 0) {
                        // Only a positive date later than now blocks opening; a challenge without
                        // a date (0 or less) opens its details directly.
                        if (availableFromTime > Calendar.getInstance().getTimeInMillis()) {
                            showGaryFutureChallengeDialog(challengeVideo);
                            return;
                        }
                    }
                    FragmentActivity activity = getActivity();
                    // The activity may be null or closing when the click arrives, so the launch
                    // only happens when Utils.isAliveActivity accepts it.
                    if (Utils.isAliveActivity(activity)) {
                        ChallengeVideoDetailsActivity.launchChallengeVideoDetails(activity, challengeVideo);
                    }

                }
            }
        });
    }

    private void showGaryFutureChallengeDialog(ChallengeVideo challengeVideo) {
        FragmentActivity activity = getActivity();
        // The overlay needs BaseToolbarActivity's root view; in any other host nothing is shown
        // and garyNoteView keeps its previous value.
        if (activity instanceof BaseToolbarActivity) {
            TextManager textManager = TextManager.getTextManager();
            garyNoteView = new GaryNoteView(activity);
            garyNoteView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            garyNoteView.setCustomView(R.layout.gary_text_info_items_note_view_content);
            TextView titleTextView = garyNoteView.findCustomView(R.id.title_tv);
            TextView descriptionTextView = garyNoteView.findCustomView(R.id.description_tv);
            // The start date is formatted with a localized pattern and then inserted into the
            // popup message.
            String dataText = textManager.getFormattedDateTextByKey(activity, R.string.challenge_future_popup_message_date_format,
                    challengeVideo.getAvailableFromTime());
            titleTextView.setText(TextManager.getTextByRes(activity, R.string.challenge_future_popup_title));
            descriptionTextView.setText(TextManager.format(
                    TextManager.getTextByRes(activity, R.string.challenge_future_popup_message_holder), dataText));
            AppSkins.getInstance().apply(garyNoteView.findCustomView(R.id.line_view), garyNoteView);
            // The overlay's back button goes through onBackPressed, so removing it and clearing
            // garyNoteView happen in one place.
            garyNoteView.setBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            ((BaseToolbarActivity) activity).addViewToRootView(garyNoteView);
        }
    }

    private void loadNextPage(int nextPage) {
        // Requests made while a load is running are dropped, not queued.
        if (isLoading) {
            return;
        }
        isLoading = true;
        loadPageFromDb(nextPage);

    }


    private void loadPageFromDb(int nextPage) {
        PageResultCallback<List<ChallengeVideo>> callback = new PageResultCallback<List<ChallengeVideo>>(nextPage) {
            @Override
            public void onResult(List<ChallengeVideo> pageData) {
                // Results can arrive after the activity is finishing or destroyed; then nothing is
                // updated and no server request follows.
                if (isClosedActivity()) {
                    return;
                }
                // A null result is passed as an empty list, so an empty cache for page 1 clears
                // the list.
                challengesAdapter.setChallenges(pageData == null ? new ArrayList<ChallengeVideo>() : pageData, getPage(), COUNT_PER_PAGE);
                // isLoading is released only when the cache had rows, so scrolling can go on over
                // cached data; with an empty cache it stays set until the server answers.
                if (pageData != null && pageData.size() > 0) {
                    isLoading = false;
                    challengesAdapter.notifyDataSetChanged();
                }
                // The server is asked for the same page whether or not the cache had it, so cached
                // rows are then replaced by fresh ones.
                loadPageFromServer(getPage());
            }
        };
        ChallengeVideoDbHelper.get().loadPage(langId, nextPage, COUNT_PER_PAGE, callback);
    }

    private void loadPageFromServer(int page) {
        if (isClosedActivity()) {
            return;
        }
        // The language is read at request time here, while database reads and saves use langId
        // from view creation.
        FitnessChallengeApi.get().loadChallenges(TextManager.getPossibleLanguageId(), page, COUNT_PER_PAGE, serverCallback);
    }

    private ServerCallback<PaginationDataWrapper<List<ChallengeVideo>>> serverCallback =
            new ServerCallback<PaginationDataWrapper<List<ChallengeVideo>>>() {
                @Override
                public void onSuccess(final PaginationDataWrapper<List<ChallengeVideo>> pageData) {
                    // Cleared before the closed check so a late answer cannot leave loading stuck.
                    isLoading = false;
                    if (isClosedActivity()) {
                        return;
                    }
                    // Stored before the data check, so even an answer without data advances the
                    // pagination state.
                    paginationDataWrapper = pageData;
                    if (pageData.getData() != null) {
                        // The merge and the cache save use the server's current page, not the page
                        // that was requested.
                        challengesAdapter.setChallenges(pageData.getData(), pageData.getCurrentPage(), COUNT_PER_PAGE);
                        challengesAdapter.notifyDataSetChanged();
                        ChallengeVideoDbHelper.get().save(pageData.getData(), langId, pageData.getCurrentPage(), COUNT_PER_PAGE, null);
                    }
                }

                @Override
                public void onError(String error, int errorCode) {
                    isLoading = false;
                    // The list is left as it is; isLoading was cleared first so scrolling can
                    // trigger another attempt.
                    FenraVelApplication.showToast(error);
                }
            };

    private boolean isClosedActivity() {
        // getActivity() returns null once the fragment is detached, which also counts as closed.
        return getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed();
    }

    @Override
    public boolean onBackPressed() {
        // Returns true when back was consumed by closing the overlay, and false when no overlay is
        // open.
        if (garyNoteView != null) {
            FragmentActivity fragmentActivity = getActivity();
            if (fragmentActivity instanceof BaseToolbarActivity) {
                ((BaseToolbarActivity) fragmentActivity).removeViewFromRootView(garyNoteView);
            }
            // Cleared even when the host is not a BaseToolbarActivity, so the next back press is
            // not consumed again.
            garyNoteView = null;
            return true;
        }
        return false;
    }
}
