/*
 * Builds the right-click menu for a server unit view, with a reduced item set when
 * RoseConst.isOemHIK_MINI is set and optional items gated by other RoseConst flags. Construction
 * adds the items, then installs translated labels and mnemonic keys from language tables. Every
 * item click goes through one shared listener, which finds the source item and calls
 * actionTBMCommand with that item's numeric command id. setMenuEnableState takes the same ids back
 * and toggles the matching items, so the ids in the handlers and in its switch cases must stay in
 * step.
 */
package view;

import gui.MenyKey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import language.GuiLanguageTools;

import rose.RPopupMenuManager;

import sys.RoseConst;

import util.RoseObject;

public class ViewPopMenuServerUnit extends RPopupMenuManager {

  private static final long serialVersionUID = -6123394942680257686L;
  /**
   * Every item is created up front, even ones a given mode never adds, so the label, key and
   * enable tables can refer to all of them without null checks.
   */
  private JMenuItem         mi_refresh       = new JMenuItem ();
  private JMenuItem         mi_logon         = new JMenuItem ();
  private JMenuItem         mi_logout        = new JMenuItem ();
  private JMenuItem         mi_config_wizard = new JMenuItem ();
  private JMenuItem         mi_create_job    = new JMenuItem ();
  private JMenuItem         mi_set_license   = new JMenuItem ();
  private JMenuItem         mi_server_log    = new JMenuItem ();
  private JMenuItem         mi_comunicate    = new JMenuItem ();
  private JMenuItem         mi_server_option = new JMenuItem ();
  private JMenuItem         mi_replace_server= new JMenuItem ();
  private JMenuItem         mi_exit_relation = new JMenuItem ();
  private JMenuItem 		mi_mutex 	= new JMenuItem ();

  /**
   * Any exception from jbInit is only printed, and put_components still runs, so labels and keys
   * are applied to whatever items were built.
   */
  public ViewPopMenuServerUnit ()  {
    try {
      jbInit ();
    }
    catch ( Exception ex ) {
      ex.printStackTrace ();
    }
    put_components ();

  }
  private void jbInit () throws Exception {
    // A single listener instance serves every item and tells them apart by event source.
    SymActionListener lSymAction = new SymActionListener ();

    mi_refresh.setText ("Refresh");
    mi_refresh.addActionListener (lSymAction);

    mi_logon.setText ("Logon");
    mi_logon.addActionListener (lSymAction);

    mi_logout.setText ("Logout");
    mi_logout.addActionListener (lSymAction);

    mi_server_option.setText ("Server Option");
    mi_server_option.addActionListener (lSymAction);

    mi_set_license.setText( "Set License");
    mi_set_license.addActionListener (lSymAction);

    mi_create_job.setText ("Create Application Service");
    mi_create_job.addActionListener (lSymAction);

    mi_config_wizard.setText ("Configure Wizard");
    mi_config_wizard.addActionListener (lSymAction);

    mi_comunicate.setText ("Communicate");
    mi_comunicate.addActionListener (lSymAction);

    mi_server_log.setText ("Show Log");
    mi_server_log.addActionListener (lSymAction);

    mi_replace_server.setText("Server Option");
    mi_replace_server.addActionListener (lSymAction);

    // mi_exit_relation and mi_mutex get no text here; their labels come only from
    // installMutiLanguage.
    mi_exit_relation.addActionListener (lSymAction);

    mi_mutex.addActionListener(lSymAction);
    // The HIK mini mode builds its own short menu and skips every item added in the else branch.
    if ( RoseConst.isOemHIK_MINI) {
    	addHikMiniItem();
    }
    else{
	    add (mi_refresh);
	    addSeparator();
	    add (mi_logon);
	    add (mi_logout);
	    addSeparator();
	    add (mi_create_job);
	    add (mi_config_wizard);
	    add ( mi_server_log );
	    addSeparator();
	    // The mutex item and its separator appear only when job mutex support is enabled.
	    if ( RoseConst.isSupportJobMutex ) {
	    	add( mi_mutex );
	    	addSeparator();
	    }
	    add (mi_comunicate);
	    add (mi_server_option);
	    if ( RoseConst.isSupportStandbyReplace ) {
	    	add( mi_replace_server );
	    }
	    if ( RoseConst.isCenterViewRep ) {
		    addSeparator();
		    add( mi_exit_relation );
	    }
    }
  }
  
  /**
   * Shows logon, logout, the wizard, the license item and, in center view mode, the exit item,
   * which are the same five items the HIK mini label table covers.
   */
  private void addHikMiniItem(){
	    add (mi_logon);
	    add (mi_logout);
	    addSeparator();
	    add (mi_config_wizard);
	    addSeparator();
	    add (mi_set_license);
	    if ( RoseConst.isCenterViewRep ) {
		    addSeparator();
		    add( mi_exit_relation );
	    }
	  
  }

  private void put_components () {
    installMutiLanguage();
  }
  private void menu_key_setup () {
    // The wizard item's key depends on the mode: 'G' in HIK mini, 'W' otherwise.
    char cfg_key = RoseConst.isOemHIK_MINI?'G':'W';
    // Items that are not in the menu for the current mode still get a key entry here.
    RoseObject key_define[] = {
      new RoseObject (mi_refresh, 'F'),
      new RoseObject (mi_logon, 'I'),
      new RoseObject (mi_logout,  'O'),
      new RoseObject (mi_create_job,  'C'),
      new RoseObject (mi_config_wizard,  cfg_key),
      new RoseObject (mi_server_log,  'L'),
      new RoseObject (mi_comunicate, 'M'),
      new RoseObject( mi_server_option, 'P'),
      new RoseObject( mi_set_license, 'S'),
      new RoseObject( mi_replace_server, 'R'),
      new RoseObject (mi_exit_relation, 'E'),
      new RoseObject (mi_mutex, 'T')
    };
    MenyKey.setup ( key_define );
  }

  /**
   * Called once by the constructor and public so labels can be applied again; each mode's table
   * lists only the items that mode adds, and key setup runs after the labels are in place.
   */
  public void installMutiLanguage () {
	  if( RoseConst.isOemHIK_MINI){
		  Object list[][] = {
			      { mi_logon,"MI_POP_SERVER_LOGON" },
			      { mi_logout,"MI_POP_SERVER_LOGOUT" },
			      { mi_config_wizard, "GUI_CONFIG"},
			      { mi_set_license, "LB_PANEL_VERIFY_LICENSE_TITLE"},
			      { mi_exit_relation, "MI_POP_SHOW_EXIT_CLUSTER"}
			    };
			    GuiLanguageTools.installMultiLanguage (list);
	  }
	  else{
		    Object list[][] = {
			      { mi_refresh,"MI_POP_SERVER_REFRESH" },
			      { mi_logon,"MI_POP_SERVER_LOGON" },
			      { mi_logout,"MI_POP_SERVER_LOGOUT" },
			      { mi_create_job, "MI_POP_SERVER_CREATE_JOB"},
			      { mi_config_wizard, "MI_POP_SERVER_CONFIG_WIZARD"},
			      { mi_server_log, "MI_POP_SERVER_SHOW_LOG"},
			      { mi_comunicate,"MI_POP_SERVER_COMMUNICATE" },
			      { mi_server_option, "MI_POP_SERVER_SERVER_OPTION"},
			      { mi_replace_server, "MI_POP_SERVER_REPLACE"},
			      { mi_exit_relation, "MI_POP_SHOW_EXIT_CLUSTER"},
			      { mi_mutex, "TITLE_CONFIGURE_MUTEX"}
			    };
			    GuiLanguageTools.installMultiLanguage (list);
	  }
	    menu_key_setup();
  }

  /**
   * The command ids sent by these handlers are the same ids setMenuEnableState switches on, for
   * example 46 for logon.
   */
  void mi_refresh_actionPerformed (ActionEvent event) {
	    actionTBMCommand( 45 );
  }
  void mi_logon_actionPerformed (ActionEvent event) {
    actionTBMCommand( 46 );
  }
  void mi_logout_actionPerformed (ActionEvent event) {
    actionTBMCommand( 47 );
  }
  void mi_create_job_actionPerformed (ActionEvent event) {
    actionTBMCommand( 48 );
  }
  void mi_config_wizard_actionPerformed (ActionEvent event) {
    actionTBMCommand( 49 );
  }

  void mi_show_log_actionPerformed (ActionEvent event){
	actionTBMCommand( 53 );
  }
  void mi_server_option_actionPerformed (ActionEvent event) {
    actionTBMCommand( 50 );
  }
  void mi_comunicate_actionPerformed (ActionEvent event) {
    actionTBMCommand( 51 );
  }
  void mi_replace_server_actionPerformed (ActionEvent event ) {
	actionTBMCommand( 54 );
  }
  void mi_exit_relation_actionPerformed( ActionEvent event ) {
	actionTBMCommand( 56 );
  }
  /**
   * Unlike the other handlers this one takes no event, and the listener calls it without one.
   */
  void mi_mutex_actionPerformed(){
	  actionTBMCommand( 58 );
  }
  /**
   * Id 0 is the bulk case that touches every item; any other id changes only the item or items
   * wired to that id, and an id with no case changes nothing.
   */
  public void setMenuEnableState( int menuID, boolean enable ) {
    switch( menuID ) {
      case 0:
    	mi_refresh.setEnabled( enable );
        mi_logon.setEnabled( enable );
        mi_logout.setEnabled( enable );
        mi_create_job.setEnabled( enable );
        mi_config_wizard.setEnabled( enable );
        mi_server_log.setEnabled( enable );
        mi_server_option.setEnabled( enable );
        mi_set_license.setEnabled( enable );
        mi_comunicate.setEnabled( enable );
        mi_replace_server.setEnabled( enable );
        mi_exit_relation.setEnabled( enable );
        mi_mutex.setEnabled( false );
        break;
      case 45:
    	mi_refresh.setEnabled( enable );
        break;
      case 46:
        mi_logon.setEnabled( enable );
        break;
      case 47:
        mi_logout.setEnabled( enable );
        break;
      case 48:
        mi_create_job.setEnabled( enable );
        break;
      case 49:
        mi_config_wizard.setEnabled( enable );
        break;
      case 53:
    	mi_server_log.setEnabled( enable );
    	  break;
      // The license item shares id 50 with the server option item, so both are enabled or disabled
      // together, matching the listener sending both to command 50.
      case 50:
        mi_server_option.setEnabled( enable );
        mi_set_license.setEnabled( enable );
        break;
      case 51:
        mi_comunicate.setEnabled( enable );
      case 54:
      	mi_replace_server.setEnabled( enable );
        break;
      case 56:
        	mi_exit_relation.setEnabled( enable );
        	break;
      case 58: 
    	  	mi_mutex.setEnabled( enable );
    	  	break;
    }
  }
  /**
   * Entry point the manager uses to enable or disable a command; it just forwards the id to
   * setMenuEnableState.
   */
  @Override
  public void setTBMEnable( int id, boolean enable ) {
	  setMenuEnableState( id, enable );
  }
private class SymActionListener implements ActionListener {
    @Override
    public void actionPerformed (ActionEvent event) {
      Object object = event.getSource ();
      if (object == mi_refresh )
        mi_refresh_actionPerformed (event);
      else if (object == mi_logon)
        mi_logon_actionPerformed (event);
      else if (object == mi_logout)
        mi_logout_actionPerformed (event);
      else if (object == mi_create_job)
        mi_create_job_actionPerformed (event);
      else if (object == mi_config_wizard)
        mi_config_wizard_actionPerformed (event);
      else if( object == mi_server_log )
        mi_show_log_actionPerformed( event );
      else if (object == mi_server_option)
        mi_server_option_actionPerformed (event);
      else if (object == mi_set_license)
          mi_server_option_actionPerformed( event );
      else if (object == mi_comunicate)
        mi_comunicate_actionPerformed (event);
      else if (object == mi_replace_server)
          mi_replace_server_actionPerformed( event );
      else if( object == mi_exit_relation )
    	  mi_exit_relation_actionPerformed( event );
      else if( object == mi_mutex )
    	  mi_mutex_actionPerformed();
    }
  }
}
