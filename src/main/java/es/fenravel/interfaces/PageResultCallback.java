/*
 * Result callback tagged with a fixed page number and a cancel flag. The flag is only stored here;
 * callers mark it with setCanceled and check it with isCanceled.
 */
package es.fenravel.interfaces;

public abstract class PageResultCallback<Result> implements ResultCallback<Result> {
	private final int page;
	private boolean isCanceled;

	protected PageResultCallback(int page) {
		this.page = page;
	}

	public int getPage() {
		return page;
	}

	public boolean isCanceled() {
		return isCanceled;
	}

	public void setCanceled(boolean canceled) {
		isCanceled = canceled;
	}
}
