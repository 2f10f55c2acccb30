import javax.swing.JFrame;

/**
 * Stands in for an applet viewer (JDK 17 ships none): hosts the applet Launcher in a window.
 * Run from the project's root: java -cp target/classes examples/AppletHost.java
 */
public class AppletHost {
	
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.setSize(720, 720);
		frame.setTitle("D.A.I.S.I.O.");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		Launcher applet = new Launcher();
		frame.add(applet);
		applet.init();
		applet.start();
		frame.setVisible(true);
	}
	
}
