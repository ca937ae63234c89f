package rmsys;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.util.Arrays;
import java.util.UUID;

import javax.swing.JOptionPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

import rmbase.ResMonHost;

import rmlanguage.RmLanguage;

import rmstruct.RmStructResSysCmd;
import rmstruct.RmStructVersion;

import rseStruct.RseAbstractStruct;
import rseStruct.RseStructByte;

/**
 * Common utility class
 */
public class RmSys
{
    /*
     * Debug mode switch, always off
     */
	public static boolean isDebug() {

	    return false;
	}

    /**
     * The version of the interface
     */
    public static final int RESMON_INTERFACE_VERSION = 2;

    /**
     * Whether the server is too old to support the version query
	 */
	public static Boolean g_bSrvOldest = false;
	
    /**
     * UI tool version sent to the server for the compatibility check
     */
	public static int RES_MONITOR_UI_VERSION = RESMON_INTERFACE_VERSION;

    /*
     * Already check version or not
     */
	public static boolean g_bAlreadyCheckVersion = false;
    /*
     * Check version successful or not
     */
	public static boolean g_bCheckVersionOk = false;
    /*
     * Save the error id when checkVersion failed
     */
	public static int g_checkVersionErrno = 0;

	/*
	 * 当前操作系统类型, 1 Windows
	 */
	public static int OS_TYPE = 1;

	/*
	 * used by top view refresh event
	 */
	public static final Object refreshEvt_obj = new Object();	
	
	/*
	 * output Monitor refresh
	 */
	public static final Object refreshMonitor_obj = new Object();	
	
	/**
	 * windows系统名称
	 */
	public static final String OS_WINDOWS = "Windows";
	/**
	 * Checks once whether the server supports this UI version,
	 * shows an error dialog when it does not
	 */
	public static boolean isVersionSupported(ResMonHost host, Component showComp)
	{
		if (!g_bAlreadyCheckVersion)
		{
			// Set before the query, so a failed check is never retried; every later call reuses
			// the stored result and shows the error again.
			g_bAlreadyCheckVersion = true;
		
			RmStructVersion version = new RmStructVersion();
			version.setVersion(RmSys.RES_MONITOR_UI_VERSION);
			RmStructResSysCmd cmd = 
				new RmStructResSysCmd(272, version);
			
			RmObject out = executeCommand(host, cmd);
			
			// Any nonzero result from the host, including a transport failure, counts as an
			// unsupported version.
			if (out.tag_i != 0)
			{
				g_bCheckVersionOk = false;
				g_checkVersionErrno = out.tag_i;
			}
			else
			{
				g_bCheckVersionOk = true;
			}
		}
		
		if (g_bCheckVersionOk == false)
		{
			RmComponentFactory.showMessageDialog(SwingUtilities.getWindowAncestor(showComp),
					RmLanguage.msgbox_check_version_error.tag_s,
					RmLanguage.msgbox_error.tag_s,
					JOptionPane.DEFAULT_OPTION,
					JOptionPane.ERROR_MESSAGE,
					null);
		}
		
		return g_bCheckVersionOk;
	}
	
	/**
     * Set the center position of the component
     */
    public static void toCenter(Component comp)
    {
        int x = 0;
        int y = 0;
        
        Insets inset = Toolkit.getDefaultToolkit().getScreenInsets(comp.getGraphicsConfiguration());
        Dimension ssize = Toolkit.getDefaultToolkit().getScreenSize();
        
        // Taskbars and other screen insets are removed so the component is centred in the usable
        // area.
        ssize.width = ssize.width - inset.left - inset.right;
        ssize.height = ssize.height - inset.top - inset.bottom;
        
        x = ssize.width - comp.getSize().width;
        // A component larger than the usable area is pinned to its top-left corner rather than
        // given a negative offset.
        if (x > 0)
        {
        	x /= 2;
        }
        else
        {
        	x = 0;
        }
        
        y = ssize.height - comp.getSize().height;
        if (y > 0)
        {
        	y /= 2;
        }
        else
        {
        	y = 0;
        }
        // The insets are added back to turn usable-area offsets into screen coordinates.
        x += inset.left;
        y += inset.top;
        comp.setLocation(x, y);
    }
    
    /*
     * Queries the server version, marks the server as oldest
     * when the command is not supported
     */
    public static void checkVersion(ResMonHost host, Component showComp)
    {
       RmStructResSysCmd cmd = new RmStructResSysCmd(271, null);

	   RmObject out = RmSys.executeCommand(host, cmd);

        if (out.tag_i != 0)
        {
            // This result code alone marks the server as too old to answer the query; success and
            // every other error clear the flag.
            if (out.tag_i == 65555) 
            {
                g_bSrvOldest = true;
            }
            else
            {
            	g_bSrvOldest = false;
            }
        }
        else
        {
        	g_bSrvOldest = false;
        }
    }

    public static boolean isWindows()
    {
    	return OS_TYPE == 1;
    }
    
    /**
     * Whether the UI is running on Windows
     */
    public static boolean isUIWindows()
    {
        String osName = RmSys.getSystemName();
        return osName.indexOf(OS_WINDOWS) >= 0;
    }
    
    /**
     * Gets the name of the system 
     */
    public static String getSystemName()
    {
        try
        {
            // The empty string on failure makes isUIWindows return false rather than throw.
            return System.getProperty("os.name");
        }
        catch (Exception e)
        {
            return "";
        }
    }
    
    /**
     * Sends a command to the host, tag_i holds the result code
     * and tag_o the reply data when the result code is 0
     */
    public static RmObject executeCommand(ResMonHost host, RseAbstractStruct send)
    {
    	RseStructByte recv = new RseStructByte();
    	RmObject ret = new RmObject();
    	
    	ret.tag_i = host.executeCommand(send, recv); 
    	
    	// tag_o is only filled on success, so callers must check tag_i before reading it.
    	if(ret.tag_i == 0)
    	{
    		RmStructResSysCmd rCmd = new RmStructResSysCmd();
    		rCmd.toObject(recv);
    		ret.tag_o = rCmd.getData();
    	}
    	
    	return ret;
    }
    
    /**
     * Change 2 int to 1 long
     * most high bit int is former
     * most low bit int is latter
     */
    public static long twoIntToLong(int high, int low)
    {
        // 64bit long
        // making high is most high 32bits
        long l = high;
        
        // moving to left 32bits
        l = l << 32;
        
        // Setting most low 32bits
        l = l | (low & 0xFFFFFFFFL);
        
        return l;
    }
    
    /**
     * Change the byte into unsigned short
     */
    public static short unsignedByteToShort(byte b)
    {
        // Masking gives 0..255, so byte -1 becomes 255.
        return (short) (b & 0xFF);
    }
    
    /**
     * Update all the font of components of components
     * 
     * @param comp components
     * @param font font
     */
    public static void updateFont(Component comp, Font font)
    {
        Font f = comp.getFont();
        if (f != null)
        {
            // Only components whose current style matches the new font's style and whose font is
            // not the stored default get the new font, so bold or italic parts keep their own
            // font.
            if (f.getStyle()==font.getStyle()&&!f.equals(RmConst.DEFAULT_FONT))
            {
                comp.setFont(font);
            }
        }
        else
        {
            comp.setFont(font);
        }
        
        // Root pane containers are entered through their root pane instead of their own children,
        // so the whole window content is reached once.
        if (comp instanceof RootPaneContainer)
        {
            RootPaneContainer c = (RootPaneContainer) comp;
            updateFont(c.getRootPane(), font);
        }
        else if (comp instanceof Container)
        {
            Container c = (Container) comp;
            int n = c.getComponentCount();
            for (int i = 0; i < n; i++)
            {
                updateFont(c.getComponent(i), font);
            }
        }
    }
    
    /**
     * Setting the font style
     * 
     * @param font font model
     */
    public static void setDefaultFontStyle(Font font)
    {
        RmConst.DEFAULT_FONT = font;
    }
    
    /**
     * Whether the guid equals the invalid guid
     */
    public static boolean isInvalidGuid(byte[] guid)
    {
        return Arrays.equals(guid, RmConst.INVALID_GUID);
    }

    /**
     * Converts the sub index to its submit bit mask
     */
    public static int changeSubIndex2Submit(byte subInex)
    {
        // 1bit = 1message,example: 4 means 1 moved 2 bits to the left 
        return 1 << subInex;
    }

    // from submit bit mask to subIndex
    public static byte changeSubmit2SubIndex(int submit)
    {
        byte index = 0;

        while (index < 32)
        {
            // An arithmetic shift, so a negative mask never reaches 0 and the loop ends returning
            // 0; a mask of 0 returns -1, and 8 (bit 3) returns 3.
            if (submit >> index == 0)
            {
                // The highest set bit is one below the first shift count that leaves nothing, so
                // for a mask with several bits this gives the top bit's index.
                return (byte) (index - 1);
            }
            index++;
        }
        return 0;
    }
    
    /**
     * create Guid
     */
    public static byte[] createGuid(){
    	byte[] guid;
    	
    	String str = UUID.randomUUID().toString();
    	str = str.replaceAll("-", "");	
    	str = str.toLowerCase();
    	
    	memset: {
    		guid = new byte[16];
    	}
    	
    	String tmpStr = null;
    	int offset = 0;
    	
    	// A UUID without dashes has 32 hex digits, which fill all 16 bytes two digits at a time.
    	for(int index = 0; (str.length() - offset >= 2) && (index < guid.length);  index++, offset = offset + 2)
    	{
    		tmpStr = str.substring(offset, offset + 2);
    		// Hex pairs above 7f parse to 128..255 and wrap to negative bytes in the cast, which
    		// keeps the bit pattern.
    		guid[index] = (byte)Integer.parseInt(tmpStr, 16);    	
    	}
    	
    	return guid;
    				
    }
}
