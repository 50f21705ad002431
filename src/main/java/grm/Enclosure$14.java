/*
 * Passes every mouse click it receives to vInsertBut_mouseClicked on the Enclosure given at
 * construction, keeping no other state.
 */
package grm;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

    class Enclosure$14 extends MouseAdapter {
        final Enclosure enclosure;

        public void mouseClicked(MouseEvent e) {
            enclosure.vInsertBut_mouseClicked(e);
        }

        Enclosure$14(Enclosure enclosure) {
            this.enclosure = enclosure;
        }
    }
