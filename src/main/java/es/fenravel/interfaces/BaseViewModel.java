/*
 * Generic ViewModel that holds a view reference between attach and detach; view() returns null
 * while detached.
 */
package es.fenravel.interfaces;

import androidx.lifecycle.ViewModel;

public class BaseViewModel<View extends IView> extends ViewModel {
	private View view;

	public void attach(View view) {
		this.view = view;
	}

	public void detach() {
		this.view = null;
	}

	public View view() {
		return view;
	}
}
