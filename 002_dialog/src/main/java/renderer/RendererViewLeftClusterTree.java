/*
 * Renders each node of the left cluster tree by choosing an icon from the node's type and state,
 * and uses the node's name as the text. Root and group nodes map their state number straight to an
 * image. Server nodes also look up the live IOServer through the user object's tag_i to pick the
 * virtual-machine variant. Job nodes take an error flag and a mode code from the attached
 * RoseObject. The renderer returns itself for every cell, so the text, icon and colours are set
 * again on each call.
 */
package renderer;

import gui.GuiImages;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import node.NodeViewLeftClusterTree;

import server.IOServer;
import server.IOServerManager;

import sys.RoseConst;

import util.RoseObject;

public class RendererViewLeftClusterTree extends DefaultTreeCellRenderer
{
    private static final long serialVersionUID = 1L;

    public RendererViewLeftClusterTree ()
    {
    }

    /**
     * Casts value to NodeViewLeftClusterTree without a check, so the tree model must hold only
     * that node class. A node type outside 0 to 3 leaves both the text and the icon null.
     */
    public Component getTreeCellRendererComponent (
      JTree tree, Object value,
      boolean sel,
      boolean expanded,
      boolean leaf, int row, boolean hasFocus)
    {
        Object tableObj = null;
        Icon tableIcon = null;

        NodeViewLeftClusterTree node = (NodeViewLeftClusterTree) value;
        switch(node.getNodeType()){
            case 0: // root node
                tableIcon = getRootIcon(node.getState());
                tableObj = node.getName();
                break;
            case 1: // group node
                tableIcon = getGroupIcon(node.getState());
                tableObj = node.getName();
                break;
            case 2: // server
                RoseObject srvObj = (RoseObject) node.getUserObject();
                IOServer server = null;
                boolean isVirtual = false;
                // If no server matches tag_i, isVirtual stays false and the physical-server images
                // are used.
                server = IOServerManager.getInstance().findServerByIoId(srvObj.tag_i);
                if(null != server) {
                    isVirtual = server.get_model().isVirtualMachine();
                }

                tableIcon = getServerStatusIcon((RoseObject) node.getUserObject(), node.getState(), isVirtual);
                tableObj = node.getName();
                break;
            case 3: // job
                tableIcon = getJobStatusIcon((RoseObject) node.getUserObject());
                tableObj = node.getName();
                break;
        }

        // The selection colour is stored on the shared renderer, so once set it applies to every
        // later cell as well.
        if (RoseConst.isOemHIK)
            setBackgroundSelectionColor(new Color(185, 198, 206));

        // The superclass sets the text, colours and a default leaf or folder icon from tableObj.
        // Calling setIcon afterwards replaces that default with the state icon, so these two steps
        // must stay in this order.
        super.getTreeCellRendererComponent(tree, tableObj, sel, expanded, leaf, row, hasFocus);
        setIcon(tableIcon);

        return this;
    }

    /**
     * States 0 and 1 both mean error, 2 means warning, 3 and 4 mean unknown and 5 means normal.
     * Any other value also falls back to unknown, so state 4 and state 9 both give root_unknown.
     */
    private ImageIcon getRootIcon (int state)
    {
        switch(state)
        {
            case 0 :
            case 1 :
                return GuiImages.root_error;
            case 2 :
                return GuiImages.root_warn;
            case 3 :
            case 4 :
                return GuiImages.root_unknown;
            case 5 :
                return GuiImages.root_normal;
            default :
                return GuiImages.root_unknown;
        }
    }

    /**
     * Uses the same state grouping as getRootIcon, but returns the group images.
     */
    private ImageIcon getGroupIcon (int state)
    {
        switch(state)
        {
            case 0 :
            case 1 :
                return GuiImages.grp_error;
            case 2 :
                return GuiImages.grp_warn;
            case 3 :
            case 4 :
                return GuiImages.grp_unknown;
            case 5 :
                return GuiImages.grp_normal;
            default:
                return GuiImages.grp_unknown;
        }
    }

    /**
     * 获取服务器节点的icon
     */
    private ImageIcon getServerStatusIcon (RoseObject roseObj, int state, boolean isVirtualMachine)
    {
        // Uses the same grouping as the root and group icons, except that state 4 gets its own
        // unlogin image. Each case returns the virtual_ image when isVirtualMachine is true.
        switch(state){
            case 0 :
            case 1 :
                if(isVirtualMachine) return GuiImages.virtual_srv_error;
                else return GuiImages.srv_error;
            case 2 :
                if(isVirtualMachine) return GuiImages.virtual_srv_warn;
                else return GuiImages.srv_warn;
            case 3 :
                if(isVirtualMachine) return GuiImages.virtual_srv_unknown;
                else return GuiImages.srv_unknown;
            case 4 :
                if(isVirtualMachine) return GuiImages.virtual_srv_unknown_unlogin;
                else return GuiImages.srv_unknown_unlogin;
            case 5 :
                if(isVirtualMachine) return GuiImages.virtual_srv_normal;
                else return GuiImages.srv_normal;
            default:
                if(isVirtualMachine) return GuiImages.virtual_srv_unknown;
                else return GuiImages.srv_unknown;
        }
    }

    /**
     * 获取job的节点icon
     */
    private ImageIcon getJobStatusIcon (RoseObject roseObj)
    {
        // list[0] must hold a non-null Integer, and a value of 0 marks the job as in error.
        // list[1] is optional and is checked only when list[0] is non-zero; a 0 there also marks
        // an error. Example: list[0]=3 and list[1]=0 give isError true.
        boolean isError = (0 == ((Integer)roseObj.list[0]).intValue()) ; // 定义job是否出错

        if(!isError && null != roseObj.list[1] )
        {
            isError =  ((Integer)roseObj.list[1]).intValue() == 0 ;
        }

        // tag_l is narrowed to int and matched against fixed codes. The codes 48, 50, 52 and 56
        // give the active image, and 49 gives the standby image, each in an error or ok variant.
        // The codes 51, 53 and 57 always give the standby error image, and 54 gives the active
        // bring-out image, whatever isError is.
        switch((int)roseObj.tag_l) {
            case 48:
            case 50:
            case 52:
            case 56:
                if(isError)return GuiImages.opt_view_left_job_active_bringin_error;       // 激活出错
                return GuiImages.opt_view_left_job_active_bringin_ok;    // 激活正常
            case 49:
                if (isError) return GuiImages.opt_view_left_job_standby_bringin_error;
                return GuiImages.opt_view_left_job_standby_bringin_ok;
            case 51:
            case 53:
            case 57:
                return GuiImages.opt_view_left_job_standby_bringin_error;
            case 54:
                return GuiImages.opt_view_left_job_active_bringout;
        }
        // Every code not listed above falls through to the standby bring-out image.
        return GuiImages.opt_view_left_job_standby_bringout; // 停止
    }
}
