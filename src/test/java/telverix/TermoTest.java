/*
 * Checks Termo without the window. estadoFinal is given the final fields as text and must accept
 * them or reject them with a fixed message in mensaje. After an accepted state, magnitudes() fills
 * in the final state and the energy totals.
 */
package telverix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Termo's rules: the final state from each field that a process accepts, the messages for a
 * wrong final state, and the totals of magnitudes().
 */
class TermoTest {

    /**
     * The initial state is always p = 2 and T = 300, with only V varying, so each expected value
     * can be traced by hand; magnitudes() runs only after estadoFinal has accepted.
     */
    static Termo finalDe(boolean mono, double v1, int tipo, String p, String v, String t) {
        Termo termo = new Termo(2, v1, 300, mono);
        assertTrue(termo.estadoFinal(p, v, t, tipo));
        termo.magnitudes();
        return termo;
    }

    static void rechaza(int tipo, String p, String v, String t, String mensaje) {
        Termo termo = new Termo(2, 10, 300, true);
        assertFalse(termo.estadoFinal(p, v, t, tipo));
        assertEquals(mensaje, termo.mensaje);
    }

    @Test
    void estadoFinalDesdeCadaCampo() {
        assertEquals(20, finalDe(true, 10, Termo.isobara, "2", "", "600").v2, 1e-9);
        assertEquals(4, finalDe(true, 10, Termo.isocora, "", "10", "600").p2, 1e-9);
        assertEquals(20, finalDe(true, 10, Termo.isotermica, "1", "", "300").v2, 1e-9);
        // The reverse of the applet's adiabatic test: the p or T reached from V 20 leads back to V
        // = 10, with looser tolerances because those inputs are rounded.
        assertEquals(10, finalDe(true, 20, Termo.adiabatica, "6.349604", "", "").v2, 1e-5);
        assertEquals(10, finalDe(true, 20, Termo.adiabatica, "", "", "476.2205").v2, 1e-4);
        Termo diatomico = finalDe(false, 20, Termo.adiabatica, "", "10", "");
        // Diatomic γ = 7/5: p2 = 2·2^1.4 ≈ 5.278, T2 = 300·2^0.4 ≈ 395.85, W = (40 − 52.78)/0.4 ≈
        // −31.95.
        assertEquals(5.2780, diatomico.p2, 1e-4);
        assertEquals(395.85, diatomico.t2, 0.01);
        assertEquals(-31.95, diatomico.trabajo, 0.01);
    }

    @Test
    void mensajesDelEstadoFinal() {
        rechaza(Termo.isocora, "", "10", "", "Introduzca en el Estado final el valor de p o T");
        rechaza(Termo.isocora, "4", "10", "600",
                "Introduzca en el Estado final el valor de p o T pero no de ambos");
        rechaza(Termo.isotermica, "", "", "300", "Introduzca en el Estado final el valor de p o V");
        rechaza(Termo.isotermica, "1", "20", "300",
                "Introduzca en el Estado final el valor de p o V pero no de ambos");
        // The field held constant must be filled too; an empty p for an isobaric process counts as
        // non-numeric.
        rechaza(Termo.isobara, "", "20", "", "Introduzca caracteres numéricos");
        rechaza(Termo.isocora, "", "10", "mucho", "Introduzca caracteres numéricos");
        rechaza(Termo.adiabatica, "", "", "", "Introduzca en el Estado final un valor de p, V o T");
        // An adiabatic process takes exactly one field; two or three filled fields are refused
        // with the same message.
        rechaza(Termo.adiabatica, "1", "2", "3", "Introduzca en el Estado final un sólo dato");
        rechaza(Termo.adiabatica, "1", "", "3", "Introduzca en el Estado final un sólo dato");
        rechaza(Termo.adiabatica, "1", "2", "", "Introduzca en el Estado final un sólo dato");
        rechaza(Termo.adiabatica, "x", "", "", "Introduzca caracteres numéricos");
    }

    @Test
    void totalesDeMagnitudes() {
        // Listed in tipo order, so procesos[Termo.isotermica] and procesos[Termo.adiabatica] pick
        // the matching entry.
        Termo[] procesos = {
            finalDe(false, 10, Termo.isobara, "2", "", "450"),
            finalDe(false, 10, Termo.isocora, "", "10", "150"),
            finalDe(true, 10, Termo.isotermica, "", "5", "300"),
            finalDe(false, 10, Termo.adiabatica, "", "30", ""),
        };
        for (Termo termo : procesos) {
            // The first law, U = Q − W, must hold for every process to within 1e-9.
            assertEquals(termo.calor - termo.trabajo, termo.energiaInterna, 1e-9);
        }
        assertEquals(0, procesos[Termo.isotermica].energiaInterna);
        assertEquals(0, procesos[Termo.adiabatica].calor);
        // The diatomic expansion from 10 to 30 does positive work with no heat.
        assertTrue(procesos[Termo.adiabatica].trabajo > 0);
    }
}
