/*
 * A WtRect drawn as a lowered bevel, used as a thin separator in either horizontal or vertical
 * orientation.
 */
package prilalor.ui;

public class WtUILine extends WtRect
{
	private static final long serialVersionUID = 1L;
	public final static int HORIZONTAL_LINE = 0;
    public final static int VERTICAL_LINE = 1;
    
    private int Line_Style;
    
	public WtUILine(int line_style) {
		super();
		Line_Style = line_style;
		this.style = WtRect.BEVEL_LOWERED;
	}
	
	//線の太さを1か2に制限してsetBoundsを呼ぶ
	public void setBound(int x, int y, int w, int h) {		
		// Example: a horizontal line given setBound(0, 0, 300, 5) gets height 2; only a thickness
		// of exactly 1 is kept as it is.
		if(Line_Style == HORIZONTAL_LINE)
			h = (h == 1) ? 1 : 2;
		else
			w = (w == 1) ? 1 : 2;
		super.setBounds(x, y, w, h);
	}
}
