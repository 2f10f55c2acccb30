/*
 * Swing component that, on every paint, hands the current input state and an offscreen image to a
 * Display and then shows that image. Key presses pile up in keyBuffer between frames and mouse
 * presses set the mouseDown flag. update sizes a fresh image to the component, passes it to
 * window.run, clears the key buffer and copies the image on screen. Its closing repaint schedules
 * the next paint, so frames keep coming.
 */
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;

@SuppressWarnings("serial")
public class ApplicationConverter extends JComponent implements KeyListener, MouseListener {

	Display window = new Display();
	boolean mouseDown;
	int[] keyBuffer;
	
    public ApplicationConverter() {
        super();
        keyBuffer = new int[0];
        addMouseListener(this);
        addKeyListener(this);
        window.init();
    }
    
    @Override
    public void paintComponent(Graphics g) {
        update(g);
	}
    
    public void keyPressed(KeyEvent e) {
    	int c = e.getKeyCode();
    	// Modifiers are added to the key code: 256 for Shift, 512 for Alt, 1024 for Control, so
    	// Shift+Control on code 65 gives 65+256+1024=1345.
    	if(e.isShiftDown()) c += 256;
    	if(e.isAltDown()) c += 512;
    	if(e.isControlDown()) c += 1024;
    	// The array grows by one per press, so presses stay in arrival order until the next frame.
    	int[] newkb = new int[keyBuffer.length + 1];
    	for (int i = 0; i < keyBuffer.length; i++) {
    		newkb[i] = keyBuffer[i];
    	}
    	newkb[keyBuffer.length] = c;
    	keyBuffer = newkb;
    }

	@Override
	public void keyTyped(KeyEvent arg0) {}

    public void update(Graphics g) {
    	// Focus is requested each frame so the key listener keeps getting events.
    	requestFocus();
        int[] windowSize = {this.getSize().width, this.getSize().height};
    	int[] mousePosition = new int[2];
    	Point mousePointObj = this.getMousePosition();
    	if (mousePointObj != null) {
        	mousePosition[0] = (int) mousePointObj.getX();
        	mousePosition[1] = (int) mousePointObj.getY();
    	} else {
    		// getMousePosition returns null while the pointer is outside the component, and -1,-1
    		// stands in for that.
    		mousePosition[0] = -1;
    		mousePosition[1] = -1;
    	}
        Image buffer = createImage(windowSize[0], windowSize[1]);
        Graphics2D bufferGraphics = (Graphics2D) buffer.getGraphics();
        window.run(bufferGraphics, windowSize, mousePosition, mouseDown, keyBuffer);
        bufferGraphics.dispose();
        // The buffer is emptied after run so each press is delivered in only one frame.
        keyBuffer = new int[0];
        g.drawImage(buffer, 0, 0, this);
        repaint();
    }

	@Override
	public void keyReleased(KeyEvent e) {}
	
	@Override
	public void mouseClicked(MouseEvent e) {}

	@Override
	public void mouseEntered(MouseEvent e) {}

	@Override
	public void mouseExited(MouseEvent e) {}

	@Override
	public void mousePressed(MouseEvent e) {
		mouseDown = true;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		mouseDown = false;
	}

}
