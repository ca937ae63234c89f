package lvStruct;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import lvUtil.LvString;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

import rseStruct.RseAbstractStruct;

/**
 * One page of a log view (reply to request 204836): its number, the page count of the view, then
 * the records of the page.
 */
public class LvLogViewPage extends RseAbstractStruct {

	private int pageNo = 0;
	private int pageCount = 0;
	private List<LvLogRecord> records = new ArrayList<LvLogRecord>();

	public LvLogViewPage(){
	}

	public LvLogViewPage(int pageNo, int pageCount, List<LvLogRecord> records){
		this.pageNo = pageNo;
		this.pageCount = pageCount;
		// The list is kept as given, so later changes to it show in this page; it must not be
		// null, since writeObject iterates it.
		this.records = records;
	}

	@Override
	public void readObject(RseInputStream in) throws IOException {
		pageNo = in.readInt();
		pageCount = in.readInt();
		// The record count is followed by four pad bytes, then the records, each read in full by
		// LvLogRecord.
		int count = in.readInt();
		in.skipBytes(4);
		records = new ArrayList<LvLogRecord>(count);
		for(int i = 0; i < count; i++){
			LvLogRecord record = new LvLogRecord();
			record.readObject(in);
			records.add(record);
		}
	}

	@Override
	public void writeObject(RseOutputStream out) throws IOException {
		out.writeInt(pageNo);
		out.writeInt(pageCount);
		out.writeInt(records.size());
		out.writePadBytes(4);
		for(LvLogRecord record : records){
			record.writeObject(out);
		}
	}

	/**
	 * Writes one line per record, in the columns of the export header: number, type, the source
	 * when isHasSource, time and message. Message and error texts come from resource ("LOGMSG_<id>",
	 * "ERROR_<errno>"); without a message text the id and the parameters are written.
	 */
	public void saveLogMsgIntoFile(FileWriter fw, Properties resource, boolean isHasSource) throws IOException {
		for(LvLogRecord record : records){
			// Without a text, a record is written as its id and parameters; e.g. id 12 with
			// parameters a and b gives "12: a b".
			String text = (null == resource) ? null : resource.getProperty("LOGMSG_" + record.getMsgId());
			if(null == text){
				text = record.getMsgId() + ":";
				for(String param : record.getParams()){
					text += " " + param;
				}
			}
			else{
				text = LvString.convertFormatString(text, record.getParams());
			}
			// Only positive error codes are appended, e.g. "  [ <text> : 5 ]", or "  [ 5 ]" when
			// resource lacks the text.
			if(record.getErrno() > 0){
				//with the error's text where resource has one, as the log view shows it
				String err = (null == resource) ? null : resource.getProperty("ERROR_" + record.getErrno());
				text += "  [ " + (LvString.isNull(err) ? "" : err + " : ") + record.getErrno() + " ]";
			}
			String line;
			if(isHasSource){
				// Fields are left-aligned and padded to fixed widths; a longer value pushes the
				// following columns right.
				line = String.format("  %-4s   %-5s    %-6s         %-12s          %s", record.getRecordNo(),
						record.getTypeString(), record.getSource(), record.getTimeString(), text);
			}
			else{
				line = String.format("  %-4s   %-5s         %-11s          %s", record.getRecordNo(),
						record.getTypeString(), record.getTimeString(), text);
			}
			fw.write(line);
			// Lines end with CRLF whatever the platform.
			fw.write("\r\n");
		}
	}

	public int getPageNo(){
		return pageNo;
	}

	public int getPageCount(){
		return pageCount;
	}

	public List<LvLogRecord> getRecords(){
		return records;
	}
}
