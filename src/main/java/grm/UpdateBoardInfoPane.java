/*
 * Refreshes the board sensor table of a RaidView every three seconds while its content pane still
 * shows rv.contPanel. Construction stops any earlier refresher through the static flag, waits for
 * that refresher's thread to end and then starts a new one. Each pass asks the controller to
 * refresh device status and queues an event-thread rewrite of the table rows. rowsFailed is set
 * when that rewrite throws, and it ends the loop.
 */
package grm;

import java.util.Vector;
import javax.swing.SwingUtilities;

public class UpdateBoardInfoPane implements Runnable {
    Vector dataVect;

    /**
     * Holds at most 16 rows. More entries in rv.bdev throw; the exception is printed and the
     * refresh ends.
     */
    Vector[] boardVect = new Vector[16];
    public static volatile boolean ancestorRemoved ;
    public static Thread progressThread;
    RaidView rv;
    volatile boolean rowsFailed;

    public UpdateBoardInfoPane(RaidView rv) {
	this.rv = rv;
    	try {

		// The previous refresher tests the flag only after queuing a rewrite, so waiting for it
		// can take a full 3-second sleep plus one more refresh.
		ancestorRemoved = true;		
	       	while(progressThread != null && progressThread.isAlive()) {
                        try {
                            Thread.sleep(100);
                        }
                        catch(Exception e) {
                                e.printStackTrace();
                        }
        	}
		ancestorRemoved = false;
        	progressThread = new Thread(this);
        	progressThread.start();
        }catch (Exception e) {
		e.printStackTrace();
	}
    }
    public void run() {
        try {
		updateProgress();
        }
        catch (Exception e) {
		e.printStackTrace();
        }
    }
    private void updateProgress() {

        while (!rowsFailed && rv.contentScrollPane.getViewport().getView() == rv.contPanel) {
		rv.ctlr.refreshSafteDeviceStatus(2, 1);
		SwingUtilities.invokeLater(new Runnable() {
		    public void run() {
		try {
		dataVect = rv.btm.getDataVector();
		// Rows are edited in place in the model's own data vector, so no model events fire and the
		// table is only revalidated and repainted. Column 0 gets the device name and column 1 the
		// value, with a unit chosen by type code: 2 gives RPM, 3 gives C, 5 gives V, and other
		// types leave it blank. Column 2 gets status text from bit 0. For type 11, bit 0 is tested
		// before bit 1, so status 3 reads Battery Alert.
		for(int i=0;i<java.lang.reflect.Array.getLength(rv.bdev);i++) {
			boardVect[i] = (Vector)dataVect.elementAt(i);
			boardVect[i].setElementAt(rv.bdev[i].getDeviceString(),0);
			switch(rv.bdev[i].getDeviceTypeCode()) {
			case 2:
				boardVect[i].setElementAt(rv.bdev[i].getValue()+" RPM",1);
				if((rv.bdev[i].getStatus()&0x1)==0x1) {
					boardVect[i].setElementAt("Cooling Fan Alert",2);
				}
				else {
					boardVect[i].setElementAt("Operation Normally",2);
				}
			break;
			case 3:
				boardVect[i].setElementAt(rv.bdev[i].getValue()+" C",1);
				if((rv.bdev[i].getStatus()&0x1)==0x1) {
					boardVect[i].setElementAt("Temperature Alert",2);
				}
				else {
					boardVect[i].setElementAt("Temperature within Safe Range",2);
				}
			break;	
			case 5:
				boardVect[i].setElementAt(rv.bdev[i].getValue()+" V",1);
				if((rv.bdev[i].getStatus()&0x1)==0x1) {
					boardVect[i].setElementAt("Voltage Alert",2);
				}
				else {
					boardVect[i].setElementAt("Operation Normally",2);
				}
			break;
			case 11:
				boardVect[i].setElementAt("",1);
				if((rv.bdev[i].getStatus()&0x1)==0x1) {
					boardVect[i].setElementAt("Battery Alert",2);
				}
				else if((rv.bdev[i].getStatus()&0x2)==0x2) {
					boardVect[i].setElementAt("Charging On",2);
				}
				else {
					boardVect[i].setElementAt("Fully Charged",2);	
				}
			break;			
			default:
				boardVect[i].setElementAt("",1);
				if((rv.bdev[i].getStatus()&0x1)==0x1) {
					boardVect[i].setElementAt("Device Alert",2);
				}
				else {
					boardVect[i].setElementAt("Operation Normally",2);
				}
			break;
			}
		}
		rv.boardTable.revalidate();
		rv.boardTable.repaint();
		}
		catch (Exception e) {
			e.printStackTrace();
			rowsFailed = true;
		}
		    }
		});
		if (ancestorRemoved==true) {
			break;
		}
		try{
			Thread.sleep(3000);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
    }
}
