/*
 * A popup menu that meets the TBM manager interface with fixed answers: every id reports enabled,
 * selected and visible, and the setters do nothing. Only one responder is held whatever groupID is
 * passed. Setting a responder replaces the previous one, and removing any group clears it.
 */
package rose;

import Interface.InterfaceTBMManager;
import Interface.InterfaceTBMResponser;

import javax.swing.JPopupMenu;

public class RPopupMenuManager extends JPopupMenu implements InterfaceTBMManager
{
    InterfaceTBMResponser actResponser = null;
    public RPopupMenuManager ()
    {
    }

    public boolean isTBMEnabled (int id)
    {
        return true;
    }

    public boolean isTBMSelected (int id)
    {
        return true;
    }

    public boolean isTBMVisible (int id)
    {
        return true;
    }

    public void setTBMEnable (int id, boolean isEnable) {}

    public void setTBMEnable (int id, boolean isEnable, boolean isMonitor) { }

    public void setTBMSelected (int id, boolean isSelected) {}

    public void setTBMText (int id, String str) {}

    public void setTBMVisible (int id, boolean isVisible) {}

    public void setTBMResponser (int groupID, InterfaceTBMResponser response)
    {
        actResponser = response;
    }

    public void removeTBMResponser (int groupID)
    {
        actResponser = null;
    }

    /**
     * Returns false without acting when no responder is registered. Otherwise it forwards cmdID
     * and reports true.
     */
    public boolean actionTBMCommand (int cmdID)
    {
        if (actResponser == null) return false;
        else actResponser.actionPerform(cmdID);
        return true;
    }
}
