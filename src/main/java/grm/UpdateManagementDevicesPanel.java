/*
 * Keeps the device-management views of a RaidView live with two background loops. The constructor
 * stops any earlier pair through the shared flag and waits for both to end. It then starts two
 * threads on this same object, and run picks a loop by comparing the current thread with the
 * static fields. The first loop asks rv.ctlr to refresh device status every three seconds, with a
 * code chosen from the panel on show. The second revalidates and repaints the trees every second.
 * Each loop ends when the flag is raised or the shown view changes.
 */
package grm;

import java.awt.Component;
import java.util.Vector;

public class UpdateManagementDevicesPanel implements Runnable
{
  Vector dataVect;
  Vector[] boardVect=new Vector[16];
  public static volatile boolean ancestorRemoved;
  
  public static Thread progressThread;
  public static Thread progressThread2;
  
  RaidView rv;
  
  public UpdateManagementDevicesPanel(RaidView pRv)
  {
  	rv = pRv;
    try
    {
      
      // Stops the earlier pollers at their next flag check. The loop waits for both previous
      // threads to end.
      ancestorRemoved = true;
      
      while( (progressThread != null && progressThread.isAlive()) ||
             (progressThread2 != null && progressThread2.isAlive()) )
      {
        try
        {
          Thread.sleep( 100 );
        }
        catch( Exception ex2 ){ ex2.printStackTrace(); }
      }
      
      ancestorRemoved = false;
      progressThread = new Thread( this );
      progressThread2 = new Thread( this );
      progressThread.start();
      progressThread2.start();
    }
    catch( Exception ex )
    {
      ex.printStackTrace();
    }
  } // constructor
  
  public void run()
  {
    try
    {
      // Both static fields are assigned before either thread starts, so each thread finds itself
      // here.
      if( Thread.currentThread() == progressThread )
      	updateProgress();
      else if( Thread.currentThread() == progressThread2 )
        updateProgress2();
    }
    catch( Exception ex )
    {
      ex.printStackTrace();
    }
  }
  
  private void updateProgress()
  {
    while( true )
    {
    	Component o = rv.contentScrollPane.getViewport().getView();
      
      try
      {
      if( o instanceof SaftePanel )
      {
      	// An LU type code of 1 or 4 is passed on as is, and an IicBusPanel uses 3. Any other type
      	// code or view ends the loop at once.
      	if( ( (SaftePanel)o ).getLU().getTypeCode() == 1 )
          rv.ctlr.refreshSafteDeviceStatus( 1, 0 );
        else if( ( (SaftePanel)o ).getLU().getTypeCode() == 4 )
        	rv.ctlr.refreshSafteDeviceStatus( 4, 0 );
        else
        	break;
      }
      else if( o instanceof IicBusPanel )
      	rv.ctlr.refreshSafteDeviceStatus( 3, 0 );
      else
      	break;
      }
      catch( Exception ex )
      {
      	// A failed refresh is only printed; the loop goes on to the flag check and sleeps before
      	// trying again.
      	ex.printStackTrace();
      }
    	if( ancestorRemoved ) break;
    	try
      {
      	Thread.sleep( 3000 );
      }
      catch( Exception ex )
      {
      	ex.printStackTrace();
      }
    }
  } // updateProgress()
  
  private void updateProgress2()
  {
    // Runs only while the view is exactly the static sp or ib instance. The null checks below
    // guard each tree separately.
    while( rv.contentScrollPane.getViewport().getView() == RaidView.sp
        || rv.contentScrollPane.getViewport().getView() == RaidView.ib )
    {
      if( RaidView.sp != null )
      {
        SaftePanel.safteTree.revalidate();
        SaftePanel.safteTree.repaint();
      }
      if( RaidView.ib != null )
      {
        IicBusPanel.ibTree.revalidate();
        IicBusPanel.ibTree.repaint();
      }
      if( ancestorRemoved ) break;
      try
      {
        Thread.sleep( 1000 );
      }
      catch( Exception ex )
      {
        ex.printStackTrace();
      }
    }
  }
}
