/*
 * Polls the rebuild progress of ldp.ld once a second on a background thread and shows it on
 * ldp.rebProgressBar and ldp.rebLabel. The constructor sets the range to 0 to 100 and stops any
 * earlier poller through the shared flag. It waits for that thread to end, then starts a new one.
 * An LD status of 1 shows the computed percentage, and 0 forces 100% and stops. Other values keep
 * polling without changing the display, as does anything short of the flag being raised or the
 * status call failing.
 */
package grm;

import com.quadefen.raidclass.extSpec.rspCompletedStatus;

import java.util.ResourceBundle;
import javax.swing.SwingUtilities;

public class UpdateRebuildProgress implements Runnable
{
	public static volatile boolean ancestorRemoved;
  ResourceBundle res = GrmApplet.messages;
  
  public static Thread progressThread;
  static final int MY_MINIMUM = 0;
  static final int MY_MAXIMUM = 100;
  
  LdPanel ldp;
  
  public UpdateRebuildProgress(LdPanel pLdp)
  {
  	ldp = pLdp;
    try
    {
      jbInit();
      ancestorRemoved = true;
      
      while( progressThread != null && progressThread.isAlive() )
      {
      	try
      	{
      		Thread.sleep(100);
      	}
      	catch( Exception ex2 )
      	{
      		ex2.printStackTrace();
      	}
      }
      
      ancestorRemoved = false;
      progressThread = new Thread(this);
      progressThread.start();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  } // constructor
  
  private void jbInit() throws Exception
  {
    ldp.rebProgressBar.setMinimum(MY_MINIMUM);
    ldp.rebProgressBar.setMaximum(MY_MAXIMUM);
  } // jbInit()
  
  public void run()
  {
  	try
    {
    	updateProgress();
    	
    	if( GrmFrame.rv.contentScrollPane.getViewport().getView() instanceof LdPanel )
      {
      }
    }
    catch( Exception ex )
    {
    	ex.printStackTrace();
    }
  }
  
  private void updateProgress()
  {
  	int stus, rebuild;
  	float temp;
  	rspCompletedStatus sts = new rspCompletedStatus();
    while(true)
    {
    	// Checked before each status read, so a raised flag stops polling within about one second.
    	if( ancestorRemoved ) return;
      stus = ldp.ld.getCompletedStatus(sts);
      try
      {
        Thread.sleep(1000);
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
      if( stus != 0 ) return;
      // The default case keeps the loop running. Polling continues until the flag is raised, the
      // call fails or the status becomes 0.
      switch( sts.getLdStatus() )
      {
      	case 1:
          temp = (float)sts.getTotalRebuildCount();
          // Float division then truncation: 250 of 1000 gives 25. No clamp to 100 is applied here.
          rebuild = (int)( (sts.getCompletedRebuildCount() / temp) * 100);
          final int pct = rebuild;
          SwingUtilities.invokeLater(new Runnable() {
              public void run() {
          ldp.rebProgressBar.setValue(pct);
          ldp.rebLabel.setText(String.valueOf(pct).concat(String.valueOf(res.getString("% Completed"))));
              }
          });
          ldp.rebLabel.revalidate();
          ldp.rebLabel.repaint();
          break;
        case 0:
          SwingUtilities.invokeLater(new Runnable() {
              public void run() {
          ldp.rebProgressBar.setValue(MY_MAXIMUM);
          // The label text is taken whole from the resource bundle rather than built from the
          // number.
          ldp.rebLabel.setText(res.getString("100% Completed"));
              }
          });
          ldp.rebLabel.revalidate();
          ldp.rebLabel.repaint();
          return;
      	default: break;
      }
    }
  } // updateProgress()
}
