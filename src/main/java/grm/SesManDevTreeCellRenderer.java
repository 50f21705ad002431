/*
 * Renders each row of a Swing JTree of enclosure devices with one reused JLabel. The tree calls
 * getTreeCellRendererComponent for each row. That method reads the user object of the
 * DefaultMutableTreeNode, sets the icon, text, tooltip, foreground and preferred size, and returns
 * this same label for the tree to paint. For device rows, it turns a type code and a status byte
 * into a message and an icon; messages come from the resource bundle or from literal strings, and
 * icons are loaded as class resources. One instance serves every row, so each call must overwrite
 * every per-row property. The selection and focus values from the last call are kept in fields
 * that paint reads.
 */
package grm;

import com.quadefen.raidclass.Channel;
import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.Disk;
import com.quadefen.raidclass.LogicalDrive;
import com.quadefen.raidclass.LogicalVolume;
import com.quadefen.raidclass.SAFTEDevice;
import com.quadefen.raidclass.SAFTEDeviceSlot;
import com.quadefen.raidclass.SAFTELogicalUnit;
import com.quadefen.raidclass.SAFTESensor;
import com.quadefen.raidclass.SAFTETemperatureOutOfRange;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

/**
 * A JLabel that acts as its own TreeCellRenderer: it returns itself from every call, so the
 * label's properties at paint time are whatever the most recent call set.
 */
public class
SesManDevTreeCellRenderer extends JLabel
    implements
    TreeCellRenderer
{
    public static String sts;
    /**
     * Bundle whose keys are the English message text itself; getString throws
     * MissingResourceException for a key the bundle lacks, and that exception is not caught by the
     * renderer.
     */
    ResourceBundle res=GrmApplet.messages;
    Device ctlr;
    Disk dsk;
    LogicalDrive ld;
    LogicalVolume lv;
    Channel chl;
    /**
     * Holds the device from the most recent device row; it is overwritten on each such call and is
     * not cleared for other rows.
     */
    SAFTEDevice sdev;
    SAFTESensor ssen;
    /**
     * Is the value currently selected.
     */
    protected boolean selected;
    /**
     * True if has focus.
     */
    private boolean hasFocus;
    /**
     * Paint focus border around Icon?
     */
    private boolean drawsFocusBorderAroundIcon;
    /**
     * The closed Icon.
     */
    protected transient Icon closedIcon;
    /**
     * The leaf Icon.
     */
    protected transient Icon leafIcon;
    /**
     * The opened Icon.
     */
    protected transient Icon openIcon;
    /**
     * Color to use for the foreground for selected nodes.
     */
    protected Color textSelectionColor;
    /**
     * Color to use for the foreground for non-selected nodes.
     */
    protected Color textNonSelectionColor;
    /**
     * Color to use for the background when a node is selected.
     */
    protected Color backgroundSelectionColor;
    /**
     * Color to use for the background when the node isn't selected.
     */
    protected Color backgroundNonSelectionColor;
    /**
     * Color to use for the focus indicator when the node has focus.
     */
    protected Color borderSelectionColor;

    /**
     * Constructs a <code>SesManDevTreeCellRenderer</code> object.
     */
    public
    SesManDevTreeCellRenderer()
    {	
	// Icons come from the look and feel, but the text and background colors are fixed rather than
	// taken from UIManager, so selected rows always show white text on dark blue.
	setHorizontalAlignment(JLabel.LEFT);
	setLeafIcon(UIManager.getIcon("Tree.leafIcon"));
	setClosedIcon(UIManager.getIcon("Tree.closedIcon"));
	setOpenIcon(UIManager.getIcon("Tree.openIcon"));
	setTextSelectionColor(Color.white);
	setTextNonSelectionColor(Color.black);
	setBackgroundSelectionColor(new Color(0, 0, 128));
	setBackgroundNonSelectionColor(new Color(255, 255, 255));
	setBorderSelectionColor(UIManager.getColor("Tree.selectionBorderColor"));
	
        // The UIManager value must be a Boolean when present, because the cast below throws
        // ClassCastException for any other type; an absent key means the border starts at the
        // text.
        Object value = UIManager.get("Tree.drawsFocusBorderAroundIcon");
        drawsFocusBorderAroundIcon = (value != null &&
                                     (
                                     ((Boolean)value).booleanValue()));

    }

    /**
     * Returns the icon last stored by setOpenIcon, the same value as getOpenIcon; the look and
     * feel is consulted only once, in the constructor.
     */
    public
    Icon getDefaultOpenIcon()
    {
	return openIcon;
    }

    /**
     * Returns the default icon, for the current laf, that is used to
     * represent non-leaf nodes that are not expanded.
     */
    public
    Icon getDefaultClosedIcon()
    {
	// Returns the closedIcon field as last set, not a fresh UIManager lookup.
	return closedIcon;
    }

    /**
     * Returns the default icon, for the current laf, that is used to
     * represent leaf nodes.
     */
    public
    Icon getDefaultLeafIcon()
    {
	// Returns the leafIcon field as last set, not a fresh UIManager lookup.
	return leafIcon;
    }

    /**
     * Sets the icon used to represent non-leaf nodes that are expanded.
     */
    public
    void setOpenIcon(Icon newIcon)
    {
	openIcon = newIcon;
    }
    /**
     * Returns the icon used to represent non-leaf nodes that are expanded.
     */
    public
    Icon getOpenIcon()
    {
	return openIcon;
    }

    /**
     * Sets the icon used to represent non-leaf nodes that are not
     * expanded.
     */
    public
    void setClosedIcon(Icon newIcon)
    {
	closedIcon = newIcon;
    }

    /**
     * Returns the icon used to represent non-leaf nodes that are not
     * expanded.
     */
    public
    Icon getClosedIcon()
    {
	return closedIcon;
    }

    /**
     * Sets the icon used to represent leaf nodes.
     */
    public
    void setLeafIcon(Icon newIcon)
    {
	leafIcon = newIcon;
    }

    /**
     * Returns the icon used to represent leaf nodes.
     */
    public
    Icon getLeafIcon()
    {
	return leafIcon;
    }

    /**
     * Sets the color the text is drawn with when the node is selected.
     */
    public
    void setTextSelectionColor(Color newColor)
    {
	textSelectionColor = newColor;
    }

    /**
     * Returns the color the text is drawn with when the node is selected.
     */
    public
    Color getTextSelectionColor()
    {
	return textSelectionColor;
    }

    /**
     * Sets the color the text is drawn with when the node isn't selected.
     */
    public
    void setTextNonSelectionColor(Color newColor)
    {
	textNonSelectionColor = newColor;
    }

    /**
     * Returns the color the text is drawn with when the node isn't
     * selected.
     */
    public
    Color getTextNonSelectionColor()
    {
	return textNonSelectionColor;
    }

    /**
     * Sets the color to use for the background if node is selected.
     */
    public
    void setBackgroundSelectionColor(Color newColor)
    {
	backgroundSelectionColor = newColor;
    }

    /**
     * Returns the color to use for the background if node is selected.
     */
    public
    Color getBackgroundSelectionColor()
    {
	return backgroundSelectionColor;
    }

    /**
     * Sets the background color to be used for non selected nodes.
     */
    public
    void setBackgroundNonSelectionColor(Color newColor)
    {
	backgroundNonSelectionColor = newColor;
    }

    /**
     * Returns the background color to be used for non selected nodes.
     */
    public
    Color getBackgroundNonSelectionColor()
    {
	return backgroundNonSelectionColor;
    }

    /**
     * Sets the color to use for the border.
     */
    public
    void setBorderSelectionColor(Color newColor)
    {
	borderSelectionColor = newColor;
    }

    /**
     * Returns the color the border is drawn.
     */
    public
    Color getBorderSelectionColor()
    {
	return borderSelectionColor;
    }

    /**
     * Subclassed to map FontUIResources to null. If
     * <code>font</code> is null, or a FontUIResource, this has
     * the effect of letting the font of the JTree show
     * through. On the other hand, if <code>font</code> is non-null, and not
     * a FontUIResource, the font becomes <code>font</code>.
     */
    public
    void setFont(Font font)
    {
	// Mapping a FontUIResource to null makes the label inherit the tree's font whenever the look
	// and feel tries to install its own.
	if(font instanceof FontUIResource)
	    font = null;
	super.setFont(font);
    }
    /**
     * Subclassed to map ColorUIResources to null. If
     * <code>color</code> is null, or a ColorUIResource, this has
     * the effect of letting the background color of the JTree show
     * through. On the other hand, if <code>color</code> is non-null, and not
     * a ColorUIResource, the background becomes <code>color</code>.
     * @param color the color to be used
     */

    public
    void setBackground(Color color)
    {
	// Same mapping as setFont: a look-and-feel background becomes null, and paint then falls back
	// to getBackground for unselected rows.
	if(color instanceof ColorUIResource)
	    color = null;
	super.setBackground(color);
    }
    /**
     * The value passed in must be a DefaultMutableTreeNode, or the cast below throws
     * ClassCastException. The expanded, leaf and row arguments are not consulted. The icon depends
     * only on the user object, so the open, closed and leaf icon fields play no part here.
     */
    public
    Component getTreeCellRendererComponent(JTree tree, Object value,
					   boolean sel,
					   boolean expanded,
					   boolean leaf, int row,
					   boolean hasFocus)
    {
	try {
	String msg;
	// Stored for paint, which draws the focus rectangle only when this is true.
	this.hasFocus = hasFocus;
	Object userObject = ((DefaultMutableTreeNode)value).getUserObject();
	
	if (sel)
	    setForeground(getTextSelectionColor());
	else
	    setForeground(getTextNonSelectionColor());
		
	// Clears any fixed size left by a device row rendered earlier, so other rows size themselves
	// from their own text and icon.
	setPreferredSize(null);
	// Icons are looked up relative to the grm.GrmTreeCellRenderer class, so the image files must
	// sit beside that class; if the class cannot be found, the ClassNotFoundException leaves
	// through the catch below.
	if(userObject instanceof SAFTELogicalUnit) {
	    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("busNb.gif")));
	    setText("SES Management Device");
	    setToolTipText(null);
	} else if (userObject instanceof SAFTEDevice){
	    // Device rows use a preferred size of 600 by 20; other rows reset it above, because this
	    // component is shared. getPreferredSize then reports 603 wide.
	    setPreferredSize(new Dimension(600, 20));
	    sdev=(SAFTEDevice)userObject;
	    // The case labels are cast to byte, so the type code is compared as a signed byte value.
	    // Type codes that are not listed fall through to the default branch, which shows the plain
	    // device string with no status.
	    switch(sdev.getDeviceTypeCode()){
	    case (byte)0x01:// power supply
		{ 
		// Every status-bearing branch follows one pattern: a low byte of 0xFF means unknown.
		// Otherwise the bits are tested in priority order: 0x80, then 0x40, then 0x01, and finally
		// the normal case. For example, a status of 0xC1 shows only the 0x80 message, although
		// 0x40 and 0x01 are also set.
		int pwrStatus=(int)sdev.getStatus();
		// Only the low eight bits are tested, so a status of -1 after widening to int also lands
		// in the unknown case.
		switch(pwrStatus&0xFF){
		case 0xFF: 
		    msg=res.getString("unknown status");
		    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("point-Nb.gif")));
		    setText((String)sdev.getDeviceString()+" ("+msg+")");
		    setToolTipText(msg);
		    break;
		default:
		    if((pwrStatus & 0x80)==0x80){
			msg=res.getString("Power supply is not present");
			setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("point-Nb.gif")));
			setText((String)sdev.getDeviceString()+" ("+msg+")");
			setToolTipText(msg);
		    } else if ((pwrStatus & 0x40)==0x40){
			// This message and several below are literal strings rather than bundle lookups, so
			// they appear in English whatever the bundle's locale.
			msg="Power supply is OFF";
			setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("point-Nb.gif")));
			setText((String)sdev.getDeviceString()+" ("+msg+")");
			setToolTipText(msg);
		    } else if((pwrStatus & 0x01)==0x01) {
			msg=res.getString("Power supply malfunctioning");
			setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("Powersupf.GIF")));	
			setText((String)sdev.getDeviceString()+" ("+msg+")");
			setToolTipText(msg);
		    } else {
			msg=res.getString("Power supply functioning normally");
			setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("Powersup.GIF")));
			setText((String)sdev.getDeviceString()+" ("+msg+")");
			setToolTipText(msg);
		    }
		}
		}
		break;
	    case (byte)0x02:// fan
		{
		// A reading that is not positive leaves out the rpm part. A reading of 2400 shows as the
		// bundle's text followed by 2400.0, because float concatenation always prints a decimal
		// part.
		float speed = sdev.getValue();
		int fanStatus=(int)sdev.getStatus();
		switch(fanStatus&0xFF){
		case 0xFF:
		    msg=res.getString("unknown status");
		    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("point-Nb.gif")));
		    setText((String)sdev.getDeviceString()+" ("+msg+")");
		    setToolTipText(msg);
		    break;
		default:
		    if((fanStatus & 0x80)==0x80){
			msg=res.getString("Fan is not present");
			setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("point-Nb.gif")));
			setText((String)sdev.getDeviceString()+" ("+msg+")");
			setToolTipText(msg);
		    } else if ((fanStatus & 0x40)==0x40){
			msg="Fan is OFF";
			setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("point-Nb.gif")));
			setText((String)sdev.getDeviceString()+" ("+msg+")");
			setToolTipText(msg);
		    } else if((fanStatus & 0x01)==0x01) {
			msg=res.getString("Fan malfunctioning");
			setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("Fanf.GIF")));
			setText((String)sdev.getDeviceString()+" ("+msg+")");
			setToolTipText(msg);
		    } else {
			if(speed > 0){
			    // The localized text is split around the reading, so the bundle needs two separate
			    // keys, one holding the opening parenthesis and one holding the closing unit.
			    msg=res.getString("Fan functioning normally (")+speed+res.getString(" rpm)");
			}
			else{
			    msg=res.getString("Fan functioning normally");
			}
			setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("Fan.GIF")));
			setText((String)sdev.getDeviceString()+" ("+msg+")");
			setToolTipText(msg);
		    }
		}
		}
		break;
	    case (byte)0x03: //temperature sensor
		{
		// A reading of exactly -1 is handled below by forcing the status bits rather than by
		// printing the value.
		float temp = sdev.getValue();
		int tempStatus=(int)sdev.getStatus();
		switch(tempStatus&0xFF){
		case 0xFF:
		    msg=res.getString("unknown status");
		    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("point-Nb.gif")));
		    setText((String)sdev.getDeviceString()+" ("+msg+")");
		    setToolTipText(msg);
		    break;
		default:
		    if((tempStatus & 0x80)==0x80){
			msg=res.getString("Temperature sensor is not present");
			setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("point-Nb.gif")));
			setText((String)sdev.getDeviceString()+" ("+msg+")");
			setToolTipText(msg);
		    } else if ((tempStatus & 0x40)==0x40){
			msg="Temperature sensor is not activated";
			setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("point-Nb.gif")));
			setText((String)sdev.getDeviceString()+" ("+msg+")");
			setToolTipText(msg);
		    } else if((tempStatus & 0x01)==0x01) {
			msg="Temperature sensor malfunctioning";
			setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("Thermof.GIF")));
			setText((String)sdev.getDeviceString()+" ("+msg+")");
			setToolTipText(msg);
		    } else {
			// Forcing 0x0E makes the masked switch below miss every listed case and choose the
			// default message, which contains no reading, instead of showing -1 C.
			if(temp==-1)
			    tempStatus=0x0E;
			// Bits 1 to 3 select the range message. Masked values 0x00 through 0x08 have their own
			// text. The masked values 0x0A, 0x0C and 0x0E reach the default message, and so does
			// the forced value for a reading of -1. Every range case uses the same icon, so only
			// the text tells the ranges apart.
			switch(tempStatus&0x0E){
			case 0x00: 
			    msg=res.getString("Temperature within safe range (")+temp+" C) ";
			    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("Thermo.GIF")));
			    break;
			case 0x02: 
			    msg=res.getString("Cold temperature warning (")+temp+" C) ";
			    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("Thermo.GIF")));
			    break;
			case 0x04: 
			    msg=res.getString("Hot temperature warning (")+temp+" C) ";
			    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("Thermo.GIF")));
			    break;
			case 0x06: 
			    msg=res.getString("Cold temperature limit exceeded (")+temp+" C) ";
			    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("Thermo.GIF")));
			    break;
			case 0x08: 
			    msg=res.getString("Hot temperature limit exceeded (")+temp+" C) ";
			    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("Thermo.GIF")));
			    break;
			default: 
			    msg="Temperature sensor functioning normally";
			    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("Thermo.GIF")));
			    break;
			}    
			// Text and tooltip are set once after the inner switch, because every inner case
			// assigns msg before it breaks.
			setText((String)sdev.getDeviceString()+" ("+msg+")");
			setToolTipText(msg);
		    }
		}
		}
		break;
	    case (byte)0x04://UPS
		{
		int upsStatus=(int)sdev.getStatus();
		switch(upsStatus&0xFF){
		case 0xFF:
		    msg=res.getString("unknown status");
		    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("point-Nb.gif")));
		    setText((String)sdev.getDeviceString()+" ("+msg+")");
		    setToolTipText(msg);
		    break;
		default:
		    if((upsStatus & 0x80)==0x80){
			msg=res.getString("UPS is not present");
			setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("point-Nb.gif")));
			setText((String)sdev.getDeviceString()+" ("+msg+")");
			setToolTipText(msg);
		    } else if ((upsStatus & 0x40)==0x40){
			msg="UPS is OFF";
			setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("point-Nb.gif")));
			setText((String)sdev.getDeviceString()+" ("+msg+")");
			setToolTipText(msg);
		    } else if((upsStatus & 0x01)==0x01) {
			msg=res.getString("UPS malfunctioning");
			setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("Upsf.GIF")));
			setText((String)sdev.getDeviceString()+" ("+msg+")");
			setToolTipText(msg);
		    } else {
			// Bits 2 and 3 give the battery charge level. For example, a status of 0x08 shows the
			// critically low message, and 0x00 shows fully charged.
			switch(upsStatus&0x0C){
			case 0x00: 
			    msg="Battery fully charged";
			    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("Ups.GIF")));
			    break;
			case 0x04: 
			    msg="Battery not fully charged";
			    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("Ups.GIF")));
			    break;
			case 0x08: 
			    msg="Battery charged critically low";
			    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("Ups.GIF")));
			    break;
			case 0x0C: 
			    msg="Battery completely drained";
			    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("Ups.GIF")));
			    break;
			default: 
			    msg=res.getString("UPS functioning normally");
			    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("Ups.GIF")));
			    break;
			}    
			setText((String)sdev.getDeviceString()+" ("+msg+")");
			setToolTipText(msg);
		    }
		}
		}
		break;
	    case (byte)0x05:// voltage sensor
		{
		int voltStatus=(int)sdev.getStatus();
		// As with temperature, a reading of exactly -1 forces the masked status to 0x0E, so the
		// default message without a number is shown instead of -1 V.
		float volt = sdev.getValue();
		switch(voltStatus&0xFF){
		case 0xFF:
		    msg=res.getString("unknown status");
		    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("point-Nb.gif")));
		    setText((String)sdev.getDeviceString()+" ("+msg+")");
		    setToolTipText(msg);
		    break;
		default:
		    if((voltStatus & 0x80)==0x80){
			msg="Voltage sensor is not present";
			setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("point-Nb.gif")));
			setText((String)sdev.getDeviceString()+" ("+msg+")");
			setToolTipText(msg);
		    } else if ((voltStatus & 0x40)==0x40){
			msg="Voltage sensor is not activated";
			setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("point-Nb.gif")));
			setText((String)sdev.getDeviceString()+" ("+msg+")");
			setToolTipText(msg);
		    } else if((voltStatus & 0x01)==0x01) {
			msg="Voltage sensor malfunctioning";
			setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("Powersupf.GIF")));
			setText((String)sdev.getDeviceString()+" ("+msg+")");
			setToolTipText(msg);
		    } else {
			if(volt==-1)
			    voltStatus=0x0E;
			// The voltage ranges use the same 0x0E mask as temperature, but with different codes.
			// 0x00, 0x04, 0x06, 0x08 and 0x0A have their own text, and every other masked value
			// shows the default message.
			switch(voltStatus&0x0E){
			case 0x00: 
			    msg="Voltage within acceptable range("+volt+" V)";
			    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("Powersup.GIF")));
			    break;
			case 0x04: 
			    msg="Low voltage warning("+volt+" V)";
			    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("Powersup.GIF")));
			    break;
			case 0x06: 
			    msg="High voltage warning("+volt+" V)";
			    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("Powersup.GIF")));
			    break;
			case 0x08: 
			    msg="Low voltage limit exceeded("+volt+" V)";
			    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("Powersup.GIF")));
			    break;
			case 0x0A: 
			    msg="High voltage limit exceeded("+volt+" V)";
			    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("Powersup.GIF")));
			    break;
			default: 
			    msg="Voltage sensor functioning normally";
			    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("Powersup.GIF")));
			    break;
			}
			setText((String)sdev.getDeviceString()+" ("+msg+")");
			setToolTipText(msg);
		    }
		}
		}
		break;
	    case (byte)0x0A:// alarm speaker
		{
		int alarmStatus=(int)sdev.getStatus();
		switch(alarmStatus&0xFF){
		case 0xFF:
		    msg=res.getString("unknown status");
		    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("point-Nb.gif")));
		    setText((String)sdev.getDeviceString()+" ("+msg+")");
		    setToolTipText(msg);
		    break;
		default:
		    if((alarmStatus & 0x80)==0x80){
			msg=res.getString("Speaker is not present");
			setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("point-Nb.gif")));
			setText((String)sdev.getDeviceString()+" ("+msg+")");
			setToolTipText(msg);
		    } else if ((alarmStatus & 0x40)==0x40){
			msg="Speaker is OFF";
			setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("point-Nb.gif")));
			setText((String)sdev.getDeviceString()+" ("+msg+")");
			setToolTipText(msg);
		    } else if((alarmStatus & 0x01)==0x01) {
			msg=res.getString("Speaker malfunctioning");
			setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("speakerxNb.gif")));
			setText((String)sdev.getDeviceString()+" ("+msg+")");
			setToolTipText(msg);
		    } else {
			msg=res.getString("Speaker functioning normally");
			setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("speakerNb.gif")));  
			setText((String)sdev.getDeviceString()+" ("+msg+")");
			setToolTipText(msg);
		    }
		}
		}
		break;
	    // The door branch keeps the same bit priority as the others. Here the 0x40 bit is read as
	    // the lock not being engaged rather than as the unit being off.
	    case (byte)0x09:// door lock
		{
		int doorStatus=(int)sdev.getStatus();
		switch(doorStatus&0xFF){
		case 0xFF:
		    msg=res.getString("unknown status");
		    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("point-Nb.gif")));
		    setText((String)sdev.getDeviceString()+" ("+msg+")");
		    setToolTipText(msg);
		    break;
		default:
		    if((doorStatus & 0x80)==0x80){
			msg=res.getString("Door is not present");
			setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("point-Nb.gif")));
			setText((String)sdev.getDeviceString()+" ("+msg+")");
			setToolTipText(msg);
		    } else if ((doorStatus & 0x40)==0x40){
			msg="Door lock is not engaged";
			setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("point-Nb.gif")));
			setText((String)sdev.getDeviceString()+" ("+msg+")");
			setToolTipText(msg);
		    } else if((doorStatus & 0x01)==0x01) {
			msg="Door, door lock, or door sensor malfunctioning";
			setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("doorOPxNb.gif")));
			setText((String)sdev.getDeviceString()+" ("+msg+")");
			setToolTipText(msg);
		    } else {
			msg="Door OK";
			setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("doorCLNb.gif")));  
			setText((String)sdev.getDeviceString()+" ("+msg+")");
			setToolTipText(msg);
		    }
		}
		}
		break;   
	    case (byte)0x08:// temp out of range
		{

		// This cast assumes every device with type code 0x08 is a SAFTETemperatureOutOfRange; any
		// other class throws ClassCastException here.
		int tempSensor=((SAFTETemperatureOutOfRange)sdev).getSignalBitMap();
		// A status of zero means normal, and the bitmap is ignored. Any non-zero status shows a
		// message built from the bitmap instead.
		if(sdev.getStatus()==0x00){
		    msg=res.getString("Temperature normal");
		    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("Thermo.GIF")));
		    setText((String)sdev.getDeviceString()+" ("+msg+")");
		    setToolTipText(msg);
		} else {
		    // A zero bitmap cannot name a sensor, so a generic message is used. For bitmap 0x05,
		    // the message lists sensors 0 and 2, followed by a trailing space before the word
		    // reporting.
		    if (tempSensor==0x00)
			msg=res.getString("At least one temperature sensor reporting");
		    else{
			msg=getTempSensor(tempSensor);
			msg=res.getString("Temperature sensor: ")+msg+" reporting";
		    }
		    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("Thermo.GIF")));
		    setText((String)sdev.getDeviceString()+" ("+msg+")");
		    setToolTipText(msg);
		}
		}
		break; 
	    case (byte)0x11:// SES device slot
		// The cast assumes type code 0x11 objects are SAFTEDeviceSlot. Channel and id are
		// concatenated as returned, with no formatting.
		msg="Chl: "+ ((SAFTEDeviceSlot)sdev).getChannelNumber()+", Id: "+ ((SAFTEDeviceSlot)sdev).getDeviceId();
		setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("SlotNb.gif")));
		setText((String)sdev.getDeviceString()+" ("+msg+")");
		setToolTipText(msg);
		break;
	    default:
		setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("point-Nb.gif")));
		// A device with no known type code gets a plain row: no status suffix and no tooltip.
		setText(sdev.getDeviceString());
		setToolTipText(null);
		break;
	    } 
	} else {
	    // Any user object other than the two device types, including null, shows the node's
	    // toString with a generic icon and no tooltip.
	    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("point-Nb.gif")));
	    setText(value.toString());
	    setToolTipText(null);
	}
	// Saved so that paint can choose the selected or the unselected background for this row.
	selected = sel;
	return this;
	} catch (ClassNotFoundException e) {
	    // passed on unchanged, although the interface method declares no checked exception
	    throw sneakyThrow(e);
	}
    }

    /**
     * paint is subclassed to draw the background behind the text only,
     * not behind the icon.
     */
    public void paint(Graphics g) {
	// Paints the row background behind the text only and draws the focus rectangle, then lets
	// JLabel paint the icon and text on top. It reads the selected and hasFocus fields that the
	// last render call left.
	Color            bColor;
    
        if(selected) {
            bColor = getBackgroundSelectionColor();
        } else {
            bColor = getBackgroundNonSelectionColor();
            // When no unselected color is set, the label's own background is used instead; if that
            // is also null, nothing is filled.
            if(bColor == null) {
                bColor = getBackground();
            }
        }
	// The value -1 marks that no fill happened, so the focus code below knows it must still work
	// out where the text starts.
	int imageOffset = -1;
        if(bColor != null) {
            Icon currentI = getIcon();
    
	    // The fill starts at the text's left edge. With a 16 pixel icon and a gap of 4, it starts
	    // at 19 and covers the rest of the width except the last pixel.
	    imageOffset = getLabelStart();
	    g.setColor(bColor);
            g.fillRect(imageOffset, 0, getWidth() - 1 - imageOffset,
                       getHeight());
        }
     
        if(hasFocus) {
            // When the look and feel asks for it, the focus rectangle spans the whole cell, icon
            // included, rather than only the text.
            if(drawsFocusBorderAroundIcon) {
                imageOffset = 0;
	    } else if(imageOffset == -1) { 
		imageOffset = getLabelStart();
	    }
	    g.setColor(getBorderSelectionColor());
	    g.drawRect(imageOffset, 0, getWidth() - 1 - imageOffset,
		       getHeight() - 1);
        }
        // Called last, so the label's icon and text are drawn over the background fill and the
        // focus rectangle, not under them.
        super.paint(g);
   }
    
   /**
    * Returns the x position where the text starts: the icon width plus one less than the icon-text
    * gap, never less than the icon width. It returns 0 when there is no icon or no text.
    */
   private int getLabelStart() {
	Icon currentI = getIcon();
	if(currentI != null && getText() != null) {
	    return currentI.getIconWidth() + Math.max(0, getIconTextGap() - 1);
	}
	return 0;
    } 

    /**
     * Widens every preferred size by 3 pixels, so the text plus the focus rectangle drawn by paint
     * fits within the cell.
     */
    public Dimension getPreferredSize() {
	Dimension        retDimension = super.getPreferredSize();
      
	// A null size from the superclass is passed through unchanged instead of being padded.
	if(retDimension != null) {
	    retDimension = new Dimension(retDimension.width + 3,
					 retDimension.height);
        }
        return retDimension;
   }

    /**
     * Lists the positions of the set bits, counted from the least significant bit, each followed
     * by a space. For example, 0x05 gives the binary string 101: position 0 and position 2 are
     * set, giving 0 2 with a trailing space. A zero argument gives an empty string, and a negative
     * argument gives 32 binary digits, so position 31 is included.
     */
    private String getTempSensor(int sensor){
	String msg="";
	int tempSensor;
	// The binary string has no leading zeros, so its length is one more than the highest set bit.
	// Indexing from the end of the string reads the bits from the least significant one upward.
	String sensorMsg= Integer.toBinaryString(sensor);
	int myLength=sensorMsg.length();
	for(int i=0;i<myLength;i++){
	    //reading bit by bit starting from LSB
	    if(sensorMsg.charAt((myLength-1)-i)=='1'){
		tempSensor=i; 
		msg=msg+((String)String.valueOf(tempSensor))+" ";
	    }
	}
	return msg;
    }

    /**
     * Declares a generic exception type so that a checked exception can be thrown from a method
     * whose signature does not declare it. The cast is unchecked, so the original exception object
     * is thrown as is.
     */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable t) throws E {
	// The throw always happens, so this method never returns. The RuntimeException return type
	// only lets callers write throw before the call, so the compiler sees the branch end.
	throw (E) t;
    }
}
