/*
 * Polls the expand progress of ldp.ld once a second on a background thread and shows it on
 * ldp.expProgressBar and ldp.progressLabel. The constructor sets the bar's range and raises the
 * shared ancestorRemoved flag to stop any earlier poller. It waits for that thread to end, then
 * clears the flag and starts a new one. The loop has no finishing step: it ends when the flag is
 * raised, the status call fails, or the state stops being 2.
 */
package grm;

import com.quadefen.raidclass.extSpec.rspCompletedStatus;

import java.util.ResourceBundle;
import javax.swing.SwingUtilities;

public class UpdateExpandProgress implements Runnable
{
	public static volatile boolean ancestorRemoved;
  ResourceBundle res = GrmApplet.messages;
  
  public static Thread progressThread;
  static final int MY_MINIMUM = 0;
  static final int MY_MAXIMUM = 100;
  
  LdPanel ldp;
  
  public UpdateExpandProgress(LdPanel pLdp)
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
    ldp.expProgressBar.setMinimum(MY_MINIMUM);
    ldp.expProgressBar.setMaximum(MY_MAXIMUM);
  } // jbInit()
  
  public void run()
  {
  	try
    {
    	updateProgress();
    	
    	if( !ancestorRemoved &&
    	    GrmFrame.rv.contentScrollPane.getViewport().getView() instanceof LdPanel )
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
  	int stus, migrate;
  	float temp;
    rspCompletedStatus sts = new rspCompletedStatus();
    while(true)
    {
    	if( ancestorRemoved ) return;
    	// The status is read before the one-second sleep, so the checks below use a reading taken
    	// a second earlier.
    	stus = ldp.ld.getCompletedStatus(sts);
    	try
      {
      	Thread.sleep(1000);
      }
      catch(Exception ex)
      {
      	ex.printStackTrace();
      }
      if(stus != 0) return;
      // Polling continues only while the state is 2. Any other state ends the thread without
      // setting the bar to 100, so the last shown value stays.
      if(sts.getState() != 2)
      	return;
      temp = (float)sts.getTotalExpandCount();
      // Dividing by the float total keeps the fraction: 30 of 120 gives 0.25 * 100 = 25.
      migrate = (int)( (sts.getCompletedExpandCount() / temp) * 100);
      final int pct = migrate;
      SwingUtilities.invokeLater(new Runnable() {
          public void run() {
      ldp.expProgressBar.setValue(pct);
      ldp.progressLabel.setText(String.valueOf(pct).concat(String.valueOf(res.getString("% Completed"))));
          }
      });
      ldp.progressLabel.revalidate();
      ldp.progressLabel.repaint();
    }
  } // updateProgress()
}
