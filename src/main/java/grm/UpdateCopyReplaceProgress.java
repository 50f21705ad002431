/*
 * Polls the copy or clone progress of dsp.dsk on a background thread and shows it on dsp.copyPb
 * and dsp.perCopy. The constructor sets the bar's range and raises the shared ancestorRemoved flag
 * so any earlier poller quits. It then waits for that poller's thread to end, clears the flag and
 * starts a new thread on this object. Polling stops when the status call returns nonzero, the
 * state is nonzero, the flag is raised, or the percentage reaches 99 or more.
 */
package grm;

import com.quadefen.raidclass.extSpec.rspCompletedStatus;

import java.util.ResourceBundle;
import javax.swing.SwingUtilities;

public class UpdateCopyReplaceProgress implements Runnable
{
	/**
	 * Shared by every instance. Setting it true makes the running poller return at the top of its
	 * next loop pass.
	 */
	public static volatile boolean ancestorRemoved;
  ResourceBundle res = GrmApplet.messages;
  
  public static Thread progressThread;
  static final int MY_MINIMUM = 0;
  static final int MY_MAXIMUM = 100;
  
  DrvSettingPanel dsp;
  
  public UpdateCopyReplaceProgress(DrvSettingPanel p_dsp)
  {
  	dsp = p_dsp;
    try
    {
      jbInit();
      ancestorRemoved = true;
      
      // Waits in 100 ms steps on the caller's thread, so the constructor blocks until the old
      // poller has returned.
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
    dsp.copyPb.setMinimum(MY_MINIMUM);
    dsp.copyPb.setMaximum(MY_MAXIMUM);
  } // jbInit()
  
  public void run()
  {
  	try
      {
      	updateProgress();
      	
      	if( !ancestorRemoved &&
      	    GrmFrame.rv.contentScrollPane.getViewport().getView() instanceof DrvSettingPanel )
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
  	int stus, schedule;
  	float temp;
    rspCompletedStatus sts = new rspCompletedStatus();
    while(true)
    {
    	if( ancestorRemoved ) return;
    	// The status is read before the 300 ms sleep, so the checks below act on a reading up to
    	// 300 ms old.
    	stus = dsp.dsk.getCompletedStatusForCloneOrCopy(sts);
    	try
      {
      	Thread.sleep(300);
      }
      catch(Exception ex)
      {
      	ex.printStackTrace();
      }
      if(stus != 0) return;
      if(sts.getState() != 0)
      	return;
      temp = (float)sts.getTotalCopyOrCloneCount();
      // Float division then truncation: completed 45 of total 60 gives 0.75 * 100 = 75.
      schedule = (int)( ( (float)sts.getCompletedCopyOrCloneCount() / temp) * 100);
		  if(schedule > MY_MAXIMUM)
		    schedule = MY_MAXIMUM;
		    
		  // A zero percentage leaves the bar and label as they were.
		  if( schedule > 0 )
		  {
		  	final int pct = schedule;
		  	SwingUtilities.invokeLater(new Runnable() {
		  	    public void run() {
		  	dsp.copyPb.setValue(pct);
        dsp.perCopy.setText(String.valueOf(pct).concat(
	      						String.valueOf(res.getString("% Completed"))));
		  	    }
		  	});
        dsp.perCopy.revalidate();
        dsp.perCopy.repaint();
      }
      
      // A percentage of 99 or more counts as finished. After a one-second pause the bar is forced
      // to 100 and polling ends, so 99 of 100 still shows 100.
      if( schedule >= MY_MAXIMUM-1 )
      {
      	try
        {
        	Thread.sleep(1000);
        }
      	catch( Exception ex )
        {
        	ex.printStackTrace();
        }
      	
      	SwingUtilities.invokeLater(new Runnable() {
      	    public void run() {
      	dsp.copyPb.setValue(MY_MAXIMUM);
        dsp.perCopy.setText(String.valueOf(MY_MAXIMUM).concat(
	      	      					String.valueOf(res.getString("% Completed"))));
      	    }
      	});
        dsp.perCopy.revalidate();
        dsp.perCopy.repaint();
        
      	return;
      }
    }
  } // updateProgress()
}
