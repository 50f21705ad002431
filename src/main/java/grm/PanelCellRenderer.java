/*
 * Renders table cells that each hold one panel object (controller, channel, LED, LAN port,
 * battery, power supply, cooling fan or a dummy panel) as an icon with a tooltip, using a single
 * JLabel for every cell. getTableCellRendererComponent resets colours, font and border from the
 * table, then passes the cell value to setValue. setValue picks the icon and tooltip by the
 * value's runtime type, reading live state from the Device, ChannelSetting, PanelView, cfgChannel
 * or SAFTEDevice that the panel object exposes. Several branches also switch on the static
 * GrmFrame.ift5251fr. Images load as resources beside grm.GrmTreeCellRenderer, and any throwable
 * raised on the way is rethrown unchanged.
 */
package grm;

import com.quadefen.raidclass.Channel;
import com.quadefen.raidclass.ChannelSetting;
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
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 * One instance renders every cell, so state left by setValue carries over from cell to cell. A
 * branch that sets no tooltip, or a value of none of the handled types, keeps whatever icon and
 * tooltip the previous cell set.
 */
public class PanelCellRenderer extends JLabel implements TableCellRenderer, Serializable 
{
    /**
     * Static, so it is shared by all instances, and each constructor call replaces it with a new
     * zero-width EmptyBorder. Cells therefore never show a focus border.
     */
    protected static Border noFocusBorder;
    /**
     * Foreground given explicitly through setForeground. While it is null,
     * getTableCellRendererComponent uses the table's foreground on each call.
     */
    private Color unselectedForeground;
    /**
     * Background given explicitly through setBackground. While it is null, each cell takes the
     * table's background instead.
     */
    private Color unselectedBackground;
    
    public PanelCellRenderer() 
    { /*--------- BEGIN Constructor --------*/
        
        super();
        noFocusBorder = new EmptyBorder(0, 0, 0, 0);
        // Without opacity a JLabel does not paint its background, so the table's own background
        // would show through and the colours set per cell would have no effect.
        setOpaque(true);
        setBorder(noFocusBorder);
        
    } /*--------- END Contructor --------*/
    
    /**
     * Stores the colour as well as applying it. getTableCellRendererComponent calls
     * super.setForeground rather than this method, so drawing a cell in table colours never
     * overwrites the stored value.
     */
    public void setForeground(Color c)
    {/*--------- BEGIN setForeground() --------*/
        
        super.setForeground(c);
        unselectedForeground = c;
        
    }/*--------- END setForeground() --------*/
    
    /**
     * Mirrors setForeground. Only an explicit call from outside changes the stored background,
     * never the per-cell fallback to the table's colour.
     */
    public void setBackground(Color c)
    {/*--------- BEGIN setBackground() --------*/
        
        super.setBackground(c);
        unselectedBackground = c;
        
    }/*--------- END setBackground() --------*/
    
    /**
     * Clears both stored colours after a look-and-feel change, so later cells follow the table's
     * current colours. JLabel's constructor calls updateUI during super(), so this runs before
     * this class's constructor body. The fields have no initialisers, so the nulls written here
     * stay in place.
     */
    public void updateUI()
    {/*--------- BEGIN updateUI() --------*/
        
        super.updateUI();
        setForeground(null);
        setBackground(null);
        
    }/*--------- END updateUI() --------*/
    
    /**
     * isSelected, hasFocus, row and column are never read, so a selected or focused cell looks the
     * same as any other. The same object is returned for every cell. This works because JTable
     * paints each returned component before asking for the next one.
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
    boolean isSelected, boolean hasFocus, int row, int column)
    {/*--------- BEGIN getTableCellRendererComponent() --------*/
        
        // A stored colour wins over the table's colour. table must not be null, because setFont
        // below dereferences it on every call even when both colours are stored.
        super.setForeground(unselectedForeground != null ? unselectedForeground
        : table.getForeground());
        super.setBackground(unselectedBackground != null ? unselectedBackground
        : table.getBackground());
        
        setFont(table.getFont());
        
        // Reset on every call so a border set on the label between cells does not carry over to
        // the next one.
        setBorder(noFocusBorder);
        
        // setValue sets only the icon and tooltip and never the label text, so what a cell shows
        // comes from the chosen image.
        setValue(value);
        
        return this;
    }/*--------- END getTableCellRendererComponent() --------*/
    
    /**
     * Dispatches through an instanceof chain, where the first matching type wins. A null value, or
     * a value of no listed type, changes nothing. Every image is found by loading
     * grm.GrmTreeCellRenderer with Class.forName and calling getResource with a relative name, so
     * the files resolve in that class's package. Class.forName declares a checked exception, which
     * the catch at the end hands to rethrow.
     */
    protected void setValue(Object value)
    {/*--------- BEGIN setValue() --------*/
        
        // The try covers every branch. The early returns in the battery, power supply and fan
        // branches leave it normally without reaching the catch.
        try {
        /*------------------------------------------------------BEGIN ControllerPanel------------------------------------------------------*/        
        if(value instanceof ControllerPanel){
            
            Device ctl = ((ControllerPanel)value).getController();
                
            // Cast to int and later printed as a bare number followed directly by the memory-type
            // suffix, with no space between them.
            int cacheSize = (int) ctl.getCacheSize();
            // Masking keeps only the low 32 bits as a non-negative long. A serial read as -1
            // therefore prints as 4294967295 rather than -1.
            long id = ctl.getSerialNo() & 0xffffffffL;
            String memoryType, fwVersion, brVersion, cpuType, name;

            // Codes 0 to 3 choose a suffix naming the memory kind, and any other code gives plain
            // "MB". Example: cache size 64 with code 2 shows "Cache: 64MB(SDRAM)" in the tooltip.
            switch(ctl.getMemoryType()) 
            {
                case 0x00:
                    memoryType = "MB(FPG)";
                break;
                case 0x01:
                    memoryType = "MB(EDO)";
                break;
                case 0x02:
                    memoryType = "MB(SDRAM)";
                break;
                case 0x03:
                    memoryType = "MB(ECC SDRAM)";
                break;
                default:
                    memoryType = "MB";
                break;
            }

            fwVersion = ctl.getFwVersion();
            brVersion = ctl.getBrVersion();
            cpuType = ctl.getCpuType();
            name = ctl.getName();
               
            // A null name is shown as "N/A". Other null fields print as "null" through
            // String.valueOf. The ID is printed from the unsigned masked value above.
            setToolTipText(("Name: ").concat(name == null ? "N/A" : name)
            .concat("; ").concat(("ID: ")).concat(String.valueOf(id))
            .concat("; ").concat(("CPU: ")).concat(String.valueOf(cpuType)).concat(("; "))
            .concat(("Cache: ")).concat(String.valueOf(cacheSize)).concat((memoryType)).concat(("; "))
            .concat(("FW: ")).concat(String.valueOf(fwVersion)).concat(("; ")).concat(("BR: ")).concat(String.valueOf(brVersion)));
            
            // This icon depends on nothing read above, so every controller shows the same image
            // and only the tooltip differs.
            setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("ctlPanel.gif")));    
       /*------------------------------------------------------END ControllerPanel------------------------------------------------------*/
        }/*--------- END ControllerPanel --------*/
        else if(value instanceof ChannelPanel){
       /*------------------------------------------------------BEGIN ChannelPanel------------------------------------------------------*/        
            
            Device ctl = ((ChannelPanel)value).getController();
            ChannelSetting chlSetting = null;
            Channel channel = null;
            
            // Only a present channel setting produces a tooltip and a clock-based icon. Otherwise
            // the branch at the end sets the -n icon alone.
            if((chlSetting=((ChannelPanel)value).getChannelSetting()) != null){
            
                // The setting must really be a Channel. Any other ChannelSetting makes this cast
                // throw ClassCastException, which the catch rethrows.
                channel = (Channel)chlSetting;
            
                String channelName = "";
                int chMode = channel.getMode1();
                
                // Bit 0 and bit 9 (0x200) of the mode word choose one of four labels. Each test
                // compares the masked bit with its only two possible results, so the four tests
                // cover every mode and the empty start value never reaches the tooltip. Example:
                // mode 0x201 has both bits set and gives "RCCOM"; mode 0x200 gives "DRV+RCC".
                if(((chMode&0x00000001) == 1) && ((chMode&0x00000200) == 0)){
                    channelName = "Host Channel";
                }
                else if(((chMode&0x00000001) == 0) && ((chMode&0x00000200) == 0)){
                    channelName = "Drive Channel";
                }
                else if(((chMode&0x00000001) == 1) && ((chMode&0x00000200) == 0x0200)){
                    channelName = "RCCOM";
                }
                else if(((chMode&0x00000001) == 0) && ((chMode&0x00000200) == 0x0200 )){
                    channelName = "DRV+RCC";
                }
            
                byte channel_type = channel.getChannelType();    
                String speed = channel.getClockString(3);
                StringBuffer pIds = null;
                StringBuffer sIds = null;
                // The true and false arguments fetch two ID lists. The loops below search them by
                // exact string match for entries spelled "ID n" or "AUTO", so entries spelled any
                // other way are never shown.
                Vector primaryIds = channel.getAllIdString(true);
                Vector secondaryIds = channel.getAllIdString(false);

                String _pIds = null, _sIds = null;
             
                // A null or empty list gets the header "PID : N/A " and is swapped for an empty
                // Vector, so the contains calls below never see null. The trailing space matters:
                // the last character is later overwritten with ';', giving "PID : N/A;".
                if((primaryIds != null) && (!primaryIds.isEmpty()))
                    _pIds = "PID : ";
                else{
                    _pIds = "PID : N/A ";
                    primaryIds = new Vector();                    
                }
                
                // The same rule applies to the secondary list. A null or empty list becomes "SID :
                // N/A " and is replaced by an empty Vector before the loops search it.
                if((secondaryIds != null) && (!secondaryIds.isEmpty()))
                    _sIds = "SID : ";
                else{
                    _sIds = "SID : N/A ";
                    secondaryIds = new Vector();                    
                }
               
                // Type 0 scans IDs 0 to 15, type 2 scans IDs 0 to 125 and then AUTO, and any other
                // type lists no IDs, only the headers. Because the secondary test is an else-if,
                // an ID present in both lists appears only under PID.
                if(channel_type == 0)
                {
                    
                    // Example: the primary list holds "ID 0" and "ID 7" and the secondary list is
                    // empty. After the loop _pIds is "PID : 0,7," and _sIds is still "SID : N/A ".
                    // IDs are listed in ascending order whatever their order in the Vector.
                    for(int i = 0; i < 16; i++){
                    
                        if(primaryIds.contains(("ID ").concat(String.valueOf(i)))){
                            _pIds = _pIds.concat(String.valueOf(i)).concat(",");
                        }
                        else if(secondaryIds.contains(("ID ").concat(String.valueOf(i)))){
                            _sIds = _sIds.concat(String.valueOf(i)).concat(",");
                        }
                    }
                    
                    pIds = new StringBuffer(_pIds);
                    sIds = new StringBuffer(_sIds);
                    // Overwrites the final character, either the last comma or the header's
                    // trailing space, with ';'. The example becomes "PID : 0,7;" and "SID : N/A;".
                    // A non-empty list with no matching ID leaves "PID : " and turns into "PID
                    // :;".
                    pIds.setCharAt(_pIds.length()-1, ';');
                    sIds.setCharAt(_sIds.length()-1, ';');
                    
                }
                else if(channel_type == 2)
                {
                        
                    for(int i = 0; i < 126; i++){
                    
                        if(primaryIds.contains(("ID ").concat(String.valueOf(i)))){
                            _pIds = _pIds.concat(String.valueOf(i)).concat(",");
                        }
                        else if(secondaryIds.contains(("ID ").concat(String.valueOf(i)))){
                            _sIds = _sIds.concat(String.valueOf(i)).concat(",");
                        }
                    }
                    
                    // AUTO always follows the numeric IDs. Primary entries "ID 3" and "AUTO"
                    // therefore read "PID : 3,AUTO;" after the comma is replaced.
                    if(primaryIds.contains("AUTO")){
                        _pIds = _pIds.concat("AUTO,");
                    }
                    if(secondaryIds.contains("AUTO")){
                        _sIds = _sIds.concat("AUTO,");
                    }
                    
                    pIds = new StringBuffer(_pIds);
                    sIds = new StringBuffer(_sIds);
                    pIds.setCharAt(_pIds.length()-1, ';');
                    sIds.setCharAt(_sIds.length()-1, ';');
        
                }
                else
                {
                    
                    // Other channel types skip the scan. A non-empty list shows as "PID :;" or
                    // "SID :;", and an empty one as "PID : N/A;" or "SID : N/A;".
                    pIds = new StringBuffer(_pIds);
                    sIds = new StringBuffer(_sIds);
                    pIds.setCharAt(_pIds.length()-1, ';');
                    sIds.setCharAt(_sIds.length()-1, ';');
                    
                }
            
                // sIds runs straight into "Speed : " with no separator. A full tooltip reads, for
                // example, "Host Channel; PID : 0,7; SID : N/A;Speed : " followed by the clock
                // string.
                setToolTipText(channelName.concat("; ")
                .concat(pIds.toString()).concat(" ").concat(sIds.toString())
                .concat(("Speed : ")).concat(String.valueOf(speed)));
            
                int phyCh = channel.getPhysicalChannelId();
                // clock is compared only with 32 and 16. Any other value takes the third image of
                // whichever family is chosen.
                int clock = chlSetting.getClock(3);
                // Slot 0 and all other slots choose the image family the same way but differ in
                // which part of the file name follows clock. Slot 0 varies the middle number
                // (1-0-0, 1-1-0, 1-2-0), and other slots vary the last (1-0-0, 1-0-1, 1-0-2).
                // GrmFrame.ift5251fr values 0, 1, 5 and 7 use the 1- family, 2 and 3 the 2-
                // family, and 4 and 6 decide by physical channel.
                switch(ctl.getControllerSlot()){                        
                    case 0:{ 
                        // A value outside 0 to 7 matches no case, so no icon is set here and the
                        // cell keeps the icon from the previous call.
                        switch(GrmFrame.ift5251fr){
                        case 0:
                        case 1:
                        case 5:
                        case 7:
                            if(clock == 32)
                            {
                                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("chlPanel_1-0-0.gif")));
                            }
                            else if(clock == 16)
                            {
                                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("chlPanel_1-1-0.gif")));
                            }
                            else
                            {
                                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("chlPanel_1-2-0.gif")));
                            }                            
                            break;
                       case 2:
                       case 3:
                            if(clock == 32)
                            {
                                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("chlPanel_2-0-0.gif")));
                            }
                            else if(clock == 16)
                            {
                                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("chlPanel_2-1-0.gif")));
                            }
                            else
                            {
                                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("chlPanel_2-2-0.gif")));
                            }                            
                           break;
                      case 4:
                      case 6:
                            // Physical channels 0 and 1 take the 2- family and every other channel
                            // takes the 1- family. Example: slot 0, ift5251fr 4, physical channel
                            // 2 and clock 16 give chlPanel_1-1-0.gif.
                            switch(phyCh){
                                case 0:
                                case 1:
                                   if(clock == 32)
                                   {
                                       setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("chlPanel_2-0-0.gif")));
                                   }
                                   else if(clock == 16)
                                   {
                                       setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("chlPanel_2-1-0.gif")));
                                   }
                                   else
                                   {
                                       setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("chlPanel_2-2-0.gif")));
                                   } 
                                  break;
                                default:
                                   if(clock == 32)
                                   {
                                       setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("chlPanel_1-0-0.gif")));
                                   }
                                   else if(clock == 16)
                                   {
                                       setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("chlPanel_1-1-0.gif")));
                                   }
                                   else
                                   {
                                       setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("chlPanel_1-2-0.gif")));
                                   }
                                 break;
                             }
                            break;
                      }
                      // Ends case 0. Without this break, slot 0 would fall through into default
                      // and have its icon replaced by the other-slot image.
                      break;
                    }
                    // Example: slot 1, ift5251fr 2 and clock 16 give chlPanel_2-0-1.gif. With
                    // clock 8 the same cell gives chlPanel_2-0-2.gif.
                    default:
                        switch(GrmFrame.ift5251fr){
                            case 0:
                            case 1:
                            case 5:
                            case 7:
                                if(clock == 32)
                                {
                                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("chlPanel_1-0-0.gif")));
                                }
                                else if(clock == 16)
                                {
                                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("chlPanel_1-0-1.gif")));
                                }
                                else
                                {
                                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("chlPanel_1-0-2.gif")));
                                }                            
                               break;
                            case 2:
                            case 3:
                               if(clock == 32)
                               {
                                   setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("chlPanel_2-0-0.gif")));
                                }
                                else if(clock == 16)
                                {
                                   setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("chlPanel_2-0-1.gif")));
                                }
                                else
                                {
                                   setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("chlPanel_2-0-2.gif")));
                                }    
                                                            
                               break;
                            case 4:
                            case 6:
                                   switch(phyCh){
                                       case 0:
                                       case 1:
                                            if(clock == 32)
                                            {
                                               setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("chlPanel_2-0-0.gif")));
                                            }
                                            else if(clock == 16)
                                            {
                                               setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("chlPanel_2-0-1.gif")));
                                            }
                                            else
                                            {
                                               setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("chlPanel_2-0-2.gif")));
                                            }    
                                             
                                           break;
                                       default:
                                           if(clock == 32)
                                           {
                                              setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("chlPanel_1-0-0.gif")));
                                           }
                                           else if(clock == 16)
                                           {
                                              setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("chlPanel_1-0-1.gif")));
                                           }
                                           else
                                           {
                                              setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("chlPanel_1-0-2.gif")));
                                           }
                                            break;    
                                   }
                                   break;
                        }
                        break;
                }                
           
            }/*--------- END Channel Setting --------*/
            else{                
                // Without a channel setting only this icon changes, and the tooltip stays as the
                // previous call left it.
                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("chlPanel-n.gif")));
            }            
            
        /*------------------------------------------------------END ChannelPanel------------------------------------------------------*/ 
        }/*--------- END ChannelPanel --------*/
        else if(value instanceof LedPanel){   
            
            /*------------------------------------------------------BEGIN LedPanel------------------------------------------------------*/
            
            Device ctl = ((LedPanel)value).getController();
            // The LED icon depends on the slot and on three further inputs, giving sixteen images
            // per slot. This branch never sets a tooltip.
            PanelView panelView = ((LedPanel)value).getPanelView();
            
            // Slot 0 uses images named ledPanel-10-10-..., and any other slot uses
            // ledPanel-01-01-.... The third field is set when the dirty cache block count is
            // non-zero, the fourth when all six redundancy bits are set, the fifth when drives are
            // busy and the sixth when the host is busy. A set field reads 10 or 20 in slot 0 and
            // 01 or 02 otherwise; a clear field reads 00.
            if(ctl.getControllerSlot() == 0)
            { /*----------- ctlSlot A ----------*/
                // Any non-zero count, including a negative one, takes the dirty branch.
                if(panelView.getDirtyCacheBlock() == 0)
                { /*---------- No DirtyCache ---------*/
                    // All six low bits must be set. Status 0x7f masks to 0x3f and counts as set,
                    // while 0x3e does not; bits above the sixth are ignored.
                    if((ctl.getPeripheralRedundantStatus()&0x3f) == 0x3f){
                        // Example: slot 0, no dirty blocks, full status, host busy and drives idle
                        // give ledPanel-10-10-00-10-00-20.gif.
                        if(panelView.isHostBusy()){
                            if(panelView.isDriveBusy())
                                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("ledPanel-10-10-00-10-20-20.gif")));
                            else
                                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("ledPanel-10-10-00-10-00-20.gif")));
                        }
                        else{
                            if(panelView.isDriveBusy())
                                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("ledPanel-10-10-00-10-20-00.gif")));
                            else
                                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("ledPanel-10-10-00-10-00-00.gif")));
                        }
                    }
                    else{
                        if(panelView.isHostBusy())
                        {
                            if(panelView.isDriveBusy()){
                                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("ledPanel-10-10-00-00-20-20.gif")));
                            }
                            else{
                                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("ledPanel-10-10-00-00-00-20.gif")));
                            }
                        }
                        else{
                            if(panelView.isDriveBusy()){
                                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("ledPanel-10-10-00-00-20-00.gif")));
                            }
                            else{
                                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("ledPanel-10-10-00-00-00-00.gif")));
                            }
                        }
                    }
                } /*--------- END No DirtyCache --------*/
                else{ /*---------- DirtyCache ---------*/
                    if((ctl.getPeripheralRedundantStatus()&0x3f) == 0x3f){
                        if(panelView.isHostBusy()){
                            if(panelView.isDriveBusy())
                                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("ledPanel-10-10-10-10-20-20.gif")));
                            else
                                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("ledPanel-10-10-10-10-00-20.gif")));
                        }
                        else{
                            if(panelView.isDriveBusy())
                                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("ledPanel-10-10-10-10-20-00.gif")));
                            else
                                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("ledPanel-10-10-10-10-00-00.gif")));
                        }
                    }
                    else{
                        if(panelView.isHostBusy())
                        {
                            if(panelView.isDriveBusy()){
                                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("ledPanel-10-10-10-00-20-20.gif")));
                            }
                            else{
                                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("ledPanel-10-10-10-00-00-20.gif")));
                            }
                        }
                        else{
                            if(panelView.isDriveBusy()){
                                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("ledPanel-10-10-10-00-20-00.gif")));
                            }
                            else{
                                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("ledPanel-10-10-10-00-00-00.gif")));
                            }
                        }
                    }
                } /*--------- END DirtyCache --------*/
            } /*----------- END ctlSlot A ----------*/
            else{ /*----------- ctlSlot B ----------*/

                // Same decision tree as slot 0, with 01 and 02 in place of 10 and 20. Example:
                // slot 1, dirty blocks, partial status and both busy give
                // ledPanel-01-01-01-00-02-02.gif.
                if(panelView.getDirtyCacheBlock() == 0){ /*---------- No DirtyCache ---------*/
                    if((ctl.getPeripheralRedundantStatus()&0x3f) == 0x3f){
                        if(panelView.isHostBusy()){
                            if(panelView.isDriveBusy())
                                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("ledPanel-01-01-00-01-02-02.gif")));
                            else
                                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("ledPanel-01-01-00-01-00-02.gif")));
                        }
                        else{
                            if(panelView.isDriveBusy())
                                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("ledPanel-01-01-00-01-02-00.gif")));
                            else
                                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("ledPanel-01-01-00-01-00-00.gif")));
                        }
                    }
                    else{
                        if(panelView.isHostBusy())
                        {
                            if(panelView.isDriveBusy()){
                                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("ledPanel-01-01-00-00-02-02.gif")));
                            }
                            else{
                                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("ledPanel-01-01-00-00-00-02.gif")));
                            }
                        }
                        else{
                            if(panelView.isDriveBusy()){
                                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("ledPanel-01-01-00-00-02-00.gif")));
                            }
                            else{
                                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("ledPanel-01-01-00-00-00-00.gif")));
                            }
                        }
                    }
                } /*--------- END No DirtyCache --------*/
                else{ /*---------- DirtyCache ---------*/
                    if((ctl.getPeripheralRedundantStatus()&0x3f) == 0x3f){
                        if(panelView.isHostBusy()){
                            if(panelView.isDriveBusy())
                                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("ledPanel-01-01-01-01-02-02.gif")));
                            else
                                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("ledPanel-01-01-01-01-00-02.gif")));
                        }
                        else{
                            if(panelView.isDriveBusy())
                                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("ledPanel-01-01-01-01-02-00.gif")));
                            else
                                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("ledPanel-01-01-01-01-00-00.gif")));
                        }
                    }
                    else{
                        if(panelView.isHostBusy())
                        {
                            if(panelView.isDriveBusy()){
                                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("ledPanel-01-01-01-00-02-02.gif")));
                            }
                            else{
                                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("ledPanel-01-01-01-00-00-02.gif")));
                            }
                        }
                        else{
                            if(panelView.isDriveBusy()){
                                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("ledPanel-01-01-01-00-02-00.gif")));
                            }
                            else{
                                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("ledPanel-01-01-01-00-00-00.gif")));
                            }
                        }
                    }
                } /*--------- END DirtyCache --------*/
            } /*----------- END ctlSlot B ----------*/
           
            
        /*------------------------------------------------------END LedPanel------------------------------------------------------*/
        }/*--------- END LedPanel --------*/
        else if(value instanceof LanPanel){
        /*------------------------------------------------------BEGIN lanPanel------------------------------------------------------*/
            Device ctl = ((LanPanel)value).getController();
            // Each getter's result replaces this initial array. Every returned array needs at
            // least four bytes, or the index reads below throw ArrayIndexOutOfBoundsException,
            // which the catch rethrows.
            byte port[] = new byte[4];
            String address = null;
            String mask = null;
            String gateway = null;
            cfgChannel myNetworkCh = null;
            
            if((myNetworkCh=((LanPanel)value).getNetworkChannel()) != null){
                
                port = myNetworkCh.getIp();
                // Java bytes are signed, so each byte is masked with 0xff before printing. A byte
                // of -64 prints as 192, not -64. The mask and gateway below are built the same
                // way.
                address = String.valueOf(port[0]&0x000000ff)
                .concat(".").concat(String.valueOf(port[1]&0x000000ff))
                .concat(".").concat(String.valueOf(port[2]&0x000000ff))
                .concat(".").concat(String.valueOf(port[3]&0x000000ff));
            
                port = myNetworkCh.getMask();
                mask = String.valueOf(port[0]&0x000000ff)
                .concat(".").concat(String.valueOf(port[1]&0x000000ff))
                .concat(".").concat(String.valueOf(port[2]&0x000000ff))
                .concat(".").concat(String.valueOf(port[3]&0x000000ff));
            
                port = myNetworkCh.getGateway();
                gateway = String.valueOf(port[0]&0x000000ff)
                .concat(".").concat(String.valueOf(port[1]&0x000000ff))
                .concat(".").concat(String.valueOf(port[2]&0x000000ff))
                .concat(".").concat(String.valueOf(port[3]&0x000000ff));
            
                setToolTipText(("IP: ").concat(address)
                .concat("; ").concat(("Mask: ")).concat(mask)
                .concat("; ").concat(("Gateway: ")).concat(gateway));

                setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("lanPanel.gif")));    
            }
            else{
                // Without a network channel the tooltip is left untouched. ift5251fr values 0 and
                // 1 show the -n icon, and any other value shows the same icon as a configured
                // port.
                switch(GrmFrame.ift5251fr){
                    case 0:
                    case 1:
                        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("lanPanel-n.gif")));
                    break;
                    default:
                        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("lanPanel.gif")));
                    break;
                }                
            }

            /*------------------------------------------------------END lanPanel------------------------------------------------------*/        
        }/*--------- END lanPanel --------*/
        else if(value instanceof BatteryPanel){
        
        /*------------------------------------------------------BEGIN Battery------------------------------------------------------*/
        
            SAFTEDevice battery = ((BatteryPanel)value).getSafteDevice();

            // A missing device picks its icon by ift5251fr and returns at once, leaving the
            // tooltip as it was.
            if(battery == null){                
                switch(GrmFrame.ift5251fr){
                    case 0:
                    case 1:
                        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("batPanel-n.gif")));
                    break;
                    default:
                        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("batPanel-0.gif")));
                    break;
                }
                return;
            }
            
            int Status = battery.getStatus();
            String toolTipText = "";

            // Status counts as unknown only when the whole int equals 0xff. Unlike the fan branch,
            // it is not masked first, so 0x1ff goes to default.
            switch(Status){

                case 0xff:
                    toolTipText = "unknown status";
                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("batPanel-1.gif")));
                    setToolTipText(toolTipText);
                    break;

                default:

                    // Bits are tested in priority order 0x80, 0x40, 0x01, and the first match
                    // wins. Each break leaves the outer switch and skips the charge check.
                    // Example: status 0xC1 has all three bits set and reports only "Battery is not
                    // present" with batPanel-1.
                    if((Status&0x80) == 0x80){
                        toolTipText = "Battery is not present";
                        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("batPanel-1.gif")));
                        setToolTipText(toolTipText);
                        break;
                    }
                    else if((Status&0x40) == 0x40){
                        toolTipText = "Battery charging off";
                        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("batPanel-0.gif")));
                        setToolTipText(toolTipText);
                        break;
                    }
                    else if((Status&0x01) == 0x01){
                        toolTipText = "Battery malfunctioning";
                        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("batPanel-1.gif")));
                        setToolTipText(toolTipText);
                        break;
                    }                     

                    // With none of those three bits set, bit 0x02 alone decides. Status 0x02 gives
                    // "Battery charging on" with batPanel-2, and status 0x00 gives "Battery fully
                    // charged" with batPanel-0.
                    switch (Status&0x02) {
                        case 0x00: 
                            toolTipText = "Battery fully charged";
                            setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("batPanel-0.gif")));
                            break;

                        case 0x02: 
                            toolTipText = "Battery charging on";
                            setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("batPanel-2.gif")));
                            break;

                        default: 
                            toolTipText = "Battery functioning normally";
                            setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("batPanel-0.gif")));
                            break;
                    }

                    // Reached only after the inner switch, so every status that passes the three
                    // bit tests gets its tooltip here.
                    setToolTipText(toolTipText);
            }


        /*------------------------------------------------------END Battery------------------------------------------------------*/
        }/*--------- END BatteryPanel --------*/
        else if(value instanceof PowerSupplyPanel){        

        /*------------------------------------------------------BEGIN powerSupply------------------------------------------------------*/
            SAFTEDevice powerSupply = ((PowerSupplyPanel)value).getSafteDevice();

            // A missing device shows the -n icon and returns without touching the tooltip.
            if(powerSupply == null){
               setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("powPanel-n.gif")));
                return;
            }
            
            int Status = powerSupply.getStatus();
            // The device index is shown one lower, so index 1 is labelled "Power Supply 0: ".
            // Every tooltip below starts with this prefix.
            String name = ("Power Supply ").concat(String.valueOf(powerSupply.getDeviceIndex()-1)).concat((": "));
            String toolTipText = name;
            
            // Uses the same whole-value 0xff test and bit priority as the battery. Not present
            // uses the -n icon, while off, malfunction and unknown all share powPanel-f.
            switch(Status){
            
                case 0xff:
                    toolTipText = toolTipText.concat("unknown status");
                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("powPanel-f.gif")));
                    setToolTipText(toolTipText);
                break;
                
                default: 
                    
                    if((Status&0x80) == 0x80){
                        toolTipText = toolTipText.concat(("Power supply is not present"));
                        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("powPanel-n.gif")));
                        setToolTipText(toolTipText);
                        break;
                    }
                    else if((Status&0x40) == 0x40){
                        toolTipText = toolTipText.concat(("Power supply is OFF"));
                        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("powPanel-f.gif")));
                        setToolTipText(toolTipText);
                        break;
                    }
                    else if((Status&0x01) == 0x01){
                        toolTipText = toolTipText.concat(("Power supply malfunctioning"));
                        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("powPanel-f.gif")));
                        setToolTipText(toolTipText);
                        break;
                    }             
                    
                    // Any status with none of the three bits set counts as normal, whatever its
                    // other bits. Bit 0x02 plays no part here, unlike in the battery branch.
                    toolTipText = toolTipText.concat(("Power supply functioning normally"));
                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("powPanel.gif")));
                    setToolTipText(toolTipText);
            }

        /*------------------------------------------------------END powerSupply------------------------------------------------------*/
        }
        else if(value instanceof CoolingFanPanel){        

        /*------------------------------------------------------BEGIN CoolingFan------------------------------------------------------*/
            SAFTEDevice CoolingFan = ((CoolingFanPanel)value).getSafteDevice();

            if(CoolingFan == null){
               setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("fanPanel-n.gif")));
                return;
            }

            // Read before the status checks but used only in the normal case, to add the speed to
            // the tooltip.
            float rpm = CoolingFan.getValue();
            int Status = CoolingFan.getStatus();
            // Shown one lower than the device index, so index 1 is labelled "Fan 0: ".
            int index = CoolingFan.getDeviceIndex()-1;
            String name = ("Fan ").concat(String.valueOf(index)).concat(": ");
            String toolTipText = name;
            
            
            // Only the low byte is compared, so any status whose low eight bits are all set counts
            // as unknown, for example 0x1ff as well as 0xff.
            switch(Status&0x0ff){
            
                case 0xff:
                    toolTipText = toolTipText.concat("unknown status");
                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("fanPanel-f.gif")));
                    setToolTipText(toolTipText);
                break;
                
                default: 
                    
                    // Same priority as the other devices: not present wins over off, and off wins
                    // over malfunction. Example: status 0x41 reports "Fan is OFF" with fanPanel-f.
                    if((Status&0x80) == 0x80){
                        toolTipText = toolTipText.concat(("Fan is not present"));
                        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("fanPanel-n.gif")));
                        setToolTipText(toolTipText);
                        break;
                    }
                    else if((Status&0x40) == 0x40){
                        toolTipText = toolTipText.concat(("Fan is OFF"));
                        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("fanPanel-f.gif")));
                        setToolTipText(toolTipText);
                        break;
                    }
                    else if((Status&0x01) == 0x01){
                        toolTipText = toolTipText.concat(("Fan malfunctioning"));
                        setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("fanPanel-f.gif")));
                        setToolTipText(toolTipText);
                        break;
                    }             
                    
                    // The speed appears only when positive. String.valueOf on a float always
                    // prints a decimal point, so 2400 rpm reads "Fan 0: Fan functioning normally
                    // (2400.0 rpm)".
                    if(rpm > 0){
                        toolTipText = toolTipText.concat(("Fan functioning normally (")).concat(String.valueOf(rpm)).concat(" rpm)");
                    }
                    else{
                        toolTipText = toolTipText.concat(("Fan functioning normally"));
                    }
                    
                    setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("fanPanel.gif")));
                    setToolTipText(toolTipText);
            }

        /*------------------------------------------------------END CoolingFan------------------------------------------------------*/
        }
        else if(value instanceof DummyLeftPanel){
            // Fixed image that depends on no device state. The tooltip is left as the previous
            // cell set it.
            setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("dlfPanel.gif")));
        }
        else if(value instanceof DummyRightPanel){        
            // Fixed image, like the left dummy panel, with no tooltip change.
            setIcon(new ImageIcon(Class.forName("grm.GrmTreeCellRenderer").getResource("driPanel.gif")));
        }
    }
    catch (Throwable exception)
    {
        // The compiler infers T for this call, so the original throwable leaves setValue unchanged
        // without setValue declaring it. This includes checked exceptions such as
        // ClassNotFoundException from Class.forName.
        throw rethrow(exception);
    }
   }

    /* Rethrows any throwable, checked ones included, without wrapping it */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The cast to a type parameter is unchecked and erased at run time, so it never fails and
        // the original object is thrown. The RuntimeException return type exists only so that
        // callers can write throw rethrow(...).
        throw (T) thrown;
    }

  /**
   * Adds the javax.swing.plaf.UIResource marker, which Swing look-and-feel code uses to tell
   * renderers it installed apart from ones the application set.
   */
  public static class UIResource extends PanelCellRenderer
    implements javax.swing.plaf.UIResource
    {
    }

}/*--------- END PanelCellRenderer Class --------*/
