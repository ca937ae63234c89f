package lvStruct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

import rseStruct.RseAbstractStruct;

/**
 * A log view on the server: its index, its pages and records, and whether its records name their
 * source. Reply to request 204835; sent with request 8229 to destroy the view (only the index
 * counts there).
 */
public class LvLogView extends RseAbstractStruct {

	/**
	 * This is -1 until it is read from a reply or set by the constructor.
	 */
	private int viewIndex = -1;
	private int pageCount = 0;
	private int recordCount = 0;
	private boolean hasSource = false;

	public LvLogView(){
	}

	public LvLogView(int viewIndex){
		this.viewIndex = viewIndex;
	}

	@Override
	public void readObject(RseInputStream in) throws IOException {
		// Three ints, the source flag byte, then three pad bytes so the struct ends on a four-byte
		// boundary; writeObject mirrors it.
		viewIndex = in.readInt();
		pageCount = in.readInt();
		recordCount = in.readInt();
		hasSource = (0 != in.readByte());
		in.skipBytes(3);
	}

	@Override
	public void writeObject(RseOutputStream out) throws IOException {
		out.writeInt(viewIndex);
		out.writeInt(pageCount);
		out.writeInt(recordCount);
		out.writeByte(hasSource ? 1 : 0);
		out.writePadBytes(3);
	}

	public int getViewIndex(){
		return viewIndex;
	}

	public int getPageCount(){
		return pageCount;
	}

	public int getRecordCount(){
		return recordCount;
	}

	public boolean isHasSource(){
		return hasSource;
	}

	public void setCounts(int pageCount, int recordCount, boolean hasSource){
		this.pageCount = pageCount;
		this.recordCount = recordCount;
		this.hasSource = hasSource;
	}
}
