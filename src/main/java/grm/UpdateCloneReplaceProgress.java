/*
 * Polls a disk's clone or copy completion every 300 ms and mirrors the percentage in dsp's clonePb
 * bar and clonePgs label. Construction stops the previous poller via the static flag, waits for
 * its thread and then starts a fresh one. The loop ends on the flag, a failed query, a nonzero
 * state or completion.
 */
package grm;

import com.quadefen.raidclass.extSpec.rspCompletedStatus;

import java.util.ResourceBundle;
import javax.swing.SwingUtilities;

public class UpdateCloneReplaceProgress implements Runnable {
    public static volatile boolean ancestorRemoved ;
    ResourceBundle res = GrmApplet.messages;
    public static Thread progressThread;

    
    final static int     MY_MINIMUM = 0, MY_MAXIMUM = 100; 
    DrvSettingPanel dsp;

    public UpdateCloneReplaceProgress(DrvSettingPanel dsp) {
	this.dsp = dsp;
    	try {
        	jbInit();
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
	dsp.clonePb.setMinimum(MY_MINIMUM);
        dsp.clonePb.setMaximum(MY_MAXIMUM);
    }

    public void run() {
        try {
		updateProgress();
		if (ancestorRemoved==false) {
	        	if(GrmFrame.rv.contentScrollPane.getViewport().getView() instanceof DrvSettingPanel) {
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
        do {
		// The flag is tested before each query, so a stop request takes effect within one 300 ms
		// sleep.
		if (ancestorRemoved==true) {
            		break;
		}
		result = dsp.dsk.getCompletedStatusForCloneOrCopy(stsQueryResult);
		// LD or PD operation
		try {
		    	Thread.sleep(300);
		}
	 	catch(Exception e) {
			e.printStackTrace();
		}
		if (result==0) {
			if(stsQueryResult.getState()==0){
				float a=stsQueryResult.getTotalCopyOrCloneCount();
				float b=stsQueryResult.getCompletedCopyOrCloneCount();
				// The percentage is truncated and capped at 100; a value of 0 leaves the bar and
				// label untouched.
				int i = (int)(b/a*100);
				if(i>MY_MAXIMUM)
					i=MY_MAXIMUM;
				if(i>0){
					final int pct = i;
					SwingUtilities.invokeLater(new Runnable() {
					    public void run() {
					dsp.clonePb.setValue(pct);
					dsp.clonePgs.setText(String.valueOf(pct).concat(res.getString("% Completed")));
					    }
					});
					dsp.clonePgs.revalidate();
					dsp.clonePgs.repaint();						
				}
				// A value of 99 counts as finished: after another 300 ms the bar and label are
				// forced to 100 and polling stops. Example: 198 of 200 gives 99, so 99 is shown
				// first and then 100.
				if(i>=99) {
					try {
					    	Thread.sleep(300);
					}
		 			catch(Exception e) {
						e.printStackTrace();
					}					
					
					SwingUtilities.invokeLater(new Runnable() {
					    public void run() {
					dsp.clonePb.setValue(MY_MAXIMUM);
					dsp.clonePgs.setText(String.valueOf(MY_MAXIMUM).concat(res.getString("% Completed")));
					    }
					});
					dsp.clonePgs.revalidate();
					dsp.clonePgs.repaint();						  
					break;
				}
			}
			else break;
		}
		else   	
			break;
        } while (true);
    }

}
