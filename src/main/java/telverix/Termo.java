/*
 * Models one ideal-gas process: initial state, final state, process type, and the resulting work,
 * heat, internal-energy change and entropy change. estadoFinal reads the final state from text,
 * derives the missing variables from the process law, and on bad input stores a message in mensaje
 * and returns false. magnitudes() computes totals for the whole process; magnitudes(p, v) does the
 * same for an intermediate point during the animation. Both take n·R from the initial state, so
 * p1, v1 and t1 must be set, with t1 and p1·v1 nonzero.
 */
package telverix;

public class Termo {
    /**
     * Values of tipo; dibujaRecipiente relies on this order, treating every value below adiabatica
     * as a process that exchanges heat.
     */
    static final int isobara=0, isocora=1, isotermica=2, adiabatica=3;

    double p1, v1, t1; // estado inicial
    double p2, v2, t2; // estado final
    boolean bMonoatomico;
    int tipo; // transformacion
    double ganma;
    double trabajo, calor, energiaInterna, entropia;
    String mensaje;
    
    public Termo(double p1, double v1, double t1, boolean bMonoatomico) {
        this.p1=p1;
        this.v1=v1;
        this.t1=t1;
        this.bMonoatomico = bMonoatomico;
        // Heat-capacity ratio: 5/3 for a monoatomic gas, otherwise 7/5.
        ganma = (bMonoatomico)? 5.0/3.0: 7.0/5.0;
    }

    /**
     * An empty string means the field was left blank; the arguments must not be null. The value
     * fixed by the process is always parsed, so leaving it blank gives the non-numeric message.
     * Exactly one other value must be given.
     */
    boolean estadoFinal(String presion, String volumen, String temperatura, 
                        int tipo) {
        this.tipo = tipo;
        switch (tipo) {
            case isobara:
                try {
                    p2 = Double.valueOf(presion).doubleValue();
                } catch (NumberFormatException ex) {
                    mensaje = "Introduzca caracteres numéricos";
                    return false;
                }
                if (volumen.equals("")) {
                    if (temperatura.equals("")) {
                        mensaje = "Introduzca en el Estado final el valor de V o T";
                        return false;
                    } else {
                        try {
                            t2 = Double.valueOf(temperatura).doubleValue();
                        } catch (NumberFormatException ex) {
                            mensaje = "Introduzca caracteres numéricos";
                            return false;
                        }
                        // Constant pressure gives V/T constant: v1=10, t1=100, t2=200 gives v2=20.
                        v2 = v1*t2/t1;
                    }
                } else {
                    if (!temperatura.equals("")) {
                        mensaje = "Introduzca en el Estado final el valor de V o T pero no de ambos";
                        return false;
                    } else {
                        try {
                            v2 = Double.valueOf(volumen).doubleValue();
                        } catch (NumberFormatException ex) {
                            mensaje = "Introduzca caracteres numéricos";
                            return false;
                        }
                        t2 = v2*t1/v1;
                    }
                }
                return true;
            case isocora:
                try {
                    v2 = Double.valueOf(volumen).doubleValue();
                } catch (NumberFormatException ex) {
                    mensaje = "Introduzca caracteres numéricos";
                    return false;
                }        
                if (presion.equals("")) {
                    if (temperatura.equals("")) {
                        mensaje = "Introduzca en el Estado final el valor de p o T";
                        return false;
                    } else {
                        try {
                            t2 = Double.valueOf(temperatura).doubleValue();
                        } catch (NumberFormatException ex) {
                            mensaje = "Introduzca caracteres numéricos";
                            return false;
                        }
                        // Constant volume gives p/T constant.
                        p2 = p1*t2/t1;
                    }
                } else {
                    if (!temperatura.equals("")) {
                        mensaje = "Introduzca en el Estado final el valor de p o T pero no de ambos";
                        return false;
                    }
                    else {
                        try {
                            p2 = Double.valueOf(presion).doubleValue();
                        } catch (NumberFormatException ex) {
                            mensaje = "Introduzca caracteres numéricos";
                            return false;
                        }
                        t2 = p2*t1/p1;
                    }
                }
                return true;
            case isotermica:
                try {
                    t2 = Double.valueOf(temperatura).doubleValue();
                } catch (NumberFormatException ex) {
                    mensaje = "Introduzca caracteres numéricos";
                    return false;
                }
                if (presion.equals("")) {
                    if (volumen.equals("")) {
                        mensaje = "Introduzca en el Estado final el valor de p o V";
                        return false;
                    } else {
                        try {
                            v2 = Double.valueOf(volumen).doubleValue();
                        } catch (NumberFormatException ex) {
                            mensaje = "Introduzca caracteres numéricos";
                            return false;
                        }
                        // Constant temperature gives pV constant.
                        p2 = p1*v1/v2;
                    }
                } else {
                    if (!volumen.equals("")) {
                        mensaje = "Introduzca en el Estado final el valor de p o V pero no de ambos";
                        return false;
                    }
                    else {
                        try {
                            p2 = Double.valueOf(presion).doubleValue();
                        } catch (NumberFormatException ex) {
                            mensaje = "Introduzca caracteres numéricos";
                            return false;
                        }
                        v2 = p1*v1/p2;
                    }
                }
                return true;
            case adiabatica:
                // These four checks together leave only the cases where exactly one of p, V or T
                // is filled in.
                if (presion.equals("") 
                && volumen.equals("")
                && temperatura.equals("")) {
                    mensaje = "Introduzca en el Estado final un valor de p, V o T";
                    return false;
                }
                if (!presion.equals("") 
                && !volumen.equals("")
                && !temperatura.equals("")) {
                    mensaje = "Introduzca en el Estado final un sólo dato";
                    return false;
                }
                if (presion.equals("") 
                && !volumen.equals("")
                && !temperatura.equals("")) {
                    mensaje = "Introduzca en el Estado final un sólo dato";
                    return false;
                }
                if (!presion.equals("") 
                && volumen.equals("")
                && !temperatura.equals("")) {
                    mensaje = "Introduzca en el Estado final un sólo dato";
                    return false;
                }
                if (!presion.equals("") 
                && !volumen.equals("")
                && temperatura.equals("")) {
                    mensaje = "Introduzca en el Estado final un sólo dato";
                    return false;
                }
                if (!presion.equals("")) {
                    try {
                        p2 = Double.valueOf(presion).doubleValue();
                    } catch (NumberFormatException ex) {
                        mensaje = "Introduzca caracteres numéricos";
                        return false;
                    }
                    // From p·V^γ constant: V2 = (p1·V1^γ / p2)^(1/γ); T2 then follows from the gas
                    // law.
                    v2 = Math.pow(p1*Math.pow(v1, ganma)/p2, (1/ganma));
                    t2 = p2*v2*t1/(p1*v1);
                } else 
                if (!volumen.equals("")) {
                    try {
                        v2 = Double.valueOf(volumen).doubleValue();
                    } catch (NumberFormatException ex) {
                        mensaje = "Introduzca caracteres numéricos";
                        return false;
                    }
                    // Monoatomic, p1=32, v1=10, v2=20: p2 = 32/2^(5/3) ≈ 10.08, and t2 =
                    // 10.08·20/320·t1 ≈ 0.63·t1.
                    p2 = p1*Math.pow(v1, ganma)/Math.pow(v2, ganma);
                    t2 = p2*v2*t1/(p1*v1);
                } else 
                if (!temperatura.equals("")) {
                    try {
                        t2 = Double.valueOf(temperatura).doubleValue();
                    } catch (NumberFormatException ex) {
                        mensaje = "Introduzca caracteres numéricos";
                        return false;
                    }
                    // From T·V^(γ−1) constant: V2 = (T1·V1^(γ−1)/T2)^(1/(γ−1)).
                    v2 = Math.pow(t1*Math.pow(v1, ganma-1)/t2, (1/(ganma-1)));
                    p2 = p1*v1*t2/(t1*v2);
                }
                return true;
        }
        // Reached only for an unknown tipo, which returns true without setting the final state.
        return true;
    }

    /**
     * Uses the final state that estadoFinal set.
     */
    void magnitudes() {
    //    c_v: Molar Specific Heat at Constant Volume
    //    c_p: Molar Specific Heat at Constant Pressure   
        double cV = (bMonoatomico)? 3.0/2.0: 5.0/2.0;
        // n·R from pV = nRT at the initial state; c_p is taken as cV+1 in units of R.
        double nR = (p1*v1)/t1;
        switch (tipo) {
            case isobara:
                // Example: monoatomic, p1=10, v1=10, t1=100 gives nR=1; going to t2=200, v2=20
                // gives W=100, ΔU=150, Q=250, so Q = W + ΔU holds.
                trabajo = p1*(v2-v1);
                calor = nR*(cV+1)*(t2-t1);
                energiaInterna = nR*(cV)*(t2-t1);
                entropia = nR*(cV+1)*Math.log(t2/t1);
                break;
            case isocora:
                trabajo = 0;
                calor = nR*cV*(t2-t1);
                energiaInterna = calor;
                entropia = nR*cV*Math.log(t2/t1);
                break;
            case isotermica:
                // W = nRT·ln(V2/V1); ΔU is zero, so Q equals W and the entropy change is Q/T.
                trabajo = nR*t1*Math.log(v2/v1);
                calor = trabajo;
                energiaInterna = 0;
                entropia = calor/t1;
                break;
            case adiabatica:
                // W = (p2V2 − p1V1)/(1−γ); with no heat flow, ΔU = −W.
                trabajo = (p2*v2-p1*v1)/(1-ganma);
                calor = 0;
                energiaInterna = -trabajo;
                entropia = 0;
                break;
        }
    }

    /**
     * The parameters shadow the final-state fields, which stay unchanged; only the four result
     * fields are overwritten.
     */
    void magnitudes(double p2, double v2) {
    //    c_v: Molar Specific Heat at Constant Volume
    //    c_p: Molar Specific Heat at Constant Pressure   
        double cV = (bMonoatomico)? 3.0/2.0: 5.0/2.0;
        double nR = (p1*v1)/t1;
        // Temperature of the intermediate point from the gas law, keeping n·R from the initial
        // state.
        double t2 = p2*v2*t1/(p1*v1);
        switch (tipo) {
            case isobara:
                trabajo = p1*(v2-v1);
                calor = nR*(cV+1)*(t2-t1);
                energiaInterna = nR*(cV)*(t2-t1);
                entropia = nR*(cV+1)*Math.log(t2/t1);
                break;
            // For an isochoric process, the caller's v equals v1, so only p2 changes the
            // temperature here.
            case isocora:
                trabajo = 0;
                calor = nR*cV*(t2-t1);
                energiaInterna = calor;
                entropia = nR*cV*Math.log(t2/t1);
                break;
            case isotermica:
                trabajo = nR*t1*Math.log(v2/v1);
                calor = trabajo;
                energiaInterna = 0;
                entropia = calor/t1;
                break;
            case adiabatica:
                trabajo = (p2*v2-p1*v1)/(1-ganma);
                calor = 0;
                energiaInterna = -trabajo;
                entropia = 0;
                break;
        }
    }
}
