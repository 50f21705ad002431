/*
 * Passes every mouse click it receives to hInsertBut_mouseClicked on the Enclosure given at
 * construction, keeping no other state.
 */
package grm;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

    class Enclosure$12 extends MouseAdapter {
        final Enclosure enclosure;

        public void mouseClicked(MouseEvent e) {
            enclosure.hInsertBut_mouseClicked(e);
        }

        Enclosure$12(Enclosure enclosure) {
            this.enclosure = enclosure;
        }
    }
