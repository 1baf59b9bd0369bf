/*
 * Drives the real window that Visor.main opens, with one applet shared by tests that run in
 * method-name order: tarea1 sees the untouched form, and later tests inherit the gas choice and
 * the thread state left behind. Buttons are pressed through the AWT event thread. After each
 * process starts, the test waits until Siguiente is enabled and the animation thread is back in
 * wait(). The expected W, U, Q, final states and ΔS are ideal-gas values for a gas with pV/T =
 * 20/300.
 */
package telverix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Button;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * What a user does in the window that Visor opens: fields filled, buttons pressed and
 * each process waited for until the animation stops.
 */
@TestMethodOrder(MethodOrderer.MethodName.class)
class TelverixAppletTest {
    static TelverixApplet applet;

    @BeforeAll
    static void abre() throws Exception {
        Visor.main(new String[0]);
        // Relies on Visor's frame being the first frame and the applet being its first child.
        applet = (TelverixApplet) Frame.getFrames()[0].getComponent(0);
        // Polls at most 100 times, 50 ms apart, so setup goes on after 5 s even if wAlto is still
        // 0.
        for (int i=0; i<100 && applet.canvas.wAlto==0; i++) Thread.sleep(50);
    }

    static void escribe(TextField[] campos, String p, String v, String t) {
        campos[0].setText(p);
        campos[1].setText(v);
        campos[2].setText(t);
    }

    static void pulsa(Button boton) throws Exception {
        assertTrue(boton.isEnabled());
        // invokeAndWait returns only after actionPerformed has run on the event thread, so the
        // checks that follow read its results.
        EventQueue.invokeAndWait(() -> boton.dispatchEvent(
                new ActionEvent(boton, ActionEvent.ACTION_PERFORMED, boton.getLabel())));
    }

    /** Runs one process to its end and checks that the point and W, U, Q end at its totals. */
    static void proceso(int tipo, String p, String v, String t, double w, double u, double q)
            throws Exception {
        applet.chTransformacion.select(tipo);
        escribe(applet.fin, p, v, t);
        pulsa(applet.btnEmpezar);
        // Waits up to 400 × 50 ms = 20 s. WAITING is reached only inside wait(), since sleep(20)
        // shows TIMED_WAITING, so this waits for the thread to stop rather than for a pause
        // between frames.
        for (int i=0; i<400 && !(applet.btnSiguiente.isEnabled()
                && applet.hilo.getState()==Thread.State.WAITING); i++) Thread.sleep(50);
        assertTrue(applet.btnSiguiente.isEnabled());
        Termo termo = applet.canvas.termo;
        // Exact equality: the canvas point must land on the final state, not near it.
        assertEquals(termo.p2, applet.canvas.p);
        assertEquals(termo.v2, applet.canvas.v);
        assertEquals(w, termo.trabajo, 0.05);
        assertEquals(u, termo.energiaInterna, 0.05);
        assertEquals(q, termo.calor, 0.05);
    }

    static void comprueba(double p, double v, double t, String mensaje) {
        assertEquals(p, Double.parseDouble(applet.fin[0].getText()), 0.0001);
        assertEquals(v, Double.parseDouble(applet.fin[1].getText()), 0.0001);
        // T gets a looser tolerance because 476.22 is itself rounded.
        assertEquals(t, Double.parseDouble(applet.fin[2].getText()), 0.01);
        assertEquals(mensaje, applet.lblMensaje.getText());
    }

    @Test
    void tarea1Arranque() {
        assertTrue(applet.canvas.isShowing());
        assertEquals("isóbara", applet.chTransformacion.getItem(Termo.isobara));
        assertEquals("adiabática", applet.chTransformacion.getItem(Termo.adiabatica));
        assertEquals("", applet.inicial[0].getText() + applet.fin[0].getText());
        assertFalse(applet.btnSiguiente.isEnabled());
        assertNull(applet.canvas.termo);
    }

    @Test
    void tarea2Isobara() throws Exception {
        escribe(applet.inicial, "2", "10", "300");
        applet.chGas.select(0);
        // A final state equal to the initial one ends at once.
        proceso(Termo.isobara, "", "10", "", 0, 0, 0);
        // W = pΔV = 2·10 = 20, U = 3/2·pΔV = 30 for the monatomic gas, Q = 50; ΔS =
        // 5/2·(20/300)·ln 2 ≈ 0.1155.
        proceso(Termo.isobara, "", "20", "", 20, 30, 50);
        comprueba(2, 20, 600, "ΔS = 0.1155");
    }

    @Test
    void tarea3Isocora() throws Exception {
        escribe(applet.inicial, "2", "10", "300");
        applet.chGas.select(0);
        // V is fixed at 10: U = 3/2·V·Δp = 1.5·10·2 = 30 = Q, and T doubles to 600.
        proceso(Termo.isocora, "4", "", "", 0, 30, 30);
        comprueba(4, 10, 600, "ΔS = 0.0693");
    }

    @Test
    void tarea4Isotermica() throws Exception {
        escribe(applet.inicial, "2", "10", "300");
        // The gas choice is left over from the earlier test; W = pV·ln 2 = 20·0.693 ≈ 13.9 with U
        // = 0, so p halves to 1.
        proceso(Termo.isotermica, "", "20", "", 13.9, 0, 13.9);
        comprueba(1, 20, 300, "ΔS = 0.0462");
    }

    @Test
    void tarea5Adiabatica() throws Exception {
        escribe(applet.inicial, "2", "20", "300");
        applet.chGas.select(0);
        // Compression from 20 to 10 with γ = 5/3: p2 = 2·2^(5/3) ≈ 6.3496, T2 = 300·2^(2/3) ≈
        // 476.22, W = (40 − 63.496)/(2/3) ≈ −35.2 with Q = 0.
        proceso(Termo.adiabatica, "", "10", "", -35.2, 35.2, 0);
        comprueba(6.3496, 10, 476.22, "ΔS = 0.0");
    }

    /** Presses Empezar on a wrong input: Termo's message shows and no process starts. */
    static void rechaza(int tipo, String p, String v, String t, String mensaje) throws Exception {
        Termo anterior = applet.canvas.termo;
        applet.chTransformacion.select(tipo);
        escribe(applet.fin, p, v, t);
        pulsa(applet.btnEmpezar);
        assertEquals(mensaje, applet.lblMensaje.getText());
        // msg still at 0 means putMsg(1) was never reached; this relies on the earlier tests
        // leaving the thread stopped.
        assertEquals(0, applet.hilo.msg);
        assertSame(anterior, applet.canvas.termo);
    }

    @Test
    void tarea6EntradaErronea() throws Exception {
        escribe(applet.inicial, "2", "10", "300");
        // Empezar copies p into fin[0] for the isobaric case, so only V and T count, and both are
        // blank.
        rechaza(Termo.isobara, "", "", "", "Introduzca en el Estado final el valor de V o T");
        rechaza(Termo.isobara, "", "20", "600",
                "Introduzca en el Estado final el valor de V o T pero no de ambos");
        rechaza(Termo.adiabatica, "", "10", "400", "Introduzca en el Estado final un sólo dato");
        rechaza(Termo.isotermica, "", "abc", "", "Introduzca caracteres numéricos");
        // A bad initial value fails in the applet's own parse, before Termo sees the final state.
        escribe(applet.inicial, "2", "x", "300");
        rechaza(Termo.isotermica, "", "20", "", "Introduzca caracteres numéricos");
    }

    @Test
    void tarea7SiguienteCierraElCiclo() throws Exception {
        escribe(applet.inicial, "2", "10", "300");
        applet.chGas.select(0);
        proceso(Termo.isobara, "", "20", "", 20, 30, 50);
        pulsa(applet.btnSiguiente);
        assertEquals("20.0", applet.inicial[1].getText());
        assertEquals("", applet.fin[1].getText());
        // The cycle 2,10,300 → V 20 → p 1 → V 10 → p 2 returns to the start: U sums to 30 − 30 −
        // 15 + 15 = 0, and net work is 20 − 10 = 10.
        proceso(Termo.isocora, "1", "", "", 0, -30, -30);
        pulsa(applet.btnSiguiente);
        proceso(Termo.isobara, "", "10", "", -10, -15, -25);
        pulsa(applet.btnSiguiente);
        proceso(Termo.isocora, "2", "", "", 0, 15, 15);
        comprueba(2, 10, 300, "ΔS = 0.0693");
    }
}
