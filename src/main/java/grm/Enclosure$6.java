/*
 * Passes every mouse click it receives to hDeleteBut_mouseClicked on the Enclosure given at
 * construction, keeping no other state.
 */
package grm;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

    class Enclosure$6 extends MouseAdapter {
        final Enclosure enclosure;

        public void mouseClicked(MouseEvent e) {
            enclosure.hDeleteBut_mouseClicked(e);
        }

        Enclosure$6(Enclosure enclosure) {
            this.enclosure = enclosure;
        }
    }
