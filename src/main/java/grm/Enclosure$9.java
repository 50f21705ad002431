/*
 * Passes every mouse click it receives to vDeleteBut_mouseClicked on the Enclosure given at
 * construction, keeping no other state.
 */
package grm;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

    class Enclosure$9 extends MouseAdapter {
        final Enclosure enclosure;

        public void mouseClicked(MouseEvent e) {
            enclosure.vDeleteBut_mouseClicked(e);
        }

        Enclosure$9(Enclosure enclosure) {
            this.enclosure = enclosure;
        }
    }
