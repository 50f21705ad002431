/*
 * Switches the main frame into its connected layout and polls the controller's event log on a
 * background thread. The constructor empties the shared event vector, sets the connected flag,
 * swaps the UI and fetches the Eventlog. It then starts a thread if none is alive. Each pass of
 * run stores the newest batch of events in the static evtVect. On the event dispatch thread it
 * then has each open view refresh from that batch and shows or hides the event flag.
 * GrmAfterDisconnect ends the loop by clearing isConnected.
 */
package grm;

import com.quadefen.raidclass.Eventlog;
import com.quadefen.raidclass.event.RaidEvent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class GrmAfterConnect implements Runnable{

  /**
   * Set by initEvtLog before the thread starts; run reads it on every pass.
   */
  public static Eventlog log;
  ResourceBundle res=GrmApplet.messages;

  /**
   * EvtLog.updateData reads this vector. Each poll replaces the reference with a new batch instead
   * of filling the existing vector.
   */
  public static Vector evtVect;
  /**
   * volatile so the poll thread sees a false written by GrmAfterDisconnect on another thread and
   * leaves its loop.
   */
  public static volatile boolean isConnected;
  public static Thread evtThread = null;

  EvtLog evtLog;
  GrmFrame f;
  JDesktopPane desk;
  JInternalFrame subframe;
  JInternalFrame[] allFrames;
  ImageIcon icon;

  public GrmAfterConnect(GrmFrame x){
    f=x;
    // A fresh empty vector means a view refreshed before the first poll shows no events instead of
    // ones left from an earlier connection.
    evtVect=new Vector();
    isConnected=true;

    try{
      resetGrmFrame(f);
      initRaidView(f);
      // initEvtLog has to finish before the thread below starts, because run uses log at once.
      initEvtLog(f);	

      //create thread
      if (evtThread == null || !evtThread.isAlive()) {
        // The thread is held in a static field; a new one starts when none runs, as after a
        // disconnect ended the last one.
        evtThread = new Thread(this);
        evtThread.start();
      }   
    }
    catch(Exception e){
      e.printStackTrace();
    }
  }
  
  //Load CONNECTED UI
  public void resetGrmFrame(GrmFrame f){

    //Menu
    f.menuFileConnect.setEnabled(false);
    f.menuFileDisconnect.setEnabled(true);
    f.menuFileAgent.setEnabled(false);
    f.menuOpen.setEnabled(true);
    f.menuOpenEnclosure.setEnabled(true);
    f.menuOpenPanelView.setEnabled(true);
    f.menuOpenRaidView.setEnabled(true);
    f.menuOpenEventlog.setEnabled(true);
    f.menuOpenStatisticsCache.setEnabled(true);
    f.menuOpenStatisticsRw.setEnabled(true);
    f.menuView.setEnabled(true);
    f.menuHelp.setEnabled(true);
    f.menuHelpAbout.setEnabled(true);

    //Buttons
    f.butConnect.setEnabled(false);
    f.butDisconnect.setEnabled(true);
    f.butEnclosure.setEnabled(true);
    f.butPanelView.setEnabled(true);
    f.butRaidView.setEnabled(true);
    f.butEvtlog.setEnabled(true);
    f.butStatistics.setEnabled(true);
    f.butTile.setEnabled(true);

    //Change component
    f.conScrollPane.getViewport().removeAll();
    f.getContentPane().remove(f.conScrollPane);

    f.desktop.setBackground(new Color(220,255,255));
    f.getContentPane().add(f.desktop,BorderLayout.CENTER);				//RaidView
    f.getContentPane().validate();  
    f.getContentPane().repaint();

    //Status bar
    f.statusBar1.setText(res.getString("Connected"));

    //new controller sub menu
    f.menuOpenStatisticsCache.setEnabled(true);
    f.mnuCacheHit.setEnabled(true);
    f.menuOpenStatisticsRw.setEnabled(true);
    f.mnuDiskRw.setEnabled(true);
    f.butStatistics.setEnabled(true);
    f.menuOpenStatistics.setEnabled(true);
  }

  
  //initRaidView
  private void initRaidView(GrmFrame f) throws ClassNotFoundException{

    // Unless both an OEM name and an OEM logo are set, the bundled logo is used.
    if (f.oemname==null || f.oemlogo==null)
      icon = new ImageIcon(Class.forName("grm.GrmFrame").getResource("iftlogo.GIF"));
    else icon=f.oemlogo;

    JLabel logoLabel = new JLabel(icon);
    // The label is centred in the desktop's current size. For example, a desktop 800 wide with an
    // icon 200 wide puts it at x = 300.
    logoLabel.setBounds((f.desktop.getSize().width - icon.getIconWidth()) / 2,
                        (f.desktop.getSize().height - icon.getIconHeight()) / 2,
                        icon.getIconWidth(), icon.getIconHeight());
    // Integer.MIN_VALUE as the layer puts the logo below every internal frame in the desktop pane.
    f.desktop.add(logoLabel, new Integer(Integer.MIN_VALUE));
  }

  
  //initEvtLog
  private void initEvtLog(GrmFrame f){

    //Get event log from controller
    log = f.ctlr.getEventlog();

  }
 
  
  //Run thread
  public void run() {
    // Loops until GrmAfterDisconnect clears isConnected. There is no pause between passes, and
    // an exception in one pass is printed and the loop goes on.
    while(isConnected){
      try{
        updateSubFrame();
      }
      catch(Exception e){
        e.printStackTrace();
      }
    }
  }


  private void updateSubFrame() throws Exception{
    // This read runs on the poll thread. invokeAndWait then blocks that thread until the work on
    // the event dispatch thread is done, so the next pass can't replace evtVect while views are
    // reading it.
    evtVect=log.readEvent();

    // Open frames and the flag are updated on the event dispatch thread.
    SwingUtilities.invokeAndWait(new Runnable(){
    public void run(){
    try{
    boolean evtLogOpen=false;

    //if get events
    if (!evtVect.isEmpty()){
      //update opened sub frames
      desk=f.desktop;
      allFrames=desk.getAllFrames();

      // Each frame is checked against the known view classes in turn, and frames of any other type
      // are skipped.
      for (int i=0;i<Array.getLength(allFrames);i++){
        if (allFrames[i] instanceof RaidView)
          ((RaidView)allFrames[i]).updateData();
        else if (allFrames[i] instanceof Enclosure)
          ((Enclosure)allFrames[i]).updateData();
        else if (allFrames[i] instanceof Enclosure2)
          ((Enclosure2)allFrames[i]).updateData();
        else if (allFrames[i] instanceof EvtLog){
          evtLogOpen=true;
          ((EvtLog)allFrames[i]).updateData();
        }
        else if (allFrames[i] instanceof PanelView)
          ((PanelView)allFrames[i]).updateData();
        else if (allFrames[i] instanceof PanelView1)
          ((PanelView1)allFrames[i]).updateData();
      }

      //if event log not opened
      if (!evtLogOpen){
        int severity=0;

        // The loop overwrites severity for each event, so the last event in the batch decides the
        // flag. For example, severities 3 then 1 leave 1 and select flagRC.gif.
        for (Enumeration en=evtVect.elements();en.hasMoreElements();){
          severity=((RaidEvent)en.nextElement()).getSeverity();

        }
 
        switch(severity){
          case 1:
            f.butEvtFlag.setIcon(new ImageIcon(Class.forName("grm.GrmFrame").getResource("flagRC.gif")));
            break;
          case 2:
            f.butEvtFlag.setIcon(new ImageIcon(Class.forName("grm.GrmFrame").getResource("flagYd.gif")));
            break;
          // Severity 3 and any other value get the same icon.
          case 3:
            f.butEvtFlag.setIcon(new ImageIcon(Class.forName("grm.GrmFrame").getResource("flagRG.gif")));
            break;
          default:
            f.butEvtFlag.setIcon(new ImageIcon(Class.forName("grm.GrmFrame").getResource("flagRG.gif")));
            break;
        }
  
        // The flag shows only while no event log frame is open; an open log hides it.
        showEvtFlag();       
      }
      else
        hideEvtFlag();
    }
    }
    catch(Exception e){
      e.printStackTrace();
    }
    }
    });
  }  

  void showEvtFlag(){
    f.butEvtFlag.setVisible(true);
  }

  void hideEvtFlag(){
    f.butEvtFlag.setVisible(false);
  }

}
