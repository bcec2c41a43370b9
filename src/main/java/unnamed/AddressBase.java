package unnamed;

/**
 * Base of the network addresses a device is reached at.
 */
public abstract class AddressBase {
}
