/*
 * Renders each node of the program's Swing trees as a label whose icon, text and tooltip are
 * chosen from the node's user object or from the node's text. getTreeCellRendererComponent runs an
 * ordered chain of tests covering the root, controller devices, fixed category labels, logical
 * volumes and drives, channels, disks, host IDs, fault-bus entries and SAF-TE or SES devices, and
 * the first test that matches sets the label. Status codes and bit fields read from the device
 * objects become status words, and the matching icon is loaded as a class resource; logical-drive
 * colors kept by RaidView choose the icon set for volumes, drives and disks. The same instance is
 * returned for every cell, so each call overwrites what the previous call left in its fields.
 * paint then draws the background and focus border from the selection and focus flags stored by
 * that call, and getPreferredSize widens the result by 3 pixels.
 */
package grm;

import com.quadefen.raidclass.Channel;
import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.Disk;
import com.quadefen.raidclass.LogicalDrive;
import com.quadefen.raidclass.LogicalVolume;
import com.quadefen.raidclass.Partition;
import com.quadefen.raidclass.SAFTEDevice;
import com.quadefen.raidclass.SAFTEDeviceSlot;
import com.quadefen.raidclass.SAFTELogicalUnit;
import com.quadefen.raidclass.SAFTEManagementDevice;
import com.quadefen.raidclass.SAFTESESManagementDevice;
import com.quadefen.raidclass.SAFTESensor;
import com.quadefen.raidclass.SAFTETemperatureOutOfRange;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.util.ResourceBundle;
import java.util.Vector;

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
 * Extends JLabel so that the renderer is itself the component the tree paints for each cell, with
 * its selection colors and icons held in its own fields.
 */
public class GrmTreeCellRenderer extends    JLabel
                                 implements TreeCellRenderer {

   /**
    * Localized strings come from the applet's shared bundle, and many keys are the English phrases
    * themselves. ResourceBundle.getString throws MissingResourceException for an absent key, and
    * the render method does not catch that exception.
    */
   ResourceBundle res = GrmApplet.messages;

   /**
    * Status word of the most recently rendered logical drive. It is static and public, so every
    * renderer instance shares it and other classes can read it. Only the logical-drive branch
    * assigns it. The SAF-TE branches declare a local int of the same name, which hides this field,
    * so drawing a sensor never changes it.
    */
   public static String  sts;

   /**
    * Text of the last fault-bus power-supply entry. Only that branch builds it. The device-slot
    * branch declares its own local s instead of using this one.
    */
   String           s;
   Device           ctlr;
   /**
    * dsk, ld, lv and chl hold the disk, logical drive, volume and channel of the last node
    * rendered in their branch. Each call overwrites the field for its own branch, and nothing
    * clears these fields between calls.
    */
   Disk             dsk;
   LogicalDrive     ld;
   LogicalVolume    lv;
   Channel          chl;
   SAFTEDevice      dev     = null;// Useless
   /**
    * Holds the SAF-TE device of the last such node. Its device type code selects which status
    * decoder the render method applies.
    */
   SAFTEDevice      sdev    = null;// SafteDevice
   SAFTESensor      ssen    = null;// DeviceSensor
   /**
    * The tree passed to the latest render call. The disk branch compares it with the program's
    * named trees to choose between three text layouts.
    */
   JTree thisTree;

   /**
    * Is the value currently selected.
    */
   protected boolean selected;

   /**
    * Focus flag from the latest render call. paint reads it to decide whether to draw the focus
    * rectangle.
    */
   private boolean hasFocus;
   /**
    * Read from the look and feel in the constructor. When it is true, the focus rectangle starts
    * at x 0 and encloses the icon. When it is false, the rectangle starts where the text starts.
    */
   private  boolean drawsFocusBorderAroundIcon;


   /**
    * Icon used to show non-leaf nodes that aren't expanded.
    */
   protected transient Icon closedIcon;

   /**
    * Icon used to show leaf nodes.
    */
   protected transient Icon leafIcon;

   /**
    * Icon used to show non-leaf nodes that are expanded.
    */
   protected transient Icon openIcon;

   /**
    * ColorResource for the foreground for selected nodes.
    */
   protected Color textSelectionColor;

   /**
    * ColorResource for the foreground for non-selected nodes.
    */
   protected Color textNonSelectionColor;

   /**
    * ColorResource for the background for selected nodes.
    */
   protected Color backgroundSelectionColor;

   /**
    * ColorResource for the background for non-selected nodes.
    */
   protected Color backgroundNonSelectionColor;

   /**
    * ColorResource for the border of a selected node. Will be null
    * for no border.
    */
   protected Color borderSelectionColor;

/**
 * Icons come from the current look and feel. Selected text is white on navy (0,0,128), and other
 * text is black.
 */
public GrmTreeCellRenderer() {
    setHorizontalAlignment(JLabel.LEFT);

    setLeafIcon(UIManager.getIcon("Tree.leafIcon"));
    setClosedIcon(UIManager.getIcon("Tree.closedIcon"));
    setOpenIcon(UIManager.getIcon("Tree.openIcon"));

    setTextSelectionColor(Color.white);
    setTextNonSelectionColor(Color.black);
    setBackgroundSelectionColor(new Color(0,0,128));

    // The non-selected background is light cyan (220,255,255) when the tree equals one of five
    // program trees, and white otherwise. If the test throws, the empty catch leaves
    // backgroundNonSelectionColor null, and paint then falls back to getBackground().
    try{
        if  (RaidView.contTree != null &&        thisTree.equals(RaidView.contTree)    ||
             RaidView.structTree != null &&      thisTree.equals(RaidView.structTree)  ||
             RaidView.naviTree != null &&        thisTree.equals(RaidView.naviTree)    ||
             GrmFrame.conTree != null &&         thisTree.equals(GrmFrame.conTree)     ||
             Enclosure.allDrvTree != null &&     thisTree.equals(Enclosure.allDrvTree)

        )// Set default color if used for these trees
            setBackgroundNonSelectionColor(new Color(220,255,255));
        else
            setBackgroundNonSelectionColor(new Color(255,255,255));
    }
    catch (Exception ex){}
    // The value may be null when the look and feel defines no tree selection border color.
    setBorderSelectionColor(UIManager.getColor("Tree.selectionBorderColor"));

    // A missing key gives null, which counts as false. A value that is not a Boolean would throw
    // ClassCastException at the cast.
    Object value = UIManager.get("Tree.drawsFocusBorderAroundIcon");
    drawsFocusBorderAroundIcon = (value != null && ((Boolean)value).booleanValue());
  }


  /**
   * The getDefault methods return the current icon fields, so after a setter call they report the
   * new icon rather than the look-and-feel one.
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
   * The color setters only store the value. It takes effect on the next render or paint, because
   * the render method and paint read the colors through the getters each time.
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
   * A font supplied by the look and feel (a FontUIResource) is replaced with null, so the label
   * inherits the tree's font. A font set explicitly by the application is kept.
   */
  public void setFont(Font font) {
    if(font instanceof FontUIResource) {
      font = null;
    }
    super.setFont(font);
  }


  /**
   * Background colors follow the same rule: a look-and-feel ColorUIResource becomes null so the
   * parent's background is inherited, and an explicit Color is kept.
   */
  public void setBackground(Color color) {
    if(color instanceof ColorUIResource) {
        color = null;
    }
    super.setBackground(color);
  }


  /**
   * Resets the icon, text, tooltip and foreground of this one shared label for the given node and
   * returns it. value must be a DefaultMutableTreeNode, or the cast throws ClassCastException. The
   * tests run in order and only the first match is applied. A node whose text equals a category
   * label is therefore drawn as that label even if its user object would match a later test.
   */
  public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                boolean sel,
                                                boolean expanded,
                                                boolean leaf, int row,
                                                boolean hasFocus) {
   try {

    // Focus and tree are stored before any branch runs, because paint and the disk branch read
    // them afterwards.
    this.hasFocus = hasFocus;
    thisTree=tree;
    // Clears any fixed size left behind by a fault-bus or SAF-TE cell rendered earlier, so this
    // cell gets its computed size unless its own branch sets one again.
    setPreferredSize(null);
    DefaultMutableTreeNode nd = (DefaultMutableTreeNode) value;
    // For a DefaultMutableTreeNode, value.toString() is the user object's own text. The string
    // tests below therefore compare the user object's toString result.
    Object userObj = nd.getUserObject();


    // Only the foreground is chosen here. The background depends on the selected flag, which is
    // stored at the end and used by paint.
    if (sel)
        setForeground(getTextSelectionColor());
    else
        setForeground(getTextNonSelectionColor());


    // The model root always shows the globe icon and the connection-view text, whatever its user
    // object is.
    if (tree.getModel().getRoot().equals(value)) {
        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                              getResource("Globe-Nb.gif")));
        this.setText(res.getString("Connection View"));
        this.setToolTipText(res.getString("View all managed RAID controllers"));

    }
    else if(userObj instanceof Device &&
            ((Device) userObj).getControllerClass() == 1) {
        // Each image is found by name as a resource next to this class in package grm, and a new
        // ImageIcon is built on every render.
        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                              getResource("Ctlrh1.GIF")));
        setText(value.toString());
        setToolTipText(value.toString());

    }
    else if(userObj instanceof Device &&
            ((Device) userObj).getControllerClass() == 0) {
        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                              getResource("2-Nb.gif")));
        setText(value.toString());
        setToolTipText(value.toString());

    }
	else if (value.toString().equals(res.getString("Logical View"))){	

        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                              getResource("think-Nb.gif")));
        setText(value.toString());
        setToolTipText(res.getString("View logical elements of RAID controller"));
        
        
    }
    else if (value.toString().equals(res.getString("Physical View"))){	
        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                              getResource("eye.GIF")));
        setText(value.toString());
        setToolTipText(res.getString("View physical elements of RAID controller"));
               
                   
    }
    else if (value.toString().equals(res.getString("All LDs"))) {
        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                              getResource("Allld-Nb.gif")));
        setText(value.toString());
        setToolTipText(res.getString("View all created logical drives"));
    }
    else if (value.toString().equals(res.getString("Logical Volume"))) {
        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                              getResource("LogVol-Nb.gif")));
        setText(value.toString());
        setToolTipText(res.getString("Start to create a new logical volume"));
    }
    else if (value.toString().equals(res.getString("Logical Drive"))) {
        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                              getResource("LogDri-Nb.gif")));
        setText(value.toString());
        setToolTipText(res.getString("Start to create a new logical drive"));
    }
    else if(userObj instanceof LogicalVolume) {
        lv = (LogicalVolume) userObj;
        int lvId = lv.getLogicalId();
        long capac = lv.getCapacity();
        Vector ldv = lv.getLogicalDriveList();
        String ldColor;

        String assignStr = "";
        String iconLv = "VolM1-Nb.gif";

        // Assignment 0 reads Primary, and every other value reads Secondary.
        if (lv.getAssignment() == 0) {
            assignStr = "Primary";
        }
        else {
            assignStr = "Secondary";
        }

        // get the color of the volume's first LD
        ldColor="";
        // A volume takes the color of the first logical drive in its list. initLdColorHash is
        // called before each lookup in ldColorHash. A null list leaves the color unset, which
        // leads to the default icon.
        if(ldv!=null){
            RaidView.initLdColorHash();
            Integer ldIdObj=RaidView.getLdIdObj(((LogicalDrive)ldv.elementAt(0)).getLogicalId());
            ldColor=(String) RaidView.ldColorHash.get(ldIdObj);
        }
        // determine LV icon from LD color
        if     (ldColor=="yellow"     ) iconLv = "VolY1-Nb.gif";
        else if(ldColor=="cyan"       ) iconLv = "VolC1-Nb.gif";
        else if(ldColor=="blue"       ) iconLv = "VolB1-Nb.gif";
        else if(ldColor=="green"      ) iconLv = "VolG1-Nb.gif";
        else if(ldColor=="light green") iconLv = "VolLG1-Nb.gif";
        else if(ldColor=="orange"     ) iconLv = "VolO1-Nb.gif";
        else if(ldColor=="purple"     ) iconLv = "VolP1-Nb.gif";
        else if(ldColor=="magenta"    ) iconLv = "VolM1-Nb.gif";
        else iconLv = "VolM1-Nb.gif";

        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                              getResource(iconLv)));
        // Integer.toHexString gives lowercase digits with no prefix. A negative ID would appear as
        // eight hex digits.
        setText(value.toString()
                + " (" + assignStr + ", " + "ID " + Integer.toHexString(
                        lvId) +
                ", Size : " + capac + " MB)");
        setToolTipText(assignStr + ", ID " + Integer.toHexString(lvId) +
                       ", Size : " + capac + " MB");
    }
    else if (userObj instanceof LogicalDrive) {
        ld = (LogicalDrive) userObj;
        int status = ld.getStatus();
        int state = ld.getState();
        int raidLevel = ld.getRaidLevel();
        long ldCapac = ld.getCapacity();
        int ldId = ld.getLogicalId();
        String assignStr = "";
        String raidStr = "";
        String ldColor;
        String iconLd = "LdM1-Nb.gif";
        String iconErr = "LdM4-Nb.gif"; // bad icon
        String iconWrn = "LdM3-Nb.gif"; // warning icon

        // Assignment follows the same rule as for volumes: 0 is Primary, anything else Secondary.
        if (ld.getAssignment() == 0) {
            assignStr = "Primary";
        }
        else {
            assignStr = "Secondary";
        }

        // get selected LD's color
        ldColor="";
        // The color is looked up by the drive's own ID, passed through RaidView.getLdIdObj to get
        // the map key.
        if(ld!=null){
            RaidView.initLdColorHash();
            Integer ldIdObj=RaidView.getLdIdObj(ldId);
            ldColor=(String) RaidView.ldColorHash.get(ldIdObj);
        }
        // determine icons from selected LD color
        if     (ldColor=="yellow"     ){
            iconLd = "LdY1-Nb.gif";
            iconErr = "LdY4-Nb.gif";
            iconWrn = "LdY3-Nb.gif";
        }
        else if(ldColor=="cyan"       ){
            iconLd = "LdC1-Nb.gif";
            iconErr = "LdC4-Nb.gif";
            iconWrn = "LdC3-Nb.gif";
        }
        else if(ldColor=="blue"       ){
            iconLd = "LdB1-Nb.gif";
            iconErr = "LdB4-Nb.gif";
            iconWrn = "LdB3-Nb.gif";
        }
        else if(ldColor=="green"      ){
            iconLd = "LdG1-Nb.gif";
            iconErr = "LdG4-Nb.gif";
            iconWrn = "LdG3-Nb.gif";
        }
        else if(ldColor=="light green"){
            iconLd = "LdLG1-Nb.gif";
            iconErr = "LdLG4-Nb.gif";
            iconWrn = "LdLG3-Nb.gif";
        }
        else if(ldColor=="orange"     ){
            iconLd = "LdO1-Nb.gif";
            iconErr = "LdO4-Nb.gif";
            iconWrn = "LdO3-Nb.gif";
        }
        else if(ldColor=="purple"     ){
            iconLd = "LdP1-Nb.gif";
            iconErr = "LdP4-Nb.gif";
            iconWrn = "LdP3-Nb.gif";
        }
        else if(ldColor=="magenta"    ){
            iconLd = "LdM1-Nb.gif";
            iconErr = "LdM4-Nb.gif";
            iconWrn = "LdM3-Nb.gif";
        }
        else {
            iconLd = "LdM1-Nb.gif";
            iconErr = "LdM4-Nb.gif";
            iconWrn = "LdM3-Nb.gif";
        }

        // check the LD Status
         switch (status) {
        case 0:
            // The state is consulted only when the status is 0 or 3. For every other status it is
            // ignored.
            switch (state) {
                case 4:

                    // Some status words here are literal English while others pass through the
                    // bundle, so only the bundle ones follow the locale.
                    sts = "Adding in Good";

                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                  getResource(iconWrn)));

                    break;

                case 2:

                    sts = "Expanding in Good";

                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                  getResource(iconWrn)));

                    break;

                case 68:

                    sts = "Adding Paused in Good";

                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                  getResource(iconWrn)));

                    break;

                default:
                    sts = "Good";

            setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                  getResource(iconLd)));

                    break;
            }

            break;

        case 1:
            sts = res.getString("Rebuilding");

            setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                  getResource(iconWrn)));

            break;

        case 2:
            sts = res.getString("Initializing");

            setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                  getResource(iconWrn)));

            break;

        // Status 3 repeats the state split of status 0 with Degraded wording. Its default case
        // also uses the warning image, unlike the default for status 0.
        case 3:
            switch (state) {
                case 4:

                    sts = "Adding in Degraded";

                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                  getResource(iconWrn)));


                    break;

                case 2:

                    sts = "Expanding in Degraded";

                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                  getResource(iconWrn)));


                    break;

                case 68:

                    sts = "Adding Paused in Degraded";

                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                  getResource(iconWrn)));


                    break;

                default:
                    sts = "Degraded";

                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                  getResource(iconWrn)));


                    break;
            }

            break;

        // Only this status selects the error image for a drive.
        case 4:
            sts = "Dead";

                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                  getResource(iconErr)));


            break;

        case 5:
            sts = res.getString("Invalid");

                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                  getResource(iconWrn)));


            break;

        case 6:
            sts = res.getString("Incomplete");

                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                  getResource(iconWrn)));


            break;

        case 7:
            sts = res.getString("Drive Missing");

                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                  getResource(iconWrn)));


            break;

        // Status codes not listed above still get the warning image and the localized Unknown
        // text.
        default:
                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                  getResource(iconWrn)));

            sts = res.getString("Unknown");
        }

        // check the RAIDLevel
        switch (raidLevel) {
        case 0:
            raidStr = res.getString("Single Drive");
            break;

        case 1:
            raidStr = res.getString("Non RAID");
            break;

         case 2:
            raidStr = "RAID 0";
            break;

         case 3:
            raidStr = "RAID 1";
            break;

         case 4:
            raidStr = "RAID 3";
            break;

         case 5:
            raidStr = "RAID 4";
            break;

         case 6:
            raidStr = "RAID 5";
            break;

        default:
            raidStr = "" + res.getString("Unknown");
        }

        // Worked example: ID 0x12, level code 6, 2048 MB, status 0, state 0 and assignment 0
        // append "(Primary, ID 12, RAID 5, Size : 2048 MB, Good)" to the node text. The tooltip
        // shows the same text without the node text and the parentheses.
        setText(value.toString() + " (" + assignStr + ", "
                + "ID " + Integer.toHexString(ldId) + ", "
                + raidStr + ", Size : " + ldCapac + " MB, " + sts + ")");
        setToolTipText(assignStr + ", "
                + "ID " + Integer.toHexString(ldId) + ", "
                + raidStr + ", Size : " + ldCapac + " MB, " + sts);
    }
    else if (userObj instanceof Channel) {
        chl = (Channel) userObj;

        chl.getCfgChannel();
        byte mode = chl.getMode();
        byte chlType = chl.getChannelType();
        String chlClock = chl.getClockString(2);
        Vector pIdv=chl.getAllIdString(true);
        Vector sIdv=chl.getAllIdString(false);
        String pidStr = "ID : ";
        String sidStr = "ID : ";
        int cnt;


        // All channel type:
        if(pIdv==null || pIdv.isEmpty()){
            pidStr = "PID : N/A ";
            pIdv=new Vector();
        } else
            pidStr = "PID : ";
        if(sIdv==null || sIdv.isEmpty()){
            sidStr = "SID : N/A ";
            sIdv=new Vector();
        } else
            sidStr = "SID : ";


        // Type 0 scans IDs 0 to 15, and type 2 scans IDs 0 to 125. Because of the else-if, an ID
        // present in both lists is listed only under PID.
        if (chlType == 0) {
            for (cnt = 0; cnt < 16; cnt++) {
                // IDs match only as the exact string "ID n", so each list has to hold entries in
                // that form, for example "ID 7".
                if(pIdv.contains("ID "+cnt)) pidStr += (cnt) + ",";
                else if(sIdv.contains("ID "+cnt)) sidStr += (cnt) + ",";

            }

            StringBuffer tmpChlStringBuffer = new StringBuffer(pidStr);
            StringBuffer tmpChlStringBuffer2 = new StringBuffer(sidStr);

            // The last character is replaced with a semicolon. For IDs 0 and 7 that is the
            // trailing comma, giving "PID : 0,7;". For an empty list it is the space after N/A,
            // giving "PID : N/A;".
            tmpChlStringBuffer.setCharAt(pidStr.length()-1,';');
            tmpChlStringBuffer2.setCharAt(sidStr.length()-1,';');

            // Bit 0 of mode clear selects the drive-side image, and bit 0 set selects the host
            // image.
            if ((mode & 1) == 0)
                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                  getResource("ScsiDri-Nb.gif")));
            else if ((mode & 1) == 1)
                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                  getResource("ScsiHost-Nb.gif")));

            setText(value.toString() + " (" +
                    tmpChlStringBuffer.toString() + " " +
                    tmpChlStringBuffer2.toString() + res.getString("Speed : ") + chlClock + ")");

            setToolTipText(tmpChlStringBuffer.toString() + " " +
                           tmpChlStringBuffer2.toString() + res.getString("Speed : ") + chlClock);
        }
        else if (chlType == 2) {
            for (cnt = 0; cnt < 126; cnt++) {
                if(pIdv.contains("ID "+cnt)) pidStr += (cnt) + ",";
                else if(sIdv.contains("ID "+cnt)) sidStr += (cnt) + ",";
            }

            // show host ID
            if (pIdv.contains("AUTO"))
                pidStr += ("AUTO");
            if (sIdv.contains("AUTO"))
                sidStr += ("AUTO");

            StringBuffer tmpChlStringBuffer = new StringBuffer(pidStr);
            StringBuffer tmpChlStringBuffer2 = new StringBuffer(sidStr);

            tmpChlStringBuffer.setCharAt(pidStr.length()-1,';');
            tmpChlStringBuffer2.setCharAt(sidStr.length()-1,';');

            if ((mode & 1) == 0)
                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                  getResource("FibDri-Nb.gif")));
            else if ((mode & 1) == 1)
                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                  getResource("FibHost-Nb.gif")));

            setText(value.toString() + " (" +
                    tmpChlStringBuffer.toString() + " " +
                    tmpChlStringBuffer2.toString() + res.getString("Speed : ") + chlClock + ")");
            setToolTipText(tmpChlStringBuffer.toString() + " " +
                           tmpChlStringBuffer2.toString() + res.getString("Speed : ") + chlClock);
        }
        else if ((chlType & 0x40) > 0) {
            if ( (((chlType - 64) == 0)) )
                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                  getResource("ScsiHost-Nb.gif")));
            else
                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                  getResource("FibHost-Nb.gif")));

            setText(value.toString() + " (RCCOM, Speed: " + chlClock + ")");
            setToolTipText(value.toString() + " (RCCOM, Speed: " + chlClock + ")");
        }
    }
    else if (value.toString().equals("Fault Bus")) {
        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                              getResource("busNb.gif")));
        setText(value.toString());
        setToolTipText(res.getString("View and edit proprietary error reporting bus"));

    }
    else if (value.toString().equals("IIC Bus")) {
        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                              getResource("busNb.gif")));
        setText(value.toString());
        setToolTipText(res.getString("View and edit standard error reporting bus"));

    }
    else if (value.toString().equals("SES Management Devices")) {
        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                              getResource("chipsNb.gif")));
        setText(value.toString());
        setToolTipText("SES Management Devices");

    }
    else if (value.toString().equals(res.getString("All Drives"))) {
        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                              getResource("AllDr-Nb.gif")));
        setText(value.toString());
        setToolTipText(res.getString("View all physical drives attached to the controller"));

    }
    else if(value.toString().equals("HDD ") ){

        dsk = (Disk) userObj;
        int driveStatus = dsk.getStatus();
        int cnl = dsk.getPhysicalChannelId();
        int scsi = dsk.getScsiId();
        long capac = dsk.getSize();
        String rateStr = dsk.getXferRateString();
        String vendorStr = dsk.getVendorString();

        int thisldid=dsk.getLogicalDriveId();
        String ldstr;
        String ldColor;
        // Logical drive ID 0 means the disk belongs to no drive: the text reads None and the plain
        // drive images are used. A non-zero ID is shown in hex. If the controller has no container
        // for that ID yet, the color becomes "unknown", which selects the magenta set.
        if(thisldid!=0){ //has this=0 if creating
            ldstr = Integer.toHexString(thisldid);
            RaidView.initLdColorHash();
            if((LogicalDrive) GrmFrame.ctlr.getPartitionContainer(thisldid)!=null){ //null if not create yet
                Integer idObj=RaidView.getLdIdObj(thisldid);
                ldColor=(String) RaidView.ldColorHash.get(idObj);
            }
            else
                ldColor="unknown";
        }
        else{
            ldstr="None";
            ldColor="";
        }

        String statStr = "";
        String iconDisk = "";
        String iconBad = "";
        String iconRebuild = "";
         String iconAddRemov = "";
        String iconAvailable = "";

        // Each color has five images: 1 for on-line, 2 for the busy states, 3 for missing, 4 for
        // bad and 5 for local spare. Without a logical drive, every slot uses the plain Drive
        // image, except bad, which uses DriveBad.
        if     (ldColor=="yellow"     ){
            iconDisk = "DirY1.GIF";
            iconBad = "DirY4.GIF";
            iconRebuild = "DirY2.GIF";
             iconAddRemov = "DirY5.GIF";
            iconAvailable = "DirY3.GIF";
        }
        else if(ldColor=="cyan"       ){
            iconDisk = "DirC1.GIF";
            iconBad = "DirC4.GIF";
            iconRebuild = "DirC2.GIF";
             iconAddRemov = "DirC5.GIF";
            iconAvailable = "DirC3.GIF";
        }
        else if(ldColor=="blue"       ){
            iconDisk = "DirB1.GIF";
            iconBad = "DirB4.GIF";
            iconRebuild = "DirB2.GIF";
             iconAddRemov = "DirB5.GIF";
            iconAvailable = "DirB3.GIF";
        }
        else if(ldColor=="green"      ){
            iconDisk = "DirG1.GIF";
            iconBad = "DirG4.GIF";
            iconRebuild = "DirG2.GIF";
             iconAddRemov = "DirG5.GIF";
            iconAvailable = "DirG3.GIF";
        }
        else if(ldColor=="light green"){
            iconDisk = "DirLG1.GIF";
            iconBad = "DirLG4.GIF";
            iconRebuild = "DirLG2.GIF";
             iconAddRemov = "DirLG5.GIF";
            iconAvailable = "DirLG3.GIF";
        }
        else if(ldColor=="orange"     ){
            iconDisk = "DirO1.GIF";
            iconBad = "DirO4.GIF";
            iconRebuild = "DirO2.GIF";
             iconAddRemov = "DirO5.GIF";
            iconAvailable = "DirO3.GIF";
        }
        else if(ldColor=="purple"     ){
            iconDisk = "DirP1.GIF";
            iconBad = "DirP4.GIF";
            iconRebuild = "DirP2.GIF";
             iconAddRemov = "DirP5.GIF";
            iconAvailable = "DirP3.GIF";
        }
        else if(ldColor=="magenta"    ){
            iconDisk = "DirM1.GIF";
            iconBad = "DirM4.GIF";
            iconRebuild = "DirM2.GIF";
             iconAddRemov = "DirM5.GIF";
            iconAvailable = "DirM3.GIF";
        }
        else if(ldColor=="unknown"    ){
            iconDisk = "DirM1.GIF";
            iconBad = "DirM4.GIF";
            iconRebuild = "DirM2.GIF";
              iconAddRemov = "DirM5.GIF";
            iconAvailable = "DirM3.GIF";
        }
        else {
            iconDisk = "Drive.GIF";
            iconBad = "DriveBad.GIF";
            iconRebuild = "Drive.GIF";
              iconAddRemov = "Drive.GIF";
            iconAvailable = "Drive.GIF";
        }

        // The statuses New, Used, Global Spare and Absent, and any unlisted status, use fixed
        // images whatever the color. The other statuses use the set chosen above. Codes 252, 253
        // and 254 all read Missing.
        switch (driveStatus) {

        case 0:
            statStr = res.getString("New");
            setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                              getResource("Drive.GIF")));
            break;
        case 1:
            statStr = res.getString("On-Line");
                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                              getResource(iconDisk)));
            break;

        case 5:
            statStr = res.getString("Rebuilding");
                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                  getResource(iconRebuild)));
            break;

        case 2:
            statStr = res.getString("Used");
            setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                              getResource("Drive.GIF")));
            break;

        case 6:
            statStr = res.getString("Adding");
                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                  getResource(iconRebuild)));
            break;

        case 4:
            statStr = res.getString("Creating");
                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                  getResource(iconRebuild)));
            break;

        case 17:
            statStr = res.getString("Cloning");
                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                  getResource(iconRebuild)));
            break;

        case 18:
            statStr = res.getString("Clone");
                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                  getResource(iconRebuild)));
            break;

        case 19:
            statStr = res.getString("Copying");
                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                  getResource(iconRebuild)));
            break;

        case 9:
            statStr = res.getString("Global Spare");
            setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                              getResource("GSpare.GIF")));
            break;

        case 252:
        case 253:
        case 254:
            statStr = res.getString("Missing");
                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                  getResource(iconAvailable)));
            break;

        case 3:
            statStr = res.getString("Local Spare");
                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                  getResource(iconAddRemov)));
            break;

        case 255:
            statStr = res.getString("Bad");
                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                  getResource(iconBad)));
            break;

        case 63:
            statStr = res.getString("Absent");
                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                  getResource("absent.GIF")));
            break;

        default:
            statStr = res.getString("Unknown");
            setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                  getResource("undef.GIF")));
        }

        // With a positive size, the text layout depends on the tree. The container and all-drives
        // trees include the vendor. The three logical-drive panel trees show only the ID, size,
        // rate and status. Any other tree shows the full text without the vendor. The tooltip
        // includes the vendor in every case.
        if (capac > 0) {

            if(thisTree.equals(RaidView.contTree)||
               thisTree.equals(Enclosure.allDrvTree)
            ) {
                setText(value.toString() +
                        res.getString(" (LD : ") + ldstr
                        + ", Chl : " + cnl
                        + res.getString(", ID : ") + scsi + ", " + capac + " MB, " +
                        rateStr + ", "+statStr + ", "+vendorStr + ")");


            }
            else if( //ld range
                    ( thisTree.equals(CreateLdPanel.avaDrvTree)||
                      thisTree.equals(LdPanel.addTree)||
                      thisTree.equals(LdPanel.spareTree)
                    ))
            {

                setText(value.toString() +
                        " (ID : "  + scsi + ", "+capac + " MB, " + rateStr +
                                res.getString("/S, ") + statStr + ")");
            }
            else{
           setText(value.toString() +
                   res.getString(" (LD : ") + ldstr
                   + ", Chl : " + cnl
                   + res.getString(", ID : ") + scsi + ", " + capac + " MB, " +
                   rateStr + ", "+statStr + ")");
              }

            setToolTipText(res.getString("LD : ") + ldstr
                           + ", Chl : " + cnl
                           + res.getString(", ID : ") + scsi + ", " + capac + " MB, " +
                           rateStr + ", "+statStr + ", "+vendorStr);

        }
        else {

        // A size of zero or less drops the size, rate and vendor from both the text and the
        // tooltip, leaving the logical drive, channel, ID and status.
        setText(value.toString() +
                res.getString(" (LD : ") + ldstr
                + ", Chl : " + cnl
                + res.getString(", ID : ") + scsi + ", "+ statStr +")");

        setToolTipText(res.getString("LD : ") + ldstr
                       + ", Chl : " + cnl
                       + res.getString(", ID : ") + scsi + ", "+ statStr );

        }
    }
    else if ((value.toString().regionMatches(0, "ID", 0, 2))) {
        // A host-ID node gets its channel from the parent node, whose user object must be a
        // Channel or the cast throws. The ID is labeled Primary Controller when the channel's
        // primary list holds this node's user object, and Secondary Controller otherwise,
        // including when that list is null.
        Channel chl=(Channel)((DefaultMutableTreeNode) nd.getParent()).getUserObject();
        Vector pIdv=chl.getAllIdString(true);
        chl.getAllIdString(false);
        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                              getResource("Lunmap.gif")));
        if(pIdv != null && pIdv.contains(nd.getUserObject())) setText(value.toString() + res.getString(" (Primary Controller)"));
        else setText(value.toString() + res.getString(" (Secondary Controller)"));
        setToolTipText(res.getString("View and edit host LUN mappings"));
    }
    else if ((value.toString().regionMatches(0, " ID", 0, 3))) {
        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                              getResource("Lunmap.gif")));
        setText(value.toString());
        setToolTipText(res.getString("View and edit host LUN mappings"));

    }
    else if ((value.toString().regionMatches(0, "IP", 0, 2))) {
        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                              getResource("4-Nb.gif")));
        setText(value.toString());
        setToolTipText(res.getString("Managed host IP address"));

    }
    else if (value.toString().equals("RS-232")) {
        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                              getResource("3-Nb.gif")));
        setText(value.toString());
        setToolTipText(res.getString("Connection through RS-232"));

    }
    else if (value.toString().equals("In-Band SCSI")) {
        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                              getResource("Scsi-Nb.gif")));
        setText(value.toString());
        setToolTipText(res.getString("Connection through SCSI Bus"));

    }
    else if (value.toString().equals("Ethernet")) {
        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                              getResource("ethernet.gif")));
        setText(value.toString());
        setToolTipText("Connection through Ethernet");

    }
    else if (value.toString().equals("PCI Bus")) {
        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                              getResource("Pci-Nb.gif")));
        setText(value.toString());
        setToolTipText(res.getString("Connection through PCI Bus"));

    }
    else if (value.toString().regionMatches(0, "Partition", 0, 9)) {
        // Text that starts with "Partition" requires a Partition user object. Its size in MB goes
        // into both the text and the tooltip.
        Partition p = (Partition) userObj;
        int size = p.getSize();

        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                              getResource("five-Nb.gif")));
        setText(value.toString() + res.getString(" (Size : ") + size +
                " MB)");
        setToolTipText(value.toString() + res.getString(" (Size : ") + size + " MB)");
    }
    else if (value.toString().equals(res.getString("All LVs"))) {
        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                              getResource("AllLv-Nb.gif")));
        setText(value.toString());
        setToolTipText(res.getString("View all logical volumes created"));
    }
    else if (value.toString().equals(res.getString("Available LDs"))) {
        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                              getResource("Allld-Nb.gif")));
        setText(value.toString());
        setToolTipText(res.getString("List of logical drives available to create logical volume"));
    }
    else if (value.toString().equals("Host IDs")) {
        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                              getResource("1-Nb.gif")));
        setText(value.toString());
        // A null tooltip turns the tooltip off for this cell.
        setToolTipText(null);

    }
    else if (value.toString().equals(res.getString("Power Supply "))) {
        // The preferred size is set on the shared renderer instance. It applies to this cell only,
        // since each call clears it first. getPreferredSize then reports it 3
        // wider, so 303 by 20.
        setPreferredSize(new Dimension(300, 20));
        // Each of the four fault-bus entries asks FaultBusPanel.isFbDevOk with its own bit: 1 for
        // the power supply, 2 for the fan, 4 for temperature and 8 for the UPS. The answer picks a
        // good or failed image and text.
        if (FaultBusPanel.isFbDevOk(1)) {
            setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                  getResource("Powersup.GIF")));
            s = value.toString() + res.getString(" (Good)");
            setText(s);
            setToolTipText(s);
        }
        else {
            setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                  getResource("Powersupf.GIF")));
            s = value.toString() + res.getString(" (Failed)");
            setText(s);
            setToolTipText(s);
        }
    }
    else if (value.toString().equals(res.getString("Fan "))) {
        // The fan gets the same fixed 300 by 20 size and reads Good or Failed.
        setPreferredSize(new Dimension(300, 20));
        if (FaultBusPanel.isFbDevOk(2)) {
            setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                  getResource("Fan.GIF")));
            setText(value.toString() + res.getString(" (Good)"));
            setToolTipText(value.toString() + res.getString(" (Good)"));
        }
        else {
            setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                  getResource("Fanf.GIF")));
            setText(value.toString() + res.getString(" (Failed)"));
            setToolTipText(value.toString() + res.getString(" (Failed)"));
        }
    }
    else if (value.toString().equals(res.getString("Temperature "))) {
        // Temperature reads Normal or Alert, using the thermometer image or its failed variant.
        setPreferredSize(new Dimension(300, 20));
        if (FaultBusPanel.isFbDevOk(4)) {
            setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                  getResource("Thermo.GIF")));
            setText(value.toString() + res.getString(" (Normal)"));
            setToolTipText(value.toString() + res.getString(" (Normal)"));
        }
        else {
            setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                  getResource("Thermof.GIF")));
            setText(value.toString() + res.getString(" (Alert)"));
            setToolTipText(value.toString() + res.getString("  (Alert)"));
        }
    }
    else if (value.toString().equals("UPS ")) {
        // "UPS " is compared as a literal rather than through the bundle, unlike the three entries
        // before it.
        setPreferredSize(new Dimension(300, 20));
        if (FaultBusPanel.isFbDevOk(8)) {
            setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                  getResource("Ups.GIF")));
            setText(value.toString() + res.getString(" (Power OK)"));
            setToolTipText(value.toString() + res.getString(" (Power OK)"));
        }
        else {
            setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                  getResource("Upsf.GIF")));
            setText(value.toString() + res.getString(" (Power Failed)"));
            setToolTipText(value.toString() + res.getString(" (Power Failed)"));
        }
    }
    // SAF-TE
    else if (value.toString().equals("SAF-TE Management Devices")) {
        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                              getResource("chipsNb.gif")));
        setText(value.toString());
        setToolTipText("SAF-TE Management Devices");

    }
    else if ((userObj instanceof SAFTEManagementDevice)) {
        // SAF-TE and SES management devices show their channel and device ID. For example, channel
        // 2 and device 8 produce "SAF-TE (CHL 2", the localized ID prefix, and "8)".
        SAFTEManagementDevice managementDevice = (SAFTEManagementDevice)
                                                               userObj;
        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                              getResource("chip-sNb.gif")));
        setText("SAF-TE " + "(CHL " + managementDevice.getChannelId() +
               res.getString(", ID ") + managementDevice.getDeviceId() + ")");
        setToolTipText("SAF-TE " + "(CHL " + managementDevice.getChannelId() +
               res.getString(", ID ") + managementDevice.getDeviceId() + ")");

    }
    else if ((userObj instanceof SAFTESESManagementDevice)) {
        SAFTESESManagementDevice managementDevice = (SAFTESESManagementDevice)
                                                               userObj;
        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                              getResource("chip-sNb.gif")));
        setText("SES " + "(CHL " + managementDevice.getChannelId() +
               res.getString(", ID ") + managementDevice.getDeviceId() + ")");
        setToolTipText("SES " + "(CHL " + managementDevice.getChannelId() +
               res.getString(", ID ") + managementDevice.getDeviceId() + ")");

    }
    else if ((userObj instanceof SAFTELogicalUnit)
             && (((SAFTELogicalUnit) userObj).getTypeCode() == 3)) {
        // A SAF-TE logical unit with type code 3 is shown as the IIC bus controller. Logical units
        // with other codes fall through to the later tests.
        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                              getResource("busNb.gif")));
        setText(res.getString("IIC Bus Controller"));
        setToolTipText(null);

    }
    else if ((userObj instanceof SAFTEDevice)) {
        // SAF-TE devices decode their status by device type code. Codes 1 to 6, 9 and 10 share one
        // pattern: low byte 255 is unknown, then bit 0x80 means not present, bit 0x40 means off or
        // not active, and bit 0 means malfunction. These bits are tested in that order, so the
        // first set bit wins. The fixed size is reported as 603 by 20.
        setPreferredSize(new Dimension(600, 20));
        sdev = (SAFTEDevice) userObj;
        switch (sdev.getDeviceTypeCode()) {
        case 1: {
            // This local sts hides the static field, so drawing SAF-TE devices never changes the
            // logical-drive status word.
            int sts = sdev.getStatus();

            switch (sts & 0xFF) {
            case 255: {
                String sts_txt = res.getString("unknown status");

                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                      getResource("point-Nb.gif")));
                setText(sdev.getDeviceString() +" (" + sts_txt + ")");
                setToolTipText(sts_txt);

                break;
            }

            default: { // Power supply device

                // Example: status 0xC1 has bits 0x80, 0x40 and 1 set, and it reads not present
                // because 0x80 is tested first. Status 0x41 reads OFF, and 0x01 reads
                // malfunctioning.
                if ( (sts & 0x80) == 0x80) {
                    String sts_txt = res.getString("Power supply is not present");

                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                          getResource("point-Nb.gif")));
                    setText(sdev.getDeviceString() +" (" + sts_txt + ")");
                    setToolTipText(sts_txt);

                    // These breaks leave the inner switch on the status byte. The break after it
                    // then leaves the device type switch.
                    break;
                }
                else if ( (sts & 0x40) == 0x40) {
                    String sts_txt = "Power supply is OFF";

                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                          getResource("Powersupf.GIF")));
                    setText(sdev.getDeviceString() + " (" + sts_txt + ")");
                    setToolTipText(sts_txt);

                    break;
                }
                else if ( (sts & 1) == 1) {
                    String sts_txt = res.getString("Power supply malfunctioning");

                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                          getResource("Powersupf.GIF")));
                    setText(sdev.getDeviceString() +" (" + sts_txt + ")");
                    setToolTipText(sts_txt);

                    break;
                }
                else {
                    String sts_txt = res.getString(
                            "Power supply functioning normally");

                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                          getResource("Powersup.GIF")));
                    setText(sdev.getDeviceString() + " (" + sts_txt + ")");
                    setToolTipText(sts_txt);

                    break;
                }
            }
            }
            break;
        }

        case 2: {
            // For a fan, the value is a reading and the value unit says whether the reading is in
            // rpm. The value count is a speed level, used only when the unit is 0.
            float reading = sdev.getValue();
            int unitType = sdev.getValueUnit();
            int rpmParam = sdev.getValueCnt();
            int sts = sdev.getStatus();

            // Only the low byte is switched on, so a status such as 0x1FF still counts as
            // unknown. The bit tests below use the full value.
            switch (sts & 0xFF) {
            case 255: {
                String sts_txt = res.getString("unknown status");

                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                      getResource("point-Nb.gif")));
                setText(sdev.getDeviceString() +" (" + sts_txt + ")");
                setToolTipText(sts_txt);

                break;
            }

            default: {

                if ( (sts & 0x80) == 0x80) {
                    String sts_txt = res.getString("Fan is not present");

                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                          getResource("point-Nb.gif")));
                    setText(sdev.getDeviceString() +" (" + sts_txt + ")");
                    setToolTipText(sts_txt);

                    break;
                }
                else if ( (sts & 0x40) == 0x40) {
                    String sts_txt = "Fan is OFF";

                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                          getResource("Fanf.GIF")));
                    setText(sdev.getDeviceString() + " (" + sts_txt + ")");
                    setToolTipText(sts_txt);

                    break;
                }
                else if ( (sts & 1) == 1) {
                    String sts_txt = res.getString("Fan malfunctioning");

                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                          getResource("Fanf.GIF")));
                    setText(sdev.getDeviceString() +" (" + sts_txt + ")");
                    setToolTipText(sts_txt);

                    break;
                }

                String sts_txt;

                // Readings from 0 up to but not including 10000 are described in detail. For
                // example, unit 1 and reading 2400 give the localized prefix, "2400.0" and the rpm
                // suffix, because a float prints with one decimal. A reading outside that range
                // gives the plain normal text, whatever the unit.
                if( reading >= 0 && reading < 10000) {

                    if (unitType != 0) { // it is rpm
                        sts_txt = res.getString(
                                "Fan functioning normally (") +
                                reading + res.getString(" rpm)");
                    }
                    else { // it is three bit value
                        // Level codes 0 to 7 map to stopped, lowest, second lowest, 3, 4, 5,
                        // intermediate and highest speed. Any other count reads Unknown status.
                        switch (rpmParam) {
                        case 0:
                            sts_txt = "Fan stopped";
                            break;

                        case 1:
                            sts_txt = "Fan at lowest speed";
                            break;

                        case 2:
                            sts_txt = "Fan at second lowest speed";
                            break;

                        case 3:
                            sts_txt = "Fan at speed 3";
                            break;

                        case 4:
                            sts_txt = "Fan at speed 4";
                            break;

                        case 5:
                            sts_txt = "Fan at speed 5";
                            break;

                        case 6:
                            sts_txt = "Fan at intermediate speed";
                            break;

                        case 7:
                            sts_txt = "Fan at highest speed";
                            break;

                        default:
                            sts_txt = "Unknown status";
                            break;

                        }
                    }
                } else{
                    sts_txt = res.getString("Fan functioning normally");
                }

                // Every fan that passes the three bit tests shows the normal fan image, even when
                // its level reads stopped.
                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                      getResource("Fan.GIF")));
                setText(sdev.getDeviceString() + " (" + sts_txt + ")");
                setToolTipText(sts_txt);

                break;
            }
            }
            break;
        }

        case 3: {
            float reading = sdev.getValue();
            int sts = sdev.getStatus();
            String sts_txt;

            switch (sts & 0xFF) {
            case 255: {
                sts_txt = res.getString("unknown status");
                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                      getResource("point-Nb.gif")));
                setText(sdev.getDeviceString() +" (" + sts_txt + ")");
                setToolTipText(sts_txt);

                break;
            }

            default: { // Temperature sensor device

                // A temperature sensor uses the shared bit order, but its off bit reads "not
                // activated" and keeps the plain point image.
                if ( (sts & 0x80) == 0x80) {
                    sts_txt = res.getString("Temperature sensor is not present");

                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                          getResource("point-Nb.gif")));
                    setText(sdev.getDeviceString() + " (" + sts_txt + ")");
                    setToolTipText(sts_txt);

                    break;
                }
                else if ( (sts & 0x40) == 0x40) {
                    sts_txt = "Temperature sensor is not activated";

                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                          getResource("point-Nb.gif")));
                    setText(sdev.getDeviceString() + " (" + sts_txt +
                            ")");
                    setToolTipText(sts_txt);

                    break;
                }
                else if ( (sts & 1) == 1) {
                    sts_txt = "Temperature sensor malfunctioning";

                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                          getResource("Thermof.GIF")));
                    setText(sdev.getDeviceString() + " (" + sts_txt + ")");
                    setToolTipText(sts_txt);

                    break;
                }

                // After the bit tests, bits 1 to 3 (mask 0xE) give the range: 0 safe, 2 cold
                // warning, 4 hot warning, 6 cold limit exceeded, 8 hot limit exceeded. Values 10,
                // 12 and 14 read functioning normally. For example, status 0x04 with reading 41.5
                // gives the hot warning text with "41.5 C) ". Every case uses the same thermometer
                // image.
                switch (sts & 0xE) {
                case 0:
                    sts_txt = res.getString("Temperature within safe range (") +
                              reading + " C) ";
                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                          getResource("Thermo.GIF")));
                    break;
                case 2:
                    sts_txt = res.getString("Cold temperature warning (") + reading +
                        " C) ";
                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                          getResource("Thermo.GIF")));
                    break;
                case 4:
                    sts_txt = res.getString("Hot temperature warning (") + reading +
                        " C) ";
                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                          getResource("Thermo.GIF")));
                    break;
                case 6:
                    sts_txt = res.getString("Cold temperature limit exceeded (") +
                        reading + " C) ";
                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                          getResource("Thermo.GIF")));
                    break;
                case 8:
                    sts_txt = res.getString("Hot temperature limit exceeded (") +
                        reading + " C) ";
                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                          getResource("Thermo.GIF")));
                    break;
                default:
                    sts_txt = "Temperature sensor functioning normally";
                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                          getResource("Thermo.GIF")));
                    break;
                }

                setText(sdev.getDeviceString() + " (" + sts_txt + ")");
                setToolTipText(sts_txt);
            }
            }
            break;
        }

        case 4: {
            int sts = sdev.getStatus();

            switch (sts & 0xFF) {
            case 255: {
                String sts_txt = res.getString("unknown status");

                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                      getResource("point-Nb.gif")));
                setText(sdev.getDeviceString() +" (" + sts_txt + ")");
                setToolTipText(sts_txt);

                break;
            }

            default: { // UPS device

                // A UPS uses the shared bit order. The off and malfunction bits both show the
                // failed UPS image.
                if ( (sts & 0x80) == 0x80) {
                    String sts_txt = res.getString("UPS is not present");

                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                          getResource("point-Nb.gif")));
                    setText(sdev.getDeviceString() +" (" + sts_txt + ")");
                    setToolTipText(sts_txt);

                    break;
                }
                else if ( (sts & 0x40) == 0x40) {
                    String sts_txt = "UPS is OFF";

                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                          getResource("Upsf.GIF")));
                    setText(sdev.getDeviceString() + " (" + sts_txt + ")");
                    setToolTipText(sts_txt);

                    break;
                }
                else if ( (sts & 1) == 1) {
                    String sts_txt = res.getString("UPS malfunctioning");

                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                          getResource("Upsf.GIF")));
                    setText(sdev.getDeviceString() +" (" + sts_txt + ")");
                    setToolTipText(sts_txt);

                    break;
                }

                String sts_txt;

                // Bits 2 and 3 (mask 0xC) give the battery charge: 0 full, 4 not full, 8
                // critically low, 0xC drained. For example, status 0x08 reads critically low.
                // Every charge level shows the normal UPS image.
                switch (sts & 0xC) {
                case 0:
                    sts_txt = "Battery fully charged";
                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                          getResource("Ups.GIF")));
                    break;
                case 4:
                    sts_txt = "Battery not fully charged";
                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                          getResource("Ups.GIF")));
                    break;
                case 8:
                    sts_txt = "Battery charged critically low";
                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                          getResource("Ups.GIF")));
                    break;
                case 0xC:
                    sts_txt = "Battery completely drained";
                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                          getResource("Ups.GIF")));
                    break;
                default:
                    sts_txt = res.getString("UPS functioning normally");
                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                          getResource("Ups.GIF")));
                    break;
                }

                setText(sdev.getDeviceString() + " (" + sts_txt + ")");
                setToolTipText(sts_txt);
            }
            }
            break;
        }

        case 5: {
            float reading = sdev.getValue();
            int sts = sdev.getStatus();
            String sts_txt;

            switch (sts & 0xFF) {
            case 255: {
                sts_txt = res.getString("unknown status");
                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                      getResource("point-Nb.gif")));
                setText(sdev.getDeviceString() +" (" + sts_txt + ")");
                setToolTipText(sts_txt);

                break;
            }

            default: { // Voltage sensor device

                // A voltage sensor uses the shared bit order, and only malfunction gets the failed
                // voltage image.
                if ( (sts & 0x80) == 0x80) {
                    sts_txt = "Voltage sensor is not present";

                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                          getResource("point-Nb.gif")));
                    setText(sdev.getDeviceString() + " (" + sts_txt + ")");
                    setToolTipText(sts_txt);

                    break;
                }
                else if ( (sts & 0x40) == 0x40) {
                    sts_txt = "Voltage sensor is not activated";
                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                          getResource("point-Nb.gif")));
                    setText(sdev.getDeviceString() + " (" + sts_txt +
                            ")");
                    setToolTipText(sts_txt);

                    break;
                }
                else if ( (sts & 1) == 1) {
                    sts_txt = "Voltage sensor malfunctioning";
                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                          getResource("voltage-f.gif")));
                    setText(sdev.getDeviceString() + " (" + sts_txt + ")");
                    setToolTipText(sts_txt);

                    break;
                }

                // The same 0xE mask as temperature is used, with different codes: 0 in range, 4
                // low warning, 6 high warning, 8 low limit exceeded, 10 high limit exceeded.
                // Values 2, 12 and 14 read functioning normally. For example, status 0x0A with
                // reading 12.1 gives "High voltage limit exceeded(12.1 V)".
                switch (sts & 0xE) {
                case 0:
                    sts_txt = "Voltage within acceptable range(" + reading +
                              " V)";
                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                          getResource("voltage.gif")));
                    break;
                case 4:
                    sts_txt = "Low voltage warning(" + reading + " V)";
                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                          getResource("voltage.gif")));
                    break;
                case 6:
                    sts_txt = "High voltage warning(" + reading + " V)";
                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                          getResource("voltage.gif")));
                    break;
                case 8:
                    sts_txt = "Low voltage limit exceeded(" + reading + " V)";
                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                          getResource("voltage.gif")));
                    break;
                case 10:
                    sts_txt = "High voltage limit exceeded(" + reading + " V)";
                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                          getResource("voltage.gif")));
                    break;
                default:
                    sts_txt = "Voltage sensor functioning normally";
                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                          getResource("voltage.gif")));
                    break;
                }

                setText(sdev.getDeviceString() + " (" + sts_txt + ")");
                setToolTipText(sts_txt);
            }
            }
            break;
        }

        case 6: {
            float reading = sdev.getValue();
            int sts = sdev.getStatus();
            String sts_txt;

            switch (sts & 0xFF) {
            case 255: {
                sts_txt = res.getString("unknown status");
                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                      getResource("point-Nb.gif")));
                setText(sdev.getDeviceString() +" (" + sts_txt + ")");
                setToolTipText(sts_txt);

                break;
            }

            default: { // Current sensor device

                // A current sensor uses the shared bit order, and only malfunction gets the failed
                // current image.
                if ( (sts & 0x80) == 0x80) {
                    sts_txt = "Current sensor is not present";

                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                          getResource("point-Nb.gif")));
                    setText(sdev.getDeviceString() + " (" + sts_txt + ")");
                    setToolTipText(sts_txt);

                    break;
                }
                else if ( (sts & 0x40) == 0x40) {
                    sts_txt = "Current sensor is not activated";
                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                          getResource("point-Nb.gif")));
                    setText(sdev.getDeviceString() + " (" + sts_txt +
                            ")");
                    setToolTipText(sts_txt);

                    break;
                }
                else if ( (sts & 1) == 1) {
                    sts_txt = "Current sensor malfunctioning";
                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                          getResource("current-f.gif")));
                    setText(sdev.getDeviceString() + " (" + sts_txt + ")");
                    setToolTipText(sts_txt);

                    break;
                }

                // Here bits 1 to 3 are shifted down to a value of 0 to 7 before the switch. 0 is
                // in range, 3 is an over-current warning and 5 is over-current limit exceeded, and
                // every other value reads normal. For example, status 0x06 gives 3 and status 0x0A
                // gives 5.
                switch ((sts & 0xE) >> 1) {
                case 0:
                    sts_txt = "Current within acceptable range(" + reading +
                              " A)";
                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                          getResource("current.gif")));
                    break;
                case 3:
                    sts_txt = "Over current warning(" + reading + " A)";
                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                          getResource("current.gif")));
                    break;
                case 5:
                    sts_txt = "Over current limit exceeded(" + reading + " A)";
                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                          getResource("current.gif")));
                    break;
                default:
                    sts_txt = "Current sensor functioning normally";
                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                          getResource("current.gif")));
                    break;
                }

                setText(sdev.getDeviceString() + " (" + sts_txt + ")");
                setToolTipText(sts_txt);
            }
            }
            break;
        }

        case 8: {
            // The device must be a SAFTETemperatureOutOfRange, or the cast throws. Any non-zero
            // status counts as reporting. A zero bitmap gives the generic text; otherwise the set
            // bit positions are listed, so bitmap 5 lists sensors 0 and 2.
            int sb = ( (SAFTETemperatureOutOfRange) sdev).getSignalBitMap();
            String sts_txt;

            if (sdev.getStatus() != 0) {
                if (sb == 0) {
                    sts_txt = res.getString("At least one temperature sensor reporting");
                }
                else {
                    sts_txt = getTempSensor(sb);
                    // The position list ends in a space and " reporting" adds another, so bitmap 5
                    // gives the localized prefix, "0 2", then two spaces before "reporting".
                    sts_txt = res.getString("Temperature sensor: ") +
                              sts_txt +
                              " reporting";
                }

                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                      getResource("Thermo.GIF")));
                setText(sdev.getDeviceString() + " (" + sts_txt + ")");
                setToolTipText(sts_txt);
            }
            else {
                sts_txt = res.getString("Temperature normal");
                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                      getResource("Thermo.GIF")));
                setText(sdev.getDeviceString() + " (" + sts_txt + ")");
                setToolTipText(sts_txt);
            }

            break;
        }

        case 10: {
            int sts = sdev.getStatus();

            switch (sts & 0xFF) {
            case 255: {
                String sts_txt = res.getString("unknown status");

                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                      getResource("point-Nb.gif")));
                setText(sdev.getDeviceString() +" (" + sts_txt + ")");
                setToolTipText(sts_txt);

                break;
            }

            default: { // Speaker Alarm device

                // A speaker uses the shared bit order. Off, sounding an alarm and normal each have
                // their own speaker image.
                if ( (sts & 0x80) == 0x80) {
                    String sts_txt = res.getString("Speaker is not present");

                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                          getResource("point-Nb.gif")));
                    setText(sdev.getDeviceString() +" (" + sts_txt + ")");
                    setToolTipText(sts_txt);

                    break;
                }
                else if ( (sts & 0x40) == 0x40) {
                    String sts_txt = "Speaker is OFF";

                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                          getResource("speakerMi.GIF")));
                    setText(sdev.getDeviceString() + " (" + sts_txt + ")");
                    setToolTipText(sts_txt);

                    break;
                }
                else if ( (sts & 1) == 1) {
                    String sts_txt = "Speaker sounding alarm";

                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                          getResource("speakerxNb.gif")));
                    setText(sdev.getDeviceString() + " (" + sts_txt + ")");
                    setToolTipText(sts_txt);

                    break;
                }

                String sts_txt = res.getString("Speaker functioning normally");

                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                      getResource("speakerNb.gif")));
                setText(sdev.getDeviceString() + " (" + sts_txt + ")");
                setToolTipText(sts_txt);
            }
            }
            break;
        }

        case 9: {
            int sts = sdev.getStatus();

            switch (sts & 0xFF) {
            case 255: {
                String sts_txt = res.getString("unknown status");

                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                      getResource("point-Nb.gif")));
                setText(sdev.getDeviceString() +" (" + sts_txt + ")");
                setToolTipText(sts_txt);

                break;
            }

            default: { // Door Lock device

                // A door lock uses the shared bit order. A malfunction shows the open-door image,
                // and a door with none of the bits set shows the closed-door image.
                if ( (sts & 0x80) == 0x80) {
                    String sts_txt = res.getString("Door is not present");

                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                          getResource("point-Nb.gif")));
                    setText(sdev.getDeviceString() +" (" + sts_txt + ")");
                    setToolTipText(sts_txt);

                    break;
                }
                else if ( (sts & 0x40) == 0x40) {
                    String sts_txt = "Door lock is not engaged";

                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                          getResource("point-Nb.gif")));
                    setText(sdev.getDeviceString() + " (" + sts_txt + ")");
                    setToolTipText(sts_txt);

                    break;
                }
                else if ( (sts & 1) == 1) {
                    String sts_txt =
                            "Door, door lock, or door sensor malfunctioning";

                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                          getResource("doorOPxNb.gif")));
                    setText(sdev.getDeviceString() + " (" + sts_txt + ")");
                    setToolTipText(sts_txt);

                    break;
                }

                String sts_txt = "Door OK";

                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                      getResource("doorCLNb.gif")));
                setText(sdev.getDeviceString() + " (" + sts_txt + ")");
                setToolTipText(sts_txt);
            }
            }
            break;
        }

        case 17: {
            // The device must be a SAFTEDeviceSlot, or the casts throw. The prefix, for example
            // "Chl 1,ID 3;", is added only when neither value is 0xFF, and the status text follows
            // it with no space.
            int slotChannel = ( (SAFTEDeviceSlot) sdev).getChannelNumber();
            int deviceid = ( (SAFTEDeviceSlot) sdev).getDeviceId();

            int sts = sdev.getStatus();
            // This local s hides the field of the same name.
            String s = "";

            if ( (slotChannel != 0xFF) && (deviceid != 0xFF)) {
                s = "Chl " + slotChannel + ",ID " + deviceid + ";";
            }
            switch (sts & 0xFF) {
            case 255: {
                s += res.getString("unknown status");

                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                      getResource("point-Nb.gif")));
                setText(sdev.getDeviceString() +" (" + s + ")");
                setToolTipText(s);

                break;
            }

            default: { // SlotDsc

                // For slots, bit 0 is tested before bit 0x40, and 0x40 does not end the chain.
                // With 0x40 set, bit 2 chooses between not activated (bit 2 set) and activated,
                // both ready for insertion or removal. With 0x40 clear, the slot is activated but
                // not ready. For example, status 0x44 reads not activated but ready.
                if ( (sts & 0x80) == 0x80) {
                    s += res.getString("Slot is empty");

                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                          getResource("SlotNb.gif")));
                    setText(sdev.getDeviceString() +" (" + s + ")");
                    setToolTipText(s);

                    break;
                }
                else if ( (sts & 1) == 1) {
                    s += "Slot sense circuitry malfunctioning";

                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                          getResource("SlotxNb.gif")));
                    setText(sdev.getDeviceString() +" (" + s + ")");
                    setToolTipText(s);

                    break;
                }

                if ( (sts & 0x40) == 0x40) {

                    if ( (sts & 4) == 4) {
                        s += "Slot is not activated but ready for insertion/removal";

                        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                              getResource("SlotNb.gif")));
                        setText(sdev.getDeviceString() +" (" + s + ")");
                        setToolTipText(s);

                        break;
                    }
                    else {
                        s += "Slot is activated and ready for insertion/removal";

                        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                              getResource("SlotNb.gif")));
                        setText(sdev.getDeviceString() +" (" + s + ")");
                        setToolTipText(s);

                        break;
                    }
                }
                else {
                    s += "Slot is activated but not ready for insertion/removal";

                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                          getResource("SlotNb.gif")));
                    setText(sdev.getDeviceString() +" (" + s + ")");
                    setToolTipText(s);
                }
            }
            }
            break;
        }

        default: {
            // Any other device type code shows only the device string, with the point image and no
            // tooltip.
            setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                              getResource("point-Nb.gif")));
            setText(sdev.getDeviceString());
            setToolTipText(null);
        }
        }
    }
    else {
            // A node that matches no test gets the point image, its own text and no tooltip.
            setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").
                                  getResource("point-Nb.gif")));

        setText(value.toString());
        setToolTipText(null);

    }

    // The selection flag is stored after every branch has run, so paint uses the selection of the
    // cell being drawn.
    selected = sel;

    return this;
   } catch (ClassNotFoundException e) {
    // Only the ClassNotFoundException declared by Class.forName is caught, and rethrow passes it
    // on unchanged without a throws clause. Runtime exceptions from casts or null values leave the
    // method directly.
    throw rethrow(e);
   }
  }


    /**
     * A selected cell is filled with the selection color. Any other cell is filled with the
     * non-selection color, or the component background when that color is null. When both are
     * null, no fill is drawn.
     */
    public void paint(Graphics g) {
        Color       bColor;

        if(selected) {
            bColor = getBackgroundSelectionColor();
        }
        else {
            bColor = getBackgroundNonSelectionColor();
            if(bColor == null)
                bColor = getBackground();
        }

        // -1 marks that the text start has not been computed yet, so the focus code computes it
        // only when the fill was skipped.
        int         imageOffset = -1;
        if(bColor != null) {
            getIcon();
            imageOffset = getLabelStart();
            g.setColor(bColor);
            // The fill starts where the text starts, so the icon sits on the tree's own
            // background. The width getWidth() - 1 - offset leaves the last column unfilled: for
            // example, width 200 with offset 19 fills 180 pixels from x 19.
            g.fillRect(imageOffset, 0, getWidth() - 1 - imageOffset,
                       getHeight());
        }

        if (hasFocus) {
            if (drawsFocusBorderAroundIcon) {
                imageOffset = 0;
            }
            else if (imageOffset == -1) {
                imageOffset = getLabelStart();
            }
            g.setColor(getBorderSelectionColor());
            // The rectangle uses height - 1 so its bottom edge stays inside the cell. For example,
            // height 20 draws from row 0 to row 19.
            g.drawRect(imageOffset, 0, getWidth() - 1 - imageOffset,
                       getHeight() - 1);
        }
        // The label's icon and text are painted last, over the fill and the rectangle.
        super.paint(g);
    }

    /**
     * The text starts at the icon width plus the icon-text gap less one, never adding a negative
     * amount. For example, a 16-pixel icon with gap 4 gives 19. It returns 0 when there is no icon
     * or no text.
     */
    private int getLabelStart() {
        Icon        currentI = getIcon();

        if(currentI != null && getText() != null) {
            return currentI.getIconWidth() + Math.max(0, getIconTextGap() -
                                                      1);
        }
        return 0;
    }


    /**
     * Overrides <code>JComponent.getPreferredSize</code> to
     * return slightly wider preferred size value.
     */
    public Dimension getPreferredSize() {
        // The width is widened by 3 whether the size was computed or fixed. For example, a
        // computed 120 by 18 becomes 123 by 18.
        Dimension        retDimension = super.getPreferredSize();

        if(retDimension!=null)
            retDimension = new Dimension(retDimension.width + 3,
                                     retDimension.height);
                return retDimension;
            }


        /**
         * Lists the positions of the set bits, lowest first, each followed by a space. Bitmap 5 is
         * "101" and gives "0 2 ", and bitmap 0 gives no positions. A negative bitmap has bit 31
         * set, so its list ends with 31.
         */
        private String getTempSensor(int bitMap) {

                String str = "";
                String s = Integer.toBinaryString(bitMap);
                int len = s.length();

                for (int i = 0; i < len; i++) {
                        if (( (s.charAt(len - 1 - i)) == '1')) {
                                str = str + i + " ";
                            }
                }
                return str;
            }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                // The cast to T is unchecked and erased, so the original checked exception is
                // thrown as it is. The RuntimeException return type only lets callers write throw
                // before the call, so the compiler sees that path end.
                throw (T) thrown;
            }
}
