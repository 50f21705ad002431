/*
 * Renders the rows of a Swing tree that shows an IIC bus and the SAF-TE devices on it. JTree calls
 * getTreeCellRendererComponent for each node. That method reads the node's user object, picks an
 * icon image, a text and a tooltip from the object's type, device type code and status bits, and
 * returns this same label. paint then draws the selection background and the focus rectangle
 * itself, to the right of the icon as measured by getLabelStart, before JLabel draws the icon and
 * text. The selected and hasFocus flags written on each call are what paint reads later. Because
 * one label renders every row, each branch resets the properties that an earlier row may have set.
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
 * <code>IicBusTreeCellRenderer</code> implements a renderer for displaying items
 * of the IIC bus on the tree.
 */
public class IicBusTreeCellRenderer extends JLabel implements
		TreeCellRenderer {
	static public String sts;
    /**
     * Labels are looked up with the English phrase itself as the key. ResourceBundle.getString
     * throws MissingResourceException when a key is absent, so every phrase passed to
     * res.getString below must exist in the bundle. Phrases built as literals bypass the bundle.
     */
    ResourceBundle res = GrmApplet.messages;

	/**
	 * Starts from the look-and-feel tree icons and fixed colours: white text on navy (0,0,128)
	 * when selected, black on white otherwise. The focus border colour and the icon-focus flag
	 * come from UIManager.
	 */
	public IicBusTreeCellRenderer() {
		setHorizontalAlignment(LEFT);

		// Typically the tree's node icons are specified via the UIDefaults
		// table - application or default but you could provide your own
		// custom icons too.

		setLeafIcon(UIManager.getIcon("Tree.leafIcon"));
		setClosedIcon(UIManager.getIcon("Tree.closedIcon"));
		setOpenIcon(UIManager.getIcon("Tree.openIcon"));

		setTextSelectionColor(Color.white);
		setTextNonSelectionColor(Color.black);

		setBackgroundSelectionColor(new Color(0, 0, 128));
		setBackgroundNonSelectionColor(new Color(255, 255, 255));
		setBorderSelectionColor(UIManager.getColor("Tree.selectionBorderColor"));

		Object value = UIManager.get("Tree.drawsFocusBorderAroundIcon");

		// An unset key counts as false, which makes paint start the focus rectangle after the icon
		// rather than at the left edge.
		drawsFocusBorderAroundIcon = (value != null && ((Boolean) value)
				.booleanValue());

	}	
	
	/**
	 * These return the currently stored icons, the same fields as getOpenIcon, getClosedIcon and
	 * getLeafIcon, so a later setOpenIcon also changes what the "default" getter reports.
	 */
	public Icon getDefaultOpenIcon() {
		return openIcon;
	}

	public Icon getDefaultClosedIcon() {
		return closedIcon;
	}

	public Icon getDefaultLeafIcon() {
		return leafIcon;
	}

	/**
	 * The stored icons are only handed back by the getters. The icon a row actually shows is
	 * always an image resource chosen in getTreeCellRendererComponent.
	 */
	public void setOpenIcon(Icon newIcon) {
		openIcon = newIcon;
	}

	public Icon getOpenIcon() {
		return openIcon;
	}

	public void setClosedIcon(Icon newIcon) {
		closedIcon = newIcon;
	}

	public Icon getClosedIcon() {
		return closedIcon;
	}

	public void setLeafIcon(Icon newIcon) {
		leafIcon = newIcon;
	}

	public Icon getLeafIcon() {
		return leafIcon;
	}

	/**
	 * Both text colours are applied through setForeground in getTreeCellRendererComponent. The
	 * background and border colours below are read only in paint.
	 */
	public void setTextSelectionColor(Color newColor) {
		textSelectionColor = newColor;
	}

	public Color getTextSelectionColor() {
		return textSelectionColor;
	}

	public void setTextNonSelectionColor(Color newColor) {
		textNonSelectionColor = newColor;
	}

	public Color getTextNonSelectionColor() {
		return textNonSelectionColor;
	}

	public void setBackgroundSelectionColor(Color newColor) {
		backgroundSelectionColor = newColor;
	}

	public Color getBackgroundSelectionColor() {
		return backgroundSelectionColor;
	}

	public void setBackgroundNonSelectionColor(Color newColor) {
		backgroundNonSelectionColor = newColor;
	}

	public Color getBackgroundNonSelectionColor() {
		return backgroundNonSelectionColor;
	}

	public void setBorderSelectionColor(Color newColor) {
		borderSelectionColor = newColor;
	}

	public Color getBorderSelectionColor() {
		return borderSelectionColor;
	}

	/**
	 * A null font makes the label fall back to its parent's font, so a font installed by the look
	 * and feel does not override the one of the component the cell is painted into. Explicitly
	 * chosen fonts are kept.
	 */
	public void setFont(Font font) {
		if (font instanceof FontUIResource)
			font = null;

		super.setFont(font);
	}

	/**
	 * As with setFont, a look-and-feel colour is replaced by null so the parent's background is
	 * inherited. paint uses getBackground only when no non-selection colour is set.
	 */
	public void setBackground(Color color) {
		if (color instanceof ColorUIResource)
			color = null;

		super.setBackground(color);
	}

	Device ctlr;
	Disk dsk;
	LogicalDrive ld;
	LogicalVolume lv;
	Channel chl;
	/**
	 * Holds the device of the most recently rendered device row. It is a field, so it keeps that
	 * value between calls.
	 */
	SAFTEDevice sdev;
	SAFTESensor ssen;
	/**
	 * Precondition: value must be a DefaultMutableTreeNode, otherwise the cast throws
	 * ClassCastException. The steps run in this order: store the focus flag, choose the text
	 * colour from sel, clear the preferred size, and branch on the user object's type to set icon,
	 * text and tooltip. Only then is sel stored for paint. The returned component is always this
	 * instance, so the caller must paint it before asking for the next row.
	 */
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		try {

		this.hasFocus = hasFocus;

		Object o = ((DefaultMutableTreeNode) value).getUserObject();
        
		if (sel) {			
			setForeground(getTextSelectionColor());
		} else {			
			setForeground(getTextNonSelectionColor());
		}

		// Without this, the 600x20 size fixed for an earlier device row would carry over to
		// whatever row is rendered next.
		setPreferredSize(null);
		// The logical unit node gets a fixed bus image and a localized label. Its tooltip is
		// cleared so one left from a device row does not show.
		if (o instanceof SAFTELogicalUnit) {
		    // Class.forName loads grm.GrmTreeCellRenderer, and getResource resolves the image name
		    // relative to that class's package. Each call builds a new ImageIcon. If the class
		    // cannot be loaded, the ClassNotFoundException reaches the catch at the end of the
		    // method.
		    setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("busNb.gif")));
        	setText(res.getString("IIC Bus Controller"));
			setToolTipText(null);

		} else if (o instanceof SAFTEDevice) {
			// Device rows use 600x20; other rows get their own size, since the size is cleared above.
			setPreferredSize(new Dimension(600,20));
			sdev = (SAFTEDevice)o;
			// The status-driven device types share one order of checks. A low byte of 0xFF means
			// unknown. Otherwise bit 0x80 means not present, bit 0x40 means off or not activated,
			// bit 0x01 means malfunction, and anything else is the normal state with a
			// type-specific detail. The first matching bit wins.
			switch (sdev.getDeviceTypeCode()) {
			case 0x01: { //Power Supply
				String str;
				int status = sdev.getStatus();
				// Example: status 0x41 has low byte 0x41, not 0xFF. Bit 0x80 is clear but bit 0x40
				// is set, so the row reads "Power supply is OFF" even though the malfunction bit
				// is also set.
				switch (status&0xFF) {
				case 0xFF:
					str = res.getString("unknown status");
					setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("point-Nb.gif")));
					setText (sdev.getDeviceString() + " (" + str + ")");
					setToolTipText(str);
					break;
				default:
					if ((status & 0x80) == 0x80) {
						str = res.getString("Power supply is not present");
						setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("point-Nb.gif")));
						setText (sdev.getDeviceString() + " (" + str + ")");
						setToolTipText(str);
					} else if ((status & 0x40) == 0x40) {
						str = "Power supply is OFF";
						setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("point-Nb.gif")));
						setText (sdev.getDeviceString() + " (" + str + ")");
						setToolTipText(str);
					} else if ((status & 1) == 1) {
						str = res.getString("Power supply malfunctioning");
						setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("Powersupf.GIF")));
						setText (sdev.getDeviceString() + " (" + str + ")");
						setToolTipText(str);
					} else {
						str = res.getString("Power supply functioning normally");
						setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("Powersup.GIF")));
						setText (sdev.getDeviceString() + " (" + str + ")");
						setToolTipText(str);
					}
				break;
				}
				break;
			}
			case 0x02: { // Fan
				// This is the reading shown with the fan's normal state.
				float value2 = sdev.getValue();
				int status = sdev.getStatus();
				String  str;
				// Only the low byte is compared, so a status such as 0x1FF also counts as unknown.
				switch (status&0xFF) {
				case 0xff: 
					str = res.getString("unknown status");                   
					setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("point-Nb.gif")));
					setText (sdev.getDeviceString() + " (" + str + ")");
					setToolTipText(str);
					break;
				default:
					if ((status & 0x80) == 0x80) {
						str = res.getString("Fan is not present" );                       
						setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("point-Nb.gif")));
						setText (sdev.getDeviceString() + " (" + str + ")");
						setToolTipText(str);
					} else if ((status & 0x40) == 0x40) {
						str = "Fan is OFF";
						setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("point-Nb.gif")));
						setText (sdev.getDeviceString() + " (" + str + ")");
						setToolTipText(str);
					} else if ((status & 0x01) == 0x01) {
						str = res.getString("Fan malfunctioning" );
						setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("Fanf.GIF")));
						setText (sdev.getDeviceString() + " (" + str + ")");
						setToolTipText(str);
					} else {
						// The speed is shown only when positive. For example, 1200.0 produces the
						// bundle text for "Fan functioning normally (" followed by "1200.0" and
						// the bundle text for " rpm)". Zero or negative readings show the plain
						// message.
						if (value2>0){
							str = res.getString("Fan functioning normally (") + value2 + res.getString(" rpm)");                             
						} else{
							str = res.getString("Fan functioning normally");                           
						}	
						setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("Fan.GIF")));
						setText (sdev.getDeviceString() + " (" + str + ")");
						setToolTipText(str);
					}
				break;
				}
				break;
			}
			case 0x03: { // Temperature sensor
				String str;
				float value2 = sdev.getValue();
				int i = sdev.getStatus();
				switch (i&0xFF)
				{
				case 0xFF:
					str = res.getString("unknown status");  
					setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("point-Nb.gif")));
					setText (sdev.getDeviceString() + " (" + str + ")");
					setToolTipText(str);
					break;
				default:
					if ((i & 0x80) == 0x80) {
						str = res.getString( "Temperature sensor is not present" );
						setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("point-Nb.gif")));
						setText (sdev.getDeviceString() + " (" + str + ")");
						setToolTipText(str);
						// These breaks leave the status switch directly, so the setText after the
						// inner switch runs only when no earlier check matched.
						break;
					}
					if ((i & 0x40) == 0x40) {
						str = "Temperature sensor is not activated";
						setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("point-Nb.gif")));
						setText (sdev.getDeviceString() + " (" + str + ")");
						setToolTipText(str);
						break;
					}
					if ((i & 0x01) == 0x01) {
						str = "Temperature sensor malfunctioning";
						setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("Thermof.GIF")));
						setText (sdev.getDeviceString() + " (" + str + ")");
						setToolTipText(str);
						break;
					}
					// No reading available: show the generic message
					if (value2 == -1 ) {
						// 7<<1 is 14. Masked with 14 it stays 14, which matches no case below, so
						// the generic message is shown without the -1 reading.
						i = 7<<1;
					}

					// The mask 14 (binary 1110) keeps bits 1 to 3, so each case tests a 3-bit code
					// shifted left by one. Example: status 0x04 gives 0x04, which is 2<<1, so the
					// row shows a hot temperature warning with the reading, such as "(41.5 C) ".
					// Codes 5 and 6 (masked 10 and 12) reach default. Every outcome uses the same
					// image.
					switch(i&(7<<1))
					{
					case (0<<1):		// Normal
						str = res.getString("Temperature within safe range (") + value2 + " C) ";
						setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("Thermo.GIF")));
						break;
					case (1<<1):
						str = res.getString("Cold temperature warning (") + value2 + " C) ";
						setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("Thermo.GIF")));
						break;
					case (2<<1):
						str = res.getString("Hot temperature warning (") + value2 + " C) ";
						setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("Thermo.GIF")));
						break;
					case (3<<1):
						str = res.getString("Cold temperature limit exceeded (") + value2 + " C) ";
						setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("Thermo.GIF")));
						break;
					case (4<<1):
						str = res.getString("Hot temperature limit exceeded (") + value2 + " C) ";
						setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("Thermo.GIF")));
						break;
					default:
						str = "Temperature sensor functioning normally";
						setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("Thermo.GIF")));
						break;
					}
				// Reached after any case of the inner switch, since those breaks leave only the
				// inner switch.
				setText (sdev.getDeviceString() + " (" + str + ")");
				setToolTipText(str);
				break;
				}
		
			    break;
			}
			case 0x04: { // UPS
				String str;                
				int status = sdev.getStatus();
				switch(status&0xFF) {
                case 0xFF:
                	str = res.getString( "unknown status" );                   
                	setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("point-Nb.gif")));
    				setText (sdev.getDeviceString() + " (" + str + ")");
    				setToolTipText(str);
    				break;
                default:        
                    if ((status & 0x80) == 0x80) {
                        str = res.getString("UPS is not present");                  
                        setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("point-Nb.gif")));
        				setText (sdev.getDeviceString() + " (" + str + ")");
        				setToolTipText(str);
                        break;
                    }
                    if ((status & 0x40) == 0x40) {
                        str = "UPS is OFF";
                        setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("point-Nb.gif")));
        				setText (sdev.getDeviceString() + " (" + str + ")");
        				setToolTipText(str);
                        break;
                    }
                    if  ((status & 1) == 1) {
                        str = res.getString("UPS malfunctioning");
                        setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("Upsf.GIF")));
        				setText (sdev.getDeviceString() + " (" + str + ")");
        				setToolTipText(str);
        				break;
                    }
                    else {	
                        // Bits 2 and 3 form a 2-bit charge code. For example, status 0x08 (code 2)
                        // shows "Battery charged critically low" with the normal UPS image.
                        switch( status & 0x0C ) {
                        case 0x00:
                            str = "Battery fully charged";
                            setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("Ups.GIF")));
                            break;
                        case 0x04:
                            str = "Battery not fully charged";
                            setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("Ups.GIF")));
                            break;
                        case 0x08:
                            str = "Battery charged critically low";
                            setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("Ups.GIF")));
                            break;
                        case 0x0C:
                            str = "Battery completely drained";
                            setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("Ups.GIF")));
                            break;
                        default:
                            str = res.getString( "UPS functioning normally" );
                            setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("Ups.GIF")));
                            break;
                        }
                        setText(sdev.getDeviceString() + " (" + str + ")");
        				setToolTipText(str);
        				break;
                    }
				}
				break;
			}
			case 0x05: { // Voltage Sensor
				String str;
				int i = sdev.getStatus();
                float value2 = sdev.getValue();
                switch(i&0xFF) {
                case 0xFF:
                	str = res.getString("unknown status"); 
                	setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("point-Nb.gif")));
    				setText (sdev.getDeviceString() + " (" + str + ")");
    				setToolTipText(str);
    				break;
                default:
                    if ((i & 0x80) == 0x80) {
                        str = "Voltage sensor is not present";
                        setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("point-Nb.gif")));
        				setText (sdev.getDeviceString() + " (" + str + ")");
        				setToolTipText(str);
                        break;
                    }
                    if ((i & 0x40) == 0x40) {
                        str = "Voltage sensor is not activated";
                        setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("point-Nb.gif")));
        				setText (sdev.getDeviceString() + " (" + str + ")");
        				setToolTipText(str);
                        break;
                    }
                    if ((i & 0x01) == 0x01) {
                        str = "Voltage sensor malfunctioning";
                        setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("voltage-f.gif")));
        				setText (sdev.getDeviceString() + " (" + str + ")");
        				setToolTipText(str);
                        break;
                    }
                    // No reading available: show the generic message
                    if ( value2 == -1 ) {
                        // As for temperature, forcing 14 steers the masked switch to its default
                        // text when the reading is -1.
                        i = 7 << 1;
                    }
                    // Codes after masking bits 1 to 3: 0 is the acceptable range, 2 and 3 are the
                    // low and high warnings, and 4 and 5 are the low and high limits. Any other
                    // code, including the 14 forced above, shows the generic message. Example:
                    // status 0x0A is code 5, giving "High voltage limit exceeded(12.9 V)".
                    switch( i & (7<<1) ) {
                    case (0<<1):
                        str = "Voltage within acceptable range(" + value2 + " V)";
                        setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("voltage.gif")));
                        break;
                    case (2<<1):
                        str = "Low voltage warning(" + value2 + " V)";
                        setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("voltage.gif")));
                        break;
                    case (3<<1):
                        str = "High voltage warning(" + value2 + " V)";
                        setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("voltage.gif")));
                        break;
                    case (4<<1):
                        str = "Low voltage limit exceeded(" + value2 + " V)";
                        setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("voltage.gif")));
                        break;
                    case (5<<1):
                        str = "High voltage limit exceeded(" + value2 + " V)";
                        setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("voltage.gif")));
                        break;
                    default:
                        str = "Voltage sensor functioning normally";
                        setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("voltage.gif")));
                        break;
                    }
                    setText (sdev.getDeviceString() + " (" + str + ")");
    				setToolTipText(str);
    				break;
                }
                break;
			}
            case 0x06: { //Current Sensor
				String str;
				int i = sdev.getStatus();
				switch (i&0xFF) {
				case 0xFF:
					str = res.getString("unknown status");  
					setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("point-Nb.gif")));
					setText (sdev.getDeviceString() + " (" + str + ")");
					setToolTipText(str);
					break;
				default:
					if ((i & 0x80) == 0x80) {
						str = "Current sensor is not present";
						setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("point-Nb.gif")));
						setText (sdev.getDeviceString() + " (" + str + ")");
						setToolTipText(str);
						break;
					}
					if ((i & 0x40) == 0x40) {
						str = "Current sensor is not activated";
						setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("point-Nb.gif")));
						setText (sdev.getDeviceString() + " (" + str + ")");
						setToolTipText(str);
						break;
					}
					if ((i & 0x01) == 0x01) {
						str = "Current sensor malfunctioning";
						setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("current-f.gif")));
						setText (sdev.getDeviceString() + " (" + str + ")");
						setToolTipText(str);
						break;
					}
					// Current rows carry no reading. Code 0 is acceptable, 3 is the warning and 5
					// is the limit; every other code gives the generic text.
					switch (i & (7<<1)) {
					case (0<<1):
						str = "Current within acceptable range";
						setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("current.gif")));
						break;
					case (3<<1):
						str = "Over current warning";
						setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("current.gif")));
						break;
					case (5<<1):
						str = "Over current limit exceeded";
						setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("current.gif")));
						break;
					default:
						str = "Current sensor functioning normally";
						setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("current.gif")));
						break;
					}
				setText (sdev.getDeviceString() + " (" + str + ")");
				setToolTipText(str);
				break;
				}
			    break;
			}
			case 0x08: { // Temperature sensor out of range
				String str;
				// A device with type code 0x08 must be a SAFTETemperatureOutOfRange, or this cast
				// throws ClassCastException. The map is read before the status is checked, even
				// when it is not needed.
				int signalMap = ((SAFTETemperatureOutOfRange) sdev).getSignalBitMap();
				if (sdev.getStatus() == 0) {
					str = res.getString("Temperature normal");
					setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("Thermo.GIF")));
					setText(sdev.getDeviceString() + " (" + str + ")");
					setToolTipText(str);
				} else {
					// A nonzero status with an empty map gives a generic message. A nonempty map
					// lists the sensors. Example: map 0x05 becomes "0 2 ", so the text reads the
					// bundle's "Temperature sensor: " followed by "0 2  reporting".
					if( signalMap == 0 ) 
						str = res.getString("At least one temperature sensor reporting");						
					else {
						String  tempSensorNb = getTempSensor(signalMap);
						str = res.getString("Temperature sensor: ") + tempSensorNb + " reporting";
					}
					setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("Thermo.GIF")));
					setText(sdev.getDeviceString() + " (" + str + ")");
					setToolTipText(str);
					break;
				}
			    break;
			}
			case 0x09: { // door
				String str;
				int status = sdev.getStatus();
				switch (status&0xFF) {
				case 0xFF:
				    str = res.getString("unknown status");
					setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("point-Nb.gif")));
					setText (sdev.getDeviceString() + " (" + str + ")");
					setToolTipText(str);
					break;
				default:
					if ((status & 0x80) == 0x80) {
						str = res.getString("Door is not present");
						setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("point-Nb.gif")));
						setText (sdev.getDeviceString() + " (" + str + ")");
						setToolTipText(str);
					} else if ((status & 0x40) == 0x40) {
						str = "Door lock is not engaged";
						setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("point-Nb.gif")));
						setText (sdev.getDeviceString() + " (" + str + ")");
						setToolTipText(str);
					} else if ((status & 0x01) == 0x01) {
						str = "Door, door lock, or door sensor malfunctioning";
						setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("doorOPxNb.gif")));
						setText (sdev.getDeviceString() + " (" + str + ")");
						setToolTipText(str);
					} else {
						str = "Door OK";
						setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("doorCLNb.gif")));
						setText (sdev.getDeviceString() + " (" + str + ")");
						setToolTipText(str);
					}
				break;
				}
				break;
			}        	   	  
			case 0x0A: { // audible
				String str;
				int status = sdev.getStatus();
				switch (status&0xFF) {
				case 0xFF:
					str = res.getString("unknown status");                 
					setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("point-Nb.gif")));
					setText (sdev.getDeviceString() + " (" + str + ")");
					setToolTipText(str);
					break;
				default:
					if ((status & 0x80) == 0x80) {
						str = res.getString("Speaker is not present");                    
						setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("point-Nb.gif")));
						setText (sdev.getDeviceString() + " (" + str + ")");
						setToolTipText(str);
					} else if ((status & 0x40) == 0x40) {
						str = "Speaker is OFF";
						setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("point-Nb.gif")));
						setText (sdev.getDeviceString() + " (" + str + ")");
						setToolTipText(str);
					} else if ((status & 0x01) == 0x01) {
						str = res.getString("Speaker malfunctioning");
						setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("speakerxNb.gif")));
						setText (sdev.getDeviceString() + " (" + str + ")");
						setToolTipText(str);
					} else {
						str = res.getString("Speaker functioning normally");
						setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("speakerNb.gif")));
						setText (sdev.getDeviceString() + " (" + str + ")");
						setToolTipText(str);
					}
				break;
				}
				break;
			}
			case 0x11: { //SAF-TE Device
				// Slot rows show where the slot maps on the bus. A device with code 0x11 must be a
				// SAFTEDeviceSlot for these casts to succeed; channel 2 and id 5 give "Chl: 2, Id:
				// 5".
				String str = "Chl: " + ((SAFTEDeviceSlot) sdev).getChannelNumber() + ", Id: " + ((SAFTEDeviceSlot) sdev).getDeviceId();
				setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("SlotNb.gif")));
				setText (sdev.getDeviceString() + " (" + str + ")");
				setToolTipText(str);
				break;
			}
			// Unrecognized type codes show only the device string, with the generic image and no
			// tooltip.
			default:
			    setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("point-Nb.gif")));
				setText(sdev.getDeviceString());
				setToolTipText(null);
				break;
			}
			} else {
				// Any other user object is shown with the generic image and the node's toString,
				// which for a DefaultMutableTreeNode is its user object's string form.
				setIcon(new ImageIcon(Class.forName("grm." + "GrmTreeCellRenderer").getResource("point-Nb.gif")));
				setText(value.toString());
				setToolTipText(null);

			}
			// This is stored only after the row is fully configured; paint reads it to choose the
			// background colour.
			selected = sel;
			return this;
		} catch (ClassNotFoundException e) {
			// getTreeCellRendererComponent implements an interface method that declares no checked
			// exceptions, so the ClassNotFoundException is rethrown unchecked. The throw keyword
			// lets the compiler treat this line as the method's exit.
			throw sneakyThrow(e);
		}
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site and the cast is erased at run time,
		// so the original checked exception propagates unchanged and unwrapped.
		throw (T) thrown;
	}

	/**
	 * Background and focus are drawn here instead of by JLabel, which fills its background only
	 * when opaque, and this code never makes it opaque. When not selected, the non-selection
	 * colour is used, falling back to the component background when it is null. Drawing ends with
	 * super.paint, so the icon and text land on top of the fill.
	 */
	public void paint(Graphics g) {
		Color bColor;

		if (selected)
			bColor = getBackgroundSelectionColor();
		else {
			bColor = getBackgroundNonSelectionColor();
			if (bColor == null)
				bColor = getBackground();
		}

		// -1 marks "not computed yet", letting the focus branch compute the label start only when
		// the fill branch did not.
		int ofs = -1;

		if (bColor != null) {
			getIcon();

			ofs = getLabelStart();

			g.setColor(bColor);
			// The fill starts after the icon, so the icon area keeps the tree's background.
			// Example: a 16-pixel icon with a gap of 4 gives ofs 16+3 = 19, and on a
			// 200-pixel-wide cell the fill is 200-1-19 = 180 pixels wide.
			g.fillRect(ofs, 0, getWidth() - 1 - ofs, getHeight());
		}

		if (hasFocus) {
			// With the icon-focus flag set, the rectangle spans the whole cell from x = 0;
			// otherwise it starts where the text starts.
			if (drawsFocusBorderAroundIcon)
				ofs = 0;
			else if (ofs == -1) {
				ofs = getLabelStart();
			}
			g.setColor(getBorderSelectionColor());
			g.drawRect(ofs, 0, getWidth() - 1 - ofs, getHeight() - 1);
		}

		super.paint(g);
	}

	/**
	 * Returns the x position where the text area begins: 0 when there is no icon or no text,
	 * otherwise the icon width plus the icon-text gap minus one. The gap term is clamped at zero,
	 * so the result is never less than the icon width.
	 */
	private int getLabelStart() {
		Icon currentI = getIcon();
		if (currentI != null && getText() != null) {
			return currentI.getIconWidth()
					+ Math.max(0, getIconTextGap() - 1);
		}
		return 0;
	}

	// Adds a little horizontal padding to the label's preferred size.
	public Dimension getPreferredSize() {
		// When a preferred size was set explicitly, JComponent returns it, so a device row's fixed
		// 600x20 becomes 603x20. A computed 120x18 becomes 123x18.
		Dimension retDimension = super.getPreferredSize();

		// Only a non-null size is padded; null is passed through unchanged.
		if (retDimension != null) {
			retDimension = new Dimension(retDimension.width + 3,
					retDimension.height);
		}

		return retDimension;
	}

	// Lists the numbers of the set bits of the map, separated by spaces.
	private String getTempSensor(int tsm) {
		String str = "";
		// The binary string has bit 0 as its last character, so reading from the end gives bit
		// numbers in rising order. Example: 0x0A is "1010", which yields n = 1 and n = 3 and
		// returns "1 3 " with a trailing space. A negative map has 32 digits, so bit 31 is listed
		// too.
		String tsmBin = Integer.toBinaryString(tsm);
		int bitMapLength = tsmBin.length();
		for (int n = 0; n < bitMapLength; n++) {
			if(tsmBin.charAt(bitMapLength-1-n)=='1')
				str = str + n +" ";
		}
		return str;
	}
	// Text color to use when selected.

	protected Color textSelectionColor;

	// Text color to use when not selected.

	protected Color textNonSelectionColor;

	// Color to use for the background when selected.

	protected Color backgroundSelectionColor;

	// Color to use for the background when not selected.

	protected Color backgroundNonSelectionColor;

	// Color to use for the focus indicator when the node has focus.

	protected Color borderSelectionColor;

	/** Whether or not to draw an icon focus border */

	private boolean drawsFocusBorderAroundIcon;

	/**
	 * Set at the end of each render call and read only by paint, so it describes the row rendered
	 * last.
	 */
	protected boolean selected;

	/**
	 * Set at the start of each render call; paint draws the focus rectangle only while it is true.
	 */
	private boolean hasFocus;

	// Icons

	protected transient Icon closedIcon;

	/**
	 * transient fields are skipped by Java serialization, so a deserialized renderer has null
	 * icons until the setters are called again.
	 */
	protected transient Icon leafIcon;

	protected transient Icon openIcon;

}
