/*
 * Shows the volume snapshots of one cluster host in a checkbox tree so the user can pick data to
 * restore, and turns those picks into dataset rules. init stores the rule list, clears earlier
 * picks and rebuilds the tree. The tree has the server at the root, snapshot groups ordered newest
 * first under it, and volume snapshots under each group. Folder levels below the volumes are
 * fetched from the server only when a node is expanded or selected. Each checkbox toggle sets the
 * node's state, updates its ancestors and children, and edits m_ruleVector through
 * compareToRuleVector. getRuleVec then merges m_ruleVector with the rules given to init; init must
 * run first.
 */
package wizard.snapshot;

import Interface.InterfaceGetAppData;

import com.rose.util.RoseTools;

import extend.scrollPane.ScrollPaneClass;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

import language.GuiLanguageTools;

import node.snapshot.renderer_sync_dataset;
import node.snapshot.special_node_sync_data;

import server.ClusterHostServer;
import server.PrServerCmdResult;

import struct.snapshot.MR_DataSetRuleList;
import struct.snapshot.MR_SnapshotGUID;
import struct.snapshot.MR_SnapshotProperty;
import struct.snapshot.MR_SnapshotVolume;
import struct.snapshot.MR_SnapshotVolumeAll;
import struct.struct_appAuth;
import struct.struct_appDataInfo;
import struct.struct_connection_id;
import struct.struct_dataset_rule;
import struct.struct_file_info;
import struct.struct_query_dir;
import struct.struct_rsp_query_dir;

import sys.RoseSys;

public class sp_recover_dataset_tree extends ScrollPaneClass implements InterfaceGetAppData
{
  private static final long serialVersionUID = 1L;
  /**
   * The listeners added in jbInit report to this tree; its model is replaced each time init finds
   * the server.
   */
  JTree m_dsTree = new JTree();
  /**
   * Connection ID sent with the query for all snapshot volumes.
   */
  private int m_tdsID;
  private special_node_sync_data m_root = null;
  /**
   * Set only when _installRoot finds the server; if the server is missing, the tree keeps its
   * previous model.
   */
  private DefaultTreeModel m_treeModel = null;
  /**
   * Stays -1 until init; each server lookup and server command uses it.
   */
  private int m_serverID = -1;
  /**
   * Indexed by m_ostype in every rule check, so m_ostype must be 0 to 3 there.
   */
  private final RoseTools.EnumOsType[] m_enumOsType =
    {
    RoseTools.EnumOsType.OS_WIN, RoseTools.EnumOsType.OS_UNIX,
    RoseTools.EnumOsType.OS_SOLIS, RoseTools.EnumOsType.OS_UNKNOW};
  /**
   * 0 selects backslash separators, Windows grouping and case-insensitive rule comparison; any
   * other value selects '/'.
   */
  private int m_ostype = 0;
  /**
   * Read only by ds_tree_treeExpanded: while false, a selected app node is collapsed again as soon
   * as it expands.
   */
  private boolean m_isAuthed = false;
  /**
   * Rules passed to init. This class reads them and never changes them; getRuleVec copies any rule
   * it adjusts.
   */
  private MR_DataSetRuleList m_rules = null;
  private boolean isSelectAble = true;
  /**
   * Set by _installRoot when the server lookup fails; the tree is then hidden and left unselected.
   */
  private boolean noServer = false;
  /**
   * Becomes true only when initTree finishes with a server, so setItemEnable(true) selects row 0
   * only after the tree has been built.
   */
  private boolean isInited = false;
  /**
   * The user's own include and exclude rules, built from checkbox actions. init clears it;
   * compareToRuleVector removes from it and dealDatasetRule appends to it.
   */
  Vector<struct_dataset_rule> m_ruleVector = new Vector<struct_dataset_rule>(10,
    5);
  /**
   * When true, discoverPath hides the system volume folder and the recycle bin folders at a volume
   * root.
   */
  private boolean isIgnoreVolumInfo = true;

  /**
   * The tree stays empty until init supplies a server and rules.
   */
  public sp_recover_dataset_tree()
  {
    try
    {
      // An exception from listener setup is printed and construction goes on, leaving the pane
      // without those listeners.
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    put_components();
  }

  /**
   * Registers the will-expand, mouse, key, selection and expansion adapters, each built with this
   * pane, then puts the tree into the viewport on a white background.
   */
  private void jbInit() throws Exception
  {
    m_dsTree.addTreeWillExpandListener(new
        sp_recover_dataset_tree_ds_tree_treeWillExpandAdapter(this));
    m_dsTree.addMouseListener(new sp_recover_dataset_tree_ds_tree_mouseAdapter(
        this));
    m_dsTree.addKeyListener(new TreeKeyAdapter(this));
    m_dsTree.addTreeSelectionListener(new
        sp_recover_dataset_tree_ds_tree_treeSelectionAdapter(this));
    m_dsTree.addTreeExpansionListener(new
        sp_recover_dataset_tree_ds_tree_treeExpansionAdapter(this));

    getViewport().setBackground(Color.white);
    m_dsTree.setBackground(Color.white);
    getViewport().add(m_dsTree, null);
  }
  
  public void init(MR_DataSetRuleList rules,int serverId,int tdsID,int []tdsIDs,int clusterId){
    // A null list becomes an empty one, so every rule check can loop over m_rules without a null
    // test.
    if(rules==null){
      m_rules=new MR_DataSetRuleList();
    }else{
      m_rules=rules;
    }
    
    m_serverID=serverId;
    m_tdsID=tdsID;
    
    // Picks made for the previous tree belong to nodes that are about to be discarded, so they are
    // dropped.
    m_ruleVector.removeAllElements();
    
    // If the server is not found, m_ostype keeps its earlier value (0 at first), and _installRoot
    // then marks the tree as having no server.
    ClusterHostServer server=RoseSys.getCluHostServer(serverId);
    if(server!=null){
        m_ostype = server.get_server_type();
    }
    
    
    initTree();
  }

  public void put_components()
  {
  }

  /**
   * The order matters: _installRoot decides noServer and the model, the renderer depends on that,
   * volumes are then loaded into the model, and only then are row 0 expanded and selected.
   */
  private void initTree()
  {

    _installRoot();
    if (noServer)
    {
      // With no server the renderer is removed and the tree hidden. Nothing below the root is
      // shown, and isInited stays false.
      m_dsTree.setCellRenderer(null);
      m_dsTree.setVisible(false);
    }
    else
    {
      m_dsTree.setCellRenderer(new renderer_sync_dataset(true));
      m_dsTree.setVisible(true);
    }
    m_dsTree.setRootVisible(true);
    m_dsTree.setRowHeight(20);
    _initVolumeInformation();
    // Expanding row 0 shows the snapshot groups. Each new group was already expanded when it was
    // inserted.
    m_dsTree.expandRow(0);

    if (noServer)
      return;

    // Selecting row 0 fires ds_tree_valueChanged, which returns early for the root, so no server
    // query happens here.
    if (m_dsTree.isEnabled())
      m_dsTree.setSelectionRow(0);
    isInited = true;
  }
  
  private void _installRoot(){
      ClusterHostServer server=RoseSys.getCluHostServer(m_serverID);
      // The placeholder root is not given to any model. The old model stays on the tree, so nodes
      // of an earlier server may still be shown.
      if(server==null){
          m_root = new special_node_sync_data(GuiLanguageTools.getResource("TXT_NOTHING"));
          m_root.removeAllChildren();
          noServer=true;
          return;
      }
     
      noServer=false;
      //根节点
      m_root = new special_node_sync_data(server.getServerName());
      // A new model on every init discards the old nodes together with their discovered and
      // checked states.
      m_treeModel = new DefaultTreeModel(m_root);
      m_dsTree.setModel(m_treeModel);
  }

  private void _initVolumeInformation(){
      PrServerCmdResult out=null;

      // An empty object is the fallback, so a null or failed command result still leaves a volume
      // array to read.
      MR_SnapshotVolumeAll snapshotVolumeAll = new MR_SnapshotVolumeAll();
      MR_SnapshotVolume [] snapshotVolumeArr = new MR_SnapshotVolume[0];
      //删除子节点
      while (m_root.getChildCount() != 0)
      {
          // Removing through the model, always at index 0 until the root is empty, sends one
          // removal event for each old group.
          m_treeModel.removeNodeFromParent((special_node_sync_data) (m_root.
                  getChildAt(0)));
      }

      struct_connection_id connectId = new struct_connection_id();
      connectId.setConnID(m_tdsID); 
      // 164: 查询全部快照卷
      out = RoseSys.executeCluHostServerCommand(164, connectId,
              RoseSys.getCluHostServer(m_serverID));
      
      if(out != null)
      {
          if(out.isSuccessful())
          {
              snapshotVolumeAll = (MR_SnapshotVolumeAll) out.getObject();
          }
      }
      
      snapshotVolumeArr = snapshotVolumeAll.getAllSnapshotVolume();
    
     //Windows
      if(0 == m_ostype){
          initForWin(snapshotVolumeArr);
      }
      //Linux:
      else{
          initForLinux(snapshotVolumeArr);
      }
      
  }

  /**
   * Every snapshot of every volume is handed to insertSnapshotPropertyNode, which merges those
   * that share a set GUID.
   */
  private void initForWin(MR_SnapshotVolume [] snapshotVolumeArr){
      for(int i = 0; i < snapshotVolumeArr.length; i++){
          MR_SnapshotProperty [] snapshotProperties = snapshotVolumeArr[i].getAllSnapshots();
          for(int j = 0; j < snapshotProperties.length; j++){
              
              insertSnapshotPropertyNode(snapshotProperties[j], snapshotProperties[j].getSnapshotSetGUID());
          }
      }
      
  }
  
  /**
   * A volume lands in an existing group here only when its own GUID passes isSameGUID against that
   * group's GUID.
   */
  private void initForLinux(MR_SnapshotVolume [] snapshotVolumeArr){

      for(int i = 0; i < snapshotVolumeArr.length; i++){
          MR_SnapshotProperty [] snapshotProperties = snapshotVolumeArr[i].getAllSnapshots();
          for(int j = 0; j < snapshotProperties.length; j++){
              
              insertSnapshotPropertyNode(snapshotProperties[j], snapshotProperties[j].getSnapshotGUID());
          }
      }

  }
  
  //同一个时间点创建的快照，作为同一个根节点下的子节点显示；
  //每个快照节点，用创建时间和GUID标识；在删除或插入一个新快照时，不影响到其它快照;
  private void insertSnapshotPropertyNode(MR_SnapshotProperty snapshotProperty, MR_SnapshotGUID guid)
  {
      special_node_sync_data parentNode = null;
      boolean isFind = false;
      
      int index = 0;
      // Root children are kept in descending creation-timestamp order. The scan stops at the first
      // group older than guid, which becomes the insert index, or at a group with the same GUID.
      // Example: groups 300, 200, 100 and a new guid at 250: index 0 neither breaks nor matches,
      // index 1 breaks because 250 > 200, and the new group goes between 300 and 200. If the scan
      // runs past the end, the new group is appended.
      for(index = 0; index < m_root.getChildCount(); index++){
          
          parentNode = (special_node_sync_data)m_root.getChildAt(index);
          MR_SnapshotGUID guidObj = (MR_SnapshotGUID)parentNode.getUserObject();
          
          if(guid.getCreateTimestamp() > guidObj.getCreateTimestamp()){
              break;
          }
          
          if(guidObj.isSameGUID(guid)){
              isFind = true;
              break;
          }
          
      }
      
      if(!isFind){
          // The snapshot's creation time is written into guid only when a new group is made, so
          // later ordering and the group's label use it.
          guid.setCreateTimestamp(snapshotProperty);
          
          parentNode = new special_node_sync_data(guid);
          // Group nodes start unchecked and can be checked. They are flagged as a snapshot set and
          // marked discovered, so discoverPath skips them and never queries the server for a
          // group.
          parentNode.isClickBox = true;
          parentNode.setSelected(false);
          parentNode.setAllSelected(false);
          parentNode.setHalfSelected(false);
          parentNode.setIsSnapshotSet(true);
          parentNode.setCanBeSelected();
          parentNode.setDiscovered();
          m_treeModel.insertNodeInto(parentNode, m_root, index);
      }
      
      special_node_sync_data childNode = new special_node_sync_data(snapshotProperty);
      // The separator and drive string set here are read later by changeTreePathtoString,
      // getSelectedVolumes and dealCommonNode to build rule paths.
      childNode.DirSepSymbol = getFileSplitor();
      childNode.DSymbol = snapshotProperty.getOrigVolumeDriveString();
      // This flag stops getPathString's upward walk, so listing paths begin at this volume.
      childNode.setToFilesystemRoot();
      childNode.setToDrive();
      childNode.isClickBox = true;
      childNode.setSelected(false);
      childNode.setAllSelected(false);
      childNode.setHalfSelected(false);
      childNode.setCanBeSelected();
      // Volumes are appended, so within a group they keep the order in which the server returned
      // them.
      m_treeModel.insertNodeInto(childNode, parentNode, parentNode.getChildCount());
      
      // The empty placeholder makes the volume show an expand handle. discoverPath deletes it
      // before adding real entries.
      m_treeModel.insertNodeInto(new special_node_sync_data(""), childNode, 0);
      
      if(!isFind)
      {
        // Only a newly created group is expanded. A volume added to an existing group leaves that
        // group's expansion as it was.
        m_dsTree.expandPath(new TreePath(parentNode.getPath()));
      }
  }
  
  
  /**
   * The group is taken from the current selection (path component 1), not from checkbox states.
   * The result holds the drive string of each volume under that group that is fully or half
   * checked, and is empty when nothing below the root is selected.
   */
  public List<String> getSelectedVolumes()
  {
      TreePath selPath = m_dsTree.getSelectionPath();
      special_node_sync_data node = (selPath == null || selPath.getPathCount() < 2) ? null
              : (special_node_sync_data) selPath.getPathComponent(1);
      
      //如果没有选中的卷或盘
      if(null == node)
      {
          return new ArrayList<String>();
      }
      
      List<String> volumes = new ArrayList<String>();
      
      int count = node.getChildCount();
      for (int i = 0; i < count; i++)
      {
          
          special_node_sync_data child = (special_node_sync_data) node.
                  getChildAt(i);
          
          if ((child.isAllSelected() || child.isHalfSelected()) && (child.getUserObject() instanceof MR_SnapshotProperty))
          {
              volumes.add(child.DSymbol);
          }
      }
      
      return volumes;
  }
  
  /**
   * Returns true when isSubPath accepts the path as first argument and the rule path as second,
   * with the flag set to true, for any include rule that is not an app rule. Exclude and app rules
   * are skipped.
   */
  public boolean isExcludePath(String path)
  {
    Vector<struct_dataset_rule> vec = m_rules.getRuleList();
    for (int i = 0; i < vec.size(); i++)
    {
      struct_dataset_rule rule = (struct_dataset_rule) vec.elementAt(i);
      if (!rule.isInclude())
      {
        continue;
      }
      if (rule.isApp())
        continue;
      if (RoseTools.isSubPath(path, rule.getPath(),
                              m_enumOsType[m_ostype], true))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Uses the same include rules as isExcludePath but swaps the arguments (rule path first) and
   * passes false to isSubPath. This matches rules that relate to the path the other way round.
   */
  public boolean isHalfSel(String path)
  {
    Vector<struct_dataset_rule> vec = m_rules.getRuleList();
    for (int i = 0; i < vec.size(); i++)
    {
      struct_dataset_rule rule = (struct_dataset_rule) vec.elementAt(i);
      if (!rule.isInclude())
      {
        continue;
      }
      if (rule.isApp())
        continue;
      if (RoseTools.isSubPath(rule.getPath(), path,
                              m_enumOsType[m_ostype], false))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Two passes, so any matching exclude rule wins over include rules whatever their order in the
   * list. A match among the non-app exclude rules gives false. Otherwise a match among the include
   * rules gives true. An empty list gives false.
   */
  public boolean isCanAllSel(String path)
  {
    Vector<struct_dataset_rule> vec = m_rules.getRuleList();
    for (int i = 0; i < vec.size(); i++)
    {
      struct_dataset_rule rule = (struct_dataset_rule) vec.elementAt(i);
      if (rule.isApp())
        continue;
      if (rule.isInclude())
      {
        continue;
      }
      if (RoseTools.isSubPath(path, rule.getPath(),
                              m_enumOsType[m_ostype], true))
      {
        return false;
      }
    }
    for (int i = 0; i < vec.size(); i++)
    {
      struct_dataset_rule rule = (struct_dataset_rule) vec.elementAt(i);
      if (!rule.isInclude())
      {
        continue;
      }
      if (rule.isApp())
        continue;
      if (RoseTools.isSubPath(path, rule.getPath(),
                              m_enumOsType[m_ostype], true))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Only exclude rules that are not app rules count here. The result is true as soon as isSubPath
   * accepts (rule path, path, false) for one of them.
   */
  public boolean isHalfSelAfterAllSel(String path, boolean isDir)
  {
    // there are rules in path
    Vector<struct_dataset_rule> vec = m_rules.getRuleList();
    for (int i = 0; i < vec.size(); i++)
    {
      struct_dataset_rule rule = (struct_dataset_rule) vec.elementAt(i);
      if (rule.isApp())
        continue;
      if (rule.isInclude())
      {
        continue;
      }
      if (RoseTools.isSubPath(rule.getPath(), path,
                              m_enumOsType[m_ostype], false))
      {
        return true;
      }
      if (isDir && !rule.isApp() && !rule.isRecsub())
      {
        if (RoseTools.isSubPath(path, rule.getPath(),
                                m_enumOsType[m_ostype], true))
        {
          continue;
        }
      }
    }
    return false;
  }

  /**
   * Both include and exclude rules count, but only non-app rules that are not recursive. One
   * isSubPath match of (path, rule path, false) gives true.
   */
  public boolean isNotSelDirAfterAllSel(String path)
  {
    Vector<struct_dataset_rule> vec = m_rules.getRuleList();
    for (int i = 0; i < vec.size(); i++)
    {
      struct_dataset_rule rule = (struct_dataset_rule) vec.elementAt(i);
      if (rule.isApp())
        continue;
      if (rule.isRecsub())
      {
        continue;
      }
      if (RoseTools.isSubPath(path, rule.getPath(),
                              m_enumOsType[m_ostype], false))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Any matching exclude rule makes the path unselectable. Otherwise a matching include rule
   * allows it, and a path that no include rule covers stays unselectable, so an empty list also
   * gives true.
   */
  public boolean isCanNotSelecet(String path)
  {
    Vector<struct_dataset_rule> vec = m_rules.getRuleList();
    for (int i = 0; i < vec.size(); i++)
    {
      struct_dataset_rule rule = (struct_dataset_rule) vec.elementAt(i);
      if (rule.isInclude())
      {
        continue;
      }
      if (rule.isApp())
        continue;
      if (RoseTools.isSubPath(rule.getPath(), path,
                              m_enumOsType[m_ostype], true))
      {
        return true;
      }
    }
    for (int i = 0; i < vec.size(); i++)
    {
      struct_dataset_rule rule = (struct_dataset_rule) vec.elementAt(i);
      if (!rule.isInclude())
      {
        continue;
      }
      if (rule.isApp())
        continue;
      if (RoseTools.isSubPath(path, rule.getPath(),
                              m_enumOsType[m_ostype], true))
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Filters which listed entries discoverPath shows. An empty list shows everything. Otherwise an
   * entry is kept when an include rule matches it in either argument order. Exclude rules never
   * hide an entry.
   */
  public boolean isInConnPath(String path)
  {

    Vector<struct_dataset_rule> vec = m_rules.getRuleList();
    if(vec.size()==0){
      return true;
    }
    for (int i = 0; i < vec.size(); i++)
    {
      struct_dataset_rule rule = (struct_dataset_rule) vec.elementAt(i);
      if (!rule.isInclude())
      {
        continue;
      }
      if (rule.isApp())
        continue;
      if (RoseTools.isSubPath(rule.getPath(), path,
                              m_enumOsType[m_ostype], true))
      {
        return true;
      }
      if (RoseTools.isSubPath(path, rule.getPath(),
                              m_enumOsType[m_ostype], true))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Walks upward from the node, putting each path name and a separator in front, and stops at the
   * first node flagged as a filesystem root (each volume node gets that flag). With names A
   * (volume), B and C and backslash separators, starting at C gives C\, then B\C\, then A\B\C\.
   * The result always ends with a separator.
   */
  private String getPathString(special_node_sync_data node)
  {
    String path = "";

    if (node == null || node.isRoot())
    {
      return "";
    }
    special_node_sync_data current = node;
    while (true)
    {
      String name = current.getPathName();
      path = name + getFileSplitor() + path;
      if (current.isFilesystemRoot())
      {
        break;
      }

      current = (special_node_sync_data) current.getParent();
    }

    return path;
  }

  /**
   * Path length 2 is a group, named by its path name plus a separator. Otherwise the string starts
   * with the volume's drive string, which gets a separator unless it is one character long. Middle
   * components follow, each with a separator, and the last one gets a separator only when isDir is
   * true. Example, for a volume whose drive string is C: with [root, group, volume, Users, a.txt]:
   * C:\ then C:\Users\ then C:\Users\a.txt. A path that ends at the volume gives C:\.
   */
  public String changeTreePathtoString(TreePath path, boolean isDir)
  {
    int maxCounter = path.getPathCount();
    if (maxCounter == 2)
    { //快照集节点
      return ((special_node_sync_data) (path.getPathComponent(1))).getPathName() + getFileSplitor();
    }
    String append = new String("" + ((special_node_sync_data) (path.
        getPathComponent(2))).DirSepSymbol);
    String stringpath = ((special_node_sync_data) (path.getPathComponent(2))).
        DSymbol;
    if (stringpath.length() != 1)
    {
      stringpath = stringpath.concat(append);
    }
    int count = 3;
    for (; count < maxCounter - 1; count++)
    {
      stringpath = stringpath.concat((path.getPathComponent(count)).toString());
      stringpath = stringpath.concat(append);
    }

    if (count < maxCounter)
    {
      stringpath = stringpath.concat((path.getPathComponent(count)).toString());
      if (isDir)
      {
        stringpath = stringpath.concat(append);
      }
    }

    return stringpath;
  }

  // path 是不含最后一级的，最后一级由 appendPath 给出
  public String changeTreePathtoString(Object[] path, String appendPath, boolean isDir)
  {
      // Expects user objects down to the parent of the new entry, with the entry's name in
      // appendPath. If index 2 is not a snapshot property, the prefix stays empty. Example on
      // Unix, for drive string / with [root, guid, property, file home], appendPath x and isDir
      // true: / stays /, then /home/, then /home/x/.
      int maxCounter = path.length;
      String treePath = "";
      if (maxCounter == 2){
          //快照集节点
          return ((MR_SnapshotGUID) path[1]).getCreateTimestampString() + getFileSplitor();
      }
      if(path[2] instanceof MR_SnapshotProperty){
          String drive = ((MR_SnapshotProperty)path[2]).getOrigVolumeDriveString();
          treePath = drive.length() != 1 ? drive + getFileSplitor() : drive;
      }
      for (int i = 3; i < maxCounter; i++){
          if(path[i] instanceof struct_file_info){
              treePath = treePath + ((struct_file_info)path[i]).getFilename() + getFileSplitor();
          }
          else{
              treePath = treePath + path[i].toString() + getFileSplitor();
          }
      }
      if(isDir)
          return treePath + appendPath + getFileSplitor();
      else
          return treePath + appendPath;
     
  }

  /**
   * Lists a node's children from the server the first time it is expanded or selected. If the node
   * is null or already discovered, it returns at once. Children are cleared first, which removes
   * the placeholder. If the query fails, the node stays childless and undiscovered, so the next
   * expand or selection queries again.
   */
  private void discoverPath(special_node_sync_data node)
  {
    if (node == null || !node.isNeedDiscover())
    {
      return;
    }

    while (m_treeModel.getChildCount(node) != 0)
    {
      special_node_sync_data child = (special_node_sync_data)
          m_treeModel.getChild(node, 0);
      m_treeModel.removeNodeFromParent(child);
    }

   
    String path = getPathString(node);

    struct_query_dir qd = new struct_query_dir();
    qd.setSourcePath(path);
    // 43: 查询源目录
    PrServerCmdResult out= RoseSys.executeCluHostServerCommand(43, qd,
            RoseSys.getCluHostServer(m_serverID));
    
    
    if (out == null || out.isFailed())
    {
      return;
    }
    int lastDirIndex = 0;
    struct_rsp_query_dir dir = (struct_rsp_query_dir) out.getObject();

    for (int i = 0; i < dir.getFilesCount(); i++)
    {
      struct_file_info file = dir.getFile(i);

      // Links count as non-directories, so they get no placeholder and cannot be expanded.
      boolean isDir = !file.isFile(m_ostype) &&
          !file.isLink(m_ostype);

      // This overload is used because listed entries carry file info rather than strings, and the
      // new entry's name is passed on its own.
      String nodePath = changeTreePathtoString(node.getUserObjectPath(),
          file.getFilename(), isDir);
      if (!isInConnPath(nodePath))
        continue;
     
      //卷根目录下忽略 System Volume Information 和回收站目录
      if(isIgnoreVolumInfo && node.isFilesystemRoot())
      {
          // The system volume folder is matched with exact case; the two recycle bin names are
          // matched ignoring case.
          if("System Volume Information".equals(file.getFilename()))
          {
              continue;
          }
          
          if("RECYCLER".equalsIgnoreCase(file.getFilename()))
          {
              continue;
          }
          
          if("$RECYCLE.BIN".equalsIgnoreCase(file.getFilename()))
          {
              continue;
          }
      }
      
      special_node_sync_data child = new special_node_sync_data(file);
      child.setDir(isDir);
      child.isClickBox = true;
      child.setCanBeSelected();

      // Real entries only copy the parent's fully checked state. The rule checks are not consulted
      // for them here, so entries under a half-checked parent start unchecked.
      if (node.isAllSelected())
      {
        child.setSelected(true);
        child.setAllSelected(true);
        child.setHalfSelected(false);
      }
      else
      {
        child.setSelected(false);
        child.setAllSelected(false);
        child.setHalfSelected(false);

      }

      if (child.isDir())
      {
        m_treeModel.insertNodeInto(new special_node_sync_data(""), child, 0);
      }

      if (child.isDir())
      {
        // Directories are inserted at a moving index and files are appended, so directories come
        // first and each kind keeps the server's order. Example listing dirA, f1, dirB, f2 gives
        // dirA, dirB, f1, f2.
        m_treeModel.insertNodeInto(child, node, lastDirIndex);
        lastDirIndex++;
      }
      else
      {
        m_treeModel.insertNodeInto(child, node, node.getChildCount());
      }

    }
    // Runs after the real entries are in place, so isHadRule can see names that already exist and
    // skip a wildcard node with the same name.
    buildWildcardPath(node);
    // Marked discovered only after a successful listing; the early return on failure leaves the
    // node open for another try.
    node.setDiscovered();
  }

  public boolean isIgnoreVolumInfo()
  {
    return isIgnoreVolumInfo;
  }

  public void setIgnoreVolumInfo(boolean isIgnoreVolumInfo)
  {
    this.isIgnoreVolumInfo = isIgnoreVolumInfo;
  }

  /**
   * For each non-app rule containing * or ? that isSubPath places under this node's path, the next
   * path segment below the node is taken. If that segment itself holds a wildcard, a synthetic
   * child is added. Example with node path C:\data\: the rule C:\data\*.log\x gives the directory
   * *.log, C:\data\*.tmp gives the file *.tmp, and C:\data\logs\*.tmp is skipped because the
   * segment logs has no wildcard.
   */
  private void buildWildcardPath(special_node_sync_data node)
  {

    String path = getPathString(node);
    Vector<struct_dataset_rule> vec = m_rules.getRuleList();
    for (int i = 0; i < vec.size(); i++)
    {
      struct_dataset_rule rule = (struct_dataset_rule) vec.elementAt(i);
      if (rule.isApp())
      {
        continue;
      }
      if (rule.getPath().indexOf('*') != -1 || rule.getPath().indexOf('?') !=
          -1)
      {

        if (!RoseTools.isSubPath(rule.getPath(), path,
                                 m_enumOsType[m_ostype], false))
          continue;
        // Cutting at path.length() assumes the rule path begins with exactly the node's path
        // characters.
        String fileName = rule.getPath().
            substring(path.length());

        int index = fileName.indexOf(getFileSplitor());

        if (index != -1)
        {
          fileName = fileName.substring(0, index);
        }
        if (fileName == null)
        {
          continue;
        }
        if (fileName.indexOf('*') == -1 && fileName.indexOf('?') == -1)
        {
          continue;
        }

        if (isHadRule(node, fileName))
        {
          continue;
        }

        special_node_sync_data child = new special_node_sync_data(fileName);

        // Under a fully checked parent the wildcard node is fully checked. Otherwise its state is
        // worked out from the rule list: full when isCanAllSel allows it, reduced to half by
        // isHalfSelAfterAllSel, and half by isHalfSel when full is refused.
        if (node.isAllSelected())
        {
          child.setSelected(true);
          child.setAllSelected(true);
          child.autoAllselect = true;
        }
        else
        {
          // A separator found after the segment marks it as a directory, so its path gets a
          // trailing separator.
          String nodePath = changeTreePathtoString(node.getUserObjectPath(),
                                                   fileName,
              index != -1);

          if (isCanAllSel(nodePath))
          {
            child.setSelected(true);
            child.setAllSelected(true);
            child.setHalfSelected(false);
            child.autoAllselect = true;

            if (isHalfSelAfterAllSel(nodePath, child.isDir()))
            {
              child.autoAllselect = false;
              child.setAllSelected(false);
              child.setHalfSelected(true);
            }
            if (child.isDir())
            {
              if (isNotSelDirAfterAllSel(nodePath))
              {
                child.setSelected(false);
                child.setAllSelected(false);
              }
            }
          }
          else
          {
            if (isHalfSel(nodePath))
            {
              child.setSelected(true);
              child.setHalfSelected(true);
            }
          }
          // Under a fully checked parent this test is not made, so the node is left without
          // setCanBeSelected.
          if (!isCanNotSelecet(nodePath))
          {
            child.setCanBeSelected();
          }
        }

        child.isClickBox = true;
        if (index != -1)
        {
          child.setDir(true);
          m_treeModel.insertNodeInto(new special_node_sync_data(""), child, 0);
          // Wildcard directories go to index 0, ahead of the real directories, and get a
          // placeholder; wildcard files are appended after the real files.
          m_treeModel.insertNodeInto(child, node, 0);

        }
        else
        {
          m_treeModel.insertNodeInto(child, node, node.getChildCount());
        }
      }
    }
  }

  /**
   * Compares each existing child's path name with exact case.
   */
  private boolean isHadRule(special_node_sync_data node, String nodeName)
  {
    for (int i = 0; i < node.getChildCount(); i++)
    {
      special_node_sync_data child = (special_node_sync_data)node.
          getChildAt(i);

      if (child.getPathName().equals(nodeName))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Only a selected app node is acted on: it is collapsed again while m_isAuthed is false. The
   * root and unselected nodes are left as they are.
   */
  void ds_tree_treeExpanded(TreeExpansionEvent e)
  {
    synchronized (this)
    {
      TreePath path = e.getPath();
      if (path == null)
      {
        return;
      }

      special_node_sync_data node = (special_node_sync_data) path.
          getLastPathComponent();
      if (node.isRoot())
      {
        return;
      }
      if (!node.isSelected())
      {
        return;
      }

      if (node.isApp())
      {
        if (!m_isAuthed)
        {
          m_dsTree.collapsePath(path);
        }
        return;
      }

    }
  }

  /**
   * Selecting any node below the root triggers the same lazy listing as expanding it. e.getPath()
   * is the first changed path and may be one that was deselected; discoverPath returns early for
   * nodes already discovered.
   */
  void ds_tree_valueChanged(TreeSelectionEvent e)
  {
    
      synchronized (this)
      {
          TreePath path = e.getPath();
          if (path == null)
          {
              return;
          }

          special_node_sync_data node = (special_node_sync_data) path.getLastPathComponent();
          if (node.isRoot())
          {
              return;
          }

          //只发现树的子节点。快照集节点不用发现.自动完成.
          
          discoverPath(node);
          return;
      }
  }

  /**
   * Checkbox handling is done in ds_tree_mousePressed; clicks are ignored.
   */
  void ds_tree_mouseClicked(MouseEvent e)
  {

  }

  // 判断一条包含规则是否在一条排除规则中
  private boolean isIncRuleInExcRule(struct_dataset_rule newRule,
                                     Vector<struct_dataset_rule> vec)
  {

    // Scans the user's exclude rules from newest to oldest, skipping app rules and any rule whose
    // timestamp pair differs, so only exclusions of the same snapshot can contain newRule.
    for (int i = vec.size() - 1; i >= 0; i--)
    {
      struct_dataset_rule tmpRule = (struct_dataset_rule) vec.elementAt(i);
      if (tmpRule.isApp())
      {
        continue;
      }
      if (tmpRule.isInclude())
      {
        continue;
      }

      if(tmpRule.getTimestampHigh() != newRule.getTimestampHigh() || 
          tmpRule.getTimestampLow() != newRule.getTimestampLow())
      {
        continue;
      }
      if (RoseTools.isSubPath(newRule.getPath(), tmpRule.getPath(),
                              m_enumOsType[m_ostype], false))
        return true;
    }
    return false;
  }

  /**
   * Builds the rules to submit. The user's exclude rules are copied as they are. For each user
   * include rule, every original rule that isSubPath relates to it is cloned, given the include
   * rule's device name and timestamp, and kept unless a same-snapshot user exclusion contains it.
   * An include rule with no related original rule is added itself. Original rules related to no
   * user include rule are left out, and the order follows m_ruleVector.
   */
  public Vector<struct_dataset_rule> getRuleVec()
  {
    Vector<struct_dataset_rule> newRuleVec = new Vector<struct_dataset_rule>(10,
        5);
    Vector<struct_dataset_rule> oldRuleVec = m_rules.getRuleList();
    oldRuleVec = (Vector<struct_dataset_rule>) oldRuleVec.clone();
    boolean isAdded = false;
    for (int i = 0; i < m_ruleVector.size(); i++)
    {
      // Reset for each user rule, so one include rule's matches never stop a later include rule
      // from being added.
      isAdded = false;
      struct_dataset_rule rule = (struct_dataset_rule) m_ruleVector.elementAt(
          i);
      if (!rule.isInclude())
      {
        newRuleVec.add(rule);
      }
      else
      { // 包含路径按原有排除路径重新划分
        for (int j = 0; j < oldRuleVec.size(); j++)
        {
          struct_dataset_rule oldRule = (struct_dataset_rule) oldRuleVec.
              elementAt(j);
          if (RoseTools.isSubPath(oldRule.getPath(), rule.getPath(),
                                  m_enumOsType[m_ostype], true))
          {
            oldRule = (struct_dataset_rule) oldRule.clone();
            oldRule.setDevName(rule.getDevName());
            // setTimestamp takes the low word first, as createDSRule also does.
            oldRule.setTimestamp(rule.getTimestampLow(), rule.getTimestampHigh());
            
            if (!isIncRuleInExcRule(oldRule, m_ruleVector))
            {
              newRuleVec.add(oldRule);
            }
            isAdded = true;
          }
        }
        if (!isAdded)
        {
          newRuleVec.add(rule);
        }
      }
    }
    return newRuleVec;
  }

  /**
   * Returns 2 (do not add), 1 (add) or 0 (add only if the node is checked), as read by
   * dealDatasetRule. Only rules with the same app flag and timestamp pair are compared, and paths
   * are lowercased on Windows. Example: with a recursive exclude c:\data\ stored, including
   * c:\data\sub\ removes nothing, then finds the exclusion as its nearest proper prefix and
   * returns 1.
   */
  int compareToRuleVector(String path, boolean isFile, boolean isInclude,
                   boolean isApp,int createTimestampHigh, int createTimestampLow)
  {
    boolean delete = false;
    int v_count = m_ruleVector.size();
    if (m_ostype == 0)
    {
      path = path.toLowerCase();
    }
    //删除路径前缀相同的所有相同类型的规则
    for (int i = 0; i < v_count; i++)
    {
      struct_dataset_rule ds = (struct_dataset_rule) m_ruleVector.elementAt(i);
      if (ds.isApp() != isApp)
        continue;
      
      if(createTimestampHigh != ds.getTimestampHigh() || createTimestampLow != ds.getTimestampLow())
      {
          continue;
      }
      String rulePath = ds.getPath();
      if (m_ostype == 0)
      {
        rulePath = rulePath.toLowerCase();
      }
      // For a directory, every same-kind rule whose path starts with the new path (a plain string
      // prefix) is replaced; for a file, only an exact match is. v_count and i step back after
      // each removal so the loop stays within the shrinking vector.
      if ( (!isFile && rulePath.indexOf(path) == 0) ||
          (isFile && rulePath.equals(path)))
      {  
        // Unchecking a path that had an include rule for exactly that path sets delete. The method
        // then returns 0, and the unchecked node adds nothing, so the uncheck only removes the
        // earlier include.
        if (path.equals(rulePath) && ds.isInclude() && !isInclude)
        {
          delete = true;
        }
        m_ruleVector.removeElement(ds);
        v_count--;
        i--;
      }
    }

    //新加规则的上级存在排除规则，需要对应对应的包含规则，没有则需要增加一条
    int location = -1;
    int pathLen = 0;
    struct_dataset_rule ds_L = null;
    if (isInclude)
    {
      for (int k = 0; k < v_count; k++)
      {
        ds_L = (struct_dataset_rule) m_ruleVector.elementAt(k);
        if (ds_L.isApp() != isApp)
          continue;
        
        if(createTimestampHigh != ds_L.getTimestampHigh() || createTimestampLow != ds_L.getTimestampLow())
        {
            continue;
        }
        String rulePath = ds_L.getPath();
        if (m_ostype == 0)
        {
          rulePath = rulePath.toLowerCase();
        }
        // The longest proper prefix wins, so the nearest enclosing rule decides. An enclosing
        // exclusion returns 1, so the include is stored as an exception to it.
        if (path.indexOf(rulePath) == 0 && !path.equals(rulePath))
        {
          if (rulePath.length() > pathLen)
          {
            pathLen = rulePath.length();
            location = k;
          }
        }
      }

      if (location != -1)
      {
        ds_L = (struct_dataset_rule) m_ruleVector.elementAt(location);
        if (!ds_L.isInclude())
        {
          // A recursive enclosing include makes the new include redundant, so 2 is returned either
          // way. Any exact duplicate was already removed by the first loop.
          return 1;
        }
        else if (ds_L.isInclude() && ds_L.isRecsub())
        {
          //上级已包含，需要将当前节点下的包含规则删除
          for (int j = 0; j < v_count; j++)
          {
              struct_dataset_rule ds_t = (struct_dataset_rule) m_ruleVector.elementAt(j);
              if (ds_t.isApp() != isApp)
              {
                  continue;
              }
              if(createTimestampHigh != ds_t.getTimestampHigh() || createTimestampLow != ds_t.getTimestampLow())
              {
                  continue;
              }
              String tmpPath = ds_t.getPath();
              if (m_ostype == 0)
              {
                tmpPath = tmpPath.toLowerCase();
              }
              if(path.equals(tmpPath))
              {
                  m_ruleVector.removeElement(ds_t);
                  v_count--;
                  return 2;
              }
          }
          return 2;
        }
      }
    }

    // The count is read again because the loops above may have removed rules. This pass also
    // accepts a rule with the same path as the new one.
    v_count = m_ruleVector.size();
    location = -1;
    pathLen = 0;
    //查找新规则路径最近的上级规则，若为递归排除规则则不再加入
    for (int k = 0; k < v_count; k++)
    {
      ds_L = (struct_dataset_rule) m_ruleVector.elementAt(k);
      if (ds_L.isApp() != isApp)
        continue;
      if(createTimestampHigh != ds_L.getTimestampHigh() || createTimestampLow != ds_L.getTimestampLow())
      {
          continue;
      }
      
      String rulePath = ds_L.getPath();
      if (m_ostype == 0)
      {
        rulePath = rulePath.toLowerCase();
      }
      if (path.indexOf(rulePath) == 0)
      {
        if (rulePath.length() > pathLen)
        {
          pathLen = rulePath.length();
          location = k;
        }
      }
    }
    if (location != -1)
    {
      ds_L = (struct_dataset_rule) m_ruleVector.elementAt(location);
      // For a file, a nearest rule whose path lacks a trailing separator is not treated as a
      // recursive exclusion; otherwise a recursive exclusion returns 0.
      if (isFile && ds_L.getPath().charAt(ds_L.getPath().length() - 1) != getFileSplitor())
      {
        ;
      }
      else
      {
        if (!ds_L.isInclude() && ds_L.isRecsub())
        {
          return 0;
        }
      }
    }
    if (delete)
      return 0;

    return 1;
  }

  /**
   * The snapshot fields come from the node's snapshot property when it has one. Any other node
   * gets zero timestamps, empty names and the BTRFS filesystem type constant. Directory paths give
   * recursive rules.
   */
  private struct_dataset_rule createDSRule(String path, boolean isPathDir, special_node_sync_data node){  
      struct_dataset_rule ds_r = new struct_dataset_rule();
      ds_r.setApp(node.isApp());
      
      int createTimestampHigh;
      int createTimestampLow;
      String devName;
      String volName;
      String mountPoint;
      short volFsType;
      if(node.getUserObject() instanceof MR_SnapshotProperty){
          MR_SnapshotProperty snapshotProperty = (MR_SnapshotProperty)node.getUserObject();
          createTimestampHigh = snapshotProperty.getCreationTimestampHigh();
          createTimestampLow = snapshotProperty.getCreationTimestampLow();
          devName = snapshotProperty.getSnapshotDeviceName();
          volName = snapshotProperty.getSzVolumeName();
          mountPoint = snapshotProperty.getSzMountPoint();
          volFsType = snapshotProperty.getwVolFsType();
      }else{  //根节点或者增量根节点
          createTimestampHigh = 0;
          createTimestampLow = 0;
          devName = "";
          volName = "";
          mountPoint = "";
          volFsType = MR_SnapshotVolume.VOLUME_FS_TYPE_BTRFS;
      }
      
      ds_r.setTimestamp(createTimestampLow, createTimestampHigh);
      // A zero timestamp pair means no snapshot, so the device name is left unset.
      if(createTimestampHigh != 0 || createTimestampLow != 0){
          ds_r.setDevName(devName);
      }
      ds_r.setVolIndex(path);
      ds_r.setwVolFsType(volFsType);
      ds_r.setPathSnapshort(path, volName, mountPoint, devName);
      ds_r.setRecsub(isPathDir);
      
      return ds_r;
  }
  /**
   * The include flag is the caller's checked state. For a checked node the rule is added unless
   * compareToRuleVector returns 2. For an unchecked node the exclusion is added only when the
   * result is 1, so an uncheck that merely cancels an include leaves nothing behind.
   */
  private void dealDatasetRule(struct_dataset_rule rule, boolean isDir, boolean isInclude, special_node_sync_data node)
  {
      rule.setInclude(isInclude);
      int createTimestampHigh ;
      int createTimestampLow ;
      if(node.getUserObject() instanceof MR_SnapshotProperty)
      {
          MR_SnapshotProperty snapshotProperty =(MR_SnapshotProperty) node.getUserObject();
          createTimestampHigh = snapshotProperty.getCreationTimestampHigh();
          createTimestampLow = snapshotProperty.getCreationTimestampLow();
      }
      else
      {
          createTimestampHigh = 0;
          createTimestampLow = 0;
      }
      int value = this.compareToRuleVector(rule.getPath(), !isDir, isInclude,
                                           rule.isApp(), createTimestampHigh, createTimestampLow);
      if (value == 2)
          return;
      if ( (value == 1) || node.isSelected())
      {
          m_ruleVector.addElement(rule);
      }
  }
  
  /**
   * Every leaf below an app node, or the node itself if it is a leaf, becomes one rule. A trailing
   * separator in its text makes it a directory, and the leaf's own checked state sets include or
   * exclude. The leaf also supplies the timestamp.
   */
  private void addAppPath(special_node_sync_data node){
      //是叶节点
      if (node.isLeaf())
      {
          boolean isDir = this.isAppDirPath(node.toString());
          struct_dataset_rule rule = this.createDSRule(node.toString(), isDir, node);
          dealDatasetRule(rule, isDir, node.isSelected(), node);
          return;
      }
      //不是叶节点,递归加入
      for (int i = 0; i < node.getChildCount(); i++)
      {

          special_node_sync_data tmpNode = (special_node_sync_data) node.
                  getChildAt(i);
          addAppPath(tmpNode);
      }
  }
  
  private boolean isIncPathInExcPath(TreePath path,special_node_sync_data node){
      // Rule paths beginning with '/' are rewritten by appendBacklash before comparison. Each user
      // exclusion, of any timestamp, is tested with isSubPath(path, exclusion, false), and the
      // first match blocks checking the node.
      String rulePath = changeTreePathtoString(path,node.isDir());
     
      if (rulePath.charAt(0) == '/')
      {
        rulePath = appendBacklash(rulePath);
      }
      for (int i = m_ruleVector.size() - 1; i >= 0; i--)
      {
         struct_dataset_rule rule = (struct_dataset_rule)m_ruleVector.elementAt(i);
         if (rule.isApp())
         {
           continue;
         }
         if (rule.isInclude())
         {
           continue;
         }
         if (!RoseTools.isSubPath(rulePath, rule.getPath(), m_enumOsType[m_ostype], false))
           continue;
         return true;
        
      }
       return false;
  }

  /**
   * 
   * @param currentSelectedPath
   * @return true if the same; otherwise false.
   */
  private boolean isSelectedNodeTimeIsSame(TreePath currentSelectedPath)
  {
      //当前选中的节点
      special_node_sync_data node = null;
      //当前选中的root节点;
      special_node_sync_data currentRootNode = null;
      
      // Finds the first group that is checked or half checked. There is no conflict when none is,
      // when that group has no children, or when the clicked group (path component 1, so the path
      // needs at least two components) has none. Otherwise the creation-time strings of the first
      // volume under each group must be equal. If either first child is not a snapshot property,
      // the result is false.
      int rootChildCnt = m_root.getChildCount();
      for(int i = 0; i < rootChildCnt; i++)
      {
          special_node_sync_data tempNode = (special_node_sync_data)m_root.getChildAt(i);
  
          if(tempNode.isHalfSelected() || tempNode.isSelected())
          {
              node = tempNode;
              break;
          }
      }
      //如果没有选中的卷或盘
      if(null == node)
      {
          return true;
      }

      //如果没有子节点
      if(node.getChildCount() == 0)
      {
          return true;
      }
      
      currentRootNode = (special_node_sync_data)currentSelectedPath.getPathComponent(1);
  
      if(currentRootNode.getChildCount() == 0)
      {
          return true;
      }
      
      
      special_node_sync_data otherNode = (special_node_sync_data)node.getChildAt(0);
      special_node_sync_data currentNode = (special_node_sync_data)currentRootNode.getChildAt(0);
      
      
      if(otherNode.getUserObject() instanceof MR_SnapshotProperty && currentNode.getUserObject() instanceof MR_SnapshotProperty)
      {
          
          
          String currentTimeString = ((MR_SnapshotProperty)currentNode.getUserObject()).getCreationTimestampString();
          String otherTimeString = (((MR_SnapshotProperty)otherNode.getUserObject()).getCreationTimestampString());
          
          if(currentTimeString.equals(otherTimeString))
          {
              return true;
          }
          else
          {
              return false;
          }
      }
      
      return false;
  
  }
  void ds_tree_mousePressed(MouseEvent e)
  {
    if (!SwingUtilities.isLeftMouseButton(e))
    {
      return;
    }
    // A press outside any row does nothing. The node itself is taken from the current selection,
    // not from the row under the pointer.
    int row = m_dsTree.getRowForLocation(e.getX(), e.getY());
    if (row == -1)
    {
      return;
    }
    
    special_node_sync_data node = (special_node_sync_data) m_dsTree.
                                  getLastSelectedPathComponent();
    
    //获取选中的路径
    TreePath path = m_dsTree.getSelectionPath();
    
    Rectangle bounds = m_dsTree.getRowBounds(row);
    // The press counts as a checkbox hit only within the renderer's checkbox width from the row's
    // left edge. It also needs a node below the root that is not flagged as unselectable, and the
    // cast requires the sync-dataset renderer.
    if (e.getX() > bounds.x &&
        e.getX() < bounds.x +
        ( (renderer_sync_dataset) m_dsTree.getCellRenderer()).getCKWidth()
        && node.getLevel() != 0 && !node.isCannotBeSelected())
    {
      //不能选中两个时间点的数据
      if(!isSelectedNodeTimeIsSame(path))
      {
          return;
      }
      
      
      // A three-state toggle: half checked becomes fully checked, fully checked becomes cleared,
      // and cleared becomes fully checked, unless the path lies inside one of the user's
      // exclusions.
      if (node.isSelected())
      {
        if (node.isHalfSelected())
        {
          node.setAllSelected(true);
          node.setHalfSelected(false);
          node.autoAllselect = true;
        }
        else
        {
          node.setSelected(false);
          node.setAllSelected(false);
          node.setHalfSelected(false);
          node.autoAllselect = false;
        }
      }
      else
      {
        if (!node.isApp() && isIncPathInExcPath(path, node))
        {
          return;
        }
        node.setSelected(true);
        node.setAllSelected(true);
        node.setHalfSelected(false);
        node.autoAllselect = true;

      }
      // Ancestors and children are updated before rules are written, because dealCommonNode reads
      // the volumes' updated checked states for a group.
      node.ChangeAncestorStatus(node.isSelected());
      node.ChangeChildStatus(node.isSelected(), node.isSelected());
      if (node.isApp())
      {
        addAppPath(node);

      }
      else
      {
        dealCommonNode(node,path);
      }
    }
    m_dsTree.repaint();
  }
  
  private void dealCommonNode(special_node_sync_data node,TreePath treePath){
      // Checking a group writes one recursive rule for each of its volumes. The path is the drive
      // string plus a separator unless it is one character long, and each volume's own updated
      // state sets include or exclude.
      if (node.getLevel() == 1)
      {
          for (int i = 0; i < node.getChildCount(); i++)
          {
              special_node_sync_data volNode = (special_node_sync_data) node.
                      getChildAt(i);

              String append = new String("" + volNode.DirSepSymbol);
              String stringpath = volNode.DSymbol;
              if (stringpath.length() != 1)
                  stringpath = stringpath.concat(append);
              
              struct_dataset_rule rule = createDSRule(stringpath, true, volNode);
              dealDatasetRule(rule, true, volNode.isSelected(), volNode);
          }
      }
      else
      {
          // Deeper nodes write one rule for their own path, with snapshot fields taken from their
          // volume (path component 2). A volume node counts as a directory through isDrive.
          special_node_sync_data volNode = (special_node_sync_data) treePath.
                  getPathComponent(2);
          String Rule_path = changeTreePathtoString(treePath,node.isDir());
          boolean isDir = node.isDir() || node.isDrive();
          struct_dataset_rule rule = createDSRule(Rule_path, isDir, volNode);
          
          dealDatasetRule(rule, isDir, node.isSelected(), volNode);
      }
      
  }
   
  public void responseKeyEvent(KeyEvent e)
  {
      int keyCode = e.getKeyCode();
      // Space is the only key handled; it toggles the checkbox of the selected node.
      if(KeyEvent.VK_SPACE == keyCode)
      {
          processSpaceKeyEvent();
      }
  }
  
  private void processSpaceKeyEvent()
  {
      
        special_node_sync_data node = (special_node_sync_data) m_dsTree.
        getLastSelectedPathComponent();
        
        //如果没有选中的节点 
        if(null == node)
        {
            return;
        }
        
        // Applies the same limits as a mouse press (not the root, not unselectable) but needs no
        // hit test on the checkbox.
        if(node.getLevel() != 0 && !node.isCannotBeSelected())
        {
            setNodeSelectionState(node);
        }
        
        m_dsTree.repaint();
  }
  
  private void setNodeSelectionState(special_node_sync_data node)
  {
      
      //获取选中的路径
      TreePath path = m_dsTree.getSelectionPath();
      
      // Uses the same time check, three-state toggle, propagation and rule writing as
      // ds_tree_mousePressed, on the selection path.
      if(!isSelectedNodeTimeIsSame(path))
      {
          return;
      }
      
      
        if (node.isSelected())
        {
          if (node.isHalfSelected())
          {
            node.setAllSelected(true);
            node.setHalfSelected(false);
            node.autoAllselect = true;
          }
          else
          {
            node.setSelected(false);
            node.setAllSelected(false);
            node.setHalfSelected(false);
            node.autoAllselect = false;
          }
        }
        else
        {
          if (!node.isApp() && isIncPathInExcPath(path, node))
          {
              //选中了排除规则下的包含路径;
              //要求: 没有选中的排除规则下的包含路径不能启用
              return;
          }
          node.setSelected(true);
          node.setAllSelected(true);
          node.setHalfSelected(false);
          node.autoAllselect = true;
        }
        
        node.ChangeAncestorStatus(node.isSelected());
        node.ChangeChildStatus(node.isSelected(), node.isSelected());
        
        if(node.isApp())
        {
          addAppPath(node);
        }
        else
        {
          dealCommonNode(node, path);
        }
  }

  /**
   * Lists the children before the expansion is shown, so the real entries replace the placeholder
   * first. The root is skipped because its groups are built in init. Nothing here vetoes an
   * expansion.
   */
  void ds_tree_treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException
  {
    synchronized (this)
    {
      TreePath path = e.getPath();
      if (path == null)
      {
        return;
      }

      special_node_sync_data node = (special_node_sync_data) path.
          getLastPathComponent();

      if (node.isRoot())
      {
        return;
      }

      discoverPath(node);
      return;

    }
  }

  @Override
  public struct_appDataInfo ExecuteRefreshAppData(struct_appAuth auth)
  {
    // Supplies no app data; callers always get null.
    return null;

  }

  

  /**
   * appendBacklash
   *
   * @param dir String
   * @return String
   */
  private String appendBacklash(String dir)
  {
    if(dir==null||dir.trim().length()==0){
      return null;
    }
    String temp = "";
    String dirpath = dir;
    int index;

    index = dirpath.indexOf(getFileSplitor());
    while (index != -1)
    {
      temp = temp + dirpath.substring(0, index + 1) + getFileSplitor();
      dirpath = dirpath.substring(index + 1);
      index = dirpath.indexOf(getFileSplitor());
    }
    dirpath = temp + dirpath;
    temp = "";
    index = dirpath.indexOf('*');
    while (index != -1)
    {
      temp = temp + dirpath.substring(0, index) + getFileSplitor() + "*";
      dirpath = dirpath.substring(index + 1);
      index = dirpath.indexOf('*');

    }
    dirpath = temp + dirpath;
    temp = "";
    index = dirpath.indexOf('?');
    while (index != -1)
    {
      temp = temp + dirpath.substring(0, index) + getFileSplitor() + "?";
      dirpath = dirpath.substring(index + 1);
      index = dirpath.indexOf('?');

    }
    dirpath = temp + dirpath;
    return dirpath;
  }

  private char getFileSplitor()
  {
    // Backslash only for m_ostype 0; every other type uses '/'.
    return 0 == m_ostype ? '\\' : '/';
  }

  public static boolean isAppDirPath(String path)
  {
    // A trailing separator of either style marks a directory, whatever the server's type.
    return path.endsWith("\\") || path.endsWith("/");
  }
  public void setItemEnable(boolean b)
  {
    // Disabling clears the selection. Enabling selects row 0 again only once initTree has finished
    // with a server; that selection fires ds_tree_valueChanged, which ignores the root.
    isSelectAble = b;
    m_dsTree.setEnabled(b);
    if (!b)
    {
      m_dsTree.setSelectionRow( -1);
    }
    else if (isInited)
    {
      m_dsTree.setSelectionRow(0);
    }
  }

  public boolean getSelectAble()
  {
    return isSelectAble;
  }
}
