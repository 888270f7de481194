/*
 * Draws a fixed 176 by 208 registration screen with three entry boxes, for name, mobile number and
 * email, and two image buttons, submit and skip. selectedItem, from 0 to 4, marks the focused
 * element; keys and touches move it, and FIRE opens one of three Forms. Each Form's Submit command
 * checks the text and returns to this canvas. Accepted values are kept in name, mobile and email
 * and drawn inside the boxes. Submit with all three values filled queues request type 3 on the
 * midlet's content canvas, while skip asks the midlet for the main menu. Images are loaded in
 * showNotify and dropped in hideNotify.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

/**
 * Main Canvas for the Registration Form
 */
final class RegistrationCanvas extends Canvas implements CommandListener {

    /**
     * Main MIDLet 
     */
    private AxeTeaserMIDlet midlet;
    /**
     * This command is shared by all three forms; it returns to this canvas without changing any
     * stored value.
     */
    private Command cancelCommand = new Command("Cancel", Command.CANCEL, 0);
    private Image submitImage ;
    private Image skipImage = null;
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private int width;
    private int height;
    private Form nameForm;
    private Form mobileForm;
    private Form emailForm;
    private TextField nameField = new TextField("ENTER NAME", "", 20, TextField.ANY);
    private TextField mobileField = new TextField("Enter MOBILE NO", "", 10, TextField.PHONENUMBER);
    private TextField emailField = new TextField("ENTER EMAIL ID", "", 50, TextField.EMAILADDR);
    private Command nameSubmitCommand = new Command("Submit", Command.OK, 0);
    private Command mobileSubmitCommand = new Command("Submit", Command.OK, 0);
    private Command emailSubmitCommand = new Command("Submit", Command.OK, 0);
    /**
     * These fields hold only values that passed their check in commandAction, and an empty string
     * means nothing has been accepted yet.
     */
    String name = "",email = "",mobile="";
    private Image submitSelectedImage;
    private Image skipSelectedImage;
    private Image textboxImage;
    private Image fontLargeImage = null;
    private Image fontSmallImage = null;
    private Image registrationImage;
    /**
     * The constructor replaces these starting values, so the layout comes from the values set
     * there.
     */
    private int pointerX = 0,pointerY = 0,buttonX = 105,buttonHeight = 25,buttonWidth = 125;
    /**
     * These are the label rows. Each entry box sits 20 pixels below its label, and stored text is
     * drawn at textInsetX, textInsetY from the label position.
     */
    private int nameY,mobileY,emailY,submitY,textInsetX,textInsetY;

    /**
     * 0 is the name box, 1 the mobile box, 2 the email box, 3 the submit button and 4 the skip
     * button.
     */
    private byte selectedItem = 0;

    /**
     * Constructor of the Canvas
     * @param midlet - Main MIDlet
     */
    public RegistrationCanvas(AxeTeaserMIDlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        // These sizes are fixed values and are not read from getWidth or getHeight; they bound the
        // black background fill in paint.
        width=176;
        height=208;
        // With these values the name box covers x 70 to 170 and y 30 to 45, the mobile box y 65 to
        // 80, and the email box y 100 to 115.
        buttonX = 70;
        buttonHeight = 15;
        buttonWidth = 100;
        nameY = 10;
        mobileY = 45;
        emailY = 80;
        submitY = 119;
        textInsetX = 4;
        textInsetY = 20;
        try {
            nameForm = new Form("ENTER NAME");
            nameForm.append(nameField);
            nameForm.addCommand(nameSubmitCommand);
            nameForm.addCommand(cancelCommand);
            nameForm.setCommandListener(this);

            mobileForm = new Form("ENTER MOBILE NO");
            mobileForm.append(mobileField);
            mobileForm.addCommand(mobileSubmitCommand);
            mobileForm.addCommand(cancelCommand);
            mobileForm.setCommandListener(this);
            
            emailForm = new Form("ENTER EMAIL ID");
            emailForm.append(emailField);
            emailForm.addCommand(emailSubmitCommand);
            emailForm.addCommand(cancelCommand);
            emailForm.setCommandListener(this);
        } catch (Exception ex) {
            
        }

    }

    /**
     * Pressing only moves the focus; activation happens in pointerReleased. The hit tests use
     * strict left and top bounds and an inclusive bottom bound, so for the name box x must be 71
     * to 169 and y 31 to 45. The submit and skip regions take their size from the button images,
     * so they depend on showNotify having loaded them. Each region extends 20 pixels below its
     * image, and skip starts 20 pixels right of the submit image width, where paint draws it.
     */
    public final void pointerPressed(int pointerX, int pointerY) {
        this.pointerX = pointerX;
        this.pointerY = pointerY;

        if (this.pointerX > buttonX && this.pointerX < buttonX + buttonWidth
                && this.pointerY > nameY + 20 && this.pointerY <= nameY + buttonHeight + 20) {
            selectedItem = 0;
        } else if (this.pointerX > buttonX && this.pointerX < buttonX + buttonWidth
                && this.pointerY > mobileY + 20 && this.pointerY <= mobileY + buttonHeight + 20) {
            selectedItem = 1;
        } else if (this.pointerX > buttonX && this.pointerX < buttonX + buttonWidth
                && this.pointerY > emailY + 20 && this.pointerY <= emailY + buttonHeight + 20) {
            selectedItem = 2;
        } else if (this.pointerX > buttonX && this.pointerX < buttonX + submitImage.getWidth()
                && this.pointerY > submitY && this.pointerY <= submitY + submitImage.getHeight() + 20) {
            selectedItem = 3;
        } else if (this.pointerX > buttonX + submitSelectedImage.getWidth() + 20
                && this.pointerX < buttonX + submitSelectedImage.getWidth() + 20 + skipImage.getWidth()
                && this.pointerY > submitY && this.pointerY <= submitY + skipImage.getHeight() + 20) {
            selectedItem = 4;
        }

		repaint();
    }

    public final void pointerReleased(int pointerX, int pointerY) {
        if (hasPointerEvents()) {
            this.pointerX = pointerX;
            this.pointerY = pointerY;
            // If no region matches, keyCode stays 0. That value equals none of the negative key
            // constants, so keyPressed then only repaints.
            int keyCode = 0;

            if (this.pointerX > buttonX && this.pointerX < buttonX + buttonWidth
                    && this.pointerY > nameY + 20 && this.pointerY <= nameY + buttonHeight + 20) {
                selectedItem = 0;
                keyCode = this.midlet.FIRE;
            } else if (this.pointerX > buttonX && this.pointerX < buttonX + buttonWidth
                    && this.pointerY > mobileY + 20 && this.pointerY <= mobileY + buttonHeight + 20) {
                selectedItem = 1;
                keyCode = this.midlet.FIRE;
            } else if (this.pointerX > buttonX && this.pointerX < buttonX + buttonWidth
                    && this.pointerY > emailY + 20 && this.pointerY <= emailY + buttonHeight + 20) {
                selectedItem = 2;
                keyCode = this.midlet.FIRE;
            } else if (this.pointerX > buttonX && this.pointerX < buttonX + submitImage.getWidth()
                    && this.pointerY > submitY && this.pointerY <= submitY + submitImage.getHeight() + 20) {
                selectedItem = 3;
                keyCode = this.midlet.FIRE;
            } else if (this.pointerX > buttonX + submitSelectedImage.getWidth() + 20
                    && this.pointerX < buttonX + submitSelectedImage.getWidth() + 20 + skipImage.getWidth()
                    && this.pointerY > submitY && this.pointerY <= submitY + skipImage.getHeight() + 20) {
                selectedItem = 4;
                keyCode = this.midlet.FIRE;
            }

            // A hit is passed on as FIRE, so a touch follows the same path as pressing the fire
            // key on the focused element.
            keyPressed(keyCode);
        }
    }
    /**
     * Internal implementation of universal CommandListener
     * @param c - Command action
     * @param d - Displayable 
     */
    public final void commandAction(Command c, Displayable d) {
        // The name is stored without any check, so an empty submission keeps name empty and later
        // blocks the submit step.
        if (c == nameSubmitCommand) {
            name = nameField.getString();
            // midlet.registrationCanvas is the instance the midlet built, so showing it runs
            // showNotify again and reloads the released images.
            midlet.display.setCurrent(midlet.registrationCanvas);

        } else if (c == mobileSubmitCommand) {
            // A number is accepted only if it starts with 9, 8 or 7 and is exactly 10 digits long.
            // On rejection the alert returns to the mobile form.
            if(mobileField.getString().startsWith("9") ||
               mobileField.getString().startsWith("8") ||
               mobileField.getString().startsWith("7")){
                   // For example, 9876543210 is stored. 987654321 reaches this line but gets the
                   // 10-digit message, and 1234567890 is turned away earlier because of its first
                   // digit.
                   if(mobileField.getString().length()==10 && isDigits(mobileField.getString())){
                         mobile = mobileField.getString();
                        midlet.display.setCurrent(midlet.registrationCanvas);
                   }
                else{
                        showMessage("Mobile no sholud be in only 10 digit");
                    }
            }
            else{
                showMessage("Please enter correct mobile no");
            }
        } else if (c == emailSubmitCommand) {
            // isValidEmail reports its result as 1 or -1 rather than as a boolean.
            int isEmailValid = isValidEmail(emailField.getString());
            if (isEmailValid == 1) {
                email = emailField.getString();
                midlet.display.setCurrent(midlet.registrationCanvas);
            } else {
                showMessage("Please enter valid email id");
            }
        } else if (c == cancelCommand) {
            midlet.display.setCurrent(midlet.registrationCanvas);
        }
    }

    /**
     * When the canvas is shown, the required resources are reloaded
     */
    public final void showNotify() {
        try {
            // Each image is loaded only while its field is null, so showing the canvas after
            // hideNotify reloads exactly what was dropped. All loads share one try, so one failing
            // load skips every load after it.
            if(submitImage == null) submitImage = Image.createImage("/registration/submit.png");
            if(skipImage == null) skipImage = Image.createImage("/registration/skip.png");
            if(submitSelectedImage == null) submitSelectedImage = Image.createImage("/registration/submit_selected.png");
            if(skipSelectedImage == null) skipSelectedImage = Image.createImage("/registration/skip_selected.png");
            if(fontLargeImage == null) fontLargeImage = Image.createImage("/font_strip/font14_white.png");
            if(fontSmallImage == null) fontSmallImage = Image.createImage("/font_strip/font11_white.png");
            if(registrationImage == null) registrationImage = Image.createImage("/registration/registration.png");
            if(textboxImage == null) textboxImage = Image.createImage("/registration/textbox.png");
        } catch (Exception ex) {
            
        }
    }

    /**
     * When the canvas is not shown, the resources are released from being loaded
     */
    public final void hideNotify() {
        try {
			// Dropping the references lets the images be collected while a Form or an alert covers
			// the canvas; showNotify loads them back.
			if(submitImage != null) submitImage = null;
            if(skipImage != null) skipImage = null;
            if(submitSelectedImage != null) submitSelectedImage = null;
            if(skipSelectedImage != null) skipSelectedImage = null;
            if(fontLargeImage != null) fontLargeImage = null;
            if(fontSmallImage != null) fontSmallImage = null;
            if(registrationImage != null) registrationImage = null;
            if(textboxImage != null) textboxImage = null;
        } catch (Exception ex) {
            
        }
    }

    /**
     * Draw the image if the image is not null
     * @param g - Graphics
     * @param img - Image
     * @param x - X co-ordinate
     * @param y - y co-ordinate
     */
    private static void drawImageIfNotNull(Graphics g, Image img, int x, int y) {
        // Anchor 0 is treated as TOP|LEFT, so the image's top-left corner is placed at x, y.
        try {
			if(img != null) g.drawImage(img, x, y, 0);
        } catch (Exception ex) {
            
        }
	}

    /**
     * Main method used when the canvas needs to be painted
     * @param g - Graphics
     */
    public final void paint(Graphics g) {
        try {
            g.setColor(0, 0, 0);
            // Clears the fixed area to black before layering the background, the labels, the boxes
            // and the buttons on top.
            g.fillRect(0, 0, width, height);
            g.setFont(font);

            drawImageIfNotNull(g, registrationImage, 0, 0);
            
            BitmapFont.drawString(g, fontLargeImage, "Name :-", buttonX, nameY);
            BitmapFont.drawString(g, fontLargeImage, "Mobile No :-", buttonX, mobileY);
            BitmapFont.drawString(g, fontLargeImage, "Email Id :-", buttonX, emailY);

            g.setColor(224, 55, 80);
            g.fillRect(buttonX, nameY + 20, buttonWidth, buttonHeight);
            g.fillRect(buttonX, mobileY + 20, buttonWidth, buttonHeight);
            g.fillRect(buttonX, emailY + 20, buttonWidth, buttonHeight);
System.out.println("");
            g.setColor(0, 0, 0);
            // The outline sits one pixel outside the selected box on every side. Buttons 3 and 4
            // get no outline and are marked by their selected images instead.
            if (selectedItem == 0) {
                g.drawRect(buttonX - 1, nameY + 20 -1, buttonWidth + 1, buttonHeight + 1);                
			} else if (selectedItem == 1) {
                g.drawRect(buttonX - 1, mobileY + 20 -1, buttonWidth + 1, buttonHeight + 1);
			} else if (selectedItem == 2) {
                g.drawRect(buttonX - 1, emailY + 20 -1, buttonWidth + 1, buttonHeight + 1);
			}

			// Both plain buttons are drawn first, and then the focused one is drawn again over its
			// plain image.
			drawImageIfNotNull(g, submitImage, buttonX, submitY);
			drawImageIfNotNull(g, skipImage, buttonX + submitSelectedImage.getWidth() + 20, submitY);
            if (selectedItem == 3) {
				drawImageIfNotNull(g, submitSelectedImage, buttonX, submitY);
			} else if (selectedItem == 4) {
				drawImageIfNotNull(g, skipSelectedImage, buttonX + submitSelectedImage.getWidth() + 20, submitY);
			}
            // Empty values draw nothing, which leaves the bare coloured box.
            if (!name.equals("")) {
                // A value longer than 12 characters shows only its first 12 characters plus two
                // dots, so abcdefghijklmno is drawn as abcdefghijkl..
                if(name.length()>12){
                    String nameTruncated = name.substring(0,12);
                    BitmapFont.drawString(g, fontSmallImage, nameTruncated+"..", buttonX+textInsetX, nameY+textInsetY);
                }
                else{
                    BitmapFont.drawString(g, fontSmallImage, name, buttonX+textInsetX, nameY+textInsetY);
                }
            }
            if (!mobile.equals("")) {
                // The mobile number is drawn without truncation, because the field allows at most
                // 10 characters and commandAction stores only 10-digit numbers.
                BitmapFont.drawString(g, fontSmallImage, mobile, buttonX+textInsetX, mobileY+textInsetY);
            }
            if (!email.equals("")) {
                if(email.length()>12){
                    String emailTruncated = email.substring(0,12);
                    BitmapFont.drawString(g, fontSmallImage,emailTruncated+"..", buttonX+textInsetX, emailY+textInsetY);
                }
                else{
                    BitmapFont.drawString(g, fontSmallImage, email, buttonX+textInsetX, emailY+textInsetY);
                }
            }
            
            repaint();
        } catch (Exception ex) {
            
        }
	}

    /**
	 * Gets called when key is pressed
     * @param keyCode - key pressed
     */
    public final void keyPressed(int keyCode) {
        // UP from 0 wraps to 4 and DOWN from 4 wraps to 0, so the vertical keys cycle through all
        // five elements in order.
        if (keyCode == midlet.UP) {
			if(selectedItem > 0) {
				selectedItem--;
			}
			else {
				selectedItem = 4;
			}
        } else if (keyCode == midlet.DOWN) {
			if(selectedItem < 4) {
				selectedItem++;
			}
			else {
				selectedItem = 0;
			}
		} else if (keyCode == midlet.LEFT) {
			// LEFT and RIGHT both toggle between submit and skip, and they do nothing while a box
			// is focused.
			if(selectedItem == 3) {
				selectedItem = 4;
			}
			else if(selectedItem == 4) {
				selectedItem = 3;
			}
		} else if (keyCode == midlet.RIGHT) {
			if(selectedItem == 3) {
				selectedItem = 4;
			}
			else if(selectedItem == 4) {
				selectedItem = 3;
			}
		} else if (keyCode == midlet.FIRE || keyCode == midlet.LEFT_COMMAND) {
			// Reached for FIRE and for the left soft key alike. Each box opens its own Form, and
			// the Form's commands bring the user back here.
			if(selectedItem == 0) {
                midlet.display.setCurrent(nameForm);
			} else if(selectedItem == 1) {
                midlet.display.setCurrent(mobileForm);
            } else if(selectedItem == 2) {
                midlet.display.setCurrent(emailForm);
                
            } else if(selectedItem == 3) {
                // Checks the accepted values, so text rejected earlier counts as missing. Request
                // type 3 is then queued on the content canvas.
                if (name.length() > 0 && email.length() > 0 && mobile.length() > 0) {
                    this.midlet.http_handler.requestType = 3;
                    midlet.http_handler.requestPending = true;
                    midlet.display.setCurrent(midlet.http_handler);
                } else {
                    showMessage("Fields can not be left blank. Please fill all the fields.");
                }
            } else if(selectedItem == 4) {
                // Skip leaves for the main menu through ShowWindow(1) without storing or sending
                // anything.
                this.midlet.ShowWindow(1);
            }
        }
       repaint();
    }
    

    /**
     * Used to display messages to user
     * @param message - String message to be displayed
     */
    private void showMessage(String message) {
        // No timeout is set, so the alert stays for the platform default. When it closes, the
        // display returns to the screen that was current when it was shown: a Form after a
        // rejected entry, or this canvas after a blank-field submit.
        Alert alert = new Alert("Info");
        alert.setString(message);
        midlet.display.setCurrent(alert);
        try {
            // The sleep blocks the thread that called commandAction or keyPressed for 300 ms.
            Thread.sleep(300);
        } catch (Exception ex) {
        }
    }

    /**
     * True when every character of text is a digit from 0 to 9.
     */
    private static boolean isDigits(String text) {
        // An empty string returns true, which is why commandAction checks the length separately.
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) < '0' || text.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks if email is valid
     * @param email - Email String
     * @return 1 if the email is valid, -1 otherwise
     */
    private int isValidEmail(String email) {
        // The character loops below return -1 at once; every other failure only clears the flag
        // and falls through to the final test.
        boolean isValidEmail = true;
        if (email == null || email.length() == 0) {
            isValidEmail = false;
        } else {
            // each email must contain 1 '@' char and at least one '.' char after '@'            
            if (email.indexOf("@") == -1) {
                isValidEmail = false;
            } else if (email.indexOf(" ") != -1) {
                isValidEmail = false;
            } else {
                int size = email.length();
                // mailbox name and domain name check
                int idx = email.indexOf("@");
                String mailbox = email.substring(0, idx);
                // Once both parts are known to be non-empty, idx - 1 and idx + 1 in the checks
                // below stay inside the string.
                String domain = email.substring(idx + 1, size);
                // assert the mailbox and domain are not empty
                if (mailbox.length() == 0 || domain.length() == 0) {
                    isValidEmail = false;
                // a dot cannot be next to an @ sign
                } else if (email.charAt(idx - 1) == '.') {
                    isValidEmail = false;
                // a dot cannot be next to an @ sign
                } else if (email.charAt(idx + 1) == '.') {
                    isValidEmail = false;
                } else // domain name of an email must contain a dot
                if (domain.indexOf(".") == -1) {
                    isValidEmail = false;
                } else {
                    // cannot contain ..
                    char prevch = 0;
                    // Rejects two dots in a row in the domain, as in mail..com.
                    for (int index = 0; index < domain.length(); index++) {
                        char ch = domain.charAt(index);
                        if (ch == '.' && ch == prevch) {
                            isValidEmail = false;
                            return -1;
                        }
                        prevch = ch;
                    }
                    // a second @ sign is not allowed in the domain
                    if (domain.indexOf("@") != -1) {
                        isValidEmail = false;
                    } else {
                        // get top domain length
                        idx = 0;
                        int idx_top = 0;
                        // This loop walks forward to the last dot in the domain. For
                        // mail.example.co the dots at 4 and 12 are visited, idx ends at 12, and
                        // topDomain is co.
                        while ((idx_top = domain.indexOf(".", idx + 1)) != idx && idx_top != -1) {
                            idx = idx_top;
                        }
                        String topDomain = domain.substring(idx + 1);
                        // The length test below lets co or info pass and makes c or museum fail.
                        int size_top = topDomain.length();
                        // top-level domain must be 2 to 5 characters long
                        if ((size_top <= 1) || (size_top >= 6)) {
                            isValidEmail = false;
                        } else {
                            // each char of mailbox must be [0-9],[a-z],[A-Z], '.', '_', '-' char
                            char prevch_mailbox = 0;
                            for (int index = 0; index < mailbox.length(); index++) {
                                char ch = mailbox.charAt(index);
                                if (!(((ch >= '0') && (ch <= '9')) ||
                                        ((ch >= 'A') && (ch <= 'Z')) ||
                                        ((ch >= 'a') && (ch <= 'z')) ||
                                        ch == '.' || ch == '-' || ch == '_')) {
                                    isValidEmail = false;
                                    return -1;
                                }
                                if (ch == '.' && ch == prevch_mailbox) {
                                    isValidEmail = false;
                                    return -1;
                                }
                                prevch_mailbox = ch;
                            }
                        }
                    }
                }
            }
        }
        if (isValidEmail) {
            return 1;
        } else {
            return -1;
        }
    }
}
