package es.fenravel.ui.base.activity;

/**
 * Toolbar activity that leaves the action bar as the screen sets it: a screen that wants the Up
 * arrow enables it itself, and Up then goes back.
 */
public abstract class ToolbarActivity extends BaseToolbarActivity {
}
