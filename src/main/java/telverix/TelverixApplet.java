/*
 * Builds a form for one ideal-gas process and starts the animation that shows it. init() stacks
 * four rows (initial state with the gas choice, the process with its buttons, final state,
 * message) above a MiCanvas, then starts an idle Hilo. Empezar parses the initial state into a
 * Termo, lets it check and complete the final state, and writes p, V, T and ΔS back. It then gives
 * the Termo to the canvas and wakes the thread. Siguiente carries the final state into the initial
 * fields, so processes can be chained.
 */
package telverix;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The initial state, the process and the final state above the canvas. The fields p, V and T
 * stand at 0, 1 and 2, the tipo of the process that holds each one constant.
 */
public class TelverixApplet extends Applet implements ActionListener {
    MiCanvas canvas;
    Hilo hilo;
    TextField[] inicial = new TextField[3];
    TextField[] fin = new TextField[3];
    Choice chGas, chTransformacion;
    Button btnEmpezar, btnSiguiente;
    Label lblMensaje;

    public void init() {
        setLayout(new BorderLayout());
        Panel datos = new Panel(new GridLayout(4, 1));
        Panel fila = estado("Estado inicial", inicial);
        chGas = new Choice();
        chGas.add("monoatómico");
        chGas.add("diatómico");
        fila.add(chGas);
        datos.add(fila);
        fila = new Panel();
        fila.add(new Label("Transformación"));
        // Items in the order of the Termo constants, so the selected index is tipo.
        chTransformacion = new Choice();
        chTransformacion.add("isóbara");
        chTransformacion.add("isócora");
        chTransformacion.add("isotérmica");
        chTransformacion.add("adiabática");
        fila.add(chTransformacion);
        btnEmpezar = new Button("Empezar");
        btnEmpezar.addActionListener(this);
        fila.add(btnEmpezar);
        btnSiguiente = new Button("Siguiente");
        btnSiguiente.addActionListener(this);
        // Stays off until a process has produced a final state that can be carried over.
        btnSiguiente.setEnabled(false);
        fila.add(btnSiguiente);
        datos.add(fila);
        datos.add(estado("Estado final", fin));
        lblMensaje = new Label();
        datos.add(lblMensaje);
        add(datos, BorderLayout.NORTH);
        canvas = new MiCanvas(this);
        add(canvas, BorderLayout.CENTER);
        hilo = new Hilo(canvas);
        // The thread starts now but sits in wait() while its message is 0, so nothing moves before
        // the first Empezar.
        hilo.start();
    }

    /**
     * Fills the caller's array in place, so init must call it before inicial or fin is read; index
     * i is the tipo that holds p, V or T constant.
     */
    Panel estado(String titulo, TextField[] campos) {
        Panel fila = new Panel();
        fila.add(new Label(titulo));
        String[] nombres = {"p", "V", "T"};
        for (int i=0; i<3; i++) {
            fila.add(new Label(nombres[i]));
            campos[i] = new TextField(10);
            fila.add(campos[i]);
        }
        return fila;
    }

    /**
     * Any source other than Siguiente is treated as Empezar.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource()==btnSiguiente) {
            // The final state becomes the initial state of the next process.
            for (int i=0; i<3; i++) {
                inicial[i].setText(fin[i].getText());
                fin[i].setText("");
            }
            btnSiguiente.setEnabled(false);
            return;
        }
        Termo termo;
        try {
            // Empty or non-numeric text makes Double.valueOf throw, so a blank initial field also
            // lands in the catch; gas index 0 (monoatómico) passes true.
            termo = new Termo(Double.valueOf(inicial[0].getText()).doubleValue(),
                              Double.valueOf(inicial[1].getText()).doubleValue(),
                              Double.valueOf(inicial[2].getText()).doubleValue(),
                              chGas.getSelectedIndex()==0);
        } catch (NumberFormatException ex) {
            lblMensaje.setText("Introduzca caracteres numéricos");
            return;
        }
        int tipo = chTransformacion.getSelectedIndex();
        // The variable that the process holds constant keeps its initial value.
        if (tipo<Termo.adiabatica) fin[tipo].setText(inicial[tipo].getText());
        // Termo rejects an empty constant field as non-numeric, so the copy above must come first;
        // on false, Termo's mensaje gives the reason and nothing is animated.
        if (!termo.estadoFinal(fin[0].getText(), fin[1].getText(), fin[2].getText(), tipo)) {
            lblMensaje.setText(termo.mensaje);
            return;
        }
        termo.magnitudes();
        fin[0].setText(String.valueOf(termo.p2));
        fin[1].setText(String.valueOf(termo.v2));
        fin[2].setText(String.valueOf(termo.t2));
        // Rounds to four decimals: 0.11552 becomes 1155.2, then 1155, then 0.1155.
        lblMensaje.setText("ΔS = " + Math.round(termo.entropia*10000)/10000.0);
        canvas.setNuevo(termo);
        btnSiguiente.setEnabled(false);
        // Any non-zero message wakes Hilo, which then calls canvas.mover() every 20 ms; setNuevo
        // comes first so the canvas holds the new Termo before the first step.
        hilo.putMsg(1);
    }
}
