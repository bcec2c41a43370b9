/*
 * Holds every field of a channel or video as public mutable data that callers read and write
 * directly. The two constructors differ only in setting source. copyFrom overwrites every field
 * from another instance.
 */
package unnamed;

import java.io.Serializable;

/**
 * A channel or video as the lists, the database, the programme guide and the player share it;
 * serializable so it can travel in an intent.
 */
public class ChannelInfo implements Serializable {
	public int source;
	public int id;
	public String name;
	public int type;
	public int version;
	public int bversion;
	public int sversion;
	public int loadingVersion;
	public String loadingUrl;
	public String fileName;
	public int price;
	public int cpId;
	public String cpName;
	public int flagFav;
	public String epgDate;
	public String videoList;
	public long publishTime;
	public long createTime;
	public String imageUrl;
	public String logoUrl;
	public String identifying;
	public String videoIdentifying;
	public String record;
	public String shareUrl;
	public String categoryId;
	public String tabId;
	/**
	 * Starts true, so a channel counts as free unless it is set otherwise.
	 */
	public boolean free = true;
	public int streamType;
	/**
	 * Both PlayInfo fields start as empty objects rather than null. copyFrom can still make them
	 * null when the source holds null.
	 */
	public PlayInfo playInfo = new PlayInfo();
	public PlayInfo link = new PlayInfo();
	public ProgramExtra extra;
	public VideoDetail detail;

	public ChannelInfo() {
	}

	public ChannelInfo(int source) {
		this.source = source;
	}

	public final int getSource() {
		return source;
	}

	/**
	 * Primitives and strings are copied by value. playInfo, link, extra and detail are assigned by
	 * reference, so afterwards both channels share those objects and a change made through one is
	 * seen through the other.
	 */
	public final void copyFrom(ChannelInfo other) {
		source = other.source;
		id = other.id;
		name = other.name;
		type = other.type;
		version = other.version;
		bversion = other.bversion;
		sversion = other.sversion;
		loadingVersion = other.loadingVersion;
		loadingUrl = other.loadingUrl;
		fileName = other.fileName;
		price = other.price;
		cpId = other.cpId;
		cpName = other.cpName;
		flagFav = other.flagFav;
		epgDate = other.epgDate;
		videoList = other.videoList;
		publishTime = other.publishTime;
		createTime = other.createTime;
		imageUrl = other.imageUrl;
		logoUrl = other.logoUrl;
		identifying = other.identifying;
		videoIdentifying = other.videoIdentifying;
		record = other.record;
		shareUrl = other.shareUrl;
		categoryId = other.categoryId;
		tabId = other.tabId;
		free = other.free;
		streamType = other.streamType;
		playInfo = other.playInfo;
		link = other.link;
		extra = other.extra;
		detail = other.detail;
	}
}
