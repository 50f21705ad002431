/*
 * Shows a desktop window that samples the controller's cache hit and request counters and plots
 * read and write hit percentages over time. The constructor builds the Swing layout in jbInit and
 * then starts a background thread that runs run() and updateRwChart. That thread only reads
 * counters and computes values, and it hands every label and chart update to the event thread
 * through SwingUtilities.invokeLater. Statistics collection on the controller is switched on or
 * off only when no other statistics window sits on the same desktop. Closing the window sets flags
 * that the polling loop checks after each sweep.
 */
package grm;

import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.control.SplitPanel;
import com.borland.jbcl.layout.PaneConstraints;
import com.borland.jbcl.layout.VerticalFlowLayout;
import com.quadefen.raidclass.CacheStatistic;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.lang.reflect.Array;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.DefaultTableModel;

public class StatisticsCache extends JInternalFrame implements Runnable{
    /**
     * Shared by every instance. Closing sets it, and run() clears it. The polling loop ends when
     * it or this frame's own closed flag is true.
     */
    public static volatile boolean ancestorRemoved=false;
    /**
     * Set when this frame is closed. Only this frame's polling thread reads it.
     */
    private volatile boolean frameClosed=false;

    /**
     * Message bundle for every visible caption; getString throws MissingResourceException if a key
     * is absent.
     */
    ResourceBundle res=GrmApplet.messages;
    /**
     * Owning application frame, which supplies the desktop, the menu items and button re-enabled
     * on close, and the isTiled flag the polling loop consumes.
     */
    GrmFrame f;
    BorderLayout borderLayout1 = new BorderLayout();
    JLabel jLabel1 = new JLabel();
    GroupBox groupBox2 = new GroupBox();
    BevelPanel bevelPanel5 = new BevelPanel();
    JLabel read = new JLabel();
    JLabel write = new JLabel();
    GridLayout gridLayout1 = new GridLayout();
    BorderLayout borderLayout4 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    JPanel jPanel4 = new JPanel();
    DefaultTableModel dtm;
    Vector dataVect;
    Vector [] rowVect=new Vector[20];
    /**
     * Static, so each new instance overwrites it with its own polling thread.
     */
    public static Thread cacheThread;
    /**
     * Two counter snapshots: index 1 holds the previous reading and index 0 the newest, and their
     * difference yields one interval's rates.
     */
    CacheStatistic [] cacheSts=new CacheStatistic[2];
    /**
     * Latest read hit percentage, 0 to 100, written only by the polling thread.
     */
    float rHit;
    float wHit;
    
    public StatisticsCache(GrmFrame f) {
        this.f=f;
        try {
            jbInit();
		    // The thread starts only after jbInit returns normally, because run() immediately uses
		    // rwChart, the labels and f.desktop; if jbInit throws, the trace is printed and no
		    // polling thread is started.
		    cacheThread=new  Thread(this);
            cacheThread.start();		    
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void run(){
        // Clearing the shared flag here means a still-running thread of an earlier closed window
        // can stop only through its own frameClosed.
        ancestorRemoved=false;
        try{
            // Blocks until the window is closed and the current sweep ends; only then is
            // collection switched off, and only if no other statistics window remains open.
            updateRwChart();
            if (!isStatisticsReady())
                GrmFrame.ctlr.setStatistic(false);
        }
        catch(Exception e){e.printStackTrace();}
    }
    
    
    private void jbInit() throws Exception {
        
        setClosable(true);
        setResizable(true);
        // The icon is looked up relative to the grm package on the class path.
        setFrameIcon(new ImageIcon(Class.forName("grm.StatisticsCache").getResource("Statistics.gif")));
        setTitle(res.getString("Cache Hits Statistics"));
        setMaximizable(true);
        setIconifiable(true);
        setEnabled(true);
        setSize(new Dimension(426, 416));
        getContentPane().setLayout(borderLayout1);
        this.addInternalFrameListener(new javax.swing.event.InternalFrameAdapter() {
            public void internalFrameClosed(InternalFrameEvent e) {
                this_internalFrameClosed(e);
            }
            public void internalFrameClosing(InternalFrameEvent e) {
                this_internalFrameClosing(e);
            }
        });
        this.setVisible(true);
        
        // Font style 1 is bold and 0 is plain, so the 'w' language type gets bold captions.
        if(GrmApplet.langType=='w'){
            jLabel1.setFont(new java.awt.Font("Dialog", 1, 15));
        }else{
            jLabel1.setFont(new java.awt.Font("Dialog", 0, 15));
        }    
        jLabel1.setForeground(new Color(0, 0, 128));
        jLabel1.setText(res.getString("Cache Hits Performance"));
        groupBox2.setBackground(new Color(255, 255, 220));
        if(GrmApplet.langType=='w'){
            groupBox2.setFont(new java.awt.Font("Dialog", 1, 12));
        }
        groupBox2.setForeground(new Color(0, 0, 128));
        groupBox2.setLabel(res.getString("Cache Hits History"));
        groupBox2.setLayout(borderLayout4);
        bevelPanel5.setLayout(gridLayout1);
        read.setBackground(new Color(255, 255, 220));
        if(GrmApplet.langType=='w'){
            read.setFont(new java.awt.Font("Dialog", 1, 12));
        }
        read.setForeground(Color.blue);
        read.setText(res.getString("Read : "));
        write.setBackground(new Color(255, 255, 220));
        if(GrmApplet.langType=='w'){
            write.setFont(new java.awt.Font("Dialog", 1, 12));
        }
        write.setForeground(Color.red);
        write.setText(res.getString("Write : "));
        bevelPanel5.setBackground(new Color(255, 255, 220));
        bevelPanel5.setBevelInner(0);
        // Builds the table model before the chart is wired up.
        initRwChartDataModel();
	    // BorderLayout used only inside the chart component.
	    BorderLayout layout = new BorderLayout();
	    
	    rwChart.setPreferredSize(new Dimension(300, 200));
	    rwChart.addMouseListener(new java.awt.event.MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    rwChart_mouseClicked(e);
                }
            });
	    rwChart.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
                public void mouseMoved(MouseEvent e) {
                    rwChart_mouseMoved(e);
                }
            });
	    rwChart.setLayout(layout);
	    bevelPanel1.setLayout(flowLayout1);
	    bevelPanel1.setBackground(new Color(255, 255, 220));
	    bevelPanel1.setBevelInner(0);
	    jScrollPane2.setBorder(BorderFactory.createEtchedBorder());
	    jScrollPane2.setPreferredSize(new Dimension(300, 200));
	    jPanel7.setLayout(borderLayout2);
	    jPanel7.setPreferredSize(new Dimension(300, 92));
	    jScrollPane1.setBorder(BorderFactory.createEtchedBorder());
	    splitPanel1.setGap(1);
	    groupBox1.setBackground(new Color(255, 255, 220));
	    if(GrmApplet.langType=='w'){
                groupBox1.setFont(new java.awt.Font("Dialog", 1, 12));
            }
	    groupBox1.setForeground(new Color(0, 0, 128));
	    groupBox1.setLabel(res.getString("Cache Hits Average (%)"));
	    groupBox1.setLayout(verticalFlowLayout1);
	    verticalFlowLayout1.setAlignment(1);
	    jPanel8.setLayout(borderLayout3);
	    jPanel6.setBackground(new Color(255, 255, 220));
	    jPanel6.setLayout(flowLayout6);
	    jPanel3.setBackground(new Color(255, 255, 220));
	    jPanel3.setLayout(flowLayout8);
	    jPanel1.setBackground(new Color(255, 255, 220));
	    jPanel1.setLayout(flowLayout9);
	    jPanel4.setBackground(new Color(255, 255, 220));
	    jPanel4.setLayout(flowLayout7);
	    jPanel11.setBackground(new Color(255, 255, 220));
	    jPanel11.setLayout(flowLayout3);
	    jPanel12.setBackground(new Color(255, 255, 220));
	    jPanel12.setLayout(flowLayout2);
	    jPanel10.setBackground(new Color(255, 255, 220));
	    jPanel10.setLayout(flowLayout4);
	    jPanel9.setBackground(new Color(255, 255, 220));
	    jPanel9.setLayout(flowLayout5);
	    jPanel15.setBackground(new Color(255, 255, 220));
	    jPanel13.setBackground(new Color(255, 255, 220));
	    jPanel14.setBackground(new Color(255, 255, 220));
	    this.getContentPane().add(  splitPanel1  , BorderLayout.CENTER);
	    // jScrollPane2, holding the hit history chart, is the root pane of the split.
	    splitPanel1.add(jScrollPane2  , new PaneConstraints("jScrollPane2", "jScrollPane2", "Root", 0.5F));
	    jScrollPane2.getViewport().add(jPanel8, null);
	    jPanel8.add(groupBox2, BorderLayout.CENTER);
	    groupBox2.add(jPanel1, BorderLayout.SOUTH);
	    groupBox2.add(jPanel3, BorderLayout.EAST);
	    groupBox2.add(jPanel4, BorderLayout.WEST);
	    groupBox2.add(rwChart, BorderLayout.CENTER);
	    groupBox2.add(jPanel6, BorderLayout.NORTH);
	    jPanel8.add(jPanel9, BorderLayout.SOUTH);
	    jPanel8.add(jPanel10, BorderLayout.WEST);
	    jPanel8.add(jPanel11, BorderLayout.EAST);
	    jPanel8.add(jPanel12, BorderLayout.NORTH);
	    // jScrollPane1, holding the title and the average labels, is split off the top of
	    // jScrollPane2 with proportion 0.2924282.
	    splitPanel1.add(jScrollPane1  , new PaneConstraints("jScrollPane1", "jScrollPane2", "Top", 0.2924282F));
	    jScrollPane1.getViewport().add(jPanel7, null);
	    jPanel7.add(bevelPanel1, BorderLayout.NORTH);
	    bevelPanel1.add(jLabel1, null);
	    jPanel7.add(groupBox1, BorderLayout.CENTER);
	    groupBox1.add(bevelPanel5, null);
	    bevelPanel5.add(read, null);
	    bevelPanel5.add(write, null);
	    jPanel7.add(jPanel13, BorderLayout.SOUTH);
	    jPanel7.add(jPanel14, BorderLayout.WEST);
	    jPanel7.add(jPanel15, BorderLayout.EAST);
	    
        
    }
     
    /**
     * Runs on the event thread; setting both flags lets the polling thread leave its outer loop
     * once its current sweep finishes, so it may keep sampling for up to one sweep after the
     * window is gone.
     */
    void this_internalFrameClosed(InternalFrameEvent e) {
        f.menuOpenStatisticsCache.setEnabled(true);
        f.mnuCacheHit.setEnabled(true);
        f.butStatistics.setEnabled(true);
        f.menuOpenStatistics.setEnabled(true);
        frameClosed=true;
        ancestorRemoved=true;
    }

    /**
     * Builds a 20-row, 3-column model whose cells are all null and whose column identifiers are
     * the Float values 0, 1 and 2.
     */
    private void initRwChartDataModel() {
        Float [][]schedule=new Float[20][3];
        Float []columnNames=new Float[3];
        
        for(int i=0;i<20;i++){
            for(int j=0;j<3;j++)
                schedule[i][j]=null;
        }
        for(int i=0;i<3;i++){
            columnNames[i]=new Float(i);
        }
        
        dtm=new DefaultTableModel(schedule,columnNames);
    }
    
    /**
     * Same model as initRwChartDataModel, with any exception from the constructor printed instead
     * of thrown.
     */
    private void reInitRwChartDataModel(){
        Float [][]schedule=new Float[20][3];
        Float []columnNames=new Float[3];
        
        for(int i=0;i<20;i++){
            for(int j=0;j<3;j++)
                schedule[i][j]=null;
        }
        for(int i=0;i<3;i++){
            columnNames[i]=new Float(i);
        }
        
        try{
            dtm=new DefaultTableModel(schedule,columnNames);
        }
        catch(Exception e){e.printStackTrace();}
    }
    
    // Polls the controller's cache counters every 100 ms and plots the read/write hit rates until the frame is closed.
    private void updateRwChart() {
        // Turns collection on only when no other statistics window is already open.
        try{
            if (!isStatisticsReady())
                GrmFrame.ctlr.setStatistic(true);
        }
        catch(Exception e){e.printStackTrace();}
        // Each pass of the outer loop starts a fresh sweep from x = 0 with a new baseline
        // snapshot.
        while(true){
            cacheSts[1]=new CacheStatistic();
            // A baseline is accepted only when the call returns 0 and at least one of the read or
            // write request counts is nonzero; otherwise the outer loop tries again.
            if((GrmFrame.ctlr.getCacheStatistic(cacheSts[1])==0)&&(cacheSts[1].getReadRequestCount()!=0 || cacheSts[1].getWriteRequestCount()!=0)){
                // i is the horizontal position of the point, so one sweep plots at most 450
                // samples, and fewer if rwChart.max is smaller.
                for(int i=0;i<450;i++){
                    cacheSts[0]=new CacheStatistic();
                    // A failed read of the counters ends the sweep early, and the outer loop then
                    // takes a new baseline.
                    if (GrmFrame.ctlr.getCacheStatistic(cacheSts[0])==0){
                        long diffReadHitCount=cacheSts[0].diffReadHitCount (cacheSts[1]);
                        long diffWriteHitCount=cacheSts[0].diffWriteHitCount(cacheSts[1]);
                        long diffReadRequestCount=cacheSts[0].diffReadRequestCount(cacheSts[1]);
                        long diffWriteRequestCount=cacheSts[0].diffWriteRequestCount(cacheSts[1]);
                        // The newest snapshot becomes the baseline, so each point is the hit rate
                        // for one roughly 100 ms interval rather than a running total.
                        cacheSts[1]=cacheSts[0];
                        if (diffReadRequestCount!=0){
                            // For example, 30 read hits out of 40 read requests in the interval
                            // gives 30 * 100 / 40 = 75.0; a negative result, as when the counters
                            // go backwards, is clamped to 0.
                            rHit=(float)diffReadHitCount*100/(float)diffReadRequestCount;
                            if (rHit<0 || rHit==Float.POSITIVE_INFINITY)
                                rHit=0;
                        }
                        else
                            rHit=0;
                        
                        if (diffWriteRequestCount!=0){
                            // Computed the same way as the read rate: 9 write hits out of 12 write
                            // requests gives 75.0, and an interval with no write requests plots 0.
                            wHit=(float)diffWriteHitCount*100/(float)diffWriteRequestCount;
                            if (wHit<0 || wHit==Float.POSITIVE_INFINITY)
                                wHit=0;
                        }
                        else
                            wHit=0;
                            
                        // The fields rHit and wHit are overwritten on the next sample, so the
                        // event thread task is given copies fixed for this sample.
                        final float r=rHit;
                        final float w=wHit;
                        final int x=i;
                        SwingUtilities.invokeLater(new Runnable(){
                            public void run(){
                                read.setText(res.getString("Read : ")+r);
                                write.setText(res.getString("Write : ")+w);
                                rwChart.setValue(r, w, x);
                                rwChart.repaint();
                            }
                        });
                        try{
      		                Thread.sleep(100);
                        }
                        catch(Exception ex){ex.printStackTrace();}
      		            // The sweep ends when the chart's maximum x is reached or when the owning
      		            // frame has set isTiled; the flag is reset so that it causes only one
      		            // clear, and the chart is cleared on the event thread before the next
      		            // sweep starts at x = 0.
      		            if ((i >= rwChart.max) || (f.isTiled==true)){
      		                f.isTiled=false;
      		                SwingUtilities.invokeLater(new Runnable(){
      		                    public void run(){
      		                        rwChart.clearData();
      		                        rwChart.repaint();
      		                    }
      		                });
      		                break;
      		            }
                    }
                    else
                        break;
                    
                }
            }
            // The close flags are checked only here, between sweeps.
            if (ancestorRemoved || frameClosed){
                break;
            }
        }
    }
    
 
    
    /**
     * True when another statistics frame is open on the desktop: a StatisticsRw, PanelView or
     * PanelView1, or a StatisticsCache other than this one (one reopened while this closed
     * frame's thread finishes its sweep).
     */
    private boolean isStatisticsReady(){
        JInternalFrame [] jifs=f.desktop.getAllFrames();
		for(int i=0;i<Array.getLength(jifs);i++){
            if ((jifs[i] instanceof StatisticsRw) || 
		        (jifs[i] instanceof StatisticsCache && jifs[i] != this) ||
		        jifs[i] instanceof PanelView || 
		        jifs[i] instanceof PanelView1){
		        return true;
		    }
	    }	
	    return false;
	    
    }

    /**
     * Shows a wait cursor over the chart while the window closes and its polling thread is still
     * finishing.
     */
    void this_internalFrameClosing(InternalFrameEvent e) {
        rwChart.setCursor(new java.awt.Cursor(Cursor.WAIT_CURSOR));
    }
     
    SplitPanel splitPanel1 = new SplitPanel();
    /**
     * The chart component: setValue(read, write, x) stores one point and its max field bounds the
     * sweep length.
     */
    CChart1 rwChart = new CChart1();
    JScrollPane jScrollPane2 = new JScrollPane();
    BevelPanel bevelPanel1 = new BevelPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    JPanel jPanel6 = new JPanel();
    JScrollPane jScrollPane1 = new JScrollPane();
    JPanel jPanel7 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    GroupBox groupBox1 = new GroupBox();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    JPanel jPanel8 = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    JPanel jPanel9 = new JPanel();
    JPanel jPanel10 = new JPanel();
    JPanel jPanel11 = new JPanel();
    JPanel jPanel12 = new JPanel();
    JPanel jPanel13 = new JPanel();
    JPanel jPanel14 = new JPanel();
    JPanel jPanel15 = new JPanel();
    FlowLayout flowLayout2 = new FlowLayout();
    FlowLayout flowLayout3 = new FlowLayout();
    FlowLayout flowLayout4 = new FlowLayout();
    FlowLayout flowLayout5 = new FlowLayout();
    BorderLayout borderLayout5 = new BorderLayout();
    FlowLayout flowLayout6 = new FlowLayout();
    FlowLayout flowLayout7 = new FlowLayout();
    FlowLayout flowLayout8 = new FlowLayout();
    FlowLayout flowLayout9 = new FlowLayout();
    void rwChart_mouseMoved(MouseEvent e) {
    }

    /**
     * Clicking the chart makes this window the selected one; setSelected can throw
     * PropertyVetoException, which is printed and ignored.
     */
    void rwChart_mouseClicked(MouseEvent e) {
        try{
            this.setSelected(true);
        }
    	catch (Exception ex){
    	    ex.printStackTrace();
    	}
    }    
}
