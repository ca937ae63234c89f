package lvStruct;

import java.io.IOException;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

import rseStruct.RseAbstractStruct;

/**
 * Moves a log view to a page (request 204836). The view keeps its current page; the move is one of
 * the PAGE_* values, the page number counts only for PAGE_NUMBER, and the page reached stays
 * within 1 and the last page (a step past either end gives that end again). The reply is a
 * LvLogViewPage.
 */
public class LvLogGotoPage extends RseAbstractStruct {

	public static final int PAGE_NUMBER = 0;
	public static final int PAGE_FIRST = 1;
	public static final int PAGE_PREVIOUS = 2;
	public static final int PAGE_NEXT = 3;
	public static final int PAGE_LAST = 4;

	private int viewIndex = 0;
	private int type = PAGE_FIRST;
	private int pageNo = 0;

	public LvLogGotoPage(){
	}

	public LvLogGotoPage(int viewIndex, int type, int pageNo){
		this.viewIndex = viewIndex;
		this.type = type;
		this.pageNo = pageNo;
	}

	@Override
	public void readObject(RseInputStream in) throws IOException {
		// Three ints then four pad bytes, the same as writeObject.
		viewIndex = in.readInt();
		type = in.readInt();
		pageNo = in.readInt();
		in.skipBytes(4);
	}

	@Override
	public void writeObject(RseOutputStream out) throws IOException {
		out.writeInt(viewIndex);
		out.writeInt(type);
		out.writeInt(pageNo);
		out.writePadBytes(4);
	}

	/**
	 * The page this move reaches from page current of a view of pageCount pages (0 when empty).
	 */
	public int getTargetPage(int current, int pageCount){
		int target;
		switch(type){
		case PAGE_FIRST:
			target = 1;
			break;
		case PAGE_PREVIOUS:
			// There is no lower bound here; the clamp below lifts 0 to 1.
			target = current - 1;
			break;
		case PAGE_NEXT:
			target = current + 1;
			break;
		case PAGE_LAST:
			target = pageCount;
			break;
		default:
			// PAGE_NUMBER and any unknown type both use pageNo.
			target = pageNo;
			break;
		}
		// Clamped to 1..pageCount, or 0 for an empty view; e.g. PAGE_NEXT from page 5 of 5 gives
		// 5, and pageNo -3 gives 1.
		return Math.max(Math.min(target, pageCount), (0 == pageCount) ? 0 : 1);
	}

	public int getViewIndex(){
		return viewIndex;
	}

	public int getType(){
		return type;
	}

	public int getPageNo(){
		return pageNo;
	}
}
