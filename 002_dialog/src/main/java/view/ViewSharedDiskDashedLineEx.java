/*
 * Replaces the base class's two dashed lines with four RLine segments: a short vertical stub and a
 * horizontal line on each side of the disk icon. The constructor drops the inherited children,
 * then creates and adds the new segments. rePosition and adjustDiskLineStatus are overridden to
 * size and color these segments, while the slot bookkeeping, visibility handling and lock stay
 * inherited and are read through the base's locked accessors.
 */
package view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyVetoException;

import rose.RLine;

import sys.RoseConst;

/**
 * 集群群组中主备服务器之间的共享存储链接线操作实体
 */
public final class ViewSharedDiskDashedLineEx extends ViewSharedDiskDashedLine {

	private static final long					serialVersionUID						= 1L;
	private static final int					VERTICAL_LINE_HEIGHT					= 4;	// 垂直线段高度
	private			 static final Color 		COLOR_STOP 								= new Color(206, 206, 206);
	private			 static final Color 		COLOR_START 							= new Color(55, 55, 55);

	/** 左右上下四段线 */
	private RLine[]								lines									= new RLine[4];

	/**
	 * 抽象的主备服务器共享存储媒介视图构造方法
	 * 
	 * @param cluUnit,集群视图
	 * @param jobName,Job名称
	 */
	public ViewSharedDiskDashedLineEx(final ViewClusterUnit cluUnit,
									  final String jobName) {
		super(cluUnit, jobName);
		// Removes the base's dashed lines together with the icon; installComponents re-adds only
		// the icon.
		removeAll();	
		createLines();
		installComponents();	
	}

	/**
	 * 修正存储线的尺寸和位置
	 * 
	 * @param beginPos 开始定位点
	 * @param EndPos 结束定位点
	 * @param size 图标尺寸
	 */
	@Override
	void rePosition(Point beginPos, Point EndPos,final Dimension size) {

		/** 采用上下左右四段线来进行拼接而成或者模拟虚线的效果 */
		beginPos.y -= size.height / 2;
		// Shifts the caller's Point objects in place, up by half the service icon height. The box
		// extends half of JOB_ICON_SIZE.width+2 beyond the left point and spans both points plus
		// that width. Its height is the larger of 4 plus half the disk icon height and the full
		// disk icon height, so a 32-pixel icon gives 32.
		EndPos.y -= size.height / 2;
		Rectangle rect	=	new Rectangle();
		rect.x			=	Math.min(beginPos.x, EndPos.x) - (ViewAtomicAppServiceEx.JOB_ICON_SIZE.width + 2) / 2;
		rect.y 			= 	Math.min(beginPos.y, EndPos.y) + 50;
		final Dimension dim = getDiskIconPreferredSize();
		rect.width 		= 	Math.abs(beginPos.x - EndPos.x) + ViewAtomicAppServiceEx.JOB_ICON_SIZE.width + 2;
		rect.width 		= 	Math.max(rect.width,dim.width);
		rect.height 	= 	VERTICAL_LINE_HEIGHT + dim.height / 2;
		rect.height 	= 	Math.max(rect.height, dim.height);
		setBounds(rect);		
		relocationChild(rect,dim);		
		adjustDiskLineStatus();
	}

	@Override
	public void adjustDiskLineStatus() {

		// Same coloring rule as the base, but with this class's greys, applied to both segments on
		// each side.
		Color 		leftColor	=	COLOR_STOP;
		Color 		rightColor	=	COLOR_STOP;
		if (!isReady()) {
			return;
		}

		if (isJobBringIn()) {
			if (0 == getCurServerAlign()) {
				leftColor 	= getCurVolumeState() == 0 ? COLOR_START: RoseConst.COLOR_ERROR;
				rightColor 	= getOtherVolumeState() == 0 ? COLOR_START: RoseConst.COLOR_ERROR;
			} else {
				leftColor 	= getOtherVolumeState() == 0 ? COLOR_START: RoseConst.COLOR_ERROR;
				rightColor = getCurVolumeState() == 0 ? COLOR_START: RoseConst.COLOR_ERROR;
			}
		}
		lines[0].setForeground(leftColor);
		lines[1].setForeground(leftColor);
		lines[2].setForeground(rightColor);
		lines[3].setForeground(rightColor);

		repaint();
	}

	/**
	 * 添加组件
	 */
	private void installComponents() {
		add(lines[0]);
		add(lines[1]);
		add(getDiskIcon());
		add(lines[2]);
		add(lines[3]);
	}

	
	/**
	 * 重新定位以及尺寸大小的调整
	 */
	private void relocationChild(final Rectangle rect,final Dimension diskIconPreSize) {

		// Horizontal lines overlap the icon by dw on each side so they meet it without a gap. The
		// right line takes the remaining width so it reaches the edge: width 200 with a 40-pixel
		// icon gives left 0–82, icon 80–120, right 118–200.
		int dh = 14;  //调整子组件的Y轴坐标，与磁盘图标对齐
		lines[0].setBounds(0, dh, 2, VERTICAL_LINE_HEIGHT); 								// 左上垂直线
		int hLineWidth	= (rect.width - diskIconPreSize.width) / 2;
		int dw			= 2;  //调整子组件的X轴坐标，实现左右虚线的拼接
		lines[1].setBounds(0, dh + VERTICAL_LINE_HEIGHT, hLineWidth+dw, 2); 				// 左水平线
		getDiskIcon().setBounds(hLineWidth, 0, diskIconPreSize.width,diskIconPreSize.height); 	// 磁盘图标

		lines[2].setBounds(hLineWidth + diskIconPreSize.width-dw,
				dh + VERTICAL_LINE_HEIGHT,
				rect.width - hLineWidth - diskIconPreSize.width+dw, 2); 					// 右水平线
		lines[3].setBounds(rect.width - 2, dh, 2, VERTICAL_LINE_HEIGHT); 					// 右上垂直线
	}

	/**
	 * 创建线实例
	 */
	private void createLines() {
		
		// Indices 0 and 3 are the vertical stubs; if setPositiveSlope is vetoed, the trace is
		// printed and the line is still used. Every segment starts 2 pixels thick in
		// RoseConst.COLOR_STOP.
		for (int index = 0; index < lines.length; index++) {
			lines[index] = new RLine();
			if (0 == index || 3 == index) {
				try {
					lines[index].setPositiveSlope(3);
				} catch (PropertyVetoException e) {
					e.printStackTrace();
				}
			}
			lines[index].setLineThickness(2);
			lines[index].setForeground(RoseConst.COLOR_STOP);
		}

	}
}
