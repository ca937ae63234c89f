/*
 * Holds one ViewAtomicPrivateNet view for each private network path of a single ViewServerUnit,
 * laid out right-aligned in a FlowLayout. refreshPrivateNet reconciles the shown views with a new
 * path list: it keeps and updates matching views, removes stale ones and builds new ones, then
 * reports the total and OK path counts back to the server unit. Iterations over pNetList hold
 * dataLock. Height comes from a fixed value in center view mode, or else from the size scale of
 * ViewClusterList.
 */
package view;

import gui.GuiCenter;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.JPanel;

import struct.StructPathObject;
import struct.struct_status_info;

import sys.RoseConst;

import util.RoseString;

public class ViewPrivateNetPool
    extends JPanel {
  
	private static final long serialVersionUID = -3472774059717725858L;
  private static final int     POOL_HEIGHT=20;
  private static final int     OPT_POOL_HEIGHT = 22;
  private static final int     PRIVATE_NET_TOP_BOTTOM_GAP=0;
  
  ViewServerUnit serverUnit=null;
  /**
   * Element order matches the order of the views as child components of this panel, since both are
   * inserted at the same index.
   */
  Vector<ViewAtomicPrivateNet>  pNetList=new Vector<ViewAtomicPrivateNet>(5,2);

  private Object dataLock = new Object();

  FlowLayout flowLayout1 = new FlowLayout();

  public ViewPrivateNetPool( ViewServerUnit unit ) {
    serverUnit=unit;
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    put_components();
  }

  void jbInit() throws Exception {
    // The 4-pixel vertical gap set here is overwritten outside center view mode, because
    // setSizeForScale recomputes it from PRIVATE_NET_TOP_BOTTOM_GAP.
    flowLayout1.setAlignment(FlowLayout.RIGHT);
    flowLayout1.setHgap(2);
    flowLayout1.setVgap(4);
    setLayout(flowLayout1);
  }

  private void put_components() {
	if( RoseConst.isCenterViewRep )
		setPreferredSize( new Dimension( 0, OPT_POOL_HEIGHT));
	else
		setSizeForScale();
    setBackground( RoseConst.PRIVATE_NET_POOL_COLOR );
  }

  public void setSizeForScale() {
    // With PRIVATE_NET_TOP_BOTTOM_GAP at 0 this gives ceil(0 * scale) = 0 for any scale.
    flowLayout1.setVgap((int)Math.ceil(
        (double)PRIVATE_NET_TOP_BOTTOM_GAP
          *ViewClusterList.instance().getSizeChangeScale()));

    synchronized( dataLock ) {
      for( int i = pNetList.size()-1; i >= 0; i-- ) {
        ViewAtomicPrivateNet pNetView=pNetList.elementAt(i);
        if( pNetView != null )
          pNetView.setSizeForScale();
      }
    }

    // Width 0 leaves the width to the parent layout; only the height is fixed here.
    setPreferredSize( new Dimension( 0, getRealHeight()));
  }

  public int getServerViewID() {
	  return serverUnit.getViewID();
  }
  public int getAlignType() {
	  return serverUnit.getAlignType();
  }
  public int getCluServerID() {
	  return serverUnit.getCluServerId();
  }
  public String getServerName() {
	  return serverUnit.getServerName().toString();
  }

  public void clearAllPrivateNet() {
    synchronized( dataLock ) {
      // Walks backward because each removal shrinks pNetList, so a forward index would skip
      // elements.
      for( int i = pNetList.size()-1; i >= 0; i-- ) {
        ViewAtomicPrivateNet pNetView=pNetList.elementAt(i);
        removePrivateNetViewFromPool( pNetView );
      }
    }
    // Both counts on the server unit are reset to match the now empty pool.
    serverUnit.setServerLocalOkPathCount( 0 );
    serverUnit.setServerLocalPathCount( 0 );
  }

  public ViewServerUnit getParentView() {
	  return serverUnit;
  }

  public ViewServerUnit getOtherServerUnitView() {
	  return serverUnit.getOtherServerUnitView();
  }

  private int getOKPathCountInLocalServer() {
    ViewAtomicPrivateNet pNetView;
    int cnt = 0;

    synchronized( dataLock ) {
      for( int i = pNetList.size()-1; i >= 0; i-- ) {
        pNetView=pNetList.elementAt(i);
        // Only views whose state is exactly 1 are counted as OK paths.
        if( pNetView.getState() == 1 )
          cnt++;
      }
    }
    return cnt;
  }

  private void addPrivateNetViewToPool( ViewAtomicPrivateNet pNetView,
                                       int index ) {
    if( pNetView == null )
      return;

    pNetList.insertElementAt( pNetView, index );
    add( pNetView, index );
  }

  private void removePrivateNetViewFromPool( ViewAtomicPrivateNet pNetView ) {
    if( pNetView == null )
      return;

    // Focus is dropped before the view is detached, so GuiCenter is not left pointing at a removed
    // view.
    if( pNetView.isViewGaindFocus())
      GuiCenter.removeFocusView( pNetView );

    pNetView.releaseViewID();

    pNetList.remove( pNetView );
    remove( pNetView );
  }

  public ViewAtomicPrivateNet findPrivateNet( String name ) {
    ViewAtomicPrivateNet pNetView;
    // Returns null when RoseString.isNull reports the name as missing; otherwise the first match
    // found scanning from the end is returned.
    if( RoseString.isNull( name ))
      return null;

    synchronized( dataLock ) {
      for( int i = pNetList.size()-1; i >= 0; i-- ) {
        pNetView = pNetList.elementAt(i);
        if( pNetView == null )
          continue;
        if( pNetView.isThis( name ))
          return pNetView;
      }
    }
    return null;
  }

  public ViewAtomicPrivateNet findOtherPrivateNetView( String name ) {

    if( name == null )
      return null;

    return serverUnit.findOtherPrivateNetView( name );
  }

  public void refreshPrivateNetState( struct_status_info status ) {
    ViewAtomicPrivateNet pNetView;

    synchronized( dataLock ) {
      for( int i = pNetList.size()-1; i >= 0; i-- ) {
        pNetView = pNetList.elementAt(i);
        if( pNetView != null )
          pNetView.setState( status == null ?
                             0 :
                             status.getPrivateNetState( pNetView.getPNetName()));
       }
    }

    serverUnit.setServerLocalOkPathCount( getOKPathCountInLocalServer());
  }

  /**
   * The passed list is changed in place: entries that match an existing view are removed from it,
   * so afterwards it holds only the paths that got new views.
   */
  public void refreshPrivateNet( Vector<StructPathObject> list, struct_status_info status) {
    ViewAtomicPrivateNet pNetView = null;
    String pathName = null;
    StructPathObject pathObj = null;
    boolean find;
    boolean needRepaint = false;
    String focusPnetName=null;

    // A null or empty list clears the whole pool and forces a repaint.
    if( list == null || list.size() == 0 ) {
      clearAllPrivateNet();
      needRepaint = true;
    }
    else {
      synchronized( dataLock ) {
        for( int i = pNetList.size()-1; i >= 0; i-- ) {
          pNetView = pNetList.elementAt(i);
          if( pNetView != null ) {
            pathName = pNetView.getPNetName();
            find = false;
            for( int j = list.size()-1; j >= 0; j-- ) {
              pathObj = list.elementAt(j);
              if( pathObj != null && pathObj.isThis(pathName)) {
                find = true;
                list.remove(j);
                pNetView.setState(
                    status == null ?
                    0 :
                    status.getPrivateNetState(pathName));
                break;
              }
            }
            if( !find ) {
              removePrivateNetViewFromPool( pNetView );
              needRepaint = true;
            }
          }
        }

        if( list.size() > 0 ) {

          // When GuiCenter reports focus type 3, the focused object is taken as a private-net view
          // and its name is kept, so a newly built view with that name can take the focus, at most
          // once.
          if( GuiCenter.getFocusType() == 3 ) {
            pNetView=(ViewAtomicPrivateNet)GuiCenter.getFocusObject();
            if( pNetView!=null )
              focusPnetName=pNetView.getPNetName();
          }

          for( int i = list.size()-1; i >= 0; i-- ) {
            pathObj = list.elementAt(i);
            if( pathObj != null ) {
              pathName = pathObj.GetName();
              pNetView = new ViewAtomicPrivateNet( this );
              pNetView.setData( pathObj );
              pNetView.setState(
                  status == null ?
                  0 :
                  status.getPrivateNetState(pathName));
              // Inserting at index 0 while walking the list backward keeps the list order:
              // remaining paths A, B, C are added as C, then B in front, then A in front, giving
              // A, B, C.
              addPrivateNetViewToPool( pNetView, 0);

              if( focusPnetName != null &&
                  pNetView.isThis(focusPnetName)){
                GuiCenter.addFocusView( pNetView );
                focusPnetName=null;
              }

              needRepaint = true;
            }
          }
        }
      }
      serverUnit.setServerLocalOkPathCount( getOKPathCountInLocalServer());
      serverUnit.setServerLocalPathCount( getPrivateNetCount());
    }

    // Layout is redone only when views were added or removed; changes to state alone skip it.
    if( needRepaint ) {
      invalidate();
      validate();
      repaint();
    }
  }

  private int getPrivateNetCount() {
    int size;
    synchronized( dataLock ) {
      size = pNetList.size();
    }
    return size;
  }

  public int getRealHeight() {
	if( RoseConst.isCenterViewRep )
		return OPT_POOL_HEIGHT;

    double scale =ViewClusterList.instance().getSizeChangeScale();
    if( pNetList.size() == 0 )
      return (int)Math.ceil( POOL_HEIGHT * scale );

    // With a zero gap this comes to the first view's own height; an empty pool uses POOL_HEIGHT,
    // for example ceil(20 * 1.5) = 30 at scale 1.5.
    return pNetList.get(0).getRealHeight() + (int)Math.ceil((double)PRIVATE_NET_TOP_BOTTOM_GAP*scale)*2;
  }
  
  /**
   * Returns the pool's own vector rather than a copy, so changes made by callers change the pool's
   * list.
   */
  public Vector<ViewAtomicPrivateNet> GetNetList(){
	return pNetList;
  }

}
