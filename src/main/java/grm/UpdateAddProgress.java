/*
 * Polls a logical drive's completion status once a second and mirrors the add-drive progress in
 * ldp's progress bar and label. Construction sets the bar's range to 0–100, stops any earlier
 * poller through the shared static flag and waits for that poller's thread before starting its
 * own. The thread exits when the flag is set, when the query fails, or when the state is neither 4
 * nor 68.
 */
package grm;

import com.quadefen.raidclass.extSpec.rspCompletedStatus;

import java.util.ResourceBundle;
import javax.swing.SwingUtilities;

public class UpdateAddProgress implements Runnable {
    public static volatile boolean ancestorRemoved ;
    ResourceBundle res = GrmApplet.messages;
    public static Thread progressThread;

    
    final static int     MY_MINIMUM = 0, MY_MAXIMUM = 100; 
    LdPanel ldp;

    public UpdateAddProgress(LdPanel ldp) {
	this.ldp = ldp;
    	try {
        	jbInit();
		// Raising the flag makes the previous thread leave its loop at its next check; the
		// constructor blocks until it does, which can take about a second because of that thread's
		// sleep.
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

    private void jbInit() throws Exception {
	ldp.addProgressBar.setMinimum(MY_MINIMUM);
        ldp.addProgressBar.setMaximum(MY_MAXIMUM);
    }

    public void run() {
        try {
		updateProgress();
		if (ancestorRemoved==false) {
	        	if(GrmFrame.rv.contentScrollPane.getViewport().getView() instanceof LdPanel) {
                	}
		}
        }
        catch (Exception e) {
		e.printStackTrace();
        }
    }
    private void updateProgress() {
    	int result;
	rspCompletedStatus stsQueryResult = new rspCompletedStatus();
        while (!(ancestorRemoved)) {
		result = ldp.ld.getCompletedStatus(stsQueryResult);
		// LD or PD operation
		try {
		    	Thread.sleep(1000);
		}
	 	catch(Exception e) {
			e.printStackTrace();
		}
		if (result==0) {
			byte state = stsQueryResult.getState();
			if(state==4||state==68){
						float a=stsQueryResult.getTotalAddDriveCount();
						float b=stsQueryResult.getCompletedAddDriveCount();
						// The percentage is truncated: 3 of 8 drives gives 37.5, shown as 37.
						final int i = (int)(b/a*100);
						SwingUtilities.invokeLater(new Runnable() {
						    public void run() {
					        ldp.addProgressBar.setValue(i);
				       		ldp.addProgressLabel.setText(String.valueOf(i).concat(res.getString("% Completed")));
						ldp.addProgressLabel.revalidate();
						ldp.addProgressLabel.repaint();
						    }
						});
						}	
				else break;
		}
		else   	
			break;
        }
    }
}
