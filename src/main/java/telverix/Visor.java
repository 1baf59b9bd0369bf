package telverix;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Stands in for the browser's applet host: a Frame that holds the applet and calls init() and
 * start(). Closing the window ends the program.
 */
public class Visor {
    public static void main(String[] args) {
        TelverixApplet applet = new TelverixApplet();
        Frame marco = new Frame("Telverix");
        marco.add(applet);
        applet.init();
        applet.start();
        marco.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        marco.setSize(800, 600);
        marco.setVisible(true);
    }
}
