/*
 * Lightweight component that draws a rectangle in one of four styles set by setBevelStyle. These
 * are a lowered or raised bevel in gray and white, a plain line in the foreground color, or the
 * default branch used for BEVEL_NONE and any unknown value. When fill is set, the interior is
 * painted with fillColor before the outline.
 */
package prilalor.ui;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

public class WtRect extends JComponent
{
	private static final long serialVersionUID = 1L;
	protected boolean fill = false; //default off 
	protected Color fillColor = Color.lightGray;    
    
    protected int style = BEVEL_NONE;
    
	public final static int BEVEL_LOWERED = 0;
	public final static int BEVEL_RAISED = 1;
	public final static int BEVEL_LINE = 2;
	public final static int BEVEL_NONE = 3;

	public void setBevelStyle(int s) {style = s;}
	
	public void paint(Graphics g)
	{
		super.paint(g);
		// h holds the width and w the height, so max_w is the last pixel column and max_h the last
		// row; a 100x20 component gives 99 and 19.
		int w = getHeight(),h = getWidth();

		g.clipRect(0,0,h,w);
                int max_w = h - 1, max_h = w - 1;
		
		switch(style){
		case BEVEL_LOWERED:
    		// The fill is inset by one pixel so that the bevel lines drawn afterwards stay
    		// visible.
    		if (fill)
            	{
                g.setColor(fillColor);
                g.fillRect(1,1,max_w-1, max_h-1);
            }

            // Gray on the top and left with white on the bottom and right makes the lowered look;
            // BEVEL_RAISED swaps the two colors.
            g.setColor(Color.gray);
            g.drawLine(0,max_h,0,0);
            g.drawLine(0,0,max_w,0);

            g.setColor(Color.white);
            g.drawLine(max_w,0 , max_w, max_h);
            g.drawLine(max_w,max_h,0,max_h);
            
            break;
		case BEVEL_RAISED:
    		if (fill)
            	{
				g.setColor(fillColor);
				g.fillRect(1, 1, max_w - 1, max_h - 1);
		}

		g.setColor(Color.white);
		g.drawLine(0, max_h, 0, 0);
		g.drawLine(0, 0, max_w, 0);

		g.setColor(Color.gray);
		g.drawLine(max_w, 0, max_w, max_h);
		g.drawLine(max_w, max_h, 0, max_h);
		
		break;
		case BEVEL_LINE:
            if (fill)
            	{
           	    g.setColor(fillColor);
                g.fillRect(0,0,max_w, max_h);
		}

           g.setColor(getForeground());
           g.drawRect(0,0,max_w,max_h);
           
           break;
		default:
            // With fill on, the default style fills the whole area and stops without drawing an
            // outline.
            if (fill)
            	{
            	    g.setColor(fillColor);
                g.fillRect(0,0,h,w);
                break;
            }

            g.setColor(getForeground());
            g.drawRect(0,0,max_w,max_h);
		}		
	}
	
}
