/*
 * A full-screen canvas that draws a vertically scrollable list of labels in a bitmap font over a
 * background. showNotify loads the images once and hideNotify drops them. paint draws from
 * scrollOffset down and records lastIndex, which keyPressed uses to limit scrolling down. Commands
 * are kept in two fields rather than handed to the platform, and the listener is discarded.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TeaserCanvas extends Canvas {

	private AxeTeaserMIDlet midlet;

	private Image background = null;
	private Image fontSmall = null;
	private Image fontLarge = null;

	

	private int screenWidth;
	private int screenHeight;
	
	private int maxY = 170;
	private int startY = 70;

	/**
	 * Five entries, all null until set; paint passes them to BitmapFont as they are.
	 */
	private String[] labels = { null, null, null, null, null };
	
	private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);;
	private int y, lineHeight, spacing;
	/**
	 * Shared by paint and keyPressed; scrollOffset is the first label drawn.
	 */
	private int scrollOffset, lastIndex;
	private int i;

	private Command backCommand;
	private Command nextCommand; 
	
	private Image backImage = null;
	private Image nextSelectedImage = null;
	private Image nextImage = null;
	

	public TeaserCanvas(AxeTeaserMIDlet midlet) {
		this.midlet = midlet;
		setFullScreenMode(true);

	    screenWidth = 176;
	    screenHeight = 208;	
	    
	    // These values replace the field initializers: startY goes from 70 to 40 and maxY from 170
	    // to 120.
	    lineHeight = 13;
	    startY=40;
	    spacing = 20;
	    maxY=120;
		}

	public final void paint(Graphics g) {
		try {
			// Reset on each paint so lines always start at the top.
			y = 1;
			i = 0; 
			g.setFont(font);
		
			if (background != null) {
				g.drawImage(background, 0, 0, Graphics.TOP
						| Graphics.LEFT);
			}
			
			i=scrollOffset;
			
			// Labels from scrollOffset on are spaced lineHeight apart and drawn at startY-10+y. The
			// first line is at 30+14 = 44. Because y+13 must stay below 120, at most 9 lines fit,
			// and the last one is at 148.
			while (i<labels.length && y+lineHeight<maxY) {
				y+=lineHeight;
				
				BitmapFont.drawString(g,fontSmall,labels[i],15,(startY-10)+y);
							
				i++;
			}
			// Marks where drawing stopped; DOWN only scrolls further while labels remain past it.
			lastIndex = i;
			

		} catch (Exception e) {
			
		}

	}

	/**
	 * Clears only the matching field; Canvas.removeCommand is not called.
	 */
	public final void removeCommand(Command c) {
		if(c==nextCommand){
			nextCommand=null;
		}
		else if(c==backCommand){
			backCommand=null;
		}
		
	}

	/**
	 * EXIT, CANCEL and BACK go to backCommand and any other type to nextCommand. A later command
	 * of the same group replaces the earlier one. Canvas.addCommand is not called.
	 */
	public final void addCommand(Command c) {
		int type = c.getCommandType();
		if (type == Command.EXIT || type == Command.CANCEL || type == Command.BACK) {
			backCommand = c;
		} else {
			nextCommand = c;
		}
	}

	/**
	 * The listener is not stored, so no command events are delivered.
	 */
	public final void setCommandListener(CommandListener l) {

	}

	/**
     * Scrolls the labels with the midlet's DOWN and UP key codes.
	 */
	public final void keyPressed(int vKeyCode) {
		if (vKeyCode == midlet.DOWN) {
			// With five labels all nine lines fit, so lastIndex is 5 and DOWN does nothing.
			if(lastIndex<labels.length) {
				scrollOffset++;
			}
		}
		else if (vKeyCode == midlet.UP && scrollOffset>0) {
			scrollOffset--;
		} 
		// Repaints even when the offset did not change.
		repaint();
	}
	
	public final void showNotify(){
		// A failing load ends the block, so later images stay null; paint skips a null background.
		try{
			if (background == null) {
				background = Image
						.createImage("/bg.png");
			}
			if (fontSmall == null) {
				fontSmall = Image
						.createImage("/font_strip/font11_black.png");
			}
			if (fontLarge == null) {
				fontLarge = Image
						.createImage("/font_strip/font14_black.png");
			}
			
			if (backImage == null) {
				backImage = Image.createImage("/menu/back.png");
			}
			if (nextImage == null) {
				nextImage = Image.createImage("/love_quotiant/next.png");
			}
			if (nextSelectedImage == null) {
				nextSelectedImage = Image.createImage("/love_quotiant/nextSelection.png");
			}

		}catch (Exception e) {
		}
	
		
	}
	public final void hideNotify(){
		try{
			
			if (background != null) {
				background = null;
			}
			if (fontSmall != null) {
				fontSmall = null;
			}
			if (fontLarge != null) {
				fontLarge = null;
			}
			
			if (backImage != null) {
				backImage = null;
			}
			if (nextSelectedImage != null) {
				nextSelectedImage = null;
			}
			if (nextImage != null) {
				nextImage = null;
			}
			
			
			// Asks the VM to reclaim the dropped images.
			System.gc();
			}catch (Exception e) {
		}
	}
	
}
