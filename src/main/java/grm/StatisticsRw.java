/*
 * Shows sustained read and write throughput in a desktop internal frame, with the latest rates in
 * a top pane and a history chart below. The constructor builds the components and starts a
 * background thread. That thread turns controller statistics on when no other statistics frame is
 * open, then samples ReadWriteStatistic counters and turns the difference between consecutive
 * samples into rates. It hands each pair of rates to the event thread for the labels and chart.
 * The Adjust button and the close listener reach the thread only through the isScaleChanged,
 * frameClosed and static ancestorRemoved flags, which the sampling loop polls.
 */
package grm;

import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.control.SplitPanel;
import com.borland.jbcl.layout.PaneConstraints;
import com.borland.jbcl.layout.VerticalFlowLayout;
import com.quadefen.raidclass.ReadWriteStatistic;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.DefaultTableModel;

public class StatisticsRw extends JInternalFrame implements Runnable {

    /**
     * Set by the Adjust handler on the event thread and cleared by the polling thread once it has
     * queued a chart clear; a true value ends the current sweep so sampling restarts from a new
     * baseline.
     */
    boolean isScaleChanged = false;
    /**
     * Message bundle for every visible string, keyed by English phrases.
     */
    ResourceBundle res = GrmApplet.messages;
    /**
     * This is shared by every instance. Closing any StatisticsRw frame sets it true, and run()
     * clears it. The polling loop ends when it or this frame's own closed flag is true.
     */
    public static volatile boolean ancestorRemoved ;
    /**
     * Set when this frame is closed. Only this frame's polling thread reads it.
     */
    private volatile boolean frameClosed;

    /**
     * Owning application frame: it supplies the desktop searched by isStatisticsReady, the parent
     * of the Adjust dialog and the controls re-enabled on close.
     */
    GrmFrame f;
    BorderLayout borderLayout1 = new BorderLayout();
    BevelPanel bevelPanel3 = new BevelPanel();
    BevelPanel bevelPanel6 = new BevelPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    JLabel jLabel1 = new JLabel();
    JButton adjBut = new JButton();
    FlowLayout flowLayout2 = new FlowLayout();
    GroupBox groupBox1 = new GroupBox();
    GroupBox groupBox2 = new GroupBox();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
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
    Vector[] rowVect = new Vector[60];
    /**
     * Holds the most recently started polling thread; each new frame overwrites it.
     */
    public static Thread rwThread;

    /**
     * Two-slot sample buffer: index 1 holds the previous counter snapshot and index 0 the newest,
     * so each rate covers one step between consecutive reads.
     */
    ReadWriteStatistic rwSts[] = new ReadWriteStatistic[2];
    float r, w;

    /**
     * The polling thread starts only if jbInit succeeds; if building the components throws, the
     * exception is printed and no sampling runs.
     */
    public StatisticsRw(GrmFrame f) {
        this.f = f;
        try {
            jbInit();
			
            rwThread = new Thread(this);
            rwThread.start();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Statistics are switched on for the length of polling. After the frame closes they are
     * switched off again, unless a StatisticsCache, PanelView, PanelView1 or other StatisticsRw
     * frame is still open.
     */
    public void run() {
        ancestorRemoved = false;
        try {
            updateRwChart();
            if (!isStatisticsReady()) {
                GrmFrame.ctlr.setStatistic(false);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called once from the constructor. When GrmApplet.langType is 'w', fonts are bold (style 1);
     * otherwise the heading is plain and the other widgets keep their default fonts. The many
     * plain panels are pads around the two group boxes, all in the same pale yellow. jScrollPane2
     * holds the chart group and the Adjust button, and jScrollPane1 holds the heading and the
     * read/write labels.
     */
    private void jbInit() throws Exception {
        this.setClosable(true);
        this.setResizable(true);
        // Class.forName resolves this class, so the icon is looked up relative to StatisticsRw in
        // the grm package.
        this.setFrameIcon(new ImageIcon(Class.forName("grm.StatisticsRw").getResource("Statistics.gif")));
        this.setTitle(res.getString("Read / Write Statistics"));
        this.setMaximizable(true);
        this.setIconifiable(true);
        this.setEnabled(true);
        this.setSize(new Dimension(400, 444));
        this.getContentPane().setLayout(borderLayout1);
        // Closing the frame runs this_internalFrameClosed, which sets the flags that end the
        // polling loop.
        this.addInternalFrameListener(new InternalFrameAdapter() {
            public void internalFrameClosed(InternalFrameEvent e) {
                this_internalFrameClosed(e);
            }
        });
        this.setVisible(true);
        bevelPanel6.setLayout(flowLayout1);
	if(GrmApplet.langType == 'w')
        	jLabel1.setFont(new java.awt.Font("Dialog", 1, 15));
	else
        	jLabel1.setFont(new java.awt.Font("Dialog", 0, 15));
        jLabel1.setForeground(new Color(0, 0, 128));
        jLabel1.setText(res.getString("Sustained Read / Write Performance"));
        if(GrmApplet.langType=='w')
		adjBut.setFont(new java.awt.Font("Dialog", 1, 12));
        adjBut.setMnemonic('A');
        adjBut.setText(res.getString("Adjust"));
        adjBut.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                adjBut_actionPerformed(e);
            }
        });
        bevelPanel3.setLayout(flowLayout2);
        groupBox1.setBackground(new Color(255, 255, 220));
        if(GrmApplet.langType=='w')
		groupBox1.setFont(new java.awt.Font("Dialog", 1, 12));
        groupBox1.setForeground(new Color(0, 0, 128));
        groupBox1.setLabel(res.getString("Read/Write Average (MB/Sec.)"));
        groupBox1.setLayout(verticalFlowLayout1);
        groupBox2.setBackground(new Color(255, 255, 220));
        if(GrmApplet.langType=='w')
		groupBox2.setFont(new java.awt.Font("Dialog", 1, 12));
        groupBox2.setForeground(new Color(0, 0, 128));
        groupBox2.setLabel(res.getString("Read/Write History"));
        groupBox2.setLayout(borderLayout4);
        bevelPanel6.setBackground(new Color(255, 255, 220));
        bevelPanel6.setBevelInner(0);
        bevelPanel3.setBackground(new Color(255, 255, 220));
        bevelPanel3.setBevelInner(0);
        bevelPanel5.setLayout(gridLayout1);
        read.setBackground(new Color(255, 255, 220));
        if(GrmApplet.langType=='w')
		read.setFont(new java.awt.Font("Dialog", 1, 12));
        read.setForeground(Color.blue);
        read.setText(res.getString("Read : "));
        write.setBackground(new Color(255, 255, 220));
        if(GrmApplet.langType=='w')
		write.setFont(new java.awt.Font("Dialog", 1, 12));
        write.setForeground(Color.red);
        write.setText(res.getString("Write : "));
        bevelPanel5.setBackground(new Color(255, 255, 220));
        bevelPanel5.setBevelInner(0);
        initRwChartDataModel();
        jScrollPane2.setBorder(BorderFactory.createEtchedBorder());
        jScrollPane2.setPreferredSize(new Dimension(0, 0));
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
        jPanel6.setLayout(borderLayout3);
        verticalFlowLayout1.setAlignment(1);
        jPanel7.setLayout(borderLayout6);
        jScrollPane1.setBorder(BorderFactory.createEtchedBorder());
        jScrollPane1.setPreferredSize(new Dimension(0, 0));
        jPanel7.setPreferredSize(new Dimension(300, 92));
        splitPanel1.setGap(1);
        jPanel10.setBackground(new Color(255, 255, 220));
        jPanel9.setBackground(new Color(255, 255, 220));
        jPanel8.setBackground(new Color(255, 255, 220));
        jPanel4.setBackground(new Color(255, 255, 220));
        jPanel3.setBackground(new Color(255, 255, 220));
        jPanel2.setBackground(new Color(255, 255, 220));
        jPanel1.setBackground(new Color(255, 255, 220));
        jPanel11.setBackground(new Color(255, 255, 220));
        jPanel13.setBackground(new Color(255, 255, 220));
        jPanel12.setBackground(new Color(255, 255, 220));
        this.getContentPane().add(splitPanel1, BorderLayout.CENTER);
        jScrollPane2.getViewport().add(jPanel6, null);
        jPanel6.add(groupBox2, BorderLayout.CENTER);
        groupBox2.add(jPanel1, BorderLayout.SOUTH);
        groupBox2.add(jPanel2, BorderLayout.WEST);
        groupBox2.add(jPanel3, BorderLayout.EAST);
        groupBox2.add(jPanel4, BorderLayout.NORTH);
        groupBox2.add(rwChart, BorderLayout.CENTER);
        jPanel6.add(bevelPanel3, BorderLayout.SOUTH);
        bevelPanel3.add(adjBut, null);
        jPanel6.add(jPanel11, BorderLayout.NORTH);
        jPanel6.add(jPanel12, BorderLayout.WEST);
        jPanel6.add(jPanel13, BorderLayout.EAST);
        // jScrollPane2 must be added first as the split root; jScrollPane1 is then placed on its
        // "Top" side with 0.2971698 of the space, so the averages sit above the history.
        splitPanel1.add(jScrollPane2,
            new PaneConstraints("jScrollPane2", "jScrollPane2",
                                "Root", 0.5F));
        splitPanel1.add(jScrollPane1,
            new PaneConstraints("jScrollPane1", "jScrollPane2",
                                "Top", 0.2971698F));
        jScrollPane1.getViewport().add(jPanel7, null);
        jPanel7.add(groupBox1, BorderLayout.CENTER);
        groupBox1.add(bevelPanel5, null);
        bevelPanel5.add(read, null);
        bevelPanel5.add(write, null);
        jPanel7.add(bevelPanel6, BorderLayout.NORTH);
        bevelPanel6.add(jLabel1, null);
        jPanel7.add(jPanel8, BorderLayout.SOUTH);
        jPanel7.add(jPanel9, BorderLayout.WEST);
        jPanel7.add(jPanel10, BorderLayout.EAST);
    }

    /**
     * Runs on the event thread and re-enables four controls on the owning frame before raising
     * both stop flags. The polling thread tests the flags only after its inner sweep breaks out,
     * so sampling, and a possible setStatistic(false), can continue for up to one sweep after the
     * close.
     */
    void this_internalFrameClosed(InternalFrameEvent e) {
        f.menuOpenStatisticsRw.setEnabled(true);
        f.mnuDiskRw.setEnabled(true);
        f.butStatistics.setEnabled(true);
        f.menuOpenStatistics.setEnabled(true);

        frameClosed = true;
        ancestorRemoved = true;
    }

    /**
     * Stores in dtm a 60-row, 3-column DefaultTableModel whose cells are all null and whose
     * headers are the Floats 0.0, 1.0 and 2.0.
     */
    private void initRwChartDataModel() {
        Float data[][] = new Float[60][3];
        Float headers[] = new Float[3];
        int i, j;
        for (i = 0; i < 60; i++)
            for (j = 0; j < 3; j++)
                data[i][j] = null;
        for (i = 0; i < 3; i++)
            headers[i] = new Float(i);
        dtm = new DefaultTableModel(data, headers);
    }

    /**
     * Builds the same model as initRwChartDataModel, but prints a construction failure instead of
     * throwing it.
     */
    private void reInitRwChartDataModel() {
        Float data[][] = new Float[60][3];
        Float headers[] = new Float[3];
        int i, j;
        for (i = 0; i < 60; i++)
            for (j = 0; j < 3; j++)
                data[i][j] = null;
        for (i = 0; i < 3; i++)
            headers[i] = new Float(i);
        try {
            dtm = new DefaultTableModel(data, headers);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Samples until a stop flag is seen. Each outer pass reads a baseline snapshot. If that read
     * returns 0 and either total is nonzero, an inner sweep of up to 200 samples, 100 ms apart,
     * plots one chart column per sample at index j. A sweep ends on a failed read, a scale change
     * or j reaching rwChart.max, and the next outer pass takes a fresh baseline. A failed baseline
     * or all-zero totals go straight to the loop test.
     */
    private void updateRwChart() {
        int i, j;
        long diffTotalReadNumbers, diffTotalWriteNumbers;
        float diffTime;
        try {
            // Statistics are turned on only when isStatisticsReady finds no other statistics
            // frame; a failure here is printed and sampling still starts.
            if (!isStatisticsReady())
                GrmFrame.ctlr.setStatistic(true);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        do {
            rwSts[1] = new ReadWriteStatistic();
            if (GrmFrame.ctlr.getReadWriteStatistic(rwSts[1]) == 0) {
                // display read/write data per second
                if ( (rwSts[1].getTotalReadNumbers() != 0) ||
                    (rwSts[1].getTotalWriteNumbers() != 0)) {
                    for (j = 0; j < 200; j++) {
                        rwSts[0] = new ReadWriteStatistic();
                        if (GrmFrame.ctlr.getReadWriteStatistic(rwSts[0]) != 0)
                            break;
                        diffTotalReadNumbers = rwSts[0].diffTotalReadNumbers(
                            rwSts[1]);
                        diffTotalWriteNumbers = rwSts[0].diffTotalWriteNumbers(
                            rwSts[1]);
                        diffTime = rwSts[0].diffTime(rwSts[1]) *
                            GrmFrame.ctlr.getClockTickPeriod();
                        // Moves the newest snapshot into the previous slot, so the next sample
                        // measures only the following interval.
                        rwSts[1] = rwSts[0];

                        // scale counts to MB/Sec.
                        r = (float) diffTotalReadNumbers * (float) 0.0005 / diffTime;
                        // A zero interval yields infinity for a nonzero count, or NaN for a zero
                        // count, and either is shown as 0. Example: 2000 read counts over a
                        // diffTime of 0.1 give 2000 * 0.0005 / 0.1 = 10.0.
                        if (r == Float.POSITIVE_INFINITY || Float.isNaN(r))
                            r = 0;
                        w = (float) diffTotalWriteNumbers * (float) 0.0005 / diffTime;
                        if (w == Float.POSITIVE_INFINITY || Float.isNaN(w))
                            w = 0;
                        // Final copies are needed by the anonymous Runnable, and they freeze this
                        // sample's values, since r, w and j change before the event thread runs
                        // it.
                        final float fr = r, fw = w;
                        final int fj = j;
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                // Each label shows its localized prefix followed by the float's
                                // default string, and fj is the chart column this sample fills.
                                read.setText(res.getString("Read : ") + fr);
                                write.setText(res.getString("Write : ") + fw);
                                rwChart.setValue(fr, fw, fj);
                                rwChart.repaint();
                            }
                        });
                        try {
                            // The 100 ms pause sets both the sampling interval and the chart's
                            // pace, so a full 200-sample sweep lasts at least 20 seconds.
                            Thread.sleep(100);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The clear is queued after this sample's update, so the event thread
                        // draws the last point and then empties the chart.
                        if (isScaleChanged == true || j >= rwChart.max) //need to refresh chart and return to status check
                        {
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    rwChart.clearData();
                                    rwChart.repaint();
                                }
                            });
                            // Reset on the polling thread after the clear is queued, so one Adjust
                            // press restarts the sweep once.
                            isScaleChanged = false;
                            break;
                        }
                    }
                }
            }
        }
        while (!ancestorRemoved && !frameClosed);
    }

    void rwChart_mouseMoved(MouseEvent e) {

    }

    /**
     * Clicking the chart selects this internal frame; a vetoed selection only prints the
     * exception.
     */
    void rwChart_mouseClicked(MouseEvent e) {
        try {
            this.setSelected(true);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A YES_OPTION response applies the chosen range; any other response leaves the scale unchanged.
     */
    void adjBut_actionPerformed(ActionEvent e) {
        RwDialog mod = new RwDialog(f, res.getString("Performance Range"), true);
        if (mod.getResponse() != JOptionPane.YES_OPTION) {
            ; //Nothing is changed.
        } else {
            // Indexes 0 to 4 double the scale from 2 up to 32, index 5 gives 40, and any other
            // index falls back to 4.
            switch (mod.range.getSelectedIndex()) {
                case 0:
                    rwChart.scale = 2;
                    break;
                case 1:
                    rwChart.scale = 4;
                    break;
                case 2:
                    rwChart.scale = 8;
                    break;
                case 3:
                    rwChart.scale = 16;
                    break;
                case 4:
                    rwChart.scale = 32;
                    break;
                case 5:
                    rwChart.scale = 40;
                    break;
                default:
                    rwChart.scale = 4;
                    break;
            }
            // The polling thread sees this after its next sample, clears the chart and starts a
            // new baseline; the repaint here redraws at the new scale at once.
            isScaleChanged = true;
            rwChart.repaint();
        }
    }

    /**
     * Returns true when a StatisticsCache, PanelView, PanelView1 or StatisticsRw other than this
     * one (reopened while this closed frame's thread finishes its run) is on the desktop. It
     * checks open frames, not the controller.
     */
    private boolean isStatisticsReady() {
        JInternalFrame[] frameList;
        frameList = f.desktop.getAllFrames();
        for (int i = 0; i < java.lang.reflect.Array.getLength(frameList); i++)
            if ( (frameList[i] != null) &&
                ( (frameList[i] instanceof StatisticsCache) ||
                 (frameList[i] instanceof StatisticsRw && frameList[i] != this) ||
                 (frameList[i] instanceof PanelView) ||
                 (frameList[i] instanceof PanelView1)))
                return true;
        return false;
    }

    /**
     * Though declared after the methods, these field initializers still run before the constructor
     * body calls jbInit.
     */
    SplitPanel splitPanel1 = new SplitPanel();
    JScrollPane jScrollPane2 = new JScrollPane();
    /**
     * setValue and clearData on the chart are always queued with invokeLater from the polling
     * thread, while Adjust sets scale on the event thread.
     */
    CChart rwChart = new CChart();
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel jPanel6 = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    JScrollPane jScrollPane1 = new JScrollPane();
    JPanel jPanel7 = new JPanel();
    BorderLayout borderLayout6 = new BorderLayout();
    JPanel jPanel8 = new JPanel();
    JPanel jPanel9 = new JPanel();
    JPanel jPanel10 = new JPanel();
    JPanel jPanel11 = new JPanel();
    JPanel jPanel12 = new JPanel();
    JPanel jPanel13 = new JPanel();

}
