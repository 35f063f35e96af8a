/*
 * Full-screen fragment that plays a one-shot language-specific video above a scrolling promo text.
 * The video source comes asynchronously from AnimationManager. The activity closes when the video
 * ends, when no source is returned, or when OK is tapped. Lifecycle callbacks forward start,
 * resume and pause to the video view and the scroller.
 */
package es.fenravel.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import es.fenravel.R;
import es.fenravel.interfaces.ResultCallback;
import es.fenravel.network.sync.AnimationManager;
import es.fenravel.ui.base.fragment.SkinFragment;
import es.fenravel.ui.views.VerticalScrollTextView;
import es.fenravel.ui.views.video.CustomMovieView;
import es.fenravel.utils.ASyncUiRunnable;
import es.fenravel.utils.TextManager;

public class NoNewBananasFragment extends SkinFragment
{
    private View viewLine;
    private Button btnOk;
    private CustomMovieView alphaMovieView;
    private VerticalScrollTextView promoTextView;

    public static NoNewBananasFragment newInstance()
    {
        return new NoNewBananasFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_no_new_bananas, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        alphaMovieView = view.findViewById(R.id.video_player);
        promoTextView = view.findViewById(R.id.promoTextView);
        // Asks for the "no_banana_anim" video in the current language; the callback's string is
        // handed to setSource.
        AnimationManager.get().getVideo(TextManager.getPossibleLanguageId(), "no_banana_anim", new ResultCallback<String>()
        {
            @Override
            public void onResult(final String value)
            {
                // No source means nothing to show, so the screen closes at once.
                if (value != null)
                {
                    alphaMovieView.setSource(value);
                    // Looping is off so the ended listener can fire and close the screen.
                    alphaMovieView.setLooping(false);
                    alphaMovieView.setOnVideoEndedListener(new CustomMovieView.OnVideoEndedListener()
                    {
                        @Override
                        public void onVideoEnded()
                        {
                            closeActivity();
                        }
                    });
                    // The loader result value is ignored; its arrival only triggers a forced
                    // scroll of the promo text.
                    alphaMovieView.setiLoaderCallback(new ASyncUiRunnable.IResult<Integer>()
                    {
                        @Override
                        public void onResult(Integer result)
                        {
                            promoTextView.forceScroll();
                        }
                    });
                }
                else
                {
                    closeActivity();
                }
            }
        });

        viewLine = view.findViewById(R.id.view_line);
        btnOk = view.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                closeActivity();
            }
        });
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Playback is tied to the lifecycle: started in onStart, resumed in onResume, paused in
        // onPause, with the promo scroller following resume and pause.
        alphaMovieView.start();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        alphaMovieView.onResume();
        promoTextView.startScroll();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        alphaMovieView.onPause();
        promoTextView.pause();
    }

    @Override
    protected View[] getSkinViews()
    {
        // Skin is applied to the root, the divider line and the OK button.
        return new View[]{getView(), viewLine, btnOk};
    }
}
