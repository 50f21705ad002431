/*
 * Renders the items of a Swing JList, choosing an icon and a text for each item by its type:
 * disks, logical drives, strings that start with "ID" or " ID", event-log entries, and anything
 * else. For disks and logical drives it first reads the drive's colour from RaidView.ldColorHash,
 * which picks a family of icon files. It then picks the icon within that family, and the status
 * text, from numeric status codes. All icons load as class resources next to
 * grm.GrmTreeCellRenderer. The one label is reused for every cell, so each call overwrites
 * colours, text, font and border; the static fields noFocusBorder and sts are shared by all
 * instances.
 */
package grm;

import com.quadefen.raidclass.Disk;
import com.quadefen.raidclass.LogicalDrive;

import java.awt.Color;
import java.awt.Component;
import java.io.Serializable;
import java.util.ResourceBundle;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class GrmListCellRenderer extends JLabel
														implements ListCellRenderer, Serializable{
	
	  /**
	   * Status text of the logical drive rendered most recently; it is static, so every renderer
	   * instance overwrites the same value, and only the LogicalDrive branch sets it.
	   */
	  public static String sts = null;
  	/**
  	 * Holds the bundle reference GrmApplet.messages had when this renderer was built; later
  	 * reassignment of that field is not seen here.
  	 */
  	ResourceBundle res = GrmApplet.messages;

  	/** Constructs a default renderer object for an item
  	 * in a list. */
  	  
  	public GrmListCellRenderer(){
	  	 // Each new renderer replaces the shared static border with a new 1-pixel empty border,
	  	 // which unfocused cells use.
	  	 noFocusBorder = new EmptyBorder(1, 1, 1, 1);
	  	 // A JLabel is not opaque by default, and without this the background colours set per cell
	  	 // would not be painted.
	  	 setOpaque(true);
  		 setBorder(noFocusBorder);
  	}
  	
							
  	/**
  	 * Swing calls this for every visible cell and paints the returned component. Because it always
  	 * returns this same label, any property a branch does not set keeps the value from the
  	 * previous cell.
  	 */
  	public Component getListCellRendererComponent(
																	   JList list,
																	   Object value,
																	   int index,
																	   boolean isSelected,
																	   boolean cellHasFocus)
	{
	// Class.forName throws the checked ClassNotFoundException, which the catch at the end passes
	// on undeclared.
	try {
  
		// Selected cells use fixed navy and white rather than the list's own selection colours,
		// while unselected cells take the list's foreground on white.
		if (isSelected) {
			setBackground( new Color(0, 0, 128) );	//Navy Blue
			setForeground( new Color(255, 255, 255) );
		}else {
			setBackground( new Color(255, 255, 255) );	//White
			setForeground(list.getForeground());
		}
	 
  	if(value instanceof Disk){
  		Disk disk = (Disk)value;

  		int status = disk.getStatus();
  		int pchlId = disk.getPhysicalChannelId();
  		int scsiId = disk.getScsiId();
  		long size = disk.getSize();
  		String xferRateString = disk.getXferRateString();
      disk.getVendorString();

      int ldId;
      String ldColor = "";
      // A logical drive ID of 0 leaves ldColor empty, so no colour matches and the plain Drive.GIF
      // set below is used.
      if ((ldId=disk.getLogicalDriveId())!=0) {
        // The hash is initialised before each lookup, because the line after this one reads from
        // it.
        RaidView.initLdColorHash();
        // If the controller has no container for this ID, the colour becomes "unknown", which
        // selects the same icon files as magenta.
        LogicalDrive ld = (LogicalDrive)GrmFrame.ctlr.getPartitionContainer(ldId);
        if(ld == null) {
          ldColor = "unknown";
        } else {
          // If the hash has no entry for this ID, ldColor is null, no colour test matches, and the
          // plain drive icons are used.
          ldColor = (String)RaidView.ldColorHash.get(RaidView.getLdIdObj(ldId));
        }
      }

      String param1;
      String param2;
      String param3;
      String param4;
      String param5;

      // Each colour supplies five file names, used by status: param1 for 1, param2 for 255, param3
      // for 4, 5, 6, 17, 18 and 19, param4 for 3, and param5 for 252 to 254.
      if (ldColor == "yellow") {
        param1 = "DirY1.GIF";
        param2 = "DirY4.GIF";
        param3 = "DirY2.GIF";
        param4 = "DirY5.GIF";
        param5 = "DirY3.GIF";
      } else if (ldColor == "cyan") {
        param1 = "DirC1.GIF";
        param2 = "DirC4.GIF";
        param3 = "DirC2.GIF";
        param4 = "DirC5.GIF";
        param5 = "DirC3.GIF";
      } else if (ldColor == "blue") {
        param1 = "DirB1.GIF";
        param2 = "DirB4.GIF";
        param3 = "DirB2.GIF";
        param4 = "DirB5.GIF";
        param5 = "DirB3.GIF";
      } else if (ldColor == "green") {
        param1 = "DirG1.GIF";
        param2 = "DirG4.GIF";
        param3 = "DirG2.GIF";
        param4 = "DirG5.GIF";
        param5 = "DirG3.GIF";
      } else if (ldColor == "light green") {
        param1 = "DirLG1.GIF";
        param2 = "DirLG4.GIF";
        param3 = "DirLG2.GIF";
        param4 = "DirLG5.GIF";
        param5 = "DirLG3.GIF";
      } else if (ldColor == "orange") {
        param1 = "DirO1.GIF";
        param2 = "DirO4.GIF";
        param3 = "DirO2.GIF";
        param4 = "DirO5.GIF";
        param5 = "DirO3.GIF";
      } else if (ldColor == "purple") {
        param1 = "DirP1.GIF";
        param2 = "DirP4.GIF";
        param3 = "DirP2.GIF";
        param4 = "DirP5.GIF";
        param5 = "DirP3.GIF";
      } else if (ldColor == "magenta") {
        param1 = "DirM1.GIF";
        param2 = "DirM4.GIF";
        param3 = "DirM2.GIF";
        param4 = "DirM5.GIF";
        param5 = "DirM3.GIF";
      } else if (ldColor == "unknown") {
        param1 = "DirM1.GIF";
        param2 = "DirM4.GIF";
        param3 = "DirM2.GIF";
        param4 = "DirM5.GIF";
        param5 = "DirM3.GIF";
      } else {  // unassigned drive
        param1 = "Drive.GIF";
        param2 = "DriveBad.GIF";
        param3 = "Drive.GIF";
        param4 = "Drive.GIF";
        param5 = "Drive.GIF";
      }

      // Statuses 0, 2, 9 and 63, and any code not listed, use fixed icons whatever the drive's
      // colour.
      switch(status){
  			case 0:{
  				setIcon(new ImageIcon( Class.forName("grm.GrmTreeCellRenderer").getResource("Drive.GIF")));
  				res.getString("New");
  				break;
  			}
  			case 2:{
  				setIcon(new ImageIcon( Class.forName("grm.GrmTreeCellRenderer").getResource("Drive.GIF")));
  				res.getString("Used");
  				break;
  			}
  			case 1:{
  				setIcon(new ImageIcon( Class.forName("grm.GrmTreeCellRenderer").getResource(param1)));
  				res.getString("On-Line");
  				break;
  			}
  			case 3:{
  				setIcon(new ImageIcon( Class.forName("grm.GrmTreeCellRenderer").getResource(param4)));
  				res.getString("Local Spare");
  				break;
  			}
  			case 9:{
  				setIcon(new ImageIcon( Class.forName("grm.GrmTreeCellRenderer").getResource("GSpare.GIF")));
  				res.getString("Global Spare");
  				break;
  			}
  			case 19:{
  				setIcon(new ImageIcon( Class.forName("grm.GrmTreeCellRenderer").getResource(param3)));
  				res.getString("Copying");
  				break;
  			}
  			case 18:{
  				setIcon(new ImageIcon( Class.forName("grm.GrmTreeCellRenderer").getResource(param3)));
  				res.getString("Clone");
  				break;
  			}
  			case 17:{
  				setIcon(new ImageIcon( Class.forName("grm.GrmTreeCellRenderer").getResource(param3)));
  				res.getString("Cloning");
  				break;
  			}
  			case 255:{
  				setIcon(new ImageIcon( Class.forName("grm.GrmTreeCellRenderer").getResource(param2)));
  				res.getString("Bad");
  				break;
  			}
  			case 63:{
  				setIcon(new ImageIcon( Class.forName("grm.GrmTreeCellRenderer").getResource("absent.GIF")));
  				res.getString("Absent");
  				break;
  			}
  			case 6:{
  				setIcon(new ImageIcon( Class.forName("grm.GrmTreeCellRenderer").getResource(param3)));
  				res.getString("Adding");
  				break;
  			}
  			case 4:{
  				setIcon(new ImageIcon( Class.forName("grm.GrmTreeCellRenderer").getResource(param3)));
  				res.getString("Creating");
  				break;
  			}
  			case 5:{
  				setIcon(new ImageIcon( Class.forName("grm.GrmTreeCellRenderer").getResource(param3)));
  				res.getString("Rebuilding");
  				break;
  			}
  			// All three codes, 252, 253 and 254, fall through to the same param5 icon.
  			case 252:
        case 253:
        case 254:{
  				setIcon(new ImageIcon( Class.forName("grm.GrmTreeCellRenderer").getResource(param5)));
  				res.getString("Missing");
  				break;
  			}
  			default:{
  				setIcon(new ImageIcon( Class.forName("grm.GrmTreeCellRenderer").getResource("undef.GIF")));
  				res.getString("Unknown");
  			}
  		}
  		
  		// The size part is shown only for a positive size. For example, channel 1, ID 3 and 512
  		// gives "name (Chl : 1, ID : 3, Size : 512 MB, Speed : ...)", where ", ID : " and "Speed :
  		// " come from the bundle and the rest is literal.
  		if(size > 0){
	  		setText(value.toString() + " (Chl : " + pchlId + res.getString(", ID : ") + scsiId + ", Size : " + size + " MB, " + res.getString("Speed : ") + xferRateString + ")");
  		}
  		else{
	  		// Without a size, the speed label is looked up under the key ", Speed : ", which
	  		// differs from the key "Speed : " used above.
	  		setText(value.toString() + " (Chl : " + pchlId + res.getString(", ID : ") + scsiId + res.getString(", Speed : ") + xferRateString + ")");
  		}
  	}
  	else if(value instanceof LogicalDrive){
  		LogicalDrive ld = (LogicalDrive)value;
  		
  		int status = ld.getStatus();
  		int state = ld.getState();
  		long size = ld.getCapacity();
  		int raidLevel = ld.getRaidLevel();
  		int ldIdInt = ld.getLogicalId();
  		// The ID is shown in hexadecimal without padding; for example, 26 becomes "1a", so the
  		// text reads "ID1a".
  		String ldId = Integer.toHexString(ldIdInt);
      String namel = null;

      // Assignment 0 gives "Primary", and any other value gives "Secondary".
      if (ld.getAssignment()==0)
        namel = "Primary";
      else
        namel = "Secondary";

      String param1;
      String param2;
      String param3;

      String ldColor = "";
      if (ld!=null) {
        RaidView.initLdColorHash();
        // The hash is keyed by the object from RaidView.getLdIdObj. A missing entry or an unlisted
        // colour reaches the final else branch and uses the magenta files.
        ldColor = (String)RaidView.ldColorHash.get(RaidView.getLdIdObj(ldIdInt));
      }

      // Three file names per colour: param1 is used only for status 0 with a state other than 2, 4
      // or 68, param2 only for status 4, and param3 for every other case.
      if (ldColor == "yellow") {
        param1 = "LdY1-Nb.gif";
        param2 = "LdY4-Nb.gif";
        param3 = "LdY3-Nb.gif";
      } else if (ldColor == "cyan") {
        param1 = "LdC1-Nb.gif";
        param2 = "LdC4-Nb.gif";
        param3 = "LdC3-Nb.gif";
      } else if (ldColor == "blue") {
        param1 = "LdB1-Nb.gif";
        param2 = "LdB4-Nb.gif";
        param3 = "LdB3-Nb.gif";
      } else if (ldColor == "green") {
        param1 = "LdG1-Nb.gif";
        param2 = "LdG4-Nb.gif";
        param3 = "LdG3-Nb.gif";
      } else if (ldColor == "light green") {
        param1 = "LdLG1-Nb.gif";
        param2 = "LdLG4-Nb.gif";
        param3 = "LdLG3-Nb.gif";
      } else if (ldColor == "orange") {
        param1 = "LdO1-Nb.gif";
        param2 = "LdO4-Nb.gif";
        param3 = "LdO3-Nb.gif";
      } else if (ldColor == "purple") {
        param1 = "LdP1-Nb.gif";
        param2 = "LdP4-Nb.gif";
        param3 = "LdP3-Nb.gif";
      } else if (ldColor == "magenta") {
        param1 = "LdM1-Nb.gif";
        param2 = "LdM4-Nb.gif";
        param3 = "LdM3-Nb.gif";
      } else {  // unknown color
        param1 = "LdM1-Nb.gif";
        param2 = "LdM4-Nb.gif";
        param3 = "LdM3-Nb.gif";
      }

  		// Statuses 0 and 3 are refined by state: states 2, 4 and 68 add an operation to the text.
  		// Statuses 0, 3 and 4 use literal English text, while the others are looked up in the
  		// bundle.
  		switch(status){
  			case 0:{
                 
                switch (state) {
                    
                    case 2:             
                    sts = "Expanding in Good";
  				            setIcon(new ImageIcon( Class.forName("grm.GrmTreeCellRenderer").getResource(param3)));
			              break;
                    
                    case 4:             
                    sts = "Adding in Good";
  				            setIcon(new ImageIcon( Class.forName("grm.GrmTreeCellRenderer").getResource(param3)));
			              break;

                case 68:             
                    sts = "Adding Paused in Good";
  				            setIcon(new ImageIcon( Class.forName("grm.GrmTreeCellRenderer").getResource(param3)));
			              break;
                default:
			        sts = "Good";
  				      setIcon(new ImageIcon( Class.forName("grm.GrmTreeCellRenderer").getResource(param1)));
	      	  	break;
			    
		        }
                break;

  			}
  			case 3:{
                
                switch (state) {
                    
                    case 2:             
                    sts = "Expanding in Degraded";
  				            setIcon(new ImageIcon( Class.forName("grm.GrmTreeCellRenderer").getResource(param3)));
			              break;
                    
                    case 4:             
                    sts = "Adding in Degraded";
  				            setIcon(new ImageIcon( Class.forName("grm.GrmTreeCellRenderer").getResource(param3)));
			              break;

                    case 68:             
                    sts = "Adding Paused in Degraded";
  				            setIcon(new ImageIcon( Class.forName("grm.GrmTreeCellRenderer").getResource(param3)));
			              break;
			
                    default:
                    sts = "Degraded";
  				            setIcon(new ImageIcon( Class.forName("grm.GrmTreeCellRenderer").getResource(param3)));
			              break;
			    
		            }

  				    break;

  			}
  			case 1:{
  				setIcon(new ImageIcon( Class.forName("grm.GrmTreeCellRenderer").getResource(param3)));
  				sts = res.getString("Rebuilding");
  				break;
  			}
  			case 4:{
  				setIcon(new ImageIcon( Class.forName("grm.GrmTreeCellRenderer").getResource(param2)));
  				sts = "Dead";
  				break;
  			}
  			case 5:{
  				setIcon(new ImageIcon( Class.forName("grm.GrmTreeCellRenderer").getResource(param3)));
  				sts = res.getString("Invalid");
  				break;
  			}
  			case 6:{
  				setIcon(new ImageIcon( Class.forName("grm.GrmTreeCellRenderer").getResource(param3)));
  				sts = res.getString("Incomplete");
  				break;
  			}
  			case 7:{
  				setIcon(new ImageIcon( Class.forName("grm.GrmTreeCellRenderer").getResource(param3)));
  				sts = res.getString("Drive Missing");
  				break;
  			}
  			case 2:{
  				setIcon(new ImageIcon( Class.forName("grm.GrmTreeCellRenderer").getResource(param3)));
  				sts = res.getString("Creating");
  				break;
  			}
  			default:{
  				setIcon(new ImageIcon( Class.forName("grm.GrmTreeCellRenderer").getResource(param3)));
  				sts = res.getString("Unknown");
  			}
  		}
  		String raidString = "";
  		// The level codes are not the RAID numbers themselves: 2 gives "RAID 0", 3 gives "RAID 1",
  		// 4 to 6 give RAID 3 to 5, and 0 and 1 give the bundle's single-drive and non-RAID texts.
  		switch(raidLevel){
  			case 0:{
  				raidString = res.getString("Single Drive");
  				break;
  			}
  			case 2:{
  				raidString = "RAID 0";
  				break;
  			}
  			case 3:{
  				raidString = "RAID 1";
  				break;
  			}
  			case 4:{
  				raidString = "RAID 3";
  				break;
  			}
  			case 5:{
  				raidString = "RAID 4";
  				break;
  			}
  			case 6:{
  				raidString = "RAID 5";
  				break;
  			}
  			case 1:{
  				raidString = res.getString("Non RAID");
          break;
  			}
  			default:{
  				raidString = res.getString("Unknown");
  			}
  		}
	  	// Example: a primary drive with ID 26, code 6 and size 1024 in status 0, state 0 reads
	  	// "name (Primary, ID1a, RAID 5, Size : 1024 MB, Good)".
	  	setText(value.toString() + " (" + namel +", "+"ID" + ldId+ ", " +  raidString + ", Size : " + size + " MB, " + sts + ")");
  	}
    else if(value != null && value.toString().regionMatches(0, "ID", 0, 2)){
      setIcon(new ImageIcon( Class.forName("grm.GrmTreeCellRenderer").getResource("Lunmap.gif")));
      setText( value.toString() );
    }
    else if(value != null && value.toString().regionMatches(0, " ID", 0, 3)){

      setIcon(new ImageIcon( Class.forName("grm.GrmTreeCellRenderer").getResource("Pdrive.gif")));
      setText( value.toString() );
    }
    else if (value instanceof EvtLog.evtString) {
      EvtLog.evtString evt = (EvtLog.evtString) value;
      int type = evt.getEvtType();

      // Only types 0, 1 and 2 set an icon; for any other type the label keeps the icon of the
      // previously rendered cell.
      switch (type) {
        case 0:
          setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("evtInfoNewNb.gif")));
          break;
        case 1:
          setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("evtWarnNew1Nb.gif")));
          break;
        case 2:
          setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("evtStopNewNb.gif")));
          break;
	    }
      setText(value.toString());
    }
    else{
      setIcon(new ImageIcon( Class.forName("grm.GrmTreeCellRenderer").getResource("point-Nb.gif")));
  	  // A null item shows empty text with the default point icon.
  	  setText((value == null) ? "" : value.toString());
  	}

  	// Enabled state and font are copied from the list on each call, so changes to the list show up
  	// on the next repaint.
  	setEnabled(list.isEnabled());
  	setFont(list.getFont());
  	Border border = null;	
  	
  	// The focused cell uses the look-and-feel border under "List.focusCellHighlightBorder"; other
  	// cells share the static empty border.
  	if (cellHasFocus) {
  			border = UIManager.getBorder("List.focusCellHighlightBorder");
  			
  	} else {
  			border = noFocusBorder;
  	}
  	setBorder(border);
  	
	return this;
	} catch (ClassNotFoundException e) {
		// The helper is declared to return RuntimeException so that this throw statement compiles;
		// in fact the helper throws the original ClassNotFoundException itself.
		throw GrmListCellRenderer.<RuntimeException>sneakyThrow(e);
	}
  }

   // rethrows the checked exception unchanged without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased at run time, so no ClassCastException occurs and the original
      // exception object propagates.
      throw (T) thrown;
   }

   /**
    * Shared by all instances, and null until the first renderer is constructed.
    */
   protected static Border noFocusBorder;
   
    /**
     * An empty subclass of DefaultListCellRenderer that adds the UIResource marker interface.
     */
    public static class UIResource extends DefaultListCellRenderer implements javax.swing.plaf.UIResource
    {
    }
}
