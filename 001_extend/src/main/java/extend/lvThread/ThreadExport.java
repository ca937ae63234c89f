/*
 * Exports the pages of a log view to a text file on a daemon thread while a progress dialog tracks
 * the work. initliaze must supply the query, view index, path and resource text before start,
 * because run reads them. run writes a header from the table's column names, then writes the
 * pages, and calls dlg.full when it ends, including after an IOException.
 */
package extend.lvThread;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JTable;

import lvDlg.LvDlgDoAsyncExport;

import lvStruct.LvLogViewPage;

import lvSys.LvSys;

import query.InterfaceQueryLog;

public class ThreadExport extends Thread
{
	public ThreadExport(LvDlgDoAsyncExport dlg, boolean isHasSource, JTable table){
		this.isHasSource = isHasSource;
		this.table = table;
		this.dlg = dlg;
	    setDaemon(true);
	}
	
	public void initliaze(InterfaceQueryLog query, int viewIndex, String filePath, Properties resource){
		this.query = query;
		this.viewIndex = viewIndex;
		this.filePath = filePath;
		this.resource = resource;
	}
	
	@Override
	public void run(){
		try{
			//获取第一页信息：
			LvLogViewPage page = LvSys.gotoPage(query, viewIndex, 1, 0);
			// With no first page, no file is created.
			if(null == page){
				dlg.full();//结束进度对话框
				return;
			}
			//获取文件对象：
			FileWriter fw = new FileWriter(new File(filePath));
			//写入表头
			int colmunCount = table.getColumnCount();
			String[] strArr = new String[colmunCount];
			for(int i = 0; i < colmunCount; i++){
				strArr[i] = table.getColumnName(i);
			}
			String str = null;
			// With a source column the header uses five column names, otherwise four, so the table
			// needs at least that many columns.
			if(isHasSource){
				str = String.format("  %-4s   %-5s    %-6s         %-12s          %s",
						strArr[0], strArr[1], strArr[2], strArr[3], strArr[4]);
			}
			else{
				str = String.format("  %-4s   %-5s         %-11s          %s",
						strArr[0], strArr[1], strArr[2], strArr[3]);
			}
			fw.write(str);
			fw.write("\r\n");
			int total = dlg.getTotal();
			// The dialog sets the page count: with a total of 3, at most three pages are written,
			// and the loop stops early when no next page comes back.
			for(int i = 0; i < total; i++){
				page.saveLogMsgIntoFile(fw, resource, isHasSource);
				dlg.increase();//进度条前进
				page = LvSys.gotoPage(query, viewIndex, 3, 0);//获取下一页
				if(null == page){
					break;
				}
			}
			//写数据完毕
			fw.close();
		}catch(IOException e){
			e.printStackTrace();//输出堆栈
		}
		//关闭对话框
		dlg.full();
	}
	private LvDlgDoAsyncExport dlg = null;
	private InterfaceQueryLog query = null;
	private int viewIndex = 0;
	private String filePath = null;
	private Properties resource = null;
	private boolean isHasSource = false;
	private JTable table = null;
}
