/*
 * Draws a bar chart of 200 pairs of values, one blue and one red bar per time slot, on a light
 * yellow background. setValue turns each value into a pixel height from the current panel height
 * and scale. paint then redraws the axes, the labels and all 200 bar pairs.
 */
package grm;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

public class CChart extends JPanel{

	int h;
    int w;
    Image buffer;
    Graphics offScreen;
    /**
     * Recomputed on each paint as the number of 4-pixel slots between x=41 and w-20; being static,
     * it is shared by all instances.
     */
    public static int max=Integer.MAX_VALUE;
    public static int scale=4;
    int bh[] = new int[200] ;
    int bh1[] = new int[200];
    public CChart() {
        clearData();
    }
    
    public void paint(Graphics g) {
        w = getSize().width;
        max = (w -20 - 41)/4 + 1 ;
        h = getSize().height;
        if (offScreen == null) {
            try {
                buffer = createImage(w, h);
                offScreen = buffer.getGraphics();
                
            }
            catch (Exception e) {
                e.printStackTrace();
                offScreen = null;
            }
        }
        
        update(g);
    }

    
    public synchronized void update(Graphics g) {
	paintCanvas(g);
    }
    private void paintCanvas(final Graphics g) {
	g.setColor(new Color(255,255,220));
	g.fillRect(0, 0, w, h);

        paintBar(g);
    }
    private void paintBar(Graphics g) {
        
        g.setColor(Color.black);
	// Draw y axis
	g.drawLine(40 , 20, 40, h-30);
	// Draw x axis
	g.drawLine(40 , h-30, w-20, h-30);
        // Six labels, 0 to 5*scale, spaced evenly over the h-50 pixel plot height.
        for(int i=0;i<=5;i++) {
            // scale labels on y axis
            g.drawString(" "+(i*scale),5,h-30-i*(h-50)/5 + 5);
            // tick mark for the label
            g.drawLine(39,h-30-i*(h-50)/5,41,h-30-i*(h-50)/5);
        }

 
        g.drawString(GrmApplet.messages.getString("MB/Sec."),10,10);//title for y axis;
 
        g.drawString(GrmApplet.messages.getString("Time"),w/2,h-15);//title for x axis;

        drawBar(g);
    }
    
    private void drawBar(Graphics g) {
        for(int i=0;i<200;i++){
            g.setColor(Color.blue);
                // Each slot is 4 pixels wide: blue takes the first 2 and red the next 2, and both
                // rise from the x axis at h-30.
                g.fillRect(41+i*4,20+(h-50-bh[i]),2,bh[i]);
            g.setColor(Color.red);
                g.fillRect(41+i*4+2,20+(h-50-bh1[i]),2,bh1[i]);
        }
    }
    
    void setValue(float x, float y, int i) {
        // Full scale is scale*5, so with scale 4 and h 250, x=10 gives 10/20*200 = 100 pixels.
        // Before the first paint h is 0, so every height is clamped to 0. i must be 0 to 199.
        bh[i] = (int)(x/(scale*5)*(h-50));
        if(bh[i]<0) bh[i]=0;
        bh1[i] = (int)(y/(scale*5)*(h-50));
        if(bh1[i]<0) bh1[i]=0;
    }
    
    void clearData() {
        for(int i=0;i<200;i++) {
            bh[i] = 0;
                bh1[i] = 0;
         }
    }
}
