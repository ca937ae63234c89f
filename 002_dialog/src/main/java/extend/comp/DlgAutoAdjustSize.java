/*
 * A dialog that, on each layout pass, grows to at least its preferred size in each dimension and
 * never shrinks; a 300x100 dialog preferring 250x180 becomes 300x180.
 */
package extend.comp;

import com.rose.swing.RDialog;

import java.awt.Dimension;
import java.awt.Window;

public class DlgAutoAdjustSize extends RDialog{

	private static final long serialVersionUID = 1L;
	
	public DlgAutoAdjustSize(){
		
	}
	
	public DlgAutoAdjustSize(Window parent){
		super(parent);
	}
	
	@Override
	public void doLayout() {
		Dimension size = getSize();
		Dimension preSize = getPreferredSize();
		
		if(size.width < preSize.width) size.width = preSize.width;
		if(size.height < preSize.height) size.height = preSize.height;
		
		setSize(size);
		
		super.doLayout();
	}
	
}
