package lvStruct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

import rseStruct.RseAbstractStruct;

/**
 * The conditions of a new log view (request 204835): the message types wanted (bits of
 * LvDisplayListLog.LOG_*), the records per page, and a time range in seconds (0: open).
 */
public class LvLogQueryCond extends RseAbstractStruct {

	private int typeMask = LvDisplayListLog.LOG_INFORMATION | LvDisplayListLog.LOG_WARNING
			| LvDisplayListLog.LOG_ERROR | LvDisplayListLog.LOG_DEBUG;
	private int pageSize = 100;
	private long beginTime = 0;
	private long endTime = 0;

	@Override
	public void readObject(RseInputStream in) throws IOException {
		// There are no pad bytes here: two ints then two longs, 24 bytes in all.
		typeMask = in.readInt();
		pageSize = in.readInt();
		beginTime = in.readLong();
		endTime = in.readLong();
	}

	@Override
	public void writeObject(RseOutputStream out) throws IOException {
		out.writeInt(typeMask);
		out.writeInt(pageSize);
		out.writeLong(beginTime);
		out.writeLong(endTime);
	}

	/**
	 * Whether a record of this type and time (seconds) meets the conditions.
	 */
	public boolean isMatched(int msgType, long time){
		// Both time bounds are inclusive and 0 leaves a side open; e.g. begin 100 and end 0 match
		// any time from 100 on. The type must share a bit with typeMask.
		return 0 != (typeMask & msgType) && (0 == beginTime || time >= beginTime)
				&& (0 == endTime || time <= endTime);
	}

	public int getTypeMask(){
		return typeMask;
	}

	public void setTypeMask(int typeMask){
		this.typeMask = typeMask;
	}

	public int getPageSize(){
		return pageSize;
	}

	public void setPageSize(int pageSize){
		this.pageSize = pageSize;
	}

	public long getBeginTime(){
		return beginTime;
	}

	public long getEndTime(){
		return endTime;
	}

	public void setTimeRange(long beginTime, long endTime){
		this.beginTime = beginTime;
		this.endTime = endTime;
	}
}
