/*
 * Shows a live progress view while a logical drive is being created, polling the drive on a
 * background thread and updating a bar and a percent label. Constructing a panel builds the
 * layout, then stops any earlier polling thread through the shared static progressThread and
 * ancestorRemoved flag before starting its own. The worker reads the completed status about every
 * 300 ms and hands each percent to the event thread. When polling ends, it switches the content
 * pane to a CreateLdPanel, unless an abort is under way or another view is showing. The Cancel
 * button confirms, asks the controller to abort, and can remove the selected tree node.
 */
package grm;

import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;
import com.quadefen.raidclass.LogicalDrive;
import com.quadefen.raidclass.extSpec.rspCompletedStatus;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ProgressPanel extends BevelPanel implements Runnable {
	ResourceBundle res = GrmApplet.messages;
	LogicalDrive ld;
	JLabel jLabel1 = new JLabel();
	GroupBox groupBox1 = new GroupBox();
	JProgressBar createProgressBar = new JProgressBar();
	JLabel createLabel = new JLabel();
	JButton canBut_create = new JButton();
	/**
	 * Static and shared by every instance, so a new panel can find the previous panel's polling
	 * thread and wait for it before replacing it.
	 */
	public static Thread progressThread = null;
	TreeNode parent;
	rspCompletedStatus compSts;
	/**
	 * Bounds of the progress bar; computed percents are clamped to MY_MAXIMUM.
	 */
	static final int MY_MINIMUM = 0;
	static final int MY_MAXIMUM = 100;
	RaidView rv;
	
	BevelPanel bevelPanel1 = new BevelPanel();
	BevelPanel bevelPanel2 = new BevelPanel();
	BevelPanel bevelPanel3 = new BevelPanel();
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	BevelPanel bevelPanel4 = new BevelPanel();
	FlowLayout flowLayout1 = new FlowLayout();
	BevelPanel bevelPanel5 = new BevelPanel();
	FlowLayout flowLayout2 = new FlowLayout();
	JPanel jPanel3 = new JPanel();
	JPanel jPanel4 = new JPanel();
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
	Object node, n;
	JPanel jPanel5 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	/**
	 * Stop signal read at the top of each polling loop; volatile so the worker thread sees the
	 * constructor's writes.
	 */
	public static volatile boolean ancestorRemoved;
	/**
	 * Set false while an abort is in progress so a finishing worker does not swap in a
	 * CreateLdPanel; restored to true if the abort call fails.
	 */
	public static boolean ancestorRemoved1;
	BorderLayout borderLayout3 = new BorderLayout();
	
	public ProgressPanel(Object node, LogicalDrive ld, RaidView rv) {
                ancestorRemoved1=true;
                this.rv = rv;
		this.ld = ld;
		this.node = node;
		n = node;
		// The node must be a DefaultMutableTreeNode; any other type makes this cast throw before
		// the UI is built, outside the try block.
		parent = ( (DefaultMutableTreeNode) n).getParent();
		try {
			jbInit();
			// stop any previous progress thread before starting a new one
			ancestorRemoved  = true;
			// Busy-waits in 100 ms steps. The old worker checks the flag only at the top of its
			// loop, so this can block for about a full poll cycle (a status call plus 300 ms).
			while( progressThread != null  &&  progressThread.isAlive() )
     	    {
     	    	try{
				    	Thread.sleep( 100 );
				    }
				    catch( Exception e ){
                        e.printStackTrace();
				    }
		    }
			// Cleared only after the old thread has died; clearing it earlier would make the new
			// worker exit on its first check.
			ancestorRemoved= false;
			progressThread = new Thread(this);
			progressThread.start();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
          // langType 'w' gives the title bold style (1); every other value uses plain (0).
          if(GrmApplet.langType == 'w'){
		jLabel1.setFont(new Font("Dialog", 1, 16));
          }
          else{
                jLabel1.setFont(new Font("Dialog", 0, 16));
          }

		jLabel1.setForeground(Color.blue);
		jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel1.setText( res.getString("Create In Progress") );

		this.setLayout(borderLayout3);

		groupBox1.setLayout(verticalFlowLayout1);
		createLabel.setHorizontalAlignment(SwingConstants.CENTER);
		createLabel.setText(  res.getString("0 % Completed") );
		createProgressBar.setMinimum(MY_MINIMUM);
		createProgressBar.setPreferredSize(new Dimension(126, 15));
		createProgressBar.setMaximum(MY_MAXIMUM);
		canBut_create.setToolTipText( res.getString("abort creating logical drive") );
		canBut_create.setMnemonic('C');
		canBut_create.setText( res.getString("Cancel") );
		canBut_create.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				canBut_create_actionPerformed(e);
			}
		});

          if(GrmApplet.langType == 'w'){
		groupBox1.setFont(new Font("Dialog", 1, 12));
          }
		groupBox1.setForeground(new Color(0,0,128));
		groupBox1.setLabel( res.getString("Creating LD") );

		this.addAncestorListener(new AncestorListener() {
			public void ancestorAdded(AncestorEvent e) {
			}

			public void ancestorMoved(AncestorEvent e) {
			}

			public void ancestorRemoved(AncestorEvent e) {
				this_ancestorRemoved(e);
			}
		});

		jPanel2.setBackground(new Color(220, 255, 255));
		jPanel2.setPreferredSize(new Dimension(30, 30));
		jPanel1.setBackground(new Color(220, 255, 255));
		jPanel1.setPreferredSize(new Dimension(30, 30));
		bevelPanel3.setBackground(new Color(220, 255, 255));
		bevelPanel3.setBevelInner(0);
		bevelPanel2.setBackground(new Color(220, 255, 255));
		bevelPanel2.setBevelInner(0);
		bevelPanel1.setLayout(borderLayout2);
		bevelPanel4.setLayout(flowLayout1);
		bevelPanel5.setLayout(flowLayout2);
		jPanel3.setPreferredSize(new Dimension(30, 30));
		jPanel4.setPreferredSize(new Dimension(30, 30));
		verticalFlowLayout1.setAlignment(1);
		verticalFlowLayout1.setVgap(20);
		bevelPanel4.setBevelInner(0);
		bevelPanel5.setBevelInner(0);
		flowLayout1.setVgap(20);
		flowLayout2.setVgap(20);
		this.setBevelInner(0);
		jPanel5.setLayout(borderLayout1);
		jPanel5.setBorder(BorderFactory.createRaisedBevelBorder());
		jPanel5.setPreferredSize(new Dimension(400,360));
		// Coloured spacer panels fill four sides around a raised-bevel centre that holds the
		// title, the group box with bar and label, and the Cancel button.
		this.add(bevelPanel2, BorderLayout.EAST);
		this.add(bevelPanel3, BorderLayout.WEST);
		this.add(jPanel1, BorderLayout.NORTH);
		this.add(jPanel2, BorderLayout.SOUTH);
		this.add(jPanel5, BorderLayout.CENTER);
		
		jPanel5.add(bevelPanel1,BorderLayout.CENTER);
		bevelPanel1.add(groupBox1, BorderLayout.CENTER);
		groupBox1.add(createProgressBar, null);
		groupBox1.add(createLabel, null);
		bevelPanel1.add(bevelPanel4, BorderLayout.NORTH);
		bevelPanel4.add(jLabel1, null);
		bevelPanel1.add(bevelPanel5,  BorderLayout.SOUTH);
		bevelPanel5.add(canBut_create, null);
		bevelPanel1.add(jPanel3, BorderLayout.WEST);
		bevelPanel1.add(jPanel4, BorderLayout.EAST);
	}

	public void run() {
		try {
			updateProgress();
			// Checked on the worker and again on the event thread, because an abort or a newer
			// panel may change the flags in between. The viewport test also skips the switch if
			// another view now fills the content pane.
			if(!ancestorRemoved && ancestorRemoved1)
			    SwingUtilities.invokeLater(new Runnable() {
			        public void run() {
			            if(!ancestorRemoved && ancestorRemoved1 && rv.contentScrollPane.getViewport().getView() == ProgressPanel.this)
			                initCreateLdPanel();
			        }
			    });
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns when the drive reports status 0, when the percent reaches 99 or more, when a status
	 * call fails (nonzero rc), or when ancestorRemoved is set. Any other status just keeps
	 * polling.
	 */
	private void updateProgress() {

		int rc;
		// Kept in a field so the Cancel handler can reuse it for its own status query after an
		// abort.
		compSts = new rspCompletedStatus();

		while (true) {
			if( ancestorRemoved )
			    break;
		    
            rc = ld.getCompletedStatus( compSts );
            
			try {
				// The sleep sits between the query and its handling, so each shown result is
				// already about 300 ms old.
				Thread.sleep( 300 );
			}
			catch (Exception e) {}

			if( rc==0 ) {
			    switch( compSts.getLdStatus() ) {
					case 2:{
				        float maxPro = compSts.getTotalInitializingCount();
				        float proStep = compSts.getCompletedInitializingCount();
				        // Example: 450 of 1000 gives 100*0.45 = 45 and the label "45% Completed".
				        // With a zero total, float division gives NaN for 0/0, which casts to 0
				        // and shows nothing. Any other count gives Infinity, which casts to
				        // Integer.MAX_VALUE, is clamped to 100 and ends polling.
				        int pro = (int) (100*(proStep/maxPro));
				        if( pro>MY_MAXIMUM )
				            pro=MY_MAXIMUM;
				        // A 0 percent is not shown, so the label keeps its initial "0 % Completed"
				        // text until real progress arrives.
				        if(pro>0){
					        showProgress( pro, String.valueOf( pro ).concat( String.valueOf( res.getString("% Completed") ) ) );
					    }
					    // Anything from 99 on ends polling: after a further 300 ms pause the bar
					    // is forced to 100 and the method returns.
					    if(pro>=99){
						    try {
					            Thread.sleep( 300 );
					        }
					        catch (Exception e) {
					        	e.printStackTrace();
					        }
						    showProgress( MY_MAXIMUM, String.valueOf( MY_MAXIMUM ).concat( String.valueOf( res.getString("% Completed") ) ) );
						    return;
					    }
					    break;
					}
					// Status 0 ends polling with the bar at 100%.
					case 0:
					    showProgress( MY_MAXIMUM, res.getString("100% Completed") );
		                return;
					default:
					    break;
			    }
			}
			else
			    return;
		}
	}

	/**
	 * Called from the worker thread, so the Swing updates are queued onto the event thread; pro
	 * and text are final so the runnable can capture them.
	 */
	private void showProgress(final int pro, final String text) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				createProgressBar.setValue( pro );
				createLabel.setText( text );
				createLabel.revalidate();
				createLabel.repaint();
			}
		});
	}

	void this_ancestorRemoved(AncestorEvent e) {
 	}

	/**
	 * Runs on the event thread from run(). It reselects this panel's node in the navigation tree,
	 * empties the structure tree with the model of a fresh empty JTree, and replaces the content
	 * view with a new CreateLdPanel for the same node.
	 */
	private void initCreateLdPanel() {
        TreePath treePath = new TreePath(( (DefaultMutableTreeNode) n).getPath());
        RaidView.naviTree.setSelectionPath( treePath );
        RaidView.naviSelNode = n;
        RaidView.structTree.setModel( new JTree( new Vector() ).getModel() );

        rv.contentScrollPane.getViewport().removeAll();
        rv.contentScrollPane.getViewport().add( new CreateLdPanel(node, rv) );
        rv.contentScrollPane.revalidate();
        rv.contentScrollPane.repaint();

	}


	void canBut_create_actionPerformed(ActionEvent e) {
	    ConfirmDialog cd = new ConfirmDialog( RaidView.f, res.getString("Please Confirm"), true, null, null );
	    // Any response other than OK_OPTION leaves creation running.
	    if( cd.getResponse() != ConfirmDialog.OK_OPTION )
	        return;
	    // Cleared before the abort call so the worker, which may stop polling as the abort takes
	    // effect, leaves the view alone while the result is handled here.
	    ancestorRemoved1=false;
		int rc = GrmFrame.ctlr.abortLogicalDrive( 1, ld );
		if( rc != 0  ) {
			ancestorRemoved1=true;
			JOptionPane.showMessageDialog( this, String.valueOf( String.valueOf( res.getString("Abort creating LD Failed ! (rc = ") ).concat(String.valueOf( rc ))).concat(String.valueOf(")") ) );
			return;
		}
		// Re-reads the status after a successful abort. The tree and view are reset only when the
		// drive reports zero capacity and this status call fails.
		rc = ld.getCompletedStatus( compSts );
		if( ld.getCapacity() == 0  &&  rc != 0 )
		    resetCreatePane();
	}

	/**
	 * Removes the currently selected navigation node, which is not necessarily n, then selects its
	 * former parent, clears the structure tree and shows a fresh CreateLdPanel. The parent is read
	 * first because removeNodeFromParent detaches the node.
	 */
	private void resetCreatePane() {
		
	    Object selNode=RaidView.naviSelNode;
	    TreeNode lpNode = ((DefaultMutableTreeNode)selNode).getParent();
	    ((DefaultTreeModel) RaidView.naviTree.getModel()).removeNodeFromParent( (MutableTreeNode)selNode );
	    TreePath treePath = new TreePath(( (DefaultMutableTreeNode) lpNode).getPath());
        RaidView.naviTree.setSelectionPath( treePath );
        RaidView.naviSelNode = lpNode;
        RaidView.structTree.setModel( new JTree( new Vector() ).getModel() );

        rv.contentScrollPane.getViewport().removeAll();
        rv.contentScrollPane.getViewport().add( new CreateLdPanel(node, rv) );
        rv.contentScrollPane.revalidate();
        rv.contentScrollPane.repaint();
	}
}
