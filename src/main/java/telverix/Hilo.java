package telverix;

/**
 * The animation thread. While its message is not 0 it steps the canvas one frame every 20 ms;
 * putMsg(0) stops it and any other message sets it going.
 */
public class Hilo extends Thread {
    MiCanvas canvas;
    int msg;

    public Hilo(MiCanvas canvas) {
        this.canvas = canvas;
        // A closed window ends the program even while a process is moving.
        setDaemon(true);
    }

    synchronized void putMsg(int msg) {
        this.msg = msg;
        notify();
    }

    public void run() {
        try {
            while (true) {
                synchronized (this) {
                    while (msg==0) wait();
                }
                canvas.mover();
                sleep(20);
            }
        } catch (InterruptedException ex) {
        }
    }
}
