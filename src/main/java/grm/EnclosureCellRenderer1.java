/*
 * Renders one cell of the enclosure tables as a drive-bay icon with a tooltip, picking the picture
 * from the cell value's type, the drive's status code and the color assigned to the drive's
 * logical drive. For a Disk, getTableCellRendererComponent reads the disk's attributes, resolves a
 * color name through RaidView's color hash, chooses a five-icon set for that color and table, and
 * then lets the status switch pick one icon from that set or a fixed image. Selection and focus
 * styling depend on the static flags Enclosure.isVTableSelected and Enclosure.editMode. One JLabel
 * instance is reused for every cell, so each call overwrites the icon and tooltip left by the
 * previous cell.
 */
package grm;

import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.Disk;
import com.quadefen.raidclass.LogicalDrive;

import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;
import java.io.Serializable;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableCellRenderer;

/**
 * Returns itself from every render call, so all state set for one cell stays in place until the
 * next call replaces it.
 */
public class EnclosureCellRenderer1 extends JLabel implements TableCellRenderer, Serializable
{
    /**
     * Holds the last Disk rendered; it is overwritten on every Disk cell and is not read anywhere
     * else in this class.
     */
    Disk disk;
    ResourceBundle res      = GrmApplet.messages;
    /**
     * Status code of the last Disk rendered, chosen by the switches below; it keeps its old value
     * when a non-Disk cell is drawn.
     */
    int status;
    /**
     * These are static yet assigned in the constructor, so every new renderer replaces the borders
     * that all instances share.
     */
    protected static Border noFocusBorder;
    protected static Border lineBorder;

    /**
     * Colors remembered by the overridden setters and used for cells that are not drawn as
     * selected; a null falls back to the table's own colors.
     */
    private Color unselectedForeground;
    private Color unselectedBackground;
    /**
     * These borders are assigned only in jbInit.
     */
    TitledBorder titledBorder1;
    Border border1;
    Border border2;
    Border border3;
    Border border4;
    Border border5;
    Border border6;

    /**
     * Starts with the empty border; the red line border is applied only while Enclosure.editMode
     * is set and the cell has focus.
     */
    public EnclosureCellRenderer1() 
    {
		noFocusBorder = new EmptyBorder(0, 0, 0, 0);
        lineBorder = new LineBorder(Color.red, 1);

        setOpaque(true);
        setBorder(noFocusBorder);
    }

    /**
     * Records the color so unselected cells reuse it; updateUI passes null, which makes rendering
     * fall back to table.getForeground().
     */
    public void setForeground(Color c) 
    {
        super.setForeground(c);
        unselectedForeground = c;
    }

    /**
     * The argument is ignored: the label and the remembered unselected background are both set to
     * black, so unselected cells draw on black rather than on the table background.
     */
    public void setBackground(Color c) 
    {
        super.setBackground(Color.black);
        unselectedBackground = Color.black;
    }

    /**
     * Clears the remembered foreground and resets the background to black, so a look-and-feel
     * change drops any foreground chosen earlier.
     */
    public void updateUI() 
    {
        super.updateUI();
        setForeground(null);
        setBackground(null);
    }

    /**
     * Only the icon, tooltip, colors, font, border and alignment change here; setText is not
     * called, so the label text stays whatever it was before. Icons are loaded through the
     * resources of class grm.GrmTreeCellRenderer, and a new ImageIcon is built on each call.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
    {

		String statusString = null;
		String vendorString = null;
		String ldNameString = null;
		String xferRateString = null;
		int scsiID, physicalChannelID;
		int ldID;
		long capacity;
		
		String ldColor ="";

        try	
        {
            // The yellow highlight needs both the row selection and the global
            // Enclosure.isVTableSelected flag; a selected cell with that flag off is drawn like an
            // unselected one.
            if (isSelected && Enclosure.isVTableSelected) 
            {
                super.setForeground(table.getSelectionForeground());
                super.setBackground(Color.yellow);
            }
            else
            {
                // Uses super setters so the remembered unselected colors are not overwritten by
                // the colors applied for this one cell.
                super.setForeground((unselectedForeground != null) ? unselectedForeground : table.getForeground());
                super.setBackground((unselectedBackground != null) ? unselectedBackground : table.getBackground());
            }

            setFont(table.getFont());

            // Outside edit mode the border is left as it was, which is the border set in the
            // constructor.
            if (Enclosure.editMode) 
            {
                if (hasFocus) 
                    setBorder(lineBorder);
                else 
                    setBorder(noFocusBorder);
            }

            // Device values get a fixed icon and their toString text as tooltip; the disk fields
            // below are not read.
            if(value instanceof Device )
            {           
                setIcon (new ImageIcon (Class.forName ("grm.GrmTreeCellRenderer").getResource ("Ctlrv.GIF")));
                setToolTipText(value.toString());
            }
            else if (value instanceof Disk ) 
            {
                // The cast is safe because of the instanceof check; value is stored in the shared
                // field before its attributes are read.
                disk = (Disk) value;

                //get attributes from Disk

                status = disk.getStatus();
                vendorString = disk.getVendorString();
                ldID = disk.getLogicalDriveId();
                
                // An ID of 0 is shown as "None"; otherwise the ID appears in hex in the tooltip,
                // for example 26 becomes "1a".
                if(ldID==0)
                    ldNameString = "None";    //check if there is any LD in use
                else
	                ldNameString = Integer.toHexString(ldID);

                scsiID = disk.getScsiId(); 
                capacity = disk.getSize();      
                physicalChannelID = disk.getPhysicalChannelId();
                xferRateString = disk.getXferRateString();

				//get ld color from hash table
				if( ldID != 0 ) 
				{
					// The color hash is initialised on every Disk cell with a non-zero logical
					// drive ID, before the lookup below reads it.
					RaidView.initLdColorHash();
					
                    // If the controller has no partition container for this ID, the color is
                    // "unknown". A null returned by the hash lookup matches none of the color
                    // names below and falls through to the plain icon set.
                    if ( (LogicalDrive) (GrmFrame.ctlr.getPartitionContainer(ldID)) != null )
					    ldColor = (String)(RaidView.ldColorHash.get( RaidView.getLdIdObj(ldID) ));
                    else
                        ldColor = "unknown";
				}
				else
					ldColor ="";

				// Each color branch fills all five names, so every later use in the status switch
				// has a value; each set has one variant for Enclosure.hTable and a second,
				// "a"-suffixed variant for any other table.
				String onLineIcon;
				String badIcon;
				String newIcon;
				String gspareIcon;
				String missingIcon;


				// The color name is tested against each known name in turn; the first match
				// selects that color's file names.
				if( ldColor == "yellow" ) 
				{
					if( table.equals( Enclosure.hTable ) )
					{
						onLineIcon = "EncY1.GIF";
						badIcon = "EncY5.GIF";
						newIcon = "EncY2.GIF";
						gspareIcon = "EncY4.GIF";
						missingIcon = "EncY3.GIF";
					}
					else
					{
						onLineIcon = "EncY1a.GIF";
						badIcon = "EncY5a.GIF";
						newIcon = "EncY2a.GIF";
						gspareIcon = "EncY4a.GIF";
						missingIcon = "EncY3a.GIF";
					}
				}
				else if( ldColor == "cyan" ) 
				{
					if( table.equals( Enclosure.hTable ) )
					{
						onLineIcon = "EncC1.GIF";
						badIcon = "EncC5.GIF";
						newIcon = "EncC2.GIF";
						gspareIcon = "EncC4.GIF";
						missingIcon = "EncC3.GIF";
					}
					else
					{
						onLineIcon = "EncC1a.GIF";
						badIcon = "EncC5a.GIF";
						newIcon = "EncC2a.GIF";
						gspareIcon = "EncC4a.GIF";
						missingIcon = "EncC3a.GIF";
					}
				}
				else if( ldColor == "blue" ) 
				{
					if( table.equals( Enclosure.hTable ) )
					{
						onLineIcon = "EncB1.GIF";
						badIcon = "EncB5.GIF";
						newIcon = "EncB2.GIF";
						gspareIcon = "EncB4.GIF";
						missingIcon = "EncB3.GIF";
					}
					else
					{
						onLineIcon = "EncB1a.GIF";
						badIcon = "EncB5a.GIF";
						newIcon = "EncB2a.GIF";
						gspareIcon = "EncB4a.GIF";
						missingIcon = "EncB3a.GIF";
					}
				}
				else if( ldColor == "green" ) 
				{
					if( table.equals( Enclosure.hTable ) )
					{
						onLineIcon = "EncG1.GIF";
						badIcon = "EncG5.GIF";
						newIcon = "EncG2.GIF";
						gspareIcon = "EncG4.GIF";
						missingIcon = "EncG3.GIF";
					}
					else
					{
						onLineIcon = "EncG1a.GIF";
						badIcon = "EncG5a.GIF";
						newIcon = "EncG2a.GIF";
						gspareIcon = "EncG4a.GIF";
						missingIcon = "EncG3a.GIF";
					}
				}
				else if( ldColor == "light green" ) 
				{
					if( table.equals( Enclosure.hTable ) )
					{
						onLineIcon = "EncLG1.GIF";
						badIcon = "EncLG5.GIF";
						newIcon = "EncLG2.GIF";
						gspareIcon = "EncLG4.GIF";
						missingIcon = "EncLG3.GIF";
					}
					else
					{
						onLineIcon = "EncLG1a.GIF";
						badIcon = "EncLG5a.GIF";
						newIcon = "EncLG2a.GIF";
						gspareIcon = "EncLG4a.GIF";
						missingIcon = "EncLG3a.GIF";
					}
				}
				else if( ldColor == "orange" ) 
				{
					if( table.equals( Enclosure.hTable ) )
					{
						onLineIcon = "EncO1.GIF";
						badIcon = "EncO5.GIF";
						newIcon = "EncO2.GIF";
						gspareIcon = "EncO4.GIF";
						missingIcon = "EncO3.GIF";
					}
					else
					{
						onLineIcon = "EncO1a.GIF";
						badIcon = "EncO5a.GIF";
						newIcon = "EncO2a.GIF";
						gspareIcon = "EncO4a.GIF";
						missingIcon = "EncO3a.GIF";
					}
				}
				else if( ldColor == "purple" ) 
				{
					if( table.equals( Enclosure.hTable ) )
					{
						onLineIcon = "EncP1.GIF";
						badIcon = "EncP5.GIF";
						newIcon = "EncP2.GIF";
						gspareIcon = "EncP4.GIF";
						missingIcon = "EncP3.GIF";
					}
					else
					{
						onLineIcon = "EncP1a.GIF";
						badIcon = "EncP5a.GIF";
						newIcon = "EncP2a.GIF";
						gspareIcon = "EncP4a.GIF";
						missingIcon = "EncP3a.GIF";
					}
				}
				else if( ldColor == "magenta" ) 
				{
					if( table.equals( Enclosure.hTable ) )
					{
						onLineIcon = "EncM1.GIF";
						badIcon = "EncM5.GIF";
						newIcon = "EncM2.GIF";
						gspareIcon = "EncM4.GIF";
						missingIcon = "EncM3.GIF";
					}
					else
					{
						onLineIcon = "EncM1a.GIF";
						badIcon = "EncM5a.GIF";
						newIcon = "EncM2a.GIF";
						gspareIcon = "EncM4a.GIF";
						missingIcon = "EncM3a.GIF";
					}
				}
				else if( ldColor == "unknown" ) 
				{
					// "unknown" reuses exactly the same file names as the "magenta" branch.
					if( table.equals( Enclosure.hTable ) )
					{
						onLineIcon = "EncM1.GIF";
						badIcon = "EncM5.GIF";
						newIcon = "EncM2.GIF";
						gspareIcon = "EncM4.GIF";
						missingIcon = "EncM3.GIF";
					}
					else
					{
						onLineIcon = "EncM1a.GIF";
						badIcon = "EncM5a.GIF";
						newIcon = "EncM2a.GIF";
						gspareIcon = "EncM4a.GIF";
						missingIcon = "EncM3a.GIF";
					}
				}
				else
				{
					// Reached for an empty color (ldID 0) and for any name not listed above; one
					// plain image serves four roles, with a separate image only for the bad state.
					if( table.equals( Enclosure.hTable ) )
					{
						onLineIcon = "Enclosureh.GIF";
						badIcon = "EnclosurehBad.GIF";
						newIcon = "Enclosureh.GIF";
						gspareIcon = "Enclosureh.GIF";
						missingIcon = "Enclosureh.GIF";
					}
					else
					{
						onLineIcon = "Enclosurev.GIF";
						badIcon = "EnclosurevBad.GIF";
						newIcon = "Enclosurev.GIF";
						gspareIcon = "Enclosurev.GIF";
						missingIcon = "Enclosurev.GIF";
					}
				}


                // The same status codes are handled twice, once for Enclosure.hTable and once for
                // every other table; apart from the color-set names, only the fixed images for
                // statuses 0, 2, 9, 63 and the default case differ.
                if( table.equals(Enclosure.hTable ) ) 
                {
                    switch (status)
                    {
                        // Statuses 0 and 2 ignore the color sets and always use the plain
                        // enclosure image, even when the disk belongs to a colored logical drive.
                        case 0:  //New Drive
                            statusString = res.getString("New");
                            setIcon (new ImageIcon (Class.forName ("grm.GrmTreeCellRenderer").getResource("Enclosureh.GIF")));
                            break;

                        case 1:
                            statusString = res.getString("On-Line");
                            setIcon (new ImageIcon (Class.forName ("grm.GrmTreeCellRenderer").getResource(onLineIcon)));
                            break;
                    
                        case 2:
                            statusString = res.getString("Used");
                            setIcon (new ImageIcon (Class.forName ("grm.GrmTreeCellRenderer").getResource("Enclosureh.GIF")));
                            break;

                        case 3:
                            statusString = res.getString("Local Spare");
                            setIcon (new ImageIcon (Class.forName ("grm.GrmTreeCellRenderer").getResource(gspareIcon)));
                            break;

                        case 4:
                            statusString = res.getString("Creating");
                            setIcon (new ImageIcon (Class.forName ("grm.GrmTreeCellRenderer").getResource(newIcon)));
                            break;

                        case 5:
                            statusString = res.getString("Rebuilding");
                            setIcon (new ImageIcon (Class.forName ("grm.GrmTreeCellRenderer").getResource(newIcon)));
                            break;

                        case 6:
                            statusString = res.getString("Adding");
                            setIcon (new ImageIcon (Class.forName ("grm.GrmTreeCellRenderer").getResource(newIcon)));
                            break;

						// Status 9 uses a fixed image, while status 3 uses the color set's
						// gspareIcon.
						case 9:
                            statusString = res.getString("Global Spare");
                            setIcon (new ImageIcon (Class.forName ("grm.GrmTreeCellRenderer").getResource("GSpareH.GIF")));
                            break;

						case 17:
                            setIcon (new ImageIcon (Class.forName ("grm.GrmTreeCellRenderer").getResource(newIcon)));
                            statusString = res.getString("Cloning");
                            break;
						case 18:
                            setIcon (new ImageIcon (Class.forName ("grm.GrmTreeCellRenderer").getResource(newIcon)));
                            statusString = res.getString("Clone");
                            break;

						case 19:
                            setIcon (new ImageIcon (Class.forName ("grm.GrmTreeCellRenderer").getResource(newIcon)));
                            statusString = res.getString("Copying");
                            break;

                        // Statuses 17 to 19 and 4 to 6 all share newIcon; only the tooltip text
                        // tells them apart.
                        case 63:
                            statusString = res.getString("Absent");
                            setIcon (new ImageIcon (Class.forName ("grm.GrmTreeCellRenderer").getResource("absenth.GIF")));
                            break;

                        case 252:
                            statusString = res.getString("Global Spare Missing");
                            setIcon (new ImageIcon (Class.forName ("grm.GrmTreeCellRenderer").getResource(missingIcon)));
                            break;

                        case 253:
                            statusString = res.getString("Local Spare Missing");
                            setIcon (new ImageIcon (Class.forName ("grm.GrmTreeCellRenderer").getResource(missingIcon)));
                            break;

                        case 254:
                            statusString = res.getString("Drive Missing");
                            setIcon (new ImageIcon (Class.forName ("grm.GrmTreeCellRenderer").getResource(missingIcon)));
                            break;

                        case 255:
                            statusString = res.getString("Bad");
	                        setIcon (new ImageIcon (Class.forName ("grm.GrmTreeCellRenderer").getResource(badIcon)));
                            break;
                        // Any code not listed, for example 7, gets the "Unknown" text and a fixed
                        // image, so statusString is never left null for a Disk.
                        default:
                            statusString = res.getString("Unknown");
                            setIcon (new ImageIcon (Class.forName ("grm.GrmTreeCellRenderer").getResource("undefh.GIF")));
                    }


                }
                else
                {

                    // Mirrors the switch above for tables other than Enclosure.hTable, taking the
                    // same resource keys with vertical-variant fixed images.
                    switch (status)
                    {
                        case 0:  //New Drive
                            statusString = res.getString("New");
                            setIcon (new ImageIcon (Class.forName ("grm.GrmTreeCellRenderer").getResource("Enclosurev.GIF")));
                            break;

                        case 1:
                            statusString = res.getString("On-Line");
                            setIcon (new ImageIcon (Class.forName ("grm.GrmTreeCellRenderer").getResource(onLineIcon)));
                            break;

                        case 2:
                            statusString = res.getString("Used");
                            setIcon (new ImageIcon (Class.forName ("grm.GrmTreeCellRenderer").getResource("Enclosurev.GIF")));
                            break;

                        case 3:
                            statusString = res.getString("Local Spare");
                            setIcon (new ImageIcon (Class.forName ("grm.GrmTreeCellRenderer").getResource(gspareIcon)));
                            break;

                        case 4:
                            statusString = res.getString("Creating");
                            setIcon (new ImageIcon (Class.forName ("grm.GrmTreeCellRenderer").getResource(newIcon)));
                            break;

                        case 5:
                            statusString = res.getString("Rebuilding");
                            setIcon (new ImageIcon (Class.forName ("grm.GrmTreeCellRenderer").getResource(newIcon)));
                            break;

                        case 6:
                            statusString = res.getString("Adding");
                            setIcon (new ImageIcon (Class.forName ("grm.GrmTreeCellRenderer").getResource(newIcon)));
                            break;

						// Uses the vertical variant of the fixed image chosen for status 9 in the
						// horizontal table.
						case 9:
                            statusString = res.getString("Global Spare");
                            setIcon (new ImageIcon (Class.forName ("grm.GrmTreeCellRenderer").getResource("GSpareV.GIF")));
                            break;

						case 17:
                            setIcon (new ImageIcon (Class.forName ("grm.GrmTreeCellRenderer").getResource(newIcon)));
                            statusString = res.getString("Cloning");
                            break;
						case 18:
                            setIcon (new ImageIcon (Class.forName ("grm.GrmTreeCellRenderer").getResource(newIcon)));
                            statusString = res.getString("Clone");
                            break;

						case 19:
                            setIcon (new ImageIcon (Class.forName ("grm.GrmTreeCellRenderer").getResource(newIcon)));
                            statusString = res.getString("Copying");
                            break;

                        case 63:
                            statusString = res.getString("Absent");
                            setIcon (new ImageIcon (Class.forName ("grm.GrmTreeCellRenderer").getResource("absentv.GIF")));
                            break;

                        case 252:
                            statusString = res.getString("Global Spare Missing");
                            setIcon (new ImageIcon (Class.forName ("grm.GrmTreeCellRenderer").getResource(missingIcon)));
                            break;

                        case 253:
                            statusString = res.getString("Local Spare Missing");
                            setIcon (new ImageIcon (Class.forName ("grm.GrmTreeCellRenderer").getResource(missingIcon)));
                            break;

                        case 254:
                            statusString = res.getString("Drive Missing");
                            setIcon (new ImageIcon (Class.forName ("grm.GrmTreeCellRenderer").getResource(missingIcon)));
                            break;

                        case 255:
                            statusString = res.getString("Bad");
	                        setIcon (new ImageIcon (Class.forName ("grm.GrmTreeCellRenderer").getResource(badIcon)));
                            break;

                        default:
                            statusString = res.getString("Unknown");
                            setIcon (new ImageIcon (Class.forName ("grm.GrmTreeCellRenderer").getResource("undefv.GIF")));
                    }
                }

                // With a positive size the tooltip also lists capacity in MB, transfer rate and
                // vendor; for example, ldID 26 on channel 1, ID 3, 500 MB gives "LD : 1a, Chl : 1,
                // ID : 3, 500 MB, ..." when the prefixes resolve to the text shown. A size of 0 or
                // less keeps only LD, channel, ID and status.
                if (capacity>0) 
                    setToolTipText(res.getString("LD : ")+ldNameString+", Chl : "+physicalChannelID+res.getString(", ID : ")+scsiID+", "+capacity+" MB, "+xferRateString+", "+statusString+", "+vendorString);
				else
                    setToolTipText(res.getString("LD : ")+ldNameString+", Chl : "+physicalChannelID+res.getString(", ID : ")+scsiID+", "+statusString);

                // Set only for Disk cells; other value types keep whatever alignment an earlier
                // Disk cell left on this shared label.
                setHorizontalAlignment(SwingConstants.LEFT);
                setVerticalAlignment(SwingConstants.TOP);
            }
            else
            {           
			    // Any other value, including null, shows the empty-slot image and clears the
			    // tooltip left by a previous cell.
			    setIcon (new ImageIcon (Class.forName ("grm.GrmTreeCellRenderer").getResource ("EemptyH.GIF")));
			    setToolTipText(null);
            }		
        }
		catch(ClassNotFoundException e) 
        {
			// propagate unchanged without declaring the checked exception
			throw sneakyThrow(e);
		}

        // Returning the same label for every cell is why each branch above must reset the icon and
        // tooltip it uses.
        return this;
    }

    /**
     * Converts null to an empty string; nothing in getTableCellRendererComponent calls this
     * method.
     */
    protected void setValue(Object value) 
    {
        setText((value == null) ? "" : value.toString());
    }

    /**
     * Marker subclass combining EnclosureCellRenderer with the Swing UIResource tag.
     */
    public static class UIResource extends EnclosureCellRenderer implements javax.swing.plaf.UIResource 
    {
    }
    /**
     * Builds three compound borders and installs border6; nothing in this class calls this method.
     */
    private void jbInit() throws Exception
    {

        border6 = BorderFactory.createCompoundBorder(border5,noFocusBorder);
        border5 = BorderFactory.createLineBorder(SystemColor.controlText,1);
        border4 = BorderFactory.createCompoundBorder(border3,noFocusBorder);
        border3 = BorderFactory.createLineBorder(SystemColor.controlText,1);
        border2 = BorderFactory.createCompoundBorder(border1,noFocusBorder);
        border1 = BorderFactory.createLineBorder(SystemColor.controlText,1);
        setBorder(border6);
    }

    /**
     * Casting to the inferred type parameter lets the checked exception escape unchanged without a
     * throws clause; the declared RuntimeException return exists only so callers can write "throw
     * sneakyThrow(e)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
