/*
 * Entry point for the desktop client. main first reads the command-line arguments in checkParam:
 * -version prints the version and exits, -advance sets a group of RoseConst and RoseTools feature
 * flags, and -debug enables GuiCenter debugging. Only after that does it schedule GUI startup on
 * the Swing event dispatch thread, so the runnable sees those flags. That runnable sets the
 * look-and-feel and replaces every font default, then initializes IOServerManager and the
 * language. It then builds GuiMain, sizes it by OEM flag, shows it and registers it as the root
 * frame.
 */
import gui.GuiCenter;
import gui.GuiConfig;
import gui.GuiMain;
import gui.GuiResStateLog;

import java.awt.Font;
import java.util.Enumeration;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import language.GuiLanguage;
import language.GuiLanguageTools;

import server.IOServerManager;

import sys.RoseConst;
import sys.RoseProduct;
import sys.SysDefine;
import sys.SysTools;

import util.RoseString;
import util.RoseTools;

public class ControlCenter {

	/**
	 * Main window, created once inside the event-dispatch runnable.
	 */
	private static GuiMain 						guiMain;
	
	/**
	 * Assigned only when RoseConst.isSupportStatusLog is set, and otherwise stays null, so callers
	 * must check before use.
	 */
	public static GuiResStateLog				guiStateLog;

	public static void main(String[] args) {
		// Runs synchronously before invokeLater, so flags set by -advance or -debug are already in
		// place when the runnable reads them.
		checkParam(args);

		SwingUtilities.invokeLater(new Runnable(){
			
			public void run() {
				// Look-and-feel and font defaults must be set before any component is constructed,
				// because Swing components take their UI defaults when created.
				setUILookLike();
				
				// Server manager and language setup happen here, before GuiMain is constructed.
				sysInitial();
				guiMain = new GuiMain();
				// The mini OEM variant keeps its own size and is centered, while all other builds
				// are stretched to the screen and maximized.
				if (RoseConst.isOemHIK_MINI) {
					RoseTools.toCenter(guiMain);
				} else {
					RoseTools.fullScreen(guiMain);
					guiMain.setLocationRelativeTo(null);
					guiMain.setExtendedState(JFrame.MAXIMIZED_BOTH);
				}
				guiMain.setVisible(true);
				
				RoseConst.setRootFrame(guiMain);
				SysTools.setRootTitleHeight(guiMain.getTitleHeight());
				
				if( RoseConst.isSupportStatusLog ){
					guiStateLog = GuiResStateLog.getInstance();
				}
			}});

				
	}
	
	private static void setUILookLike(){
		try {
			
			if ( RoseConst.isOemHIK ){
				UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
			}else{
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			}
			// Walks every look-and-feel default key and replaces each Font value with
			// SysDefine.GLOABLE_FONT, so all components share one font.
			@SuppressWarnings("rawtypes")
			Enumeration key = UIManager.getLookAndFeelDefaults().keys();

			while (key.hasMoreElements()) {

				Object keys = key.nextElement();
				if (UIManager.get(keys) instanceof Font){
					UIManager.put(keys, SysDefine.GLOABLE_FONT);
				}
				
			}
		} catch (Exception exc) {

		}
	}
	

	
	private static void sysInitial() {
		IOServerManager.initialize();
		
		GuiLanguageTools.select_language(GuiConfig.getLanguageID());
		GuiLanguage.instance().reinitLanguage();
	}
	
	private static void showVersion() {
		String version = "" + RoseProduct.PRCC_VERSION_MAJOR + "." + RoseProduct.PRCC_VERSION_MINOR + "."
									+ RoseProduct.PRCC_VERSION_PHASE;
		String build = RoseString.paddingLeft(""+RoseProduct.PRCC_BUILD_NUMBER,4,'0');
		System.out.println("version:" + version + " build:" + build);
	}

	private static void checkParam(String []param){
		if( null == param )
			return ;

		// Arguments are handled in order. -version exits at once, so flags after it are never
		// applied, and unrecognized arguments are ignored.
		for( int i = 0; i < param.length; i++ ){
			if( "-version".equals(param[i]) ){
				showVersion();
				System.exit(0);
			} else if( "-advance".equals(param[i]) ) {
				// -advance also forces the non-mini, full-screen window and turns off the simple
				// configuration.
				RoseTools.showNoneTakeOver = 1;
				RoseConst.isSupportVirtualMacAddress = true;
				RoseConst.isSupportReplaceIP = true;
				RoseConst.isOemHIK_MINI = false;
				RoseConst.isSupportChinese = true;
				RoseConst.isSupportSimpleConfig = false;
			} else if(  "-debug".equals(param[i]) ){
				GuiCenter.isDebug = true;
				GuiCenter.printf("Set Debug OK.....\n");
			}
		}
	}

}
