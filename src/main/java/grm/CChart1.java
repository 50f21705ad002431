/*
 * Draws two percentage series, blue and red, as line charts over up to 450 time slots on a light
 * yellow background. setValue stores a point at an index and sets the drawn count to that index
 * plus one. paint draws the axes with labels 0 to 100 and joins the points in order.
 */
package grm;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

public class CChart1 extends JPanel{

	int h;
    int w;
    /**
     * Number of slots drawn, set by the last setValue call rather than by the highest index used.
     */
    int cnt=0;
    Image buffer;
    Graphics offScreen;
    public static int max=Integer.MAX_VALUE;
    public static int scale=4;
    int bh[] = new int[450] ;
    int bh1[] = new int[450];
    public CChart1() {
        clearData();
    }
    
    public void paint(Graphics g) {
        w = getSize().width;
        // Number of 4-pixel slots that fit between x=41 and w-20; static, so shared by all
        // instances.
        max = (w -20 - 41)/4 + 1 ;
        h = getSize().height;
        if (offScreen == null) {
            try {
                buffer = createImage(w, h);
                offScreen = buffer.getGraphics();
                
            }
            catch (Exception e) {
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
        for(int i=0;i<=5;i++) {
            //"0" "20" "40" "60" "80" "100" on y axis
            g.drawString(" "+(i*20),5,h-30-i*(h-50)/5 + 5);
            // tick mark for the label
            g.drawLine(39,h-30-i*(h-50)/5,41,h-30-i*(h-50)/5);
        }

 
        g.drawString("%",15,10);//title for y axis;
        g.drawString(GrmApplet.messages.getString("Time"),w/2,h-15);//title for x axis;

        drawBar(g);
    }
    
    private void drawBar(Graphics g) {
        for(int i=0;i<cnt;i++){
            g.setColor(Color.blue);
            g.fillRect(41+i*4,20+(h-50-bh[i]),1,1);
            // Each point is joined to the one before it; red points sit 2 pixels right of the blue
            // ones.
            if (i>0) g.drawLine(41+(i-1)*4,20+(h-50-bh[i-1]),41+i*4,20+(h-50-bh[i]));
            
            g.setColor(Color.red);
            g.fillRect(41+i*4+2,20+(h-50-bh1[i]),1,1);
            if (i>0) g.drawLine(41+(i-1)*4+2,20+(h-50-bh1[i-1]),41+i*4+2,20+(h-50-bh1[i]));
        }
    }
    
    void setValue(float x, float y, int i) {
        cnt=i+1;
        // Maps 0 to 100 onto the h-50 pixel plot, so with h 250, 50 percent gives 100 pixels. h is
        // 0 before the first paint, which clamps every height to 0. i must be 0 to 449.
        bh[i] = (int)(x/100*(h-50));
        if(bh[i]<0) bh[i]=0;
        bh1[i] = (int)(y/100*(h-50));
        if(bh1[i]<0) bh1[i]=0;
    }
    
    void clearData() {
        for(int i=0;i<450;i++) {
            bh[i] = 0;
                bh1[i] = 0;
         }
    }
}
