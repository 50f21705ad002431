/*
 * Passes every key press it receives to allDrvTree_keyPressed on the Enclosure given at
 * construction, keeping no other state.
 */
package grm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

    class Enclosure$24 extends KeyAdapter {
        final Enclosure enclosure;

        public void keyPressed(KeyEvent e) {
            enclosure.allDrvTree_keyPressed(e);
        }

        Enclosure$24(Enclosure enclosure) {
            this.enclosure = enclosure;
        }
    }
