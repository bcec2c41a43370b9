package unnamed;

import java.io.Serializable;

/**
 * Extra data a playlist gives for the item being played.
 */
public class ProgramExtra implements Serializable {
}
