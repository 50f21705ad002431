/*
 * Shows the latest batch of controller events as a scrolling list inside an internal frame.
 * updateData reads the static event vector that GrmAfterConnect's poll thread replaces on each
 * pass. It formats each event's timestamp with zero-padded fields and wraps the line and the event
 * in an evtString for the list model. The constructor calls updateData once, and each poll pass
 * calls it again while this frame is open. Closing the frame re-enables the main frame's menu item
 * and button that open it.
 */
package grm;

import com.quadefen.raidclass.event.DateTime;
import com.quadefen.raidclass.event.RaidEvent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseMotionAdapter;

public class EvtLog extends JInternalFrame {
  /**
   * Set only when the frame closes; it starts false and nothing here resets it.
   */
  boolean isEvtLogClosed=false;

  ResourceBundle res=GrmApplet.messages;
  
  GrmFrame f;
  BorderLayout borderLayout1 = new BorderLayout();
  DefaultListModel evtListModel = new DefaultListModel();
  JList evtList = new JList(evtListModel);
  Thread evtThread;
  Vector evtVectCurrent;
  Vector evtVectPrevious;
  Vector evtVect;
  RaidEvent evt;

  DateTime dt;
  String date;
  String time;
  public EvtLog(GrmFrame x) {
    f=x;
    try {
      jbInit();

      updateData();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  
  private void jbInit() throws Exception {    
    setClosable(true);            //can close
    setResizable(true);            //can resize        
    // The icon resource is looked up relative to the grm package, through the class found by name.
    this.setFrameIcon(new ImageIcon(Class.forName("grm.EvtLog").getResource("Evtlog.gif")));
    setTitle(res.getString("Event Log"));
    setMaximizable(true);         //can maximize
    setIconifiable(true);          //can iconify
    setName("");
    this.addInternalFrameListener(new InternalFrameAdapter() {
      public void internalFrameClosed(InternalFrameEvent e) {
        this_internalFrameClosed(e);
      }
    });    

    setSize(new Dimension(356, 387));
    getContentPane().setLayout(borderLayout1);
    setVisible(true);
    setPreferredSize(new Dimension(0, 0));
    setEnabled(true);

    evtList.setBackground(new Color(255, 255, 255));
    // Items in the model are evtString objects rather than plain strings, so the renderer receives
    // those.
    evtList.setCellRenderer(new GrmListCellRenderer());
    evtList.addMouseMotionListener(new MouseMotionAdapter() {
      public void mouseMoved(MouseEvent e) {
        evtList_mouseMoved(e);
      }
    });
    evtList.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        evtList_mouseClicked(e);
      }
    });

    jScrollPane2.setBorder(BorderFactory.createLineBorder(Color.black));
    jScrollPane2.setPreferredSize(new Dimension(0, 0));
    getContentPane().add(jScrollPane2, BorderLayout.CENTER);
    jScrollPane2.getViewport().add(evtList, null);
  }  
  /**
   * Re-enabling both controls lets the user open a fresh log once this one is gone.
   */
  void this_internalFrameClosed(InternalFrameEvent e){
    f.menuOpenEventlog.setEnabled(true);
    f.butEvtlog.setEnabled(true);

    isEvtLogClosed=true;
  }  
  public void updateData() {
    
    // Each poll replaces this vector rather than adding to it. The clear below therefore leaves
    // only the newest batch in the list, not a running history.
    evtVect=GrmAfterConnect.evtVect; //from GrmAfterConnect class to get event content

    evtListModel.clear();
                                    
    for(Enumeration en=evtVect.elements();en.hasMoreElements();){
      evt=(RaidEvent)en.nextElement();
      
      //set date and time format
      dt=evt.getDateTime();
      int month=dt.getMonth();
      int day=dt.getDay();
      int year=dt.getYear();
      int h=dt.getHour();
      int m=dt.getMinute();
      int s=dt.getSecond();
      String strM;
      String strD;
      String strH;
      String strS;
      String strMi;
      // Each field under 10 gets a leading zero: month 3 and day 7 become "03" and "07", and hour
      // 9, minute 5, second 0 give "09:05:00". The year is used as returned.
      if (month<10){
        strM="0"+month;
      }
      else strM=""+month;

      if (day<10){
        strD="0"+day;
      }
      else strD=""+day;

      if (h<10){
        strH="0"+h;
      }
      else strH=""+h;

      if (m<10){
        strMi="0"+m;
      }
      else strMi=""+m;

      if (s<10){
        strS="0"+s;
      }
      else strS=""+s;


      date=year+"/"+strM+"/"+strD+"    ";
      time=strH+":"+strMi+":"+strS+"    ";

      // The displayed text is the date, the time and the event's own text. The evtString keeps the
      // event so its severity can be read later.
      evtListModel.addElement(new evtString(date+" "+time+"      "+evt.toString(),evt.toString(),evt));  
    }
    
    
    evtList.revalidate();
    evtList.repaint();
  }
  
  
  
  FlowLayout flowLayout5 = new FlowLayout();
  JScrollPane jScrollPane2 = new JScrollPane();
  /**
   * The modal dialog blocks until answered, and any answer but OK leaves the list alone. Only the
   * list model is emptied, so the next updateData call fills it again from the event vector.
   */
  void clearBut_actionPerformed(ActionEvent e) {
    ConfirmDialog cd=new ConfirmDialog(RaidView.f,res.getString("Please Confirm"),true);   
    if(cd.getResponse()!=ConfirmDialog.OK_OPTION) return;
    this.evtListModel.clear();
  }

  /**
   * Pairs a display line with its event: toString returns the full timestamped line, while type
   * holds the event's bare text.
   */
  public static class evtString{
    String val;
    String type;
    RaidEvent evt;
    public evtString(String value,String type,RaidEvent evt) {
      this.val=value;
      this.type=type;  
      this.evt=evt;
    }
    public String toString() {
      return val;
    }
    public int getEvtType(){
      int type=0;
      // Severity 1 maps to 0 and 2 maps to 1. Severity 3 and any other value map to 2, so an
      // unknown severity is treated like 3.
      switch(evt.getSeverity()){
        case 1:
          type=0;
          break;
        case 2:
          type=1;
          break;
        case 3:
        default:
          type=2;
       }
       return type;
    }
  }
  void evtList_mouseClicked(MouseEvent e) {
    try{
      // A click on the list makes this internal frame the selected one. setSelected can be vetoed
      // with a PropertyVetoException, which is only printed.
      this.setSelected(true);
    }
    catch(Exception ee){
      ee.printStackTrace();    
    }
  }
  void evtList_mouseMoved(MouseEvent e) {

  }

}
