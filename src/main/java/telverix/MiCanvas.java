/*
 * Animates one thermodynamic process on an AWT canvas as a p–V diagram, a piston-and-cylinder
 * sketch and three bars for work, internal-energy change and heat. setNuevo takes a Termo and sets
 * the start point and a step that splits the path into 200 increments. Each mover call repaints,
 * moves the point along the process law, updates the Termo's running quantities, and snaps to the
 * final state at the end. paint only sets layout metrics, which setNuevo and update both read, so
 * paint must run first. update draws everything through an off-screen image.
 */
package telverix;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;

public class MiCanvas extends Canvas{
    TelverixApplet parent;
    /**
     * wAncho/wAlto are the canvas size; cAlto is the font line height and cAncho the width of a
     * digit, which sets every margin, tick and wall thickness.
     */
    int wAncho, wAlto, cAlto, cAncho;
    /**
     * orgX,orgY is the pixel position of the diagram's origin; orgXX is the diagram's right edge
     * at three quarters of the width, where the energy bars begin.
     */
    int orgX, orgY, orgXX;
    /**
     * Pixels per unit of V, p and energy; escalaX and escalaY are set in dibujaEjes, escalaE in
     * setNuevo.
     */
    double escalaX, escalaY, escalaE;
    /**
     * Current state of the moving point; dv is the step, in volume units except for an isochoric
     * process, where mover adds it to p.
     */
    double p, v, dv;
    Termo termo;
    Image imag;
    Graphics gBuffer;
    Dimension dim;
   
    public MiCanvas(TelverixApplet p) {
        parent = p;
        setBackground(Color.white);
    }
    
    void origenEscalas(Graphics g) {
        wAncho = getSize().width;
        wAlto = getSize().height;
        cAlto = g.getFontMetrics().getHeight();
        cAncho = g.getFontMetrics().stringWidth("0");
        orgX = 8*cAncho;
        orgXX = 3*wAncho/4;
        orgY = wAlto - 5*cAlto;
    }
    
    /**
     * Reads wAlto and cAlto, so origenEscalas must have run. Example: v1=10, v2=30 gives paso=0.1
     * and dv=+0.1; going from 30 to 10 gives dv=-0.1.
     */
    void setNuevo(Termo termo) {
        this.termo = termo;
        v = termo.v1;
        p = termo.p1;
        if (termo.tipo==Termo.isocora) {
            double paso = Math.abs(termo.p2-termo.p1)/200;
            dv = (termo.p2>termo.p1)? paso: -paso; 
        } else {
            double paso = Math.abs(termo.v2-termo.v1)/200; 
            dv = (termo.v2>termo.v1)? paso: -paso;
        }
        // The largest of |W|, |ΔU| and |Q| is mapped to half the height less one text line, so
        // every bar fits above or below the midline.
        double maxEnergia = Math.max(Math.abs(termo.trabajo),
                            Math.abs(termo.energiaInterna));
        maxEnergia = Math.max(maxEnergia, Math.abs(termo.calor));
        escalaE = (wAlto/2-cAlto)/maxEnergia;
    }

    void dibujaEjes(Graphics g) {
        // Rounds the largest value up past the next multiple of ten: 34 becomes 40 and 40 becomes
        // 50; above 50, major ticks are every 10, otherwise every 5.
        int maxX = ((int)(Math.max(termo.v1, termo.v2)/10)+1)*10;
        int maxY = ((int)(Math.max(termo.p1, termo.p2)/10)+1)*10;
        int dx = (maxX>50)? 10: 5;
        int dy = (maxY>50)? 10: 5;
  
        // Usable width is from the origin to two digit widths short of orgXX, divided over maxX
        // units.
        escalaX = (double)(orgXX-orgX-2*cAncho)/maxX; 
        escalaY = (double)(orgY-cAlto)/maxY;

        // Ejes
        g.setColor(getBackground());
        // Clears the whole area, so this method must be the first drawing step of a frame.
        g.fillRect(0, 0, wAncho, wAlto);
        g.setColor(Color.black);
        g.drawLine(orgX, orgY, orgXX-cAncho, orgY);
        g.drawLine(orgX, 0, orgX, orgY);
        int x1, y1;
        for (int i=0; i<=maxX; i+=dx) {
            x1 = orgX+(int)(i*escalaX);
            g.drawLine(x1, orgY+cAncho/2, x1, orgY-cAncho/2);
            if (i>0)
                g.drawString(String.valueOf(i), x1-cAncho/2, orgY+cAncho/2+cAlto);
            // Stops before the minor ticks after the last label so they do not run past maxX; the
            // p-axis loop has no such stop.
            if (i==maxX) break;
            for (int j=1; j<5; j++) {
                // Four minor ticks split each major interval in fifths: with dx=5 they fall at
                // i+1..i+4, with dx=10 at i+2, i+4, i+6, i+8.
                x1 = orgX+(int)((i+j*dx/5)*escalaX);
                g.drawLine(x1, orgY+cAncho/4, x1, orgY-cAncho/4);
            }
        }
        for (int i=0; i<=maxY; i+=dy) {
            y1 = orgY-(int)(i*escalaY);
            g.drawLine(orgX-cAncho/2, y1, orgX+cAncho/2, y1);
            if (i>0)
                g.drawString(String.valueOf(i), orgX-3*cAncho, y1+cAlto/2);
            for (int j=1; j<5; j++) {
                y1 = orgY-(int)((i+j*dy/5)*escalaY);
                g.drawLine(orgX-cAncho/4, y1, orgX+cAncho/4, y1);
            }
        }
        g.drawString("p", orgX + cAncho, cAlto);
        g.drawString("V", orgXX - 2*cAncho, orgY);
    }
    
    /**
     * Called once per animation step. The repaint is requested before the state changes, so the
     * frame shown may be drawn with either the old or the new point.
     */
    void mover() {
        repaint();
        switch (termo.tipo) {
            case Termo.isobara:
                p = termo.p1;
                break;
            case Termo.isocora:
                v = termo.v1;
                break;
            case Termo.isotermica:
                // Isothermal: pV stays constant, so p1=10, v1=10, v=20 gives p=5.
                p = (termo.p1*termo.v1)/v;
                break;
            case Termo.adiabatica:
                // Adiabatic: p·V^γ stays constant.
                p = termo.p1*Math.pow(termo.v1, termo.ganma)/Math.pow(v, termo.ganma);
                break;
            default:
                break;
        }
        
        // Updates the Termo's W, ΔU, Q and entropy for the intermediate point, leaving its
        // final-state fields untouched.
        termo.magnitudes(p, v);
        if (termo.tipo==Termo.isocora) {
            // Within one step of the final state, the point snaps to (p2, v2) with the process
            // totals, the thread is signalled and the next button is enabled.
            if (Math.abs(termo.p2-p) <= Math.abs(dv)) {
                parent.hilo.putMsg(0);
                parent.btnSiguiente.setEnabled(true);
                p=termo.p2;
                v=termo.v2;
                termo.magnitudes();
                repaint();
                return;
            }
            p = p + dv;
        } else {
            // The stop test uses the remaining distance, so a path of 200 steps ends on the final
            // state without overshooting.
            if (Math.abs(termo.v2-v) <= Math.abs(dv)) {
                parent.hilo.putMsg(0);
                parent.btnSiguiente.setEnabled(true);
                p=termo.p2;
                v=termo.v2;
                termo.magnitudes();
                repaint();
                return;
            }
            v = v + dv;
        }
    }
    
    /**
     * Also draws the moving point on the diagram, using the escalaX and escalaY that dibujaEjes
     * set earlier in the same frame.
     */
    void dibujaRecipiente(Graphics g) {
        // foco calor
        if (termo.tipo<Termo.adiabatica) {
            g.setColor(Color.red);
            g.fillRect(0, wAlto-4*cAlto, orgX-cAncho/2, 4*cAlto);
            if (termo.calor>0) flechaDcha(g, cAncho, wAlto-cAlto-cAlto/2);
            else flechaIzda(g, 6*cAncho, wAlto-cAlto-cAlto/2);
            g.setColor(Color.black);
            g.drawString("foco calor", 0, wAlto-4*cAlto);
        }
        // recipiente
        g.setColor(Color.black);
        g.fillRect(orgX, wAlto-3*cAlto-cAncho, 
                orgXX-orgX-cAncho, cAncho/2);
        g.fillRect(orgX, wAlto-cAncho, 
                orgXX-orgX-cAncho, cAncho/2);
        g.fillRect(orgX-cAncho/2, wAlto-3*cAlto-cAncho, cAncho/2, 3*cAlto+cAncho/2);
        // The piston's x uses the same scale as the V axis, so it sits directly under the point on
        // the diagram.
        int xEmbolo = orgX+(int)(v*escalaX);
        g.fillRect(xEmbolo, wAlto-3*cAlto-cAncho, cAncho/2, 3*cAlto);
        g.fillRect(xEmbolo, wAlto-cAlto-cAlto/2-cAncho, 
                orgXX-xEmbolo-cAncho, cAncho);
        //gas
        g.setColor(Color.blue);
        int x1, y1;
        // 500 random dots between the left wall and the piston, redrawn on every frame, so the gas
        // appears to flicker and fills a smaller area as V falls.
        for (int i=0; i<500; i++) {
            x1 = orgX+(int)(Math.random()*(xEmbolo-orgX));
            y1 = wAlto-3*cAlto-cAncho+(int)(Math.random()*3*cAlto);
            g.fillRect(x1, y1, 1, 1);
        }
        // punto móvil en el diagrama p-V
        x1 = orgX+(int)(v*escalaX);
        y1 = orgY-(int)(p*escalaY);
        g.setColor(Color.red);
        g.fillOval(x1-cAncho/2, y1-cAncho/2, cAncho, cAncho);
    }
    
    /**
     * Each bar is wAncho/12 wide from the midline wAlto/2, upward for positive values and downward
     * for negative. Example: wAlto=400, cAlto=16 gives 184 px for the largest magnitude; if that
     * is 250, W=100 gives a bar of (int)73.6 = 73 px.
     */
    void energias(Graphics g) {
        g.setColor(Color.blue);
        int y1 = (int)(escalaE*termo.trabajo);
        if (y1>0) {
            g.fillRect(orgXX, wAlto/2-y1, wAncho/12, y1);
        }
        else {
            g.fillRect(orgXX, wAlto/2, wAncho/12, -y1);
        }
        g.setColor(Color.gray);
        y1 = (int)(escalaE*termo.energiaInterna);
        if (y1>0) {
            g.fillRect(orgXX+wAncho/12, wAlto/2-y1, wAncho/12, y1);
        }
        else {
            g.fillRect(orgXX+wAncho/12, wAlto/2, wAncho/12, Math.abs(y1));
        }
        g.setColor(Color.red);
        y1 = (int)(escalaE*termo.calor);
        if (y1>0) {
            g.fillRect(orgXX+wAncho/6, wAlto/2-y1, wAncho/12, y1);
        }
        else {
            g.fillRect(orgXX+wAncho/6, wAlto/2, wAncho/12, Math.abs(y1));
        }
        g.setColor(Color.black);
        // Labels are centred over their bars by offsetting half a bar width, wAncho/24.
        g.drawString("W", orgXX+wAncho/24, cAlto);
        g.drawString("U", orgXX+wAncho/12+wAncho/24, cAlto);
        g.drawString("Q", orgXX+wAncho/6+wAncho/24, cAlto);
        // Rounds to one decimal: -2.34 shows as -2.3.
        g.drawString(String.valueOf(Math.round(termo.trabajo*10)/10.0), orgXX+2*cAncho, wAlto);
        g.drawString(String.valueOf(Math.round(termo.energiaInterna*10)/10.0), orgXX+wAncho/12+2*cAncho, wAlto);
        g.drawString(String.valueOf(Math.round(termo.calor*10)/10.0), orgXX+wAncho/6+2*cAncho, wAlto);
    }
    
    void transformacion(Graphics g) {
        g.setColor(Color.red);
        // Dashed guides drop from both end states to the V axis and run left to the p axis; each
        // dash is cAncho/2 long with a period of cAncho.
        int x1 = orgX+(int)(termo.v1*escalaX);
        int y1 = orgY-(int)(termo.p1*escalaY);
        int x2 = orgX+(int)(termo.v2*escalaX);
        int y2 = orgY-(int)(termo.p2*escalaY);
        for (int y=y1; y<orgY; y+=cAncho)
            g.drawLine(x1, y, x1, y+cAncho/2);
        for (int y=y2; y<orgY; y+=cAncho)
            g.drawLine(x2, y, x2, y+cAncho/2);
        for (int x=orgX; x<x1; x+=cAncho)
            g.drawLine(x, y1, x+cAncho/2, y1);
        for (int x=orgX; x<x2; x+=cAncho)
            g.drawLine(x, y2, x+cAncho/2, y2);
        // The curves are always traced from the smaller to the larger volume, whichever way the
        // process goes.
        double ini = Math.min(termo.v1, termo.v2);
        double fin = Math.max(termo.v1, termo.v2);
        g.setColor(Color.blue);
        switch (termo.tipo) {
            case Termo.isobara:
                x1 = orgX+(int)(termo.v1*escalaX);
                x2 = orgX+(int)(termo.v2*escalaX);
                y1 = orgY-(int)(termo.p1*escalaY);
                g.drawLine(x1, y1, x2, y1);
                break;
            case Termo.isocora:
                x1 = orgX+(int)(termo.v1*escalaX);
                y2 = orgY-(int)(termo.p2*escalaY);
                y1 = orgY-(int)(termo.p1*escalaY);
                g.drawLine(x1, y1, x1, y2);
                break;
            case Termo.isotermica:
                // These locals shadow the fields v and p. Declared in this case, they stay in
                // scope for the adiabatic case below, which assigns them before use.
                double v = ini;
                double p = (termo.p1*termo.v1)/v;
                x1 = orgX+(int)(v*escalaX);
                y1 = orgY-(int)(p*escalaY);
                // Polyline in steps of 0.05 volume units; the last vertex can fall up to 0.05
                // short of the larger end volume.
                for (v=ini; v<fin; v+=0.05) {
                    p = (termo.p1*termo.v1)/v;
                    y2 = orgY-(int)(p*escalaY);
                    x2 = orgX+(int)(v*escalaX);
                    g.drawLine(x1, y1, x2, y2);
                    x1 = x2;
                    y1 = y2;
                }
                break;
            case Termo.adiabatica:
                v = ini;
                p = termo.p1*Math.pow(termo.v1, termo.ganma)/Math.pow(v, termo.ganma);
                x1 = orgX+(int)(v*escalaX);
                y1 = orgY-(int)(p*escalaY);
                for (v=ini; v<fin; v+=0.05) {
                    p = termo.p1*Math.pow(termo.v1, termo.ganma)/Math.pow(v, termo.ganma);
                    x2 = orgX+(int)(v*escalaX);
                    y2 = orgY-(int)(p*escalaY);
                    g.drawLine(x1, y1, x2, y2);
                    x1 = x2;
                    y1 = y2;
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Seven-point arrow: a shaft cAncho/2 thick and 4·cAncho long from x1, then a head one cAncho
     * long and 1.5·cAncho tall, with its tip at y1.
     */
    void flechaDcha(Graphics g, int x1, int y1) {
        int longitud = 4*cAncho;
        Polygon flecha = new Polygon();
        //flecha
        flecha.addPoint(x1, y1 - cAncho/4);
        flecha.addPoint(x1+longitud, y1 - cAncho/4);
        flecha.addPoint(x1+longitud, y1 - cAncho/4 - cAncho/2);
        flecha.addPoint(x1+longitud+cAncho, y1);
        flecha.addPoint(x1+longitud, y1 + cAncho/4 + cAncho/2);
        flecha.addPoint(x1+longitud, y1 + cAncho/4);
        flecha.addPoint(x1, y1 + cAncho/4);
        g.setColor(Color.yellow);
        g.fillPolygon(flecha);
    }

    /**
     * Mirror of flechaDcha; x1 is the tail and the tip lies 5·cAncho to the left.
     */
    void flechaIzda(Graphics g, int x1, int y1) {
        int longitud = 4*cAncho;
        Polygon flecha = new Polygon();
        //flecha
        flecha.addPoint(x1, y1 - cAncho/4);
        flecha.addPoint(x1-longitud, y1 - cAncho/4);
        flecha.addPoint(x1-longitud, y1 - cAncho/4 - cAncho/2);
        flecha.addPoint(x1-longitud-cAncho, y1);
        flecha.addPoint(x1-longitud, y1 + cAncho/4 + cAncho/2);
        flecha.addPoint(x1-longitud, y1 + cAncho/4);
        flecha.addPoint(x1, y1 + cAncho/4);
        g.setColor(Color.yellow);
        g.fillPolygon(flecha);
    }

    /**
     * Only refreshes size and font metrics; the frame is drawn in update, which repaint calls.
     */
    public void paint(Graphics g) {
        origenEscalas(g);
    }
    
    public void update(Graphics g) {
        Dimension d = getSize();
        // The off-screen image is recreated only on first use or when the canvas size changes, and
        // reused otherwise.
        if ((gBuffer == null) || (d.width != dim.width) || (d.height != dim.height)) {
                dim = d;
                imag = createImage(d.width, d.height);
                gBuffer = imag.getGraphics();
        }
        // Uses wAncho and wAlto from the last origenEscalas call, not d.
        gBuffer.setColor(getBackground());
        gBuffer.fillRect(0, 0, wAncho, wAlto);
        // Draw order matters: axes clear and set the scales, the curve and container then use
        // them, and the bars go last.
        dibujaEjes(gBuffer);
        transformacion(gBuffer);
        dibujaRecipiente(gBuffer);
        energias(gBuffer);
        g.drawImage(imag, 0, 0, null);
    }
}
