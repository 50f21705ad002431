/*
 * Shows a wait dialog while one controller operation runs in the background. Which operation
 * (shutdown, reset, firmware download, configuration download or configuration upload) depends on
 * which file arguments are null and, for the first two, on the title. The constructor starts two
 * threads on the same run method. pThread performs the operation, stores its result in the static
 * rc and sets the volatile downloadOk flag. dThread blinks the label until that flag is set and
 * then queues dispose on the Swing event thread. Close requests are ignored, so the dialog closes
 * itself once the operation returns or throws.
 */
package grm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class DownloadMessage1
    extends JDialog implements Runnable {
  ResourceBundle res = GrmApplet.messages;
  /**
   * Volatile so that dThread's loop sees the value written by pThread.
   */
  volatile boolean downloadOk = false;
  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  Thread dThread, pThread, cThread;
  JLabel inProgress = new JLabel();
  String bootFile, firmwareFile, bootInfo, downloadConfig, uploadConfig,
      title;
  GrmFrame frame;
  /**
   * Static, so the caller reads the result after the dialog is gone; it is shared by every
   * instance and keeps its old value when no operation call returns.
   */
  static public int rc;

  public DownloadMessage1(Frame parent, String title, boolean modal,
                          String bootFile, String firmwareFile, String bootInfo,
                          String downloadConfig, String uploadConfig) {
    super(parent, title, modal);
    this.bootFile = bootFile;
    this.firmwareFile = firmwareFile;
    this.bootInfo = bootInfo;
    this.downloadConfig = downloadConfig;
    this.uploadConfig = uploadConfig;
    // The cast sits outside the try, so a parent that is not a GrmFrame makes the constructor
    // throw ClassCastException.
    frame = (GrmFrame) parent;
    this.title = title;
    try {
      jbInit();
      pack();
      // Both threads run this object; run tells them apart by comparing the current thread with
      // these fields. They start before show because a modal show blocks until dThread disposes
      // the dialog.
      dThread = new Thread(this);
      pThread = new Thread(this);
      dThread.start();
      pThread.start();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    int width = (int) panel1.getPreferredSize().getWidth();
    int height = (int) panel1.getPreferredSize().getHeight();
    setBounds( (dim.width - width) / 2, (dim.height - height) / 2, width,
              height);
    setResizable(false);
    show();
  }

  TitledBorder titledBorder1;

  void jbInit() throws Exception {
    titledBorder1 = new TitledBorder("");
    panel1.setLayout(borderLayout1);
    inProgress.setBackground(new Color(255, 255, 220));
    if (GrmApplet.langType=='w')
        inProgress.setFont(new java.awt.Font("Dialog", Font.BOLD, 18));
    else
        inProgress.setFont(new java.awt.Font("Dialog", Font.PLAIN, 18));
    inProgress.setForeground(Color.blue);
    inProgress.setHorizontalAlignment(SwingConstants.CENTER);
    inProgress.setText(res.getString("Please Wait ..."));
    panel1.setBackground(new Color(255, 255, 220));
    panel1.setBorder(titledBorder1);
    panel1.setPreferredSize(new Dimension(300, 160));
    getContentPane().add(panel1);
    panel1.add(inProgress, BorderLayout.CENTER);
    // Ignores the window's close button, so the dialog cannot be dismissed while the operation is
    // running.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
  }

  // pThread runs the controller operation; dThread blinks the label until it finishes
  public void run() {
    try {
      if (Thread.currentThread() == pThread) {
        // With every file argument null, the title picks the operation. Any title other than the
        // two checked calls nothing, leaves rc unchanged and still sets the flag.
        if (bootFile == null && firmwareFile == null &&
            bootInfo == null && downloadConfig == null && uploadConfig == null) {
          if (title.equals("Shutdown Controller")) {
            inProgress.setText("Shutdown In Progress...");
            rc = GrmFrame.ctlr.shutdown();
          }
          else if (title.equals("Reset Controller")) {
            inProgress.setText(res.getString("Reset In Progress..."));
            rc = GrmFrame.ctlr.reset();
          }
        }
        else if (downloadConfig == null && uploadConfig == null) {
          inProgress.setText(res.getString("Download In Progress..."));
          rc = GrmFrame.ctlr.download(bootFile, firmwareFile, bootInfo);
        }
        else if (downloadConfig != null) {
          inProgress.setText(res.getString("Download In Progress..."));
          rc = GrmFrame.ctlr.downloadConfiguration(downloadConfig);
        }
        else if (uploadConfig != null) {
          inProgress.setText(res.getString("Upload In Progress..."));
          rc = GrmFrame.ctlr.uploadConfiguration(uploadConfig);
        }
        downloadOk = true;
      }
      else if (Thread.currentThread() == dThread) {
        updateProgress();
        // updateProgress returns only after downloadOk is set, so at this point the dispose is
        // queued onto the Swing event thread.
        if (downloadOk) {
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              dispose();
            }
          });
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      // Setting the flag on failure ends the blinking loop, so the dialog still closes; rc keeps
      // its previous value.
      downloadOk = true;
    }
  }

  private void updateProgress() {
    // Each pass is shown for 200 ms and hidden for 200 ms, and the flag is checked once per 400 ms
    // pass, so the dialog can stay up to about 400 ms after the operation ends.
    while (!downloadOk) {
      inProgress.setVisible(true);
      try {
        Thread.sleep(200);
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      inProgress.setVisible(false);
      try {
        Thread.sleep(200);
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
