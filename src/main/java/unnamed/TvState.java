package unnamed;

/**
 * Last known TV state, set from TV responses and by playUrl and disconnect.
 */
public final class TvState {
	public boolean playing;
	public boolean fullScreen;
	public boolean muted;
	public boolean chatting;
	public int volume;
	/** Set once a channel has been resolved and sent to the connected TV. */
	public boolean loaded;
	
	final TvController owner;
	public TvState(TvController owner) {
		super();
		this.owner = owner;
	}
}
