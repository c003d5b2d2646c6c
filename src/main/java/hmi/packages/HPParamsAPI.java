package hmi.packages;

/**
 * Thin wrapper over the engine's user parameter store.
 */
public class HPParamsAPI {

	private native int hpResetPath(String path);

	/**
	 * Points the user data (address book, history, offen used...) at another folder; the stores
	 * read it on their next reload.
	 */
	public int resetPath(String path) {
		return hpResetPath(path);
	}
}
