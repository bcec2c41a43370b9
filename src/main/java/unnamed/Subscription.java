/*
 * Pairs a subscribed Remote with its owning Channel and the creation time in milliseconds; Channel
 * keeps these in its subscriptions list.
 */
package unnamed;

final class Subscription {
    final Channel owner;
    Remote remote;
    long timestamp;

    Subscription(Channel owner, Remote remote) {
        this.owner = owner;
        this.remote = remote;
        this.timestamp = System.currentTimeMillis();
    }
}
