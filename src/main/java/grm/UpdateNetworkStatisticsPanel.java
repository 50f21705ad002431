/*
 * Refreshes a network statistics table once a second while the RaidView shows rv.contPanel. On
 * each pass the background thread fills a NetworkStatistics from GrmFrame.ctlr and hands it to the
 * event thread. The event thread writes a label and a value into rows 0 to 6 of rv.btm1's data
 * vector and repaints rv.lanStsTable. The constructor raises the shared flag, waits for any
 * earlier poller to end, then starts a new one. The loop ends when the flag is raised, the view
 * changes, or a row update fails.
 */
package grm;

import com.quadefen.raidclass.NetworkStatistics;

import java.util.Vector;
import javax.swing.SwingUtilities;

public class UpdateNetworkStatisticsPanel implements Runnable
{
  Vector dataVect;
  NetworkStatistics netSts;
	Vector[] netVect = new Vector[8];
  public static volatile boolean ancestorRemoved;
  
  public static Thread progressThread;
  RaidView rv;
  /**
   * Set on the event thread when a row update throws. It is volatile so that the polling thread
   * sees it at its next loop test.
   */
  volatile boolean rowsFailed;
  
  public UpdateNetworkStatisticsPanel(RaidView pRv)
  {
  	rv = pRv;
    try
    {
      
      ancestorRemoved = true;
      
      while( progressThread != null && progressThread.isAlive() )
      {
        try
        {
          Thread.sleep( 100 );
        }
        catch( Exception ex2 ){ ex2.printStackTrace(); }
      }
      
      ancestorRemoved = false;
      progressThread = new Thread( this );
      progressThread.start();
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
      updateProgress();
    }
    catch( Exception ex ){ ex.printStackTrace(); }
  }
  
  private void updateProgress()
  {
    while( !rowsFailed && rv.contentScrollPane.getViewport().getView() == rv.contPanel )
    {
      /***************** Get Network Statistics Information ***************/
      // A new statistics object is made on every pass and filled by the controller, so each row
      // shows that pass's reading.
      netSts = new NetworkStatistics();
      GrmFrame.ctlr.getNetworkStatistics( netSts );
      // The final local lets the queued Runnable keep this pass's object after netSts is replaced
      // on the next pass.
      final NetworkStatistics n = netSts;
      SwingUtilities.invokeLater(new Runnable() {
          public void run() {
      try {
      // The data vector must already hold at least seven rows of at least two columns each.
      // Otherwise elementAt or setElementAt throws, which is caught below and sets rowsFailed.
      dataVect = rv.btm1.getDataVector();
      netVect[0] = (Vector)dataVect.elementAt(0);
      netVect[0].setElementAt( "Link Operations", 0 );
      // Speed codes 0, 1 and 2 map to 10 Mbit, 100 Mbit and 1 Gbit; any other value shows N/A.
      switch( n.getTransmissionSpeed() )
      {
	      case 0: netVect[0].setElementAt( "10MBits/sec",  1 ); break;
	      case 1: netVect[0].setElementAt( "100MBits/sec",  1 ); break;
	      case 2: netVect[0].setElementAt( "1GBits/sec",  1 ); break;
	      default: netVect[0].setElementAt( "N/A",  1 ); break;
      }
      netVect[1] = (Vector)dataVect.elementAt(1);
      netVect[1].setElementAt( "Transmit Packets", 0 );
      netVect[1].setElementAt( ( String.valueOf( n.getTotalPacketsTransmitted() ) ).concat( String.valueOf( "" ) ), 1 );
      netVect[2] = (Vector)dataVect.elementAt(2);
      netVect[2].setElementAt( "Receive Packets", 0 );
      netVect[2].setElementAt( ( String.valueOf( n.getTotalPacketsReceived() ) ).concat( String.valueOf( "" ) ), 1 );
      netVect[3] = (Vector)dataVect.elementAt(3);
      netVect[3].setElementAt( "Collision Packets", 0 );
      netVect[3].setElementAt( ( String.valueOf( n.getTotalPacketsCollided() ) ).concat( String.valueOf( "" ) ), 1 );
      netVect[4] = (Vector)dataVect.elementAt(4);
      netVect[4].setElementAt( "Transmit Errors", 0 );
      netVect[4].setElementAt( ( String.valueOf( n.getTotalTransmitErrors() ) ).concat( String.valueOf( "" ) ), 1 );
      netVect[5] = (Vector)dataVect.elementAt(5);
      netVect[5].setElementAt( "Receive Errors", 0 );
      netVect[5].setElementAt( ( String.valueOf( n.getTotalReceiveErrors() ) ).concat( String.valueOf( "" ) ), 1 );
      netVect[6] = (Vector)dataVect.elementAt(6);
      netVect[6].setElementAt( "Receive Miss Packets", 0 );
      netVect[6].setElementAt( ( String.valueOf( n.getTotalReceiveMissPackets() ) ).concat( String.valueOf( "" ) ), 1 );
      rv.lanStsTable.revalidate();
      rv.lanStsTable.repaint();
      }
      catch( Exception ex ){ ex.printStackTrace(); rowsFailed = true; }
          }
      });
      // The update is queued, so a failed update raises rowsFailed only after the event thread
      // runs it. One more pass may start before the loop sees it.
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
  } // updateProgress()
}
