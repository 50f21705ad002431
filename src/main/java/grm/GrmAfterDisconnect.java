/*
 * Returns the main frame to its disconnected layout and saves the enclosure layout to the
 * controller. The constructor first clears GrmAfterConnect.isConnected so the poll thread leaves
 * its loop. It then resets menus, buttons and the content pane and, when x.en is set, writes out
 * the Enclosure tables. saveEnclosureFile writes one local file per table, named from the
 * controller serial, as a header followed by one record per disk or device cell. Each file is
 * uploaded to the controller in 16-byte blocks and its local copy is then deleted. Every field in
 * those files is exactly 16 characters.
 */
package grm;

import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.Disk;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ResourceBundle;
import java.util.Vector;

public class GrmAfterDisconnect {

  ResourceBundle res=GrmApplet.messages;
  
  public GrmAfterDisconnect(GrmFrame x){
    try{
      // The poll thread checks this flag only between passes, so a pass already running may still
      // finish after this point.
      GrmAfterConnect.isConnected=false;  //cancel thread in after connect								      		

      resetGrmFrame(x);
      if (x.en!=null) saveEnclosureFile(x);
    }
    catch(Exception e){
      e.printStackTrace();
    }
  }
  
  public void resetGrmFrame(GrmFrame f){
    //Menu
    f.menuFileConnect.setEnabled(true);
    f.menuFileDisconnect.setEnabled(false);
    // The Agent menu comes back only for a standalone run with enterType 0.
    if (GrmApplet.isStandalone && GrmApplet.enterType==0)
      f.menuFileAgent.setEnabled(true);
    else    
      f.menuFileAgent.setEnabled(false);
    f.menuOpen.setEnabled(false);
    f.menuOpenEnclosure.setEnabled(false);
    f.menuOpenPanelView.setEnabled(false);
    f.menuOpenRaidView.setEnabled(false);
    f.menuOpenEventlog.setEnabled(false);
    f.menuOpenStatisticsCache.setEnabled(false);
    f.menuOpenStatisticsRw.setEnabled(false);
    f.menuView.setEnabled(false);
    f.menuHelp.setEnabled(true);
    f.menuHelpAbout.setEnabled(true);

    //Buttons
    f.butConnect.setEnabled(true);
    f.butDisconnect.setEnabled(false);
    f.butEnclosure.setEnabled(false);
    f.butPanelView.setEnabled(false);
    f.butRaidView.setEnabled(false);
    f.butEvtlog.setEnabled(false);
    f.butStatistics.setEnabled(false);
    f.butTile.setEnabled(false);

    //Change component
    f.desktop.removeAll();				//raidView
    f.getContentPane().remove(f.desktop);

    // updateUI re-applies the look and feel to the tree before it goes back into the scroll pane.
    f.conTree.updateUI();
    f.conScrollPane.getViewport().add(f.conTree,null);
    f.getContentPane().add(f.conScrollPane,BorderLayout.CENTER);  	
    f.getContentPane().validate();  
    f.getContentPane().repaint();  	

    //Status bar
    f.statusBar1.setText(res.getString("Double Click or choose Connect to get connected."));
  }
  public static void saveEnclosureFile(GrmFrame f){

    int row,column;
    Object value;

    //Save H chip array
    String fileName="s"+Long.toHexString(f.ctlr.getSerialNo()&0xFFFFFFFFL);

    // Enclosure.hTable and vTable are static, so the layout saved is whatever those tables hold at
    // this moment.
    int rowCountH=Enclosure.hTable.getRowCount();
    int columnCountH=Enclosure.hTable.getColumnCount();
    int rowCountV=Enclosure.vTable.getRowCount();
    int columnCountV=Enclosure.vTable.getColumnCount();
    int diskCountH=0;
    int diskCountV=0;

    //Get current driveCount
    for (int i=0;i<rowCountH;i++)
      for (int j=0;j<columnCountH;j++)
        if (Enclosure.hTable.getValueAt(i,j) instanceof Disk||Enclosure.hTable.getValueAt(i,j) instanceof Device)
          diskCountH++;

    // A table with no rows or no columns still gets a header with zero counts, so both files exist
    // for the upload below.
    if (rowCountH!=0&&columnCountH!=0){
      //initialize enclosure
      fileName="s"+Long.toHexString(f.ctlr.getSerialNo()&0xFFFFFFFFL)+".h";
      // initEnclosureFile truncates the file and writes the header. The refresh calls then append
      // one record per occupied cell, so the header must be written first. A cell is checked for
      // Disk before Device.
      initEnclosureFile(fileName,rowCountH,columnCountH,diskCountH);

      //save disk and enclosure configuration	
      for (row=0;row<rowCountH;row++)
        for (column=0;column<columnCountH;column++)   
          if ((value=Enclosure.hTable.getValueAt(row,column)) instanceof Disk)    
            refreshEnclosureFile(fileName,(Disk)value,row,column); 
          else if ((value=Enclosure.hTable.getValueAt(row,column)) instanceof Device)
            refreshEnclosureControllerFile(fileName,(Device)value,row,column); 
    } 
    else {
      fileName="s"+Long.toHexString(f.ctlr.getSerialNo()&0xFFFFFFFFL)+".h";
      initEnclosureFile(fileName,0,0,0);
    }

    //Save V chip array
    for (int i=0;i<rowCountV;i++)
      for (int j=0;j<columnCountV;j++)    
        if (Enclosure.vTable.getValueAt(i,j) instanceof Disk||Enclosure.vTable.getValueAt(i,j) instanceof Device)
          diskCountV++;

    if (rowCountV!=0&&columnCountV!=0){
      fileName="s"+Long.toHexString(f.ctlr.getSerialNo()&0xFFFFFFFFL)+".v";
      initEnclosureFile(fileName,rowCountV,columnCountV,diskCountV);

      //save disk and enclosure configuration
      for (row=0;row<rowCountV;row++)
        for (column=0;column<columnCountV;column++)          
          if ((value=Enclosure.vTable.getValueAt(row,column)) instanceof Disk)    
            refreshEnclosureFile(fileName,(Disk)value,row,column);    
          else if ((value=Enclosure.vTable.getValueAt(row,column)) instanceof Device)
            refreshEnclosureControllerFile(fileName,(Device)value,row,column);
    }
    else {
      fileName="s"+Long.toHexString(f.ctlr.getSerialNo()&0xFFFFFFFFL)+".v";
      initEnclosureFile(fileName,0,0,0);
    }

    //store file to server
    fileName="s"+Long.toHexString(f.ctlr.getSerialNo()&0xFFFFFFFFL)+".h";
    // Both files are uploaded before either is deleted, because the upload reads each file back
    // from disk.
    saveToServer(fileName);
    fileName="s"+Long.toHexString(f.ctlr.getSerialNo()&0xFFFFFFFFL)+".v";
    saveToServer(fileName);

    //Delete file from local
    fileName="s"+Long.toHexString(f.ctlr.getSerialNo()&0xFFFFFFFFL)+".h";
    clearFromLocal(fileName);
    fileName="s"+Long.toHexString(f.ctlr.getSerialNo()&0xFFFFFFFFL)+".v";
    clearFromLocal(fileName);

  }


  /**
   * Appends a 64-character disk record of four 16-character fields: row, column, physical channel
   * and SCSI ID. An IOException is printed to standard error and any other exception as a stack
   * trace, and that cell's record is then left out.
   */
  private static void refreshEnclosureFile(String fileName,Disk disk,int rowIndex,int colIndex){
    try {
      FileWriter fw=new FileWriter(fileName,true);
      fw.write(getFormattedString("Row:"+rowIndex));
      fw.write(getFormattedString("Column:"+colIndex));
      fw.write(getFormattedString("Channel:"+disk.getChannel().getPhysicalChannelId()));
      fw.write(getFormattedString("ID:"+disk.getScsiId()));
      fw.flush();
      fw.close();
    }
    catch(IOException e) {System.err.println(e);}
    catch(Exception e){e.printStackTrace();}
  }
	
		
  /**
   * Same layout as a disk record, with the device's controller class and serial number in place of
   * channel and ID.
   */
  private static void refreshEnclosureControllerFile(String fileName,Device ctlr,int rowIndex,int colIndex){
    try {
      FileWriter fw=new FileWriter(fileName,true);
      fw.write(getFormattedString("Row:"+rowIndex));
      fw.write(getFormattedString("Column:"+colIndex));
      fw.write(getFormattedString("Controller:"+ctlr.getControllerClass()));
      fw.write(getFormattedString("SerialNo:"+ctlr.getSerialNo()));
      fw.flush();
      fw.close();
    }
    catch(IOException e) {System.err.println(e);}
    catch(Exception e){e.printStackTrace();}

  }


  /**
   * Opening without append truncates any old file. The header holds the masked serial in decimal,
   * followed by the three counts.
   */
  private static void initEnclosureFile(String fileName,int rowCount,int columnCount,int diskCount){
    try {
      FileWriter fw=new FileWriter(fileName);
      fw.write(getFormattedString("S/N:"+(GrmFrame.ctlr.getSerialNo()&0xFFFFFFFFL)));
      fw.write(getFormattedString("Row Count:"+rowCount));
      fw.write(getFormattedString("Column Count:"+columnCount));
      fw.write(getFormattedString("Disk Count:"+diskCount));
      fw.flush();
      fw.close();
    }
    catch(IOException e) {System.err.println(e);}
    catch(Exception e){e.printStackTrace();}

  }


  private static String getFormattedString(String orgString){
    StringBuffer st=new StringBuffer(orgString);
    st.setLength(16);
    return st.toString();
  }

  public static void clearFromLocal(String fileName){
    File m=new File(fileName);
    try {
      // File.delete reports failure by returning false rather than throwing, so the catch only
      // sees exceptions such as SecurityException.
      m.delete();
    }
    catch(Exception e){
      e.printStackTrace();
    }
  }

  //Save information to server
  private static void saveToServer(String fileName){

    byte[] raidB=new byte[16];
    int i,offset,fileSize;
    Vector v=new Vector();
    byte b;

    try{
      // Characters are read one at a time and kept as bytes. If opening or reading fails, the
      // trace is printed and the bytes read so far are still sent.
      InputStreamReader is=new FileReader(fileName);
      while((b=(byte)is.read())!=-1){
        v.addElement(new Byte(b));
      }
      is.close();
    }
    catch(Exception e){
      e.printStackTrace();
    }
	
    fileSize=v.size();
    Byte[] b1=new Byte[fileSize];			
    v.copyInto(b1);
    byte[] b2=new byte[fileSize];

    for (i=0;i<fileSize;i++){
      b2[i]=(byte)b1[i];
    }

    //write file to controller in 16-byte blocks
    offset=0;
    // The data goes out in 16-byte blocks through writeFile at a running offset, reusing raidB for
    // each block. For example, a header plus two disk records is 192 characters, sent as 12 writes
    // at offsets 0 to 176.
    int remains=fileSize;
    while (remains>0){
      for (i=0;i<16;i++)
        raidB[i]=b2[i+offset];

      GrmFrame.ctlr.writeFile(fileName,offset,16,raidB);
      remains-=16;
      offset+=16;
    }

  }


}
