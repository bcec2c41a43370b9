/*
 * Called by FilterTask and PageLoadTask once they finish, with the adapter they filled. Both
 * ignore the returned boolean.
 */
package unnamed;

public interface ResultCallback {
    public boolean onResult(ListAdapterBase adapter);
}
