/*
 * Placeholder for a connection slot that always reports itself free for reuse.
 */
package HTTPServer;

public class ToDestroy {

	public boolean canDestroyMe() { return true; }

}
