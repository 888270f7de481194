/*
 * A full-screen alarm canvas. When shown, it loads three girl images and a background image. Paint
 * draws the girl picked by settings.girlIndex and, in the lower-right corner, the background
 * image, then starts a looping MP3 picked by settings.eventIndex. A tap near that corner image
 * becomes key code -7, which shuts the midlet down. On hide, images and the player are released,
 * so the next show reloads and recreates them.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class AlarmScreen extends Canvas {
		
		private Alarm_Midlet midlet;
		
		//Declared sound object

		private Player player;
	
		/**
		 * Indexed by settings.eventIndex; each name is loaded from under "/Alarm/".
		 */
		private String[] soundFiles={"Lecture_Class.mp3", "Date_Hanging_out.mp3", "Birthday_Girl.mp3", "wakeup.mp3", "Cricket.mp3"};
		
		private Image background=null;
		private int screenWidth;
		private int screenHeight;
		
		private Image[] girlImages=new Image[3];
		
		private int pointerX=0;
		private int pointerY=0;
		

		public AlarmScreen(Alarm_Midlet midlet) {
			setFullScreenMode(true);
			// Positions use these fixed sizes, not getWidth or getHeight.
			screenWidth=176;
			screenHeight=208;
			
			this.midlet = midlet;
			
		}   
		

		
		/**
	     * Loads the images when the canvas is about to be displayed.
		 */
		public final void showNotify() {
			try{
					for(int i=0;i<3;i++)
					{
						if(girlImages[i]==null)
						{
							// Loads Girl01 to Girl03 from i+1. A failing load ends the loop, so
							// that image and any later ones stay null until the next showNotify.
							girlImages[i] = Image.createImage("/Alarm/Girl0"+(i+1)+".png");
							}
						}
					
					if(background==null)
					{
						background=Image.createImage("/Alarm/back.png");
					}
					
				}
				
			catch(Exception e){
				System.out.println("image"+e);
			}
			
		}
		/**
		 * Dropping the references makes showNotify load the images again. Stopping, closing and
		 * nulling the player makes the next paint create a fresh one.
		 */
		public final void hideNotify() {
			try{
				for(int i=0;i<3;i++)
				{
					if(girlImages[i]!=null)
					{
						girlImages[i]=null;
					}
				}
				if(background!=null)
				{
					background=null;
				}
				}
			catch(Exception e){}
			
			
			try{
				if(player!=null)
				{
					player.stop();
					player.deallocate();
					player.close();
					player=null;
					System.gc();
				}
			}catch (Exception e) {
			}
		
		}
		
		/**
		 * Draws an image if it is not null, ignoring any drawing error.
		 */
		
		private static void drawImageSafe(Graphics g, Image image, int x, int y)
		{
			try
			{
			if(image != null){
				g.drawImage(image, x, y, 0);
			}
			}
			catch(Exception e){
				
			}
		}

		/**
	     * Main paint routine of this class. 
		 */
		public final void paint(Graphics g) {
			try{
				// girlIndex must be 0..2 and eventIndex 0..4 to match the arrays; an index out of
				// range ends in the catch.
				drawImageSafe(g, girlImages[midlet.settings.girlIndex], 0, 0);
				
				
				// A 40x30 image is drawn at (176-40-5, 208-30-5) = (131, 173). A null background
				// throws here and is caught.
				drawImageSafe(g, background, screenWidth-background.getWidth()-5, screenHeight-background.getHeight()-5);
			}
			catch(Exception e){}
			
			try{
				if(player==null)
				{
					player=Manager.createPlayer(new DataInputStream(getClass().getResourceAsStream("/Alarm/"+soundFiles[midlet.settings.eventIndex])), "audio/mpeg");
				}
					
				
				// A loop count of -1 repeats forever; start runs on every paint.
				player.setLoopCount(-1);
				player.start();
			}catch (Exception e) {
				System.out.println("exception while player creating in play.java :: "+e);
			}
		}
		
		public final void pointerPressed(int x, int y) {
			
			
		}
		
		public final void pointerReleased(int x, int y) {
			if(hasPointerEvents()){
				pointerX=x;
				pointerY=y;
				int keyCode =0; 
				// The hit area reaches 10 pixels past the drawn image. With a 40x30 image, x is in
				// (121, 176) and y in (163, 208]. Any other tap sends 0, which keyPressed ignores.
				if(pointerX>screenWidth-background.getWidth()-15 && pointerX< screenWidth && pointerY>screenHeight-background.getHeight()-15 && pointerY<=screenHeight)
				{
					keyCode = -7;
				}
				
				
				keyPressed(keyCode);

			}
		}
		/**
		 * Key code -7 closes the application.
		 */
		public final void keyPressed(int k) {
			
			if (k == -7){
				// destroyApp runs first, then the platform is told the midlet has ended.
				midlet.destroyApp(true);
				midlet.notifyDestroyed();
			}
		
		}	
	}
