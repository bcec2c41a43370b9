/*
 * Plain public fields, one for each epg column, that DbHelper.queryEpg stores and matches on.
 */
package unnamed;

/**
 * A programme of the guide as the history keeps it: the programme, its channel and its times.
 */
public final class EpgRecord {
	public int programId;
	public String programName;
	public long startTime;
	public long endTime;
	public String url;
	public int type;
	public int channelId;
	public String channelName;
	public int source;
}
