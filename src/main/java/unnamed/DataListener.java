/*
 * Callback that receives the raw bytes a Transport delivers, together with the sending transport;
 * Remote and Channel implement it.
 */
package unnamed;

public interface DataListener {
    void onData(Transport transport, byte[] data);
}
