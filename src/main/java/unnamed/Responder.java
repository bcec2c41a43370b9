package unnamed;

/**
 * Told of a dropped channel; Remote holds one but calls nothing on it.
 */
public interface Responder {
}
