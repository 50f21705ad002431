/*
 * Builds the controller tree of the management frame at startup. It can show a controller search
 * dialog, connects a shared static agent, and fills fc.conTree with one node per IP that holds
 * that IP's devices and their methods. jbInit sets the order: it disables the frame's controls,
 * connects and builds the tree in setupConTree, re-enables controls in
 * setupGrmFrameAfterSearching, and for enterType 2 then connects to the target controller. The
 * static agent and tryAgain are shared state: a null agent makes the next connect build an Agent4,
 * and tryAgain decides whether Connect is enabled afterwards. setupInitWin separately builds a
 * centered splash window.
 */
package grm;

import com.quadefen.raidclass.Agent;
import com.quadefen.raidclass.Agent3;
import com.quadefen.raidclass.Agent4;
import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.method.Method;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Array;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.JWindow;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

public class GrmInit
{
/**
 * Every label and status text is looked up here, and the keys are the English text itself.
 */
ResourceBundle res = GrmApplet.messages;
public static Agent agent;
public static JWindow initWin;
SearchCtlr sc;
/**
 * Set to false when the user exits the search or cancels the retry prompt, so that Connect stays
 * disabled.
 */
boolean tryAgain = true;

  /**
   * Clearing the shared static agent makes setupConTree start with an Agent4 connection. Any
   * exception from setup is printed and not rethrown.
   */
  public GrmInit(int initWinNum, GrmFrame fc)
  {
    try
    {
    	 agent = null;   
      	 jbInit(initWinNum, fc);
    }
    catch (Exception ex) 
    {
      ex.printStackTrace();
    }
  }

  private void jbInit(int winNum, GrmFrame fc) throws Exception 
  {
    // Only the standalone program entered with enterType 0 asks the user to pick a controller.
    // Every other entry connects to GrmApplet.ip and GrmApplet.port.
    if (GrmApplet.isStandalone && GrmApplet.enterType == 0)
    {
      sc = new SearchCtlr(fc, res.getString("Search RAID Controllers"), true);
      // The choice is saved before the response is checked, so the file is written even when the
      // user exits.
      saveIpPort();
      // On EXIT_OPTION no agent is contacted. tryAgain false keeps Connect disabled.
      if (sc.getResponse() == SearchCtlr.EXIT_OPTION)
      {
	      tryAgain = false;
      	  setupGrmFrameDuringSearching(fc);
      	  fc.statusBar1.setText(res.getString("Disconnect"));
      	  return;
      }
    }
		setupGrmFrameDuringSearching(fc);
    	// The wait cursor covers setupConTree, which can block on the connect and on retry
    	// prompts.
    	fc.conTree.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    if (GrmApplet.isStandalone && GrmApplet.enterType == 0)
        setupConTree(fc, sc, null,-1); 
    else
        setupConTree(fc, null, GrmApplet.ip, GrmApplet.port);        
		fc.conTree.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		setupGrmFrameAfterSearching(fc);
    
    // enterType 2 connects to GrmApplet.targetCtlr without user input, once the tree is built and
    // expanded.
    if(GrmApplet.enterType == 2)
    {
      for(int i = 1;i<fc.conTree.getRowCount();i++)
      {
      	Object node=((DefaultMutableTreeNode)fc.conTree.getPathForRow(i).getLastPathComponent()).getUserObject();
      	// Devices are matched by their toString text, not by identity.
      	if(!(node instanceof Device && node.toString().equals(GrmApplet.targetCtlr.toString())))
      		continue;
      	Method targetMethod;
      	if((targetMethod = GrmApplet.targetCtlr.getWorkingMethod()) == null)//dose not select a working method.
      		break;
      	// The row just below the matching device is selected. After the expansion in setupConTree,
      	// that row is the first of the device's methods.
      	fc.selNode = ((DefaultMutableTreeNode)fc.conTree.getPathForRow(i+1).getLastPathComponent());
      	// The Connect handler is called directly with a dummy event, as if the button were
      	// clicked. Disconnect is then turned off.
      	fc.butConnect_actionPerformed(new ActionEvent(new Object(),0,new String()));//click connect menu or buttion.
      	fc.butDisconnect.setEnabled(false);
     	fc.menuFileDisconnect.setEnabled(false);
      	break;
      }
    }
  }
	
  private void setupGrmFrameDuringSearching(GrmFrame fc)
  {
  	fc.setResizable(false);
	fc.menuFile.setEnabled(true);
	fc.menuFileConnect.setEnabled(false);
	fc.menuFileDisconnect.setEnabled(false);
	fc.menuFileExit.setEnabled(true);
	fc.	menuOpen.setEnabled(false);
	fc.menuView.setEnabled(false);
	fc.	menuHelp.setEnabled(true);
	fc.menuHelpAbout.setEnabled(true);
	fc.butConnect.setEnabled(false);
	fc.butDisconnect.setEnabled(false);
	fc.butEnclosure.setEnabled(false);
	fc.butRaidView.setEnabled(false);
	fc.butPanelView.setEnabled(false);
	fc.butEvtlog.setEnabled(false);
	fc.butStatistics.setEnabled(false);
	fc.butTile.setEnabled(false);
	fc.statusBar1.setText(res.getString("Searching for RAID controllers....."));
  }
  
  private void setupGrmFrameAfterSearching(GrmFrame fc)
  {
  	fc.setResizable(true);
  	// The Agent menu is offered only when the program was entered with enterType 0.
  	if (GrmApplet.enterType == 0)
  		fc.menuFileAgent.setEnabled(true);
  	else
  		fc.menuFileAgent.setEnabled(false);
	fc.menuFile.setEnabled(true);
	if (!tryAgain)
		fc.menuFileConnect.setEnabled(false);
	else
		fc.menuFileConnect.setEnabled(true);
	fc.menuFileDisconnect.setEnabled(false);
	fc.menuFileExit.setEnabled(true);
	fc.	menuOpen.setEnabled(false);
	fc.menuView.setEnabled(false);
	fc.	menuHelp.setEnabled(true);
	fc.menuHelpAbout.setEnabled(true);
	if (!tryAgain)
		fc.butConnect.setEnabled(false);
	else
		fc.butConnect.setEnabled(true);
	fc.butDisconnect.setEnabled(false);
	fc.butEnclosure.setEnabled(false);
	fc.butRaidView.setEnabled(false);
	fc.butPanelView.setEnabled(false);
	fc.butEvtlog.setEnabled(false);
	fc.butStatistics.setEnabled(false);
	fc.butTile.setEnabled(false);
	fc.conTree.setEnabled(true);
	fc.statusBar1.setText(res.getString("Disconnect"));
  }

  private void setupConTree(GrmFrame fc, SearchCtlr sc, String ip, int port)
  {
 
       	// This stays empty unless connect returns 0, and the tree is only rebuilt in that case.
       	Vector allComm = new Vector();
    	int ret = -1;
     	// Loopback is the fallback when the local host name cannot be resolved. This address is
     	// passed to Agent4 to send at logon.
     	String myIp = "127.0.0.1";
	
      	try
      	{
	    	myIp = InetAddress.getLocalHost().getHostAddress();
      	}
      	catch (UnknownHostException e)
      	{
      		myIp = "127.0.0.1";
      	}
      	
	    if (sc != null)
	    {
	    	// An agent left over from an earlier connection leads to a plain Agent. A null agent
	    	// leads to an Agent4 that is given this host's address.
	    	if (agent == null)
	 		{
				agent = new Agent4(sc.ip, sc.port,myIp);
	 		}	 		 
	    	else
	    	{
	    		agent = new Agent(sc.ip, sc.port);
	    	}
	    }
	    else
	    {
	    	if (agent == null)
	 		{
				agent = new Agent4(ip, port,myIp);
	 		}	 		 
	    	else
	    	{
	    		agent = new Agent(ip, port);
	    	}
	    }
	    if (agent!=null)
	    	try
	    	{
	    		if (agent instanceof Agent3)
	    		{
	    			((Agent3)agent).enableSendMyIpWhenLogon(true);
	    		}
			// A return of 0 means success. Any other value, including 3 when connect throws, goes
			// to the retry prompt.
			ret = agent.connect();
	    	}
		catch (Exception e)
		{
			e.printStackTrace();
			ret = 3;
		}    

	switch(ret)
	{
	case 0:
	{
		// The engineering number is printed as a letter, so a value of 1 plus 64 gives 'A' and 2
		// gives 'B'.
		System.out.println("Primary Agent Version " + ((Agent3)agent).getAgentMajorVersion() + "." + ((Agent3)agent).getAgentMinorVersion()+ (char)(((Agent3)agent).getAgentEngineeringVersion()+64));
		
		allComm = agent.getAllComm();
		break;
	}
	default:
	{
		if (agent instanceof Agent)
		{
			// Clearing agent makes the retry build a new Agent4.
			agent = null;
			if (JOptionPane.showConfirmDialog(fc, 
						res.getString("Connect to agent failed !")
						+ "\n"
						+ res.getString("Please try again. (rc =") + ret + " )",
						res.getString("Warning"),
						JOptionPane.OK_CANCEL_OPTION,
						JOptionPane.WARNING_MESSAGE)==JOptionPane.OK_OPTION)
			{
				tryAgain = true;
				// In standalone mode jbInit runs again, which shows the search dialog again for
				// enterType 0. jbInit does not use the 100.
				if (GrmApplet.isStandalone)
				{
					try
					{
						jbInit(100, fc);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					return;
				}
				else
				{
					// Retries the same ip and port. The agent is now null, so the retry builds a
					// fresh Agent4.
					setupConTree(fc, sc, ip, port);	
					return;
				}
			}
			else
			{
				// Cancel leaves an empty tree model and blocks the tree-building code below.
				fc.conTree.setModel(new JTree(new Vector()).getModel());
				tryAgain = false;
				return;
			}
		}
		else
		{
			setupConTree(fc, sc, ip, port);	
			return;
		}
	}
	} 
	
	  	  Hashtable hashForJtree = getConTreeHashtable(allComm);
	  	  fc.conTree.setModel(new JTree(hashForJtree).getModel());
	  
	  // Expand  all the IP node of the main tree 
	  //
	  for (int i=1; i<fc.conTree.getRowCount(); i++) 
	  {
	  	Object node=((DefaultMutableTreeNode)fc.conTree.getPathForRow(i).getLastPathComponent()).getUserObject();
	  	// Only the "IP : " nodes made by getConTreeHashtable and the Device nodes are expanded, so
	  	// the method rows become visible. Row 0 is skipped.
	  	if (!(node.toString().regionMatches(0,"IP",0,2) || node instanceof Device)) 
	  			continue;
	  	if (!fc.conTree.isExpanded(i)) 
	  	{
	  		fc.conTree.expandRow(i); 
	  		// The row count is read on every pass, so rows revealed by the expansion are visited.
	  		// The step back re-checks row i, which is now expanded, before moving on.
	  		i--;
	  	}
	  }
	  // Single selection lets fc.selNode refer to exactly one node.
	  fc.conTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
	  fc.conTree.setSelectionRow(0);
	  fc.conTree.grabFocus();
  }
  
  /**
   * Groups devices by the IP of their first method. The result maps "IP : x" to a table of device
   * to non-RS-232 methods. For example, if devices A and B both report IP x, both go into the
   * table first created for A under one key. The JTree Hashtable constructor turns the nested
   * tables and vectors into subtrees.
   */
  private Hashtable getConTreeHashtable(Vector allComm) 
  {
    int i = 0;
    Vector[] mtdVec = new Vector[allComm.size()];
    Hashtable[] singleIpHt  = new Hashtable[allComm.size()];
    Hashtable mainHt = new Hashtable();
    String[] ip = new String[allComm.size()];
   
    Enumeration enm = allComm.elements();
    while (enm.hasMoreElements()) 
    {
      mtdVec[i] = new Vector();
      singleIpHt[i] = new Hashtable();
      ip[i] = new String();
      Device device = (Device )enm.nextElement();
      // Devices of controller class 0 are left out, and so are devices whose only methods are
      // RS-232. Their ip slot stays an empty string and never matches.
      if (device.getControllerClass() != 0) 
      {
        Method mtds[] = device.getMethod(); //Get all the methods of a single device
        for (int j=0; j < Array.getLength(mtds); j++)
          if (!"RS-232".equals(mtds[j].toString()))
			mtdVec[i].addElement(mtds[j]);
	  
        if (mtdVec[i].size() != 0)
        {
        	// Loads the logo, model, vendor, name and firmware text before the device is shown in
        	// the tree.
        	initControllerDescriptionString(device, mtds[0]);
        	String myIp = mtds[0].getIp();
        
	        int k;
	        // Looks for an earlier device with the same IP. When one is found, this device joins
	        // that device's table, and the put again stores the same table.
	        for (k=0;k<i;k++) 
	        {
	          if (myIp.equals(ip[k])) 
	          {
	            singleIpHt[k].put(device, mtdVec[i]);
	            mainHt.put("IP : "+myIp, singleIpHt[k]);
	            break;
	            }    
	          }			
	        // No match means a new IP, so its own table is stored under a new key.
	        if (k==i) 
	        {
	          ip[i]=myIp;
	          singleIpHt[i].put(device, mtdVec[i]);
	          mainHt.put("IP : "+myIp,singleIpHt[i]);
	        }
      }
      }
      i++;
    }
    
    return mainHt;  
  }

  void initControllerDescriptionString(Device device, Method mtds)
  {
  	try
  	{
	  // A return of 0 from getControllerCfg means the configuration was read. Exceptions are only
	  // printed, so one failing device does not stop the tree from being built.
	  if(device.getControllerCfg(mtds) == 0)//init Logo/model/vendor/name/fwVersion
	  {
		  device.getSetLogo();
		  device.getSetModel();
		  device.getSetVender();
		  device.getSetName();
		  device.getSetFwVersion();
	  }
	}
	catch (Exception e)
	{
		e.printStackTrace();
	}
  }

  public static void setupInitWin(GrmFrame fc)
  {  
   try
   {
    initWin = new JWindow(fc);
    JPanel p_initWin = (JPanel)initWin.getContentPane();
    int w=280, h=120, x, y;
    Dimension scrDim = Toolkit.getDefaultToolkit().getScreenSize();
    // Centers the window. On a 1280x1024 screen, x = (1280-280)/2 = 500 and y = (1024-120)/2 =
    // 452.
    x = (scrDim.width-w)/2;
	y = (scrDim.height-h)/2;
	initWin.setBounds(x,y,w,h);

	p_initWin.setOpaque(true);
	p_initWin.setBackground(Color.white);
  	// rolling.gif is looked up next to the grm.GrmFrame class. The window is only built here, not
  	// shown.
  	p_initWin.add(new JLabel(new ImageIcon(Class.forName("grm.GrmFrame").getResource("rolling.gif"))), 
    	"Center");
   }
   catch (Throwable t)
   {
    // Any Throwable, including the checked ClassNotFoundException, reaches the caller as is,
    // without a throws clause.
    throw GrmInit.<RuntimeException>sneakyThrow(t);
   }
  }
  
  void saveIpPort()
  {
  	try
  	{
  		// The file "ipport" is relative to the working directory and is overwritten on each save.
  		// It holds "ip:port1;".
  		FileWriter fw = new FileWriter("ipport");
  		fw.write(sc.ip+":"+sc.port1+";");
  		fw.flush();
  		fw.close();
  	}
  	catch (IOException ioe)
  	{
  		System.err.println(ioe);
  	}
  	catch (Exception e)
  	{
  		e.printStackTrace();
  	}
  }

  // Rethrows any throwable, checked or not, without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
