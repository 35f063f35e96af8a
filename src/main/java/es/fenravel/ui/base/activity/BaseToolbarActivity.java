package es.fenravel.ui.base.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import es.fenravel.R;

/**
 * Activity whose frame, getMainLayout(), holds a toolbar used as the action bar and a content
 * container. setContentView fills that container, so subclasses set their layout as usual and keep
 * the toolbar above it. The frame must contain the ids toolbar and content_container, and may have
 * root_content_container as the root that views can be laid over.
 */
public abstract class BaseToolbarActivity extends BaseActivity {

    private Toolbar toolbar;
    private ViewGroup contentContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The toolbar replaces the window's action bar, so the window must have none.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        super.setContentView(getMainLayout());

        contentContainer = findViewById(R.id.content_container);
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            configureActionBar(actionBar);
        }
    }

    /**
     * Replaces what the content container shows; without a container the frame is replaced.
     */
    @Override
    public void setContentView(int layoutResID) {
        if (contentContainer == null) {
            super.setContentView(layoutResID);
            return;
        }
        contentContainer.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, contentContainer, true);
    }

    @Override
    public void setContentView(View view) {
        if (contentContainer == null) {
            super.setContentView(view);
            return;
        }
        contentContainer.removeAllViews();
        contentContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (contentContainer == null) {
            super.setContentView(view, params);
            return;
        }
        contentContainer.removeAllViews();
        contentContainer.addView(view, params);
    }

    /**
     * The Up arrow goes back, as the back button does.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Frame of the screen. An override must keep the ids toolbar and content_container.
     */
    protected int getMainLayout() {
        return R.layout.activity_base_toolbar;
    }

    /**
     * Called once in onCreate with the toolbar's action bar. The default leaves it as it is.
     */
    protected void configureActionBar(ActionBar actionBar) {
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * The root of the frame, or null when the frame has no root_content_container.
     */
    public ViewGroup getRootContainer() {
        return findViewById(R.id.root_content_container);
    }

    /**
     * Gives the root of the frame the app's main background, which follows the skin.
     */
    public void applyMainBgStyle() {
        View rootContainer = getRootContainer();
        if (rootContainer != null) {
            rootContainer.setBackgroundResource(R.drawable.background_primary);
            rootContainer.setTag("app_background_primary");
        }
    }

    /**
     * Lays the view over the whole screen, toolbar included. Does nothing without a root.
     */
    public void addViewToRootView(View view) {
        ViewGroup rootContainer = getRootContainer();
        if (rootContainer != null) {
            rootContainer.addView(view);
        }
    }

    public void removeViewFromRootView(View view) {
        ViewGroup rootContainer = getRootContainer();
        if (rootContainer != null) {
            rootContainer.removeView(view);
        }
    }
}
