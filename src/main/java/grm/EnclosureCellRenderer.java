/*
 * Draws each Enclosure table cell as an icon label with a tooltip: a controller icon for a Device,
 * a drive icon chosen by color and status for a Disk, and an empty-slot icon for anything else.
 * One label serves every cell, so each getTableCellRendererComponent call resets colors, icon and
 * tooltip and then returns itself. For a Disk, the logical drive's color from RaidView.ldColorHash
 * picks a family of icon names, the status picks one name or a fixed image, and painting
 * Enclosure.hTable rather than another table picks the horizontal set over the "a"-suffixed one.
 * Images load relative to the package of GrmTreeCellRenderer.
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
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableCellRenderer;

public class EnclosureCellRenderer extends JLabel implements TableCellRenderer, Serializable {
    /**
     * Holds the last Disk rendered; it is overwritten on every Disk cell, so it reflects only the
     * most recent paint.
     */
    Disk disk;
    /**
     * Holds the message bundle for status and tooltip labels, taken from GrmApplet.messages when
     * the renderer is created; a key missing from it makes getString throw
     * MissingResourceException out of the render call.
     */
    ResourceBundle res = GrmApplet.messages;
    /**
     * Holds the status code of disk, read once per Disk cell; the switches below use it to choose
     * both the text and the icon.
     */
    int status;
    /**
     * This border is static, so each new renderer's constructor replaces the instance shared by
     * all renderers.
     */
    protected static Border noFocusBorder;
    /**
     * Red one-pixel border drawn around the focused cell, but only while Enclosure.editMode is
     * true.
     */
    protected static Border lineBorder;
    /**
     * Stored by setForeground; null means unselected cells use the table's own foreground.
     */
    private Color unselectedForeground;
    /**
     * Written only by setBackground, which stores black; it is already black after construction,
     * because JLabel's constructor runs updateUI before this class's field setup, and this field
     * has no initializer to reset it.
     */
    private Color unselectedBackground;
    TitledBorder titledBorder1;
    Border border1;
    Border border2;
    Border border3;
    Border border4;
    Border border5;
    Border border6;








    /**
     * Assigns both static borders before noFocusBorder is used, so the first render already has
     * them; setOpaque(true) is required, because a non-opaque label would not paint its background
     * color at all.
     */
    public EnclosureCellRenderer() {
        noFocusBorder = new EmptyBorder(0, 0, 0, 0);
        lineBorder = new LineBorder(Color.red, 1);
        setOpaque(true);
        setBorder(noFocusBorder);
    }






    /**
     * Also records the color as the unselected foreground that later renders reuse; passing null,
     * as updateUI does, makes renders fall back to table.getForeground().
     */
    public void setForeground(Color color) {
        super.setForeground(color);
        unselectedForeground = color;
    }





    /**
     * Whatever color is passed, both the label background and the stored unselected background
     * become black, so unselected cells always render on black.
     */
    public void setBackground(Color color) {
        super.setBackground(Color.black);
        unselectedBackground = Color.black;
    }











    /**
     * Swing calls this when the look and feel changes, and JLabel's constructor calls it once;
     * going through the overridden setters clears the stored foreground and restores the black
     * background.
     */
    public void updateUI() {
        super.updateUI();
        setForeground(null);
        setBackground(null);
    }














    /**
     * Configures this shared label for one cell and returns it. Colors are set first, then the
     * border (in edit mode only), then an icon and tooltip chosen by the value's type. A missing
     * GrmTreeCellRenderer class surfaces as an unchecked throw of the ClassNotFoundException.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        try {
        // Enclosure.isHTableSelected is one static flag, so it controls the yellow highlight in
        // whichever table this renderer paints; while it is false, a selected cell looks
        // unselected.
        if (isSelected && Enclosure.isHTableSelected) {
            super.setForeground(table.getSelectionForeground());
            super.setBackground(Color.yellow);
        } else {
            super.setForeground(unselectedForeground != null ? unselectedForeground : table.getForeground());
            super.setBackground(unselectedBackground != null ? unselectedBackground : table.getBackground());
        }
        setFont(table.getFont());
        // Outside edit mode the border is not touched, so later cells keep whatever border the
        // last edit-mode render left.
        if (Enclosure.editMode) {
            if (hasFocus) {
                setBorder(lineBorder);
            } else {
                setBorder(noFocusBorder);
            }
        }
        if (value instanceof Device) {








            // The controller icon is the same in every table, and its tooltip is just the value's
            // toString().
            ImageIcon deviceIcon = new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("Ctlrh.GIF"));
            setIcon(deviceIcon);
            setToolTipText(value.toString());
        } else if (value instanceof Disk) {
            disk = (Disk) value;
            status = disk.getStatus();
            String vendor = disk.getVendorString();
            int id = disk.getLogicalDriveId();
            // 若未屬於任何一個 Partition, Logical Driver ID = None，否則 =LogicalDriverID
            String ldText = id == 0 ? "None" : Integer.toHexString(id);
            int scsiId = disk.getScsiId();
            String statusText;
            // The tooltip prints this value with an " MB" suffix; a value of zero or less leaves
            // capacity, transfer rate and vendor out of the tooltip.
            long capacity = disk.getSize();
            int channel = disk.getPhysicalChannelId();
            String xferRate = disk.getXferRateString();
            // Stays empty for a disk outside any logical drive, which falls through to the plain
            // Enclosureh/Enclosurev icons below.
            String ldColor = "";
            if (id != 0) {

                RaidView.initLdColorHash();
                // An id with no container on the controller gets the "unknown" color, which is
                // drawn with the magenta icon family; a container that is not a LogicalDrive makes
                // the cast throw ClassCastException.
                if ((LogicalDrive) (GrmFrame.ctlr.getPartitionContainer(id)) != null) {
                    // A color missing from ldColorHash gives null, which matches none of the names
                    // below and so selects the plain icon set.
                    ldColor = (String) ((RaidView.ldColorHash)).get(RaidView.getLdIdObj(id));
                } else {
                    ldColor = "unknown";
                }
            }
            String onlineIcon;
            String badIcon;
            String busyIcon;
            String localSpareIcon;
            String missingIcon;
            // Each color selects five file names: online, bad, busy, local spare and missing. The
            // set for hTable and the set for other tables differ only by the "a" suffix; for
            // example, "cyan" on hTable with status 5 yields busyIcon EncC2.GIF.
            if (ldColor == "yellow") {
                if (table.equals(Enclosure.hTable)) {
                    onlineIcon = "EncY1.GIF";
                    badIcon = "EncY5.GIF";
                    busyIcon = "EncY2.GIF";
                    localSpareIcon = "EncY4.GIF";
                    missingIcon = "EncY3.GIF";
                } else {
                    onlineIcon = "EncY1a.GIF";
                    badIcon = "EncY5a.GIF";
                    busyIcon = "EncY2a.GIF";
                    localSpareIcon = "EncY4a.GIF";
                    missingIcon = "EncY3a.GIF";
                }
            } else if (ldColor == "cyan") {
                if (table.equals(Enclosure.hTable)) {
                    onlineIcon = "EncC1.GIF";
                    badIcon = "EncC5.GIF";
                    busyIcon = "EncC2.GIF";
                    localSpareIcon = "EncC4.GIF";
                    missingIcon = "EncC3.GIF";
                } else {
                    onlineIcon = "EncC1a.GIF";
                    badIcon = "EncC5a.GIF";
                    busyIcon = "EncC2a.GIF";
                    localSpareIcon = "EncC4a.GIF";
                    missingIcon = "EncC3a.GIF";
                }
            } else if (ldColor == "blue") {
                if (table.equals(Enclosure.hTable)) {
                    onlineIcon = "EncB1.GIF";
                    badIcon = "EncB5.GIF";
                    busyIcon = "EncB2.GIF";
                    localSpareIcon = "EncB4.GIF";
                    missingIcon = "EncB3.GIF";
                } else {
                    onlineIcon = "EncB1a.GIF";
                    badIcon = "EncB5a.GIF";
                    busyIcon = "EncB2a.GIF";
                    localSpareIcon = "EncB4a.GIF";
                    missingIcon = "EncB3a.GIF";
                }
            } else if (ldColor == "green") {
                if (table.equals(Enclosure.hTable)) {
                    onlineIcon = "EncG1.GIF";
                    badIcon = "EncG5.GIF";
                    busyIcon = "EncG2.GIF";
                    localSpareIcon = "EncG4.GIF";
                    missingIcon = "EncG3.GIF";
                } else {
                    onlineIcon = "EncG1a.GIF";
                    badIcon = "EncG5a.GIF";
                    busyIcon = "EncG2a.GIF";
                    localSpareIcon = "EncG4a.GIF";
                    missingIcon = "EncG3a.GIF";
                }
            } else if (ldColor == "light green") {
                if (table.equals(Enclosure.hTable)) {
                    onlineIcon = "EncLG1.GIF";
                    badIcon = "EncLG5.GIF";
                    busyIcon = "EncLG2.GIF";
                    localSpareIcon = "EncLG4.GIF";
                    missingIcon = "EncLG3.GIF";
                } else {
                    onlineIcon = "EncLG1a.GIF";
                    badIcon = "EncLG5a.GIF";
                    busyIcon = "EncLG2a.GIF";
                    localSpareIcon = "EncLG4a.GIF";
                    missingIcon = "EncLG3a.GIF";
                }
            } else if (ldColor == "orange") {
                if (table.equals(Enclosure.hTable)) {
                    onlineIcon = "EncO1.GIF";
                    badIcon = "EncO5.GIF";
                    busyIcon = "EncO2.GIF";
                    localSpareIcon = "EncO4.GIF";
                    missingIcon = "EncO3.GIF";
                } else {
                    onlineIcon = "EncO1a.GIF";
                    badIcon = "EncO5a.GIF";
                    busyIcon = "EncO2a.GIF";
                    localSpareIcon = "EncO4a.GIF";
                    missingIcon = "EncO3a.GIF";
                }
            } else if (ldColor == "purple") {
                if (table.equals(Enclosure.hTable)) {
                    onlineIcon = "EncP1.GIF";
                    badIcon = "EncP5.GIF";
                    busyIcon = "EncP2.GIF";
                    localSpareIcon = "EncP4.GIF";
                    missingIcon = "EncP3.GIF";
                } else {
                    onlineIcon = "EncP1a.GIF";
                    badIcon = "EncP5a.GIF";
                    busyIcon = "EncP2a.GIF";
                    localSpareIcon = "EncP4a.GIF";
                    missingIcon = "EncP3a.GIF";
                }
            } else if (ldColor == "magenta") {
                if (table.equals(Enclosure.hTable)) {
                    onlineIcon = "EncM1.GIF";
                    badIcon = "EncM5.GIF";
                    busyIcon = "EncM2.GIF";
                    localSpareIcon = "EncM4.GIF";
                    missingIcon = "EncM3.GIF";
                } else {
                    onlineIcon = "EncM1a.GIF";
                    badIcon = "EncM5a.GIF";
                    busyIcon = "EncM2a.GIF";
                    localSpareIcon = "EncM4a.GIF";
                    missingIcon = "EncM3a.GIF";
                }
            } else if (ldColor == "unknown") {
                if (table.equals(Enclosure.hTable)) {
                    onlineIcon = "EncM1.GIF";
                    badIcon = "EncM5.GIF";
                    busyIcon = "EncM2.GIF";
                    localSpareIcon = "EncM4.GIF";
                    missingIcon = "EncM3.GIF";
                } else {
                    onlineIcon = "EncM1a.GIF";
                    badIcon = "EncM5a.GIF";
                    busyIcon = "EncM2a.GIF";
                    localSpareIcon = "EncM4a.GIF";
                    missingIcon = "EncM3a.GIF";
                }
            } else {
                if (table.equals(Enclosure.hTable)) {
                    onlineIcon = "Enclosureh.GIF";
                    badIcon = "EnclosurehBad.GIF";
                    busyIcon = "Enclosureh.GIF";
                    localSpareIcon = "Enclosureh.GIF";
                    missingIcon = "Enclosureh.GIF";
                } else {
                    onlineIcon = "Enclosurev.GIF";
                    badIcon = "EnclosurevBad.GIF";
                    busyIcon = "Enclosurev.GIF";
                    localSpareIcon = "Enclosurev.GIF";
                    missingIcon = "Enclosurev.GIF";
                }
            }

            // The two switches differ only in the fixed image names (h versus v) for statuses 2,
            // 9, 63 and 0 and for the default case; these fixed images ignore the drive's color.
            if (table.equals(Enclosure.hTable)) {
                // For example, status 254 for a yellow drive on hTable shows "Drive Missing" with
                // EncY3.GIF, while a status such as 7 matches no case and shows "Unknown" with
                // undefh.GIF.
                switch (status) {
                    case 1:
                        statusText = res.getString("On-Line");
                        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource(onlineIcon)));
                        break;
                    case 2:
                        statusText = res.getString("Used");
                        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("Enclosureh.GIF")));
                        break;
                    case 3:
                        statusText = res.getString("Local Spare");
                        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource(localSpareIcon)));
                        break;
                    case 9:
                        statusText = res.getString("Global Spare");
                        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("GSpareH.GIF")));
                        break;
                    case 4:
                        statusText = res.getString("Creating");
                        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource(busyIcon)));
                        break;
                    case 17:
                        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource(busyIcon)));
                        statusText = res.getString("Cloning");
                        break;
                    case 18:
                        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource(busyIcon)));
                        statusText = res.getString("Clone");
                        break;
                    case 5:
                        statusText = res.getString("Rebuilding");
                        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource(busyIcon)));
                        break;
                    case 6:
                        statusText = res.getString("Adding");
                        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource(busyIcon)));
                        break;
                    case 19:
                        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource(busyIcon)));
                        statusText = res.getString("Copying");
                        break;
                    case 63:
                        statusText = res.getString("Absent");
                        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("absenth.GIF")));
                        break;
                    case 254:
                        statusText = res.getString("Drive Missing");
                        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource(missingIcon)));
                        break;
                    case 253:
                        statusText = res.getString("Local Spare Missing");
                        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource(missingIcon)));
                        break;

                    case 252:
                        statusText = res.getString("Global Spare Missing");
                        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource(missingIcon)));
                        break;

                    case 255:
                        statusText = res.getString("Bad");
                        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource(badIcon)));
                        break;

                    case 0:
                        statusText = res.getString("New");
                        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("Enclosureh.GIF")));
                        break;
                    default:
                        statusText = res.getString("Unknown");
                        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("undefh.GIF")));
                        break;
                }
            } else {
                // Statuses 1, 3, 4, 5, 6, 17, 18, 19 and 252 to 255 take their image from the
                // color family chosen above; the rest use fixed vertical images.
                switch (status) {
                    case 1:
                        statusText = res.getString("On-Line");
                        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource(onlineIcon)));
                        break;
                    case 2:
                        statusText = res.getString("Used");
                        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("Enclosurev.GIF")));
                        break;
                    case 3:
                        statusText = res.getString("Local Spare");
                        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource(localSpareIcon)));
                        break;
                    case 9:
                        statusText = res.getString("Global Spare");
                        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("GSpareV.GIF")));
                        break;
                    case 4:
                        statusText = res.getString("Creating");
                        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource(busyIcon)));
                        break;
                    case 17:
                        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource(busyIcon)));
                        statusText = res.getString("Cloning");
                        break;
                    case 18:
                        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource(busyIcon)));
                        statusText = res.getString("Clone");
                        break;
                    case 5:
                        statusText = res.getString("Rebuilding");
                        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource(busyIcon)));
                        break;
                    case 6:
                        statusText = res.getString("Adding");
                        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource(busyIcon)));
                        break;
                    case 19:
                        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource(busyIcon)));
                        statusText = res.getString("Copying");
                        break;
                    case 63:
                        statusText = res.getString("Absent");
                        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("absentv.GIF")));
                        break;
                    case 254:
                        statusText = res.getString("Drive Missing");
                        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource(missingIcon)));
                        break;
                    case 253:
                        statusText = res.getString("Local Spare Missing");
                        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource(missingIcon)));
                        break;
                    case 252:
                        statusText = res.getString("Global Spare Missing");
                        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource(missingIcon)));
                        break;
                    case 255:
                        statusText = res.getString("Bad");
                        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource(badIcon)));
                        break;
                    case 0:
                        statusText = res.getString("New");
                        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("Enclosurev.GIF")));
                        break;
                    default:
                        statusText = res.getString("Unknown");
                        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("undefv.GIF")));
                        break;
                }
            }
            // Only "LD : " and ", ID : " pass through the bundle; the other separators are
            // literal. String.valueOf turns a null vendor or rate into "null", so concat never
            // receives null. With LD 26, channel 0, ID 3 and 1024 MB, the text reads: LD label,
            // "1a, Chl : 0", ID label, "3, 1024 MB, ", then rate, status and vendor.
            if (capacity > 0) {
                setToolTipText("".concat(String.valueOf(res.getString("LD : ")))
                        .concat(String.valueOf(ldText)).concat(String.valueOf(", Chl : "))
                        .concat(String.valueOf(channel)).concat(String.valueOf(res.getString(", ID : ")))
                        .concat(String.valueOf(scsiId)).concat(String.valueOf(", "))
                        .concat(String.valueOf(capacity)).concat(String.valueOf(" MB, "))
                        .concat(String.valueOf(xferRate)).concat(String.valueOf(", "))
                        .concat(String.valueOf(statusText)).concat(String.valueOf(", "))
                        .concat(String.valueOf(vendor)));
            } else {
                setToolTipText("".concat(String.valueOf(res.getString("LD : ")))
                        .concat(String.valueOf(ldText)).concat(String.valueOf(", Chl : "))
                        .concat(String.valueOf(channel)).concat(String.valueOf(res.getString(", ID : ")))
                        .concat(String.valueOf(scsiId)).concat(String.valueOf(", "))
                        .concat(String.valueOf(statusText)));
            }
            // 2 and 1 are SwingConstants.LEFT and TOP; only Disk cells set them, so on the shared
            // label later Device and empty cells keep this alignment.
            setHorizontalAlignment(2);
            setVerticalAlignment(1);
        } else {
            // Any other value, null included, shows the empty-slot image and clears the tooltip
            // left by a previous cell.
            ImageIcon emptyIcon = new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("EemptyV.GIF"));
            setIcon(emptyIcon);
            setToolTipText(null);
        }
        return this;
        } catch (ClassNotFoundException e) {
            // sneakyThrow never returns; the throw keyword only satisfies the compiler's need for
            // a return path, and the original exception travels up unwrapped.
            throw sneakyThrow(e);
        }
    }

    /**
     * Sets the <code>String</code> object for the cell being rendered to <code>value</code>.
     * 
     * @param value
     *            the string value for this cell; if value is <code>null</code> it sets the text value to an empty string
     * @see JLabel#setText
     */
    protected void setValue(Object value) {
        setText(value != null ? value.toString() : "");
    }

    /**
     * A subclass of <code>EnclosureCellRenderer</code> that implements <code>javax.swing.plaf.UIResource</code>.
     */
    public static class UIResource extends EnclosureCellRenderer implements javax.swing.plaf.UIResource {
    }

    private void jbInit() throws Exception {



        border6 = BorderFactory.createCompoundBorder(border5, EnclosureCellRenderer.noFocusBorder);
        border5 = BorderFactory.createLineBorder(SystemColor.controlText, 1);




        border4 = BorderFactory.createCompoundBorder(border3, EnclosureCellRenderer.noFocusBorder);
        border3 = BorderFactory.createLineBorder(SystemColor.controlText, 1);







        border2 = BorderFactory.createCompoundBorder(border1, EnclosureCellRenderer.noFocusBorder);
        border1 = BorderFactory.createLineBorder(SystemColor.controlText, 1);

        // Replaces the current border; render calls in edit mode later overwrite it with
        // lineBorder or noFocusBorder.
        this.setBorder(border6);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the checked exception is thrown unchanged; the
        // RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
