/*
 * Applet form of the same input loop that hands mouse state, coded key presses and an offscreen
 * image to a Display each paint. init sets the size to 720x720, builds the Display and registers
 * listeners. Each update draws a frame, clears the key buffer, shows the image and calls repaint
 * for the next frame. Unlike the Swing component it does not request focus each frame.
 */
import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

@SuppressWarnings("serial")
public class Launcher extends Applet implements KeyListener, MouseListener {
	
	Display window;
	boolean mouseDown;
	int[] keyBuffer;

	@Override
	public void init()  {
		setSize(720, 720);
		window = new Display();
		keyBuffer = new int[0];
		addKeyListener(this);
		addMouseListener(this);
		window.init();
	}

	@Override
	public void paint(Graphics g) {
		update(g);
	}
	
	public void keyPressed(KeyEvent e) {
		int c = e.getKeyCode();
		// Same modifier coding: Shift adds 256, Alt 512, Control 1024.
		if(e.isShiftDown()) c += 256;
		if(e.isAltDown()) c += 512;
		if(e.isControlDown()) c += 1024;
		int[] newkb = new int[keyBuffer.length + 1];
		for (int i = 0; i < keyBuffer.length; i++) {
			newkb[i] = keyBuffer[i];
		}
		newkb[keyBuffer.length] = c;
		keyBuffer = newkb;
	}

	public void update(Graphics g) {
		int[] windowSize = {getSize().width, getSize().height};
		int[] mousePosition = new int[2];
		Point mousePointObj = getMousePosition();
		if (mousePointObj != null) {
			mousePosition[0] = (int) mousePointObj.getX();
			mousePosition[1] = (int) mousePointObj.getY();
		} else {
			// -1,-1 marks the pointer as outside the applet.
			mousePosition[0] = -1;
			mousePosition[1] = -1;
		}
		Image buffer = createImage(windowSize[0], windowSize[1]);
		Graphics2D bufferGraphics = (Graphics2D) buffer.getGraphics();
		window.run(bufferGraphics, windowSize, mousePosition, mouseDown, keyBuffer);
		bufferGraphics.dispose();
		// Cleared after run so each press reaches only one frame.
		keyBuffer = new int[0];
		g.drawImage(buffer, 0, 0, null);
		repaint();
	}

	@Override
	public void keyReleased(KeyEvent arg0) {}

	@Override
	public void keyTyped(KeyEvent arg0) {}

	@Override
	public void mouseClicked(MouseEvent arg0) {}

	@Override
	public void mouseEntered(MouseEvent arg0) {}

	@Override
	public void mouseExited(MouseEvent arg0) {}

	@Override
	public void mousePressed(MouseEvent arg0) {
		mouseDown = true;
	}

	@Override
	public void mouseReleased(MouseEvent arg0) {
		mouseDown = false;
	}
}
