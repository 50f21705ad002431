/*
 * Renders the panels of an enclosure view as JTable cells, using this one label for every cell.
 * getTableCellRendererComponent copies the table's colors and font onto the label, then setValue
 * branches on the panel's runtime class and sets an icon from the image resources plus a tooltip.
 * For channel, LED and LAN panels the controller's peripheral redundant status and controller slot
 * are compared with the panel's type number. The result decides between the full controller text
 * built by controllerinfo and a short redundant, scanning or failed message. Power supply and fan
 * panels map SAFTE status bits to ok, no or fail icons. Any throwable raised while rendering is
 * rethrown unchanged through sneakyThrow.
 */
package grm;

import com.quadefen.raidclass.Channel;
import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.SAFTEDevice;
import com.quadefen.raidclass.extSpec.cfgChannel;

import java.awt.Color;
import java.awt.Component;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 * Draws the panels of an enclosure view with one JLabel that is reused for every cell. Each call
 * picks an icon and a tooltip from the kind of panel and from its controller's redundant status.
 * The icon and tooltip are overwritten, and cleared only for a channel panel without settings, so
 * any other path that sets neither keeps whatever the previously rendered cell left.
 */
public class PanelCellRenderer1  extends JLabel implements TableCellRenderer, Serializable
{

    /**
     * Shared by every instance and replaced with a new empty border by each constructor call, so
     * all renderers use the one most recently created; getTableCellRendererComponent puts it back
     * on each cell.
     */
    protected static Border   noFocusBorder;
    /**
     * Colors given through setForeground and setBackground, kept apart from the painted colors.
     * Null means getTableCellRendererComponent falls back to the table's own colors.
     */
    private Color       unselectedForeground;
    /**
     * Same rule as the foreground: null, the state after updateUI, makes each cell take the
     * table's background.
     */
    private Color       unselectedBackground;

    /**
     * The label is made opaque because JLabel is not opaque by default, and without this the
     * background chosen for each cell would never be painted.
     */
    public PanelCellRenderer1() {
        super();
        noFocusBorder = new EmptyBorder(0, 0, 0, 0);
        setOpaque(true);
        setBorder(noFocusBorder);
    }

    /**
     * Overrides <code>JComponent.setForeground</code> to assign
     * the specified color to the <code>unselectedForeground</code> color in this
     * method.
     * @param aColor the color to be set
     */

    public void setForeground(Color aColor) {
        // Calls super so the label repaints with the color now, and also records it so later cells
        // keep using it instead of the table's color.
        super.setForeground(aColor);
        unselectedForeground = aColor;
    }

    /**
     * Overrides <code>JComponent.setBackground</code> to assign
     * the specified color to the <code>unselectedBackground</code> color in this
     * method.
     * @param aColor the color to be set
     */

    public void setBackground(Color aColor) {
        // As with the foreground, both the painted color and the remembered color are set; passing
        // null restores the fallback to the table's background.
        super.setBackground(aColor);
        unselectedBackground = aColor;
    }

    /**
     * Notification from the <code>UIManager</code> that the look and feel
     * has changed.
     * Replaces the current UI object with the latest version from the
     * <code>UIManager</code> and resets the stored colors.
     * @see JComponent#updateUI
     */
    public void updateUI() {
        // Runs the normal look-and-feel update first, then clears both stored colors so the next
        // rendered cell takes the table's colors again.
        super.updateUI();
        setForeground(null);
        setBackground(null);
    }

    /**
     * Returns this label configured with the table's colors and font,
     * showing the icon and tooltip for the given panel value.
     *
     * @param table  the table being rendered
     * @param value  the value to assign to the cell at
     *           <code>[row, column]</code>
     * @param isSelected true if cell is selected
     * @param hasFocus true if cell has focus
     * @param row    the row of the cell to render
     * @param column the column of the cell to render
     * @return this renderer
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
                               boolean isSelected, boolean hasFocus,
                               int row, int column) {
        // Each cell's icon and text sit at the bottom of the cell, set on every call because the
        // label is shared.
        setVerticalAlignment(SwingConstants.BOTTOM);
        // super.setForeground is used so the table's color is painted without being stored in
        // unselectedForeground; calling the overridden setter would freeze the first table color.
        // isSelected and hasFocus are not used, so selected and focused cells look the same as
        // others.
        super.setForeground((unselectedForeground != null) ? unselectedForeground
                                                  : table.getForeground());
        super.setBackground((unselectedBackground != null) ? unselectedBackground
                                                  : table.getBackground());

        // Font and border are set again on every call since another cell or a look-and-feel change
        // may have altered them on this shared label.
        setFont(table.getFont());
        setBorder(noFocusBorder);
        // setValue sets only the icon and tooltip; the text of the label is never set here, and
        // the same instance is returned for JTable to paint.
        setValue(value);
        return this;
    }

    /**
     * Builds a one-line controller summary used as the start of channel, LED and LAN tooltips. It
     * ends with two spaces so text appended by callers stays apart. A null controller makes the
     * first call throw, which setValue then rethrows.
     */
    private String controllerinfo(Device con) {
        String out = "";
        int cacheSize = 0;
        // The cache size from getCacheSize is narrowed to int before printing.
        cacheSize = (int) con.getCacheSize();
        long serialNo = 0;
        int memoryType = 0;
        String memoryInfo = "";
        // The value is masked to unsigned 32 bits, and the text below prints it.
        serialNo = (long) con.getSerialNo() & 0xffffffffL;
        memoryType = con.getMemoryType();

        // Memory type codes 0 to 3 add a memory label after the cache size; any other value,
        // negative ones included, adds only "MB". Example: cache 64 and type 2 print "Cache:
        // 64MBSDRAM" with the label in parentheses, as "64MB(SDRAM)".
        if (memoryType == 0)
            memoryInfo = "MB(FPG)";
        else if (memoryType == 1)
            memoryInfo = "MB(EDO)";
        else if (memoryType == 2)
            memoryInfo = "MB(SDRAM)";
        else if (memoryType == 3)
            memoryInfo = "MB(ECC SDRAM)";
        else
            memoryInfo = "MB";

        String fwVersion = con.getFwVersion();
        String brVersion = con.getBrVersion();
        String cpuType = con.getCpuType();

        String name = con.getName();
        // Example: name null, serial number -1 and memory type 3 with cache 128 give "Name: N/A;
        // ID: 4294967295; CPU: ...; Cache: 128MB(ECC SDRAM); FW: ...; BR: ...  ", the serial
        // printed after the unsigned mask.
        out = "Name: " + ((name == null) ? "N/A" : name) + "; " +
              "ID: " + serialNo + "; " +
              "CPU: " + cpuType + "; " + "Cache: " + cacheSize +
              memoryInfo + "; " +
              "FW: " + fwVersion + "; " + "BR: " + brVersion + "  ";
        return out;
    }

    /**
     * Sets the icon and tooltip of this label according to the kind
     * and state of the given panel.
     * @param value  the panel shown in this cell
     */
    protected void setValue(Object value) {


        // Every branch runs inside this try so that errors such as a ClassNotFoundException from
        // Class.forName or a NullPointerException from a missing controller reach the caller
        // unchanged. A value of any other class, or null, matches no branch and leaves icon and
        // tooltip as they were.
        try {
            if (value instanceof ChannelPanel) {
                Channel channel = null;
                StringBuffer sidTotalId = null;
                StringBuffer pidTotalId = null;
                Vector vTotalId = null;
                String clock = "";

		String all   = "";
		String all_1 = "";
		String all_2 = "";

                // The panel's type number drives the branches below: types 1, 2, 5 and 6 go
                // through the controller-slot comparisons, while 3 and 4 get the shorter tooltip
                // and their own icons.
                int controllerSlot = ((ChannelPanel) value).getType();
                Device con = ( (ChannelPanel) value).getController();
                // The setting is cast to Channel, so a setting of another class throws
                // ClassCastException, which the catch rethrows.
                channel = (Channel) ( (ChannelPanel) value).getChannelSetting();

                // A channel panel without channel settings clears the icon and tooltip and returns
                // here.
                if (channel == null) {
                    setIcon(null);
                    setToolTipText(null);
                    return;
                }

                int mode = 0;
                String channelMode = "";
                // Bits 0x1 and 0x200 of the mode give four labels, and the four tests cover every
                // combination, so channelMode is always set. Example: mode 0x201 has both bits and
                // gives "RCCOM", while 0x200 alone gives "DRV+RCC".
                mode = channel.getMode1();
                if ( ( (mode & 0x1) == 0x1) && ( (mode & 0x200) == 0x0)) {
                    channelMode = "Host Channel";
                }
                else if ( ( (mode & 0x1) == 0x0) && ( (mode & 0x200) == 0x0)) {
                    channelMode = "Drive Channel";
                }
                else if ( ( (mode & 0x1) == 0x1) && ( (mode & 0x200) == 0x200)) {
                    channelMode = "RCCOM";
                }
                else if ( ( (mode & 0x1) == 0x0) && ( (mode & 0x200) == 0x200)) {
                    channelMode = "DRV+RCC";
                }

                // The channel type selects how IDs are listed: 0 scans IDs 0 to 15, 2 scans 0 to
                // 125 plus AUTO, and any other type lists none.
                byte cSetting = channel.getChannelType();
                // The clock string and the clock value read later both use argument 3, so the
                // tooltip speed and the icon choice come from the same query.
                clock = channel.getClockString(3);
                StringBuffer pId = null;
                StringBuffer sId = null;

                {
                    String pIdText = "";
                    String sIdText = "";

                    // The true list fills the PID text and the false list the SID text. A null or
                    // empty list gets the "N/A " text and an empty Vector, so the contains calls
                    // below cannot fail on null.
                    Vector tpId = channel.getAllIdString(true);
                    Vector tsId = channel.getAllIdString(false);

                    if ( (tpId == null) || (tpId.isEmpty() == true)) {
                        pIdText = "PID : N/A ";
                        tpId = new Vector();
                    }
                    else {
                        pIdText = "PID : ";
                    }

                    if ( (tsId == null) || (tsId.isEmpty() == true)) {
                        sIdText = "SID : N/A ";
                        tsId = new Vector();
                    }
                    else {
                        sIdText = "SID : ";
                    }

                    // Collect the primary and secondary IDs of the channel
                    if (cSetting == 0) {
                        for (int i = 0; i < 16; i++) {
                            // An ID found in both lists is shown under PID only. Example for
                            // setting 0 with primary "ID 0" and "ID 1" and secondary "ID 3": pIdText
                            // becomes "PID : 0,1," and then "PID : 0,1;", while sIdText becomes "SID :
                            // 3;".
                            if (tpId.contains("ID " + i) == true) {
                                pIdText += i + ",";
                            }
                            else {
                                if (tsId.contains("ID " + i) == true) {
                                    sIdText += i + ",";
                                }
                            }
                        }
                        pId = new StringBuffer(pIdText);
                        sId = new StringBuffer(sIdText);
                        // The last character is replaced whatever it is: a trailing comma, the
                        // space of "N/A ", or the space after the colon. Example: a non-empty
                        // primary list with no ID in range gives "PID : " and then "PID :;".
                        pId.setCharAt(pIdText.length() - 1, ';');
                        sId.setCharAt(sIdText.length() - 1, ';');
                    }
                    else if (cSetting == 2) {
                        // The same PID-first rule as for type 0 applies over 126 IDs, so an ID in
                        // both lists is listed only under PID.
                        for (int i = 0; i < 126; i++) {
                            if (tpId.contains("ID " + i) == true) {
                                pIdText += i + ",";
                            }
                            else {
                                if (tsId.contains("ID " + i) == true) {
                                    sIdText += i + ",";
                                }
                            }
                        }
                        // AUTO entries come after the numeric IDs and are checked in each list on
                        // its own, so both texts may show it. Example: primary "ID 5" and "AUTO"
                        // give "PID : 5,AUTO," and then "PID : 5,AUTO;".
                        if (tpId.contains("AUTO") == true) {
                            pIdText += "AUTO,";
                        }
                        if (tsId.contains("AUTO") == true) {
                            sIdText += "AUTO,";
                        }
                        pId = new StringBuffer(pIdText);
                        sId = new StringBuffer(sIdText);
                        pId.setCharAt(pIdText.length() - 1, ';');
                        sId.setCharAt(sIdText.length() - 1, ';');
                    }
                    else {
                        // Other channel types list no IDs, so the texts become "PID :;" or "PID :
                        // N/A;" and the same for SID.
                        pId = new StringBuffer(pIdText);
                        sId = new StringBuffer(sIdText);
                        pId.setCharAt(pIdText.length() - 1, ';');
                        sId.setCharAt(sIdText.length() - 1, ';');
                    }
                }

                // This branch takes statuses whose low six bits are not all set and which are not
                // 1; the else at the bottom takes the rest. The status is fetched again on each
                // test below, so these checks assume it does not change during one render.
                if ( ( (con.getPeripheralRedundantStatus() & 0x3f) != 0x3f) &&
                    (con.getPeripheralRedundantStatus() != 0x1)) {
                    if (con.getPeripheralRedundantStatus() != 0) {
                        // With a nonzero status, types 1 and 2 show details only when the
                        // controller slot is 0, and types 5 and 6 only when it is 1. Example:
                        // controller slot 0 and type 5 skip the first three tests and reach the
                        // fourth, showing "Controller is redundanted".
                        if ( (con.getControllerSlot() == 0) && ( (controllerSlot == 1) || (controllerSlot == 2))) {
                            all = controllerinfo(con) + channelMode + "; " + pId.toString() + " " + sId.toString() + "Speed : " + clock;
                            setToolTipText(all);
                        }
                        else if ( (con.getControllerSlot() != 0) && ( (controllerSlot == 1) || (controllerSlot == 2))) {
                            setToolTipText("Controller is redundanted");
                        }
                        else if ( (con.getControllerSlot() == 1) && ( (controllerSlot == 5) || (controllerSlot == 6))) {
                            all_1 = controllerinfo(con) + channelMode + "; " + pId.toString() + " " + sId.toString() + "Speed : " + clock;
                            setToolTipText(all_1);
                        }
                        else if ( (con.getControllerSlot() != 1) && ( (controllerSlot == 5) || (controllerSlot == 6))) {
                            setToolTipText("Controller is redundanted");
                        }
                    }
                    else {
                        // A status of 0 gives every controller-position type the full details,
                        // whatever the controller slot.
                        if ( (controllerSlot == 1) || (controllerSlot == 2) ||
                            (controllerSlot == 5) || (controllerSlot == 6)) {
                            all_2 = controllerinfo(con) + channelMode + "; " + pId.toString() + " " + sId.toString() + "Speed : " + clock;
                            setToolTipText(all_2);
                        }
                    }
                }
                else {
                    // Here the low six bits are all set or the status is 1. Controller slot 0
                    // shows details on types 1 and 2 and a message on 5 and 6; the else reverses
                    // the pairing. Status 1 picks the scanning text and any other status the
                    // failed text.
                    if (con.getControllerSlot() == 0) {
                        if ( (controllerSlot == 1) || (controllerSlot == 2)) {
                            all = controllerinfo(con) + channelMode + "; " + pId.toString() + " " + sId.toString() + "Speed : " + clock;
                            setToolTipText(all);
                        }
                        if ( (controllerSlot == 5) || (controllerSlot == 6)) {
                            String state = null;
                            if (con.getPeripheralRedundantStatus() == 0x1) {
                                state = new String("Redudant is scanning");
                                setToolTipText(state);
                            }
                            else {
                                state = new String("Controller had failed");
                                setToolTipText(state);
                            }
                        }
                    }
                    else {
                        if ( (controllerSlot == 5) || (controllerSlot == 6)) {
                            all = controllerinfo(con) + channelMode + "; " + pId.toString() + " " + sId.toString() + "Speed : " + clock;
                            setToolTipText(all);
                        }
                        if ( (controllerSlot == 1) || (controllerSlot == 2)) {
                            String state = null;
                            if (con.getPeripheralRedundantStatus() == 0x1) {
                                state = new String("Redudant is scanning");
                                setToolTipText(state);
                            }
                            else {
                                state = new String("Controller had failed");
                                setToolTipText(state);
                            }
                        }
                    }
                }

                // Types 3 and 4 match none of the tests above, so they get their tooltip only
                // here, without controller details, for every status.
                if ( (controllerSlot == 3) || (controllerSlot == 4)) {
                    all = channelMode + "; " + pId.toString() + " " + sId.toString() + "Speed : " + clock;
                    setToolTipText(all);
                }

                int speed = 0;
                // Only clock values 16 and 32 select the ok icons below; any other value selects
                // the no icons.
                speed = channel.getClock(3);

                // Type 3 and type 4 each have their own pair of icons chosen only by the clock
                // value, with no look at the status.
                if (controllerSlot == 3) {

                    if ( (speed == 32) ||
                        (speed == 16)) {
                        // Images are found through the class grm.GrmTreeCellRenderer, so the
                        // relative name resolves inside that class's package folder and not beside
                        // this class.
                        setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                        "5800/exp-1ok.gif")));
                    }
                    else {
                        setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                        "5800/exp-1no.gif")));
                    }
                }

                if (controllerSlot == 4) {
                    if ( (speed == 32) ||
                        (speed == 16)) {
                        setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                        "5800/exp-2ok.gif")));
                    }
                    else {
                        setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                        "5800/exp-2no.gif")));
                    }
                }

                // The icon rules follow the same three status cases as the tooltip. With status 0,
                // types 1 and 5 share one icon pair and types 2 and 6 the other, each picked by
                // clock value.
                if (con.getPeripheralRedundantStatus() == 0x0) {
                    if ( (controllerSlot == 1) || (controllerSlot == 5)) {
                        if ( (speed == 32) ||
                            (speed == 16)) {
                            setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                            "5800/controller-3-ok.gif")));
                        }
                        else {
                            setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                            "5800/controller-3-no.gif")));
                        }
                    }

                    if ( (controllerSlot == 2) || (controllerSlot == 6)) {
                        if ( (speed == 32) ||
                            (speed == 16)) {
                            setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                            "5800/controller-4-ok.gif")));
                        }
                        else {
                            setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                            "5800/controller-4-no.gif")));
                        }
                    }
                }
                else if ( ( (con.getPeripheralRedundantStatus() & 0x3f) != 0x3f) &&
                         (con.getPeripheralRedundantStatus() != 0x1)) {
                    // With a partial nonzero status, controller slot 0 picks icons by clock value
                    // for types 1 and 2 and forces the no icon on 5 and 6. Any other slot reverses
                    // this, so slot 1 with type 5 and clock 16 shows the ok icon.
                    if (con.getControllerSlot() == 0) {
                        if (controllerSlot == 1) {
                            if ( (speed == 32) ||
                                (speed == 16)) {
                                setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                                "5800/controller-3-ok.gif")));
                            }
                            else {
                                setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                                "5800/controller-3-no.gif")));
                            }
                        }
                        if (controllerSlot == 2) {
                            if ( (speed == 32) ||
                                (speed == 16)) {
                                setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                                "5800/controller-4-ok.gif")));
                            }
                            else {
                                setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                                "5800/controller-4-no.gif")));
                            }
                        }
                        if (controllerSlot == 5) {
                            setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                            "5800/controller-3-no.gif")));
                        }
                        if (controllerSlot == 6) {
                            setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                            "5800/controller-4-no.gif")));
                        }
                    }
                    else {
                        if (controllerSlot == 5) {
                            if ( (speed == 32) ||
                                (speed == 16)) {
                                setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                                "5800/controller-3-ok.gif")));
                            }
                            else {
                                setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                                "5800/controller-3-no.gif")));
                            }
                        }
                        if (controllerSlot == 6) {
                            if ( (speed == 32) ||
                                (speed == 16)) {
                                setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                                "5800/controller-4-ok.gif")));
                            }
                            else {
                                setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                                "5800/controller-4-no.gif")));
                            }
                        }
                        if (controllerSlot == 1) {
                            setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                            "5800/controller-3-no.gif")));
                        }
                        if (controllerSlot == 2) {
                            setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                            "5800/controller-4-no.gif")));
                        }
                    }
                }
                else {
                    // When the low six bits are all set or the status is 1, the paired types get
                    // icons by clock value, while the other pair shows the empty icon for status 1
                    // and the fail icon otherwise.
                    if (con.getControllerSlot() == 0) {
                        if (controllerSlot == 1) {
                            if ( (speed == 32) ||
                                (speed == 16)) {
                                setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                                "5800/controller-3-ok.gif")));
                            }
                            else {
                                setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                                "5800/controller-3-no.gif")));
                            }
                        }
                        if (controllerSlot == 2) {
                            if ( (speed == 32) ||
                                (speed == 16)) {
                                setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                                "5800/controller-4-ok.gif")));
                            }
                            else {
                                setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                                "5800/controller-4-no.gif")));
                            }
                        }
                        if (controllerSlot == 5) {
                            if (con.getPeripheralRedundantStatus() ==
                                0x1) {
                                setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                                "5800/controller-3-empty.gif")));
                            }
                            else {
                                setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                                "5800/controller-3-fail.gif")));
                            }
                        }
                        if (controllerSlot == 6) {
                            if (con.getPeripheralRedundantStatus() ==
                                0x1) {
                                setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                                "5800/controller-4-empty.gif")));
                            }
                            else {
                                setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                                "5800/controller-4-fail.gif")));
                            }
                        }
                    }
                    else {
                        // For a nonzero controller slot, types 5 and 6 are now the ones shown by
                        // clock value, and 1 and 2 get the empty or fail icons.
                        if (controllerSlot == 5) {
                            if ( (speed == 32) ||
                                (speed == 16)) {
                                setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                                "5800/controller-3-ok.gif")));
                            }
                            else {
                                setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                                "5800/controller-3-no.gif")));
                            }
                        }
                        if (controllerSlot == 6) {
                            if ( (speed == 32) ||
                                (speed == 16)) {
                                setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                                "5800/controller-4-ok.gif")));
                            }
                            else {
                                setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                                "5800/controller-4-no.gif")));
                            }
                        }
                        if (controllerSlot == 1) {
                            if (con.getPeripheralRedundantStatus() ==
                                0x1) {
                                setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                                "5800/controller-3-empty.gif")));
                            }
                            else {
                                setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                                "5800/controller-3-fail.gif")));
                            }
                        }
                        if (controllerSlot == 2) {
                            if (con.getPeripheralRedundantStatus() ==
                                0x1) {
                                setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                                "5800/controller-4-empty.gif")));
                            }
                            else {
                                setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                                "5800/controller-4-fail.gif")));
                            }
                        }
                    }
                }
            }
            else if (value instanceof LedPanel) {
                // The LED panel needs a non-null panel view, since its busy flags are read at
                // once. Battery and controller are used later, the controller always and the
                // battery only when present.
                int controllerSlot = ((LedPanel) value).getType();
                byte[] sContent = null;
                String state = "";
                SAFTEDevice bbs = ( (LedPanel) value).getBattery();
                Device con = ( (LedPanel) value).getController();
                PanelView1 ps = ( (LedPanel) value).getPanelView1();
                boolean state1 = ps.isHostBusy();
                boolean state2 = ps.isDriveBusy();

                // The icon name is built from six digits: a leading 1, then host busy (0 or 2),
                // drive busy (0 or 2), dirty cache (0 or 1), redundancy (1 when the low six status
                // bits are all set, else 0) and battery (0, 1 or 2). Example: host busy, drive
                // idle, dirty blocks, status 0x3f and a fully charged battery give "120110" and
                // the image "state120110.gif".
                state = "1";
                if (state1 == false) {
                    state = state + "0";
                }
                else {
                    state = state + "2";
                }
                if (state2 == false) {
                    state = state + "0";
                }
                else {
                    state = state + "2";
                }
                int isCache = 0;
                isCache = ps.getDirtyCacheBlock();
                // Any nonzero count of dirty cache blocks, negative included, gives digit 1.
                if (isCache == 0x0) {
                    state = state + "0";
                }
                else {
                    state = state + "1";
                }

                if ( (con.getPeripheralRedundantStatus() & 0x3f) == 0x3f) {
                    state = state + "1";
                }
                else {
                    state = state + "0";
                }
                int bbstatus = -1;
                String batteryText = null;
                if (bbs != null) {
                    bbstatus = bbs.getStatus();
                    // Status 255 is matched first because it has every bit set and would otherwise
                    // count as not present. After it, bits 0x80, 0x40 and 0x1 are tested in that
                    // order, and bit 0x2 decides between charging and fully charged. Example: 0x42
                    // has bit 0x40 set, so it shows "Battery charging off" with digit 0 though bit
                    // 0x2 is also set.
                    switch (bbstatus) {
                        case 255:
                            batteryText = new String("Battery unknown status");
                            state = state + "1";
                            break;
                        default:
                            if ( (bbstatus & 0x80) == 0x80) {
                                batteryText = new String("Battery is not present");
                                state = state + "1";
                            }
                            else if ( (bbstatus & 0x40) == 0x40) {
                                batteryText = new String("Battery charging off");
                                state = state + "0";
                            }
                            else if ( (bbstatus & 0x1) == 0x1) {
                                batteryText = new String("Battery malfunctioning");
                                state = state + "1";
                            }
                            else {
                                switch (bbstatus & 0x2) {
                                    case 0:
                                        batteryText = new String("Battery fully charged");
                                        state = state + "0";
                                        break;
                                    case 2:
                                        batteryText = new String("Battery charging on");
                                        state = state + "2";

                                        break;
                                    default:
                                        batteryText = new String("Battery functioning normally");
                                        state = state + "0";
                                }
                            }
                    }
                }
                else {
                    // Without a battery device the text is empty, so the tooltip ends with the
                    // summary's trailing spaces, and the digit is 1.
                    batteryText = new String("");
                    state = state + "1";
                }
                if ( (con.getPeripheralRedundantStatus() & 0x3f) != 0x3f &&
                    (con.getPeripheralRedundantStatus() != 0x1)) {
                    if (con.getPeripheralRedundantStatus() != 0x0) {
                        // && binds tighter than ||, so this reads as controller slot 0 with type
                        // 1, or a nonzero controller slot with type 2. Only that pairing gets the
                        // state icon and full tooltip.
                        if ( (con.getControllerSlot() == 0) &&
                            (controllerSlot == 1) ||
                            (con.getControllerSlot() != 0) &&
                            (controllerSlot == 2)) {
                            setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                                "5800/state" + state + ".gif")));
                            String all = controllerinfo(con) + batteryText;
                            setToolTipText(all);
                        }
                        else if ( (con.getControllerSlot() != 0) &&
                                 (controllerSlot == 1) ||
                                 (con.getControllerSlot() == 0) &&
                                 (controllerSlot == 2)) {
                            // The opposite pairing gets the "no" icon and the redundant text; a
                            // type other than 1 or 2 matches neither test and sets nothing.
                            setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                            "5800/controller-1-no.gif")));
                            setToolTipText("Controller is redundanted");
                        }
                    }
                    else {
                        // With status 0 only the matching pairing is drawn; the other pairing sets
                        // neither icon nor tooltip.
                        if ( (con.getControllerSlot() == 0) &&
                            (controllerSlot == 1) ||
                            (con.getControllerSlot() != 0) &&
                            (controllerSlot == 2)) {
                            setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                                "5800/state" + state + ".gif")));
                            String all = controllerinfo(con) + batteryText;
                            setToolTipText(all);
                        }
                    }
                }
                else {
                    // The two tests cover opposite pairings, so a type 1 or 2 panel takes exactly
                    // one. The opposite pairing shows the empty icon and scanning text for status
                    // 1, and the fail icon and failed text otherwise.
                    if ( (con.getControllerSlot() != 0) &&
                        (controllerSlot == 1) ||
                        (con.getControllerSlot() == 0) &&
                        (controllerSlot == 2)) {
                        String state1_1 = null;
                        if (con.getPeripheralRedundantStatus() == 0x1) {
                            state1_1 = new String("Redudant is scanning");
                            setToolTipText(state1_1);
                            state1_1 = null;
                            setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                            "5800/controller-1-empty.gif")));
                        }
                        else {
                            state1_1 = new String("Controller had failed");
                            setToolTipText(state1_1);
                            state1_1 = null;
                            setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                            "5800/controller-1-fail.gif")));
                        }
                    }
                    // The matching pairing still shows its state icon and full text, even when the
                    // status has all six low bits set.
                    if ( (con.getControllerSlot() == 0) &&
                        (controllerSlot == 1) ||
                        (con.getControllerSlot() != 0) &&
                        (controllerSlot == 2)) {
                        setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                            "5800/state" + state + ".gif")));
                        String all = controllerinfo(con) + batteryText;
                        setToolTipText(all);
                    }
                }
            }
            else if (value instanceof LanPanel) {
                int controllerSlot = 0;
                controllerSlot = ( (LanPanel) value).getType();
                Device con = ( (LanPanel) value).getController();
                String state = "";
                byte[] pstates = new byte[4];
                String all = "";
                String state1 = "";
                String state2 = "";
                String net = "";
                // All LAN panel text and icons depend on the network channel; without one the
                // branch at the bottom uses the status alone.
                cfgChannel nw_ch = ( (LanPanel) value).getNetworkChannel();

                // Each address byte is masked with 0xff so signed bytes print from 0 to 255, for
                // example byte -64 as 192. The ip, mask and gateway arrays need at least four
                // elements or indexing throws.
                if (nw_ch != null) {
                    byte[] ip = nw_ch.getIp();
                    net = ( (int) ip[0] & 0xff) + "." +
                        ( (int) ip[1] & 0xff) + "." +
                        ( (int) ip[2] & 0xff) + "." +
                        ( (int) ip[3] & 0xff);
                    byte[] mask = nw_ch.getMask();
                    String maskText = "";
                    maskText = ( (int) mask[0] & 0xff) + "." +
                        ( (int) mask[1] & 0xff) + "." +
                        ( (int) mask[2] & 0xff) + "." +
                        ( (int) mask[3] & 0xff);

                    byte[] gateway = nw_ch.getGateway();
                    String gatewayText = "";
                    gatewayText = ( (int) gateway[0] & 0xff) + "." +
                        ( (int) gateway[1] & 0xff) + "." +
                        ( (int) gateway[2] & 0xff) + "." +
                        ( (int) gateway[3] & 0xff);

                    // The tooltip uses the same three status cases as other panels. With a partial
                    // nonzero status only the matching pairing shows the address; any other type
                    // gets the redundant text. Status 0 shows it on every panel.
                    if ( ( (con.getPeripheralRedundantStatus() & 0x3f) != 0x3f) &&
                        (con.getPeripheralRedundantStatus() != 0x1)) {
                        if (con.getPeripheralRedundantStatus() != 0x0) {
                            if ( (con.getControllerSlot() == 0) &&
                                (controllerSlot == 1) ||
                                (con.getControllerSlot() != 0) &&
                                (controllerSlot == 2)) {
                                all = controllerinfo(con) + "IP: " + net + "; " + "Mask: " + maskText + "; " +
                                    "Gateway: " + gatewayText;
                                setToolTipText(all);
                            }
                            else {
                                setToolTipText("Controller is redundanted");
                            }
                        }
                        else {
                            all = controllerinfo(con) + "IP: " + net + "; " + "Mask: " + maskText + "; " +
                                "Gateway: " + gatewayText;
                            setToolTipText(all);
                        }
                    }
                    else {
                        // When the low six bits are all set or the status is 1, the matching
                        // pairing shows the address and every other type gets the scanning or
                        // failed text.
                        if ( (con.getControllerSlot() == 0) &&
                            (controllerSlot == 1) ||
                            (con.getControllerSlot() != 0) &&
                            (controllerSlot == 2)) {
                            all = controllerinfo(con) + "IP: " + net + "; " + "Mask: " + maskText + "; " +
                                "Gateway: " + gatewayText;
                            setToolTipText(all);
                        }
                        else {
                            if (con.getPeripheralRedundantStatus() == 0x1) {
                                setToolTipText("Redudant is scanning");
                            }
                            else {
                                setToolTipText("Controller had failed");
                            }
                        }
                    }

                    // Icons follow the tooltip cases: the matching pairing or status 0 shows ok, a
                    // partial nonzero status shows no elsewhere, and the last case shows empty for
                    // status 1 and fail otherwise.
                    if ( (con.getPeripheralRedundantStatus() & 0x3f) != 0x3f &&
                        (con.getPeripheralRedundantStatus() != 0x1)) {
                        if (con.getPeripheralRedundantStatus() != 0x0) {
                            if ( (con.getControllerSlot() == 0) &&
                                (controllerSlot == 1) ||
                                (con.getControllerSlot() != 0) &&
                                (controllerSlot == 2)) {
                                setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                                "5800/controller-2-ok.gif")));
                            }
                            else {
                                setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                                "5800/controller-2-no.gif")));
                            }
                        }
                        else {
                            setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                            "5800/controller-2-ok.gif")));
                        }
                    }
                    else {
                        if ( (con.getControllerSlot() == 0) &&
                            (controllerSlot == 1) ||
                            (con.getControllerSlot() != 0) &&
                            (controllerSlot == 2)) {
                            setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                            "5800/controller-2-ok.gif")));
                        }
                        else {
                            if (con.getPeripheralRedundantStatus() ==
                                0x1) {
                                setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                                "5800/controller-2-empty.gif")));
                            }
                            else {
                                setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                                "5800/controller-2-fail.gif")));
                            }
                        }
                    }
                }
                else {
                    // Without a network channel no address is shown, and the tooltip and icon
                    // depend on the redundant status alone. Only the first of these checks that
                    // matches sets them.
                    if (con.getPeripheralRedundantStatus() == 0x1) {
                        setToolTipText("Redudant is scanning");
                        setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                        "5800/controller-2-empty.gif")));
                    }
                    // Only bits 0x30 are tested here, and the else branch runs when they are not
                    // both set and the status is not 1.
                    else if ( (con.getPeripheralRedundantStatus() & 0x30) ==
                        0x30) {
                        setToolTipText("Controller had failed");
                        setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                        "5800/controller-2-fail.gif")));
                    }
                    else {
                        setToolTipText("Controller is redundanted");
                        setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                        "5800/controller-2-ok.gif")));
                    }
                }

            }
            else if (value instanceof PowerSupplyPanel) {
                // Type 1 draws the left power-supply images; any other type draws the right ones.
                int powerSupplyType = 0;
                powerSupplyType = ( (PowerSupplyPanel) value).getType();
                SAFTEDevice ed = null;
                ed = ( (PowerSupplyPanel) value).getSafteDevice();
                // With no SAFTE device the panel shows not present and returns before any status
                // is read.
                if (ed == null) {
                    setToolTipText("Power supply is not present");
                    if (powerSupplyType == 1) {
                        setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                        "5800/power-left-no.gif")));
                    }
                    else {
                        setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                        "5800/power-right-no.gif")));
                    }
                    return;
                }
                String ps = "";
                int statusVal = -1;
                statusVal = ed.getStatus();
                // The printed number is the device index minus one. Example: index 1 gives the
                // prefix "Power Supply 0: ".
                String psPrefix = "Power Supply " + (ed.getDeviceIndex() - 1) + ": ";
                // Status 255 is checked before the bit tests because it has every bit set. The
                // bits are then tested in the order 0x80, 0x40, 0x1. Example: 0x41 has bits 0x40
                // and 0x1, and the first match gives "Power supply is OFF" with the fail icon.
                switch (statusVal) {
                    case 255:
                        ps = new String(psPrefix + "unknown status");
                        if (powerSupplyType == 1) {
                            setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                            "5800/power-left-fail.gif")));
                        }
                        else {
                            setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                            "5800/power-right-fail.gif")));
                        }
                        setToolTipText(ps);
                        break;

                    default:
                        // This switch compares the raw status with 255, so a value such as -1
                        // falls to the bit tests and, having bit 0x80, reads as not present.
                        if ( (statusVal & 0x80) == 0x80) {
                            ps = new String(psPrefix +
                                            "Power supply is not present");
                            if (powerSupplyType == 1) {
                                setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                                "5800/power-left-no.gif")));
                            }
                            else {
                                setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                                "5800/power-right-no.gif")));
                            }
                            setToolTipText(ps);
                        }
                        else if ( (statusVal & 0x40) == 0x40) {
                            ps = new String(psPrefix + "Power supply is OFF");
                            if (powerSupplyType == 1) {
                                setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                                "5800/power-left-fail.gif")));
                            }
                            else {
                                setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                                "5800/power-right-fail.gif")));}
                            setToolTipText(ps);
                        }
                        else if ( (statusVal & 0x1) == 0x1) {
                            ps = new String(psPrefix +
                                            "Power supply malfunctioning");
                            if (powerSupplyType == 1) {
                                setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                                "5800/power-left-fail.gif")));
                            }
                            else {
                                setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                                "5800/power-right-fail.gif")));
                            }
                            setToolTipText(ps);
                        }
                        else {
                            ps = new String(psPrefix +
                                            "Power supply functioning normally");
                            if (powerSupplyType == 1) {
                                setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                                "5800/power-left-ok.gif")));
                            }
                            else {
                                setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                                "5800/power-right-ok.gif")));
                            }
                            setToolTipText(ps);
                        }
                }
            }
            else if (value instanceof CoolingFanPanel) {
                // A fan without a SAFTE device shows the not-present icon and returns before
                // reading value or status.
                SAFTEDevice ed = null;
                ed = ( (CoolingFanPanel) value).getSafteDevice();
                if (ed == null) {
                    setToolTipText("Fan is not present");
                    setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                    "5800/fan-no.gif")));
                    return;
                }
                String ps = "";
                float speed = 0.0f;
                // The device value is printed as the fan speed, and only when it is above zero.
                speed = ed.getValue();
                int statusVal = -1;
                statusVal = ed.getStatus();
                int fanNumber = 0;
                // As with power supplies, the printed fan number is the device index minus one.
                fanNumber = ed.getDeviceIndex() - 1;
                String fanPrefix = "Fan " + fanNumber + ": ";

                // The status is cut to its low eight bits before the 255 test, so -1 also counts
                // as unknown here; the bit tests after it use the uncut value.
                switch (statusVal & 0xff) {
                    case 255:
                        ps = new String(fanPrefix + "unknown status");
                        setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                        "5800/fan-fail.gif")));
                        setToolTipText(ps);
                        break;

                    default:
                        if ( (statusVal & 0x80) == 0x80) {
                            ps = new String(fanPrefix + "Fan is not present");
                            setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                            "5800/fan-no.gif")));
                            setToolTipText(ps);
                        }
                        else if ( (statusVal & 0x40) == 0x40) {
                            ps = new String(fanPrefix + "Fan is OFF");
                            setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                            "5800/fan-fail.gif")));
                            setToolTipText(ps);

                        }
                        else if ( (statusVal & 0x1) == 0x1) {
                            ps = new String(fanPrefix +
                                            "Fan malfunctioning");
                            setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                            "5800/fan-fail.gif")));
                            setToolTipText(ps);
                        }
                        else {
                            // Example: speed 2400.0 prints "Fan 0: Fan functioning normally
                            // (2400.0 rpm)", since float concatenation keeps the decimal part.
                            if (speed > 0) {
                                ps = new String(fanPrefix +
                                                "Fan functioning normally" +
                                                " (" + speed + " rpm)");
                            }
                            else {
                                ps = new String(fanPrefix +
                                                "Fan functioning normally");
                            }
                            setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                            "5800/fan-ok.gif")));
                            setToolTipText(ps);
                        }
                }
            }
            else if (value instanceof DummyControllerPanel) {
                // The image name embeds the panel's type number. Example: type 3 loads
                // "controller-3-empty.gif", so every type used needs an image of that name.
                setToolTipText("This is dummy controller panel");
                setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                "5800/controller-" +
                Integer.toString( ( (DummyControllerPanel) value).getType()) +
                "-empty.gif")));
            }
            else if (value instanceof DummyLeftPanel) {
                // The dummy side panels always get a fixed text and image, with no device lookup.
                setToolTipText("This is dummy left panel");
                setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                "5800/empty-left.gif")));
            }
            else if (value instanceof DummyRightPanel) {
                setToolTipText("This is dummy right panel");
                setIcon(new ImageIcon(this.getClass().forName("grm.GrmTreeCellRenderer").getResource(
                "5800/empty-right.gif")));
            }
        } catch (Throwable exc) {
            // sneakyThrow never returns; writing throw in front of the call only tells the
            // compiler this path ends. The type parameter is inferred as RuntimeException, so
            // checked throwables pass without a throws clause.
            throw sneakyThrow(exc);
        }
    }

    /**
     * Rethrows the given throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged with
        // its own class and stack trace.
        throw (T) thrown;
    }

    /**
     * A subclass of PanelCellRenderer that implements UIResource.
     */

    public static class UIResource extends PanelCellRenderer
        implements javax.swing.plaf.UIResource {
    }

}
