import javax.swing.JFrame;

/**
 * Alternative application launcher to the applet.
 */
public class ApplicationLauncher {
	
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.setSize(800, 800);
		frame.setTitle("D.A.I.S.I.O.");
		// The loop below never ends, so closing the frame is what stops the program.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		ApplicationConverter display = new ApplicationConverter();
		display.setDoubleBuffered(true);
		frame.add(display);
		frame.setVisible(true);
		// keeps the thread alive so the whole app doesn't hit the deck.
		while (true) try {Thread.sleep(10);} catch (InterruptedException e) {e.printStackTrace();}
	}
	
}
