/*
 * Draws a disk-array icon between two dashed lines as a Swing panel that links two app-service
 * views sharing storage for one job. setShareDiskState places up to two cluster server ids and
 * their volume states into two slots guarded by mDataLock. setAppServiceView attaches the matching
 * views and shows the panel only while both are visible. reCalculatePosition derives the bounds
 * from the two views' centers through rePosition, which lays out the children and recolors the
 * lines via adjustDiskLineStatus. removeServerInfo empties slots until checkNeedRemove reports
 * both are free, and drawDragView repaints the same picture onto another component during a drag.
 */
package view;

import Interface.InterfaceDragView;

import gui.GuiImages;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import sys.RoseConst;
import sys.SysTools;

public class ViewSharedDiskDashedLine extends JPanel implements InterfaceDragView {

	private static final long serialVersionUID = 1L;
	
	private ViewClusterUnit 	mClusterUnit		=	null;
	private ViewAtomicAppService mAppService		=	null;
	private ViewAtomicAppService mOtherAppService	=	null;
	private Icon 				mIconDiskArray 		=	GuiImages.opt_icon_view_center_share_disk_arrays;
	private String 				mJobName			=	null;	
	private int					mCluSrvId			=	-1;
	private int 				mOtherCluSrvId		=	-1;
	/**
	 * Guards the two server ids, volume states and view references; getAppServiceView and
	 * getRelatedView read those fields without it.
	 */
	private	Object 				mDataLock			= 	new Object();
	private JLabel				mLbIcon				= 	new JLabel();
	/**
	 * Index 0 sits left of the icon and index 1 right of it, in both relocationChild and
	 * drawDragView.
	 */
	private DashedLine[]		mDashedLines		=	new DashedLine[2];
	/**
	 * Dash pattern of 10 pixels drawn, 3 skipped; the same array instance is handed to both lines.
	 */
	private float[] 			dashedArray 		= 	{10,3};
	private int 				mVolumeState 		= 	0;
	private int 				mOtherVolumeState 	= 	0;
	
	/**
	 * Paints mLineHeight stacked one-pixel dashed rows in its foreground color; drawView takes an
	 * explicit origin so drawDragView can paint it onto another component.
	 */
	class DashedLine extends JComponent{

		private static final long serialVersionUID = 1L;

		public DashedLine(float[] dashArray, int lineHeight) {
			
			setDashArray(dashArray);
			setLineHeight(lineHeight);
			
		}
		
		private int 	mLineHeight;
		private float[] mDashArray;
		
		public void setDashArray(float[] dashArray){
			mDashArray = dashArray;
		}
		
		public void setLineHeight(int lineHeight){
			mLineHeight = lineHeight;
			// Keeps the current preferred width and changes only the height.
			this.setPreferredSize(new Dimension(this.getPreferredSize().width, lineHeight));
		}
		
		public int getLineHeight(){
			return mLineHeight;
		}
		
		/**
		 * Each row spans this component's own width from x, whatever comp is passed, and moves one
		 * pixel down, so height 2 yields rows at y and y+1; a plain Graphics cannot take a Stroke,
		 * so that branch draws solid rows.
		 */
		public void drawView(Component comp, Graphics g, int x, int y){
			
			Graphics2D g2d = null;
			if(g instanceof Graphics2D){
				g2d = (Graphics2D)g;
			}
			
			final Rectangle rect = this.getBounds();
			g.setColor(this.getForeground());
			if(g2d != null){

				Stroke oldStroke = g2d.getStroke();
				g2d.setStroke(new BasicStroke(1.0F,BasicStroke.CAP_BUTT,BasicStroke.JOIN_BEVEL,0.0F, mDashArray,0.0F)); 
					
				for(int i=0; i<mLineHeight; i++){
					g2d.drawLine(x, y, x+rect.width, y);
					y++;
				}
				// Restoring the stroke matters when g belongs to another component during
				// drawDragView, whose later painting would otherwise turn dashed.
				g2d.setStroke(oldStroke);
			}
			else{
				for(int i=0; i<mLineHeight; i++){
					g.drawLine(x, y, x+rect.width, y);
					y++;
				}
			}
				
		}

		@Override
		public void paint(Graphics g) {
			
			drawView(this, g, 0, 0);
		}
	}
	
	/**
	 * Null layout because relocationChild places every child by hand; the preferred height is the
	 * icon height.
	 */
	public ViewSharedDiskDashedLine(ViewClusterUnit cluUnit,String jobName){
		
		mClusterUnit = cluUnit;
		mJobName = jobName;
		this.setPreferredSize(new Dimension(0, mIconDiskArray.getIconHeight()));
		mLbIcon.setIcon(mIconDiskArray);
		mDashedLines[0] = new DashedLine(dashedArray, 2);
		mDashedLines[1] = new DashedLine(dashedArray, 2);
		mDashedLines[0].setForeground(new Color(128,128,128));
		mDashedLines[1].setForeground(new Color(128,128,128));
		this.setLayout(null);
		this.setOpaque(false);
		
		this.add(mDashedLines[0]);
		this.add(mLbIcon);
		this.add(mDashedLines[1]);
	}
	
	/**
	 * An id equal to the first slot updates it; an unknown id takes the first slot only while it
	 * is -1, otherwise it goes to the second slot. Example: ids 5 then 7 fill both slots, and a
	 * later id 9 overwrites slot two.
	 */
	public void setShareDiskState(int cluSrvId, int volumeState){
		
		boolean fillFirstServer = false;
		synchronized (mDataLock) {
			if(mCluSrvId == cluSrvId){
				fillFirstServer = true;
			}
			else if(mOtherCluSrvId != cluSrvId ){
				if(mCluSrvId == -1){
					fillFirstServer = true;
				}	
			}
			if(fillFirstServer){
				mCluSrvId = cluSrvId;
				mVolumeState = volumeState;
			}
			else {
				mOtherCluSrvId = cluSrvId;
				mOtherVolumeState = volumeState;
			}
			// Runs while holding mDataLock; adjustDiskLineStatus locks the same monitor again,
			// which Java permits.
			adjustDiskLineStatus();
		}
		
	}
	

	public boolean isSameJob(String jobName){	
		return mJobName.equals(jobName) ;
	}

	public boolean isCompleteLine(){
		synchronized(mDataLock){
			return (mCluSrvId != -1) && (mOtherCluSrvId != -1  );
		}
	}
	
	/**
	 * The view lands in the first slot only when cluSrvId already matches mCluSrvId and goes to
	 * the second slot for any other id, so setShareDiskState must register the id first. The panel
	 * becomes visible only once both attached views are visible.
	 */
	public void setAppServiceView(int cluSrvId,ViewAtomicAppService appService){

		appService.setShareDiskDashedLine(this);	

		synchronized(mDataLock){

			if(mCluSrvId == cluSrvId ){
				mAppService = appService;
			}
			else{
				mOtherAppService = appService;
			}

			if(mAppService != null && mAppService.isVisible() && 
			   mOtherAppService != null && mOtherAppService.isVisible()){
				
				this.setVisible(true);
				if(RoseConst.isSupportCenterViewEx){
					ViewClusterList.instance().responseScaleChange();
				}
				
			}	
			else{
				this.setVisible(false);
			}
		}
		
		// Called after the lock is released, so the view's relocation does not run under
		// mDataLock.
		appService.relocationLines();
		
	}
	
	/**
	 * Any id not in the first slot, including unknown ids, returns the second view.
	 */
	public ViewAtomicAppService getAppServiceView(int cluSrvId){
		
		if(mCluSrvId == cluSrvId){
			return mAppService;
		}
		else{
			return mOtherAppService;
		}
	}
	
	public ViewAtomicAppService getRelatedView(){
		if(mAppService != null){
			return mAppService;
		}
		else return mOtherAppService;
	}
	
	ViewAtomicAppService getOneAppServiceView(){
		return mAppService;
	}
	
	ViewAtomicAppService getOtherAppServiceView(){
		return mOtherAppService;
	}

	/**
	 * Converts the drag offset into com's coordinates, paints the icon horizontally centered at
	 * the top, then both lines vertically centered: the left one from the panel's left edge, the
	 * right one from the icon's right edge.
	 */
	@Override
	public void drawDragView(Component com, Graphics g, int dx, int dy) {

		int iconPx = 0;
		int iconPy = 0;
		int width = this.getWidth();
		int height = this.getHeight();
		Point pos = SwingUtilities.convertPoint(this, dx, dy, com);
		Dimension dim = mLbIcon.getPreferredSize();
		iconPx = pos.x + (width - dim.width) / 2;
		iconPy = pos.y ;
		mIconDiskArray.paintIcon(com, g, iconPx, iconPy);
		pos.y += (height - mDashedLines[0].getLineHeight() ) / 2;
		mDashedLines[0].drawView(com, g, pos.x,pos.y);
		pos.x = iconPx + dim.width;
		mDashedLines[1].drawView(com, g, pos.x,pos.y);
		
	}

	/**
	 * Checks only the id slots; attached views do not keep the panel alive.
	 */
	public boolean checkNeedRemove() {
		
		synchronized(mDataLock){
			return (mCluSrvId == -1) && (mOtherCluSrvId == -1);
		}

	}

	/**
	 * -1 marks an empty slot, so it is ignored; an unknown id changes nothing, and the view
	 * references stay set.
	 */
	public void removeServerInfo(int cluSrvId) {
		
		if(cluSrvId == -1){
			return;
		}
		
		synchronized (mDataLock) {
			if(cluSrvId == mCluSrvId){
				mCluSrvId = -1;
			}
			else if(cluSrvId == mOtherCluSrvId){
				mOtherCluSrvId = -1;
			}
		}
	}

	/**
	 * Snapshots both views under the lock and then computes geometry outside it; returns false
	 * without moving anything when the unit or either view is missing.
	 */
	public boolean reCalculatePosition() {

		Point src_pos = null;
		Point tgt_pos = null;		
		ViewAtomicAppService src = null;
		ViewAtomicAppService tgt = null;
		
		synchronized(mDataLock){
			
			if(mClusterUnit == null || mAppService == null || mOtherAppService == null){
				return false;
			}
			src = mAppService;
			tgt = mOtherAppService;		
		}
			
		src_pos = src.getCenterLocation(mClusterUnit);
		tgt_pos = tgt.getCenterLocation(mClusterUnit);
		Point start_pos = SysTools.getLinePoint(src, src_pos, tgt_pos);
    	Point end_pos = SysTools.getLinePoint(tgt, tgt_pos, src_pos);
    	// The first view's preferred size serves as the service icon size in rePosition.
    	rePosition(start_pos,end_pos,mAppService.getPreferredSize());

		return true;
	}

	/**
     * 修正共享链接位置
     * @param beginPos    服务坐标
     * @param EndPos      服务连接点坐标
     * @param size        服务图标大小
     */
    void rePosition(Point beginPos,Point EndPos,Dimension size) {
    	
    	// The bounding box of the two points is normalized to the smaller x and y, then raised by
    	// half the disk icon height. When the related connection line is shown, it is raised
    	// further: with a 32-pixel disk icon and a 48-pixel service icon it moves up 32 pixels
    	// instead of 16. It is finally grown to at least the icon's size.
    	final ViewAtomicConnection	cnnLine	=	mAppService.getRelateLine();
		final Dimension dim = mLbIcon.getPreferredSize();
		Rectangle rect = new Rectangle(beginPos.x,beginPos.y,
									   Math.abs(EndPos.x - beginPos.x),Math.abs(EndPos.y - beginPos.y));
		
		if(beginPos.x > EndPos.x){
			rect.x = EndPos.x ;
		}
		if(beginPos.y > EndPos.y){
			rect.y = EndPos.y ;
		}
		if(null != cnnLine && cnnLine.isLineNeedDisplay()) {
			rect.y -= (dim.height + size.height) / 2 - 8;
		} else {
			rect.y -=  dim.height / 2;
		}
		
		if(rect.width < dim.width){
			rect.width = dim.width;
		}
		if(rect.height < dim.height){
			rect.height = dim.height;
		}
		
		this.setBounds(rect);
		
		relocationChild();
		
		adjustDiskLineStatus();
	}

	/**
	 * Each side gets half of the width left after the icon, and the lines sit half an icon height
	 * down; a width of 200 with a 40-pixel icon gives left 0–80, icon 80–120, right 120–200.
	 */
	private void relocationChild() {
		
		Rectangle rect = new Rectangle(); 
		this.getBounds(rect);
		int w = (rect.width - mIconDiskArray.getIconWidth()) / 2 ;
		int px = 0;
		int py = mIconDiskArray.getIconHeight() / 2;
		mDashedLines[0].setBounds(px, py, w, mDashedLines[0].getLineHeight());

		mLbIcon.setBounds(w, 0, mIconDiskArray.getIconWidth(), mIconDiskArray.getIconHeight());
		px = w + mIconDiskArray.getIconWidth() ;
		mDashedLines[1].setBounds(px, py, w , mDashedLines[0].getLineHeight());
		
	}
	
	/**
	 * Both lines stay COLOR_STOP unless the active view reports bring-in, with the second view
	 * used when the first is inactive. Each side is then normal for volume state 0 and error
	 * otherwise; align type 0 puts the first server on the left, anything else swaps the sides.
	 * Returns without repainting until both views are attached.
	 */
	public void adjustDiskLineStatus() {

		Color leftColor = RoseConst.COLOR_STOP;
		Color rightColor = RoseConst.COLOR_STOP;
		boolean isBringIn = false;
		
		synchronized(mDataLock){

			if(mAppService == null || mOtherAppService == null){
				return;
			}

			if(mAppService.isAppServiceActive()){
				isBringIn = mAppService.isAppServiceBringIn();
			}
			else{
				isBringIn = mOtherAppService.isAppServiceBringIn();
			}
		
			if (isBringIn) {
				if(0 == mAppService.getAlignType()){
					leftColor 	= mVolumeState 		== 0 ? RoseConst.COLOR_NORMAL :RoseConst.COLOR_ERROR;
					rightColor 	= mOtherVolumeState == 0 ? RoseConst.COLOR_NORMAL : RoseConst.COLOR_ERROR;
				}
				else{
					leftColor 	= mOtherVolumeState	== 0 ? RoseConst.COLOR_NORMAL : RoseConst.COLOR_ERROR;
					rightColor 	= mVolumeState 		== 0 ? RoseConst.COLOR_NORMAL : RoseConst.COLOR_ERROR;
				}
			}
			mDashedLines[0].setForeground(leftColor);
			mDashedLines[1].setForeground(rightColor);
		}
		
		repaint();
	}
	
	/**
	 * 获取Disk图标
	 */
	JLabel getDiskIcon() {
		return mLbIcon;
	}

	/**
	 * 返回Disk图标的显示大小
	 */
	Dimension getDiskIconPreferredSize() {
		return mLbIcon.getPreferredSize();
	}

	boolean isReady() {
		synchronized (mDataLock) {
			return null != mAppService && null != mOtherAppService;
		}
	}

	/**
	 * Uses the same active-view choice as adjustDiskLineStatus and is false until both views are
	 * attached.
	 */
	boolean isJobBringIn() {
		
		ViewAtomicAppService appView = null;
			
		synchronized (mDataLock) {
			if(null != mAppService && null != mOtherAppService){
				appView = mAppService.isAppServiceActive()? mAppService : mOtherAppService;
			}  
		}
		
		return null == appView ? false : appView.isAppServiceBringIn();
	}

	int getCurVolumeState() {
		synchronized (mDataLock) {
			return mVolumeState;
		}
	}

	int getOtherVolumeState() {
		synchronized (mDataLock) {
			return mOtherVolumeState;
		}
	}
	
	/**
	 * Returns -1 while no first view is attached.
	 */
	int getCurServerAlign(){
		
		synchronized (mDataLock) {
			int Align = -1;
			if(null != mAppService){	
				Align = mAppService.getAlignType();
			}
			return Align;
		}
	}
}
