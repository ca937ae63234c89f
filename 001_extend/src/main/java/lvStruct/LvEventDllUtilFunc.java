package lvStruct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

import rseStruct.RseAbstractStruct;

/**
 * The utility settings of the event service: event broadcast (dispatch) and service sync. The
 * bitmap marks the flags that changed (see compareAndBitmap); the server takes only those.
 */
public class LvEventDllUtilFunc extends RseAbstractStruct {

	public static final int BITMAP_DISPATCH = 0x01;
	public static final int BITMAP_SERVICE_SYNC = 0x02;

	/**
	 * Both bits are set until compareAndBitmap runs, so a fresh object marks both flags.
	 */
	private byte bitmap = BITMAP_DISPATCH | BITMAP_SERVICE_SYNC;
	private boolean dispatch = false;
	private boolean serviceSync = false;

	@Override
	public void readObject(RseInputStream in) throws IOException {
		// Eight bytes: the bitmap, the two flag bytes, then five pad bytes.
		bitmap = in.readByte();
		dispatch = (0 != in.readByte());
		serviceSync = (0 != in.readByte());
		in.skipBytes(5);
	}

	@Override
	public void writeObject(RseOutputStream out) throws IOException {
		out.writeByte(bitmap);
		out.writeByte(dispatch ? 1 : 0);
		out.writeByte(serviceSync ? 1 : 0);
		out.writePadBytes(5);
	}

	public void setDispatch(boolean b){
		// The setters leave the bitmap alone; only compareAndBitmap rebuilds it.
		dispatch = b;
	}

	public boolean isDispatch(){
		return dispatch;
	}

	public void setServiceSync(boolean b){
		serviceSync = b;
	}

	public boolean isServiceSync(){
		return serviceSync;
	}

	public byte getBitmap(){
		return bitmap;
	}

	/**
	 * Marks in the bitmap the flags that differ from oldObject; true when none does.
	 */
	public boolean compareAndBitmap(LvEventDllUtilFunc oldObject){
		// For example, if only dispatch differs, the bitmap becomes 0x01 and false is returned.
		bitmap = 0;
		if(dispatch != oldObject.dispatch){
			bitmap |= BITMAP_DISPATCH;
		}
		if(serviceSync != oldObject.serviceSync){
			bitmap |= BITMAP_SERVICE_SYNC;
		}
		return 0 == bitmap;
	}
}
